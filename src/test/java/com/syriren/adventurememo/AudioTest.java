/*
 * Drives the app's screens under Robolectric and checks the shared MusicManager and SoundManager
 * singletons. It checks which of the three music players is playing after each screen change, that
 * the button click sound plays, that nothing plays at a stored music volume of 0, and that the
 * music mutes when audio becomes noisy. Screen changes are played out by hand with activity
 * controllers in Android's order: pause the old screen, set up the new one, then stop the old one.
 * That way the music handover between lifecycle callbacks is what gets tested. The helpers use the
 * same settings preferences file the app reads.
 */
package com.syriren.adventurememo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer.InvalidStateBehavior;

import game.MusicManager;
import game.MusicPlayer;
import game.SoundManager;

/** Click sound, the music track of each screen, volume 0, audio becoming noisy. */
@RunWith(RobolectricTestRunner.class)
public class AudioTest {

    @Before
    @After
    public void newProcess() throws ReflectiveOperationException {
        AppHost.newProcess();
    }

    /** Launches the app; as on Android, its music players then fail when called in a wrong state. */
    private static ActivityController<? extends Activity> launch() throws Exception {
        ActivityController<? extends Activity> menu = AppHost.launch();
        MusicManager music = MusicManager.getInstance();
        // These are the same three players that playing() reads, switched to ASSERT mode, so a
        // lifecycle order that calls one of them in a wrong state fails the test instead of
        // passing silently.
        for (MusicPlayer player : new MusicPlayer[]{music.menuMusic, music.adventureMusic, music.inGameMusic}) {
            shadowOf(player.mediaPlayer).setInvalidStateBehavior(InvalidStateBehavior.ASSERT);
        }
        return menu;
    }

    /**
     * Mode 0 is Context.MODE_PRIVATE; the file name must match the one the app reads, or the
     * stored settings would have no effect on it.
     */
    private static SharedPreferences settings() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("settings_preferences_file", 0);
    }

    /** The tracks now playing: "menu", "adventure", "in-game", or "" for none. */
    private static String playing() {
        MusicManager music = MusicManager.getInstance();
        // Concatenates the names of all playing tracks, so two tracks playing at once give e.g.
        // "menuadventure" and fail an equality check against a single name.
        return (music.menuMusic.mediaPlayer.isPlaying() ? "menu" : "")
                + (music.adventureMusic.mediaPlayer.isPlaying() ? "adventure" : "")
                + (music.inGameMusic.mediaPlayer.isPlaying() ? "in-game" : "");
    }

    /** Clicks a button of the shown screen and opens, over it, the screen it starts. */
    private static ActivityController<? extends Activity> open(ActivityController<? extends Activity> from, int button)
            throws Exception {
        from.get().findViewById(button).performClick();
        // The click only records the start intent; Robolectric does not create the screen, so it
        // is built from that intent below.
        Intent intent = shadowOf(from.get()).getNextStartedActivity();
        // Pausing before the new screen is set up and stopping only afterwards follows Android's
        // order, which decides which callbacks the music switch sees first.
        from.pause();
        ActivityController<? extends Activity> to = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        from.stop();
        return to;
    }

    /** Leaves a screen with Back, back to the one below it. */
    private static void back(ActivityController<? extends Activity> from, ActivityController<? extends Activity> to) {
        from.pause();
        // As on Back, the screen below is restarted and resumed before the leaving one is stopped
        // and destroyed.
        to.restart().resume();
        from.stop().destroy();
    }

    @Test
    public void buttonsClickAndEachScreenPlaysItsTrack() throws Exception {
        // Skips the first-run info dialog, which a fresh install shows over the menu.
        settings().edit().putBoolean("initial_info_shown", true).commit();
        ActivityController<? extends Activity> menu = launch();
        assertEquals("menu", playing());

        ActivityController<? extends Activity> adventure = open(menu, R.id.adventure_game_button);
        assertTrue(shadowOf(SoundManager.instance.soundPool).wasResourcePlayed(R.raw.button_click));
        assertEquals("adventure", playing());
        back(adventure, menu);
        assertEquals("menu", playing());

        ActivityController<? extends Activity> setup = open(menu, R.id.single_game_button);
        // The setup screen keeps the menu track; only the board it starts switches to the in-game
        // track.
        assertEquals("menu", playing());
        ActivityController<? extends Activity> board = open(setup, R.id.start_button);
        assertEquals("in-game", playing());
        // Back from the board lands on the setup screen, and the menu track plays again.
        back(board, setup);
        assertEquals("menu", playing());
    }

    @Test
    public void noMusicStartsAtVolumeZero() throws Exception {
        settings().edit().putInt("music_volume", 0).putBoolean("initial_info_shown", true).commit();
        ActivityController<? extends Activity> menu = launch();
        // An empty string means none of the three players is playing.
        assertEquals("", playing());
        open(menu, R.id.adventure_game_button);
        assertEquals("", playing());
    }

    @Test
    public void audioBecomingNoisyMutesTheMusicAndStoresVolumeZero() throws Exception {
        launch();
        assertEquals("menu", playing());

        // Sent to the whole application; idling the main looper delivers it to the app's receiver
        // before the assertions run.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        ShadowLooper.idleMainLooper();

        // The default of -1 makes a missing key fail instead of passing as 0.
        assertEquals(0, settings().getInt("music_volume", -1));
        // Only the left channel is checked, read from the shadow because MediaPlayer has no volume
        // getter.
        assertEquals(0f, shadowOf(MusicManager.getInstance().menuMusic.mediaPlayer).getLeftVolume(), 0f);
    }

    @Test
    public void musicStopsInTheBackgroundAndPlaysAgainAfterTheMenuWasClosed() throws Exception {
        ActivityController<? extends Activity> menu = launch();
        // In the background the music stops, and resuming the menu starts the menu track again.
        menu.pause().stop();
        assertEquals("", playing());
        menu.restart().resume();
        assertEquals("menu", playing());

        // The menu is fully destroyed and the app launched again; the new menu must still start
        // its track.
        menu.pause().stop().destroy();
        launch();
        assertEquals("menu", playing());
    }

    @Test
    public void theMenuRestartedByTheFullScreenSwitchKeepsItsMusicAndSounds() throws Exception {
        settings().edit().putBoolean("initial_info_shown", true).commit();
        ActivityController<? extends Activity> menu = launch();
        ActivityController<? extends Activity> settingsScreen = open(menu, R.id.settings_button);
        // The full-screen switch starts a new menu screen, which is opened here like any other
        // screen.
        ActivityController<? extends Activity> restarted = open(settingsScreen, R.id.switch_full_screen_mode);
        // As on Android, the cleared task's screens are destroyed after the new menu started.
        settingsScreen.destroy();
        menu.destroy();

        // After the old menu and settings screen are destroyed, the new menu must still play its
        // track and the click sound.
        assertEquals("menu", playing());
        restarted.get().findViewById(R.id.settings_button).performClick();
        assertTrue(shadowOf(SoundManager.instance.soundPool).wasResourcePlayed(R.raw.button_click));
    }
}
