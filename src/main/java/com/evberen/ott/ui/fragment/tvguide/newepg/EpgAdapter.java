package com.evberen.ott.ui.fragment.tvguide.newepg;

/**
 * Exposes the channel and event information of a data provider.
 */
public interface EpgAdapter {
    /**
     * Get the channel count.
     * @return The channel count.
     */
    int getChannelCount();

    /**
     * Get the channel at given index.
     * @param index Target index.
     * @return The channel at given index.
     */
    EpgChannel getChannel(int index);

    /**
     * Get the ith event count.
     * @param channelIndex Target channel index.
     * @return The event count at channelIndex.
     */
    int getEventCount(int channelIndex);

    /**
     * Get the event at given indices.
     * @param channelIndex Target channel index.
     * @param eventIndex Target event index.
     * @return The event in given indices.
     */
    EpgEvent getEvent(int channelIndex, int eventIndex);
}
