/*
 * Carries 32 nullable strings and one public list of strings. Each string field has a getter that
 * returns it and a setter that assigns it, and nothing else. Seven names come as a Value and
 * Target pair (upgradeRecord, showRecord, extendExpiry, stopRecord, deleteRecord, removeFavourite,
 * addFavourite), while the others have one field each. Nothing is computed, checked or linked
 * between fields, so callers set what they need and read it back.
 */
package com.evberen.ott.model;

import java.util.ArrayList;

/**
 * No constructor is declared, so the implicit one yields a bean with every string null and an
 * empty list. Nothing is synchronized, so sharing one instance across threads needs outside
 * locking.
 */
public class TVGuideBean {
    /**
     * Each explicit null matches Java's default for a reference field, so a getter on a field
     * never set returns null. Callers must null-check before using any value.
     */
    private String resumeValue=null;
    private String watchNowValue=null;
    private String watchLiveValue=null;
    private String upgradeRecordValue=null;
    /**
     * The Target field of a pair is stored apart from its Value, and no code here keeps the two in
     * step. Setting one leaves the other as it was, null included.
     */
    private String upgradeRecordTarget=null;
    private String showRecordValue=null;
    private String showRecordTarget=null;
    private String startOverLiveValue=null;
    private String startOverPastValue=null;
    private String extendExpiryValue=null;
    private String extendExpiryTarget=null;
    private String stopRecordValue=null;
    private String stopRecordTarget=null;
    private String deleteRecordValue=null;
    private String deleteRecordTarget=null;
    private String browseEpisodesValue=null;
    private String watchLatestEpisodeValue=null;
    private String startOverValue=null;
    /**
     * Accessor names copy the field names exactly, underscores and all, so getExpires_todayValue
     * and setExpires_todayValue go with this field. Renaming a field means renaming both accessors
     * and every caller.
     */
    private String expires_todayValue=null;
    private String availableValue=null;
    private String subscribeValue=null;
    private String available_recordValue=null;
    private String streamnotavailableValue=null;
    /**
     * This field ends in "_label" rather than "Value", and its accessors keep that spelling.
     */
    private String available_soon_label=null;
    private String upgradeValue=null;
    private String cancelValue=null;
    private String removeFavouriteValue=null;
    private String removeFavouriteTarget=null;
    private String addFavouriteValue=null;
    private String addFavouriteTarget=null;
    /**
     * The two description fields follow the same single-field pattern as the rest, with no Target
     * partner.
     */
    private String description_upgrade=null;
    private String description_subscribe=null;

    /**
     * Returns the stored reference as is, with no default substituted, so a bean fresh from the
     * constructor gives null here.
     */
    public String getResumeValue() {
        return resumeValue;
    }

    /**
     * Setters accept any string, including null or empty, with no trimming or validation. A later
     * call simply overwrites an earlier one.
     */
    public void setResumeValue(String resumeValue) {
        this.resumeValue = resumeValue;
    }

    public String getWatchNowValue() {
        return watchNowValue;
    }

    public void setWatchNowValue(String watchNowValue) {
        this.watchNowValue = watchNowValue;
    }

    public String getWatchLiveValue() {
        return watchLiveValue;
    }

    public void setWatchLiveValue(String watchLiveValue) {
        this.watchLiveValue = watchLiveValue;
    }

    public String getUpgradeRecordValue() {
        return upgradeRecordValue;
    }

    public void setUpgradeRecordValue(String upgradeRecordValue) {
        this.upgradeRecordValue = upgradeRecordValue;
    }

    public String getStartOverLiveValue() {
        return startOverLiveValue;
    }

    public void setStartOverLiveValue(String startOverLiveValue) {
        this.startOverLiveValue = startOverLiveValue;
    }

    public String getStartOverPastValue() {
        return startOverPastValue;
    }

    public void setStartOverPastValue(String startOverPastValue) {
        this.startOverPastValue = startOverPastValue;
    }

    /**
     * Accessors are not declared in field order; for example, the upgradeRecord target accessors
     * sit after startOverPast rather than beside their Value pair.
     */
    public String getUpgradeRecordTarget() {
        return upgradeRecordTarget;
    }

    public void setUpgradeRecordTarget(String upgradeRecordTarget) {
        this.upgradeRecordTarget = upgradeRecordTarget;
    }

    public String getExtendExpiryValue() {
        return extendExpiryValue;
    }

    public void setExtendExpiryValue(String extendExpiryValue) {
        this.extendExpiryValue = extendExpiryValue;
    }

    public String getExtendExpiryTarget() {
        return extendExpiryTarget;
    }

    public void setExtendExpiryTarget(String extendExpiryTarget) {
        this.extendExpiryTarget = extendExpiryTarget;
    }

    public String getStopRecordValue() {
        return stopRecordValue;
    }

    public void setStopRecordValue(String stopRecordValue) {
        this.stopRecordValue = stopRecordValue;
    }

    public String getStopRecordTarget() {
        return stopRecordTarget;
    }

    public void setStopRecordTarget(String stopRecordTarget) {
        this.stopRecordTarget = stopRecordTarget;
    }

    public String getDeleteRecordValue() {
        return deleteRecordValue;
    }

    public void setDeleteRecordValue(String deleteRecordValue) {
        this.deleteRecordValue = deleteRecordValue;
    }

    public String getDeleteRecordTarget() {
        return deleteRecordTarget;
    }

    public void setDeleteRecordTarget(String deleteRecordTarget) {
        this.deleteRecordTarget = deleteRecordTarget;
    }

    public String getShowRecordValue() {
        return showRecordValue;
    }

    public void setShowRecordValue(String showRecordValue) {
        this.showRecordValue = showRecordValue;
    }

    public String getShowRecordTarget() {
        return showRecordTarget;
    }

    public void setShowRecordTarget(String showRecordTarget) {
        this.showRecordTarget = showRecordTarget;
    }

    public String getBrowseEpisodesValue() {
        return browseEpisodesValue;
    }

    public void setBrowseEpisodesValue(String browseEpisodesValue) {
        this.browseEpisodesValue = browseEpisodesValue;
    }

    public String getWatchLatestEpisodeValue() {
        return watchLatestEpisodeValue;
    }

    public void setWatchLatestEpisodeValue(String watchLatestEpisodeValue) {
        this.watchLatestEpisodeValue = watchLatestEpisodeValue;
    }

    public String getStartOverValue() {
        return startOverValue;
    }

    public void setStartOverValue(String startOverValue) {
        this.startOverValue = startOverValue;
    }

    /**
     * Like the field it serves, this accessor pair keeps the underscore in its name.
     */
    public String getExpires_todayValue() {
        return expires_todayValue;
    }

    public void setExpires_todayValue(String expires_todayValue) {
        this.expires_todayValue = expires_todayValue;
    }

    public String getAvailableValue() {
        return availableValue;
    }

    public void setAvailableValue(String availableValue) {
        this.availableValue = availableValue;
    }

    public String getSubscribeValue() {
        return subscribeValue;
    }

    public void setSubscribeValue(String subscribeValue) {
        this.subscribeValue = subscribeValue;
    }

    public String getAvailable_recordValue() {
        return available_recordValue;
    }

    public void setAvailable_recordValue(String available_recordValue) {
        this.available_recordValue = available_recordValue;
    }

    public String getStreamnotavailableValue() {
        return streamnotavailableValue;
    }

    public void setStreamnotavailableValue(String streamnotavailableValue) {
        this.streamnotavailableValue = streamnotavailableValue;
    }

    public String getAvailable_soon_label() {
        return available_soon_label;
    }

    public void setAvailable_soon_label(String available_soon_label) {
        this.available_soon_label = available_soon_label;
    }

    public String getUpgradeValue() {
        return upgradeValue;
    }

    public void setUpgradeValue(String upgradeValue) {
        this.upgradeValue = upgradeValue;
    }

    public String getCancelValue() {
        return cancelValue;
    }

    public void setCancelValue(String cancelValue) {
        this.cancelValue = cancelValue;
    }

    public String getDescription_upgrade() {
        return description_upgrade;
    }

    public void setDescription_upgrade(String description_upgrade) {
        this.description_upgrade = description_upgrade;
    }

    public String getDescription_subscribe() {
        return description_subscribe;
    }

    public void setDescription_subscribe(String description_subscribe) {
        this.description_subscribe = description_subscribe;
    }

    /**
     * The favourite pairs work like the other Value and Target pairs. Setting the add pair leaves
     * the remove pair untouched, so both can hold values at once.
     */
    public String getRemoveFavouriteValue() {
        return removeFavouriteValue;
    }

    public void setRemoveFavouriteValue(String removeFavouriteValue) {
        this.removeFavouriteValue = removeFavouriteValue;
    }

    public String getRemoveFavouriteTarget() {
        return removeFavouriteTarget;
    }

    public void setRemoveFavouriteTarget(String removeFavouriteTarget) {
        this.removeFavouriteTarget = removeFavouriteTarget;
    }

    public String getAddFavouriteValue() {
        return addFavouriteValue;
    }

    public void setAddFavouriteValue(String addFavouriteValue) {
        this.addFavouriteValue = addFavouriteValue;
    }

    public String getAddFavouriteTarget() {
        return addFavouriteTarget;
    }

    public void setAddFavouriteTarget(String addFavouriteTarget) {
        this.addFavouriteTarget = addFavouriteTarget;
    }

    /**
     * This list is public and has no accessor, so callers add to and read it directly. It starts
     * empty rather than null, and each bean gets its own list, so appending needs no null check
     * and never affects another instance.
     */
    public ArrayList<String> buttonList=new ArrayList<>();
}
