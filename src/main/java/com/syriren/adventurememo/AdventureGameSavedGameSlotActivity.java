package com.syriren.adventurememo;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;

import adventure.CardSet;
import adventure.Stage;
import progress.StageProgress;
import app.adventure.items.SavedGameSlotItem;
import app.adventure.ui.AdventureLevelHintDialog;
import app.adventure.ui.DialogClickListener;
import app.adventure.ui.GameActivity;
import app.adventure.ui.LevelHintListener;
import app.adventure.ui.MenuActionClickListener;
import app.adventure.ui.NotEnoughStarsListener;
import app.adventure.ui.SavedGameSlotClickListener;
import app.adventure.ui.StageRevealTimer;
import util.GameUtils;

/**
 * Stage overview screen for the selected saved game slot.
 * Shows all eight adventure stages, the total stars for this slot,
 * and animations for newly unlocked stages.
 * Tapping an unlocked stage opens the level activity for that stage.
 */
public class AdventureGameSavedGameSlotActivity extends GameActivity implements NotEnoughStarsListener, LevelHintListener {

    /**
     * Resource IDs of the include views representing the eight stage slots in the
     * grid, in display order.
     */
    public static final int[] LEVEL_INCLUDE_IDS = new int[]{
            R.id.adventure_game_level_include_1,
            R.id.adventure_game_level_include_2,
            R.id.adventure_game_level_include_3,
            R.id.adventure_game_level_include_4,
            R.id.adventure_game_level_include_5,
            R.id.adventure_game_level_include_6,
            R.id.adventure_game_level_include_7,
            R.id.adventure_game_level_include_8
    };

    /** 0-based index of the saved game slot being viewed. */
    public int savedGameSlot;

    /** True once the activity has been resumed once — skips a redundant refresh on first start. */
    public boolean hasResumed;

    /** Current state for each of the eight stages (lock status, stars, unlock animation state). */
    public ArrayList<SavedGameSlotItem> stageItems;

    /** Stages that just became unlocked, queued for an animated reveal on the next resume. */
    public ArrayList<Integer> pendingUnlockAnimations;

    /** Timer driving the sequential unlock animation effects; null when no animation is running. */
    public StageRevealTimer unlockAnimationTimer;

    /** Sum of earned stars across all stages — used for unlock gating. */
    public int earnedStars;

    /** Sum of the card counts of all stages. */
    public int totalStars;

    /**
     * Sets up each stage tile from the current stage items: locked stages show the
     * lock overlay and open a dialog when tapped, newly unlocked stages are queued
     * for an unlock animation, and all other stages show their star progress.
     */
    public final void updateStageViews() {
        ((TextView) findViewById(R.id.adventure_game_total_stars_txt)).setText(GameUtils.formatStars(earnedStars, totalStars));

        // Rebuilt on every pass so the queue holds only stages found in the reveal state by this
        // call. onResume takes it over and replaces it.
        pendingUnlockAnimations = new ArrayList<>();

        // stageItems.get(index) throws IndexOutOfBoundsException if CardSet has fewer
        // values than there are tiles, because refreshStageUnlocks adds exactly one item per
        // value.
        for (int index = 0; index < LEVEL_INCLUDE_IDS.length; index++) {

            View levelIncludeView = findViewById(LEVEL_INCLUDE_IDS[index]);

            SavedGameSlotItem savedGameSlotItem = stageItems.get(index);

            CardSet cardSet = savedGameSlotItem.cardSet;

            View adventureGameLevelItemLayout = levelIncludeView.findViewById(R.id.adventure_game_level_item_layout);

            // Tiles are reused on every refresh, so state left by an earlier branch is cleared
            // before this pass sets its own.
            levelIncludeView.setOnClickListener(null); // reset click listener
            levelIncludeView.setEnabled(true); // reset enabled state

            // Three states: locked; star-gated and just unlocked with its reveal not yet played;
            // or open. The middle state is seen once per stage, because the shown flag is saved
            // during the same refresh.
            if (savedGameSlotItem.locked) {

                TextView adventureGameLevelItemFullVersionText = adventureGameLevelItemLayout.findViewById(R.id.adventure_game_level_item_full_version_txt);
                ImageView lockedForeground = adventureGameLevelItemLayout.findViewById(R.id.adventure_game_level_item_locked_foreground);
                TextView adventureGameLevelItemStarCountText = adventureGameLevelItemLayout.findViewById(R.id.adventure_game_level_item_star_txt);
                ImageView adventureGameLevelItemStarCountIcon = adventureGameLevelItemLayout.findViewById(R.id.adventure_game_level_item_star_img);
                ImageView adventureGameLevelItemLockImage = adventureGameLevelItemLayout.findViewById(R.id.adventure_game_level_item_lock_img);

                adventureGameLevelItemFullVersionText.setVisibility(View.GONE);
                lockedForeground.setVisibility(View.VISIBLE);
                adventureGameLevelItemLockImage.setVisibility(View.VISIBLE);

                adventureGameLevelItemStarCountIcon.setVisibility(View.VISIBLE);
                adventureGameLevelItemStarCountText.setVisibility(View.VISIBLE);
                // A locked tile shows the stage's star cost instead of earned progress.
                adventureGameLevelItemStarCountText.setText(GameUtils.formatUnlockScore(cardSet.unlockCount));
                // Tapping a locked stage opens a dialog instead of the level.
                levelIncludeView.setOnClickListener(new DialogClickListener(this, 1, savedGameSlotItem));

            } else if (savedGameSlotItem.requiresStars && !savedGameSlotItem.unlockAnimationShown) {

                // The item still carries the flag value read before refreshStageUnlocks saved it,
                // so this branch runs on the refresh that unlocked the stage.
                TextView adventureGameLevelItemFullVersionText = adventureGameLevelItemLayout.findViewById(R.id.adventure_game_level_item_full_version_txt);
                ImageView lockedForeground = adventureGameLevelItemLayout.findViewById(R.id.adventure_game_level_item_locked_foreground);
                TextView adventureGameLevelItemStarCountText = adventureGameLevelItemLayout.findViewById(R.id.adventure_game_level_item_star_txt);
                ImageView adventureGameLevelItemStarCountIcon = adventureGameLevelItemLayout.findViewById(R.id.adventure_game_level_item_star_img);
                ImageView adventureGameLevelItemLockImage = adventureGameLevelItemLayout.findViewById(R.id.adventure_game_level_item_lock_img);

                adventureGameLevelItemFullVersionText.setVisibility(View.GONE);
                lockedForeground.setVisibility(View.GONE);

                adventureGameLevelItemStarCountIcon.setVisibility(View.VISIBLE);
                adventureGameLevelItemStarCountText.setVisibility(View.VISIBLE);
                adventureGameLevelItemStarCountText.setText(GameUtils.formatUnlockScore(cardSet.unlockCount));
                // Unlike the open branch, the cost and lock image stay visible. The tile keeps its
                // locked look until the queued reveal runs.
                adventureGameLevelItemLockImage.setVisibility(View.VISIBLE);

                // Mark this stage as needing an unlock animation on the next onResume.
                pendingUnlockAnimations.add(index);

                // The stage can already be opened while its reveal is pending or running.
                levelIncludeView.setOnClickListener(new SavedGameSlotClickListener(this, cardSet, 0));

            } else {

                TextView adventureGameLevelItemFullVersionText = adventureGameLevelItemLayout.findViewById(R.id.adventure_game_level_item_full_version_txt);
                ImageView lockedForeground = adventureGameLevelItemLayout.findViewById(R.id.adventure_game_level_item_locked_foreground);
                TextView adventureGameLevelItemStarCountText = adventureGameLevelItemLayout.findViewById(R.id.adventure_game_level_item_star_txt);
                ImageView adventureGameLevelItemStarCountIcon = adventureGameLevelItemLayout.findViewById(R.id.adventure_game_level_item_star_img);
                ImageView adventureGameLevelItemLockImage = adventureGameLevelItemLayout.findViewById(R.id.adventure_game_level_item_lock_img);

                adventureGameLevelItemFullVersionText.setVisibility(View.GONE);
                lockedForeground.setVisibility(View.GONE);
                // INVISIBLE keeps the lock image's layout space, where GONE would drop it.
                adventureGameLevelItemLockImage.setVisibility(View.INVISIBLE);

                adventureGameLevelItemStarCountIcon.setVisibility(View.VISIBLE);
                adventureGameLevelItemStarCountText.setVisibility(View.VISIBLE);

                // A stage's maximum is one star per card. For example, 3 earned in a 12-card stage
                // gives formatStars(3, 12).
                int maxStars = cardSet.getCardPoints();
                adventureGameLevelItemStarCountText.setText(GameUtils.formatStars(savedGameSlotItem.starCount, maxStars));
                levelIncludeView.setOnClickListener(new SavedGameSlotClickListener(this, cardSet, 1));
            }
        }
    }

    /**
     * Reads the slot index from the intent, defaulting to slot 0. Sets each tile's fixed name and
     * icon once, then renders its changing state.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_adventure_game_saved_game_slot);

        bindBackButton();

        findViewById(R.id.app_bar_settings_button_img).setOnClickListener(new MenuActionClickListener(this, 2));

        Intent intent = getIntent();
        savedGameSlot = intent.getIntExtra("com.syriren.adventurememo.SAVED_GAME_SLOT_INDEX", 0);

        // Keeps the first onResume from repeating the refresh done here.
        hasResumed = false;

        // Must run before the tile loop and updateStageViews, which both read stageItems.
        refreshStageUnlocks();

        // One possible star per card in every stage. For example, stages of 10 and 12 cards give a
        // total of 22.
        totalStars = 0;
        for (CardSet cardSet : CardSet.values()) {
            totalStars += cardSet.getCardPoints();
        }

        // Names and icons never change, so they are set only here and not in updateStageViews.
        for (int index = 0; index < LEVEL_INCLUDE_IDS.length; index++) {

            View levelIncludeView = findViewById(LEVEL_INCLUDE_IDS[index]);

            levelIncludeView.setOnClickListener(null);

            View adventureGameLevelItemLayout = levelIncludeView.findViewById(R.id.adventure_game_level_item_layout);
            SavedGameSlotItem savedGameSlotItem = stageItems.get(index);
            TextView adventureGameLevelItemName = adventureGameLevelItemLayout.findViewById(R.id.adventure_game_level_item_name_txt);
            adventureGameLevelItemName.setText(savedGameSlotItem.cardSet.nameRes);
            ImageView adventureGameLevelItemImg = adventureGameLevelItemLayout.findViewById(R.id.adventure_game_level_item_img);
            adventureGameLevelItemImg.setImageResource(savedGameSlotItem.cardSet.iconRes);
        }
        updateStageViews();

        applyLayoutPadding();

        // Shown at most once: the flag is saved right after show(), so a later visit skips the
        // dialog even if it was dismissed at once.
        if (savedInstanceState == null && !getSharedPreferences("settings_preferences_file", MODE_PRIVATE).getBoolean("dialog_adventure_game_level_overview_hint_shown", false)) {
            DialogFragment dialog = new AdventureLevelHintDialog();
            dialog.show(getSupportFragmentManager(), "adventure game level overview hint");
            SharedPreferences.Editor editor = getSharedPreferences("settings_preferences_file", MODE_PRIVATE).edit();
            editor.putBoolean("dialog_adventure_game_level_overview_hint_shown", true);
            editor.apply();
        }
    }

    /**
     * Returns to the stage overview from the level activity: re-reads SharedPreferences
     * to detect newly unlocked stages, refreshes displayed state, then starts the
     * sequential unlock animations for any stages that just became accessible.
     */
    @Override
    public final void onResume() {
        super.onResume();
        // The first resume follows onCreate, which has already refreshed.
        if (hasResumed) {
            refreshStageUnlocks();
            updateStageViews();
        }
        hasResumed = true;
        if (pendingUnlockAnimations != null && !pendingUnlockAnimations.isEmpty()) {
            // Hand the queue to the timer and start an empty one. The next resume then plays only
            // reveals that updateStageViews queues again.
            ArrayList<Integer> stageIndexesToAnimate = pendingUnlockAnimations;
            pendingUnlockAnimations = new ArrayList<>();
            unlockAnimationTimer = new StageRevealTimer(this, stageIndexesToAnimate, 1);
            unlockAnimationTimer.start();
        }
    }

    /**
     * Re-reads SharedPreferences to refresh the unlock state of all eight stages.
     * Builds stage items that combine lock flag, star count, and unlock animation state.
     * Stages unlocked by stars have their unlock animation persisted as shown
     * so it does not repeat on the next visit.
     */
    public final void refreshStageUnlocks() {
        SharedPreferences adventureGamePreferences = getSharedPreferences("adventure_game_preferences_file", MODE_PRIVATE);
        ArrayList<StageProgress> stageProgressList = new ArrayList<>();
        for (CardSet cardSet : CardSet.values()) {
            // The key is built per slot and stage, so each saved slot keeps its own reveal flags.
            boolean unlockAnimationShown = adventureGamePreferences.getBoolean(GameUtils.levelKeyPrefix(savedGameSlot, cardSet) + "adventure_game_unlock_animation_shown", false);
            int starCount = 0;
            for (Stage stage : cardSet.stages) {
                // A stage's stars are the sum over all of its level parts.
                starCount += GameUtils.countStars(adventureGamePreferences, savedGameSlot, stage);
            }
            stageProgressList.add(new StageProgress(cardSet, starCount, unlockAnimationShown));
        }

        SharedPreferences settingsPrefs = getSharedPreferences("settings_preferences_file", MODE_PRIVATE);
        boolean disableStarLock = settingsPrefs.getBoolean("adventure_game_disable_star_lock", false);

        // Stars from every stage in this slot count toward unlocking any stage.
        earnedStars = 0;
        for (StageProgress stageProgress : stageProgressList) {
            earnedStars += stageProgress.stars;
        }

        stageItems = new ArrayList<>();
        for (StageProgress stageProgress : stageProgressList) {
            CardSet cardSet = stageProgress.cardSet;
            // For example, an unlockCount of 30 with 25 earned stars leaves the stage locked.
            boolean locked = earnedStars < cardSet.unlockCount;
            // An unlockCount of 0 marks a stage with no star gate, which never gets a reveal.
            boolean requiresStars = cardSet.unlockCount > 0;
            boolean unlockAnimationShown = stageProgress.unlockAnimationShown;

            // Once its reveal is recorded, a stage stays unlocked even if earnedStars later drops
            // below the cost. The disable-star-lock setting opens star-gated stages without stars.
            if (locked && requiresStars) {
                if (unlockAnimationShown) {
                    locked = false;
                } else {
                    locked = !disableStarLock;
                }
            }

            // The item gets the flag value read above, not the one written below. This lets
            // updateStageViews queue the reveal on this pass.
            stageItems.add(new SavedGameSlotItem(cardSet, stageProgress.stars, locked, unlockAnimationShown, requiresStars));

            // Saved now so the reveal plays only once. apply() writes in the background.
            if (requiresStars && !locked && !unlockAnimationShown) {
                SharedPreferences.Editor editor = getSharedPreferences("adventure_game_preferences_file", MODE_PRIVATE).edit();
                editor.putBoolean(GameUtils.levelKeyPrefix(savedGameSlot, stageProgress.cardSet) + "adventure_game_unlock_animation_shown", true);
                editor.apply();
            }
        }
    }

    /**
     * Opens the level activity for the given stage, storing the slot index and
     * stage name as intent extras so the level activity can restore it on creation.
     * @param cardSet the stage to open
     */
    public final void selectCardSet(final CardSet cardSet) {
        playButtonClick();
        Intent intent = new Intent(AdventureGameSavedGameSlotActivity.this, AdventureGameLevelActivity.class);
        intent.putExtra("com.syriren.adventurememo.SAVED_GAME_SLOT_INDEX", savedGameSlot);
        // Passed as the enum constant name, so renaming a CardSet constant changes this
        // extra.
        intent.putExtra("com.syriren.adventurememo.ADVENTURE_GAME_LEVEL", cardSet.name());
        startActivity(intent);
    }

    /**
     * Stops the sequential unlock animation timer if it is still running.
     */
    @Override
    public final void onStop() {
        // A reveal cut short here is not replayed: its flag was already saved in
        // refreshStageUnlocks, and onResume has already emptied the queue.
        super.onStop();
        if (unlockAnimationTimer != null) {
            unlockAnimationTimer.cancel();
            unlockAnimationTimer = null;
        }
    }
}
