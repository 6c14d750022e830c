/*
 * Stand-in for ExoPlayer 2 (not served by any registry here): only the members the chat plugin's
 * video views call. It keeps the player's state and position and tells its listeners; it decodes
 * and draws no video.
 */
package com.google.android.exoplayer2;

public abstract class BasePlayer implements Player {
}
