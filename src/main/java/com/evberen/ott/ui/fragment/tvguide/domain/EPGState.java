/*
 * Carries the guide view's selected event through the view's save and restore of state. The event
 * is held only as a Java reference, and this class writes nothing of it to a Parcel.
 */
package com.evberen.ott.ui.fragment.tvguide.domain;

import android.os.Parcelable;
import android.view.View;

/** The old guide view's saved state: its selected event, kept while the view lives. */
public class EPGState extends View.BaseSavedState {

    private EPGEvent currentEvent;

    public EPGState(Parcelable superState) {
        super(superState);
    }

    public EPGEvent getCurrentEvent() {
        return currentEvent;
    }

    public void setCurrentEvent(EPGEvent currentEvent) {
        this.currentEvent = currentEvent;
    }
}
