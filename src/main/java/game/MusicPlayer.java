/*
 * Wraps one MediaPlayer built from a raw resource and set to loop, so the track repeats until
 * released.
 */
package game;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * One looping background music track.
 */
public final class MusicPlayer {

    public final MediaPlayer mediaPlayer;

    public MusicPlayer(Context context, int rawRes) {
        mediaPlayer = MediaPlayer.create(context, rawRes);
        mediaPlayer.setLooping(true);
    }

    /**
     * A released MediaPlayer cannot be played again.
     */
    public void release() {
        mediaPlayer.release();
    }
}
