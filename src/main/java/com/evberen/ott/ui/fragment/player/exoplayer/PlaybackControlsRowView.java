/*
 * Lets the controls row act on keys that its buttons ignore. Children get each event first through
 * the normal dispatch, and only an event they return false for reaches the listener.
 */
package com.evberen.ott.ui.fragment.player.exoplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.LinearLayout;

/**
 * The root view of the player's controls row: a key event that no child handles goes to the
 * unhandled-key listener.
 */
public class PlaybackControlsRowView extends LinearLayout {

    public interface OnUnhandledKeyListener {
        boolean onUnhandledKey(KeyEvent event);
    }

    private OnUnhandledKeyListener mOnUnhandledKeyListener;

    public PlaybackControlsRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnUnhandledKeyListener(OnUnhandledKeyListener listener) {
        mOnUnhandledKeyListener = listener;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Children and focused views get the key first; only an event nobody consumed goes
        // further.
        if (super.dispatchKeyEvent(event)) {
            return true;
        }
        // With no listener, or when the listener declines, false is returned and the event goes on
        // up the view hierarchy.
        return mOnUnhandledKeyListener != null && mOnUnhandledKeyListener.onUnhandledKey(event);
    }
}
