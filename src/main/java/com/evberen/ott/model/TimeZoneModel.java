/*
 * Holds one selectable time zone entry: a display title, a key, and a flag for whether it is the
 * default. The flag is false unless set.
 */
package com.evberen.ott.model;

import java.io.Serializable;

public class TimeZoneModel implements Serializable {

        /**
         * A fixed serialVersionUID stops the runtime from deriving one from the class shape, so
         * serialized instances stay readable after compatible field changes.
         */
        static final long serialVersionUID = 727566175075960653L;

    private String timeZoneTitle;

    private String timeZoneKey;

    private boolean timeZoneDefault=false;

    public String getTimeZoneTitle() {
        return timeZoneTitle;
    }

    public void setTimeZoneTitle(String timeZoneTitle) {
        this.timeZoneTitle = timeZoneTitle;
    }

    public String getTimeZoneKey() {
        return timeZoneKey;
    }

    public void setTimeZoneKey(String timeZoneKey) {
        this.timeZoneKey = timeZoneKey;
    }

    public boolean isTimeZoneDefault() {
        return timeZoneDefault;
    }

    public void setTimeZoneDefault(boolean timeZoneDefault) {
        this.timeZoneDefault = timeZoneDefault;
    }
}
