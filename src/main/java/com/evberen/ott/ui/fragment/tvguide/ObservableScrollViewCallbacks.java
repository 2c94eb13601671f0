/*
 * Scroll listener callbacks for vertical offset changes, touch down, and touch release or cancel
 * with a ScrollState.
 */
package com.evberen.ott.ui.fragment.tvguide;

public interface ObservableScrollViewCallbacks {

	void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging);

	void onDownMotionEvent();

	void onUpOrCancelMotionEvent(ScrollState scrollState);
}
