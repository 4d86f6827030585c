/*
 * Saves a volume slider's value to the settings preferences when the user lets go of the slider,
 * and applies it at once. Mode 0 writes music_volume and sets the music manager's volume, then
 * stops the current player or starts it again. Any other mode writes sound_effects_volume and sets
 * the sound manager's volume. The stored value is the slider's whole percent, and the live volume
 * is that value divided by 100.
 */
package activity;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.material.slider.Slider;

import app.adventure.ui.GameActivity;

import game.MusicManager;
import game.MusicPlayer;
import game.SoundManager;

/**
 * Stores and applies a volume slider's value (0..100) when the user lets go of it. Modes: 0 music,
 * 1 sound effects.
 */
public final class VolumeSliderListener implements Slider.OnSliderTouchListener {

    public final GameActivity activity;
    public final int mode;

    public VolumeSliderListener(GameActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onStartTrackingTouch(@NonNull Slider slider) {
    }

    @Override
    public void onStopTrackingTouch(@NonNull Slider slider) {
        // The cast drops the fraction, so 42.7 is stored as 42 and applied as 0.42.
        final int volume = (int) slider.getValue();
        switch (mode) {
            case 0: {
                activity.getSharedPreferences("settings_preferences_file", Context.MODE_PRIVATE).edit()
                        .putInt("music_volume", volume)
                        .apply();
                final MusicManager musicManager = MusicManager.getInstance();
                musicManager.setVolume(volume / 100.0f);
                // As in GameActivity.onResume, the music only plays while the volume is above 0.
                final MusicPlayer player = musicManager.currentPlayer;
                // A volume of 0 stops the music outright instead of playing it silently.
                if (volume == 0) {
                    musicManager.stopCurrent();
                } else if (player != null && !player.mediaPlayer.isPlaying()) {
                    player.mediaPlayer.start();
                }
                return;
            }
            default: {
                activity.getSharedPreferences("settings_preferences_file", Context.MODE_PRIVATE).edit()
                        .putInt("sound_effects_volume", volume)
                        .apply();
                // If no SoundManager exists yet, only the preference is written.
                if (SoundManager.instance != null) {
                    SoundManager.instance.volume = volume / 100.0f;
                }
            }
        }
    }
}
