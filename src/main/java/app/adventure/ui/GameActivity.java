/*
 * Base for the app's activities that keeps screen, sound and music state in shared static holders
 * and applies it as each activity moves through its lifecycle. onCreate loads the full screen
 * setting once, sets the window flags, clears the cutout data when the orientation changed and
 * creates the shared SoundManager and MusicManager players on first use. onAttachedToWindow then
 * reads the display cutout, since the root window insets are only known once the window is
 * attached, and pads the layouts to match. onResume picks the music track for the activity type
 * and starts it; onPause and onStop use the activityVisible flag so the music stops only when no
 * other GameActivity resumed in between.
 */
package app.adventure.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.TextView;


import compat.DisplayCutoutHelper;

import com.syriren.adventurememo.AdventureGameLevelActivity;
import com.syriren.adventurememo.AdventureGameSavedGameSlotActivity;
import com.syriren.adventurememo.AdventureGameStageActivity;
import com.syriren.adventurememo.MainActivity;
import com.syriren.adventurememo.MemoryBoardActivity;
import com.syriren.adventurememo.R;
import com.syriren.adventurememo.SettingsActivity;

import base.AppCompatBaseActivity;
import base.NoisyAudioReceiver;

import screen.ScreenState;

import util.GameUtils;
import game.MusicManager;
import game.MusicPlayer;
import game.SoundManager;

import java.util.List;

/**
 * Base activity shared by the app's screens: full screen mode, display cutout paddings,
 * sound effects and background music.
 */
public abstract class GameActivity extends AppCompatBaseActivity implements View.OnLayoutChangeListener {

    /**
     * Used both as the stored percentage in muteMusic and as the player volume; 0 means silence on
     * either scale.
     */
    public static final int MUTED_VOLUME = 0;

    /**
     * Set to the shared SoundManager.instance in onCreate and null before that, which
     * playButtonClick checks for.
     */
    public SoundManager soundManager;

    /**
     * Registered in onResume and unregistered in onPause, so the receiver only listens while the
     * activity is in the foreground; every unregisterReceiver call needs that earlier
     * registration, otherwise it throws IllegalArgumentException.
     */
    public final IntentFilter noisyFilter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
    public final NoisyAudioReceiver noisyReceiver = new NoisyAudioReceiver(this);

    //set once the layout change listener has been added to the decor view
    public boolean insetsApplied;

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Runs first, so the cutoutAvailable flag checked below already reflects this window's
        // insets.
        applyDisplayCutout();

        //in full screen landscape mode with a known cutout, listen for layout changes of the decor view
        final boolean insetsAreUsed = ScreenState.fullScreen && ScreenState.cutoutAvailable;
        // The insetsApplied guard stops a second listener being added if the activity is attached
        // again; it is set even when the window or decor view was null.
        if (!insetsApplied && insetsAreUsed && ScreenState.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            final Window window = getWindow();
            if (window != null) {
                final View decorView = window.getDecorView();
                if (decorView != null)
                    decorView.addOnLayoutChangeListener(new CutoutRotationListener(this));
            }
            insetsApplied = true;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Window window = getWindow();

        //load the full screen setting once
        if (!ScreenState.settingsLoaded) {
            final SharedPreferences sharedPref =
                    getSharedPreferences("settings_preferences_file", Context.MODE_PRIVATE);
            // When the key is absent, full screen is on.
            ScreenState.fullScreen = sharedPref.getBoolean(
                    "full_screen_mode",
                    true
            );
            ScreenState.settingsLoaded = true;
        }

        //apply full screen
        if (ScreenState.fullScreen) {
            // The cutout mode goes into the window attributes before any layout happens; the
            // helper is only called on API 28 and later, where the cutout API exists.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
                DisplayCutoutHelper.enableDisplayCutout(window.getAttributes());

            window.setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN
            );
        }
        else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
                DisplayCutoutHelper.disableDisplayCutout(window.getAttributes());

            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }


        final int orientation = getResources().getConfiguration().orientation;

        //the stored cutout values belong to another orientation; process the cutout again
        if (ScreenState.orientation != orientation) {
            ScreenState.cutoutProcessed = false;
            ScreenState.cutoutAvailable = false;
        }

        ScreenState.orientation = orientation;

        final WindowManager wm = getWindowManager();
        final Display display;
        final int rotationDeg;

        // Without a window manager or display the rotation stays unknown as -1.
        if (wm != null && (display = wm.getDefaultDisplay()) != null)
            rotationDeg = display.getRotation();
        else
            rotationDeg = -1;

        // Maps the Surface rotation constant to degrees, for example ROTATION_90 to 90; -1 and any
        // other value stay -1.
        int rotationDegInt = -1;
        if (rotationDeg == Surface.ROTATION_0)
            rotationDegInt = 0;
        else if (rotationDeg == Surface.ROTATION_90)
            rotationDegInt = 90;
        else if (rotationDeg == Surface.ROTATION_180)
            rotationDegInt = 180;
        else if (rotationDeg == Surface.ROTATION_270)
            rotationDegInt = 270;

        ScreenState.rotationDegrees = rotationDegInt;

        if (ScreenState.fullScreen) {
            // The system UI visibility listener is only installed in full screen mode.
            getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new ImmersiveModeListener(this));
        }
        
        // Initialize singleton SoundManager if needed
        if (SoundManager.instance == null) {
            SoundManager.instance = new SoundManager();
        }

        // Get the shared SoundManager instance
        final SoundManager sounds = SoundManager.instance;
        // Every activity shares the same SoundManager, so the sounds loaded below are loaded once
        // for the whole process.
        soundManager = sounds;
        final Context applicationContext = getApplicationContext();

        // Load the sounds only once
        if (sounds.soundPool == null) {
            final AudioAttributes attributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_GAME)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build();
            // A null soundPool means the sounds still have to be loaded; at most three effects
            // play at the same time.
            sounds.soundPool = new SoundPool.Builder().setAudioAttributes(attributes).setMaxStreams(3).build();
            // A stored effect volume of 80 becomes 0.8.
            sounds.volume = GameUtils.getSoundEffectsVolume(applicationContext) / 100.0f;
            sounds.buttonClickSound = sounds.loadSound(applicationContext, R.raw.button_click);
            sounds.flipSound = sounds.loadSound(applicationContext, R.raw.card_flip);
            sounds.cardMatchSound = sounds.loadSound(applicationContext, R.raw.card_match);
            sounds.mismatchSound = sounds.loadSound(applicationContext, R.raw.card_mismatch);
            sounds.cardHelpSound = sounds.loadSound(applicationContext, R.raw.card_help);
            sounds.gameFinishedSound = sounds.loadSound(applicationContext, R.raw.game_finished);
            sounds.timeWarningSound = sounds.loadSound(applicationContext, R.raw.time_warning);
            sounds.nextPlayerSound = sounds.loadSound(applicationContext, R.raw.next_player);
            sounds.unlockSound = sounds.loadSound(applicationContext, R.raw.level_stage_unlocked);
            sounds.adventureCardFlipSound = sounds.loadSound(applicationContext, R.raw.adventure_game_card_flip);
            sounds.tabSwitchSound = sounds.loadSound(applicationContext, R.raw.tab_switch);
            sounds.hideSound = sounds.loadSound(applicationContext, R.raw.card_memorize_time_flip);
        }

        // Initialize MusicManager if needed; tracks: 0 menu, 1 adventure, 2 in-game
        final MusicManager musicManager = MusicManager.getInstance();
        // The players are only built while no current player exists, so later activities reuse
        // them and keep the position of the running track.
        if (musicManager.currentPlayer == null) {
            // The menu player is also the starting current player, which matches track 0 set next.
            musicManager.currentPlayer = musicManager.menuMusic =
                    new MusicPlayer(getApplicationContext(), R.raw.menu_music);
            musicManager.currentTrack = 0;
            musicManager.adventureMusic = new MusicPlayer(getApplicationContext(), R.raw.adventure_game_music);
            musicManager.inGameMusic = new MusicPlayer(getApplicationContext(), R.raw.in_game_music);
            // The stored music volume is applied only here on first creation; muteMusic changes it
            // directly afterwards.
            final int musicVolume = GameUtils.getMusicVolume(this);
            MusicManager.getInstance().setVolume(musicVolume / 100.0f);
        }
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom,
                                     int oldLeft, int oldTop, int oldRight, int oldBottom)
    {
    }

    @Override
    public final void onPause() {
        super.onPause();

        final MusicManager musicManager = MusicManager.getInstance();
        // Cleared here and set again by the next GameActivity's onResume, which runs before this
        // activity's onStop; if none resumes in between, onStop sees false and stops the music.
        musicManager.activityVisible = false;
        unregisterReceiver(noisyReceiver);
    }

    @SuppressLint("InlinedApi")
    @Override
    public void onResume() {
        super.onResume();
        final Window window = getWindow();

        // The system UI flags are set again on every resume, so full screen holds after each
        // return to the foreground.
        if (ScreenState.fullScreen && window != null)
            window.getDecorView().setSystemUiVisibility(4870);

        final MusicManager musicManager = MusicManager.getInstance();

        // Detect which activity is resuming
        if (this instanceof MemoryBoardActivity) {
            // Game board: switch to in-game music
            if (musicManager.currentTrack != 2) {
                musicManager.stopCurrent();
                musicManager.currentPlayer = musicManager.inGameMusic;
                musicManager.currentTrack = 2;
            }
        } else if (this instanceof AdventureGameSavedGameSlotActivity
                || this instanceof AdventureGameLevelActivity
                || this instanceof AdventureGameStageActivity) {
            // Adventure menu: switch to adventure music
            if (musicManager.currentTrack != 1) {
                musicManager.stopCurrent();
                musicManager.currentPlayer = musicManager.adventureMusic;
                musicManager.currentTrack = 1;
            }
        } else if (this instanceof SettingsActivity) {
            // Settings: keep the current track
        } else {
            // All other menus: use menu music
            if (musicManager.currentTrack != 0) {
                musicManager.stopCurrent();
                musicManager.currentPlayer = musicManager.menuMusic;
                musicManager.currentTrack = 0;
            }
        }

        // Start the current track if it isn't playing and the volume is up
        musicManager.activityVisible = true;
        MusicPlayer activePlayer = musicManager.currentPlayer;
        // Starts only when nothing plays and the volume is above 0, so a muted player stays silent
        // and a playing track is not restarted from here.
        if (activePlayer != null && !activePlayer.mediaPlayer.isPlaying() && musicManager.volume > 0.0f) {
            musicManager.currentPlayer.mediaPlayer.start();
        }

        // Pairs with unregisterReceiver in onPause.
        registerReceiver(noisyReceiver, noisyFilter);
    }

    @Override
    public void onStop() {
        super.onStop();

        final MusicManager musicManager = MusicManager.getInstance();
        // True here means another GameActivity has resumed and owns the music, so it keeps
        // playing.
        if (!musicManager.activityVisible)
            musicManager.stopCurrent();
    }

    /**
     * Pads the layouts away from the cutout only in full screen with cutout data; views absent
     * from the current layout are skipped, and each padding combines the view's own padding with
     * the inset through ScreenState.maxPadding.
     */
    public final void applyLayoutPadding() {
        final boolean insetsAreUsed = ScreenState.fullScreen && ScreenState.cutoutAvailable;
        if (!insetsAreUsed)
            return;

        View view;

        //apply padding to the main layout of the activity
        if (this instanceof MainActivity) {
            view = findViewById(R.id.main_layout);
            if (view != null) {
                // Both sides use the larger side inset, so the layout stays centered: a left inset
                // of 80 and a right inset of 0 give 80 on start and end.
                final int inset = Math.max(ScreenState.safeInsetLeft, ScreenState.safeInsetRight);
                final int paddingTop = ScreenState.maxPadding(view.getPaddingTop(), ScreenState.safeInsetTop);
                final int paddingBottom = ScreenState.maxPadding(view.getPaddingBottom(), ScreenState.safeInsetBottom);
                final int paddingStart = ScreenState.maxPadding(view.getPaddingStart(), inset);
                final int paddingEnd = ScreenState.maxPadding(view.getPaddingEnd(), inset);
                view.setPaddingRelative(paddingStart, paddingTop, paddingEnd, paddingBottom);
            }
        }

        //apply padding to the app bar
        view = findViewById(R.id.app_bar_include);
        if (view != null) {
            // The app bar's bottom padding is kept; its side insets may have been cleared in
            // applyDisplayCutout when the cutout sits low.
            final int paddingTop = ScreenState.maxPadding(view.getPaddingTop(), ScreenState.appBarTopInset);
            final int paddingEnd = ScreenState.maxPadding(view.getPaddingEnd(), ScreenState.appBarEndInset);
            final int paddingStart = ScreenState.maxPadding(view.getPaddingStart(), ScreenState.appBarStartInset);
            final int paddingBottom = view.getPaddingBottom();
            view.setPaddingRelative(paddingStart, paddingTop, paddingEnd, paddingBottom);
        }

        if (this instanceof MemoryBoardActivity)
            ScreenState.applyInsetsToView(findViewById(R.id.memory_board_layout));

        //apply padding to the middle menu layout
        view = findViewById(R.id.menu_layout_middle);

        if (view != null) {
            // The same symmetric rule as for the main layout, with the menu insets.
            final int inset = Math.max(ScreenState.menuStartInset, ScreenState.menuEndInset);
            final int paddingStart = ScreenState.maxPadding(view.getPaddingStart(), inset);
            final int paddingEnd = ScreenState.maxPadding(view.getPaddingEnd(), inset);
            view.setPaddingRelative(paddingStart, view.getPaddingTop(), paddingEnd, view.getPaddingBottom());
        }
        ScreenState.applyInsetsToView(findViewById(R.id.menu_layout));
    }

    /**
     * Needs a back button view in the layout; findViewById returns null otherwise and the next
     * line throws NullPointerException.
     */
    public final void bindBackButton() {
        final View backButton = findViewById(R.id.app_bar_back_button_img);
        // The back, settings and preview card buttons use MenuActionClickListener codes 0, 1 and
        // 3.
        backButton.setOnClickListener(new MenuActionClickListener(this, 0));
    }

    public final void setupAppBar(int titleResId) {
        final String title = getString(titleResId);

        final TextView titleView = findViewById(R.id.app_bar_title);
        titleView.setText(title);

        bindBackButton();
    }

    /**
     * Besides the title and back button, the layout must contain the settings and preview card
     * button views.
     */
    public final void setupAppBarActions(int titleResId) {
        setupAppBar(titleResId);

        final View settingsButton = findViewById(R.id.app_bar_settings_button_img);
        settingsButton.setOnClickListener(new MenuActionClickListener(this, 1));

        final View previewCardsButton = findViewById(R.id.app_bar_preview_cards_button_img);
        previewCardsButton.setOnClickListener(new MenuActionClickListener(this, 3));
    }

    /**
     * Same app bar as setupAppBarActions; the caller binds app_bar_highscore_button_img itself.
     */
    public final void setupAppBarWithHighscoreButton(int titleResId) {
        setupAppBarActions(titleResId);
    }

    //reads the display cutout insets once per orientation; only available from API 28
    @TargetApi(Build.VERSION_CODES.P)
    public final void applyDisplayCutout() {

        // The processed flag is set at the end whether or not insets were found, so the cutout is
        // read at most once per orientation, and before API 28 the flag is simply set; onCreate
        // clears it when the orientation changes.
        if (!ScreenState.cutoutProcessed && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            final Window window = getWindow();
            final View decorView = window.getDecorView();
            final WindowInsets windowInsets = decorView.getRootWindowInsets();

            // The insets are null until the view is attached, which is why this runs from
            // onAttachedToWindow.
            if (windowInsets != null) {

                final DisplayCutout displayCutout = windowInsets.getDisplayCutout();

                if (displayCutout != null) {

                    final int safeInsetTop = displayCutout.getSafeInsetTop();
                    final int safeInsetBottom = displayCutout.getSafeInsetBottom();
                    final int safeInsetLeft = displayCutout.getSafeInsetLeft();
                    final int safeInsetRight = displayCutout.getSafeInsetRight();
                    final List<Rect> cutoutBounds = displayCutout.getBoundingRects();

                    ScreenState.safeInsetTop = safeInsetTop;
                    ScreenState.safeInsetBottom = safeInsetBottom;
                    ScreenState.safeInsetLeft = safeInsetLeft;
                    ScreenState.safeInsetRight = safeInsetRight;
                    ScreenState.cutoutBounds = cutoutBounds;
                    // Three density units in pixels, truncated: a density of 2.75 gives 8.
                    ScreenState.smallGap = (int) (getResources().getDisplayMetrics().density * 3);

                    //determine app bar insets
                    ScreenState.appBarTopInset = ScreenState.safeInsetTop;
                    ScreenState.appBarStartInset = ScreenState.safeInsetLeft;
                    ScreenState.appBarEndInset = ScreenState.safeInsetRight;

                    if ((ScreenState.appBarStartInset > 0 || ScreenState.appBarEndInset > 0)
                            && (ScreenState.cutoutBounds != null && !ScreenState.cutoutBounds.isEmpty()))
                    {
                        //don't pad the app bar sideways if all cutouts start below the 65dp threshold

                        final int decisionThreshold = (int) (getResources().getDisplayMetrics().density * 65);
                        // The loop keeps the smallest top among the cutout rectangles; with
                        // density 3 the threshold is 195 px, so a cutout at top 0 keeps the side
                        // insets, while cutouts whose highest top is 300 clear them.
                        int topMostCutoutTop = 0;

                        for (int i = 0; i < ScreenState.cutoutBounds.size(); i++) {
                            //take the first cutout or any cutout above the top most one found so far
                            if (i == 0
                                    || ScreenState.cutoutBounds.get(i).top < topMostCutoutTop) {
                                topMostCutoutTop = ScreenState.cutoutBounds.get(i).top;
                            }
                        }

                        // The check is strict, so a top exactly at the threshold keeps the insets.
                        if (decisionThreshold < topMostCutoutTop) {
                            ScreenState.appBarStartInset = 0;
                            ScreenState.appBarEndInset = 0;
                        }
                    }

                    //determine menu insets
                    ScreenState.menuStartInset = ScreenState.safeInsetLeft;
                    ScreenState.menuEndInset = ScreenState.safeInsetRight;
                    ScreenState.bottomInset = ScreenState.safeInsetBottom;

                    if ((ScreenState.menuStartInset > 0 || ScreenState.menuEndInset > 0)
                            && (ScreenState.cutoutBounds != null && !ScreenState.cutoutBounds.isEmpty()))
                    {
                        //don't pad the menu sideways if all cutouts end above the 55dp threshold

                        final int decisionThreshold = (int) (getResources().getDisplayMetrics().density * 55);
                        // The loop keeps the largest bottom; with density 3 the threshold is 165
                        // px, so cutouts ending at 100 clear the menu's side insets while one
                        // ending at 200 keeps them.
                        int bottomMostCutoutBottom = 0;

                        for (int i = 0; i < ScreenState.cutoutBounds.size(); i++) {
                            if (ScreenState.cutoutBounds.get(i).bottom > bottomMostCutoutBottom) {
                                bottomMostCutoutBottom = ScreenState.cutoutBounds.get(i).bottom;
                            }
                        }

                        if (bottomMostCutoutBottom < decisionThreshold) {
                            ScreenState.menuStartInset = 0;
                            ScreenState.menuEndInset = 0;
                        }
                    }

                    // Set only when a cutout object was found; applyLayoutPadding and
                    // onAttachedToWindow do nothing for the cutout without it.
                    ScreenState.cutoutAvailable = true;
                    applyLayoutPadding();
                }
            }
        }
        ScreenState.cutoutProcessed = true;
    }

    /**
     * Dialog callbacks that subclasses may override; by default they play the click sound, and
     * rating also opens the store page.
     */
    public void onRateButtonClick() {
        openPlayStore();
    }

    public void onLaterButtonClick() {
        playButtonClick();
    }

    public void onMenuButtonClick() {
        playButtonClick();
    }

    /**
     * Stores a music volume of 0 in the same preferences file and key that other settings code
     * reads, then applies it at once to the running players.
     */
    public void muteMusic() {
        final SharedPreferences sharedPref =
                getSharedPreferences("settings_preferences_file", Context.MODE_PRIVATE);
        final SharedPreferences.Editor preferencesEditor = sharedPref.edit();
        preferencesEditor.putInt("music_volume", MUTED_VOLUME);
        preferencesEditor.apply();
        MusicManager.getInstance().setVolume(MUTED_VOLUME);
    }

    /**
     * Does nothing before onCreate has set soundManager.
     */
    public final void playButtonClick() {
        final SoundManager soundManager = this.soundManager;
        if (soundManager != null) {
            soundManager.play(soundManager.buttonClickSound);
        }
    }

    /**
     * Plays the click sound first, then opens the store listing with an ACTION_VIEW intent.
     */
    public final void openPlayStore() {
        playButtonClick();

        final Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=APP_PACKAGE_ID"));
        startActivity(intent);
    }
}
