/*
 * A Leanback card that inflates a layout holding one image and a focus overlay, and hands both
 * views to callers for styling. Setting a positive image resource shows the image and can fade it
 * in over the platform's short animation time. The fade runs only while the card is attached to a
 * window. The attach and detach callbacks share a flag with fadeIn: a fade requested before attach
 * starts on attach, and detach cancels any running fade and restores full opacity.
 */
package com.evberen.ott.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.leanback.widget.BaseCardView;

import com.evberen.ott.R;

public class ChannelCardView extends BaseCardView {
    private ImageView mCardImage;

    private FrameLayout focusOverlay;
    /**
     * True between onAttachedToWindow and onDetachedFromWindow; fadeIn checks it to choose between
     * animating now and waiting for attach.
     */
    private boolean mAttachedToWindow;

    public ChannelCardView(Context context) {
        this(context, null);
    }

    public ChannelCardView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.imageCardViewStyle);
    }


    public ChannelCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View rootView = LayoutInflater.from(context).inflate(R.layout.card_channel, this);
        focusOverlay = findViewById(R.id.focus_overlay);

        mCardImage = rootView.findViewById(R.id.card_image);
        // Starts hidden and becomes visible only when setCardImage receives a positive resource
        // id.
        mCardImage.setVisibility(View.INVISIBLE);
    }

    @Override
    public boolean hasOverlappingRendering() {
        return false;
    }

    public final @NonNull
    ImageView getCardImageView() {
        return mCardImage;
    }

    public FrameLayout getFocusOverlay() {
        return focusOverlay;
    }

    public void setImageScaleType(ImageView.ScaleType scaleType) {
        if (mCardImage != null) {
            mCardImage.setScaleType(scaleType);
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

        // A zero or negative id cancels any fade, resets alpha to 1 and hides the image, so a
        // later valid id starts from a known state.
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

    public void setCardImageDimensions(int width, int height) {
        ViewGroup.LayoutParams lp = mCardImage.getLayoutParams();
        lp.width = width;
        lp.height = height;
        mCardImage.setLayoutParams(lp);
    }

    /**
     * Alpha is zeroed first; when the card is detached, the image stays transparent until
     * onAttachedToWindow sees alpha 0 and calls this again to animate it.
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

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mAttachedToWindow = true;
        // Alpha exactly 0 here means a fade was requested while detached and is still pending.
        if (mCardImage.getAlpha() == 0f) {
            fadeIn();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        mAttachedToWindow = false;
        mCardImage.animate().cancel();
        // Alpha is restored to 1 on detach, so a reattached card shows the image at once instead
        // of replaying the fade.
        mCardImage.setAlpha(1f);
        super.onDetachedFromWindow();
    }
}
