/*
 * Holds one guide channel row and its programmes. Rows are chained through previous/next links
 * that the data holder sets as rows are appended. Events build up in a list that the row owns and
 * that callers read directly. Identity rests only on the string channel id, so list and hash map
 * lookups find an existing row whatever its position or logo.
 */
package com.evberen.ott.ui.fragment.tvguide.domain;

import java.util.ArrayList;
import java.util.List;

/**
 * A channel row of the old guide view (EPG): its position, ids, logo and events, linked to the
 * rows above and below. Two rows are the same channel when their channel ids match.
 */
public class EPGChannels {

    /**
     * When getOrCreateChannel creates the row, this is the number of rows that came before it,
     * e.g. 0 for the first row.
     */
    private final int channelID;
    private final String channel_id;
    private final String channelOriginalID;
    private final String imageURL;
    /**
     * getEvents hands out this list itself, so callers and the data holder's map share it, and
     * clearEvents empties it for all of them.
     */
    private final List<EPGEvent> events = new ArrayList<>();
    private EPGChannels previousChannel;
    private EPGChannels nextChannel;

    public EPGChannels(int channelID, String channel_id, String channelOriginalID, String imageURL) {
        this.channelID = channelID;
        this.channel_id = channel_id;
        this.channelOriginalID = channelOriginalID;
        this.imageURL = imageURL;
    }

    /** The row position. */
    public int getChannelID() {
        return channelID;
    }

    public String getChannel_id() {
        return channel_id;
    }

    public String getChannelOriginalID() {
        return channelOriginalID;
    }

    public String getImageURL() {
        return imageURL;
    }

    public List<EPGEvent> getEvents() {
        return events;
    }

    public void addEvent(EPGEvent event) {
        events.add(event);
    }

    /** Adds the events not held yet (same start). */
    public void addToOldEvents(List<EPGEvent> newEvents) {
        // Matching uses start time only, so an incoming event is dropped when any held event
        // starts at the same time, even if its title differs. New events go to the end, not in
        // start order. If two unheld events in newEvents share a start, the first is added and the
        // second is then found held.
        for (EPGEvent event : newEvents) {
            boolean held = false;
            for (EPGEvent old : events) {
                held |= old.getStart() == event.getStart();
            }
            if (!held) {
                events.add(event);
            }
        }
    }

    public void clearEvents() {
        events.clear();
    }

    public EPGChannels getPreviousChannel() {
        return previousChannel;
    }

    public void setPreviousChannel(EPGChannels previousChannel) {
        this.previousChannel = previousChannel;
    }

    public EPGChannels getNextChannel() {
        return nextChannel;
    }

    public void setNextChannel(EPGChannels nextChannel) {
        this.nextChannel = nextChannel;
    }

    @Override
    public boolean equals(Object o) {
        // String.valueOf turns a null id into the text "null", so two rows with null ids are equal
        // and no NullPointerException is thrown.
        return o instanceof EPGChannels && String.valueOf(channel_id).equals(String.valueOf(((EPGChannels) o).channel_id));
    }

    @Override
    public int hashCode() {
        // Uses the same String.valueOf form as equals, so equal rows give the same hash.
        return String.valueOf(channel_id).hashCode();
    }
}
