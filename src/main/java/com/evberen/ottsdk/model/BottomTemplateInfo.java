/*
 * Holds one bottom-template record as Gson reads it from JSON: a template code plus a nested block
 * of display settings, all kept as raw strings. Gson fills each field through its @SerializedName
 * key, so the JSON key, not the Java field name, decides where a value lands. Keys missing from
 * the input leave their fields null. The outer object owns a single TemplateInfo, reached through
 * getData. That nested object holds text such as name and description, alongside many show_,
 * target_ and other keyed values whose meaning is left to the caller; no method here parses,
 * validates or defaults anything.
 */
package com.evberen.ottsdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Top-level record. For input such as {"templateCode":"A","data":{"name":"B"}}, Gson sets
 * templateCode to "A" and builds a TemplateInfo whose name is "B"; every other nested field stays
 * null because its key is absent.
 */
public class BottomTemplateInfo {

    @SerializedName("templateCode")
    @Expose
    private String templateCode;
    /**
     * Nested object under the key data. It stays null when the key is missing or holds JSON null,
     * so callers must check it before using any TemplateInfo accessor.
     */
    @SerializedName("data")
    @Expose
    private TemplateInfo data;

    /**
     * Returns the stored text unchanged, which may be null; no trimming or defaulting happens
     * here.
     */
    public String getTemplateCode() {
        return templateCode;
    }

    /**
     * Overwrites whatever Gson stored; null is accepted.
     */
    public void setTemplateCode(String templateCode) {
        this.templateCode = templateCode;
    }

    /**
     * Returns the held TemplateInfo reference itself, not a copy, so changes made through it are
     * seen by anything else holding this record.
     */
    public TemplateInfo getData() {
        return data;
    }

    /**
     * Replaces the nested block as a whole. Passing null is accepted, and later getData calls then
     * return null.
     */
    public void setData(TemplateInfo data) {
        this.data = data;
    }


    /**
     * Declared as a non-static inner class, so code that builds one with new needs an enclosing
     * BottomTemplateInfo instance, written as outer.new TemplateInfo(). Every field is a String,
     * including those whose names suggest switches, positions, durations or times. The class never
     * converts them, so callers decide how each text is read and must handle null.
     */
    public class TemplateInfo {

        /**
         * The plain text fields name, image and description map one-to-one onto JSON keys of the
         * same spelling.
         */
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("image")
        @Expose
        private String image;
        @SerializedName("description")
        @Expose
        private String description;
        /**
         * The Java name differs from the JSON key here: the value comes from value_name. Renaming
         * the field leaves the JSON mapping intact, but changing the annotation string would stop
         * the field from being filled. The same holds for valueDescription below.
         */
        @SerializedName("value_name")
        @Expose
        private String valueName;
        @SerializedName("value_description")
        @Expose
        private String valueDescription;
        /**
         * subtitle, subtitle2 and subtitle3 are separate keys. Nothing in this class ties a
         * subtitle to its show_subtitle counterpart.
         */
        @SerializedName("subtitle")
        @Expose
        private String subtitle;
        @SerializedName("subtitle2")
        @Expose
        private String subtitle2;

        @SerializedName("subtitle3")
        @Expose
        private String subtitle3;
        /**
         * The show_ fields are stored exactly as sent. The class attaches no meaning to their
         * content, so any comparison is made by the caller on the raw string.
         */
        @SerializedName("show_record")
        @Expose
        private String showRecord;
        @SerializedName("show_startover")
        @Expose
        private String showStartover;
        @SerializedName("show_watchnow")
        @Expose
        private String showWatchnow;
        @SerializedName("show_watchlive")
        @Expose
        private String showWatchlive;
        @SerializedName("show_available_soon")
        @Expose
        private String showAvailableSoon;

        /**
         * show_expires, show_expires_day, show_expires_today and show_expiry are four distinct
         * keys, each filling only its own field. A payload that sends one of them leaves the
         * others null; no value is copied across.
         */
        @SerializedName("show_expires")
        @Expose
        private String showExpires;

        /**
         * From here on, several fields use the JSON key as the Java name, so their accessors carry
         * underscores, as in getShow_expires_day. Those underscored accessor names are what
         * callers compile against.
         */
        @SerializedName("show_expires_day")
        @Expose
        private String show_expires_day;

        @SerializedName("show_expires_today")
        @Expose
        private String show_expires_today;

        @SerializedName("show_expiry")
        @Expose
        private String showExpiry;

        @SerializedName("show_subtitle2")
        @Expose
        private String showSubtitle2;

        @SerializedName("show_subtitle3")
        @Expose
        private String showSubtitle3;

        @SerializedName("expires")
        @Expose
        private String expires;

        /**
         * Paired by name with expires, but filled only from the expires_day key.
         */
        @SerializedName("expires_day")
        @Expose
        private String expires_day;

        /**
         * Unlike most neighbouring keys, this one is camelCase in the JSON itself, so input
         * spelled expiry_time would not fill it.
         */
        @SerializedName("expiryTime")
        @Expose
        private String expiryTime;
        /**
         * Kept as text even though the name suggests a position. Any numeric use needs the caller
         * to parse it and to cope with null or non-numeric input.
         */
        @SerializedName("watchedPosition")
        @Expose
        private String watchedPosition;
        @SerializedName("show_resume")
        @Expose
        private String showResume;
        @SerializedName("show_subtitle")
        @Expose
        private String showSubtitle;
        /**
         * Like watchedPosition, this is raw text; no unit or format is enforced here.
         */
        @SerializedName("duration")
        @Expose
        private String duration;
        /**
         * Read from show_test like any other key; the class gives it no special handling.
         */
        @SerializedName("show_test")
        @Expose
        private String showTest;
        @SerializedName("description_property")
        @Expose
        private String descriptionProperty;
        @SerializedName("show_image")
        @Expose
        private String showImage;
        @SerializedName("show_description")
        @Expose
        private String showDescription;
        @SerializedName("show_name")
        @Expose
        private String showName;
        @SerializedName("show_duration")
        @Expose
        private String showDuration;
        /**
         * Each target_ key is stored apart from its show_ partner, for example show_watchnow and
         * target_watchnow. A payload may supply one without the other.
         */
        @SerializedName("target_watchnow")
        @Expose
        private String targetWatchnow;

        @SerializedName("target_watchlive")
        @Expose
        private String targetWatchlive;
        @SerializedName("target_startover")
        @Expose
        private String targetStartover;
        /**
         * Read from name_property and kept independent of name and valueName.
         */
        @SerializedName("name_property")
        @Expose
        private String nameProperty;

        /**
         * resume and target_resume come from different keys and are independent of showResume.
         */
        @SerializedName("resume")
        @Expose
        private String resume;

        @SerializedName("target_resume")
        @Expose
        private String target_resume;


        /**
         * show_text and text are another independent pair; either may be null while the other is
         * set.
         */
        @SerializedName("show_text")
        @Expose
        private String show_text;

        @SerializedName("text")
        @Expose
        private String text;


        /**
         * The sign-in and recording controls below, such as show_start_record, show_stop_record
         * and show_delete_record, each map to their own key, alongside show_record above.
         */
        @SerializedName("show_signin")
        @Expose
        private String show_signin;

        @SerializedName("show_start_record")
        @Expose
        private String show_start_record;

        @SerializedName("show_stop_record")
        @Expose
        private String show_stop_record;

        @SerializedName("show_delete_record")
        @Expose
        private String show_delete_record;

        @SerializedName("show_record_upgrade")
        @Expose
        private String show_record_upgrade;

        /**
         * This block holds four more startover keys, besides show_startover and target_startover
         * above. Each maps to its own field, so a live variant and a past variant can carry
         * different values.
         */
        @SerializedName("target_startover_live")
        @Expose
        private String target_startover_live;

        @SerializedName("show_startover_past")
        @Expose
        private String show_startover_past;

        @SerializedName("target_startover_past")
        @Expose
        private String target_startover_past;

        @SerializedName("show_startover_live")
        @Expose
        private String show_startover_live;

        /**
         * Title and background-image fields come in two pairs, keyed with the suffixes
         * epg_player_popup and epg_series_info.
         */
        @SerializedName("title_epg_player_popup")
        @Expose
        private String title_epg_player_popup;

        @SerializedName("backgroundImage_epg_player_popup")
        @Expose
        private String backgroundImage_epg_player_popup;

        @SerializedName("title_epg_series_info")
        @Expose
        private String title_epg_series_info;

        @SerializedName("backgroundImage_epg_series_info")
        @Expose
        private String backgroundImage_epg_series_info;

        /**
         * The upgrade and subscribe fields, with their show_description_ variants, are separate
         * keys with no link enforced between them.
         */
        @SerializedName("show_upgrade")
        @Expose
        private String show_upgrade;

        @SerializedName("show_form_cancel")
        @Expose
        private String show_form_cancel;

        @SerializedName("show_description_upgrade")
        @Expose
        private String show_description_upgrade;

        @SerializedName("show_description_subscribe")
        @Expose
        private String show_description_subscribe;
        @SerializedName("show_subscribe")
        @Expose
        private String show_subscribe;

        /**
         * Filled only from show_stream_not_available; the class does not derive it from any other
         * field.
         */
        @SerializedName("show_stream_not_available")
        @Expose
        private String show_stream_not_available;

        /**
         * The two available_soon suffixes each name a distinct key, apart from show_available_soon
         * above.
         */
        @SerializedName("show_available_soon_record")
        @Expose
        private String show_available_soon_record;

        @SerializedName("show_available_soon_label")
        @Expose
        private String show_available_soon_label;
        /**
         * cast is stored as one string; it is not split into names here.
         */
        @SerializedName("cast")
        @Expose
        private String cast;

        @SerializedName("show_cast")
        @Expose
        private String show_cast;
        /**
         * Episode browsing and latest-episode fields follow the same show_ and target_ pairing,
         * with each side filled independently.
         */
        @SerializedName("show_browse_episodes")
        @Expose
        private String show_browse_episodes;

        @SerializedName("target_browse_episodes")
        @Expose
        private String target_browse_episodes;

        @SerializedName("target_watch_latest_episode")
        @Expose
        private String target_watch_latest_episode;

        @SerializedName("show_watch_latest_episode")
        @Expose
        private String show_watch_latest_episode;

        /**
         * The two favourite fields are independent, and nothing stops a payload from filling both.
         */
        @SerializedName("show_remove_favourite")
        @Expose
        private String show_remove_favourite;

        @SerializedName("show_favourite")
        @Expose
        private String show_favourite;


        /**
         * The accessors below follow the field names exactly, underscores included. Each one only
         * reads or overwrites its field, so a setter called after parsing replaces the value Gson
         * stored.
         */
        public String getShow_favourite() {
            return show_favourite;
        }

        public void setShow_favourite(String show_favourite) {
            this.show_favourite = show_favourite;
        }

        public String getShow_remove_favourite() {
            return show_remove_favourite;
        }

        public void setShow_remove_favourite(String show_remove_favourite) {
            this.show_remove_favourite = show_remove_favourite;
        }

        public String getShow_signin() {
            return show_signin;
        }

        public void setShow_signin(String show_signin) {
            this.show_signin = show_signin;
        }

        /**
         * Returns the target_watch_latest_episode text, which may be set while
         * show_watch_latest_episode is null.
         */
        public String getTarget_watch_latest_episode() {
            return target_watch_latest_episode;
        }

        public void setTarget_watch_latest_episode(String target_watch_latest_episode) {
            this.target_watch_latest_episode = target_watch_latest_episode;
        }

        public String getShow_browse_episodes() {
            return show_browse_episodes;
        }

        public void setShow_browse_episodes(String show_browse_episodes) {
            this.show_browse_episodes = show_browse_episodes;
        }

        public String getTarget_browse_episodes() {
            return target_browse_episodes;
        }

        public void setTarget_browse_episodes(String target_browse_episodes) {
            this.target_browse_episodes = target_browse_episodes;
        }

        public String getShow_watch_latest_episode() {
            return show_watch_latest_episode;
        }

        public void setShow_watch_latest_episode(String show_watch_latest_episode) {
            this.show_watch_latest_episode = show_watch_latest_episode;
        }

        public String getCast() {
            return cast;
        }

        public void setCast(String cast) {
            this.cast = cast;
        }

        public String getShow_cast() {
            return show_cast;
        }

        public void setShow_cast(String show_cast) {
            this.show_cast = show_cast;
        }

        /**
         * The two epg_player_popup accessors read separate fields; one may be null while the other
         * is set.
         */
        public String getTitle_epg_player_popup() {
            return title_epg_player_popup;
        }

        public void setTitle_epg_player_popup(String title_epg_player_popup) {
            this.title_epg_player_popup = title_epg_player_popup;
        }

        public String getBackgroundImage_epg_player_popup() {
            return backgroundImage_epg_player_popup;
        }

        public void setBackgroundImage_epg_player_popup(String backgroundImage_epg_player_popup) {
            this.backgroundImage_epg_player_popup = backgroundImage_epg_player_popup;
        }

        /**
         * Returns the past-variant target only; the live variant is read through
         * getTarget_startover_live.
         */
        public String getTarget_startover_past() {
            return target_startover_past;
        }

        public void setTarget_startover_past(String target_startover_past) {
            this.target_startover_past = target_startover_past;
        }

        public String getTarget_startover_live() {
            return target_startover_live;
        }

        public void setTarget_startover_live(String target_startover_live) {
            this.target_startover_live = target_startover_live;
        }

        public String getShow_startover_past() {
            return show_startover_past;
        }

        public void setShow_startover_past(String show_startover_past) {
            this.show_startover_past = show_startover_past;
        }

        public String getShow_startover_live() {
            return show_startover_live;
        }

        public void setShow_startover_live(String show_startover_live) {
            this.show_startover_live = show_startover_live;
        }

        /**
         * Returns the raw show_record_upgrade text, not the same field as show_upgrade.
         */
        public String getShow_record_upgrade() {
            return show_record_upgrade;
        }

        public void setShow_record_upgrade(String show_record_upgrade) {
            this.show_record_upgrade = show_record_upgrade;
        }

        public String getShow_delete_record() {
            return show_delete_record;
        }

        public void setShow_delete_record(String show_delete_record) {
            this.show_delete_record = show_delete_record;
        }

        public String getShow_stop_record() {
            return show_stop_record;
        }

        public void setShow_stop_record(String show_stop_record) {
            this.show_stop_record = show_stop_record;
        }

        /**
         * Reads target_resume, not resume; the two come from different keys.
         */
        public String getTarget_resume() {
            return target_resume;
        }

        public void setTarget_resume(String target_resume) {
            this.target_resume = target_resume;
        }

        public String getShowAvailableSoon() {
            return showAvailableSoon;
        }

        public void setShowAvailableSoon(String showAvailableSoon) {
            this.showAvailableSoon = showAvailableSoon;
        }

        public String getShowExpires() {
            return showExpires;
        }

        public void setShowExpires(String showExpires) {
            this.showExpires = showExpires;
        }

        /**
         * Returns the expires text as sent; it is not parsed into a time.
         */
        public String getExpires() {
            return expires;
        }

        public void setExpires(String expires) {
            this.expires = expires;
        }

        /**
         * Returns expiryTime as raw text. Comparing it with a clock needs parsing by the caller.
         */
        public String getExpiryTime() {
            return expiryTime;
        }

        public void setExpiryTime(String expiryTime) {
            this.expiryTime = expiryTime;
        }

        public String getShowExpiry() {
            return showExpiry;
        }

        public void setShowExpiry(String showExpiry) {
            this.showExpiry = showExpiry;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public String getShowSubtitle2() {
            return showSubtitle2;
        }

        public void setShowSubtitle2(String showSubtitle2) {
            this.showSubtitle2 = showSubtitle2;
        }

        public String getSubtitle2() {
            return subtitle2;
        }

        public void setSubtitle2(String subtitle2) {
            this.subtitle2 = subtitle2;
        }

        public String getShowSubtitle3() {
            return showSubtitle3;
        }

        public void setShowSubtitle3(String showSubtitle3) {
            this.showSubtitle3 = showSubtitle3;
        }

        public String getSubtitle3() {
            return subtitle3;
        }

        public void setSubtitle3(String subtitle3) {
            this.subtitle3 = subtitle3;
        }

        /**
         * Returns the position text. For example, "120" comes back as the string "120", and
         * turning it into a number is up to the caller.
         */
        public String getWatchedPosition() {
            return watchedPosition;
        }

        public void setWatchedPosition(String watchedPosition) {
            this.watchedPosition = watchedPosition;
        }

        public String getShowResume() {
            return showResume;
        }

        public void setShowResume(String showResume) {
            this.showResume = showResume;
        }

        public String getShowSubtitle() {
            return showSubtitle;
        }

        public void setShowSubtitle(String showSubtitle) {
            this.showSubtitle = showSubtitle;
        }

        /**
         * Returns duration as sent, with no unit conversion.
         */
        public String getDuration() {
            return duration;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public String getDescriptionProperty() {
            return descriptionProperty;
        }

        public void setDescriptionProperty(String descriptionProperty) {
            this.descriptionProperty = descriptionProperty;
        }

        public String getShowTest() {
            return showTest;
        }

        public void setShowTest(String showTest) {
            this.showTest = showTest;
        }

        /**
         * Returns name, which is separate from nameProperty and valueName.
         */
        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * Reads targetWatchnow, which is filled from target_watchnow.
         */
        public String getTargetWatchnow() {
            return targetWatchnow;
        }

        public void setTargetWatchnow(String targetWatchnow) {
            this.targetWatchnow = targetWatchnow;
        }

        public String getShowWatchnow() {
            return showWatchnow;
        }

        public void setShowWatchnow(String showWatchnow) {
            this.showWatchnow = showWatchnow;
        }

        public String getShowWatchlive() {
            return showWatchlive;
        }

        public void setShowWatchlive(String showWatchlive) {
            this.showWatchlive = showWatchlive;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getShowDescription() {
            return showDescription;
        }

        public void setShowDescription(String showDescription) {
            this.showDescription = showDescription;
        }

        public String getShowName() {
            return showName;
        }

        public void setShowName(String showName) {
            this.showName = showName;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getShowRecord() {
            return showRecord;
        }

        public void setShowRecord(String showRecord) {
            this.showRecord = showRecord;
        }

        public String getShowStartover() {
            return showStartover;
        }

        public void setShowStartover(String showStartover) {
            this.showStartover = showStartover;
        }

        public String getTargetWatchlive() {
            return targetWatchlive;
        }

        public void setTargetWatchlive(String targetWatchlive) {
            this.targetWatchlive = targetWatchlive;
        }

        public String getNameProperty() {
            return nameProperty;
        }

        public void setNameProperty(String nameProperty) {
            this.nameProperty = nameProperty;
        }

        public String getTargetStartover() {
            return targetStartover;
        }

        public void setTargetStartover(String targetStartover) {
            this.targetStartover = targetStartover;
        }

        public String getShowImage() {
            return showImage;
        }

        public void setShowImage(String showImage) {
            this.showImage = showImage;
        }

        public String getShowDuration() {
            return showDuration;
        }

        public void setShowDuration(String showDuration) {
            this.showDuration = showDuration;
        }

        /**
         * Reads valueName, which is filled from the key value_name.
         */
        public String getValueName() {
            return valueName;
        }

        public void setValueName(String valueName) {
            this.valueName = valueName;
        }

        public String getValueDescription() {
            return valueDescription;
        }

        public void setValueDescription(String valueDescription) {
            this.valueDescription = valueDescription;
        }

        public String getResume() {
            return resume;
        }

        public void setResume(String resume) {
            this.resume = resume;
        }

        /**
         * Reads the show_expires_today field only; it never falls back to show_expires or
         * show_expiry.
         */
        public String getShow_expires_today() {
            return show_expires_today;
        }

        public void setShow_expires_today(String show_expires_today) {
            this.show_expires_today = show_expires_today;
        }

        public String getShow_expires_day() {
            return show_expires_day;
        }

        public void setShow_expires_day(String show_expires_day) {
            this.show_expires_day = show_expires_day;
        }

        public String getExpires_day() {
            return expires_day;
        }

        public void setExpires_day(String expires_day) {
            this.expires_day = expires_day;
        }

        /**
         * Returns the label variant, distinct from show_available_soon_record and
         * showAvailableSoon.
         */
        public String getShow_available_soon_label() {
            return show_available_soon_label;
        }

        public void setShow_available_soon_label(String show_available_soon_label) {
            this.show_available_soon_label = show_available_soon_label;
        }

        public String getShow_available_soon_record() {
            return show_available_soon_record;
        }

        public void setShow_available_soon_record(String show_available_soon_record) {
            this.show_available_soon_record = show_available_soon_record;
        }

        public String getShow_stream_not_available() {
            return show_stream_not_available;
        }

        public void setShow_stream_not_available(String show_stream_not_available) {
            this.show_stream_not_available = show_stream_not_available;
        }

        public String getShow_subscribe() {
            return show_subscribe;
        }

        public void setShow_subscribe(String show_subscribe) {
            this.show_subscribe = show_subscribe;
        }

        public String getShow_upgrade() {
            return show_upgrade;
        }

        public void setShow_upgrade(String show_upgrade) {
            this.show_upgrade = show_upgrade;
        }

        public String getShow_form_cancel() {
            return show_form_cancel;
        }

        public void setShow_form_cancel(String show_form_cancel) {
            this.show_form_cancel = show_form_cancel;
        }

        public String getShow_description_upgrade() {
            return show_description_upgrade;
        }

        public void setShow_description_upgrade(String show_description_upgrade) {
            this.show_description_upgrade = show_description_upgrade;
        }

        public String getShow_description_subscribe() {
            return show_description_subscribe;
        }

        public void setShow_description_subscribe(String show_description_subscribe) {
            this.show_description_subscribe = show_description_subscribe;
        }

        /**
         * Returns the series-info background image text, which may be null.
         */
        public String getBackgroundImage_epg_series_info() {
            return backgroundImage_epg_series_info;
        }

        public void setBackgroundImage_epg_series_info(String backgroundImage_epg_series_info) {
            this.backgroundImage_epg_series_info = backgroundImage_epg_series_info;
        }

        public String getShow_start_record() {
            return show_start_record;
        }

        public void setShow_start_record(String show_start_record) {
            this.show_start_record = show_start_record;
        }

        /**
         * Reads show_text, which is unrelated to getText.
         */
        public String getShow_text() {
            return show_text;
        }

        public void setShow_text(String show_text) {
            this.show_text = show_text;
        }

        /**
         * Returns the text field, which may be null even when show_text is set.
         */
        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        /**
         * Last accessor; it returns the series-info title exactly as Gson or the setter stored it.
         */
        public String getTitle_epg_series_info() {
            return title_epg_series_info;
        }

        public void setTitle_epg_series_info(String title_epg_series_info) {
            this.title_epg_series_info = title_epg_series_info;
        }
    }


}
