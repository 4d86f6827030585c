/*
 * Shows one adventure card set within one save slot as three stage cards with stars, unlock scores
 * and locks. refreshStageUnlocks reads each stage's stars and unlock-animation flag from
 * preferences, sums totalStars and fills stageItems with each stage's unlock state.
 * updateStageViews binds the three cards from stageItems and queues the indexes of stages whose
 * unlock animation is due; onResume hands that queue to a StageRevealTimer, and onStop cancels it.
 * onCreate reads the slot and card set from the intent and shows a one-time hint dialog.
 */
package com.syriren.adventurememo;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import app.adventure.ui.DialogClickListener;
import app.adventure.ui.StageRevealTimer;
import app.adventure.ui.MenuActionClickListener;
import app.adventure.ui.GameActivity;
import app.adventure.ui.NotEnoughStarsListener;
import app.adventure.ui.StageOverviewHintListener;
import app.adventure.ui.AdventureGameStageOverviewDialogFragment;
import app.adventure.ui.AdventureGameLevelClickListener;

import adventure.CardSet;
import adventure.Stage;

import app.adventure.items.AdventureStageItem;

import progress.StageProgress;

import util.GameUtils;

public class AdventureGameLevelActivity extends GameActivity implements NotEnoughStarsListener, StageOverviewHintListener {
	/**
	 * Position in this array matches the index into stageItems, and the loops over it run 0 to 2,
	 * so the level's stages list needs at least three entries.
	 */
	public static final int[] STAGE_INCLUDE_IDS = new int[]{
			R.id.adventure_game_stage_include_1,
			R.id.adventure_game_stage_include_2,
			R.id.adventure_game_stage_include_3
	};
	public CardSet adventureLevel;
	/**
	 * Indexes of cards waiting for their unlock animation; filled by updateStageViews and passed
	 * to the timer, then replaced, in onResume.
	 */
	public ArrayList         pendingUnlockAnimations;
	public int               savedGameSlot;
	/**
	 * False until the first onResume, so that resume does not repeat the refresh onCreate has just
	 * done.
	 */
	public boolean            hasResumed;
	public int totalStars;
	public StageRevealTimer unlockAnimationTimer;
	public ArrayList stageItems;

	/**
	 * Stage and card set go as enum names, paired with the save slot, so the next screen can look
	 * them up by name.
	 */
	public final void openStage(Stage stage) {
		this.playButtonClick();
		Intent intent = new Intent(this, AdventureGameStageActivity.class);
		intent.putExtra("com.syriren.adventurememo.SAVED_GAME_SLOT_INDEX", this.savedGameSlot);
		intent.putExtra("com.syriren.adventurememo.ADVENTURE_GAME_STAGE", stage.name());
		intent.putExtra("com.syriren.adventurememo.ADVENTURE_GAME_LEVEL", this.adventureLevel.name());
		this.startActivity(intent);
	}

	public final void updateStageViews() {
		((TextView) this.findViewById(R.id.adventure_game_total_stars_txt)).setText(GameUtils.formatStars(
				this.totalStars,
				this.adventureLevel.getCardPoints()
		));
		this.pendingUnlockAnimations = new ArrayList();

		for (int index = 0; index < 3; ++index) {
			View include = this.findViewById(STAGE_INCLUDE_IDS[index]);
			AdventureStageItem item = (AdventureStageItem) this.stageItems.get(index);
			View layout = include.findViewById(R.id.adventure_game_stage_item_layout);
			View cardView = include.findViewById(R.id.adventure_game_stage_item_card_view);
			cardView.setOnClickListener(null);
			Stage stage = item.stage;
			boolean needsStars;
			// A stage with unlockScore of 0 or less never shows the unlock animation.
			if (stage.unlockScore > 0) {
				needsStars = true;
			} else {
				needsStars = false;
			}

			int     unlockScore  = stage.unlockScore;
			boolean unlocked = item.unlocked;
			// Three cases: stages unlocked but not yet animated, unlocked stages, and locked
			// stages; the first two open the stage through listener modes 1 and 0, and a locked
			// stage shows a dialog for its item.
			if (needsStars && unlocked && !item.unlockAnimationShown) {
				// Newly unlocked: keep the lock visible until the unlock animation runs.
				TextView  starText = (TextView) layout.findViewById(R.id.adventure_game_stage_item_star_txt);
				ImageView starImage = (ImageView) layout.findViewById(R.id.adventure_game_stage_item_star_img);
				ImageView lockImage  = (ImageView) layout.findViewById(R.id.adventure_game_stage_item_lock_img);
				starText.setVisibility(View.VISIBLE);
				starImage.setVisibility(View.VISIBLE);
				starText.setText(GameUtils.formatUnlockScore(unlockScore));
				lockImage.setVisibility(View.VISIBLE);
				// The index is queued so onResume can play this card's unlock animation.
				this.pendingUnlockAnimations.add(index);
				cardView.setOnClickListener(new AdventureGameLevelClickListener(this, stage, 1));
			} else if (unlocked) {
				TextView starText = (TextView) layout.findViewById(R.id.adventure_game_stage_item_star_txt);
				ImageView  starImage = (ImageView) layout.findViewById(R.id.adventure_game_stage_item_star_img);
				ImageView lockImage = (ImageView) layout.findViewById(R.id.adventure_game_stage_item_lock_img);
				// INVISIBLE hides the lock but keeps its space.
				lockImage.setVisibility(View.INVISIBLE);
				starText.setVisibility(View.VISIBLE);
				starImage.setVisibility(View.VISIBLE);
				// Unlocked stages show the stars earned against the stage's own card points, with
				// the lock hidden.
				int maxStars = stage.getCardPoints();
				starText.setText(GameUtils.formatStars(item.stars, maxStars));
				cardView.setOnClickListener(new AdventureGameLevelClickListener(this, stage, 0));
			} else {
				TextView starText = (TextView) layout.findViewById(R.id.adventure_game_stage_item_star_txt);
				ImageView  starImage = (ImageView) layout.findViewById(R.id.adventure_game_stage_item_star_img);
				ImageView lockImage = (ImageView) layout.findViewById(R.id.adventure_game_stage_item_lock_img);
				starText.setVisibility(View.VISIBLE);
				starImage.setVisibility(View.VISIBLE);
				// Locked stages show the star score they need.
				starText.setText(GameUtils.formatUnlockScore(unlockScore));
				lockImage.setVisibility(View.VISIBLE);
				cardView.setOnClickListener(new DialogClickListener(this, 0, item));
			}
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_adventure_game_level);
		Intent intent = this.getIntent();
		// The slot falls back to 0; valueOf throws if the level extra is missing or names no
		// CardSet constant.
		this.savedGameSlot = intent.getIntExtra("com.syriren.adventurememo.SAVED_GAME_SLOT_INDEX", 0);
		this.adventureLevel = CardSet.valueOf(intent.getStringExtra("com.syriren.adventurememo.ADVENTURE_GAME_LEVEL"));
		String title = this.getString(this.adventureLevel.nameRes);
		((TextView) this.findViewById(R.id.app_bar_title)).setText(title);
		this.bindBackButton();
		this.findViewById(R.id.app_bar_settings_button_img).setOnClickListener(new MenuActionClickListener(this, 2));
		this.hasResumed = false;
		// Must run before the loop below, which reads stageItems.
		this.refreshStageUnlocks();

		int index;
		for (index = 0; index < 3; ++index) {
			View layout  = this.findViewById(STAGE_INCLUDE_IDS[index]).findViewById(R.id.adventure_game_stage_item_layout);
			TextView nameText  = (TextView) layout.findViewById(R.id.adventure_game_stage_item_stage_name);
			// Stage names are numbered by position, starting at 1.
			nameText.setText(this.getString(R.string.adventure_game_stage_item_name, index + 1));
			((ImageView) layout.findViewById(R.id.adventure_game_stage_item_img)).setImageResource(((AdventureStageItem) this.stageItems
					.get(index)).stage.imageRes);
		}

		this.updateStageViews();
		this.applyLayoutPadding();
		// Only on a fresh start, not on recreation; the flag is stored right after showing, so the
		// hint appears once per install of these settings.
		if (savedInstanceState == null) {
			SharedPreferences settings = this.getSharedPreferences("settings_preferences_file", MODE_PRIVATE);
			if (!settings.getBoolean("dialog_adventure_game_stage_overview_hint_shown", false)) {
				(new AdventureGameStageOverviewDialogFragment())
						.show(this.getSupportFragmentManager(), "adventure game stage overview hint");
				SharedPreferences.Editor editor = this.getSharedPreferences("settings_preferences_file", MODE_PRIVATE)
						.edit();
				editor.putBoolean("dialog_adventure_game_stage_overview_hint_shown", true);
				editor.apply();
			}
		}
	}

	@Override
	public final void onResume() {
		super.onResume();
		// Later resumes, such as after returning from a stage, reload progress because stars may
		// have changed.
		if (this.hasResumed) {
			this.refreshStageUnlocks();
			this.updateStageViews();
		}

		this.hasResumed = true;
		ArrayList pending = this.pendingUnlockAnimations;
		if (pending != null && !pending.isEmpty()) {
			ArrayList toAnimate = this.pendingUnlockAnimations;
			// The field is replaced before the timer starts, so the same indexes are not queued
			// twice.
			this.pendingUnlockAnimations = new ArrayList();
			this.unlockAnimationTimer = new StageRevealTimer(this, toAnimate, 0);
			this.unlockAnimationTimer.start();
		}

	}

	public final void refreshStageUnlocks() {
		int slot = this.savedGameSlot;
		CardSet level = this.adventureLevel;
		SharedPreferences preferences = this.getSharedPreferences("adventure_game_preferences_file", MODE_PRIVATE);
		ArrayList<StageProgress> progressList = new ArrayList<>();

		for (Stage stage : level.stages) {
			boolean animationShown = preferences.getBoolean(GameUtils.stageKeyPrefix(slot, stage) + "adventure_game_unlock_animation_shown", false);
			int stars = GameUtils.countStars(preferences, slot, stage);
			progressList.add(new StageProgress(stage, stars, animationShown));
		}

		// When this setting is on, every stage counts as unlocked whatever the star total.
		boolean starLockDisabled = this.getSharedPreferences("settings_preferences_file", MODE_PRIVATE)
				.getBoolean("adventure_game_disable_star_lock", false);
		// Reset before summing, since this runs again on each later resume.
		this.totalStars = 0;

		for (StageProgress stageProgress : progressList) {
			this.totalStars += stageProgress.stars;
		}

		this.stageItems = new ArrayList();

		for (StageProgress stageProgress : progressList) {
			Stage stage = stageProgress.stage;
			boolean unlocked;
			// Example: with 5 total stars, a stage needing 4 is unlocked and one needing 6 is not,
			// unless the setting is on or its animation was already shown, which keeps it unlocked
			// even if the total later falls.
			if (this.totalStars >= stage.unlockScore) {
				unlocked = true;
			} else {
				unlocked = false;
			}

			boolean animationShown = stageProgress.unlockAnimationShown;
			if (starLockDisabled || animationShown) {
				unlocked = true;
			}

			this.stageItems.add(new AdventureStageItem(stage, stageProgress.stars, unlocked, animationShown));
			boolean needsStars;
			if (stage.unlockScore > 0) {
				needsStars = true;
			} else {
				needsStars = false;
			}

			// Remember the unlock so its animation is only played once.
			if (needsStars && unlocked && !animationShown) {
				// The flag is saved now while this item still holds false, so this pass still
				// queues the animation and the next refresh treats the stage as plainly unlocked.
				int currentSlot = this.savedGameSlot;
				SharedPreferences.Editor editor = this.getSharedPreferences("adventure_game_preferences_file", MODE_PRIVATE).edit();
				editor.putBoolean(GameUtils.stageKeyPrefix(currentSlot, stageProgress.stage) + "adventure_game_unlock_animation_shown", true);
				editor.apply();
			}
		}

	}

	@Override
	public final void onStop() {
		super.onStop();
		// Cancelling on stop stops the animation while the screen is hidden; its flags are already
		// saved and the queue cleared, so it is not played again.
		CountDownTimer timer = this.unlockAnimationTimer;
		if (timer != null) {
			timer.cancel();
			this.unlockAnimationTimer = null;
		}

	}
}
