package com.evberen.ott.ui.interfaces;

import android.view.KeyEvent;

public interface FragmentHost{

    /**
     * Key methods return true when the caller should still run the superclass handler.
     */
    void exitPlayer();

    /**
     * Returns whether the superclass method onKeyDown should be called.
     */
    boolean callSuperOnKeyDown(int keyCode, KeyEvent event );

    /**
     * Returns whether the superclass method onKeyUp should be called.
     */
    boolean callSuperOnKeyUp( int keyCode, KeyEvent event );

    /**
     * Returns the player state
     */

    int getPlayerState();
    /**
     * Separate from getPlayerState; both return int codes whose meaning the implementer defines.
     */
    int getPlayerCurrentState();

    /**
     * goTo Detail
     */
    void goToDetail(Object object, String source, String networkName, String channelName, String epgEventID, String min, String event);

}
