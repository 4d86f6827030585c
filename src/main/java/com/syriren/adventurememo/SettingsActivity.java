/*
 * Builds the settings screen from stored preferences and from two launch flags, then hands later
 * user changes to listener objects that each get this activity and an integer code. The switches
 * and the difficulty spinner are filled from the "settings_preferences_file" preferences and from
 * GameUtils, and the volume sliders come from GameUtils. The launch flags lock the difficulty
 * spinner and the saved-games entry while a game is running. The muteMusic override re-syncs the
 * music slider and icon with the stored volume after the base class acts.
 */
package com.syriren.adventurememo;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.google.android.material.slider.Slider;

import java.util.ArrayList;

import app.adventure.ui.GameActivity;
import app.adventure.ui.SpinnerClickSoundCallback;
import app.adventure.ui.SpinnerItemListener;
import app.adventure.ui.ImageViewTarget;
import app.adventure.ui.SettingsClickListener;
import activity.VolumeSliderListener;

import app.memory.game.CodeLabel;

import helper.GameModeUtils;

import util.GameUtils;

public class SettingsActivity extends GameActivity
{
    public static final int DEFAULT_POSITION = 0;
    /**
     * Read from the launch intent in onCreate. When true, both the difficulty spinner and the
     * saved-games entry are disabled.
     */
    public boolean inGame;
    /**
     * Only locks the saved-games entry. The difficulty spinner depends on inGame alone.
     */
    public boolean inAdventureGame;

    @Override
    public void muteMusic ()
    {
        // The base call runs first, so the volume read below is the stored value as it stands
        // after it.
        super.muteMusic();

        // Skips the view update while the activity is finishing or destroyed.
        if (!isFinishing() && !isDestroyed())
        {
            Slider sliderMusic = (Slider) findViewById(R.id.music_slider);
            ImageView iconMusic = (ImageView) findViewById(R.id.music_icon);

            int volume = GameUtils.getMusicVolume(this);
            sliderMusic.setValue(volume);
            // The icon is activated only for a nonzero volume. For example, a volume of 0 leaves
            // the icon inactive.
            iconMusic.setActivated(volume != 0);
        }
    }

    @Override
    public void onCreate (Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout must be set before any of the findViewById calls below can find their views.
        setContentView(R.layout.activity_settings);
        setupAppBar(R.string.settings);

        // extract data from intent, check if it's an ongoing game
        Intent intent = getIntent();
        // Both extras default to false, so an intent without them behaves as if no game were
        // running.
        inGame = intent.getBooleanExtra("com.syriren.adventurememo.IN_GAME", false);
        inAdventureGame = intent.getBooleanExtra("com.syriren.adventurememo.IN_ADVENTURE_GAME", false);

        // initialize full screen mode switch
        SharedPreferences prefs = getSharedPreferences("settings_preferences_file", MODE_PRIVATE);
        // A key that was never written defaults to true here, so full screen mode starts on.
        boolean fullScreenMode = prefs.getBoolean("full_screen_mode", true);
        SwitchCompat switchFullScreenMode = (SwitchCompat) findViewById(R.id.switch_full_screen_mode);
        switchFullScreenMode.setChecked(fullScreenMode);

        // initialize cards animated switch
        prefs = getSharedPreferences("settings_preferences_file", MODE_PRIVATE);
        boolean cardsAnimated = prefs.getBoolean("cards_animated", true);
        SwitchCompat switchAnimatedCards = (SwitchCompat) findViewById(R.id.switch_animated_cards);
        switchAnimatedCards.setChecked(cardsAnimated);

        // initialize difficulty spinner
        MySpinner spinnerDifficulty = (MySpinner) findViewById(R.id.spinner_difficulty);
        ArrayList<CodeLabel> items = new ArrayList<>();
        // Each entry pairs a difficulty code with its localized label, in the order
        // GameModeUtils.values(3) returns them.
        for (int mode : GameModeUtils.values(3))
        {
            items.add(new CodeLabel(mode, getString(GameModeUtils.difficultyLabel(mode))));
        }

        // initialize spinner adapter
        ArrayAdapter<CodeLabel> adapter =
            new ArrayAdapter<>(this,
                R.layout.support_simple_spinner_dropdown_item,
                items);
        spinnerDifficulty.setAdapter(adapter);

        // set listener
        spinnerDifficulty.setOnItemSelectedListener(new SpinnerItemListener(3, this));

        // set the current difficulty
        int difficulty = GameUtils.getDifficulty(this);
        // The stored value is a difficulty code, not a list position, so it is mapped to an index
        // into the list built from GameModeUtils.values(3) above.
        spinnerDifficulty.setSelection(GameModeUtils.ordinal(difficulty));

        // if a game is on. disable changing difficulty, show warning
        TextView tvDifficultyDescription = (TextView) findViewById(R.id.difficulty_description);
        // When locked, the spinner is disabled, dimmed to half opacity, and given the description
        // that explains why.
        if (inGame)
        {
            spinnerDifficulty.setEnabled(false);
            spinnerDifficulty.setAlpha(0.5f);
            tvDifficultyDescription.setText(R.string.difficulty_description_disabled);
        }
        else
        {
            spinnerDifficulty.setEnabled(true);
            spinnerDifficulty.setAlpha(1f);
            tvDifficultyDescription.setText(R.string.difficulty_description);
        }

        // set listener for selection changes
        spinnerDifficulty.setOnSetSelectionListener(new SpinnerClickSoundCallback(this));

        // initialize volume sliders
        Slider sliderMusic = (Slider) findViewById(R.id.music_slider);
        ImageView iconMusic = (ImageView) findViewById(R.id.music_icon);
        int volume = GameUtils.getMusicVolume(this);
        sliderMusic.setValue(volume);
        iconMusic.setActivated(volume != 0);

        // add a listener for the icon
        sliderMusic.addOnChangeListener(new ImageViewTarget(iconMusic, 1));

        // add a listener for volume changes
        sliderMusic.addOnSliderTouchListener(new VolumeSliderListener(this, 0));

        Slider sliderSoundEffects = (Slider) findViewById(R.id.sound_effects_slider);
        ImageView iconSoundEffects = (ImageView) findViewById(R.id.sound_effects_icon);
        volume = GameUtils.getSoundEffectsVolume(this);
        sliderSoundEffects.setValue(volume);
        iconSoundEffects.setActivated(volume != 0);

        // add a listener for the icon
        sliderSoundEffects.addOnChangeListener(new ImageViewTarget(iconSoundEffects, 0));

        // add a listener for volume changes
        sliderSoundEffects.addOnSliderTouchListener(new VolumeSliderListener(this, 1));

        // initialize permanent unlock levels switch
        prefs = getSharedPreferences("settings_preferences_file", MODE_PRIVATE);
        boolean permanentlyUnlockAdventureLevels
            = prefs.getBoolean("adventure_game_disable_star_lock", false);
        SwitchCompat switchPermanentUnlockAdventureLevels
            = (SwitchCompat) findViewById(R.id.switch_permanently_unlock_adventure_game_levels);
        switchPermanentUnlockAdventureLevels.setChecked(permanentlyUnlockAdventureLevels);

        // set listener for changes in full screen mode
        View view = findViewById(R.id.switch_full_screen_mode);
        // The same listener class serves all four controls. Codes 0 to 2 go to the switches here,
        // and code 3 goes to the saved-games entry only when no game is running.
        view.setOnClickListener(new SettingsClickListener(this, 0));

        // set listener for changes in cards animated option
        view = findViewById(R.id.switch_animated_cards);
        view.setOnClickListener(new SettingsClickListener(this, 1));

        // set listener for changes in permanently unlock option
        view = findViewById(R.id.switch_permanently_unlock_adventure_game_levels);
        view.setOnClickListener(new SettingsClickListener(this, 2));

        view = findViewById(R.id.manage_adventure_game_saved_games_layout);
        TextView tvAdventureGame = (TextView) findViewById(R.id.adventure_game_option_disabled_description);
        // Either flag locks the entry. Removing the click listener and disabling the view both
        // stop taps, and the hint is shown. Otherwise the hint is set to GONE so it takes no
        // space.
        if (inGame || inAdventureGame)
        {
            view.setOnClickListener(null);
            view.setEnabled(false);
            view.setAlpha(0.5f);
            tvAdventureGame.setVisibility(View.VISIBLE);
        }
        else
        {
            view.setOnClickListener(new SettingsClickListener(this, 3));
            view.setEnabled(true);
            view.setAlpha(1f);
            tvAdventureGame.setVisibility(View.GONE);
        }

        // Runs last, after every view has been set up.
        applyLayoutPadding();
    }
}
