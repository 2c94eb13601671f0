/*
 * Indexes guide channels by row for the guide view. The constructor copies the map's keys into a
 * row list, and later rows are added to both the list and the map while being linked to the old
 * last row. Lookups by index return null instead of throwing when out of range.
 */
package com.evberen.ott.ui.fragment.tvguide.misc;

import com.evberen.ott.ui.fragment.tvguide.domain.EPGChannels;
import com.evberen.ott.ui.fragment.tvguide.domain.EPGDatas;
import com.evberen.ott.ui.fragment.tvguide.domain.EPGEvent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/** The old guide view's data: channels in row order, each holding its events. */
public class EPGDataImplCustom implements EPGDatas {

    private final LinkedHashMap<EPGChannels, List<EPGEvent>> channels;
    /**
     * The row order is the map's insertion order at construction, since LinkedHashMap iterates its
     * keys that way.
     */
    private final List<EPGChannels> rows;

    public EPGDataImplCustom(LinkedHashMap<EPGChannels, List<EPGEvent>> channels) {
        this.channels = channels;
        this.rows = new ArrayList<>(channels.keySet());
    }

    @Override
    public int getChannelCount() {
        return rows.size();
    }

    @Override
    public EPGChannels getChannel(int channelIndex) {
        return channelIndex >= 0 && channelIndex < rows.size() ? rows.get(channelIndex) : null;
    }

    @Override
    public List<EPGEvent> getEvents(int channelIndex) {
        EPGChannels channel = getChannel(channelIndex);
        return channel == null ? null : channel.getEvents();
    }

    @Override
    public EPGEvent getEvent(int channelIndex, int eventIndex) {
        List<EPGEvent> events = getEvents(channelIndex);
        // A negative or too-large index gives null; e.g. with 3 events, eventIndex 3 returns null.
        return events == null || eventIndex < 0 || eventIndex >= events.size() ? null : events.get(eventIndex);
    }

    @Override
    public EPGChannels addNewChannel(EPGChannels channel) {
        if (!rows.isEmpty()) {
            EPGChannels last = rows.get(rows.size() - 1);
            last.setNextChannel(channel);
            channel.setPreviousChannel(last);
        }
        rows.add(channel);
        // The map's value is the row's own event list, so events added to the row later also show
        // through the map.
        channels.put(channel, channel.getEvents());
        return channel;
    }

    @Override
    public boolean hasData() {
        return !rows.isEmpty();
    }

    @Override
    public EPGChannels getOrCreateChannel(EPGChannels channel) {
        // indexOf uses EPGChannels.equals, so a match on channel id returns the held row and the
        // passed object is not kept. A miss creates a new row whose position is the current row
        // count.
        int index = rows.indexOf(channel);
        return index >= 0 ? rows.get(index) : addNewChannel(new EPGChannels(rows.size(), channel.getChannel_id(),
                channel.getChannelOriginalID(), channel.getImageURL()));
    }
}
