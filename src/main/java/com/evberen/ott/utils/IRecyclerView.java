/*
 * Reports item focus, clicks and the end of scrolling in a D-pad list to one listener. Each child
 * gets click and focus listeners when it is attached. The list remembers the last focused adapter
 * position, so a newly focused item can be told which position had focus before it. When scrolling
 * stops, the focused child is reported again so the listener can line up with it.
 */
package com.evberen.ott.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView for D-pad lists: it tells its OnItemListener when an item gains focus, is
 * clicked (OK on the remote), and when scrolling has settled on the focused item.
 */
public class IRecyclerView extends RecyclerView {

    public interface OnItemListener {
        /** The item that loses focus to another one. */
        void onItemPreSelected(IRecyclerView parent, View itemView, int position);

        /** The item that gained focus, and the position that had it before (-1 for none). */
        void onItemSelected(IRecyclerView parent, View itemView, int position, int oldPosition);

        void onItemClick(IRecyclerView parent, View itemView, int position);

        /** Scrolling has stopped with this item focused. */
        void onReviseFocusFollow(IRecyclerView parent, View itemView, int position);
    }

    private OnItemListener onItemListener;
    /** How the focused item is scaled (0: not at all) and how the list scrolls to it. */
    private int scaleType;
    private int scrollStrategy;
    /**
     * The last position that gained focus. It is NO_POSITION (-1) until the first item is focused
     * and is not cleared when focus leaves the list.
     */
    private int selectedPosition = NO_POSITION;

    public IRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public IRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Listeners are set on attach because RecyclerView reuses item views, so every view that
        // comes on screen gets them. Any click or focus listener set on an item view before attach
        // is replaced.
        addOnChildAttachStateChangeListener(new OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {
                // The listener is read at click time, not captured, so setOnItemListener also
                // works after items are shown. The position is asked of the adapter at that moment
                // and can be NO_POSITION for a view being removed.
                view.setOnClickListener(v -> {
                    if (onItemListener != null) {
                        onItemListener.onItemClick(IRecyclerView.this, v, getChildAdapterPosition(v));
                    }
                });
                view.setOnFocusChangeListener((v, hasFocus) -> {
                    if (onItemListener == null) {
                        return;
                    }
                    int position = getChildAdapterPosition(v);
                    if (hasFocus) {
                        // Reported before selectedPosition is updated, so oldPosition holds the
                        // previous focus; e.g. moving from 2 to 3 passes position 3 and old
                        // position 2.
                        onItemListener.onItemSelected(IRecyclerView.this, v, position, selectedPosition);
                        selectedPosition = position;
                    } else {
                        // When focus is lost, only the item losing it is reported; the item
                        // gaining focus is reported by its own focus change.
                        onItemListener.onItemPreSelected(IRecyclerView.this, v, position);
                    }
                });
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
            }
        });
    }

    public void setOnItemListener(OnItemListener onItemListener) {
        this.onItemListener = onItemListener;
    }

    public void setScaleType(int scaleType) {
        this.scaleType = scaleType;
    }

    public void setScrollStrategy(int scrollStrategy) {
        this.scrollStrategy = scrollStrategy;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        View focused = getFocusedChild();
        // Only the idle state with a focused child counts, so a drag that turns into settling
        // reports once, when it stops.
        if (state == SCROLL_STATE_IDLE && focused != null && onItemListener != null) {
            onItemListener.onReviseFocusFollow(this, focused, getChildAdapterPosition(focused));
        }
    }
}
