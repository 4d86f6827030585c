/*
 * Checks when the menu shows its hint dialog, which it adds under the fragment tag "hint". The
 * hint appears from the fifth finished game on, waits while the first-run info dialog is still
 * due, and appears only once, as a stored flag records. launchAfter writes the game counter and
 * the info flag into the settings file before each launch. Each call in a test therefore also sees
 * the hint flag that earlier launches left.
 */
package com.syriren.adventurememo;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.KeyEvent;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The one-time hint after five finished games. */
@RunWith(RobolectricTestRunner.class)
public class HintDialogTest {

    private static SharedPreferences settings() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("settings_preferences_file", 0);
    }

    /** Launches the app after the given number of finished games; returns the hint dialog, or null. */
    private static Dialog launchAfter(int finishedGames, boolean infoShown) throws Exception {
        // commit() writes synchronously, so the menu launched next reads these values.
        settings().edit().putInt("game_finished_counter", finishedGames)
                .putBoolean("initial_info_shown", infoShown).commit();
        FragmentActivity activity = (FragmentActivity) AppHost.launch().get();
        ShadowLooper.idleMainLooper();
        DialogFragment hint = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("hint");
        return hint == null ? null : hint.getDialog();
    }

    @Test
    public void theHintShowsOnceAfterFiveFinishedGamesAndCloseDismissesIt() throws Exception {
        // Four finished games are below the threshold, so there is no hint.
        assertNull(launchAfter(4, true));

        Dialog hint = launchAfter(5, true);
        assertTrue(hint.isShowing());
        // The flag is stored as soon as the hint shows, before it is closed.
        assertTrue(settings().getBoolean("dialog_hint_shown", false));
        hint.findViewById(R.id.close_button).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(hint.isShowing());

        // The flag from the previous launch suppresses the hint, although six games are above the
        // threshold.
        assertNull(launchAfter(6, true));
    }

    @Test
    public void theHintWaitsForTheInfoDialogAndBackClosesIt() throws Exception {
        // While the info dialog is still due, the hint is neither shown nor marked as shown, so it
        // comes at the next launch.
        assertNull(launchAfter(5, false));
        assertFalse(settings().getBoolean("dialog_hint_shown", false));

        Dialog hint = launchAfter(5, true);
        assertNotNull(hint);
        // Unlike the info dialog, the hint closes on Back.
        hint.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        hint.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper();
        assertFalse(hint.isShowing());
    }
}
