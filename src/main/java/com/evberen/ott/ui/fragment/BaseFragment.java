/*
 * Gives fragments shared progress, error and empty-state panels, and passes digit key presses to a
 * keyboard listener. A subclass inflates a layout with the expected ids and calls initBasicViews
 * before any show or hide call, because the panel methods use the cached views. Most show methods
 * run their work through the host activity's runOnUiThread and do nothing when no activity is
 * attached. The visibility of rootLayout decides whether the panel area appears, and the private
 * helpers choose which one of the error, empty and basic-empty panels is visible. On attach the
 * host activity is stored as the typed contract, and on detach it is cleared.
 */
package com.evberen.ott.ui.fragment;

import android.app.Activity;
import android.inputmethodservice.Keyboard;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import com.evberen.keyboard.KeyboardHelper;
import com.evberen.ott.R;
import com.evberen.ott.ui.interfaces.EmptyButtonClickCallback;
import com.evberen.ott.ui.interfaces.ErrorCallback;

public class BaseFragment<T> extends Fragment {

    public  ProgressBar mProgressBar;
    private RelativeLayout rootLayout;
    private AppCompatTextView errorTitle;
    private AppCompatTextView errorSubTitle;
    private AppCompatButton action_try_again;
    private RelativeLayout errorLayout;
    private RelativeLayout emptyLayout,emptyBasicLayout;
    private ImageView emptyImageView;
    private AppCompatTextView emptyTitle,emptySubTitle;
    private AppCompatTextView emptyBasicTitle,emptyBasicSubtitle;
    private AppCompatButton emptyBasicButton;
    private KeyboardHelper.OnKeyClickListener mOnKeyClickListener;

    /**
     * Caches the shared views from the inflated layout. Any id the layout lacks leaves its field
     * null. Later code null-checks only the progress bar and rootLayout, so the error and empty
     * views must exist before the error or empty methods are called. If the progress container is
     * present, its background is set to the transparent color.
     */
    protected void initBasicViews(View v){
        int transparent = getResources().getColor(R.color.transparent);
        FrameLayout pl = v.findViewById(R.id.progressBarLayout);
        if(pl!=null)
            pl.setBackgroundColor(transparent);
        mProgressBar = v.findViewById(R.id.progressBar);
        rootLayout = v.findViewById(R.id.errorLayout);
        errorTitle = v.findViewById(R.id.errortitle);
        errorSubTitle = v.findViewById(R.id.errorsubtitle);
        action_try_again = v.findViewById(R.id.action_try_again);

        errorLayout = v.findViewById(R.id.error_layout);
        emptyLayout = v.findViewById(R.id.empty_layout);
        emptyBasicLayout = v.findViewById(R.id.empty_layout_basic);

        emptyImageView = v.findViewById(R.id.empty_image_view);
        emptyTitle = v.findViewById(R.id.empty_title);
        emptySubTitle = v.findViewById(R.id.empty_subtitle);
        emptyBasicTitle = v.findViewById(R.id.empty_basic_title);
        emptyBasicSubtitle = v.findViewById(R.id.empty_basic_subtitle);
        emptyBasicButton = v.findViewById(R.id.empty_basic_button);
    }

    /**
     * Turns a key event into the text label for a key. The if-chain takes the first match, so
     * shifted digits and punctuation map to their symbols, and every other key falls back to the
     * event's display label. For letters A to Z the label is lowercased unless caps lock is on:
     * pressing A gives "a", and with caps lock on it gives "A".
     */
    private String processKey(KeyEvent event) {
        String str;
        int keyCode = event.getKeyCode();
        if (keyCode == KeyEvent.KEYCODE_1 && event.isShiftPressed()) { // !
            str = "!";
        } else if (keyCode == KeyEvent.KEYCODE_ALT_LEFT && event.isShiftPressed()) {
            str = "";
        } else if (keyCode == KeyEvent.KEYCODE_2 && event.isShiftPressed()) { // @
            str = "@";
        } else if (keyCode == KeyEvent.KEYCODE_3 && event.isShiftPressed()) { // #
            str = "#";
        } else if (keyCode == KeyEvent.KEYCODE_5 && event.isShiftPressed()) {
            str = "%";
        } else if (keyCode == KeyEvent.KEYCODE_1 && event.isShiftPressed()) {
            str = "?";
        } else if (keyCode == KeyEvent.KEYCODE_4 && event.isShiftPressed()) {
            str = "$";
        } else if (keyCode == KeyEvent.KEYCODE_7 && event.isShiftPressed()) { // &
            str = "&";
        } else if (keyCode == KeyEvent.KEYCODE_8 && event.isShiftPressed()) { // *
            str = "*";
        } else if (keyCode == KeyEvent.KEYCODE_0 && event.isShiftPressed()) { // )
            str = ")";
        } else if (keyCode == KeyEvent.KEYCODE_9 && event.isShiftPressed()) { // (
            str = "(";
        } else if (keyCode == KeyEvent.KEYCODE_SLASH && event.isShiftPressed()) { // ?
            str = "?";
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || (keyCode == KeyEvent.KEYCODE_EQUALS
                && event.isShiftPressed())) { // +
            str = "+";
        } else if (keyCode == KeyEvent.KEYCODE_APOSTROPHE && event.isShiftPressed()) { // "
            str = "\"";
        } else if (keyCode == KeyEvent.KEYCODE_SEMICOLON && event.isShiftPressed()) { // :
            str = ":";
        } else {
            str = String.valueOf(event.getDisplayLabel());
            if (keyCode >= KeyEvent.KEYCODE_A && keyCode <= KeyEvent.KEYCODE_Z) {
                if (!event.isCapsLockOn()) {
                    str = str.toString().toLowerCase();
                }
            }
        }
        return str.toString();
    }

    /**
     * Only one listener is kept, so a later call replaces the earlier one. Passing null turns key
     * forwarding off.
     */
    protected void setOnKeyClickListener(KeyboardHelper.OnKeyClickListener listener) {
        this.mOnKeyClickListener = listener;
    }

    /**
     * Forwards only the digit keys 0 to 9, and only when a listener is set. A temporary Keyboard,
     * row and key are built from the qwerty XML so the listener receives a Keyboard.Key. Its codes
     * hold the raw key code and its label comes from processKey. For example, KEYCODE_2 with shift
     * gives codes {KEYCODE_2} and label "@".
     */
    public void onKeyDown(KeyEvent event) {
        int keyCode = event.getKeyCode();
        if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
            if (null != mOnKeyClickListener) {
                Keyboard mKeyboard = new Keyboard(getActivity(), R.xml.keyboard_qwerty);
                final Keyboard.Row row = new Keyboard.Row(mKeyboard);
                final Keyboard.Key key = new Keyboard.Key(row);
                key.codes = new int[]{keyCode};
                key.label = processKey(event);
                mOnKeyClickListener.onKeyClick(key);
            }
        }
    }

    /**
     * Selects the error panel, fills in the texts and gives the retry button focus. The show flag
     * sets only the visibility of rootLayout; the texts and button are updated either way.
     * Pressing retry hides the panel area and shows the progress bar before it calls
     * onRetryClicked, so the callback runs with the spinner already visible.
     */
    public void showBaseErrorLayout(final boolean show, final String errorHead,final String errorDescription,
                                    final ErrorCallback errorCallback){
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                showErrorScreen();
                if (rootLayout != null)
                    rootLayout.setVisibility(show ? View.VISIBLE : View.GONE);
                errorTitle.setText(errorHead);
                errorSubTitle.setText(errorDescription);
                action_try_again.setVisibility(View.VISIBLE);
                action_try_again.setFocusable(true);
                action_try_again.setClickable(true);
                action_try_again.setOnClickListener(view -> {
                    showErrorView(false);
                    showProgress(true);
                    errorCallback.onRetryClicked();
                });
                action_try_again.requestFocus();
            });
        }
    }

    /**
     * Works like showBaseErrorLayout, except the retry button is hidden and made neither focusable
     * nor clickable, so only the title and description are offered.
     */
    public void showBaseErrorLayoutNoTryButton(final boolean show, final String errorHead, final String errorDescription,
                                               final ErrorCallback errorCallback){
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                showErrorScreen();
                if (rootLayout != null)
                    rootLayout.setVisibility(show ? View.VISIBLE : View.GONE);
                errorTitle.setText(errorHead);
                errorSubTitle.setText(errorDescription);
                action_try_again.setVisibility(View.GONE);
                action_try_again.setFocusable(false);
                action_try_again.setClickable(false);
                action_try_again.setOnClickListener(view -> {
                    showErrorView(false);
                    showProgress(true);
                    errorCallback.onRetryClicked();
                });
            });
        }
    }

    /**
     * Does nothing when the fragment is detached or initBasicViews found no progress bar.
     */
    public void showProgress(final boolean show) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                if (mProgressBar != null)
                    mProgressBar.setVisibility(show ? View.VISIBLE : View.GONE);

            });
        }
    }

    /**
     * isShown is true only when the bar and all its ancestors are visible and attached. So this
     * can be false even after showProgress(true), for example while a change posted from another
     * thread has not run yet.
     */
    protected boolean isProgressShowing() {
        return mProgressBar != null && mProgressBar.isShown();
    }

    /**
     * When showing, selects the error panel before revealing the area. When hiding, the inner
     * panel choice is left unchanged.
     */
    void showErrorView(final boolean shouldShow) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                if (shouldShow) showErrorScreen();
                if (rootLayout != null)
                    rootLayout.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
            });
        }
    }

    /**
     * Selects the error panel before hiding the area. A later visibility change to rootLayout made
     * without a new selection therefore shows the error panel.
     */
    void hideErrorView() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                showErrorScreen();
                if (rootLayout != null)
                    rootLayout.setVisibility(View.GONE);
            });
        }
    }

    /**
     * This already runs on the UI thread, where runOnUiThread executes its action at once. So
     * showErrorView(true) first makes the area visible, and showEmptyScreen then switches to the
     * empty panel. Favourites get their own image, title and description. Otherwise the generic
     * image is used, the title view is hidden and the title argument is not shown.
     */
    void showEmptyScreen(String title,String description, boolean isFavourite) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                showErrorView(true);
                showEmptyScreen();
                if(isFavourite){
                    emptyImageView.setImageResource(R.drawable.favourite_empty_screen);
                    emptyTitle.setText(title);
                    emptySubTitle.setText(description);
                }
                else {
                    emptyImageView.setImageResource(R.drawable.content_empty);
                    emptyTitle.setVisibility(View.GONE);
                    emptySubTitle.setText(description);
                }
            });
        }
    }

    /**
     * Uses the same order as showEmptyScreen to reveal the area and then pick the basic-empty
     * panel. The subtitle appears only when the description contains non-whitespace text, so "  "
     * hides it, and a null description throws NullPointerException. The button takes focus and
     * calls the callback on click.
     */
    void showEmptyBasicScreen(String title,String buttonText, String description, EmptyButtonClickCallback emptyButtonClickCallback) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                showErrorView(true);
                showEmptyBasicScreen();
                emptyBasicTitle.setText(title);
                if (!description.isEmpty() && description.trim().length() > 0) {
                    emptyBasicSubtitle.setVisibility(View.VISIBLE);
                    emptyBasicSubtitle.setText(description);
                } else {
                    emptyBasicSubtitle.setVisibility(View.GONE);
                }
                emptyBasicButton.setText(buttonText);
                emptyBasicButton.setOnClickListener(view -> {
                    emptyButtonClickCallback.onButtonClicked();
                });
                emptyBasicButton.requestFocus();
            });
        }
    }

    /**
     * Unlike the show methods, this runs on the calling thread and does not change rootLayout. It
     * hides all three panels, so it needs the UI thread and views from initBasicViews.
     */
    void hideEmptyBasicSreen() {
        errorLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
        emptyBasicLayout.setVisibility(View.GONE);
    }

    /**
     * Each of these three helpers makes one panel visible and the other two gone. They change
     * views directly, so callers run them on the UI thread.
     */
    private void showEmptyScreen() {
        errorLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
        emptyBasicLayout.setVisibility(View.GONE);
    }

    private void showErrorScreen() {
        errorLayout.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
        emptyBasicLayout.setVisibility(View.GONE);
    }

    private void showEmptyBasicScreen() {
        errorLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
        emptyBasicLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Host activity as the subclass's contract type. It is set in onAttach and is null after
     * onDetach.
     */
    private T mContract;

    /**
     * Stores the activity as the contract before calling the superclass attach. A
     * ClassCastException is rethrown as an IllegalStateException that names both classes.
     */
    @Override
    public void onAttach(Activity activity) {
        try {
            mContract = (T) activity;
        } catch (ClassCastException e) {
            throw new IllegalStateException(activity.getClass().getSimpleName()
                    + " does not implement " + getClass().getSimpleName()
                    + "'s contract interface.", e);
        }
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        // Clears the contract after detaching, so onFragmentListener returns null from then on.
        super.onDetach();
        mContract = null;
    }

    /**
     * Returns contract's listener
     *
     * @return contract
     */
    public final T onFragmentListener() {
        return mContract;
    }

}
