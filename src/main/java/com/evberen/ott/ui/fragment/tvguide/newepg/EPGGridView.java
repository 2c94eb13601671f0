/*
 * Draws a scrollable TV program guide on a canvas: a time-label bar across the top, a channel
 * column on the left, one row of events per channel placed by time, and a "Live" line at the
 * current time. Channels and events come from an EpgAdapter. The view keeps a horizontal time
 * window (mTimeLowerBoundary to mTimeUpperBoundary) and a vertical window (mFirstPosOffset,
 * mProgramCount, mOffsetY), and onDraw reads both. Key presses pass through EpgKeyListener into
 * setColumnSelection or setRowSelection, which funnel into setSelection to clamp the choice, move
 * both windows and redraw. Rows appear only after initAdapter runs with a measured height, through
 * setAdapter or onSizeChanged.
 */
package com.evberen.ott.ui.fragment.tvguide.newepg;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.Xfermode;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.common.collect.Maps;
import com.evberen.ott.R;
import com.evberen.ott.ui.fragment.tvguide.misc.EPGUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class EPGGridView extends View {
    private static final int SANS = 1;
    private static final int SERIF = 2;
    private static final int MONOSPACE = 3;
    private static final int ONE_MIN_MILLIS = 60 * 1000;
    private static final int ONE_HOUR_MILLIS = 60 * 60 * 1000;
    /**
     * Subtracted from the aligned current time in initAdapter, so the live moment sits about 90
     * minutes into the default 150-minute window.
     */
    private static final int NINGTY_MIN_MILLIS = 90 * 60 * 1000;
    /**
     * One day in milliseconds; performDayScroll moves its target time by this amount forward or
     * back. The value 86,400,000 still fits in an int.
     */
    private static final int DAY_SCROLL_OFFSET_MILLIS = 24 * 60 * 60 * 1000;
    /**
     * Default visible span and label step; their quotient, 150 / 30 = 5, is the number of labels
     * drawTimeBar writes.
     */
    private static final int DEFAULT_TIME_LABEL_VIEWPORT_MILLIS = 150 * ONE_MIN_MILLIS;
    private static final int DEFAULT_TIME_LABEL_SPACING_MILLIS = 30 * ONE_MIN_MILLIS;

    /**
     * Appended to titles cut by breakText in drawEventWithBorder; its measured width is reserved
     * before cutting a title clipped at the window edge.
     */
    private static final String FILL_STRING = "...";

    private static final int TIME_SCALE = 1000;

    private static final String DEFAULT_TIME_12_FORMAT = "hh:mm a";
    private static final String DEFAULT_TIME_24_FORMAT = "HH:mm";
    private static final String FULL_DATE_FORMAT = "EE, MMM dd, " + DEFAULT_TIME_12_FORMAT;
    private static final String DEFAULT_DATE_FORMAT = "EE, MMM dd";

    /**
     * Visible time window in epoch milliseconds. getXFrom maps the lower boundary to the left edge
     * of the event area, and wherever the upper boundary is set it is kept at lower plus
     * mTimeLabelViewport.
     */
    private long mTimeLowerBoundary;
    private long mTimeUpperBoundary;
    /**
     * Earliest start and latest end seen across events; drawEvents widens them as it draws, and
     * they replace missing (non-positive) event times.
     */
    private long mMinStartTimeMillis;
    private long mMaxEndTimeMillis;
    /**
     * Milliseconds shown by one pixel of the event area, computed by calculateMillisPerPixel once
     * the width is known.
     */
    private long mMillisPerPixel;
    /**
     * Time the window was last anchored to; initAdapter aligns it down to a label step to get the
     * lower boundary.
     */
    private long mTimeOffset;

    private final SimpleDateFormat mTime12Format = new SimpleDateFormat(DEFAULT_TIME_12_FORMAT, Locale.getDefault());
    private final SimpleDateFormat mTime24Format = new SimpleDateFormat(DEFAULT_TIME_24_FORMAT, Locale.getDefault());
    private final SimpleDateFormat mFullDateTimeFormat = new SimpleDateFormat(FULL_DATE_FORMAT, Locale.getDefault());
    private EpgAdapter mAdapter;

    private OnEpgItemSelectedListener mOnItemSelectedListener;
    private OnEpgItemClickListener mOnItemClickListener;
    private OnEpgItemVisibleChangeListener mOnItemVisibleChangeListener;

    /**
     * Number of channel rows drawn at once; initAdapter caps it at the adapter's channel count.
     */
    private int mProgramCount;
    //GridView Rendering attributes
    private final Paint mPaint;
    private final Paint mStrokePaint;
    private final Rect mDrawingRect;
    private final Rect mClipRect;
    private final Rect mMeasuringRect;
    private int default_poster;
    private int mTextSize;
    private int mEventLineColor;
    private int mItemTextColor;
    private int mItemTextSelectedColor;
    private int mChannelTextSelectedColor;
    private int mEventTextSelectedColor;
    private int mItemLayoutColor;
    private int mItemLayoutSelectedColor;
    private int mEventSelectedBackground;
    private int mTimeBarLineColor;
    private Bitmap mPlaybackSelectedIcon;
    private Bitmap mPlaybackIcon;
    private Bitmap mRecordIcon;
    private Bitmap mScheduledIcon;
    private Bitmap mLiveIcon;
    private int mTimeBarTextColor;
    private int mTimeBarBackground;
    private int mTimeStartColor, mTimeEndColor;
    private int mTimeBarHeight;
    private int mItemLayoutHeight;
    private int mChannelItemWidth;

    /**
     * Chosen again in drawTimeBar on every frame while isHourSystem is set; otherwise it keeps its
     * last value, which starts as 24-hour.
     */
    private SimpleDateFormat mTimeFormat = mTime24Format;
    private SimpleDateFormat mDateFormat;
    /**
     * When false, neither the selected row's event backgrounds nor the selected event outline is
     * drawn; requestFocus turns it back on.
     */
    boolean showSelection = true;
    private boolean isHourSystem = true, isForce12HoursFormat = false;
    private boolean isShowDotedLineBar = false;
    private boolean mMaintainAspectRatio = false;

    private final int epg_time_go_live_top_margin;
    private final int epg_time_line_top_header_margin;
    private final int epg_time_go_live_bottom_margin;
    private final int mTimeBarHeadHeight;
    private final int mTimeBarHeadWidth;
    private final int mTimeBarHeadTextSize;
    private final int mLiveTextColor;
    private final int mLiveTextSize;
    /**
     * Selected event; getSelectColumn and drawEventWithBorder compare it with adapter events by
     * object identity.
     */
    private EpgEvent mSelectedEvent = null;
    private int mSelectedRow = 0;
    /**
     * Time the selection is anchored to. Up/down moves and notifyDataChange pick the event at this
     * time in the new row, and setSelectTimeLine moves it to the selected event's start.
     */
    private long mSelectedEventTimeLine = 0;
    //scroll is first pos
    private int mFirstPosOffset = 0;
    /**
     * Vertical pixel shift added to every row top; optimizeRowVisibility sets it to bring a partly
     * hidden row into view.
     */
    private int mOffsetY = 0;
    private long mTimeLabelSpacing = DEFAULT_TIME_LABEL_SPACING_MILLIS;
    private long mTimeLabelViewport = DEFAULT_TIME_LABEL_VIEWPORT_MILLIS;
    /**
     * Guide clock. It is set at construction, replaced by setCurrentTimeMillis, and advanced by
     * mRedrawRunnable in fixed steps rather than re-read from the system.
     */
    private long currentTimeMillis = System.currentTimeMillis();
    /**
     * Decoded channel logos keyed by channel name, so channels with the same name share one image.
     */
    private final Map<String, Bitmap> mChannelImageCache;
    /**
     * Pending logo loads keyed by channel name. An entry exists from the request until its bitmap
     * arrives, which keeps a logo from being requested twice.
     */
    private final Map<String, CustomTarget<Bitmap>> mChannelImageTargetCache;
    private boolean showChannelImage = false;
    private final int mTimeBarLineWidth;
    /**
     * Result of the last drawTimeBarLine: whether the current time fell inside the window.
     */
    private boolean shouldDrawTimeLine = false;
    private final int mEventtitleMargin;
    private final int mChannelNameMargin;
    private EpgKeyListener mKeyListener;
    /**
     * Event index chosen by the last performDayScroll, -1 until one happens. While it is
     * non-negative, optimizeColumnVisibility starts the window exactly at a short event's start.
     */
    public int fastScrollIndex = -1;
    public long fastScrollDuration = 0;
    /**
     * Start and end of the first tab; only firstTabEndTime is read, by the left-key handler.
     */
    public long firstTabStartTime = currentTimeMillis;
    public long firstTabEndTime = currentTimeMillis;

    // Advances the clock every 30 seconds and follows the live program when the time line leaves the viewport
    private Runnable mRedrawRunnable = new Runnable() {
        @Override
        public void run() {
            // The guide clock moves by a fixed 30 seconds per tick and is not re-read from the
            // system.
            currentTimeMillis = currentTimeMillis + (30 * 1000);
            // If the live line was on screen at the last draw and the clock has now reached the
            // window's right edge, goLive reselects the event covering the current time and lets
            // setSelection move the window; otherwise a repaint alone moves the line.
            if (shouldDrawTimeLine && currentTimeMillis >= mTimeUpperBoundary) {
                goLive();
                postDelayed(this, 30 * 1000);
            } else {
                redraw();
                postDelayed(this, 30 * 1000);
            }

        }
    };

    private static final int TIME_BAR_LINE_COLOR = 0xFFF93822;
    private static final int TIME_BAR_LINE_WIDTH = 2;
    private static final int EVENT_TITLE_MARGIN = 10;
    private static final int CHANNEL_NAME_MARGIN = 15;
    private static final int STOKE_WIDTH = 2;
    private static final int EVENT_SELECTED_BG_COLOR = 0xFF0085C3;
    private static final int ITEM_LAYOUT_SELECTED_COLOR = 0xFF343434;
    private static final int ITEM_TEXT_COLOR = 0xFF676767;
    private static final int TIME_BAR_TEXT_COLOR = 0xFFD6D6D6;
    private static final int EVENT_LINE_COLOR = 0xFF5A5A5A;
    private static final int ITEM_HEIGHT = 100;
    private static final int ITEM_LAYOUT_COLOR = 0xCC000000;
    private static final int TIME_START_COLOR = 0x1701C0FE;
    private static final int TIME_END_COLOR = 0x3000C0FF;
    private static final int TEXT_SIZE = 27;
    private static final int CHANNEL_ITEM_WIDTH = 220;
    private static final int ITEM_TEXT_SELECTED_COLOR = 0xFFFFFFFF;
    private static final int CHANNEL_LAYOUT_MARGIN = 1;
    private static final int CHANNEL_LAYOUT_PADDING = 1;

    private final Xfermode mTimeBarXferMode = new PorterDuffXfermode(PorterDuff.Mode.SRC);

    /**
     * Inflation constructor; it delegates with no default style attribute.
     */
    public EPGGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EPGGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Use software layer for this view
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        setWillNotDraw(false);
        // Runs before the paints and sizes exist; the width is still zero here, so
        // recalculateAndRedraw computes mMillisPerPixel again after layout.
        resetBoundaries();

        mDrawingRect = new Rect();
        mClipRect = new Rect();
        mMeasuringRect = new Rect();

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(2);

        mStrokePaint = new Paint();
        mStrokePaint.setStyle(Paint.Style.STROKE);
        mStrokePaint.setStrokeWidth(1);

        default_poster = R.drawable.default_poster;

        // Each styled attribute falls back to the matching constant when the XML leaves it out.
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.EPGGridView);
        int playbackSelectedIconResId = ta.getResourceId(R.styleable.EPGGridView_playbackSelectedIcon, R.drawable.lb_ic_actions_right_arrow);
        int playbackIconResId = ta.getResourceId(R.styleable.EPGGridView_playbackIcon, R.drawable.lb_ic_actions_right_arrow);
        int recordIconResId = ta.getResourceId(R.styleable.EPGGridView_recordIcon, R.drawable.ic_rec_recoreded_btn_bg);
        int scheduledIconResId = ta.getResourceId(R.styleable.EPGGridView_scheduleIcon, R.drawable.ic_rec_scheduled_btn_bg);
        int liveIconResId = ta.getResourceId(R.styleable.EPGGridView_liveIcon, R.drawable.lb_ic_actions_right_arrow);
        mTextSize = ta.getDimensionPixelSize(R.styleable.EPGGridView_itemTextSize, TEXT_SIZE);
        mEventLineColor = ta.getColor(R.styleable.EPGGridView_eventLineColor, EVENT_LINE_COLOR);
        mItemTextColor = ta.getColor(R.styleable.EPGGridView_itemTextColor, ITEM_TEXT_COLOR);
        mItemTextSelectedColor = ta.getColor(R.styleable.EPGGridView_itemTextSelectedColor, ITEM_TEXT_SELECTED_COLOR);

        // The channel and event selected text colors default to the general selected text color
        // when they are not given.
        mChannelTextSelectedColor = ta.getColor(R.styleable.EPGGridView_channelTextSelectedColor, mItemTextSelectedColor);
        mEventTextSelectedColor = ta.getColor(R.styleable.EPGGridView_eventTextSelectedColor, mItemTextSelectedColor);
        mItemLayoutColor = ta.getColor(R.styleable.EPGGridView_itemLayoutColor, ITEM_LAYOUT_COLOR);
        mItemLayoutSelectedColor = ta.getColor(R.styleable.EPGGridView_itemLayoutSelectedColor, ITEM_LAYOUT_SELECTED_COLOR);
        mEventSelectedBackground = ta.getColor(R.styleable.EPGGridView_eventSelectedBackground, EVENT_SELECTED_BG_COLOR);
        mTimeBarLineColor = ta.getColor(R.styleable.EPGGridView_timeBarLineColor, TIME_BAR_LINE_COLOR);
        mTimeBarTextColor = ta.getColor(R.styleable.EPGGridView_timeBarTextColor, TIME_BAR_TEXT_COLOR);

        // The default 0 is fully transparent; with the SRC transfer mode used in drawTimeBar, the
        // bar area is cleared rather than drawn over what lies beneath.
        mTimeBarBackground = ta.getColor(R.styleable.EPGGridView_timeBarBackground, 0);
        mTimeStartColor = ta.getColor(R.styleable.EPGGridView_timeSplitLineStartColor, TIME_START_COLOR);
        mTimeEndColor = ta.getColor(R.styleable.EPGGridView_timeSplitLineEndColor, TIME_END_COLOR);

        mTimeBarHeight = ta.getDimensionPixelSize(R.styleable.EPGGridView_timeBarHeight, ITEM_HEIGHT);
        mItemLayoutHeight = ta.getDimensionPixelSize(R.styleable.EPGGridView_itemLayoutHeight, ITEM_HEIGHT);
        mChannelItemWidth = ta.getDimensionPixelSize(R.styleable.EPGGridView_channelItemWidth, CHANNEL_ITEM_WIDTH);

        epg_time_go_live_top_margin = getResources().getDimensionPixelSize(R.dimen.epg_time_go_live_top_margin);
        epg_time_line_top_header_margin = getResources().getDimensionPixelSize(R.dimen.epg_time_line_top_header_margin);
        epg_time_go_live_bottom_margin = getResources().getDimensionPixelSize(R.dimen.epg_time_go_live_bottom_margin);
        mTimeBarHeadHeight = getResources().getDimensionPixelSize(R.dimen.epg_time_bar_head_height);
        mTimeBarHeadWidth = getResources().getDimensionPixelSize(R.dimen.epg_time_bar_head_width);
        mTimeBarHeadTextSize = getResources().getDimensionPixelSize(R.dimen.epg_time_bar_head_text_size);
        mLiveTextColor = getResources().getColor(R.color.tv_guide_tab_go_live_text_color);
        mLiveTextSize = getResources().getDimensionPixelSize(R.dimen.tvguide_nowlive_text_size);
        mChannelImageCache = Maps.newHashMap();
        mChannelImageTargetCache = Maps.newHashMap();

        // A null or empty pattern falls back to the default date pattern inside setDateFormat.
        setDateFormat(ta.getString(R.styleable.EPGGridView_dateFormat));
        isHourSystem = ta.getBoolean(R.styleable.EPGGridView_hourSystem, isHourSystem);
        Typeface typeface;
        // Maps the android:typeface enum values 1 to 3; any other value leaves the default
        // typeface.
        switch (ta.getInt(R.styleable.EPGGridView_android_typeface, -1)) {
            case SANS:
                typeface = Typeface.SANS_SERIF;
                break;
            case SERIF:
                typeface = Typeface.SERIF;
                break;
            case MONOSPACE:
                typeface = Typeface.MONOSPACE;
                break;
            default:
                typeface = null;
        }
        setTypeface(typeface);

        // The icon ids were read above, so the array can be recycled before the bitmaps are
        // decoded.
        ta.recycle();

        setPlaybackSelectedIcon(playbackSelectedIconResId);
        setPlaybackIcon(playbackIconResId);
        setRecordIcon(recordIconResId);
        setScheduleIcon(scheduledIconResId);
        setLiveIcon(liveIconResId);

        mTimeBarLineWidth = TIME_BAR_LINE_WIDTH;
        mEventtitleMargin = EVENT_TITLE_MARGIN;
        mChannelNameMargin = CHANNEL_NAME_MARGIN;
        // Installs the internal key listener. The overridden setOnKeyListener sees the same
        // instance and only registers it with the View.
        mKeyListener = new EpgKeyListener();
        setOnKeyListener(mKeyListener);

        // Anchors the selection time and the time window to the current clock.
        initVariable();
    }

    /**
     * Resets the selection to the first row with no event and clears the vertical shift. It seeds
     * the min/max edges as one viewport starting now, so drawing has defaults before events widen
     * them.
     */
    private void initVariable() {
        mTimeOffset = currentTimeMillis;
        mSelectedEvent = null;
        mFirstPosOffset = 0;
        mSelectedRow = mFirstPosOffset;
        mOffsetY = 0;
        mSelectedEventTimeLine = currentTimeMillis;
        mMinStartTimeMillis = mSelectedEventTimeLine;
        mMaxEndTimeMillis = mMinStartTimeMillis + mTimeLabelViewport;
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        initAdapter();
    }

    /**
     * Recomputes the time window from mTimeOffset and the visible row count from the measured
     * height. Example with 30-minute spacing and a 150-minute viewport: an offset 17 minutes past
     * a half-hour multiple of the epoch is pulled back 17 minutes, then 90 more, and the window
     * spans 150 minutes from there. With height 1080, a 100-pixel time bar and 100-pixel rows plus
     * a 1-pixel margin, ceil(980 / 101) = 10 rows.
     */
    private void initAdapter() {
        mTimeLowerBoundary = (mTimeOffset - mTimeOffset % mTimeLabelSpacing - NINGTY_MIN_MILLIS);
        mTimeUpperBoundary = mTimeLowerBoundary + mTimeLabelViewport;

        if (mAdapter != null) {
            // Before measurement the height is zero, so this gives zero or a negative count, and
            // no row is drawn or reported until onSizeChanged calls back in.
            mProgramCount = (int) Math.ceil((getMeasuredHeight() - mTimeBarHeight) / (float) (mItemLayoutHeight + CHANNEL_LAYOUT_MARGIN));

            if (mAdapter.getChannelCount() < mProgramCount) {
                mProgramCount = mAdapter.getChannelCount();
            }

            // Keeps the last window full: if fewer rows remain below the top visible row than fit
            // on screen, the window is pulled up.
            if (mFirstPosOffset > (mAdapter.getChannelCount() - mProgramCount)) {
                mFirstPosOffset = mAdapter.getChannelCount() - mProgramCount;
                optimizeRowVisibility(getSelectRow());
            }

            // Reports every row now on screen; setSelection later reports only the rows that enter
            // or leave.
            if (mOnItemVisibleChangeListener != null) {
                for (int i = mFirstPosOffset; i < mFirstPosOffset + mProgramCount; i++) {
                    mOnItemVisibleChangeListener.onEpgItemVisible(i);
                }
            }
        }

        recalculateAndRedraw(mSelectedEvent);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Visible area in scrolled coordinates. The draw helpers reuse and overwrite this same
        // Rect, so each helper must set every edge it reads.
        Rect drawingRect = mDrawingRect;
        drawingRect.left = getScrollX();
        drawingRect.top = getScrollY();
        drawingRect.right = drawingRect.left + getWidth();
        drawingRect.bottom = drawingRect.top + getHeight();

        if (mAdapter != null && mAdapter.getChannelCount() > 0) {
            // A NullPointerException from checkEpgChannel or checkEpgEvent, or any other failure,
            // abandons the grid for this frame, while the time bar and live line below still draw.
            try {
                //Draw all line base on Y axis
                drawLine(canvas, drawingRect);

                //Draw all channel name and channel image
                drawChannelListItems(canvas, drawingRect);

                //Draw all EPG table
                drawEvents(canvas, drawingRect);
            } catch (Exception ex) {
                //If draw not done
            }
        }

        //Draw Time bar
        drawTimeBar(canvas, drawingRect);

        //Draw current time line
        drawTimeBarLine(canvas, drawingRect);
    }

    private void drawTimeBar(Canvas canvas, Rect outRect) {
        // SRC replaces the pixels under the bar with its background instead of blending over
        // events drawn earlier. The mode stays set through drawTimeBarDayIndicator and is cleared
        // at the end.
        mPaint.setXfermode(mTimeBarXferMode);
        outRect.left = getScrollX() + mChannelItemWidth + CHANNEL_LAYOUT_MARGIN;
        outRect.top = getScrollY();
        outRect.right = outRect.left + getWidth();
        outRect.bottom = outRect.top + mTimeBarHeight;
        mClipRect.left = getScrollX() + mChannelItemWidth + CHANNEL_LAYOUT_MARGIN;
        mClipRect.top = getScrollY();
        mClipRect.right = getScrollX() + getWidth();
        mClipRect.bottom = mClipRect.top + mTimeBarHeight;

        // The clip keeps labels from spilling over the channel column on the left.
        canvas.save();
        canvas.clipRect(mClipRect);
        mPaint.setColor(mTimeBarBackground);
        canvas.drawRect(outRect, mPaint);

        mPaint.setColor(mTimeBarTextColor);
        mPaint.setTextSize(mTextSize);

        Long time = mTimeLowerBoundary;

        // Labels are 12-hour unless the system uses 24-hour time and 12-hour is not forced; when
        // isHourSystem is false the previous format is kept.
        if (isHourSystem) {
            mTimeFormat = mTime12Format;
            if (!isForce12HoursFormat && DateFormat.is24HourFormat(getContext())) {
                mTimeFormat = mTime24Format;
            }
        }

        // One label per spacing step from the lower boundary: 150 / 30 gives 5 labels at 0, 30,
        // 60, 90 and 120 minutes. The baseline is the bar's middle plus half the text size, which
        // roughly centers the text.
        for (long i = 0, count = (mTimeLabelViewport / mTimeLabelSpacing); i < count; i++) {
            time = (mTimeLowerBoundary + (i * mTimeLabelSpacing));
            canvas.drawText(mTimeFormat.format(time), getXFrom(time), outRect.top
                    + ((outRect.bottom - outRect.top) / 2 + (mTextSize / 2)), mPaint);
        }
        canvas.restore();

        // Drawn after restore, so the corner cell outside the clip is painted.
        drawTimeBarDayIndicator(canvas, outRect);

        mPaint.setXfermode(null);
    }


    /**
     * Fills the corner cell above the channel column and centers the date of the window's lower
     * boundary in it. Text alignment goes back to LEFT because the other text drawing relies on
     * left-aligned x positions.
     */
    private void drawTimeBarDayIndicator(Canvas canvas, Rect outRect) {
        outRect.left = getScrollX();
        outRect.top = getScrollY();
        outRect.right = outRect.left + mChannelItemWidth;
        outRect.bottom = outRect.top + mTimeBarHeight;

        mPaint.setColor(mTimeBarBackground);
        canvas.drawRect(outRect, mPaint);

        mPaint.setColor(mTimeBarTextColor);
        mPaint.setTextSize(mTextSize);
        mPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(mDateFormat.format(mTimeLowerBoundary), outRect.left + (outRect.right - outRect.left) / 2, outRect.top
                + ((outRect.bottom - outRect.top) / 2 + (mTextSize / 2)), mPaint);
        mPaint.setTextAlign(Paint.Align.LEFT);
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }

    /**
     * Draws the top edge of each visible row across the full width, starting at outRect.left (the
     * scroll x set in onDraw). It then draws one vertical line separating channels from events
     * down the full channel height.
     */
    private void drawLine(Canvas canvas, Rect outRect) {
        mPaint.setColor(mEventLineColor);
        // Draw horizontal lines
        for (int i = 0; i < mProgramCount; i++) {
            outRect.top = getTopFrom(i);
            outRect.right = outRect.left + getWidth();
            canvas.drawLine(outRect.left, outRect.top, outRect.right, outRect.top, mPaint);
        }
        // Draw vertical separator
        canvas.drawLine(
                getScrollX() + mChannelItemWidth,
                getScrollY() + mTimeBarHeight,
                getScrollX() + mChannelItemWidth,
                getScrollY() + mTimeBarHeight + getChannelsHeight(),
                mPaint);
    }

    /**
     * Height of all channels without the 1-pixel row margins, or the view height when there are
     * none; used for the separator and for the live line's length.
     */
    private int getChannelsHeight() {
        if (mAdapter != null && mAdapter.getChannelCount() > 0) {
            return mAdapter.getChannelCount() * mItemLayoutHeight;
        }
        return getHeight();
    }

    /**
     * Must run after drawTimeBar: it reads outRect.bottom, which drawTimeBarDayIndicator left at
     * the bottom of the time bar, to start the line half a head-text-size above the bar's lower
     * edge. It also records whether the current time is inside the window, which the redraw
     * runnable and isGoliveVisible read.
     */
    private void drawTimeBarLine(Canvas canvas, Rect outRect) {
        final long selectedTime = currentTimeMillis;

        if (shouldDrawTimeLine(selectedTime)) {
            shouldDrawTimeLine = true;
            outRect.left = getXFrom(selectedTime);
            outRect.top = outRect.bottom - (mTimeBarHeadTextSize / 2);
            outRect.right = outRect.left + mTimeBarLineWidth;
            outRect.bottom = outRect.top + getChannelsHeight();
            mPaint.setColor(mTimeBarLineColor);
            // The dotted variant builds a new Paint on every frame, with 5-pixel dashes and gaps.
            if (isShowDotedLineBar) {
                Paint mPaintLine = new Paint();
                mPaintLine.setStrokeWidth(1.1f);
                mPaintLine.setColor(mTimeBarLineColor);
                mPaintLine.setStyle(Paint.Style.FILL_AND_STROKE);
                mPaintLine.setStrokeCap(Paint.Cap.ROUND);
                mPaintLine.setPathEffect(new DashPathEffect(
                        new float[]{5, 5},
                        -4.5f));
                canvas.drawRect(outRect, mPaintLine);
            } else {
                canvas.drawRect(outRect, mPaint);
            }
            drawTimeLineHead(canvas, outRect, currentTimeMillis);

        } else {
            shouldDrawTimeLine = false;
        }
    }

    /**
     * Places a rounded label box over the top of the live line, inside the time bar, using
     * resource margins plus fixed pixel corrections, and writes "Live" centered in it. The box is
     * filled with mPaint while it still holds the line color set by the caller, so this call must
     * follow that setColor.
     */
    private void drawTimeLineHead(Canvas canvas, Rect outRect, long selectedTime) {
        outRect.left = getXFrom(selectedTime) - mTimeBarHeadWidth / 2 + epg_time_go_live_top_margin + 43;
        outRect.bottom = getScrollY() + mTimeBarHeight - epg_time_go_live_bottom_margin + 35;
        outRect.top = outRect.bottom - mTimeBarHeadHeight - (mTimeBarHeadTextSize / 2) - (epg_time_line_top_header_margin) + 10;
        outRect.right = outRect.left + mTimeBarHeadWidth - epg_time_go_live_top_margin - 115;

        canvas.drawRoundRect(outRect.left, outRect.top, outRect.right, outRect.bottom, 3, 3, mPaint);

        mPaint.setColor(mLiveTextColor);
        mPaint.setTextSize(mLiveTextSize);
        mPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText("Live", outRect.left + (outRect.right - outRect.left) / 2,
                outRect.top - 3 + ((outRect.bottom - outRect.top) / 2 + (mTimeBarHeadTextSize / 2)), mPaint);
        mPaint.setTextAlign(Paint.Align.LEFT);
    }

    /**
     * Chooses logo or text rendering for every visible row; both take the row index relative to
     * mFirstPosOffset.
     */
    private void drawChannelListItems(Canvas canvas, Rect drawingRect) {
        mMeasuringRect.left = getScrollX();
        mMeasuringRect.top = getScrollY();
        mMeasuringRect.right = drawingRect.left + mChannelItemWidth;
        mMeasuringRect.bottom = mMeasuringRect.top + getHeight();

        if (showChannelImage) {
            for (int i = 0; i < mProgramCount; i++) {
                drawChannelItemWithImage(canvas, i, drawingRect);
            }
        } else {
            for (int i = 0; i < mProgramCount; i++) {
                drawChannelItem(canvas, i, drawingRect);
            }
        }
    }

    /**
     * Insets the given rect in place and returns it, so its proportions match mItemLayoutHeight to
     * mChannelItemWidth. When the column is wider than a row is tall, equal amounts are trimmed
     * from top and bottom; otherwise they are trimmed from left and right.
     */
    private Rect getDrawingRectForChannelImage(Rect drawingRect, Bitmap bitmap) {
        int top;
        final float channelDefinedAspectRatio = (mItemLayoutHeight / (float) mChannelItemWidth);
        final int channelDrawingRectWidth = drawingRect.right - drawingRect.left;
        final int channelDrawingRectHeight = drawingRect.bottom - drawingRect.top;

        if (mChannelItemWidth > mItemLayoutHeight) { // draw image from vertical position
            top = (int) (channelDrawingRectHeight - (channelDrawingRectWidth * channelDefinedAspectRatio)) / 2;
            drawingRect.top += top;
            drawingRect.bottom -= top;
        } else if (mChannelItemWidth <= mItemLayoutHeight) {// draw image from horizontal position
            top = (int) (channelDrawingRectWidth - (channelDrawingRectHeight / channelDefinedAspectRatio)) / 2;
            drawingRect.left += top;
            drawingRect.right -= top;
        }
        return drawingRect;
    }

    /**
     * Fills the row's channel cell, highlighted for the selected row, then draws the cached logo
     * stretched into the cell or, with mMaintainAspectRatio, into the inset rect. A missing logo
     * starts one asynchronous load at a square size of min(column width, row height). When the
     * bitmap arrives it is cached, the view redraws, and the pending entry is dropped.
     */
    private void drawChannelItemWithImage(Canvas canvas, int i, Rect drawingRect) {
        drawingRect.left = getScrollX();
        drawingRect.top = getTopFrom(i);
        drawingRect.right = drawingRect.left + mChannelItemWidth - CHANNEL_LAYOUT_PADDING;
        drawingRect.bottom = drawingRect.top + mItemLayoutHeight;

        mPaint.setColor(mItemLayoutColor);

        if (i + mFirstPosOffset == getSelectRow()) {
            mPaint.setColor(mItemLayoutSelectedColor);
        }
        canvas.drawRect(drawingRect, mPaint);

        // Throws NullPointerException if the adapter has no channel at this index, which onDraw
        // catches.
        final EpgChannel channel = checkEpgChannel(i + mFirstPosOffset);

        String channelImageUrl = channel.getChannelImageUrl();

        if (mChannelImageCache.containsKey(channel.getName())) {
            final Bitmap bitmap = mChannelImageCache.get(channel.getName());
            canvas.drawBitmap(bitmap, null, mMaintainAspectRatio
                    ? getDrawingRectForChannelImage(drawingRect, bitmap) : drawingRect, null);
        } else {
            final int width = Math.min(mChannelItemWidth, mItemLayoutHeight);
            final int height = Math.min(mChannelItemWidth, mItemLayoutHeight);

            if (!mChannelImageTargetCache.containsKey(channel.getName())) {
                mChannelImageTargetCache.put(channel.getName(), new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap bitmapResource,
                                                @Nullable Transition<? super Bitmap> transition) {
                        mChannelImageCache.put(channel.getName(), bitmapResource);
                        redraw();
                        mChannelImageTargetCache.remove(channel.getName());
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }
                });
                EPGUtil.loadImageInto(getContext(), channelImageUrl, width, height,
                        mChannelImageTargetCache.get(channel.getName()), default_poster);
            }
        }
    }

    /**
     * Text rendering of a channel cell: background first, then icons right-aligned with a margin,
     * then the name cut to the width that is left. When the channel is both playing and archived,
     * the playback icon takes the right slot and the live icon moves one icon width and one margin
     * further left.
     */
    private void drawChannelItem(Canvas canvas, int i, Rect drawingRect) {
        drawingRect.left = getScrollX();
        drawingRect.top = getTopFrom(i);
        drawingRect.right = drawingRect.left + mChannelItemWidth - CHANNEL_LAYOUT_PADDING;
        drawingRect.bottom = drawingRect.top + mItemLayoutHeight;
        Boolean isSelected = false;
        Boolean isAchived = false;
        mPaint.setColor(mItemLayoutColor);

        if (i + mFirstPosOffset == mSelectedRow) {
            isSelected = true;
            mPaint.setColor(mItemLayoutSelectedColor);
        }

        canvas.drawRect(drawingRect, mPaint);

        final EpgChannel channel = checkEpgChannel(i + mFirstPosOffset);
        isAchived = channel.isArchived();
        Boolean isPlaying = channel.isPlaying();

        if (isPlaying) {
            float x = drawingRect.right - mLiveIcon.getWidth() - mChannelNameMargin;
            if (isAchived) {
                x -= mChannelNameMargin;
                x -= mLiveIcon.getWidth();
            }
            float y = drawingRect.top + mItemLayoutHeight / 2f - mLiveIcon.getHeight() / 2f;
            canvas.drawBitmap(mLiveIcon, x, y, mPaint);
        }
        
        if (isAchived) {
            float x = drawingRect.right - mPlaybackIcon.getWidth() - mChannelNameMargin;
            float y = drawingRect.top + mItemLayoutHeight / 2f - mPlaybackIcon.getHeight() / 2f;
            if (isSelected) {
                canvas.drawBitmap(mPlaybackSelectedIcon, x, y, mPaint);
            }else {
                canvas.drawBitmap(mPlaybackIcon, x, y, mPaint);
            }
        }

        String channelName = channel.getName();
        if (channelName == null) {
            channelName = "";
        }

        if (isSelected) {
            mPaint.setColor(mChannelTextSelectedColor);
        } else {
            mPaint.setColor(mItemTextColor);
        }
        mPaint.setTextSize(mTextSize);
        // The height of the name's bounds sets the baseline, so the text sits vertically centered
        // in the row.
        mPaint.getTextBounds(channelName, 0, channelName.length(), mMeasuringRect);
        drawingRect.top += (drawingRect.bottom - drawingRect.top) / 2 + mMeasuringRect.height() / 2;

        // Width for the name: cell width minus both margins and, for each icon shown, one margin
        // and its width. Example: 219 pixels, 15-pixel margins and a 40-pixel live icon leave 219
        // - 30 - 15 - 40 = 134 pixels.
        int availableWidth = drawingRect.right - drawingRect.left;
        availableWidth -= 2 * mChannelNameMargin;
        if (isPlaying) {
            availableWidth -= mChannelNameMargin;
            availableWidth -= mLiveIcon.getWidth();
        }
        if (isAchived) {
            availableWidth -= mChannelNameMargin;
            availableWidth -= mPlaybackSelectedIcon.getWidth();
        }

        // breakText counts how many characters fit; the name is cut there with no ellipsis.
        channelName = channelName.substring(0, mPaint.breakText(channelName, true, availableWidth, null));

        canvas.drawText(channelName, drawingRect.left + mChannelNameMargin, drawingRect.top, mPaint);
    }

    /**
     * Adapter lookups that turn a null channel or event into a NullPointerException naming the
     * position.
     */
    private EpgChannel checkEpgChannel(final int index) {
        final EpgChannel channel = mAdapter.getChannel(index);

        if (channel == null) {
            throw new NullPointerException(String.format("channel in position %d is null", index));
        }

        return channel;
    }

    private EpgEvent checkEpgEvent(final int row, final int col) {
        final EpgEvent epg = mAdapter.getEvent(row, col);
        if (epg == null) {
            throw new NullPointerException(String.format("epg in position [%d, %d] is null", row, col));
        }
        return epg;
    }

    /*
     * Draws the event's left border, its background, its title and, when selected, its outline.
     */
    private void drawEventWithBorder(Canvas canvas, int index, int pos, EpgEvent epg, Rect eventRect) {
        String programTitle;
        Boolean drawFillString = false, drawText = true;
        Long startTime, endTime;
        int absoluteRow = index + mFirstPosOffset;
        int selectedRow = getSelectRow();

        // If we're here we assume EPG objects are all valid
        startTime = epg.getStartTime();
        endTime = epg.getEndTime();

        // Non-positive times mean the event has no known start or end, so it is stretched to the
        // guide's earliest start or latest end.
        if (startTime <= 0) {
            startTime = mMinStartTimeMillis;
        }

        if (endTime <= 0) {
            endTime = mMaxEndTimeMillis;
        }

        setEventDrawingRectangle(index, startTime, endTime, eventRect);

        // Draw top-left vertical border
        mPaint.setColor(mEventLineColor);

        // Drawn at the event's full start x, so an event that starts before the window gets its
        // border outside the clipped area.
        canvas.drawLine(eventRect.left, eventRect.top, eventRect.left, eventRect.bottom, mPaint);

        // The selected row's events get the selected background only while showSelection is on.
        if (absoluteRow == selectedRow && showSelection) {
            mPaint.setColor(mItemLayoutSelectedColor);
        } else {
            mPaint.setColor(mItemLayoutColor);
        }

        canvas.drawRect(eventRect, mPaint);

        if (startTime < mTimeLowerBoundary) {
            // Set minTime as event starting point if it begins off-screen
            eventRect.left = getXFrom(mTimeLowerBoundary);
        }

        // drawFillString marks a title cut at the window's right edge; an event whose own times
        // equal the guide's earliest start and latest end is exempt.
        if (startTime > 0 && endTime > 0) {
            if (endTime > mTimeUpperBoundary) {
                // Set length to maxTime as event end point if it ends off-screen
                eventRect.right = getXFrom(mTimeUpperBoundary);
                drawFillString = (epg.getStartTime() != mMinStartTimeMillis ||
                        epg.getEndTime() != mMaxEndTimeMillis);
            }
        }

        // Inner padding for the title on both sides; the left side adds one more pixel to clear
        // the border line.
        eventRect.left = eventRect.left + mEventtitleMargin + 1;
        eventRect.right = eventRect.right - mEventtitleMargin;

        // Text color priority: the selected event first, then other events in the selected row,
        // then all the rest.
        if (epg == mSelectedEvent) {
            mPaint.setColor(mEventTextSelectedColor);
        } else if (absoluteRow == selectedRow) {
            mPaint.setColor(mItemTextSelectedColor);
        } else {
            mPaint.setColor(mItemTextColor);
        }

        mPaint.setTextSize(mTextSize);
        mPaint.getTextBounds(epg.getName(), 0, epg.getName().length(), mMeasuringRect);
        eventRect.top += (eventRect.bottom - eventRect.top) / 2 + mMeasuringRect.height() / 2;
        programTitle = epg.getName();
        float programTitleWidth = mPaint.measureText(programTitle);

        // Title clipped at the right window edge: if its pixel bounds plus the margin exceed the
        // space, it is cut to leave room for the ellipsis width.
        if (drawFillString) {
            float fillStringWidth = mPaint.measureText(FILL_STRING);
            float eventWidth = (eventRect.right - eventRect.left);

            if ((mMeasuringRect.right - mMeasuringRect.left) + mEventtitleMargin > eventWidth) {
                programTitle = programTitle.substring(0, mPaint.breakText(programTitle, true, eventRect.right - eventRect.left - fillStringWidth, null));

                if (TextUtils.isEmpty(programTitle)) {
                    programTitle = epg.getName().substring(0, mPaint.breakText(epg.getName(), true, eventRect.right - eventRect.left - fillStringWidth, null));

                    if (TextUtils.isEmpty(programTitle)) {
                        drawText = false;
                    } else {
                        programTitle += FILL_STRING;
                    }
                }
            }
        } else if (programTitleWidth > (eventRect.right - eventRect.left)) {
            // Title too wide for a fully visible event: if even the ellipsis does not fit, nothing
            // is drawn; otherwise the title is cut to the space minus the margin and the ellipsis
            // is appended. Example: with 120 pixels of space, the characters fitting 110 pixels
            // are kept, then "..." is added.
            if (mPaint.measureText(FILL_STRING) > (eventRect.right - eventRect.left)) {
                programTitle = null;
            } else {
                programTitle = programTitle.substring(0,
                        mPaint.breakText(programTitle, true, eventRect.right - eventRect.left - mEventtitleMargin, null));

            }

            if (!TextUtils.isEmpty(programTitle)) {
                programTitle += FILL_STRING;
            } else {
                drawText = false;
            }
        }

        if (drawText) {
            canvas.drawText(programTitle, eventRect.left, eventRect.top, mPaint);
        }

        // The outline is drawn from the event's own full times, not from the clamped text rect,
        // with a 6-pixel stroke inset 3.5 to 4 pixels so it stays inside the cell. The row clip
        // set in drawEvents cuts off any part outside the event area.
        if (epg == mSelectedEvent && showSelection) {
            mStrokePaint.setStrokeWidth(STOKE_WIDTH * 3);
            mStrokePaint.setColor(mEventSelectedBackground);
            mStrokePaint.setStyle(Paint.Style.STROKE);
            eventRect.right = getXFrom(endTime) - CHANNEL_LAYOUT_PADDING;
            eventRect.left = getXFrom(startTime);
            eventRect.top = getTopFrom(index);
            eventRect.bottom = eventRect.top + mItemLayoutHeight;
            canvas.drawRect((float) (eventRect.left + 3.5), (float) (eventRect.top + 3.5), eventRect.right - 4, eventRect.bottom - 4, mStrokePaint);
        }
    }

    /**
     * True only when the event ended strictly before the guide clock.
     */
    public boolean isPastProgram(long endTime) {
        if (endTime < currentTimeMillis) {
            return true;
        }
        return false;
    }

    /**
     * For each visible row, clips to that row's event area and walks all of its events. Each event
     * first widens the guide-wide min/max edges, so those edges grow as rows are drawn, and it is
     * drawn only if it overlaps the time window.
     */
    private void drawEvents(Canvas canvas, Rect drawingRect) {
        for (int i = 0; i < mProgramCount; i++) {
            mClipRect.left = (mChannelItemWidth + CHANNEL_LAYOUT_MARGIN);
            mClipRect.top = getTopFrom(i);
            mClipRect.right = getWidth();
            mClipRect.bottom = mClipRect.top + mItemLayoutHeight;
            canvas.save();
            canvas.clipRect(mClipRect);
            int absoluteRow = i + mFirstPosOffset;
            for (int j = 0; j < mAdapter.getEventCount(absoluteRow); j++) {
                EpgEvent epg = checkEpgEvent(absoluteRow, j);
                setTimeEdge(epg.getStartTime(), epg.getEndTime(), false);

                if (isEventVisible(epg.getStartTime(), epg.getEndTime())) {
                    drawEventWithBorder(canvas, i, j, epg, drawingRect);
                }
            }
            canvas.restore();
        }
    }

    /**
     * Builds the row rect from times: x comes from getXFrom, one pixel short on the right to leave
     * a gap between neighbours, and the height is one row.
     */
    private void setEventDrawingRectangle(int row, long startMillis, long endMillis, Rect outRect) {
        outRect.left = (getXFrom(startMillis));
        outRect.right =  (getXFrom(endMillis) - CHANNEL_LAYOUT_PADDING);
        outRect.top =  (getTopFrom(row));
        outRect.bottom = (outRect.top + mItemLayoutHeight);
    }

    /**
     * Half-open test: the live line shows at the lower boundary but not at the upper one.
     */
    private boolean shouldDrawTimeLine(long selectedTime) {
        return selectedTime >= mTimeLowerBoundary && selectedTime < mTimeUpperBoundary;
    }

    /**
     * Overlap test against the window: the start is inside, the end is inside, or the event spans
     * both edges; an event with no start and no end counts as visible. Example window 13:00-15:30:
     * 12:00-13:30 matches by its end, 12:00-16:00 by spanning, 15:30-16:00 by its start, and
     * 11:00-12:30 by none.
     */
    boolean isEventVisible(long start, long end) {
        return ((start >= mTimeLowerBoundary && start <= mTimeUpperBoundary)
                || (end >= mTimeLowerBoundary && end <= mTimeUpperBoundary)
                || (start <= mTimeLowerBoundary && end >= mTimeUpperBoundary)
                || (start <= 0 && end <= 0));
    }

    private int getFirstVisibleChannelPosition() {
        return mFirstPosOffset;
    }

    private int getLastVisibleChannelPosition() {
        return mProgramCount + mFirstPosOffset;
    }

    /**
     * Example with a 1699-pixel event area and a 150-minute viewport (5297 ms per pixel): 30
     * minutes after the lower boundary is 1,800,000 / 5297 = 339 pixels, plus 1 + 220 + 1, so 561
     * pixels from the left. Times before the window give x values left of the event area.
     */
    private int getXFrom(long timeMillis) {
        return (int) ((timeMillis - mTimeLowerBoundary) /  mMillisPerPixel) + CHANNEL_LAYOUT_MARGIN + mChannelItemWidth + CHANNEL_LAYOUT_MARGIN;
    }

    /**
     * Each row takes its height plus a 1-pixel margin and is shifted by mOffsetY. Example: index 2
     * with a 100-pixel bar and 100-pixel rows gives 100 + 101 * 2 = 302.
     */
    private int getTopFrom(int index) {
        //header height + size of items * index
        return (mTimeBarHeight + (mItemLayoutHeight + CHANNEL_LAYOUT_MARGIN) * index) + mOffsetY;
    }

    private long getTimeFrom(int x) {
        return (x * mMillisPerPixel + mTimeOffset);
    }

    /**
     * Uses integer division over the event area's width. Example: 150 minutes = 9,000,000 ms over
     * 1920 - 220 - 1 = 1699 pixels gives 5297 ms per pixel. The result is meaningful only once the
     * view has a width.
     */
    private long calculateMillisPerPixel() {
        return mTimeLabelViewport / (getWidth() - mChannelItemWidth - CHANNEL_LAYOUT_MARGIN);
    }

    private int getXPositionStart() {
        return getXFrom(currentTimeMillis - (mTimeLabelViewport / 2));
    }

    /**
     * Refreshes the pixel scale and anchors mTimeOffset to the clock. It then either reselects the
     * given event, or picks the event at the current time in the selected row (column 0 if none
     * matches) and moves the selection time to its start. Selecting notifies the listener, and a
     * redraw follows in every case. If the adapter returns null for that position, checkEpgEvent
     * throws.
     */
    private void recalculateAndRedraw(EpgEvent selectedEpg) {
        resetBoundaries();

        if (mAdapter != null && mAdapter.getChannelCount() > 0) {
            if (selectedEpg != null) {
                selectEvent(selectedEpg);
            } else {
                int pos = getProgramPosition(mSelectedRow, currentTimeMillis);
                selectedEpg = checkEpgEvent(mSelectedRow, pos);
                selectEvent(selectedEpg);
                setSelectTimeLine();
            }
        }
        redraw();
    }

    public boolean isShowSelection() {
        return showSelection;
    }

    public void setShowSelection(boolean showSelection) {
        this.showSelection = showSelection;
    }

    /**
     * A selected event must exist. The passed duration is replaced: the target is the selected
     * event's start plus one day for fast-forward, or minus one day for any other key. The
     * selected row's event covering that time is chosen; with none, fast-forward takes the last
     * event and other keys the first. fastScrollIndex stays set afterwards.
     */
    public void performDayScroll(int key, long firstActiveProgramDuration) {
        firstActiveProgramDuration = key == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD ? mSelectedEvent.getStartTime() + DAY_SCROLL_OFFSET_MILLIS : mSelectedEvent.getStartTime() - DAY_SCROLL_OFFSET_MILLIS;
        fastScrollIndex = getProgramScrollPosition(firstActiveProgramDuration, key);
        fastScrollDuration = firstActiveProgramDuration;
        setColumnSelection(fastScrollIndex);
    }


    /**
     * Moves the selection time to the selected event's start when that start is positive;
     * otherwise the previous value stays.
     */
    private void setSelectTimeLine() {
        long timeLine = mSelectedEventTimeLine;
        timeLine = mSelectedEvent != null && mSelectedEvent.getStartTime() > 0 ? mSelectedEvent.getStartTime() : timeLine;
        mSelectedEventTimeLine = timeLine;
    }

    /**
     * Called from the constructor and before each reselection. It does not move
     * mTimeLowerBoundary; only initAdapter and optimizeColumnVisibility set that.
     */
    private void resetBoundaries() {
        mMillisPerPixel = calculateMillisPerPixel();
        mTimeOffset = currentTimeMillis;
    }

    /**
     * Returns the first event in the row that getEvent accepts for the time, or 0 when none is
     * accepted.
     */
    private int getProgramPosition(int row, long timeMillis) {
        for (int i = 0; i < mAdapter.getEventCount(row); i++) {
            EpgEvent epg = checkEpgEvent(row, i);
            if (getEvent(epg, timeMillis) != null) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Searches the selected row with an inclusive end, so an event ending exactly at the time
     * still matches. It falls back to 0.
     */
    private int getProgramPosition(long timeMillis) {
        if (mAdapter == null) {
            return 0;
        }
        int count = mAdapter.getEventCount(getSelectRow());
        for (int j = 0; j < count; j++) {
            EpgEvent epgEvent = mAdapter.getEvent(getSelectRow(), j);
            if (epgEvent.getStartTime() <= timeMillis && epgEvent.getEndTime() >= timeMillis) {
                return j;
            }
        }
        return 0;
    }

    /**
     * Half-open match [start, end) in the selected row. With no match, fast-forward falls back to
     * the last index and any other key to 0; an empty row gives -1 for fast-forward.
     */
    public int getProgramScrollPosition(long timeMillis, int key) {
        int count = mAdapter.getEventCount(getSelectRow());
        for (int j = 0; j < count; j++) {
            EpgEvent epgEvent = mAdapter.getEvent(getSelectRow(), j);

            if (epgEvent.getStartTime() <= timeMillis && epgEvent.getEndTime() > timeMillis) {
                return j;
            }
        }

        if (key == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD) {
            return count - 1;
        }
        return 0;
    }

    private EpgEvent getProgramAtTime(int row, long timeMillis) {
        int nearIndex = getProgramPosition(row, timeMillis);
        return checkEpgEvent(row, nearIndex);
    }

    /**
     * A null event only repaints; a real one replaces the selection and notifies the listener with
     * its row and column.
     */
    private void selectEvent(EpgEvent epg) {
        if (epg != null) {
            mSelectedEvent = epg;
            notifySelectedEvent();
        } else {
            redraw();
        }
    }

    private void notifySelectedEvent() {
        if (mOnItemSelectedListener != null) {
            mOnItemSelectedListener.onEpgItemSelected(getSelectRow(), getSelectColumn());
        }

        redraw();
    }

    /**
     * Invalidates for a repaint and also requests layout, so onSizeChanged and initAdapter run
     * again if the size changed.
     */
    public void redraw() {
        invalidate();
        requestLayout();
    }

    /**
     * Tests an event against time T and the window's upper edge U, after stretching missing times
     * to the guide's edges. It accepts an event that covers T and ends by U, starts before T and
     * ends after U, starts at or after T and ends by U, or starts at or after T, before U, and
     * ends at or after U. Example with T 14:00 and U 15:30: 13:30-14:30 matches by the first case,
     * and 12:00-13:00 matches none.
     */
    private EpgEvent getEvent(EpgEvent epg, long timeMillis) {
        Long startTime = epg.getStartTime();
        Long endTime = epg.getEndTime();

        if (startTime <= 0) {
            startTime = mMinStartTimeMillis;
        }

        if (endTime <= 0) {
            endTime = mMaxEndTimeMillis;
        }

        //starttime find at start time .|-|...
        if (startTime <= timeMillis && endTime > timeMillis && endTime <= mTimeUpperBoundary) {
            return epg;
        }

        //starttime find at middle |.-.|
        if (startTime < timeMillis && endTime > mTimeUpperBoundary) {
            return epg;
        }

        //starttime find at end ..|-|
        if (startTime >= timeMillis && endTime <= mTimeUpperBoundary) {
            return epg;
        }

        // find next startime like |...-||.|
        if (startTime >= timeMillis && startTime < mTimeUpperBoundary && endTime >= mTimeUpperBoundary) {
            return epg;
        }

        return null;
    }

    //check with past and future boundaries if current selected program will go beyond visible boundaries
    private void optimizeColumnVisibility(EpgEvent epg, int key) {
        // Only the left and right directions move the window; setSelection passes -1 when the new
        // event overlaps the selection time, which leaves the window where it is.
        if (key != KeyEvent.KEYCODE_DPAD_LEFT && key != KeyEvent.KEYCODE_DPAD_RIGHT) {
            return;
        }

        final long startTime = epg.getStartTime();
        final long endTime = epg.getEndTime();
        // Events without times cannot be placed, so the window stays.
        if (startTime <= 0 && endTime <= 0) {
            return;
        }
        setSelectTimeLine();

        // Nothing moves while the event lies strictly inside the window. remainingTime is the
        // event's start aligned down to a label step.
        if (startTime <= mTimeLowerBoundary || endTime >= mTimeUpperBoundary) {
            Long remainingTime = startTime - (startTime % mTimeLabelSpacing);

            // Near the guide's start: if a point one viewport before the event is earlier than the
            // earliest start, the window starts at that earliest start. Example: earliest 06:00,
            // event at 07:00, 150-minute viewport: 04:30 is earlier, so the window becomes
            // 06:00-08:30.
            if (startTime - mTimeLabelViewport < mMinStartTimeMillis) {
                // Go to the earliest program
                mTimeLowerBoundary = mMinStartTimeMillis;
                mTimeUpperBoundary = mTimeLowerBoundary + mTimeLabelViewport;
            } else if (mMaxEndTimeMillis - remainingTime <= mTimeLabelViewport) {
                // Near the guide's end: when the aligned start is within one viewport of the
                // latest end, the window is pinned to end there.
                mTimeLowerBoundary = mMaxEndTimeMillis - mTimeLabelViewport;
                mTimeUpperBoundary = mMaxEndTimeMillis;
            } else {

                // Moving left: the window starts at the event's aligned start.
                if (key == KeyEvent.KEYCODE_DPAD_LEFT) {
                    mTimeLowerBoundary = startTime - (startTime % mTimeLabelSpacing);
                } else if (startTime <= currentTimeMillis && endTime >= currentTimeMillis) {
                    // Moving right onto the event playing now: if it ends inside a window that
                    // starts at its aligned start and the live line is off screen, that window is
                    // used directly.
                    final long alignedStartTime = startTime - (startTime % mTimeLabelSpacing);
                    final long newUpperBount = alignedStartTime + mTimeLabelViewport;


                    if (endTime < newUpperBount && !isGoliveVisible()) {
                        mTimeLowerBoundary = alignedStartTime;
                        mTimeUpperBoundary = mTimeLowerBoundary + mTimeLabelViewport;
                        return;
                    }


                    // An event longer than one label step that fits in a viewport makes the window
                    // end at its end; for example, 20:00-22:00 gives 19:30-22:00. Longer events
                    // start the window at their aligned start, and shorter ones slide the window
                    // by one label step.
                    if (endTime - startTime > mTimeLabelSpacing) {

                        final Boolean isSamePage = endTime - startTime <= mTimeLabelViewport;
                        if (isSamePage) {
                            mTimeUpperBoundary = endTime;
                            mTimeLowerBoundary = mTimeUpperBoundary - mTimeLabelViewport;

                        } else {
                            mTimeLowerBoundary = startTime - (startTime % mTimeLabelSpacing);
                        }
                    } else {
                        mTimeLowerBoundary = mTimeLowerBoundary + mTimeLabelSpacing;

                    }
                } else {
                    // Same rule for other events moving right, except that if the event's start
                    // would still be at or past the window's right edge, the window starts one
                    // label step before it.
                    if (endTime - startTime > mTimeLabelSpacing) {
                        final Boolean isSamePage = endTime - startTime <= mTimeLabelViewport;
                        if (isSamePage) {
                            mTimeUpperBoundary = endTime;
                            mTimeLowerBoundary = mTimeUpperBoundary - mTimeLabelViewport;
                            if (startTime >= mTimeLowerBoundary + mTimeLabelViewport) {
                                mTimeLowerBoundary = startTime - mTimeLabelSpacing;
                            }

                        } else {
                            mTimeLowerBoundary = startTime - (startTime % mTimeLabelSpacing);
                            if (startTime >= mTimeLowerBoundary + mTimeLabelViewport) {
                                mTimeLowerBoundary = startTime - mTimeLabelSpacing;

                            }
                        }
                    } else {
                        // After a day scroll, the window starts exactly at the event's start,
                        // without alignment.
                        if (fastScrollIndex > -1) {
                            mTimeLowerBoundary = startTime;
                        } else {
                            mTimeLowerBoundary = mTimeLowerBoundary + mTimeLabelSpacing;

                            if (startTime >= mTimeLowerBoundary + mTimeLabelViewport) {
                                mTimeLowerBoundary = startTime - mTimeLabelSpacing;
                            }
                        }
                    }
                }

                // Every branch that reaches this line leaves the window exactly one viewport wide.
                mTimeUpperBoundary = mTimeLowerBoundary + mTimeLabelViewport;
            }
        }
    }

    /**
     * Adjusts mOffsetY and mFirstPosOffset so the given row becomes visible. Example with no
     * scroll, a 100-pixel bar, a 1080-pixel view and 100-pixel rows: one row past a 10-row window
     * has top 11 * 101 = 1111 and bottom 1211, so mOffsetY = 1080 - 1211 = -131. The overflow of
     * 131 exceeds a row, so a row's height is added back (-31) and the top visible row advances by
     * one.
     */
    private void optimizeRowVisibility(int row) {
        int headerHeight = getScrollY() + mTimeBarHeight;
        // footerHeight works out to scroll y plus the view height, the bottom edge in scrolled
        // coordinates.
        int footerHeight = getHeight() - mTimeBarHeight + headerHeight;
        // The relative index is counted one higher. For the row just above the window this gives
        // (-1 + 1) * 101 = 0, which is above the header, so mOffsetY resets to 0 and the top
        // visible row moves up by one.
        int rowTop = ((row - mFirstPosOffset + CHANNEL_LAYOUT_MARGIN) * (mItemLayoutHeight + CHANNEL_LAYOUT_MARGIN));
        int rowHeight = rowTop + mItemLayoutHeight;

        // Row it's the first visible row
        if (rowTop + mOffsetY <= headerHeight) {
            // Go to start position
            mOffsetY = 0;
        }
        // row it's the last visible row
        else if (rowHeight + mOffsetY > footerHeight) {
            mOffsetY = footerHeight - rowHeight;
        }

        // Check if row has been hidden by bottom
        if (rowHeight - footerHeight > mItemLayoutHeight) {
            // Hide the first row and show last one
            mOffsetY += mItemLayoutHeight;
            mFirstPosOffset += 1;
        }
        // Check if row has been hided by top
        else if (rowTop < headerHeight) {
            // Hide the last row and show first one
            mFirstPosOffset -= 1;
        }
    }

    /**
     * With reset the edges are replaced; otherwise they only widen, keeping the earliest start and
     * latest end seen.
     */
    private void setTimeEdge(long start, long end, boolean reset) {
        if (reset) {
            mMinStartTimeMillis = start;
            mMaxEndTimeMillis = end;
        } else {
            if (start < mMinStartTimeMillis) {
                mMinStartTimeMillis = start;
            }

            if (end > mMaxEndTimeMillis) {
                mMaxEndTimeMillis = end;
            }
        }
    }

    public long getMinStartTimeMillis() {
        return mMinStartTimeMillis;
    }

    public long getMaxEndTimeMillis() {
        return mMaxEndTimeMillis;
    }

    public long getTimeLowerBoundary() {
        return mTimeLowerBoundary;
    }

    public long getTimeUpperBoundary() {
        return mTimeUpperBoundary;
    }

    @Nullable
    public EpgEvent getSelectEvent() {
        if (mAdapter == null) {
            return null;
        }

        return mSelectedEvent;
    }

    @Nullable
    public EpgChannel getSelectChannel() {
        if (mAdapter == null) {
            return null;
        }

        return mAdapter.getChannel(mSelectedRow);
    }

    /**
     * Returns -1 until an adapter is set.
     */
    public int getSelectRow() {
        if (mAdapter == null) {
            return -1;
        }

        return mSelectedRow;
    }

    /**
     * Finds the selected event's index by object identity, so it returns -1 when no adapter event
     * is the same object as the selection.
     */
    public int getSelectColumn() {
        if (mAdapter != null) {
            for (int i = 0; i < mAdapter.getEventCount(getSelectRow()); i++) {
                if (mSelectedEvent == mAdapter.getEvent(getSelectRow(), i)) {
                    return i;
                }
            }
        }
        return -1;
    }

    public EpgAdapter getAdapter() {
        return mAdapter;
    }

    /**
     * Recomputes the window and row count at once; before the first measurement, the rows follow
     * when onSizeChanged runs.
     */
    public void setAdapter(EpgAdapter adapter) {
        mAdapter = adapter;
        initAdapter();
    }

    /**
     * Replaces the guide-wide earliest start and latest end; drawing may widen them again.
     */
    public void setTimeEdge(long start, long end) {
        setTimeEdge(start, end, true);
    }

    /**
     * Ignored unless the step is positive and no longer than the viewport. The window and pixel
     * scale are not recomputed here; they use the new values at the next initAdapter or
     * reselection. Example: a viewport of 120 minutes with a 30-minute step gives four labels.
     */
    public void setTimeLabelViewport(long duration, long duration2) {
        if ((duration2 <= 0) || (duration < duration2))
            return;

        mTimeLabelViewport = duration;
        mTimeLabelSpacing = duration2;
    }

    /**
     * A resource id of 0 leaves the current icon unchanged.
     */
    public void setPlaybackSelectedIcon(@DrawableRes int resId) {
        if (resId != 0) {
            mPlaybackSelectedIcon = Bitmap.createBitmap(BitmapFactory.decodeResource(getResources(), resId));
        }
    }

    public void setPlaybackIcon(@DrawableRes int resId) {
        if (resId != 0) {
            mPlaybackIcon = Bitmap.createBitmap(BitmapFactory.decodeResource(getResources(), resId));
        }
    }

    public void setRecordIcon(@DrawableRes int resId) {
        if (resId != 0) {
            mRecordIcon = Bitmap.createBitmap(BitmapFactory.decodeResource(getResources(), resId));
        }
    }

    public void setScheduleIcon(@DrawableRes int resId) {
        if (resId != 0) {
            mScheduledIcon = Bitmap.createBitmap(BitmapFactory.decodeResource(getResources(), resId));
        }
    }

    public void setLiveIcon(@DrawableRes int resId){
        if (resId != 0) {
            mLiveIcon = Bitmap.createBitmap(BitmapFactory.decodeResource(getResources(), resId));
        }
    }

    public void setHourSystem(boolean isHourSystem) {
        this.isHourSystem = isHourSystem;
    }

    /**
     * Null or empty patterns use the default, and a pattern that SimpleDateFormat rejects also
     * falls back to the default through the catch.
     */
    public void setDateFormat(String dateFormatPattern) {
        try {
            if (TextUtils.isEmpty(dateFormatPattern)) {
                dateFormatPattern = DEFAULT_DATE_FORMAT;
            }
            mDateFormat = new SimpleDateFormat(dateFormatPattern, Locale.getDefault());
        } catch (Exception e) {
            mDateFormat = new SimpleDateFormat(DEFAULT_DATE_FORMAT, Locale.getDefault());
        }
    }

    /**
     * Forces 12-hour time labels even when the system uses 24-hour time; it is read only while
     * isHourSystem is true.
     */
    public void setDate12FormatForcefully(boolean isForce12HoursFormat) {
        this.isForce12HoursFormat = isForce12HoursFormat;
    }

    public void setShowDotedLineBar(boolean isShowDotedLineBar) {
        this.isShowDotedLineBar = isShowDotedLineBar;
    }

    /**
     * When set, logos are drawn into a rect trimmed to the row-to-column proportion instead of
     * filling the cell.
     */
    public void setChannelImageAspectRatio(boolean maintainAspectRatio) {
        mMaintainAspectRatio = maintainAspectRatio;
    }

    public void setTextSize(int textSize) {
        mTextSize = textSize;
    }

    /**
     * Sets the color to be used for drawing the grid lines and event borders.
     *
     * @param color The color of the lines.
     */
    public void setEventLineColor(@ColorInt int color) {
        mEventLineColor = color;
    }

    public void setItemTextColor(@ColorInt int color) {
        mItemTextColor = color;
    }

    public void setItemTextSelectedColor(@ColorInt int color) {
        mItemTextSelectedColor = color;
    }

    public void setChannelTextSelectedColor(@ColorInt int color) {
        mChannelTextSelectedColor = color;
    }

    public void setEventTextSelectedColor(@ColorInt int color) {
        mEventTextSelectedColor = color;
    }

    public void setItemLayoutColor(@ColorInt int color) {
        mItemLayoutColor = color;
    }

    public void setItemLayoutSelectedColor(@ColorInt int color) {
        mItemLayoutSelectedColor = color;
    }

    public void setEventSelectedBackground(@ColorInt int color) {
        mEventSelectedBackground = color;
    }

    /**
     * Sets the fill color to be used for drawing current time line in the timebar.
     *
     * @param color The color of the line.
     */
    public void setTimeBarLineColor(@ColorInt int color) {
        mTimeBarLineColor = color;
    }

    /**
     * Sets the fill color to be used for drawing text in the timebar.
     *
     * @param color The color of the text.
     */
    public void setTimeBarTextColor(@ColorInt int color) {
        mTimeBarTextColor = color;
    }

    /**
     * Sets the fill color to be used as background in the timebar.
     *
     * @param color The background color of the timebar.
     */
    public void setTimeBarBackground(@ColorInt int color) {
        mTimeBarBackground = color;
    }

    public void setTimeStartEndColor(@ColorInt int startColor, @ColorInt int endColor) {
        mTimeStartColor = startColor;
        mTimeEndColor = endColor;
    }

    /**
     * Changes the geometry used by getTopFrom and initAdapter; the row count already computed is
     * not updated here.
     */
    public void setTimeBarHeight(int height) {
        mTimeBarHeight = height;
    }

    public void setItemLayoutHeight(int height) {
        mItemLayoutHeight = height;
    }

    public void setShowChannelImage(boolean show) {
        showChannelImage = show;
    }

    public void setChannelItemWidth(int width) {
        mChannelItemWidth = width;
    }

    /**
     * Replaces the typeface only when it differs; null is passed to the Paint as is.
     */
    public void setTypeface(Typeface typeface) {
        if (mPaint.getTypeface() != typeface) {
            mPaint.setTypeface(typeface);
        }
    }

    /**
     * Returns to the first row with the window anchored at the current clock, then rebuilds the
     * window, row count and selection.
     */
    public void reset() {
        initVariable();
        initAdapter();
    }

    /**
     * After the adapter's data changes, reselects in the selected row the event at the selection
     * time, or its first event; the time window is not moved.
     */
    public void notifyDataChange() {
        if (mAdapter == null) {
            Log.i("TAG", "notifyDataChange: please set adapter first");
            return;
        }
        int selectedRow = getSelectRow();
        EpgEvent selected = getProgramAtTime(selectedRow, mSelectedEventTimeLine);
        selectEvent(selected);
        redraw();
    }

    public void setSelection(int row, int column) {
        setSelection(row, column, true);
    }

    /**
     * Reports whether the live line was inside the window at the last draw.
     */
    public boolean isGoliveVisible() {
        return shouldDrawTimeLine;
    }

    //Select program by set new boundaries such as row, column, time
    public void setSelection(int row, int column, boolean resetSelectedTimeLine) {
        // Does nothing without channels; otherwise the row and column are clamped into range
        // before the lookup.
        if (mAdapter == null || mAdapter.getChannelCount() <= 0) {
            return;
        }

        int newRow = row;
        if (newRow < 0) {
            newRow = 0;
        } else if (newRow > (mAdapter.getChannelCount() - 1)) {
            newRow = mAdapter.getChannelCount() - 1;
        }

        int newColumn = column;
        if (newColumn < 0) {
            newColumn = 0;
        } else if (newColumn > (mAdapter.getEventCount(newRow) - 1)) {
            newColumn = mAdapter.getEventCount(newRow) - 1;
        }

        EpgEvent epg = mAdapter.getEvent(newRow, newColumn);

        if (epg != null) {
            // Not laid out yet: the selection is stored with its row at the top, and initAdapter
            // clamps the top row and redraws.
            if (mProgramCount == 0) {
                mSelectedRow = newRow;
                mFirstPosOffset = mSelectedRow;
                mSelectedEvent = epg;
                initAdapter();
                return;
            }

            int oldFirstPosOffset = mFirstPosOffset;

            // Scrolls the row window so the row falls inside it. A row exactly one past the window
            // is left to optimizeRowVisibility, which moves the window by one.
            if (newRow < mFirstPosOffset) {
                mFirstPosOffset = newRow;
            } else if (newRow > (mFirstPosOffset + mProgramCount)) {
                mFirstPosOffset = newRow - mProgramCount;
            }

            // The top row may neither leave a partial window at the bottom nor go below zero.
            if (mFirstPosOffset > (mAdapter.getChannelCount() - mProgramCount)) {
                mFirstPosOffset = mAdapter.getChannelCount() - mProgramCount;
            } else if (mFirstPosOffset < 0) {
                mFirstPosOffset = 0;
            }

            int direction = -1;

            Boolean needCheckTimeline = false;

            // The window direction comes from comparing the event with the selection time, not
            // from the key. An event ending at or before it scrolls as left, one starting at or
            // after it scrolls as right, and an overlapping one leaves -1 so the window stays.
            if (resetSelectedTimeLine) {
                if (epg.getEndTime() <= mSelectedEventTimeLine) {
                    direction = KeyEvent.KEYCODE_DPAD_LEFT;
                    needCheckTimeline = true;
                } else if (epg.getStartTime() >= mSelectedEventTimeLine) {
                    direction = KeyEvent.KEYCODE_DPAD_RIGHT;
                    needCheckTimeline = true;
                }
            }

            mSelectedEvent = epg;
            mSelectedRow = newRow;

            // The selection time jumps to the new event's start only when the new event does not
            // overlap it.
            if (needCheckTimeline) {
                setSelectTimeLine();
            }

            // Row offsets and the time window are fixed before recalculateAndRedraw notifies and
            // repaints.
            optimizeRowVisibility(newRow);
            optimizeColumnVisibility(epg, direction);
            recalculateAndRedraw(epg);

            // Reports only the change in visible rows. Example: a window of 0-9 moving to 1-10
            // reports 10 as visible and 0 as invisible.
            if (oldFirstPosOffset != mFirstPosOffset && mOnItemVisibleChangeListener != null) {

                List<Integer> oldVisiblePositions = createPosList(oldFirstPosOffset, oldFirstPosOffset + mProgramCount - 1);
                List<Integer> newVisiblePositions = createPosList(mFirstPosOffset, mFirstPosOffset + mProgramCount - 1);
                for (Integer pos : newVisiblePositions) {
                    if (!oldVisiblePositions.contains(pos)) {
                        mOnItemVisibleChangeListener.onEpgItemVisible(pos);
                    }
                }

                for (Integer pos : oldVisiblePositions) {
                    if (!newVisiblePositions.contains(pos)) {
                        mOnItemVisibleChangeListener.onEpgItemInvisible(pos);
                    }
                }
            }

        }
    }

    /**
     * Both ends are inclusive.
     */
    private List<Integer> createPosList(int start, int end) {
        List<Integer> list = new ArrayList<>();
        for (int i = start; i <= end; i++) {
            list.add(i);
        }
        return list;
    }

    /**
     * Moves to a row while keeping the selection time, choosing the event getEvent accepts at that
     * time.
     */
    public void setRowSelection(int row) {
        if (mAdapter == null || mAdapter.getChannelCount() <= 0) {
            return;
        }
        int pos = getProgramPosition(row, mSelectedEventTimeLine);
        setSelection(row, pos, false);
    }

    /**
     * Requires a selected event. When it is playing now (strictly between its start and end) and
     * the key is up or down, the new row's event at the current time is chosen; page keys and all
     * other cases use the selection time.
     */
    public void setRowSelection(int row, int key) {
        if (mAdapter == null || mAdapter.getChannelCount() <= 0) {
            return;
        }
        // When moving up or down from the live event, select the live event of the new row
        if (currentTimeMillis > mSelectedEvent.getStartTime() && currentTimeMillis < mSelectedEvent.getEndTime() && (key == KeyEvent.KEYCODE_DPAD_DOWN || key == KeyEvent.KEYCODE_DPAD_UP)) {
            setSelection(row, getProgramPosition(row, currentTimeMillis), false);
        } else {
            setSelection(row, getProgramPosition(row, mSelectedEventTimeLine), false);
        }

    }

    /**
     * Column changes reset the selection time through setSelection, which may move the window.
     */
    public void setColumnSelection(int position) {
        if (mAdapter == null || mAdapter.getChannelCount() <= 0) {
            return;
        }
        setSelection(getSelectRow(), position);
    }

    /**
     * Also re-anchors mTimeOffset; the visible window itself is recomputed only by initAdapter or
     * by column moves.
     */
    public void setCurrentTimeMillis(long currentTimeMillis) {
        this.currentTimeMillis = currentTimeMillis;
        mTimeOffset = this.currentTimeMillis;
    }

    /**
     * Each focus request turns the selection highlight back on.
     */
    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        setShowSelection(true);
        return super.requestFocus(direction, previouslyFocusedRect);
    }

    /**
     * Selects the selected row's event covering the current time, with its end inclusive, or its
     * first event.
     */
    public void goLive() {
        int pos = getProgramPosition(currentTimeMillis);
        setColumnSelection(pos);
    }

    public void setOnItemSelectedListener(OnEpgItemSelectedListener listener) {
        mOnItemSelectedListener = listener;
    }

    public void setOnItemClickListener(OnEpgItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemVisibleChangeListener(OnEpgItemVisibleChangeListener listener) {
        mOnItemVisibleChangeListener = listener;
    }

    /**
     * Outside listeners are kept inside the internal listener, which is always the one registered.
     * Outside handlers run first, and the grid's navigation still runs when they return false. The
     * constructor passes the internal listener itself, which is only registered.
     */
    @Override
    public void setOnKeyListener(OnKeyListener listener) {
        if (mKeyListener != listener) {
            mKeyListener.setOnKeyListener(listener);
        }
        super.setOnKeyListener(mKeyListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the 30-second ticks while the view is detached.
        if (mRedrawRunnable != null) {
            removeCallbacks(mRedrawRunnable);
        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.O)
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mRedrawRunnable != null) {
            removeCallbacks(mRedrawRunnable);
            final Long millis = currentTimeMillis;
            // The first tick comes after half a minute less the current sub-second millis: a clock
            // ending in 400 ms gives (60000 - 400) / 2 = 29800 ms. Later ticks reschedule
            // themselves every 30 seconds.
            Long delay = ((60 * 1000L) - (millis - ((millis / 1000L) * 1000))) / 2;
            postDelayed(mRedrawRunnable, delay);
        }
    }

    /**
     * Only the end time is read, by the left-key handler at column 0.
     */
    public void setFirstTabTime(long startMillis, long endMillis) {
        firstTabStartTime = startMillis;
        firstTabEndTime = endMillis;
    }

    /**
     * Wraps an optional outside listener and turns remote keys into selection moves.
     */
    private class EpgKeyListener implements View.OnKeyListener {
        private View.OnKeyListener mOnKeyListener = null;

        public void setOnKeyListener(View.OnKeyListener onKeyListener) {
            mOnKeyListener = onKeyListener;
        }

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only key-down events are handled. The method returns false unless the outside
            // listener consumed the event, so the framework's default key handling still follows.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if ((mOnKeyListener != null) && (mOnKeyListener.onKey(v, keyCode, event))) {
                    return true;
                }
                epgKeyProcessor(v, keyCode, event);
            }
            return false;
        }

        private void epgKeyProcessor(View v, int keyCode, KeyEvent event) {
            if (event.getAction() != KeyEvent.ACTION_DOWN || mAdapter == null || mAdapter.getChannelCount() <= 0) {
                return;
            }

            // A negative row or column, meaning nothing is selected, is treated as 0.
            int row = mSelectedRow;
            int column = getSelectColumn();
            column = column < 0 ? 0 : column;
            row = row < 0 ? 0 : row;

            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    if (column > 0) {
                        setColumnSelection(column - 1);
                    } else if (column == 0) {
                        // At the first column, left reselects column 0 only when the event starts
                        // after the first tab's end, which may scroll the window back to it.
                        if (mSelectedEvent != null) {
                            long startTimeMillis = mSelectedEvent.getStartTime();
                            if (startTimeMillis > firstTabEndTime) {
                                setColumnSelection(0);
                            }
                        }
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if (column < mAdapter.getEventCount(row) - 1) {
                        setColumnSelection(column + 1);
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if (row < mAdapter.getChannelCount() - 1) {
                        setRowSelection(row + 1, keyCode);
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_UP:
                    if (row > 0) {
                        setRowSelection(row - 1, keyCode);
                    }
                    break;
                // Center reports the current row and column to the click listener.
                case KeyEvent.KEYCODE_DPAD_CENTER:
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onEpgItemClick(getSelectRow(), getSelectColumn());
                    }
                    break;
                // Page up jumps a window's worth of rows: with 10 visible rows, row 25 goes to 15,
                // and row 7 goes to 0.
                case KeyEvent.KEYCODE_PAGE_UP:
                    if (row == 0) {
                        return;
                    }

                    int targetPos = 0;
                    if ((row - mProgramCount) > 0) {
                        targetPos = row - mProgramCount;
                    }
                    setRowSelection(targetPos, keyCode);
                    break;
                // Page down jumps a window's worth of rows, stopping at the last channel: with 50
                // channels and 10 visible rows, row 45 goes to 49.
                case KeyEvent.KEYCODE_PAGE_DOWN:
                    if (row == (mAdapter.getChannelCount() - 1)) {
                        return;
                    }
                    targetPos = mAdapter.getChannelCount() - 1;
                    if ((row + mProgramCount) < (mAdapter.getChannelCount() - 1)) {
                        targetPos = row + mProgramCount;
                    }
                    setRowSelection(targetPos, keyCode);
                    break;
            }
        }
    }


    /**
     * Callbacks return Void, so implementations return null. notifySelectedEvent calls this on
     * each selection with adapter row and event positions.
     */
    public interface OnEpgItemSelectedListener {
        Void onEpgItemSelected(int channelIndex, int eventIndex);
    }

    public interface OnEpgItemClickListener {
        Void onEpgItemClick(int channelIndex, int eventIndex);
    }

    /**
     * Called as rows enter or leave the visible window, from initAdapter and setSelection.
     */
    public interface OnEpgItemVisibleChangeListener {
        Void onEpgItemVisible(int pos);

        Void onEpgItemInvisible(int pos);
    }
}
