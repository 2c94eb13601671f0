/*
 * Hands EPGDatas to the held EPG; processData stores them and redraws with null and false, while
 * processDataNewPage stores them and clears the requested flag.
 */
package com.evberen.ott.ui.fragment.tvguide.misc;

import com.evberen.ott.ui.fragment.tvguide.EPG;
import com.evberen.ott.ui.fragment.tvguide.domain.EPGDatas;

public class EPGDataListener {

	private EPG epg;

	public EPGDataListener(EPG epg) {
		this.epg = epg;
	}

	public void processData(EPGDatas epgData) {
		epg.setEPGData(epgData);
		epg.recalculateAndRedraw(null, false);
	}

	public void processDataNewPage(EPGDatas epgData) {
		epg.setEPGData(epgData);
		epg.setEPGRequested(false);
	}

}
