package base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import app.adventure.ui.GameActivity;

/**
 * Mutes the music when audio is about to become noisy, e.g. when headphones are unplugged.
 */
public final class NoisyAudioReceiver extends BroadcastReceiver {

    public final GameActivity activity;

    public NoisyAudioReceiver(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())) {
            activity.muteMusic();
        }
    }
}
