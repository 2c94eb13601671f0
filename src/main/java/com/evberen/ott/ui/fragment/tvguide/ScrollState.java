/*
 * Three directions reported to onUpOrCancelMotionEvent: stopped, up or down.
 */
package com.evberen.ott.ui.fragment.tvguide;

public enum ScrollState {
	STOP, UP, DOWN,
	}
