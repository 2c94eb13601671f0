package com.evberen.keyboard;

import android.content.Context;
import android.inputmethodservice.Keyboard;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Wraps a CustomKeyboardView and decides which XML key layout is loaded into it for each keyboard
 * type.
 */
public class KeyboardHelper {
    public final String TAG = KeyboardHelper.class.getSimpleName();

    /**
     * -1 and -5 match the shift and delete codes of the platform Keyboard class. All key codes
     * here must stay distinct, or a listener cannot tell the two keys apart.
     */
    public static final int KEY_CODE_CAPITAL_CASE = -1;// capital case( lowercase / uppercase )
    public static final int KEY_CODE_BACK_SPACE = -5;// back
    public static final int KEY_CODE_SPACE = 32;
    public static final int KEY_CODE_AT_THE_RATE = 85245;// @
    public static final int KEY_CODE_DOT = 789789; // .
    public static final int KEY_CODE_GMAIL_DOT_COM = 54320;
    public static final int KEY_CODE_HOTMAIL_DOT_COM = 54321;
    public static final int KEY_CODE_YAHOO_DOT_COM = 54319;
    public static final int KEY_CODE_NUMERIC = 123125;
    public static final int KEY_CODE_SPECIAL_CHARACTER = 123123;
    public static final int KEY_CODE_CLEAR = 123124;
    public static final int KEY_CODE_DOT_COM = 456654;
    static final int KEY_CODE_EMPTY = 540;
    private Context mContext;

    /**
     * Keyboard type ids accepted by requestKeyboard. Any value outside 1..7 gets the QWERTY
     * layout.
     */
    public static final int KB_NUMERIC = 1;
    public static final int KB_QWERTY = 2;
    public static final int KB_EMAIL = 3;
    public static final int KB_MONTH = 4;
    public static final int KB_YEAR = 5;
    public static final int KB_SEARCH = 6;
    public static final int KB_SEARCH_WITHOUT_NUMBER_KEYS = 7;

    private CustomKeyboardView keyboardView;


    /**
     * Initializes custom view
     *
     * @param context  - App context
     * @param listener - Interface to receive events of keys
     */
    public KeyboardHelper(Context context, OnKeyClickListener listener) {
        mContext = context;
        keyboardView = new CustomKeyboardView(context, listener);
        // Tells the RecyclerView that adapter changes never change its own size, so it can skip
        // measuring itself again when keys change.
        keyboardView.setHasFixedSize(true);
    }

    /**
     * Changes key selection drawable selector.
     *
     * @param keyCode  Key on which key selector is to be found.
     * @param drawable Reference to XML.
     */
    public void setKeySelector(int keyCode, @DrawableRes int drawable) {
        // Only positive key codes get a custom selector, so capital case (-1) and back space (-5)
        // are ignored here. The label color setter below has no such check.
        if (keyCode > 0) {
            keyboardView.setKeyDrawable(keyCode, drawable);
        }
    }

    /**
     * Changes key label text color.
     *
     * @param keyCode Key on which key text color is to be changed.
     * @param color   Reference to XML.
     */
    public void setKeyLabelTextColor(int keyCode, @ColorInt int color) {
        keyboardView.setKeyLabelTextColor(keyCode, color);
    }

    /**
     * Loads the requested keyboard layout into the view.
     * Unknown types fall back to the QWERTY layout.
     *
     * @param keyboardType keyboard layout to draw. each layout has its own XML.
     */
    public RecyclerView requestKeyboard(int keyboardType) {
        // Each call inflates a new Keyboard from XML, so repeated requests do not share key state.
        switch (keyboardType) {
            case KB_QWERTY:
                return keyboardView.loadKeyboard(KB_QWERTY, new Keyboard(mContext, R.xml.keyboard_qwerty));
            case KB_NUMERIC:
                return keyboardView.loadKeyboard(KB_NUMERIC, new Keyboard(mContext, R.xml.keyboard_numeric));
            case KB_EMAIL:
                return keyboardView.loadKeyboard(KB_EMAIL, new Keyboard(mContext, R.xml.keyboard_email));
            case KB_MONTH:
                return keyboardView.loadKeyboard(KB_MONTH, new Keyboard(mContext, R.xml.keyboard_month));
            case KB_YEAR:
                return keyboardView.loadKeyboard(KB_YEAR, new Keyboard(mContext, R.xml.keyboard_year));
            case KB_SEARCH:
                return keyboardView.loadKeyboard(KB_SEARCH, new Keyboard(mContext, R.xml.keyboard_search));
            case KB_SEARCH_WITHOUT_NUMBER_KEYS:
                return keyboardView.loadKeyboard(KB_SEARCH_WITHOUT_NUMBER_KEYS, new Keyboard(mContext, R.xml.keyboard_search_without_num_keys));
            // Unknown types are passed on as KB_QWERTY, so the view never receives an id it has no
            // layout for.
            default:
                return keyboardView.loadKeyboard(KB_QWERTY, new Keyboard(mContext, R.xml.keyboard_qwerty));
        }
    }


    /**
     * The interface to receive clicks of keys
     */
    public interface OnKeyClickListener {

        /**
         * Called when the key is clicked
         *
         * @param key - The clicked key
         */
        void onKeyClick(Keyboard.Key key);
    }
}
