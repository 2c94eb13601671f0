/*
 * loadKeyboard must run before any key shows: it fills the keys and spans lists that both the
 * grid's span lookup and the adapter read. setKeyDrawable and setKeyLabelTextColor only store
 * per-code overrides, which the adapter applies at the next bind. A click goes through onKey,
 * which may relabel the letters in place before handing the key on, so the listener already sees
 * the toggled labels.
 */
package com.evberen.keyboard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The on-screen keyboard for D-pad use: the keys of a Keyboard (from res/xml) laid out row by row
 * in a grid, each key a focusable view that hands the key to the listener when clicked. The shift
 * key switches the letter labels between lower and upper case.
 */
public class CustomKeyboardView extends RecyclerView {

    private final KeyboardHelper.OnKeyClickListener listener;
    /**
     * Key code (first entry of codes) to drawable resource; codes without an entry get the default
     * key background at bind time.
     */
    private final SparseIntArray keyDrawables = new SparseIntArray();
    /**
     * Key code to label color; codes without an entry are drawn opaque white.
     */
    private final SparseIntArray keyLabelColors = new SparseIntArray();
    /**
     * Filled only by loadKeyboard and read by the adapter and the span lookup; onKey changes the
     * labels of these Key objects, which are the same objects the Keyboard holds.
     */
    private final List<Keyboard.Key> keys = new ArrayList<>();
    /** key index -> grid spans it takes. */
    private final List<Integer> spans = new ArrayList<>();
    /**
     * Starts false and flips on each shift press; loadKeyboard does not reset it.
     */
    private boolean upperCase;

    public CustomKeyboardView(Context context, KeyboardHelper.OnKeyClickListener listener) {
        super(context);
        this.listener = listener;
        setAdapter(new KeyAdapter());
    }

    public void setKeyDrawable(int keyCode, int drawable) {
        keyDrawables.put(keyCode, drawable);
        // Rebinds every key so the new override shows at once, not only on views that scroll in
        // later.
        getAdapter().notifyDataSetChanged();
    }

    public void setKeyLabelTextColor(int keyCode, int color) {
        keyLabelColors.put(keyCode, color);
        getAdapter().notifyDataSetChanged();
    }

    /**
     * Shows the keyboard's keys: a key spans as many grid columns as its width holds the
     * narrowest key, and the last key of a row fills the row.
     */
    @SuppressLint("NotifyDataSetChanged")
    public RecyclerView loadKeyboard(int keyboardType, Keyboard keyboard) {
        // Both lists are cleared so a second load replaces the keys instead of appending to them.
        keys.clear();
        spans.clear();
        keys.addAll(keyboard.getKeys());
        // The narrowest width plus gap is one grid column. With no keys it stays MAX_VALUE, but
        // nothing divides by it and columns stays 1.
        int unit = Integer.MAX_VALUE;
        for (Keyboard.Key key : keys) {
            unit = Math.min(unit, key.width + key.gap);
        }
        int columns = 1;
        int rowStart = 0;
        // The loop runs one step past the end so that the last row is closed at i == size. A row
        // is the run of consecutive keys that share the y of its first key.
        for (int i = 0; i <= keys.size(); i++) {
            // Before key i's span is added, the finished row's spans (indexes below i) are summed,
            // and the widest row sets the column count. Example with unit 100: widths 100, 100,
            // 200 give spans 1, 1, 2 and a sum of 4.
            if (i == keys.size() || (i > rowStart && keys.get(i).y != keys.get(rowStart).y)) {
                int rowSpans = 0;
                for (int k = rowStart; k < i; k++) {
                    rowSpans += spans.get(k);
                }
                columns = Math.max(columns, rowSpans);
                rowStart = i;
            }
            if (i < keys.size()) {
                // Rounds width over unit, with a floor of 1: 150/100 = 1.5 rounds to 2, and 40/100
                // rounds to 0 and is raised to 1.
                spans.add(Math.max(1, Math.round((keys.get(i).width + keys.get(i).gap) / (float) unit)));
            }
        }
        final int spanCount = columns;
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), spanCount);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The key is last in its row when it is the final key or the next key has another
                // y; the first test keeps get(position + 1) from running past the end.
                boolean lastInRow = position == keys.size() - 1 || keys.get(position + 1).y != keys.get(position).y;
                if (!lastInRow) {
                    return spans.get(position);
                }
                // The last key takes whatever columns the earlier keys of its row leave. With 4
                // columns and earlier spans 1 and 1 it gets 2; if they already fill the row it
                // still gets 1.
                int used = 0;
                for (int k = position - 1; k >= 0 && keys.get(k).y == keys.get(position).y; k--) {
                    used += spans.get(k);
                }
                return Math.max(1, spanCount - used);
            }
        });
        setLayoutManager(layoutManager);
        getAdapter().notifyDataSetChanged();
        // Returns this view so the caller can add it to its layout.
        return this;
    }

    /**
     * Only one-character letter labels change case; keys with no label or a longer label are left
     * alone.
     */
    private static boolean isLetter(Keyboard.Key key) {
        return key.label != null && key.label.length() == 1 && Character.isLetter(key.label.charAt(0));
    }

    @SuppressLint("NotifyDataSetChanged")
    private void onKey(Keyboard.Key key) {
        // The shift key is recognised by its first code only.
        if (key.codes[0] == KeyboardHelper.KEY_CODE_CAPITAL_CASE) {
            upperCase = !upperCase;
            for (Keyboard.Key letter : keys) {
                if (isLetter(letter)) {
                    String label = letter.label.toString();
                    letter.label = upperCase ? label.toUpperCase() : label.toLowerCase();
                }
            }
            getAdapter().notifyDataSetChanged();
        }
        // Every key reaches the listener, shift included, and only after any relabelling.
        listener.onKeyClick(key);
    }

    private class KeyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView keyView = new TextView(parent.getContext());
            keyView.setGravity(Gravity.CENTER);
            // Focusable and clickable so D-pad focus can land on the key and the centre button
            // fires the click listener.
            keyView.setFocusable(true);
            keyView.setClickable(true);
            // An empty anonymous subclass, because RecyclerView.ViewHolder cannot be created
            // directly.
            return new RecyclerView.ViewHolder(keyView) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            Keyboard.Key key = keys.get(position);
            TextView keyView = (TextView) holder.itemView;
            // MATCH_PARENT fills the spans the grid gave this position; the height is the key's
            // own height in pixels.
            keyView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, key.height));
            keyView.setText(key.label);
            keyView.setTextColor(keyLabelColors.get(key.codes[0], 0xFFFFFFFF));
            keyView.setBackgroundResource(keyDrawables.get(key.codes[0], R.drawable.keyboard_key_background));
            // Set again on every bind so a recycled view always sends the key now shown.
            keyView.setOnClickListener(view -> onKey(key));
        }

        @Override
        public int getItemCount() {
            return keys.size();
        }
    }
}
