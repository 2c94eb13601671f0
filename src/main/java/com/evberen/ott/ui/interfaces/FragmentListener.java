/*
 * Two no-argument callbacks: a generic fragment callback and a guide reload.
 */
package com.evberen.ott.ui.interfaces;

public interface FragmentListener {
    public void onFragmentCallBack();

    public void reloadTvGuide();
}
