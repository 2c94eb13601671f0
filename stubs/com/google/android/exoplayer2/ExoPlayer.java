// Stand-in for ExoPlayer 2: the player type whose states and listener the app names; decodes
// nothing.
package com.google.android.exoplayer2;

/**
 * Declares nothing here; ExoPlayer's interface adds prepare and message sending to Player.
 */
public interface ExoPlayer extends Player {
}
