/*
 * A focusable Leanback card that layers a main image with an info area holding a title and
 * subtitle, a badge image, a text tag, a marker tag and a seek progress bar. Construction inflates
 * the layout once and caches each child view; the setters then change only content and visibility.
 * The main image uses the same fade scheme as the other cards: fadeIn zeroes alpha and animates
 * only while attached, attach restarts a pending fade, and detach cancels it and restores full
 * opacity. showViewAll turns the card into a view-all tile by hiding most parts.
 */
package com.evberen.ott.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.leanback.widget.BaseCardView;

import com.evberen.ott.R;

/*
 * A card showing an image with an optional info area (title and subtitle), a badge image,
 * a tag, a marker tag and a progress bar.
 */
public class OverlayCardView  extends BaseCardView {
    private FrameLayout mPosterField;
    private ImageView mCardImage;
    private AppCompatTextView mTagPremium;
    private ViewGroup mInfoArea;
    private AppCompatTextView mCardTitle;
    private AppCompatTextView mCardSubTitle;
    private ImageView mBadgeImage;
    private ProgressBar marker_seekProgressBar;
    private AppCompatTextView card_marker_tag;
    private Drawable redDotDrawable;

    /**
     * Drawable resource ids stored at construction: the view-all background used by showViewAll
     * and the rounded tag shape recoloured by setBadge.
     */
    private int card_overlay_view_all, tags_rounded_corners;
    private boolean mAttachedToWindow;

    public OverlayCardView(Context context) {
        this(context, null);
    }

    public OverlayCardView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.imageCardViewStyle);
    }

    /**
     * Constructor for OverlayCardView used in XML.
     */
    public OverlayCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The Leanback ImageCardView style is passed as the default style resource for the styled
        // attributes read during setup.
        buildChannelCardView(attrs, defStyleAttr, R.style.Widget_Leanback_ImageCardView);
    }

    @Deprecated
    public OverlayCardView(@NonNull Context context, int themeResId) {
        // Wrapping the context applies themeResId to the views inflated by the chained
        // constructors.
        this(new ContextThemeWrapper(context, themeResId));
    }

    @SuppressLint("CustomViewStyleable")
    private void buildChannelCardView(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // Focusable in touch mode as well, so the card can take focus without a D-pad.
        setFocusable(true);
        setFocusableInTouchMode(true);
        final Context context = getContext();

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.card_overlay, this);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.lbImageCardView,
                defStyleAttr, defStyleRes);

        card_overlay_view_all = R.drawable.card_overlay_view_all;
        tags_rounded_corners = R.drawable.tags_rounded_corners;

        mPosterField = findViewById(R.id.poster_field);
        mCardImage = findViewById(R.id.card_image);
        marker_seekProgressBar = findViewById(R.id.marker_seekProgressBar);
        mInfoArea = findViewById(R.id.info_field);
        // Bound to the tag_badge view; isPremium, showSubscribed and setBadge all drive this one
        // view, so each call overrides the visibility set by the others.
        mTagPremium = findViewById(R.id.tag_badge);
        mCardTitle = findViewById(R.id.card_title);
        mCardSubTitle = findViewById(R.id.card_subtitle);
        mBadgeImage = findViewById(R.id.card_badge);
        // Bound to the tag_premium view and driven only by setCard_marker_tag and showViewAll.
        card_marker_tag = findViewById(R.id.tag_premium);

        a.getDrawable(0);
        a.recycle();
    }

    public void showRedMarker() {
        mCardTitle.setCompoundDrawablesWithIntrinsicBounds(redDotDrawable, null, null, null);
        mCardTitle.setCompoundDrawablePadding((int) getResources().getDimension(R.dimen.margin_default_2));
    }

    /**
     * Sets the badge image and shows it only when the drawable is not null.
     *
     * @param drawable Drawable for the badge.
     */
    public void setBadgeImage(Drawable drawable) {
        if (mBadgeImage == null) {
            return;
        }
        mBadgeImage.setImageDrawable(drawable);

        if (drawable != null) {
            mBadgeImage.setVisibility(VISIBLE);
        } else {
            mBadgeImage.setVisibility(GONE);
        }
    }

    /**
     * Returns the badge image drawable.
     */
    public Drawable getBadgeImage() {
        return mBadgeImage == null ? null : mBadgeImage.getDrawable();
    }

    /**
     * Returns the badge image view.
     */
    public final @Nullable
    ImageView getBadgeImageView() {
        return mBadgeImage == null ? null : mBadgeImage;
    }

    /*
     * change card dimensions dynamically
     */
    public void changeCardDimensions(int newWidth, int newHeight) {
        // The poster gets both width and height, but the info area only gets the width, so it
        // keeps its own height while matching the poster's width. Any exception, such as params
        // that aren't BaseCardView.LayoutParams, is swallowed, possibly after the poster has
        // already been resized.
        try {
            LayoutParams params;
            params = (LayoutParams) mPosterField.getLayoutParams();
            params.width = newWidth;
            params.height = newHeight;
            mPosterField.setLayoutParams(params);

            params = (LayoutParams) mInfoArea.getLayoutParams();
            params.width = newWidth;
            mInfoArea.setLayoutParams(params);
        } catch (Exception ex) {
        }
    }

    /**
     * The view-all drawable goes in as the image's background, not its drawable, and the tag, info
     * area, badge and marker tag are hidden; hideViewAll only makes the title visible again, so
     * the other parts stay hidden until their setters run.
     */
    public final void showViewAll() {
        mTagPremium.setVisibility(GONE);
        mCardImage.setBackgroundResource(card_overlay_view_all);
        mCardImage.setVisibility(View.VISIBLE);
        mInfoArea.setVisibility(GONE);
        mBadgeImage.setVisibility(GONE);
        card_marker_tag.setVisibility(GONE);
    }

    public final void hideViewAll() {
        mCardTitle.setVisibility(VISIBLE);
    }

    @Override
    public boolean hasOverlappingRendering() {
        return false;
    }

    public void isPremium(boolean isPremium, boolean isNextUserEnabled) {
        // The tag is shown only for premium items when isNextUserEnabled is false: (true, false)
        // shows it, and (true, true) or (false, any) hides it.
        if (isPremium && !isNextUserEnabled) {
            mTagPremium.setVisibility(VISIBLE);
        } else {
            mTagPremium.setVisibility(GONE);
        }
    }

    public void showSubscribed(boolean isSubscribed) {
        if (isSubscribed) {
            mTagPremium.setVisibility(VISIBLE);
        } else {
            mTagPremium.setVisibility(GONE);
        }
    }

    /**
     * Returns the main image view.
     */
    public final @Nullable
    ImageView getChannelImageView() {
        return mCardImage;
    }

    /**
     * Sets {@link ImageView#setAdjustViewBounds(boolean)}} for main image.
     */
    public void setChannelImageAdjustViewBounds(boolean adjustViewBounds) {
        if (mCardImage != null) {
            mCardImage.setAdjustViewBounds(adjustViewBounds);
        }
    }

    /**
     * Sets {@link ImageView.ScaleType} for main image.
     */
    public void setChannelImageScaleType(ImageView.ScaleType scaleType) {
        if (mCardImage != null) {
            mCardImage.setScaleType(scaleType);
        }
    }

    /**
     * Sets the drawable for main image.
     */
    public void setChannelImage(Drawable drawable) {
        setChannelImage(drawable, true);

    }

    /**
     * Sets the drawable for main image and specifies whether to fade it in.
     */
    public void setChannelImage(Drawable drawable, boolean doAnimate) {
        // Same flow as the resource-based cards, but keyed on a null drawable: null cancels the
        // fade, restores alpha and hides the image; non-null shows it, with or without the fade.
        if (mCardImage == null) {
            return;
        }
        mCardImage.setImageDrawable(drawable);
        if (drawable == null) {
            mCardImage.animate().cancel();
            mCardImage.setAlpha(1f);
            mCardImage.setVisibility(View.INVISIBLE);

        } else {
            mCardImage.setVisibility(View.VISIBLE);
            if (doAnimate) {
                fadeIn();
            } else {
                mCardImage.animate().cancel();
                mCardImage.setAlpha(1f);
            }
        }
    }

    /*
     * Set the Main Image Dimensions
     */
    public void setChannelImageDimensions(int width, int height) {
        ViewGroup.LayoutParams lp = mCardImage.getLayoutParams();
        lp.width = width;
        lp.height = height;
        mCardImage.setLayoutParams(lp);

    }

    /**
     * Returns the main image drawable.
     */
    public Drawable getChannelImage() {
        return mCardImage == null ? null : mCardImage.getDrawable();
    }

    /**
     * Returns the drawable set as background in info region.
     */
    public Drawable getInfoAreaBackground() {
        return mInfoArea != null ? mInfoArea.getBackground() : null;
    }

    public void setInfoAreaBackground() {
        if (mInfoArea == null) return;
        // The background is applied only when the title or subtitle has non-blank text after
        // trimming; when both are blank, the current background is left unchanged. Call this after
        // setting the texts, since it reads their current values.
        if ((getCardTitle() != null && getCardTitle().toString().trim().length() > 0) || (getCardSubTitle() != null && getCardSubTitle().toString().trim().length() > 0)) {
            mInfoArea.setBackground(getContext().getResources().getDrawable(R.drawable.card_overlay_info_bg));
        }
    }

    /**
     * Sets the background color of info region.
     */
    public void setInfoAreaBackgroundColor(@ColorInt int color) {
        if (mInfoArea != null) {
            mInfoArea.setBackgroundColor(color);
        }
    }

    public void hideInfoArea() {
        if (mInfoArea != null)
            mInfoArea.setVisibility(GONE);
    }

    public void setCardTitle(CharSequence title) {
        if (mCardTitle == null) {
            return;
        }
        mCardTitle.setText(title);
    }

    public CharSequence getCardTitle() {
        return mCardTitle == null ? null : mCardTitle.getText();
    }

    public void setCardSubTitle(CharSequence subTitle) {
        if (mCardSubTitle == null) {
            return;
        }
        mCardSubTitle.setText(subTitle);
        // withAlpha replaces the alpha of every colour in the list with 80 out of 255, about 31%
        // opacity; repeated calls keep it at 80 rather than fading further.
        mCardSubTitle.setTextColor(mCardSubTitle.getTextColors().withAlpha(80));
    }

    public CharSequence getCardSubTitle() {
        return mCardSubTitle == null ? null : mCardSubTitle.getText();
    }

    private void fadeIn() {
        // Alpha is set to 0 even when detached, which is the signal onAttachedToWindow checks to
        // start the pending fade.
        mCardImage.setAlpha(0f);
        if (mAttachedToWindow) {
            mCardImage.animate().alpha(1f)
                    .setDuration(mCardImage
                            .getResources()
                            .getInteger(android.R.integer.config_shortAnimTime));
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mAttachedToWindow = true;
        // Zero alpha here can only come from a fadeIn that ran while detached, since detach resets
        // alpha to 1.
        if (mCardImage.getAlpha() == 0f) {
            fadeIn();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clearing the flag before cancelling keeps a fadeIn triggered during teardown from
        // animating.
        mAttachedToWindow = false;
        mCardImage.animate().cancel();
        mCardImage.setAlpha(1f);
        super.onDetachedFromWindow();
    }

    /*
     * progress bar value and card_marker_tag
     */
    public void setMarker_seekProgressBar(int marker_seekProgressBar_value) {
        if (marker_seekProgressBar == null) {
            return;
        }
        // Showing the bar whenever progress is set means nothing in this class hides it again.
        marker_seekProgressBar.setProgress(marker_seekProgressBar_value);
        marker_seekProgressBar.setVisibility(View.VISIBLE);
    }

    public void setCard_marker_tag(String tag, int tagBackground) {
        if (card_marker_tag == null) {
            return;
        }
        card_marker_tag.setText(tag);
        // tagBackground is a drawable resource id, applied before the tag is made visible.
        card_marker_tag.setBackgroundResource(tagBackground);
        card_marker_tag.setVisibility(View.VISIBLE);
    }

    public void setBadge(String text, String color, String textColor) {

        if (mTagPremium == null) {
            return;
        }
        // The rounded-corner shape is set first so getBackground returns that drawable, which is
        // cast to GradientDrawable for recolouring.
        mTagPremium.setBackgroundResource(tags_rounded_corners);
        GradientDrawable backgroundGradient = (GradientDrawable) mTagPremium.getBackground();
        // Colours arrive as hex digits without '#', so "FF0000" becomes "#FF0000";
        // Color.parseColor accepts #RRGGBB or #AARRGGBB and throws IllegalArgumentException on
        // anything else.
        String setTextColor = "#" + color;
        String setBorderColor = "#" + textColor;
        backgroundGradient.setColor(Color.parseColor(setTextColor));//fill color
        mTagPremium.setTextColor(Color.parseColor(setBorderColor));//text color
        mTagPremium.setBackground(backgroundGradient);
        mTagPremium.setText(text);
        mTagPremium.setVisibility(View.VISIBLE);
    }

}
