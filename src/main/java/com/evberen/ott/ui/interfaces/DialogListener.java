/*
 * Callback pair: a clicked Button with its id object, and dismissal.
 */
package com.evberen.ott.ui.interfaces;

import android.widget.Button;

public interface DialogListener {
    public void onButtonClicked(Button view, Object viewId);
    public void onDismiss();
}
