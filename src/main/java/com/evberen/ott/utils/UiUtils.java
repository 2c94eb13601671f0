/*
 * Gives layout helpers: recommendation row heights by poster type, dp-to-pixel conversion, and a
 * KeyboardHelper set up with this app's key drawables.
 */
package com.evberen.ott.utils;

import android.content.Context;

import com.evberen.keyboard.KeyboardHelper;
import com.evberen.ott.R;
import com.evberen.ott.enums.PosterType;

public class UiUtils {
    private static final int key_press_gradient=R.drawable.key_press_gradient;
    private static final int keyboard_key_background=R.drawable.keyboard_key_background;

    /**
     * An overlay poster uses the card overlay image height minus 90dp and a channel poster uses
     * the channel card height minus 40dp. Any other type, or null, gives 0.
     */
    public static int getPlayerRecommRowHeight(Context context, PosterType type){
        if(type == PosterType.OVERLAY_POSTER){
            return (int)context.getResources().getDimension(R.dimen.card_overlay_image_height) - convertDpToPixel(context, 90);
        }
        else if(type ==PosterType.CHANNEL_POSTER){
            return (int)context.getResources().getDimension(R.dimen.card_channel_height) - convertDpToPixel(context, 40);
        }
        return 0;
    }

    public static int convertDpToPixel(Context context,int dp) {
        // The result is rounded to the nearest pixel, so 90dp at density 1.5 gives 135.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static KeyboardHelper getKeyBoardHelperWithCustomKeyBoardColors(Context context, KeyboardHelper.OnKeyClickListener onKeyClickListener) {

        KeyboardHelper keyboardHelper = new KeyboardHelper(context, onKeyClickListener);
        // The key background drawable is passed first and the pressed gradient second.
        keyboardHelper.setKeySelector(keyboard_key_background, key_press_gradient);
        return keyboardHelper;
    }
}
