/*
 * Renders a scrollable programme guide as one custom view: a logo column on the left, a time bar
 * with half-hour labels on top, a row of event blocks per channel, and a dashed current-time line
 * with a badge. Time maps to x through a baseline three days before now and a whole number of
 * milliseconds per pixel that fits two hours across the display, while rows map to y through a
 * fixed height plus margin; every draw and hit test goes through these conversions. setEPGData
 * merges incoming channels into the held data, after which recalculateAndRedraw (also run on size
 * changes) or goLive computes scroll limits and picks the focused event that drawing needs. Touch
 * gestures scroll and fling through a Scroller that onDraw steps, and D-pad key-ups move focus
 * between neighbouring events and channels, notify the click listener, and mark or request more
 * data when no neighbour is found.
 */
package com.evberen.ott.ui.fragment.tvguide;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Parcelable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.Scroller;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.evberen.ott.R;
import com.evberen.ott.ui.fragment.tvguide.domain.EPGChannels;
import com.evberen.ott.ui.fragment.tvguide.domain.EPGDatas;
import com.evberen.ott.ui.fragment.tvguide.domain.EPGEvent;
import com.evberen.ott.ui.fragment.tvguide.domain.EPGState;
import com.evberen.ott.ui.fragment.tvguide.misc.EPGDataImplCustom;
import com.evberen.ott.ui.fragment.tvguide.misc.EPGUtil;
import com.evberen.ott.utils.Constants;

import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.LocalDateTime;

/**
 * Has no child views and paints everything in onDraw, so onLayout is empty. Content coordinates
 * span the whole guide, with x growing with time from mTimeOffset and y growing with channel row,
 * and the view moves over them with scrollTo and scrollBy.
 */
public class EPG extends ViewGroup {
    /**
     * Thirty minutes, 1,800,000 ms: the spacing of the time bar labels and the step
     * getProgramAtTime uses when it retries left or right.
     */
    public static final int TIME_LABEL_SPACING_MILLIS = 30 * 60 * 1000;

    /**
     * Two hours, 7,200,000 ms, is the span fitted across the display width minus the channel
     * column; calculateMillisPerPixel divides it by that width.
     */
    public static final int HOURS_IN_VIEWPORT_MILLIS = 2 * 60 * 60 * 1000;

    /**
     * 200,000 ms (3 min 20 s) of slack that optimizeVisibility leaves beyond an event's end or
     * before its start when scrolling it into view.
     */
    private static final long mMargin = 2 * 100000;

    /**
     * Three days, 259,200,000 ms, which still fits in an int. The time baseline is now minus this
     * span.
     */
    public static final int DAYS_BACK_MILLIS = 3 * 24 * 60 * 60 * 1000;

    /**
     * Together with DAYS_BACK_MILLIS this gives six days, 518,400,000 ms, of scrollable time;
     * calculateMaxHorizontalScroll subtracts one viewport from it.
     */
    public static final int DAYS_FORWARD_MILLIS = 3 * 24 * 60 * 60 * 1000;

    /**
     * Viewport in content coordinates, rebuilt each onDraw and then handed to every draw method as
     * scratch space, and those methods overwrite its fields.
     */
    private final Rect mDrawingRect;

    /**
     * Clip region shared by drawTimebar and drawEvents; each sets its sides before clipping.
     */
    private final Rect mClipRect;

    /**
     * Scratch rect for text bounds in drawEvent, the channel column background, and the hit area
     * returned by calculateProgramsHitArea, so a returned hit area holds only until the next of
     * those uses.
     */
    private final Rect mMeasuringRect;

    private final Paint mPaint;

    /**
     * Decoded channel logos keyed by image URL; drawChannelItem draws from here and the
     * SimpleTarget callback fills it.
     */
    private final Map<String, Bitmap> mChannelImageCache;

    /**
     * Targets for logos still loading, keyed by URL; an entry keeps drawChannelItem from starting
     * a second load for the same URL and is removed once the bitmap arrives.
     */
    private final Map<String, SimpleTarget> mChannelImageTargetCache;

    private final GestureDetector mGestureDetector;

    private final Scroller mScroller;
    private final int default_poster;
    private final int mPastRecordBorderColor;
    private final int rec_text_color;

    private final int mChannelLayoutMargin;

    private final int mChannelLayoutHeight;

    private final int mChannelLayoutWidth;

    private final int mTimeBarHeadHeight;

    private final int mTimeBarHeadWidth;

    private final int mTimeBarHeadTextSize;

    private final int mTimebarBackground_s;

    private final int mTimebarTextColor;

    private final int mTransparentColor;

    private final int mEventBorderColor;

    private final int mEventLayoutBackgroundFocused;

    private final int mEventLayoutBackgroundUnSelected;

    private final int mEventSelectedBorderColor;

    private final int mEventLayoutFocusedTextColor;
    private final int channel_image_right_margin;
    private final int channel_image_background_left_margin;
    private final int channel_image_background_right_margin;
    private final int epg_time_line_top_margin;
    private final int epg_time_line_top_header_margin;
    private final int epg_time_go_live_top_margin;
    private final int epg_time_go_live_bottom_margin;

    private final int mTimeBarHeight;

    private final int mTimeBarTextSize;

    private final int mTimeBarLineWidth;

    private final int mTimeBarStrokePadding;

    private final int mTimerBarVerticalSmallLineHeight;

    private final int mTimeBarLineColor;

    private final int mGoLiveTextColor;

    private final int mGoLiveTextSize;
    /**
     * Direction codes passed to getProgramAtTime and checkIfpagingRequired to choose how a failed
     * search is retried.
     */
    public static int SCROLL_DIRECTION_RIGHT = 1;
    public static int SCROLL_DIRECTION_DOWN = 2;
    public static int SCROLL_DIRECTION_UP = 3;
    public static int SCROLL_DIRECTION_LEFT = 0;
    /**
     * Row position to the vertical centre of that row's logo in content coordinates;
     * drawChannelItem writes it for each row it draws and the up and down key handlers read it to
     * scroll, so rows not yet drawn have no entry.
     */
    private final HashMap<Object, Integer> channelMap = new HashMap<Object, Integer>();
    /**
     * Set when the down key reaches the last channel and more data is asked for; only
     * setIsPagingLoading clears it, so the request goes out once until the caller resets it.
     */
    public boolean isPagingLoading = false;
    /**
     * Marks a data request as outstanding; while true, onKeyUp skips checkIfpagingRequired. The
     * caller clears it with setEPGRequested.
     */
    boolean isEPGRequested = false;
    /**
     * Milliseconds per pixel as a whole number from calculateMillisPerPixel; every time-to-x and
     * x-to-time conversion divides or multiplies by it.
     */
    private long mMillisPerPixel;
    private Rect mRecordRect;
    /**
     * Time at content x zero before the column offset that getXFrom adds, set by resetBoundaries
     * to now minus three days.
     */
    private long mTimeOffset;
    /**
     * Times at the left and right edges of the viewport. onDraw, onKeyUp and optimizeVisibility
     * recompute them from the scroll position, and isEventVisible and shouldDrawTimeLine test
     * against them.
     */
    private long mTimeLowerBoundary;
    private long mTimeUpperBoundary;
    /**
     * Scroll limits enforced by onScroll and onFling, recomputed in recalculateAndRedraw and
     * goLive.
     */
    private int mMaxHorizontalScroll;
    private int mMaxVerticalScroll;
    private Context mContext;
    private EPGClickListener mClickListener;
    /**
     * Accumulated guide data; null until the first setEPGData and again after clearEPGImageCache.
     */
    private EPGDatas epgData = null;
    /**
     * Focused event. drawEvent reads its channel to colour the focused row, so it has to be set
     * once data is present and drawing starts.
     */
    private EPGEvent selectedEvent = null;

    /**
     * Both are cleared by recalculateAndRedraw; when both are true, Enter and D-pad centre are
     * consumed without calling the click listener.
     */
    private boolean goLiveActive = false;
    private boolean goLiveShouldClick = false;
    private Typeface mTypeface;
    private TextPaint mEventTextPaint;
    private KeyClickStateListener keyClickStateListener;
    /**
     * Link cursor for mergeEPGData. It is reset at the start of each channel.
     */
    private EPGEvent prevEvent;
    /**
     * Dashed stroke paint, 10 px on and 10 px off, used for the current-time line.
     */
    private Paint fgPaintSel;
    private boolean isPagingNext = true;
    int offset;
    /**
     * Label text drawn inside the current-time badge.
     */
    private String now_live;
    /**
     * Outline paint shared by channel logos, event borders and the past recording badge; each
     * caller sets width and colour before drawing.
     */
    private Paint strokePaint;
    private Paint.Style FILL;
    private Paint.Align CENTER;
    private Paint.Align LEFT;

    /**
     * All three constructors end here. setWillNotDraw(false) is needed because a ViewGroup
     * otherwise skips onDraw, where the whole guide is painted.
     */
    public EPG(Context ctx, final AttributeSet attrs, final int defStyleAttr) {
        super(ctx, attrs, defStyleAttr);
        setWillNotDraw(false);

        final long millis = getCurrentTimeInMillis();
        offset = Calendar.getInstance().getTimeZone().getOffset(millis);

        // Provisional values: the width is still zero here, so both boundaries start at the
        // baseline; recalculateAndRedraw and goLive call resetBoundaries again once the view is
        // sized.
        resetBoundaries();

        mDrawingRect = new Rect();
        mClipRect = new Rect();
        mMeasuringRect = new Rect();
        mRecordRect = new Rect();

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(1f);
        // Touch input goes through this detector and OnGestureListener for taps, drags and flings.
        mGestureDetector = new GestureDetector(ctx, new OnGestureListener());

        mChannelImageCache = Maps.newHashMap();
        mChannelImageTargetCache = Maps.newHashMap();
        FILL = Paint.Style.FILL;
        CENTER = Paint.Align.CENTER;
        LEFT = Paint.Align.LEFT;
        // Drives fling and programmatic scrolls; onDraw applies its current position on each
        // frame.
        mScroller = new Scroller(ctx);
        // Friction 0.2 is well above the platform default, so flings slow down quickly.
        mScroller.setFriction(0.2f);

        final Resources res = getResources();
        now_live = res.getString(R.string.now_live);
        default_poster = R.drawable.default_poster;
        mPastRecordBorderColor = res.getColor(R.color.past_event_recorded_bg_color);
        rec_text_color = res.getColor(R.color.rec_text_color);

        mChannelLayoutMargin = res.getDimensionPixelSize(R.dimen.epg_channel_layout_margin);
        mChannelLayoutHeight = res.getDimensionPixelSize(R.dimen.epg_channel_layout_height);
        mChannelLayoutWidth = res.getDimensionPixelSize(R.dimen.epg_channel_layout_width);
        mTimeBarHeadHeight = res.getDimensionPixelSize(R.dimen.epg_time_bar_head_height);
        mTimeBarHeadWidth = res.getDimensionPixelSize(R.dimen.epg_time_bar_head_width);
        mTimeBarHeadTextSize = res.getDimensionPixelSize(R.dimen.epg_time_bar_head_text_size);
        mTimebarBackground_s = res.getColor(R.color.tvguide_bg_color);
        mTimebarTextColor = res.getColor(R.color.tvguide_date_color);
        mTransparentColor = res.getColor(R.color.transparent);
        mEventBorderColor = res.getColor(R.color.transparent);
        mEventLayoutBackgroundFocused = res.getColor(R.color.tvguide_focused_event_bg_color);
        mEventLayoutBackgroundUnSelected = res.getColor(R.color.tvguide_un_selected_event_bg_color);
        mEventSelectedBorderColor = res.getColor(R.color.tvguide_event_selected_border_color);
        mEventLayoutFocusedTextColor = res.getColor(R.color.tvguide_focused_event_text_color);
        int event_text_size = res.getDimensionPixelSize(R.dimen.text_size_14);
        // These three margins are integer resources, so they are used as raw pixel counts without
        // density scaling.
        channel_image_right_margin = res.getInteger(R.integer.channel_image_right_margin);
        channel_image_background_left_margin = res.getInteger(R.integer.channel_image_background_left_margin);
        channel_image_background_right_margin = res.getInteger(R.integer.channel_image_background_right_margin);
        epg_time_line_top_margin = res.getDimensionPixelSize(R.dimen.epg_time_line_top_margin);
        epg_time_go_live_top_margin = res.getDimensionPixelSize(R.dimen.epg_time_go_live_top_margin);
        epg_time_line_top_header_margin = res.getDimensionPixelSize(R.dimen.epg_time_line_top_header_margin);
        epg_time_go_live_bottom_margin = res.getDimensionPixelSize(R.dimen.epg_time_go_live_bottom_margin);
        mTimeBarHeight = res.getDimensionPixelSize(R.dimen.epg_time_bar_height);
        mTimeBarTextSize = res.getDimensionPixelSize(R.dimen.text_size_12);
        mTimeBarLineWidth = res.getDimensionPixelSize(R.dimen.epg_time_bar_line_width);
        mTimeBarStrokePadding = res.getDimensionPixelSize(R.dimen.epg_time_bar_stroke_padding);
        mTimerBarVerticalSmallLineHeight = res.getDimensionPixelSize(R.dimen.epg_time_bar_vertical_line_height);
        mTimeBarLineColor = res.getColor(R.color.us_epg_time_bar);
        mGoLiveTextColor = res.getColor(R.color.tv_guide_tab_go_live_text_color);
        mGoLiveTextSize = res.getDimensionPixelSize(R.dimen.tvguide_nowlive_text_size);

        mTypeface = ResourcesCompat.getFont(getContext(), R.font.nunito_regular);


        // Paint for event titles; drawEvent changes only its colour, depending on whether the row
        // is focused.
        mEventTextPaint = new TextPaint();
        mEventTextPaint.setColor(0xffffffff);
        mEventTextPaint.setStyle(Paint.Style.FILL);
        mEventTextPaint.setAntiAlias(true);
        mEventTextPaint.setTextSize(event_text_size);
        mEventTextPaint.setTextAlign(Paint.Align.LEFT);
        mEventTextPaint.setLinearText(true);
        mEventTextPaint.setTypeface(mTypeface);


        fgPaintSel = new Paint();
        fgPaintSel.setStrokeWidth(1f);
        fgPaintSel.setColor(mTimeBarLineColor);
        fgPaintSel.setStyle(Paint.Style.FILL_AND_STROKE);
        fgPaintSel.setStrokeCap(Paint.Cap.ROUND);
        fgPaintSel.setPathEffect(new DashPathEffect(new float[]{10, 10}, -1.5F));


    }

    /**
     * Returns the merged data built by setEPGData, or null.
     */
    public EPGDatas getEpgData() {
        return epgData;
    }

    /**
     * The down-key handler requests more data at the last channel only while this is true.
     */
    public void setIsPagingNext(boolean isPagingNext){
        this.isPagingNext = isPagingNext;
    }

    /**
     * Lets the caller clear the in-flight flag that the down-key handler sets, which allows the
     * next request.
     */
    public void setIsPagingLoading(boolean isPagingLoading){
        this.isPagingLoading = isPagingLoading;
    }

    public EPG(final Context ctx) {
        this(ctx, null);
    }

    public EPG(final Context ctx, final AttributeSet attrs) {
        this(ctx, attrs, 0);
    }

    /**
     * Only the selected event is stored with the superclass state; scroll position and guide data
     * are not saved.
     */
    @Override
    public Parcelable onSaveInstanceState() {
        final Parcelable superState = super.onSaveInstanceState();
        final EPGState state = new EPGState(superState);
        state.setCurrentEvent(selectedEvent);
        return state;
    }

    /**
     * Foreign state goes straight to the superclass; any exception during restore is swallowed and
     * the current selection stays as it was.
     */
    @Override
    public void onRestoreInstanceState(final Parcelable state) {
        try {
            if (!(state instanceof EPGState)) {
                super.onRestoreInstanceState(state);
                return;
            }
            final EPGState epgState = (EPGState) state;
            super.onRestoreInstanceState(epgState.getSuperState());
            selectedEvent = epgState.getCurrentEvent();
        }catch (Exception e){
            return;
        }
    }

    /**
     * No children to place; all content is painted in onDraw.
     */
    @Override
    protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {

    }

    private int getChannelAreaWidth() {
        return mChannelLayoutWidth;
    }

    /**
     * Width to the right of the channel column; optimizeVisibility uses it for the right boundary
     * when deciding whether an event's end is hidden.
     */
    private int getProgramAreaWidth() {
        return getWidth() - getChannelAreaWidth();
    }

    /**
     * Nothing is drawn until data with content exists. Draw order matters: event rows scrolled up
     * under the top are painted over by the time bar drawn after them, and the time line comes
     * last so it sits on top of both.
     */
    @Override
    protected void onDraw(final Canvas canvas) {
        if (epgData == null || !epgData.hasData()) {
            return;
        }
        // Edge times are refreshed from the current scroll so isEventVisible and
        // shouldDrawTimeLine match this frame.
        mTimeLowerBoundary = getTimeFrom(getScrollX());
        mTimeUpperBoundary = getTimeFrom(getScrollX() + getWidth());

        mDrawingRect.left = getScrollX();
        mDrawingRect.top = getScrollY();
        mDrawingRect.right = mDrawingRect.left + getWidth();
        mDrawingRect.bottom = mDrawingRect.top + getHeight();



        drawChannelListItems(canvas, mDrawingRect);
        drawEvents(canvas, mDrawingRect);
        drawTimebar(canvas, mDrawingRect);
        drawTimeLine(canvas, mDrawingRect);

        // Advances a running fling or startScroll by one step; scrollTo invalidates the view,
        // which brings the next onDraw and the next step until the scroller finishes.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
        }
    }

    /**
     * Context handed to the image loader in drawChannelItem; logos cannot load until this is set.
     */
    public void setActivityContext(final Context context) {
        mContext = context;
    }

    /**
     * A new size changes the boundaries and scroll limits, so they are recomputed while keeping
     * the current selection.
     */
    @Override
    protected void onSizeChanged(final int width, final int height, final int oldWidth, final int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        recalculateAndRedraw(selectedEvent, false);
    }

    /**
     * The detector's result is returned as-is; onDown always returns true, so the view keeps
     * receiving the rest of each gesture.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        return mGestureDetector.onTouchEvent(event);
    }

    /**
     * Returning false without calling super keeps the framework from dispatching keys into this
     * view, so onKeyUp runs only when other code calls it directly.
     */
    @Override
    public boolean dispatchKeyEvent(final KeyEvent e) {
        return false;
    }

    /**
     * Generic motion events such as joystick or mouse-wheel input are not handled.
     */
    @Override
    public boolean dispatchGenericMotionEvent(final MotionEvent ev) {
        return false;
    }

    /**
     * Thin strip, one channel margin tall, along the bottom of the time bar, raised by the stroke
     * padding and filled with the focused-event colour.
     */
    private void drawTimebarBottomStroke(final Canvas canvas, final Rect rect) {
        rect.left = getScrollX();
        rect.top = getScrollY() + mTimeBarHeight - mTimeBarStrokePadding;
        rect.right = rect.left + getWidth();
        rect.bottom = rect.top + mChannelLayoutMargin;

        mPaint.setColor(mEventLayoutBackgroundFocused);
        canvas.drawRect(rect, mPaint);
    }

    /**
     * rect and mClipRect both become the top band of the viewport, mTimeBarHeight tall, so labels
     * never spill into the event rows.
     */
    private void drawTimebar(final Canvas canvas, final Rect rect) {
        rect.left = mClipRect.left = getScrollX();
        rect.top = getScrollY();
        rect.right = rect.left + getWidth();
        rect.bottom = rect.top + mTimeBarHeight;

        mClipRect.top = getScrollY();
        mClipRect.right = mClipRect.left + getWidth();
        mClipRect.bottom = mClipRect.top + mTimeBarHeight;

        canvas.save();
        canvas.clipRect(mClipRect);

        mPaint.setColor(mTimebarBackground_s);
        canvas.drawRect(rect, mPaint);

        mPaint.setColor(mTimebarTextColor);
        mPaint.setTextSize(mTimeBarTextSize);
        // Four labels cover the two-hour viewport. Each takes the lower boundary plus i half hours
        // plus fifteen minutes and floors it to a multiple of thirty minutes since the epoch. With
        // the left edge at 10:20 on that grid, i = 0 gives 10:35 floored to 10:30, then 11:00,
        // 11:30 and 12:00; a label that floors to a time left of the edge is drawn but clipped.
        for (int i = 0; i < 4; i++) {
            final long time = mTimeLowerBoundary + (i * TIME_LABEL_SPACING_MILLIS) + (TIME_LABEL_SPACING_MILLIS / 2);
            final long displayTime = (time / TIME_LABEL_SPACING_MILLIS) * TIME_LABEL_SPACING_MILLIS;
            String shortTime = EPGUtil.getShortTime(displayTime);
            // The two half-text-size terms cancel exactly, so the baseline sits at the vertical
            // middle of the bar.
            canvas.drawText(shortTime, getXFrom(displayTime), (float) (rect.top - mTimeBarTextSize / 2 + (rect.bottom - rect.top) / 2 + mTimeBarTextSize / 2), mPaint);

            // Small tick under each label, two line widths wide, placed above the bar's bottom
            // edge; it is built on a copy so rect stays intact for drawTimebarBottomStroke.
            final Rect headerRect = new Rect(rect);
            headerRect.left = getXFrom(displayTime);
            headerRect.top = headerRect.bottom - mTimeBarHeadHeight - epg_time_line_top_margin;
            headerRect.right = headerRect.left + (mTimeBarLineWidth +  mTimeBarLineWidth);
            headerRect.bottom = headerRect.top + mTimerBarVerticalSmallLineHeight;
            mPaint.setColor(mTimebarTextColor);
            canvas.drawRect(headerRect, mPaint);
        }
        // Restores the canvas before the bottom strip, which is drawn without the time bar clip.
        canvas.restore();

        drawTimebarBottomStroke(canvas, rect);
    }

    /**
     * Reads the wall clock, so the line moves only when something triggers a redraw.
     */
    private void drawTimeLine(final Canvas canvas, final Rect rect) {


        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());
        long timeInMillis = c.getTimeInMillis();

        // The dashed line and the badge are drawn only when now lies inside the viewport.
        if (shouldDrawTimeLine(timeInMillis)) {


            rect.left = getXFrom(timeInMillis);
            // rect.bottom here is what drawTimebarBottomStroke left in the shared rect, so this
            // method has to run after drawTimebar for the line to start just below the bar.
            rect.top = rect.bottom - (mTimeBarHeadTextSize) / 2;
            rect.right = rect.left + mTimeBarLineWidth;
            rect.bottom = rect.top + getHeight();

            mPaint.setColor(mTimeBarLineColor);
            // The vertical line is one line width wide and a full view height tall, painted with
            // the dashed fgPaintSel.
            canvas.drawRect(rect, fgPaintSel);

            // This zero-width rect only carries values; drawTimeLineHead overwrites its sides
            // before drawing and fills the badge with mPaint, which has just been set to the line
            // colour.
            rect.left = getXFrom(timeInMillis )+ mTimeBarLineWidth;
            rect.top = mTimeBarHeight + getScrollY();
            rect.right = rect.left;
            rect.bottom = rect.top + getHeight();

            mPaint.setColor(mTimeBarLineColor);
            drawTimeLineHead(canvas, rect, timeInMillis);


        } else {
            rect.left = getScrollX();
            rect.top = getScrollY();
            rect.right = rect.left + mChannelLayoutWidth;
            rect.bottom = rect.top + mTimeBarHeight;


            rect.left = getScrollX() + mChannelLayoutWidth;
            rect.top = mTimeBarHeight + getScrollY();
            rect.right = rect.left;
            rect.bottom = rect.top + getHeight();

            mPaint.setColor(mTimeBarLineColor);
            canvas.drawRect(rect, mPaint);
        }
    }

    /**
     * Badge around the current-time x near the bottom of the time bar, filled with the colour the
     * caller set on mPaint, with now_live centred in it.
     */
    private void drawTimeLineHead(final Canvas canvas, final Rect rect, final long timeInMillis) {

        rect.left = getXFrom(timeInMillis) - mTimeBarHeadWidth / 2 + epg_time_go_live_top_margin + 40 + 3;
        rect.bottom = getScrollY() + mTimeBarHeight - epg_time_go_live_bottom_margin + 28 + 7;
        rect.top = rect.bottom - mTimeBarHeadHeight - mTimeBarHeadTextSize / 2 - epg_time_line_top_header_margin + 20 - 10;
        rect.right = rect.left + mTimeBarHeadWidth - epg_time_go_live_top_margin - 110 - 5;

        canvas.drawRoundRect(rect.left, rect.top, rect.right, rect.bottom, 3, 3, mPaint);

        mPaint.setColor(mGoLiveTextColor);
        mPaint.setTextSize(mGoLiveTextSize);
        mPaint.setTextAlign(CENTER);
        mPaint.setTypeface(mTypeface);


        canvas.drawText(now_live, rect.left + (rect.right - rect.left) / 2, (float) (rect.top - 3 + (rect.bottom - rect.top) / 2 + mTimeBarHeadTextSize / 2), mPaint);

        // mPaint is shared; restoring left alignment keeps later text drawn with it, such as the
        // time bar labels, anchored at their x.
        mPaint.setTextAlign(LEFT);
    }

    /**
     * Each visible row is clipped to the program area right of the channel column and to that
     * row's band, so events never paint over logos or neighbouring rows.
     */
    private void drawEvents(final Canvas canvas, final Rect rect) {
        final int firstVisibleChannelPosition = getFirstVisibleChannelPosition();
        final int lastVisibleChannelPosition = getLastVisibleChannelPosition();

        for (int channelPosition = firstVisibleChannelPosition; channelPosition <= lastVisibleChannelPosition; channelPosition++) {

            mClipRect.left = getScrollX() + mChannelLayoutWidth + mChannelLayoutMargin + channel_image_right_margin;
            mClipRect.right = getScrollX() + getWidth();
            mClipRect.top = (mChannelLayoutHeight + mChannelLayoutMargin) * channelPosition + mTimeBarHeight;
            mClipRect.bottom = mClipRect.top + mChannelLayoutHeight + mChannelLayoutMargin + mChannelLayoutMargin;

            canvas.save();
            canvas.clipRect(mClipRect);
          List<EPGEvent> contents = epgData.getEvents(channelPosition);

            // Once visible events have been seen, the first invisible one ends the loop. This
            // early exit relies on each list being in time order; mergeEPGData sorts it with the
            // events' own ordering.
            boolean atLeastOneItemFound = false;

            final int count = contents.size();
            for (int j = 0; j < count; j++) {
                EPGEvent event = contents.get(j);
                if (isEventVisible(event.getStart(), event.getEnd())) {
                    atLeastOneItemFound = true;
                    drawEvent(canvas, channelPosition, event, rect);
                } else if (atLeastOneItemFound) {
                    break;
                }
            }
            canvas.restore();
        }
    }

    /**
     * Geometry first, then colours: every event in the selected event's channel row gets the
     * focused text and background colours. The comparison treats a channel's ID as its row
     * position.
     */
    private void drawEvent(final Canvas canvas, final int channelPosition, final EPGEvent event, final Rect rect) {

        setEventDrawingRectangle(channelPosition, event.getStart(), event.getEnd(), rect);
        int bgColor ;

        if( ( channelPosition == selectedEvent.getChannel().getChannelID()) ) {
            mEventTextPaint.setColor(mEventLayoutFocusedTextColor);
            bgColor = mEventLayoutBackgroundFocused;
        } else {
            mEventTextPaint.setColor(mTimebarTextColor);
            bgColor = mEventLayoutBackgroundUnSelected;

        }


        // A selected event gets a 5 px outline in the selected border colour, with its fill inset
        // a few pixels so the outline stays visible; other events get a 1 px outline in
        // mEventBorderColor and a full fill.
        if (event.isSelected()) {
            mPaint.setColor(bgColor);
            strokePaint.setStrokeWidth(5);
            strokePaint.setColor(mEventSelectedBorderColor);
            strokePaint.setStyle(Paint.Style.STROKE);
            canvas.drawRect(rect, strokePaint);
            mPaint.setStyle( FILL);
            canvas.drawRect((float) (rect.left + 4.2), (float) (rect.top + 3), (float) (rect.right - 3.5), (float) (rect.bottom - 3), mPaint);
        } else {
            mPaint.setColor(bgColor);
            strokePaint.setColor(mEventBorderColor);
            strokePaint.setStrokeWidth(1);
            strokePaint.setStyle(Paint.Style.STROKE);
            canvas.drawRect(rect, strokePaint);
            mPaint.setStyle(FILL);
            canvas.drawRect(rect, mPaint);
        }


        // Copied because drawRec and drawRecPast move the sides of the rect they are given.
        mRecordRect.top = rect.top;
        mRecordRect.bottom = rect.bottom;
        mRecordRect.left = rect.left;
        mRecordRect.right = rect.right;

        //title
        String title = event.getTitle();
        mEventTextPaint.getTextBounds(title, 0, title.length(), mMeasuringRect);
        // Baseline at the vertical centre plus half the text height: for a 60 px row and 14 px
        // text bounds it lands at top + 30 + 7 = top + 37.
        int startY = rect.top + ((rect.bottom - rect.top) / 2 + mMeasuringRect.height() / 2);
        int titleMaxWidth = rect.right - rect.left - 20;
        // Ellipsized to the event width minus 20 px and drawn 16 px in, so long titles end with an
        // ellipsis inside the block.
        title = TextUtils.ellipsize(title, mEventTextPaint, titleMaxWidth, TextUtils.TruncateAt.END).toString();


        canvas.drawText(title, rect.left + 16, startY, mEventTextPaint);


        final String recordingLabel = event.getRecordingLabel();
        // Any non-empty recording label adds a REC badge: outlined for past programs, filled with
        // the time line colour otherwise.
        if (recordingLabel != null && !recordingLabel.equalsIgnoreCase("")) {

            if (!event.isPastProgram()) {
                drawRec(canvas, mRecordRect, rec_text_color, mTimeBarLineColor);
            }else{
                drawRecPast( canvas, mRecordRect, rec_text_color);
            }
        }

    }

    /**
     * Moves rect into a 60 px wide badge 16 px right of and 10 px below the event's top-left
     * corner, outlines it in the past-recording colour, and centres Constants.REC inside.
     */
    private void drawRecPast( final Canvas canvas,final Rect rect, final int color) {
        rect.left += 16;
        rect.top += 10;
        rect.bottom = rect.top + mTimeBarHeadHeight;
        rect.right = rect.left + 60;

        strokePaint.setStrokeWidth(2);
        strokePaint.setColor(mPastRecordBorderColor);

        canvas.drawRoundRect(rect.left, rect.top, rect.right, rect.bottom, 3, 3, strokePaint);

        mPaint.setColor(color);
        mPaint.setTextSize(mGoLiveTextSize);
        mPaint.setTextAlign(CENTER);
        mPaint.setTypeface(mTypeface);

        int x = rect.left + rect.width() / 2;
        // ascent is negative, so subtracting half of descent plus ascent centres the glyphs
        // vertically: ascent −20 and descent 5 give −(−15)/2 = +7.5, a baseline 7 px below the
        // centre after the int cast.
        int y = (int) ((rect.top + rect.height() / 2) - ((mPaint.descent() + mPaint.ascent()) / 2));
        canvas.drawText(Constants.REC,  x, y , mPaint);
    }

    /**
     * Same badge placement as drawRecPast, but filled with Bgcolor instead of outlined.
     */
    private void drawRec(final Canvas canvas, final Rect rect, final int color, final  int Bgcolor) {
        rect.left += 16;
        rect.top += 10;
        rect.bottom = rect.top + mTimeBarHeadHeight;
        rect.right = rect.left + 60;


        mPaint.setColor(Bgcolor);

        canvas.drawRoundRect(rect.left, rect.top, rect.right, rect.bottom, 3, 3, mPaint);

        mPaint.setColor(color);
        mPaint.setTextSize(mGoLiveTextSize);
        mPaint.setTextAlign(CENTER);
        mPaint.setTypeface(mTypeface);

        int x = rect.left + rect.width() / 2;
        int y = (int) ((rect.top + rect.height() / 2) - ((mPaint.descent() + mPaint.ascent()) / 2));
        canvas.drawText(Constants.REC,  x, y , mPaint);
        mPaint.setTextAlign(LEFT);
    }

    /**
     * Event block in content coordinates. A 60-minute event at 4,472 ms per pixel spans about
     * 3,600,000 / 4,472 = 805 px, less one channel margin so adjacent blocks leave a gap.
     */
    private void setEventDrawingRectangle(final int channelPosition, final long start, final long end, final Rect rect) {
        rect.left = getXFrom(start);
        rect.top = getTopFrom(channelPosition);
        rect.right = getXFrom(end) - mChannelLayoutMargin;
        rect.bottom = rect.top + mChannelLayoutHeight;
    }

    /**
     * Paints the channel column band below the time bar with the transparent colour, then draws
     * each visible row's logo.
     */
    private void drawChannelListItems(final Canvas canvas, final Rect rect) {
        mMeasuringRect.left = getScrollX() + channel_image_background_left_margin;
        mMeasuringRect.top = getScrollY() + mTimeBarHeight;
        // rect.left still holds the viewport's scroll x from onDraw, because this is the first
        // draw method to use the shared rect.
        mMeasuringRect.right = rect.left + mChannelLayoutWidth + channel_image_background_right_margin;
        mMeasuringRect.bottom = mMeasuringRect.top + getHeight();

        mPaint.setColor(mTransparentColor);
        canvas.drawRect(mMeasuringRect, mPaint);
        final int firstVisibleChannelPosition = getFirstVisibleChannelPosition();
        final int lastVisibleChannelPosition = getLastVisibleChannelPosition();

        for (int channelPosition = firstVisibleChannelPosition; channelPosition <= lastVisibleChannelPosition; channelPosition++) {
            drawChannelItem(canvas, channelPosition, rect);

        }
    }

    /**
     * Besides drawing the logo and its outline, records the row's centre y in channelMap for the
     * key handlers.
     */
    private void drawChannelItem(final Canvas canvas, final int channelPosition, final Rect rect) {
        rect.left = getScrollX();
        rect.top = getTopFrom(channelPosition);
        rect.right = rect.left + mChannelLayoutWidth;
        rect.bottom = rect.top + mChannelLayoutHeight;
        channelMap.put(channelPosition, rect.centerY());

        strokePaint.setStrokeWidth(.5f);
        strokePaint.setColor(mTimeBarLineColor);
        final String imageURL = epgData.getChannel(channelPosition).getImageURL();

        // A cached bitmap is scaled into the row rect; otherwise one load is started per URL and
        // this frame draws only the outline.
        if (mChannelImageCache.containsKey(imageURL)) {
            canvas.drawBitmap(mChannelImageCache.get(imageURL), null, rect, null);
        } else {
            if (!mChannelImageTargetCache.containsKey(imageURL)) {
                mChannelImageTargetCache.put(imageURL, new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        mChannelImageCache.put(imageURL, resource);
                        redraw();
                        mChannelImageTargetCache.remove(imageURL);
                    }
                });

                EPGUtil.loadImageInto(mContext, imageURL, rect.width(), rect.height(), mChannelImageTargetCache.get(imageURL),default_poster);
            }
        }

        canvas.drawRect(rect, strokePaint);
    }

    /**
     * Checks whether or not the given time should be displayed on the timebar.
     */
    private boolean shouldDrawTimeLine(final long time) {
        // The upper bound is exclusive, so a time exactly at the right edge gets no line.
        return time >= mTimeLowerBoundary && time < mTimeUpperBoundary;
    }

    /**
     * Checks whether or not the given program content is visible within the EPGView's bounds.
     */
    private boolean isEventVisible(final long start, final long end) {
        // Three cases, all with inclusive bounds: the start is inside, the end is inside, or the
        // event spans the whole viewport.
        return (start >= mTimeLowerBoundary && start <= mTimeUpperBoundary)
                || (end >= mTimeLowerBoundary && end <= mTimeUpperBoundary)
                || (start <= mTimeLowerBoundary && end >= mTimeUpperBoundary);
    }

    /**
     * Exact current moment minus three days in the default zone, with no rounding; this becomes
     * mTimeOffset.
     */
    private long calculatedBaseLine() {
        DateTime now = LocalDateTime.now().toDateTime();
        long roundedHalfHour = now.minusMillis(DAYS_BACK_MILLIS).getMillis();
        return roundedHalfHour;
    }

    /**
     * Integer division finds the row at the top edge; near the top the result is negative, e.g.
     * scrollY 0 gives (0 − margin − bar) / (row + margin), and it is clamped to 0.
     */
    private int getFirstVisibleChannelPosition() {
        final int firstPosition = (getScrollY() - mChannelLayoutMargin - mTimeBarHeight) / (mChannelLayoutHeight + mChannelLayoutMargin);
        return firstPosition < 0 ? 0 : firstPosition;
    }

    /**
     * Example: scrollY 0, height 1000, bar 60, margin 10 and row 100 give (0 + 1000 + 60 − 10) /
     * 110 = 9. The result is capped at the last index, then raised by one row when the viewport
     * bottom passes row height times that index (1000 > 900), unless it is already the last row.
     */
    private int getLastVisibleChannelPosition() {
        final int scrollY = getScrollY();
        final int maxIndexOfPrograms = epgData.getChannelCount() - 1;
        final int height = getHeight();
        int lastPosition = (scrollY + height + mTimeBarHeight - mChannelLayoutMargin) / (mChannelLayoutHeight + mChannelLayoutMargin);

        if (lastPosition > maxIndexOfPrograms) {
            lastPosition = maxIndexOfPrograms;
        }

        final boolean reachedBottomEdge = scrollY + height > mChannelLayoutHeight * lastPosition;
        if (reachedBottomEdge && lastPosition < maxIndexOfPrograms) {
            lastPosition++;
        }
        return lastPosition;
    }

    /**
     * Six days less one viewport, in pixels: (518,400,000 − 7,200,000) / 4,472 = 114,311 px at
     * 4,472 ms per pixel.
     */
    private void calculateMaxHorizontalScroll() {
        mMaxHorizontalScroll = (int) ((DAYS_BACK_MILLIS + DAYS_FORWARD_MILLIS - HOURS_IN_VIEWPORT_MILLIS) / mMillisPerPixel);
    }

    /**
     * Bottom of the last row in content coordinates; when all rows fit within the view, the limit
     * is 0 and vertical scrolling stops.
     */
    private void calculateMaxVerticalScroll() {
        final int programHeights = getTopFrom(epgData.getChannelCount() - 1) + mChannelLayoutHeight;
        if (programHeights < getHeight()) {
            mMaxVerticalScroll = 0;
        } else {
            mMaxVerticalScroll = programHeights - getHeight();
        }
    }

    /**
     * Adds the channel column and a margin on each side, so the baseline time sits just right of
     * the logos. Example: 90 minutes after the baseline at 4,472 ms per pixel, with a 300 px
     * column and 10 px margins, gives 5,400,000 / 4,472 = 1,207 plus 320 = 1,527.
     */
    private int getXFrom(final long time) {
        return (((int) ((time - mTimeOffset) / mMillisPerPixel)) + mChannelLayoutMargin + mChannelLayoutWidth + mChannelLayoutMargin);
    }

    /**
     * Row n starts n row-plus-margin steps below the time bar, plus one margin: with row 100,
     * margin 10 and bar 60, row 2 starts at 2 × 110 + 10 + 60 = 290.
     */
    private int getTopFrom(final int channelPosition) {
        return channelPosition * (mChannelLayoutHeight + mChannelLayoutMargin) + mChannelLayoutMargin + mTimeBarHeight;
    }

    /**
     * Unlike getXFrom, this adds no column offset, so getTimeFrom(scrollX) is the time drawn one
     * column width plus two margins right of the left edge, just past the logos.
     */
    private long getTimeFrom(final int xCoordinate) {
        return (long) (xCoordinate * mMillisPerPixel + mTimeOffset);
    }

    /**
     * Uses the display width, not the view width. With a 1920 px display, a 300 px column and a 10
     * px margin, 7,200,000 / 1,610 truncates to 4,472 ms per pixel.
     */
    private long calculateMillisPerPixel() {

        final DisplayMetrics display = getResources().getDisplayMetrics();
        final int viewWidth = display.widthPixels - mChannelLayoutWidth - mChannelLayoutMargin;

        return (HOURS_IN_VIEWPORT_MILLIS / viewWidth);
    }

    /**
     * Content x that recalculateAndRedraw and goLive use as their reference for now: goLive
     * scrolls to it, and adding a third of the width to it picks the time whose event gets focus.
     */
    private int getXPositionStart() {
        final Calendar c = Calendar.getInstance();

        final long now_millis = getCurrentTimeInMillis();

        c.setTimeInMillis(now_millis);

        // one hour before the current time
        final long adjustedCurrentTime = (c.getTimeInMillis() - (TIME_LABEL_SPACING_MILLIS * 2));

        int xStartForCurrentTime = getXFrom(adjustedCurrentTime);

        return xStartForCurrentTime;
    }

    /**
     * Order matters: getTimeFrom needs both the scale and the offset, so they are set before the
     * boundaries.
     */
    private void resetBoundaries() {
        mMillisPerPixel = calculateMillisPerPixel();
        mTimeOffset = calculatedBaseLine();
        mTimeLowerBoundary = getTimeFrom(0);
        mTimeUpperBoundary = getTimeFrom(getWidth());
    }

    /**
     * In view coordinates, not content coordinates: the band below the time bar and right of the
     * channel column, with its bottom at the total height of all rows capped at the view height.
     */
    private Rect calculateProgramsHitArea() {
        mMeasuringRect.top = mTimeBarHeight;
        final int channelsHeight = epgData.getChannelCount() * (mChannelLayoutHeight + mChannelLayoutMargin);
        mMeasuringRect.bottom = (channelsHeight >= getHeight()) ? getHeight() : channelsHeight;
        mMeasuringRect.left = mChannelLayoutWidth;
        mMeasuringRect.right = getWidth();
        return mMeasuringRect;
    }

    /**
     * y is a content coordinate. Only an empty guide yields −1; otherwise integer division maps y
     * to a row, e.g. y 300 with bar 60, margin 10 and row 100 gives (300 − 60 + 10) / 110 = 2.
     */
    private int getChannelPosition(final int y) {
        final int channelPosition = (y - mTimeBarHeight + mChannelLayoutMargin) / (mChannelLayoutHeight + mChannelLayoutMargin);
        if (epgData.getChannelCount() == 0) {
            return -1;
        }
        return channelPosition;
    }

    /**
     * Same calendar day in the default time zone with the clock set to primeTimeHour:00:00.000, so
     * 14:35 with hour 20 gives 20:00 that day.
     */
    public long primeTimeOfDay(long time, int primeTimeHour) {
        Calendar c = Calendar.getInstance();
        c.setTime(new Date(time));
        c.set(Calendar.HOUR_OF_DAY, primeTimeHour);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /**
     * With a selection, searches the selected channel with no retries; without one, takes channel
     * 0's event at that time, or its last event when none covers it.
     */
    public EPGEvent getPrimeTimeEvent(long day, int primeTimeHour) {
        final long primeTimeStartOfDay = primeTimeOfDay(day, primeTimeHour);
        if (selectedEvent != null) {

            return getProgramAtTime(selectedEvent.getChannel().getChannelID(), primeTimeStartOfDay, 0, SCROLL_DIRECTION_LEFT);
        } else {
            return epgData.getEvent(0, getProgramPosition(0, primeTimeStartOfDay));

        }
    }

    /**
     * Index of the first event covering atTime, ends inclusive, so at a shared boundary the
     * earlier event wins. When none covers it the last index is returned, which is −1 for an empty
     * list; a null list gives 0.
     */
    private int getProgramPosition(final int channelID, final long atTime) {
        List<EPGEvent> contentList = epgData.getEvents(channelID);
        if(contentList != null) {
            for (int i = 0; i < contentList.size(); i++) {
                EPGEvent epgEvent = contentList.get(i);
                if (epgEvent.getStart() <= atTime && epgEvent.getEnd() >= atTime) {
                    return i;
                }
            }
        }
        if (epgData.getEvents(channelID) != null) {
            return epgData.getEvents(channelID).size() - 1;
        }
        return 0;
    }

    /**
     * The match test reduces to end >= atTime, so this returns the first event that covers atTime
     * or starts after it. When selectedEvent.isCurrent() is true and the move is vertical, the
     * target channel's event at the getXPositionStart reference time is returned instead.
     */
    private EPGEvent getProgramAtTime(final int channelAtPosition, final long atTime, final int tries, final int direction) {
        List<EPGEvent> programList = epgData.getEvents(channelAtPosition);



        if(programList != null) {
            final int count = programList.size();
            for (int i = 0; i < count; i++) {
                EPGEvent p = programList.get(i);
                if ((p.getStart() <= atTime && p.getEnd() >= atTime) ||
                        (p.getStart() > atTime && p.getEnd() >= atTime)) {
                    if (selectedEvent.isCurrent() && (direction == SCROLL_DIRECTION_DOWN || direction == SCROLL_DIRECTION_UP)) {
                        return epgData.getEvent(channelAtPosition, getProgramPosition(channelAtPosition, getTimeFrom(getXPositionStart() + getWidth() / 3)));
                    }
                    return p;
                }
            }
            // With no match and tries left, the search repeats: right and left shift atTime by
            // thirty minutes, down moves to the next channel, and up on a selection that is not
            // current moves to the previous channel. Each retry spends one try, so two tries allow
            // at most three scans, and null comes back when they run out.
            if (tries > 0) {
                if (direction == SCROLL_DIRECTION_RIGHT) {
                    return getProgramAtTime(channelAtPosition, atTime + (TIME_LABEL_SPACING_MILLIS), tries - 1, direction);
                } else if (direction == SCROLL_DIRECTION_LEFT) {
                    return getProgramAtTime(channelAtPosition, atTime - (TIME_LABEL_SPACING_MILLIS), tries - 1, direction);
                } else if (direction == SCROLL_DIRECTION_DOWN) {

                    if (selectedEvent.isCurrent()) {
                        return epgData.getEvent(channelAtPosition + 1, getProgramPosition(channelAtPosition + 1, getTimeFrom(getXPositionStart() + getWidth() / 3)));
                    }
                    return getProgramAtTime(channelAtPosition + 1, atTime, tries - 1, direction);
                } else if (direction == SCROLL_DIRECTION_UP && selectedEvent.isCurrent()) {
                    return getProgramAtTime(channelAtPosition + 1, getCurrentTimeInMillis(), tries - 1, direction);
                }
                return getProgramAtTime(channelAtPosition - 1, atTime, tries - 1, direction);
            }
        }
        return null;
    }

    /**
     * Wall clock in milliseconds, used by the constructor, getXPositionStart and the up-direction
     * retry.
     */
    private long getCurrentTimeInMillis(){
        return System.currentTimeMillis();
    }


    public void setEPGClickListener(final EPGClickListener listener) {
        mClickListener = listener;
    }

    /**
     * Receives upReached when the up key is pressed on the first channel.
     */
    public void setEPGCallBack(KeyClickStateListener listener){
        this.keyClickStateListener = listener;
    }

    /**
     * New data is merged into what is already held rather than replacing it; nothing is
     * recalculated or redrawn here, so callers follow with recalculateAndRedraw or goLive to get
     * scroll limits and a selection.
     */
    public void setEPGData(final EPGDatas epgData) {
        this.epgData = mergeEPGData(this.epgData, epgData);
    }

    /**
     * For each incoming channel, finds or creates the matching channel in the held data, adds the
     * new events, sorts the combined list with the events' own ordering, and re-adds them with
     * fresh previous and next links. An exception ends the merge and returns the held data as it
     * stands, including channels already merged.
     */
    private EPGDatas mergeEPGData(EPGDatas oldData, final EPGDatas newData) {
        try {
            if (oldData == null) {
                final LinkedHashMap<EPGChannels, List<EPGEvent>> channels = Maps.newLinkedHashMap();
                oldData = new EPGDataImplCustom(channels);
            }
            if (newData != null) {

                int channelCount = newData.getChannelCount();
                for (int i = 0; i < channelCount; i++) {

                    EPGChannels epgChannels1 = newData.getChannel(i);
                    EPGChannels epgChannels = oldData.getOrCreateChannel(epgChannels1);
                    epgChannels.addToOldEvents(epgChannels1.getEvents());
                    List<EPGEvent> cons = Lists.newArrayList();
                    cons.addAll(epgChannels.getEvents());
                    Collections.sort(cons);
                    epgChannels.clearEvents();

                    // Reset for each channel, so the first event of a channel has no previous link
                    // and links never cross channels.
                    prevEvent = null;
                    int count = cons.size();
                    for (int j = 0; j < count; j++) {
                        EPGEvent epgEvent = cons.get(j);
                        epgEvent.setPreviousEvent(prevEvent);
                        // Cleared first so the last event of the channel ends with no next link,
                        // even if it had one before.
                        epgEvent.setNextEvent(null);
                        if (prevEvent != null) {
                            prevEvent.setNextEvent(epgEvent);
                        }

                        prevEvent = epgEvent;
                        // Every event is re-added to its channel.
                        epgChannels.addEvent(epgEvent);
                    }
                }
            }
            return oldData;
        } catch (Exception e) {
            return oldData;
        }
    }

    /**
     * Turns touch gestures into event clicks and into scrolling held within mMaxHorizontalScroll
     * and mMaxVerticalScroll.
     */
    private final class OnGestureListener extends GestureDetector.SimpleOnGestureListener {
        /**
         * Channel comes from content y, time from the tap's x.
         */
        @Override
        public boolean onSingleTapUp(final MotionEvent e) {
            final int x = (int) e.getX();
            final int y = (int) e.getY();
            final int position = getChannelPosition(getScrollY() + y);
            // The hit area is in view coordinates, so the raw tap position is tested; taps on the
            // time bar or the logos, or with no listener set, do nothing.
            if (position != -1 && mClickListener != null && calculateProgramsHitArea().contains(x, y)) {
                // Subtracting the column width compensates for the column offset getXFrom adds, so
                // the time is the one drawn at the tap give or take two margins. A programPosition
                // of −1 occurs only when the row's list is empty.
                int programPosition = getProgramPosition(position, getTimeFrom(getScrollX() + x - calculateProgramsHitArea().left));
                if (programPosition != -1) {
                    mClickListener.onEventClicked(position, programPosition, epgData.getChannel(position).getChannel_id(), epgData.getEvent(position, programPosition), epgData);
                }
            }
            return true;
        }

        @Override
        public boolean onScroll(final MotionEvent e1, final MotionEvent e2, float distanceX, float distanceY) {
            // Deltas are truncated to whole pixels and clamped so the scroll stays between 0 and
            // the limits; e.g. scrollX 50 with distanceX −80 becomes −50 and stops at 0.
            int dX = (int) distanceX;
            int dY = (int) distanceY;
            final int scrollX = getScrollX();
            final int scrollY = getScrollY();
            if (scrollX + dX < 0) {
                dX = 0 - scrollX;
            }
            if (scrollY + dY < 0) {
                dY = 0 - scrollY;
            }
            if (scrollX + dX > mMaxHorizontalScroll) {
                dX = mMaxHorizontalScroll - scrollX;
            }
            if (scrollY + dY > mMaxVerticalScroll) {
                dY = mMaxVerticalScroll - scrollY;
            }
            scrollBy(dX, dY);
            return true;
        }

        @Override
        public boolean onFling(final MotionEvent e1, final MotionEvent e2, final float velocityX, final float velocityY) {
            // Velocities are negated because dragging content left makes scroll x grow; onDraw
            // pulls each new position from the scroller.
            mScroller.fling(getScrollX(), getScrollY(), -(int) velocityX, -(int) velocityY, 0, mMaxHorizontalScroll, 0, mMaxVerticalScroll);
            return true;
        }

        @Override
        public boolean onDown(final MotionEvent e) {
            // A touch during a fling stops it; true is returned either way so the detector goes on
            // to report scrolls and taps.
            if (!mScroller.isFinished()) {
                mScroller.forceFinished(true);
                return true;
            }
            return true;
        }
    }

    public EPGEvent getSelectedEvent() {
        return selectedEvent;
    }

    /**
     * Recomputes scale, baseline and scroll limits, then focuses the given event or, failing that,
     * channel 0's event at a reference time, then channel 1's. The reference is
     * getTimeFrom(getXPositionStart() + width / 3): with a 300 px column, 10 px margins, a 1920 px
     * view and 4,472 ms per pixel it is now − 60 min + (320 + 640) × 4,472 ms, about eleven and a
     * half minutes after now.
     */
    public void recalculateAndRedraw( EPGEvent selectedEvent, boolean justFocus) {
        if (epgData == null || !epgData.hasData()) {
            return;
        }
        goLiveShouldClick = false;
        goLiveActive = false;

        resetBoundaries();
        // The scale is set by resetBoundaries before calculateMaxHorizontalScroll divides by it.
        calculateMaxVerticalScroll();
        calculateMaxHorizontalScroll();
        if (selectedEvent != null) {
            selectEvent( selectedEvent, justFocus);
        } else {
            EPGEvent event_ = epgData.getEvent(0, getProgramPosition(0, getTimeFrom(getXPositionStart() + getWidth() / 3)));
            if (event_ != null) {
                selectEvent(event_, justFocus);
            } else {
                event_ = epgData.getEvent(1, getProgramPosition(1, getTimeFrom(getXPositionStart() + getWidth() / 3)));
                if(event_ != null) {
                    selectEvent( event_, justFocus);
                }
            }
        }
    }

    /**
     * Like recalculateAndRedraw, but keeps the selected channel when there is one and always
     * targets the reference time. It then scrolls so that getXPositionStart becomes the scroll x,
     * over 600 ms when justFocus is true and on the next frame otherwise.
     */
    public void goLive( boolean justFocus) {

        if (epgData == null || !epgData.hasData()) {
            return;
        }

        resetBoundaries();
        calculateMaxVerticalScroll();
        calculateMaxHorizontalScroll();

        if (this.selectedEvent != null) {
            EPGEvent event_ = epgData.getEvent(selectedEvent.getChannel().getChannelID(), getProgramPosition(selectedEvent.getChannel().getChannelID(), getTimeFrom(getXPositionStart() + getWidth() / 3)));
            if (event_ != null) {
                selectEvent(event_, justFocus);
            }
        } else {
            EPGEvent event_ = epgData.getEvent(0, getProgramPosition(0, getTimeFrom(getXPositionStart() + getWidth() / 3)));
            if (event_ != null) {
                selectEvent( event_, justFocus);
            } else {
                event_ = epgData.getEvent(1, getProgramPosition(1, getTimeFrom(getXPositionStart() + getWidth() / 3)));
                if(event_ != null) {
                    selectEvent( event_, justFocus);
                }
            }
        }
        // This startScroll replaces the one optimizeVisibility may have begun inside selectEvent,
        // so only this horizontal move runs and the vertical scroll stays where it is.
        mScroller.startScroll(getScrollX(), getScrollY(), getXPositionStart() - getScrollX(), 0, justFocus?600:0 );
    }

    /**
     * The caller clears this once a data request finishes, so paging can be checked again.
     */
    public void setEPGRequested(boolean isRequested) {
        this.isEPGRequested = isRequested;
    }

    /**
     * Each branch gathers the original IDs of a range of rows into a comma-separated string and
     * sets isEPGRequested, which keeps onKeyUp from calling this again until the caller clears it
     * with setEPGRequested. The down branch does this only when a next channel exists and has no
     * event from the midpoint of the selection's visible part within two retries.
     */
    private void checkIfpagingRequired(EPGEvent selectedEvent, int direction) {
        if (direction == SCROLL_DIRECTION_DOWN) {
            if (this.selectedEvent.getChannel().getNextChannel() != null) {
                long time = (Math.max(mTimeLowerBoundary, this.selectedEvent.getStart()) + Math.min(mTimeUpperBoundary, this.selectedEvent.getEnd())) / 2;
                EPGEvent nextEvent = getProgramAtTime(this.selectedEvent.getChannel().getNextChannel().getChannelID(), time, 2, direction);
                if (nextEvent == null) {

                    String channelIDList = "";
                    for (int i = selectedEvent.getChannel().getChannelID() ; i <= getLastVisibleChannelPosition(); i++) {
                        if (epgData.getChannel(i) != null) {
                            channelIDList = channelIDList.concat(epgData.getChannel(i).getChannelOriginalID() + ",");
                        }
                    }
                    isEPGRequested = true;
                }
            }
        } else if (direction == SCROLL_DIRECTION_LEFT) {
            String channelIDList = "";
            for (int i = getFirstVisibleChannelPosition(); i <= getLastVisibleChannelPosition(); i++) {
                if (epgData.getChannel(i) != null)
                    channelIDList = channelIDList.concat(epgData.getChannel(i).getChannelOriginalID() + ",");
            }
            isEPGRequested = true;
        } else if (direction == SCROLL_DIRECTION_RIGHT) {
            String channelIDList = "";
            for (int i = getFirstVisibleChannelPosition(); i <= getLastVisibleChannelPosition(); i++) {
                if (epgData.getChannel(i) != null) {
                    channelIDList = channelIDList.concat(epgData.getChannel(i).getChannelOriginalID() + ",");
                }
            }
            isEPGRequested = true;
        }
    }

    /**
     * invalidate repaints; requestLayout also runs measure and the empty onLayout.
     */
    public void redraw() {
        invalidate();
        requestLayout();
    }

    /**
     * Drops logos and pending loads, row positions, the data and the selection, so the next
     * setEPGData starts a fresh merge.
     */
    public void  clearEPGImageCache() {
        if(mChannelImageCache != null) {
            mChannelImageCache.clear();
        }
        if(mChannelImageTargetCache != null) {
            mChannelImageTargetCache.clear();
        }
        channelMap.clear();
        epgData = null;
        selectedEvent = null;
    }

    /**
     * Moves the selected flag from the old event to the new one, then scrolls the new event into
     * view and redraws. The event has to be non-null because optimizeVisibility reads its channel.
     */
    public void selectEvent( EPGEvent event, boolean animate) {

        if(this.selectedEvent != null) {
            this.selectedEvent.selected = false;
        }
        if(event != null) {
            event.selected = true;
        }
        this.selectedEvent = event;
        optimizeVisibility(selectedEvent, animate,selectedEvent.getChannel().getChannelID() );
        redraw();
    }

    /**
     * Boundaries are refreshed first because the up and down handlers take the midpoint of the
     * selection's visible part from them. Keys do nothing here without a selection.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        mTimeLowerBoundary = getTimeFrom(getScrollX());
        mTimeUpperBoundary = getTimeFrom(getScrollX() + getWidth());

        if (selectedEvent != null) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_ENTER:
                    if (goLiveActive && goLiveShouldClick) {
                        return true;
                    }
                    // The listener gets the row, the event ID cast to int as the program position,
                    // the channel's ID, the event and the data; exceptions from the call,
                    // including one from a missing listener, are swallowed.
                    if (selectedEvent.selected) {
                        try {
                            mClickListener.onEventClicked(selectedEvent.getChannel().getChannelID(), (int) selectedEvent.getId(), selectedEvent.getChannel().getChannel_id(), this.selectedEvent, epgData);
                        }catch(Exception e){
                        }
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    // Searches the same channel from one millisecond after the selection ends, so
                    // the first event ending after that point is taken. With no result, paging is
                    // checked unless a request is already outstanding, and the key is consumed
                    // without a redraw.
                    EPGEvent nextEvent = getProgramAtTime(selectedEvent.getChannel().getChannelID(), selectedEvent.getEnd() + 1, 2, SCROLL_DIRECTION_RIGHT);
                    if (nextEvent == null) {
                        if(!isEPGRequested) {
                           checkIfpagingRequired(selectedEvent, SCROLL_DIRECTION_RIGHT);
                        }
                        return true;
                    }

                    // The found event becomes the selection's next link, then focus moves onto it
                    // and the listener receives the new start and ID.
                    selectedEvent.setNextEvent(nextEvent);
                    if (selectedEvent.getNextEvent() != null) {
                        selectedEvent.selected = false;
                        selectedEvent = selectedEvent.getNextEvent();
                        selectedEvent.selected = true;
                        optimizeVisibility(selectedEvent, true, selectedEvent.getChannel().getChannelID());
                        try {
                            if (mClickListener != null) {
                                mClickListener.onEventSelected(selectedEvent.getStart(), selectedEvent.getId());
                            }
                        }catch(Exception e){
                        }
                    } else {
                        if(!isEPGRequested) {
                            checkIfpagingRequired(selectedEvent, SCROLL_DIRECTION_RIGHT);
                        }
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    // Searches from one millisecond before the selection starts; when the previous
                    // event ends where the selection starts, it is the first event ending at or
                    // after that point.
                    EPGEvent prevEvent = getProgramAtTime(selectedEvent.getChannel().getChannelID(), selectedEvent.getStart() - 1, 2, SCROLL_DIRECTION_LEFT);
                    if (prevEvent == null) {
                        if(!isEPGRequested) {
                            checkIfpagingRequired(selectedEvent, SCROLL_DIRECTION_LEFT);
                        }
                        return true;
                    }

                    selectedEvent.setPreviousEvent(prevEvent);
                    if (selectedEvent.getPreviousEvent() != null) {
                        // When there is a gap before the selection, the search returns the
                        // selection itself, the start difference is 0, and paging is checked
                        // instead of moving.
                        if (selectedEvent.getStart() - selectedEvent.getPreviousEvent().getStart() <= 0 && !isEPGRequested) {
                            checkIfpagingRequired(selectedEvent, SCROLL_DIRECTION_LEFT);
                        } else {
                            selectedEvent.selected = false;
                            selectedEvent = selectedEvent.getPreviousEvent();
                            selectedEvent.selected = true;
                            optimizeVisibility(selectedEvent, true, selectedEvent.getChannel().getChannelID());
                            if (mClickListener != null) {
                                mClickListener.onEventSelected(selectedEvent.getStart(), selectedEvent.getId());
                            }
                        }
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_UP:
                    EPGChannels channel = selectedEvent.getChannel();
                    if (channel.getPreviousChannel() != null) {
                        // Midpoint of the part of the selection that is on screen: with the
                        // viewport from 10:00 to 12:00 and a 9:00–10:30 event this is (10:00 +
                        // 10:30) / 2 = 10:15.
                        long time = (Math.max(mTimeLowerBoundary, selectedEvent.getStart()) + Math.min(mTimeUpperBoundary, selectedEvent.getEnd())) / 2;
                        EPGEvent epgEvent = getProgramAtTime(channel.getPreviousChannel().getChannelID(), time, 3, SCROLL_DIRECTION_UP);
                        if ( epgEvent != null) {
                            this.selectedEvent.selected = false;
                            this.selectedEvent = epgEvent;
                            this.selectedEvent.selected = true;

                        }
                        // Scrolls vertically by a fixed offset from the stored row centre, but
                        // only when that row has a channelMap entry and its ID lies within the
                        // range checked here.
                        int channelID = channel.getChannelID();
                        if(channelMap.get(channelID) != null && channelID >= 2 ) {
                            if(channelID < epgData.getChannelCount() - 4) {
                                scrollTo(getScrollX(), channelMap.get(channelID) - 270);
                            }
                        }

                        // Events of at least 1.8 hours (6,480,000 ms), and events for which
                        // isCurrent() is true, get another optimizeVisibility pass.
                        if ((this.selectedEvent.getEnd() - this.selectedEvent.getStart()) >= 1000 * 60 * 60 * 1.8) {
                            optimizeVisibility(selectedEvent, false, channelID);
                        }
                        if(this.selectedEvent.isCurrent()) {
                            optimizeVisibility(selectedEvent, false, channelID);
                        }
                    } else {
                        // At the first channel the selection loses its highlight, and
                        // keyClickStateListener receives upReached with that event.
                        selectedEvent.selected = false;
                        redraw();
                        if (keyClickStateListener != null) {
                            keyClickStateListener.upReached(selectedEvent);
                        }
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    EPGChannels epgChannels = selectedEvent.getChannel();
                    if (epgChannels.getNextChannel() != null) {
                        long time = (Math.max(mTimeLowerBoundary, selectedEvent.getStart()) + Math.min(mTimeUpperBoundary, selectedEvent.getEnd())) / 2;
                        // Same midpoint search on the next channel with three tries;
                        // getProgramAtTime moves on to later channels for the down direction.
                        EPGEvent currentEvent = getProgramAtTime(epgChannels.getNextChannel().getChannelID(), time, 3, SCROLL_DIRECTION_DOWN);
                        if (currentEvent != null) {
                            this.selectedEvent.selected = false;
                            this.selectedEvent = currentEvent;
                            this.selectedEvent.selected = true;
                            int channelID = epgChannels.getChannelID();
                            if(channelMap.get(channelID) != null && channelMap.get(channelID) > 280){
                                if(channelID < epgData.getChannelCount() - 1 ) {
                                    scrollTo(getScrollX(), channelMap.get(channelID) - 350);
                                }
                            }
                        }

                        if ((this.selectedEvent.getEnd() - this.selectedEvent.getStart()) >= 1000 * 60 * 60 * 1.8) {
                            optimizeVisibility(selectedEvent, false, selectedEvent.getChannel().getChannelID());

                        }

                        if(this.selectedEvent.isCurrent()) {
                            optimizeVisibility(selectedEvent, false, selectedEvent.getChannel().getChannelID());
                        }

                    } else {
                        // At the last channel, one request for more data goes to the listener,
                        // guarded by isPagingLoading and isPagingNext; the caller resets them
                        // through the setters, and exceptions from the listener are swallowed.
                        if(!isPagingLoading && isPagingNext) {
                            isPagingLoading = true;
                            isEPGRequested = true;
                            try {
                                if (mClickListener != null) {
                                    mClickListener.newDataRequested("",  selectedEvent.getStart(), selectedEvent.getChannel(), true);
                                }
                            }catch(Exception e){
                            }
                        }
                    }
                    break;
            }
            // Every handled key with a selection ends with a redraw, except the early returns
            // above.
            redraw();
        }
        // The superclass handling runs for every key, whether or not it was handled here.
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Computes a scroll delta that brings the event's row and time span into view and starts it
     * with zero duration, so the view lands there on the next frame.
     */
    public void optimizeVisibility(EPGEvent event, boolean animation, int channelID) {
        final int scrollY = getScrollY();
        final int height = getHeight();
        final int visibleBottom = scrollY + height;
        int dX = 0;
        int dY = 0;

        final EPGChannels epgChannels = event.getChannel();
        final int channelPosition = epgChannels.getChannelID();

        // Row top without the leading margin that getTopFrom adds. A row above the viewport is
        // scrolled to just below the time bar; a row below it is scrolled just far enough that its
        // bottom meets the viewport bottom.
        final int eventTop = mTimeBarHeight + channelPosition * (mChannelLayoutHeight + mChannelLayoutMargin);
        final int eventBottom = eventTop + mChannelLayoutHeight;

        if (eventTop < scrollY) {
            dY = eventTop - scrollY - mTimeBarHeight;
        } else if (eventBottom > visibleBottom) {
            dY = eventBottom - visibleBottom;
        }

        // The right boundary here uses only the program area width. An event ending 10 minutes
        // past it gives (600,000 + 200,000) / 4,472 = 178 px, and events longer than 1.8, 2 or 3.3
        // hours have a fixed 500, 700 or 1,000 px taken off that.
        mTimeLowerBoundary = getTimeFrom(getScrollX());
        mTimeUpperBoundary = getTimeFrom(getScrollX() + getProgramAreaWidth());
        if (event.getEnd() > mTimeUpperBoundary) {

            dX = (int) Math.round((((mTimeUpperBoundary - event.getEnd() - mMargin)) * -1) / mMillisPerPixel);

            if ((event.getEnd() - event.getStart()) > 1000 * 60 * 60 * 3.3) {
                dX = dX - 1000;
            } else if ((event.getEnd() - event.getStart()) > 1000 * 60 * 60 * 2) {
                dX = dX - 700;
            } else if ((event.getEnd() - event.getStart()) > 1000 * 60 * 60 * 1.8) {
                dX = dX - 500;
            }
        }

        // The left check uses full-width boundaries, and an earlier start replaces dX with a
        // negative move: five minutes early gives (−300,000 − 200,000) / 4,472, truncated to −111
        // px.
        mTimeLowerBoundary = getTimeFrom(getScrollX());
        mTimeUpperBoundary = getTimeFrom(getScrollX() + getWidth());
        if (event.getStart() < mTimeLowerBoundary) {
            dX = Math.round(((selectedEvent.getStart() - mTimeLowerBoundary) - mMargin) / mMillisPerPixel);
        }

        if (dX != 0 || dY != 0) {
            mScroller.startScroll(getScrollX(), getScrollY(), dX, dY, 0);
        }
    }
}
