package com.evberen.ott.ui.fragment.tvguide;

import android.view.ViewGroup;

public interface Scrollable {
	/**
	 * @return Current vertical scroll position
	 */
	int getCurrentScrollY();

	/**
	 * Sets {@link ObservableScrollViewCallbacks} to listen for scrolling events.
	 * @param listener {@link ObservableScrollViewCallbacks}
	 */
	void addScrollViewCallbacks(ObservableScrollViewCallbacks listener);
	void removeScrollViewCallbacks(ObservableScrollViewCallbacks listener);
	/**
	 * Deprecated in favour of addScrollViewCallbacks and removeScrollViewCallbacks, which manage
	 * listeners one at a time.
	 */
	@Deprecated
	void setScrollViewCallbacks(ObservableScrollViewCallbacks listener);
	/**
	 * Removes every listener registered through addScrollViewCallbacks.
	 */
	void clearScrollViewCallbacks();
	void scrollVerticallyTo(int y);
	void setTouchInterceptionViewGroup(ViewGroup viewGroup);
}
