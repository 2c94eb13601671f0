/*
 * Mutable channel model for the new EPG that holds the name, id, image URL and playing and
 * archived flags, plus an ordered event list that the add methods append to or insert into.
 */
package com.evberen.ott.ui.fragment.tvguide.newepg.data;

import com.evberen.ott.ui.fragment.tvguide.newepg.EpgChannel;
import com.evberen.ott.ui.fragment.tvguide.newepg.EpgEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Provides channel data.
 */

public class Channel implements EpgChannel {
    private String mName;
    private String channelId;
    private String imageUrl = "";
    private boolean isArchived;
    private boolean isPlaying;
    private List<EpgEvent> mEventList;

    public Channel(){
        // The list is created here, so getEventList and the add methods never see null; name and
        // channelId stay null until set.
        mEventList = new ArrayList<>();
    }

    @Override
    public String getName() {
        return mName;
    }

    /**
     * Returns the live list rather than a copy, so changes made by callers affect this channel.
     */
    public List<EpgEvent> getEventList() {
        return mEventList;
    }

    @Override
    public boolean isArchived() {
        return isArchived;
    }

    @Override
    public boolean isPlaying() {
        return isPlaying;
    }

    @Override
    public String getChannelImageUrl(){
        return imageUrl;
    }

    public void setName(String mName) {
        this.mName = mName;
    }
    public void setChannelImageUrl(String mImageUrl) {this.imageUrl = mImageUrl;}
    public void setPlaying(boolean playing){
        isPlaying = playing;
    }
    public void setArchived(boolean archived){
        isArchived = archived;
    }

    public void addEvent(List<EpgEvent> eventList){
        mEventList.addAll(eventList);
    }
    /**
     * Inserts all events starting at position value and shifts later ones right; value must lie
     * between 0 and the list size, or ArrayList throws IndexOutOfBoundsException.
     */
    public void addEventAtIndex(int value,List<EpgEvent> eventList){
        mEventList.addAll(value,eventList);
    }
    public void addEvent(EpgEvent epgEvent){
        mEventList.add(epgEvent);
    }
    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }
}
