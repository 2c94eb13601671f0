package com.evberen.ott.ui.fragment.tvguide.domain;

import java.util.List;

/**
 * Channels are looked up by index. Valid channel indices run from 0 to getChannelCount() - 1, and
 * event indices are per channel.
 */
public interface EPGDatas {
	/** @returns the amount of Channels in the given dataprovider */
	public int getChannelCount();
	/** @returns the EPGChannels for the given channel index */
	public EPGChannels getChannel(int channelIndex);
	/** @returns a list of events for the given channel (by channel index) */
	public List<EPGEvent> getEvents(int channelIndex);
	/** @returns the program data for the given channel and event (by channel and event index) */
	public EPGEvent getEvent(int channelIndex, int eventIndex);
	/**
	 * Takes and returns an EPGChannels. In contrast, getOrCreateChannel first looks for an
	 * existing entry.
	 */
	public EPGChannels addNewChannel(EPGChannels channelName);
	/** @returns TRUE if the dataprovider currently have data that can be displayed */
	public boolean hasData();
	/** @returns the given EPGChannels from the dataprovider or creates it if it doesn't exists yet */
	public EPGChannels getOrCreateChannel(EPGChannels channelName);
}
