/*
 * A Leanback card that inflates a layout with a poster field and one image, and shows an image
 * resource with an optional fade-in. The fade follows the same pattern as the other cards: fadeIn
 * sets alpha to 0 and animates only while the attached flag is true, attach restarts a pending
 * fade, and detach cancels it and resets opacity. Callers can resize the poster field or the image
 * separately. showViewAll swaps in a full-size view-all drawable without going through the fade
 * path.
 */
package com.evberen.ott.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.leanback.widget.BaseCardView;

import com.evberen.ott.R;

public class NetworkCardView extends BaseCardView {
    private AppCompatImageView mCardImage;
    private RelativeLayout mPosterField;

    /**
     * Set by the window attach and detach callbacks; fadeIn reads it to decide whether the
     * animation can start now.
     */
    private boolean mAttachedToWindow;

    public NetworkCardView(Context context) {
        this(context, null);
    }

    public NetworkCardView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.imageCardViewStyle);
    }


    public NetworkCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View rootView = LayoutInflater.from(context).inflate(R.layout.card_network, this);
        mPosterField = findViewById(R.id.poster_field);

        mCardImage = rootView.findViewById(R.id.card_image);
        // Hidden until setCardImage receives a positive resource id or showViewAll is called.
        mCardImage.setVisibility(View.INVISIBLE);
    }

    @Override
    public boolean hasOverlappingRendering() {
        return false;
    }

    public final @NonNull
    AppCompatImageView getCardImageView() {
        return mCardImage;
    }

    /**
     * Resizes only the poster field by casting its layout params to BaseCardView.LayoutParams; if
     * the cast or any other step throws, the exception is caught and the size stays as it was.
     */
    public void changeCardDimensions(int newWidth, int newHeight) {
        try {
            BaseCardView.LayoutParams params;
            params = (BaseCardView.LayoutParams) mPosterField.getLayoutParams();
            params.width = newWidth;
            params.height = newHeight;
            mPosterField.setLayoutParams(params);
        } catch (Exception ex) {
        }
    }

    public void setCardImage(int resourceId) {
        setCardImage(resourceId, true);
    }

    public void setCardImage(int resourceId, boolean doAnimate) {

        if (mCardImage == null) {
            return;
        }

        mCardImage.setImageResource(resourceId);

        // Ids of zero or below cancel the animation, restore alpha and hide the image; positive
        // ids make it visible and either fade it in or show it at once.
        if (resourceId <= 0) {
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

    /**
     * Changes only the image's layout params, so the poster field keeps its own size;
     * ViewGroup.LayoutParams constants such as MATCH_PARENT are accepted too.
     */
    public void setCardImageDimensions(int width, int height) {
        ViewGroup.LayoutParams lp = mCardImage.getLayoutParams();
        lp.width = width;
        lp.height = height;
        mCardImage.setLayoutParams(lp);
    }

    /**
     * Zeroing alpha before the attach check makes onAttachedToWindow see 0 and start the fade
     * later if the card isn't attached yet.
     */
    private void fadeIn() {
        mCardImage.setAlpha(0f);
        if (mAttachedToWindow) {
            mCardImage.animate().alpha(1f)
                    .setDuration(mCardImage
                            .getResources()
                            .getInteger(android.R.integer.config_shortAnimTime));
        }
    }

    /**
     * Stretches the image to its parent and shows the view-all drawable directly; unlike
     * setCardImage, it changes neither alpha nor any running animation.
     */
    public final void showViewAll() {
        setCardImageDimensions(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mCardImage.setImageResource(R.drawable.card_overlay_view_all);
        mCardImage.setVisibility(View.VISIBLE);
    }

    public final void hideViewAll() {
    }



    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mAttachedToWindow = true;
        // An alpha of 0 means fadeIn ran while detached, so the fade starts now that the view can
        // animate.
        if (mCardImage.getAlpha() == 0f) {
            fadeIn();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The flag is cleared first so that no fadeIn started after this point animates
        // off-window.
        mAttachedToWindow = false;
        mCardImage.animate().cancel();
        mCardImage.setAlpha(1f);
        super.onDetachedFromWindow();
    }
}
