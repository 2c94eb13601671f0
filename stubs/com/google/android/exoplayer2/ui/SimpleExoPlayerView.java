// Stand-in for ExoPlayer 2's UI: the player view, a FrameLayout holding a content frame with a
// SurfaceView, a shutter (shown, since the stand-in player draws no frame) and an overlay frame
// for the app's views; it keeps the player and the settings it is given.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.SimpleExoPlayer;

public class SimpleExoPlayerView extends FrameLayout {

    private final AspectRatioFrameLayout contentFrame;
    private final SurfaceView surfaceView;
    private final View shutterView;
    private final FrameLayout overlayFrameLayout;
    private SimpleExoPlayer player;
    private boolean useArtwork = true;
    private boolean useController = true;

    public SimpleExoPlayerView(Context context) {
        this(context, null);
    }

    public SimpleExoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        contentFrame = new AspectRatioFrameLayout(context);
        surfaceView = new SurfaceView(context);
        shutterView = new View(context);
        overlayFrameLayout = new FrameLayout(context);
        contentFrame.addView(surfaceView, matchParent());
        contentFrame.addView(shutterView, matchParent());
        addView(contentFrame, matchParent());
        addView(overlayFrameLayout, matchParent());
    }

    private static LayoutParams matchParent() {
        return new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Only stores the player, where ExoPlayer's view would also give it this view's video surface
     * and attach its listeners and controls to it.
     */
    public void setPlayer(SimpleExoPlayer player) {
        this.player = player;
    }

    public void setUseArtwork(boolean useArtwork) {
        this.useArtwork = useArtwork;
    }

    /**
     * Only stores the flag; there is no built-in controller here, where ExoPlayer would show or
     * hide its controls.
     */
    public void setUseController(boolean useController) {
        this.useController = useController;
    }

    public void setResizeMode(int resizeMode) {
        contentFrame.setResizeMode(resizeMode);
    }

    public void setShutterBackgroundColor(int color) {
        shutterView.setBackgroundColor(color);
    }

    public View getVideoSurfaceView() {
        return surfaceView;
    }

    public FrameLayout getOverlayFrameLayout() {
        return overlayFrameLayout;
    }
}
