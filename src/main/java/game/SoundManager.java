package game;

import android.content.Context;
import android.media.SoundPool;

/**
 * The app's sound effects: one SoundPool shared by every screen, and the ids of the sounds
 * GameActivity loads into it.
 */
public final class SoundManager {

    /** Created by the first GameActivity and shared by all of them. */
    public static SoundManager instance;

    /** Built by GameActivity.onCreate; MainActivity.onDestroy releases it and sets it to null. */
    public SoundPool soundPool;

    /** Playback volume 0..1, the sound effects setting (0..100) divided by 100. */
    public float volume;

    public int buttonClickSound;
    public int flipSound;
    public int cardMatchSound;
    public int mismatchSound;
    public int cardHelpSound;
    public int gameFinishedSound;
    public int timeWarningSound;
    public int nextPlayerSound;
    public int unlockSound;
    public int adventureCardFlipSound;
    public int tabSwitchSound;
    /** Played when cards turn face down again after the memorize or show-cards time. */
    public int hideSound;

    /** Loads a raw sound resource into the pool and returns its sound id. */
    public int loadSound(Context context, int rawRes) {
        return soundPool.load(context, rawRes, 1);
    }

    /** Plays a loaded sound once at the current volume; does nothing once the pool is released. */
    public void play(int soundId) {
        if (soundPool != null) {
            soundPool.play(soundId, volume, volume, 1, 0, 1.0f);
        }
    }
}
