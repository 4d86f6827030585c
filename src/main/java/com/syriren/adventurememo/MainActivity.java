/*
 * Builds the main menu and wires its six buttons to MainMenuButtonListener, each with its own
 * action code. Settings preferences decide whether to show the first-run info dialog or the later
 * hint dialog. A static reference to the newest instance lets onDestroy release the shared music
 * players and sound pool only when the menu being destroyed is the most recent one. The info
 * dialog's shown flag is saved in onSaveInstanceState and read back in onCreate, so it survives
 * recreation.
 */
package com.syriren.adventurememo;

import android.content.SharedPreferences;
import android.media.SoundPool;
import android.os.Bundle;

import androidx.core.splashscreen.SplashScreen;
import androidx.fragment.app.DialogFragment;

import app.adventure.ui.GameActivity;
import app.adventure.ui.HintDialogFragment;
import app.adventure.ui.HintDialogListener;
import app.adventure.ui.InitialInfoDialogFragment;
import app.adventure.ui.InitialInfoListener;
import app.adventure.ui.MainMenuButtonListener;
import game.MusicManager;
import game.MusicPlayer;
import game.SoundManager;

public class MainActivity extends GameActivity implements InitialInfoListener, HintDialogListener {

    public static final int DEFAULT_VALUE = 0;

    public boolean initialInfoDialogShown;

    /** The menu created last. A menu destroyed after a newer one started leaves the audio to it. */
    private static MainActivity latest;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Splash screen is installed before super.onCreate().
        SplashScreen.installSplashScreen(this);
        super.onCreate(savedInstanceState);
        // Claims the audio teardown role; any older menu destroyed after this point returns early
        // from onDestroy.
        latest = this;

        setContentView(R.layout.activity_main);

        if (savedInstanceState != null) {
            initialInfoDialogShown = savedInstanceState.getBoolean("INITIAL_INFO_DIALOG_VISIBLE", false);
        }

        findViewById(R.id.settings_button).setOnClickListener(new MainMenuButtonListener(this, 0));
        findViewById(R.id.info_button).setOnClickListener(new MainMenuButtonListener(this, 1));
        findViewById(R.id.adventure_game_button).setOnClickListener(new MainMenuButtonListener(this, 2));
        findViewById(R.id.single_game_button).setOnClickListener(new MainMenuButtonListener(this, 3));
        findViewById(R.id.time_game_button).setOnClickListener(new MainMenuButtonListener(this, 4));
        findViewById(R.id.multiplayer_button).setOnClickListener(new MainMenuButtonListener(this, 5));

        applyLayoutPadding();

        // initial_info_shown is not written in this class; while it is false the hint check below
        // is skipped, so the hint never appears before the first-run dialog has been recorded as
        // shown.
        boolean initialInfoAlreadyShown = getSharedPreferences("settings_preferences_file", MODE_PRIVATE).getBoolean("initial_info_shown", false);

        if (initialInfoAlreadyShown && !getSharedPreferences("settings_preferences_file", MODE_PRIVATE).getBoolean("dialog_hint_shown", false)) {
            int gameFinishedCounter = getSharedPreferences("settings_preferences_file", MODE_PRIVATE).getInt("game_finished_counter", 0);

            // The hint waits for at least five finished games; with a counter of 4 nothing is
            // shown and dialog_hint_shown stays false, so the check runs again on the next
            // creation.
            if (gameFinishedCounter >= 5) {
                DialogFragment dialog = new HintDialogFragment();
                dialog.show(getSupportFragmentManager(), "hint");

                // Recorded as soon as the dialog is shown, so it appears at most once even if it
                // is dismissed without action.
                SharedPreferences.Editor editor = getSharedPreferences("settings_preferences_file", MODE_PRIVATE).edit();
                editor.putBoolean("dialog_hint_shown", true);
                editor.apply();
            }
        }

        // If the activity is recreated while the preference is still false, the restored instance
        // flag is true and blocks a second copy of the first-run dialog.
        if (!getSharedPreferences("settings_preferences_file", MODE_PRIVATE).getBoolean("initial_info_shown", false) && !initialInfoDialogShown) {
            DialogFragment dialog = new InitialInfoDialogFragment();
            dialog.show(getSupportFragmentManager(), "initial info dialog");
            initialInfoDialogShown = true;
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Older menu instances leave the shared audio alone, so they do not tear down music that
        // the newer menu is using.
        if (latest != this)
            return;
        latest = null;
        MusicManager musicManager = MusicManager.getInstance();
        // Each of the three players is stopped before release, and its MusicManager field is then
        // set to null so no field keeps a released player.
        musicManager.currentPlayer = null;
        MusicPlayer menuMusicPlayer = musicManager.menuMusic;
        if (menuMusicPlayer != null) {
            menuMusicPlayer.mediaPlayer.stop();
            musicManager.menuMusic.release();
            musicManager.menuMusic = null;
        }
        MusicPlayer gameMusicPlayer = musicManager.inGameMusic;
        if (gameMusicPlayer != null) {
            gameMusicPlayer.mediaPlayer.stop();
            musicManager.inGameMusic.release();
            musicManager.inGameMusic = null;
        }
        MusicPlayer adventureMusicPlayer = musicManager.adventureMusic;
        if (adventureMusicPlayer != null) {
            adventureMusicPlayer.mediaPlayer.stop();
            musicManager.adventureMusic.release();
            musicManager.adventureMusic = null;
        }
        // A SoundManager is created when none exists so the soundPool check has an instance to
        // read; the pool is released and its field cleared when present.
        if (SoundManager.instance == null) {
            SoundManager.instance = new SoundManager();
        }
        SoundManager soundManager = SoundManager.instance;
        SoundPool soundPool = soundManager.soundPool;
        if (soundPool != null) {
            soundPool.release();
            soundManager.soundPool = null;
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Saves whether this menu already opened the first-run dialog; onCreate reads it back on
        // recreation.
        bundle.putBoolean("INITIAL_INFO_DIALOG_VISIBLE", initialInfoDialogShown);
    }
}
