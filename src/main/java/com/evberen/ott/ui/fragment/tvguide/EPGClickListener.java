/*
 * Callbacks an EPG view fires when an event is clicked, with its coordinates and data, when an
 * event time range is selected, and when new data is needed.
 */
package com.evberen.ott.ui.fragment.tvguide;

import com.evberen.ott.ui.fragment.tvguide.domain.EPGChannels;
import com.evberen.ott.ui.fragment.tvguide.domain.EPGDatas;
import com.evberen.ott.ui.fragment.tvguide.domain.EPGEvent;

public interface EPGClickListener {

	public void onEventClicked(int x, int y, String title, EPGEvent program_data, EPGDatas epgData);
	public void onEventSelected(long startMilis, long endMilis);
	public void newDataRequested(String fromStation, long startMilis, EPGChannels newStation, boolean skipEventRecalculation);

}
