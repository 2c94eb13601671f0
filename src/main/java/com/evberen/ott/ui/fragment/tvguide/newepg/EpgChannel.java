package com.evberen.ott.ui.fragment.tvguide.newepg;

/**
 * Exposes the channel information.
 */
public interface EpgChannel {
    /** @return name of the channel. */
    String getName();
    /** @return playing state of the channel. True if currently channel is being played. */
    boolean isPlaying();
    /** @return archive state of the channel. */
    boolean isArchived();
    /** @return channel image url of the channel. */
    String getChannelImageUrl();
}
