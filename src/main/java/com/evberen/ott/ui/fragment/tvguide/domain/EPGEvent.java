/*
 * Holds one programme of a guide row with its time span and its channel. Its natural order is by
 * start time, and the previous/next links let navigation step through a row. The current and past
 * checks read the wall clock on every call, so their answers change over time.
 */
package com.evberen.ott.ui.fragment.tvguide.domain;

/**
 * A programme of the old guide view (EPG), ordered by start time and linked to its neighbours.
 */
public class EPGEvent implements Comparable<EPGEvent> {

    /**
     * This is public and mutable, unlike the other fields; isSelected only reads it.
     */
    public boolean selected;
    private final long id;
    /**
     * start and end are compared with System.currentTimeMillis, so they are epoch milliseconds.
     * The span is half-open: start is included and end is excluded.
     */
    private final long start;
    private final long end;
    private final String title;
    private final String recordingLabel;
    private final EPGChannels channel;
    private EPGEvent previousEvent;
    private EPGEvent nextEvent;

    public EPGEvent(EPGChannels channel, long id, long start, long end, String title, String recordingLabel) {
        this.channel = channel;
        this.id = id;
        this.start = start;
        this.end = end;
        this.title = title;
        this.recordingLabel = recordingLabel;
    }

    public long getId() {
        return id;
    }

    public long getStart() {
        return start;
    }

    public long getEnd() {
        return end;
    }

    public String getTitle() {
        return title;
    }

    /** Non-empty when the programme is recorded. */
    public String getRecordingLabel() {
        return recordingLabel;
    }

    public EPGChannels getChannel() {
        return channel;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isCurrent() {
        long now = System.currentTimeMillis();
        // Example: with start 1000 and end 2000, now 1999 is current, while now 2000 is not
        // current and isPastProgram is true.
        return now >= start && now < end;
    }

    public boolean isPastProgram() {
        return end <= System.currentTimeMillis();
    }

    public EPGEvent getPreviousEvent() {
        return previousEvent;
    }

    public void setPreviousEvent(EPGEvent previousEvent) {
        this.previousEvent = previousEvent;
    }

    public EPGEvent getNextEvent() {
        return nextEvent;
    }

    public void setNextEvent(EPGEvent nextEvent) {
        this.nextEvent = nextEvent;
    }

    @Override
    public int compareTo(EPGEvent other) {
        // Orders by start only, so two different events with the same start compare as 0.
        return Long.compare(start, other.start);
    }
}
