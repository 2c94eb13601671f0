/*
 * Callback that reports which Button was clicked and at what position.
 */
package com.evberen.ott.interfaces;

import android.widget.Button;

public interface OnButtonClickListener {
    void onButtonClicked(Button button, int position);
}
