package com.evberen.ott.ui.fragment.tvguide.newepg;

/**
 * Exposes the event information.
 */
public interface EpgEvent {
    /** @return name of the event. */
    String getName();

    /** @return start timestamp of given event. */
    long getStartTime();

    /** @return end timestamp of given event. */
    long getEndTime();

    /** @return recording state of the event. True if event is being recorded. */
    boolean isRecording();
    /**
     * Lets the recording state change in place after creation. isRecording() should then report
     * the value last set here.
     */
    void setRecording(boolean isRecording);

    /** @return target path of the event. */
    String getTargetPath();

    /** @return template of the event. */
    String getTemplate();

    /** @return image url of the event. */
    String getImageURl();

    String getProgramId();

    /** @return content type of the event. */
    String getContentType();

}
