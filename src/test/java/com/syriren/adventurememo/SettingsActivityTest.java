/*
 * Opens the settings screen under Robolectric and checks that each control writes its key to
 * settings_preferences_file. Where the code shows it, a control also updates the static
 * ScreenState flag or the MusicManager and SoundManager instances. Most tests reach the screen
 * through the main menu's Settings button. Two tests arrive from a game board or from the
 * adventure slot screen and check which options are then locked. setUp stores a flag before any
 * launch and saves ScreenState.fullScreen, and restoreScreenState puts it back after each test.
 * This way, the full-screen test's change to that static field does not carry into later tests.
 */
package com.syriren.adventurememo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.google.android.material.slider.Slider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import game.MusicManager;
import game.SoundManager;
import screen.ScreenState;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /**
     * The preferences file the settings screen reads and writes, opened once per test in setUp.
     */
    private SharedPreferences settings;
    /**
     * Holds ScreenState.fullScreen as it was before the test, so that restoreScreenState can put
     * it back.
     */
    private boolean fullScreen;

    @Before
    public void setUp() {
        settings = RuntimeEnvironment.getApplication()
                .getSharedPreferences("settings_preferences_file", Context.MODE_PRIVATE);
        // Set before any activity is launched, so every test's app starts with this flag already
        // stored.
        settings.edit().putBoolean("initial_info_shown", true).apply();
        fullScreen = ScreenState.fullScreen;
    }

    @After
    public void restoreScreenState() {
        ScreenState.fullScreen = fullScreen;
    }

    /** Starts the app, clicks the menu's Settings button and opens the screen with the intent it sent. */
    private SettingsActivity openFromMenu() throws Exception {
        Activity menu = AppHost.launch().get();
        menu.findViewById(R.id.settings_button).performClick();
        // Using the menu's own intent passes along whatever extras the menu adds. The lock tests
        // below show that how the screen was reached changes what it enables.
        return Robolectric.buildActivity(SettingsActivity.class, shadowOf(menu).getNextStartedActivity())
                .setup().get();
    }

    /** Opens the screen the given view's click starts, with the intent it sent. */
    private static <T extends Activity> T open(Activity from, int viewId, Class<T> cls) {
        from.findViewById(viewId).performClick();
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails here if the click started a different screen, before any activity is built from
        // the intent.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** A finger put down and lifted at x on the slider, as the user taps a point on its track. */
    private static void tap(Slider slider, float x) {
        // The down and up events share one x, at mid-height, 50 ms apart, as a tap does. The
        // asserts below show that x 0 gives the slider's valueFrom of 0, and the full width gives
        // its valueTo of 100.
        long now = SystemClock.uptimeMillis();
        float y = slider.getHeight() / 2f;
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void theFullScreenSwitchStoresTheModeAndRestartsTheAppAtTheMenu() throws Exception {
        SettingsActivity settingsActivity = openFromMenu();
        SwitchCompat fullScreenSwitch = settingsActivity.findViewById(R.id.switch_full_screen_mode);
        // With no full_screen_mode value stored, the switch starts checked.
        assertTrue(fullScreenSwitch.isChecked());

        fullScreenSwitch.performClick();

        // One click stores false, clears the static flag and restarts the app at MainActivity. The
        // flags must equal exactly NEW_TASK together with CLEAR_TASK.
        assertFalse(settings.getBoolean("full_screen_mode", true));
        assertFalse(ScreenState.fullScreen);
        Intent restart = shadowOf(settingsActivity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.getFlags());
    }

    @Test
    public void theAnimatedCardsAndStarLockSwitchesStoreTheirFlags() throws Exception {
        SettingsActivity settingsActivity = openFromMenu();

        settingsActivity.findViewById(R.id.switch_animated_cards).performClick();
        settingsActivity.findViewById(R.id.switch_permanently_unlock_adventure_game_levels).performClick();

        // Each switch flips its stored flag away from the default used in the check:
        // cards_animated becomes false and the star-lock flag becomes true.
        assertFalse(settings.getBoolean("cards_animated", true));
        assertTrue(settings.getBoolean("adventure_game_disable_star_lock", false));
    }

    @Test
    public void theDifficultySpinnerListsTheThreeDifficultiesAndStoresTheChosenOne() throws Exception {
        SettingsActivity settingsActivity = openFromMenu();
        MySpinner spinner = settingsActivity.findViewById(R.id.spinner_difficulty);
        // With no difficulty stored, Medium is shown.
        assertEquals("Medium", spinner.getSelectedItem().toString());

        spinner.performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertFalse(popup.isFocusable());
        ListView list = (ListView) popup.getContentView();
        assertEquals(3, list.getCount());
        assertEquals("Easy", list.getItemAtPosition(0).toString());
        assertEquals("Hard", list.getItemAtPosition(2).toString());
        // Position 2 is Hard, stored as the upper-case name "HARD"; the idle lets the selection
        // listener run.
        list.performItemClick(null, 2, 2);
        ShadowLooper.idleMainLooper();

        assertEquals("HARD", settings.getString("difficulty", null));
        // When the screen is opened from the menu, the enabled description is shown.
        assertEquals(getString(R.string.difficulty_description),
                ((TextView) settingsActivity.findViewById(R.id.difficulty_description)).getText().toString());
    }

    @Test
    public void theVolumeSlidersShowStoreAndApplyTheVolumes() throws Exception {
        // Stored before launch, so the sliders must start at 40 and 70.
        settings.edit().putInt("music_volume", 40).putInt("sound_effects_volume", 70).apply();
        SettingsActivity settingsActivity = openFromMenu();
        Slider music = settingsActivity.findViewById(R.id.music_slider);
        Slider effects = settingsActivity.findViewById(R.id.sound_effects_slider);
        View musicIcon = settingsActivity.findViewById(R.id.music_icon);
        assertEquals(40f, music.getValue(), 0f);
        assertEquals(70f, effects.getValue(), 0f);
        assertEquals(0f, music.getValueFrom(), 0f);
        assertEquals(100f, music.getValueTo(), 0f);

        // Volume 0 is stored as 0, applied as 0f, stops the music player and turns off the icon's
        // activated state.
        tap(music, 0);

        assertEquals(0, settings.getInt("music_volume", -1));
        assertEquals(0f, MusicManager.getInstance().volume, 0f);
        assertFalse(MusicManager.getInstance().currentPlayer.mediaPlayer.isPlaying());
        assertFalse(musicIcon.isActivated());

        // At full width the stored 100 becomes 1f on the manager, so stored values map onto 0 to
        // 1, and the music plays again.
        tap(music, music.getWidth());

        assertEquals(100, settings.getInt("music_volume", -1));
        assertEquals(1f, MusicManager.getInstance().volume, 0f);
        assertTrue(MusicManager.getInstance().currentPlayer.mediaPlayer.isPlaying());
        assertTrue(musicIcon.isActivated());

        // The effects slider follows the same rule for its key, the sound manager and its icon.
        tap(effects, 0);

        assertEquals(0, settings.getInt("sound_effects_volume", -1));
        assertEquals(0f, SoundManager.instance.volume, 0f);
        assertFalse(settingsActivity.findViewById(R.id.sound_effects_icon).isActivated());
    }

    @Test
    public void theSavedGamesRowOpensTheSavedGames() throws Exception {
        SettingsActivity settingsActivity = openFromMenu();

        // The open helper's assert is the whole check here: the row starts the adventure saved
        // games screen.
        open(settingsActivity, R.id.manage_adventure_game_saved_games_layout, AdventureGameDialogActivity.class);
    }

    @Test
    public void fromAGameTheDifficultyAndTheSavedGamesAreLocked() throws Exception {
        // Menu to single game setup to board, then the board's app bar settings button, each step
        // built from the intent the click started.
        Activity menu = AppHost.launch().get();
        Activity setup = open(menu, R.id.single_game_button, SingleGameDialogActivity.class);
        Activity board = open(setup, R.id.start_button, MemoryBoardActivity.class);
        SettingsActivity settingsActivity = open(board, R.id.app_bar_settings_button_img, SettingsActivity.class);

        MySpinner spinner = settingsActivity.findViewById(R.id.spinner_difficulty);
        // Disabled, drawn at half alpha, with the description text switched to the disabled one.
        assertFalse(spinner.isEnabled());
        assertEquals(0.5f, spinner.getAlpha(), 0f);
        assertEquals(getString(R.string.difficulty_description_disabled),
                ((TextView) settingsActivity.findViewById(R.id.difficulty_description)).getText().toString());
        assertSavedGamesLocked(settingsActivity);
    }

    @Test
    public void fromAnAdventureScreenOnlyTheSavedGamesAreLocked() throws Exception {
        Activity menu = AppHost.launch().get();
        Activity slot = open(menu, R.id.adventure_game_button, AdventureGameSavedGameSlotActivity.class);
        SettingsActivity settingsActivity = open(slot, R.id.app_bar_settings_button_img, SettingsActivity.class);

        // From the adventure screen, the difficulty spinner stays enabled while the saved games
        // row is locked.
        assertTrue(settingsActivity.findViewById(R.id.spinner_difficulty).isEnabled());
        assertSavedGamesLocked(settingsActivity);
    }

    private static void assertSavedGamesLocked(SettingsActivity settingsActivity) {
        View row = settingsActivity.findViewById(R.id.manage_adventure_game_saved_games_layout);
        // The row is disabled, drawn at half alpha, and has its explanation shown. A click on it
        // starts no screen, so the next started intent is null.
        assertFalse(row.isEnabled());
        assertEquals(0.5f, row.getAlpha(), 0f);
        assertEquals(View.VISIBLE,
                settingsActivity.findViewById(R.id.adventure_game_option_disabled_description).getVisibility());
        row.performClick();
        assertEquals(null, shadowOf(settingsActivity).getNextStartedActivity());
    }

    /**
     * Resolves strings from the app's resources, so the checks follow the app's text rather than
     * literals.
     */
    private static String getString(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
