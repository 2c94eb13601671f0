/*
 * Static helpers for the guide that format millisecond timestamps as short 12-hour times and load
 * images through Glide as bitmaps into a target at a fixed size, doing nothing when the target is
 * null.
 */
package com.evberen.ott.ui.fragment.tvguide.misc;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.BaseTarget;
import com.bumptech.glide.request.target.CustomTarget;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class EPGUtil {

	/**
	 * The pattern hh:mm a gives a zero-padded 12-hour clock with a half-day marker, so 13:05
	 * prints as 01:05 PM in an English locale.
	 */
	public static final DateTimeFormatter dtfShortTime = DateTimeFormat.forPattern("hh:mm a");

	public static String getShortTime(long miliseconds) {
		return dtfShortTime.print(miliseconds);
	}

	public static void loadImageInto(Context context, String imageTag, int width, int height, BaseTarget imageTarget, int errorImage) {
		if (imageTarget!=null) {
			((RequestBuilder) ((RequestBuilder) ((RequestBuilder) Glide
					.with(context).asBitmap().load(imageTag)
					.error(errorImage))
					.placeholder(errorImage))
					.override(width, height))
					.into(imageTarget);
		}
	}

	/**
	 * Works like the BaseTarget overload but passes errorImage only as the placeholder.
	 */
	public static void loadImageInto(Context context, String imageTag, int width, int height, CustomTarget customTarget, int errorImage) {

		if (customTarget!=null) {
			((RequestBuilder) ((RequestBuilder) Glide.with(context)
					.asBitmap()
					.placeholder(errorImage))
					.override(width, height))
					.load(imageTag)
					.into(customTarget);
		}
	}
}
