/*
 * Mutable event model for the new EPG that holds start and end times, name, image, path, template,
 * content type, program id and a recording flag. It is filled either by the eight-argument
 * constructor or by the no-argument constructor plus setters.
 */
package com.evberen.ott.ui.fragment.tvguide.newepg.data;

import com.evberen.ott.ui.fragment.tvguide.newepg.EpgChannel;
import com.evberen.ott.ui.fragment.tvguide.newepg.EpgEvent;

/**
 * Provides program data.
 */
public class EpgProgram implements EpgEvent {
    /**
     * Start and end are raw long timestamps; nothing here checks that end comes after start.
     */
    private long mStartTime;
    private long mEndTime;

    private String mName;
    private EpgChannel mEpgChannel;
    private boolean isReminded;
    private boolean isRecording;
    private String mTargetPath;
    private String mImageUrl;
    private String mTemplate;
    private String mContentType;
    private String mProgramId;

    public void setmStartTime(long mStartTime) {
        this.mStartTime = mStartTime;
    }
    public void setmEndTime(long mEndTime) {
        this.mEndTime = mEndTime;
    }
    public void setmName(String mName) {
        this.mName = mName;
    }
    /**
     * Overrides the interface setter, so callers holding only an EpgEvent can change the recording
     * state after construction.
     */
    @Override
    public void setRecording(boolean recording) {
        isRecording = recording;
    }
    public void setImageUrl(String mImageUrl) {
        this.mImageUrl = mImageUrl;
    }
    public void setTargetPath(String mTargetPath) {
        this.mTargetPath = mTargetPath;
    }
    public void setTemplate(String mTemplate) {
        this.mTemplate = mTemplate;
    }

    public void setContentType(String mContentType) {
        this.mContentType = mContentType;
    }

    public void setProgramId(String mProgramId) {
        this.mProgramId = mProgramId;
    }

    /**
     * Sets eight fields but leaves content type and program id null, so callers using this
     * constructor must call those setters if they need the values.
     */
    public EpgProgram(long mStartTime, long mEndTime, String mName,
                      boolean isReminded, boolean isRecording, String mTargetPath, String mImageUrl, String mTemplate) {
        this.mStartTime = mStartTime;
        this.mEndTime = mEndTime;
        this.mName = mName;
        this.isReminded = isReminded;
        this.isRecording = isRecording;
        this.mTargetPath = mTargetPath;
        this.mImageUrl = mImageUrl;
        this.mTemplate = mTemplate;
    }

    /**
     * Leaves all strings null, times zero and flags false until setters run.
     */
    public EpgProgram(){}

    @Override
    public String getName() {
        return mName;
    }

    @Override
    public long getStartTime() {
        return mStartTime;
    }

    @Override
    public long getEndTime() {
        return mEndTime;
    }

    @Override
    public boolean isRecording() {
        return isRecording;
    }

    public EpgChannel getChannel () {
        return mEpgChannel;
    }

    @Override
    public String getTargetPath() {
        return mTargetPath;}

    @Override
    public String getTemplate() {
        return mTemplate;}
    @Override
    public String getImageURl(){
        return mImageUrl;
    }

    @Override
    public String getContentType() {
        return mContentType;}

    /**
     * Returns null unless setProgramId has run, because neither constructor assigns it.
     */
    @Override
    public String getProgramId(){
        return mProgramId;
    }
}
