/*
 * Single callback, upReached, that hands an EPGEvent to the listener.
 */
package com.evberen.ott.ui.fragment.tvguide;

import com.evberen.ott.ui.fragment.tvguide.domain.EPGEvent;

public interface KeyClickStateListener {

	public void upReached(EPGEvent program_data);

}
