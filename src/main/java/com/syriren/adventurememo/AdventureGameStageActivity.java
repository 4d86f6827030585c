/*
 * Runs one adventure stage screen. It loads each card's saved half-star count and finish-animation
 * flag for the current save slot, binds up to five card views from that state, and starts
 * stage-specific ambient animations the first time the window gains focus. buildCardStates is the
 * one place card state is built; onCreate and onResume both call it, and onResume rebinds only the
 * cards whose stars changed. bindCardView queues every perfect card's index in
 * pendingRevealIndices, and onWindowFocusChanged drains that set, playing a flip or an in-place
 * reveal for each queued card. Reveal animators are collected so that onDestroy can cancel them,
 * together with the shared animators held in GameUtils.
 */
package com.syriren.adventurememo;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import listener.CountdownTimer;

import flip.FlipListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import app.adventure.ui.StageHintListener;
import app.adventure.ui.AdventureGameStageHintDialogFragment;
import app.adventure.ui.DialogClickListener;
import app.adventure.ui.GameActivity;
import app.adventure.ui.MenuActionClickListener;
import app.adventure.ui.RatingListener;
import app.adventure.ui.StageListener;

import app.memory.game.CardResource;
import app.memory.game.IndexCycler;

import adventure.AdventureCard;
import adventure.CardSet;
import adventure.Stage;

import animation.AnimationItem;
import ui.animation.AnimationAnchor;
import ui.animation.ChipHolder;
import ui.animation.GroupEndListener;

import androidx.core.content.res.ResourcesCompat;

import util.GameUtils;

import overlay.OverlayProvider;

import state.CardState;
import model.CardSnapshot;

/**
 * Implements StageListener, StageHintListener and RatingListener so the activity can be handed out
 * as the listener for those callbacks. Its state lives in public mutable fields that the lifecycle
 * methods read and replace directly, so the order of those methods matters.
 */
public class AdventureGameStageActivity extends GameActivity implements StageListener, StageHintListener, RatingListener  {

    /**
     * Save slot index taken from the launching intent, 0 when the extra is missing. It is part of
     * every preference key built by GameUtils.buildCardKey, so each slot keeps its own stars and
     * flags.
     */
    public int savedGameSlot;
    /**
     * Level the stage belongs to. Its ordinal selects the ambient animation branch in
     * onWindowFocusChanged, and its stages list gives the stage number shown in the title.
     */
    public CardSet level;
    /**
     * Stage being played. It supplies the layout and the cards, and its ordinal or identity picks
     * which ambient animations run.
     */
    public Stage stage;

    /**
     * Card include views in on-screen order. Entry i of cards is bound to cardViewIds[i], so a
     * stage must have at most five cards or the binding loops index past the array.
     */
    public static final int[] cardViewIds = new int[]{
            R.id.adventure_game_card_include_1,
            R.id.adventure_game_card_include_2,
            R.id.adventure_game_card_include_3,
            R.id.adventure_game_card_include_4,
            R.id.adventure_game_card_include_5
    };

    /**
     * Sum of half stars over all cards, reset and recomputed by every buildCardStates call. For
     * three cards holding 6, 3 and 0 half stars it is 9.
     */
    public int totalStars;
    /**
     * Refreshed from GameUtils.getDifficulty on every onResume.
     */
    public int difficulty;
    /**
     * Current state for each card in stage order. onResume replaces it as a whole, and pending
     * reveals read from it by index.
     */
    public ArrayList<CardState> cards;
    /**
     * Cards whose reveal has been queued. Every pending card is added before any reveal animation
     * is built, and the list is passed to GameUtils.createCardReveal.
     */
    public ArrayList<AdventureCard> revealedItems;
    /**
     * Reveal animators started by this activity; onDestroy cancels the running ones and clears the
     * list.
     */
    public ArrayList<Animator> runningAnimators;
    /**
     * Indices into cards whose reveal should play at the next focus gain. bindCardView adds to it,
     * and onWindowFocusChanged replaces it with an empty set after playing them. Because it is a
     * set, binding the same card twice before focus queues it only once.
     */
    public HashSet<Integer> pendingRevealIndices;
    /**
     * When true, each onResume hands the rating check to GameUtils.showRatingDialogIfDue.
     */
    public boolean ratingDue;
    /**
     * Makes the ambient animations start only on the first focus gain of this activity instance.
     * Later focus gains, such as after a dialog closes, go straight to the pending reveals.
     */
    public boolean stageAnimationsStarted;

    /**
     * Reads each stage card's saved half stars and finish-animation flag from the private
     * preferences and builds one CardState per card in stage order; as a side effect it resets and
     * recomputes totalStars. When a card has just reached its maximum, the flag is written back as
     * true, but the CardState built in this call still holds the false value that was read, so
     * only later builds see the card as already shown.
     */
    public final ArrayList<CardState> buildCardStates() {
        int slotIndex = savedGameSlot;
        Stage stage = this.stage;

        // Each key is the card key followed by a fixed suffix. Missing keys read as false and 0,
        // so a card that was never played has no stars and no shown animation.
        SharedPreferences prefs = getSharedPreferences("adventure_game_preferences_file", Context.MODE_PRIVATE);
        ArrayList<CardSnapshot> snapshots = new ArrayList<>();

        for (AdventureCard card : stage.cards) {
            String cardKey = GameUtils.buildCardKey(slotIndex, card);
            boolean animationShown = prefs.getBoolean(cardKey + "adventure_game_finish_animation_shown", false);
            int halfStars = prefs.getInt(cardKey + "adventure_game_card_number_of_half_stars", 0);
            snapshots.add(new CardSnapshot(card, halfStars, animationShown));
        }
        // Reset before summing because the field survives between calls; without the reset,
        // onResume would add every card's stars on top of the previous total.
        totalStars = 0;

        ArrayList<CardState> states = new ArrayList<>();
        // The second pass keeps the output in the same order as stage.cards, which the index-based
        // binding in onCreate and onResume relies on.
        for (CardSnapshot snapshot : snapshots) {
            totalStars += snapshot.halfStars;
            states.add(new CardState(level, snapshot.card, snapshot.halfStars, snapshot.animationShown));

            // Once the card has all its stars, remember that its finish animation has been shown
            int maxHalfStars = snapshot.card.maxStars * 2;
            // card.maxStars counts whole stars and halfStars counts halves. A 3-star card is perfect
            // at 6 or more, and a value above the maximum also counts.
            boolean perfect = snapshot.halfStars >= maxHalfStars;
            // Only the first build that sees the card perfect writes the flag; later builds read
            // true and skip. apply updates the in-memory preferences at once and writes to disk in
            // the background, so the onResume build right after onCreate already reads true.
            if (perfect && !snapshot.animationShown) {
                int index = savedGameSlot;
                SharedPreferences.Editor editor =
                        getSharedPreferences("adventure_game_preferences_file", Context.MODE_PRIVATE)
                                .edit();
                // Rebuilds the same key as the read above, since savedGameSlot has not changed.
                // The reads and this write must use the same key shape or the flag would never be
                // found.
                String cardKey = GameUtils.buildCardKey(index, snapshot.card);
                editor.putBoolean(cardKey + "adventure_game_finish_animation_shown", true);
                editor.apply();
            }
        }
        return states;
    }

    /**
     * Reads the level, stage and slot from the intent, inflates the stage layout, binds the title,
     * buttons, star total and every card, then shows the one-time hint dialog.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        savedGameSlot = intent.getIntExtra("com.syriren.adventurememo.SAVED_GAME_SLOT_INDEX", 0);
        // Enum.valueOf throws if the extra is missing (a null name) or names no constant, so the
        // launching intent must carry valid level and stage names.
        level = CardSet.valueOf(intent.getStringExtra("com.syriren.adventurememo.ADVENTURE_GAME_LEVEL"));
        stage = Stage.valueOf(intent.getStringExtra("com.syriren.adventurememo.ADVENTURE_GAME_STAGE"));
        // The layout comes from the stage, so the views looked up below, such as the card
        // includes, the star total and movement_container, must exist in every stage layout.
        setContentView(stage.layoutRes);

        // These collections must exist before any reveal, resume or destroy code touches them.
        revealedItems = new ArrayList<>();
        runningAnimators = new ArrayList<>();
        cards = buildCardStates();
        // Created after buildCardStates but before the binding loop below, because bindCardView
        // adds the indices of perfect cards to this set; creating it later would leave
        // bindCardView with a null set.
        pendingRevealIndices = new HashSet<>();

        // Position of the stage within its level, 0 if not found
        int stageIndex = 0;
        List<Stage> stages = level.stages;
        // The comparison is by identity, which is exact for enum constants. If the stage is not in
        // the level's list, the title falls back to stage 1.
        for (int i = 0; i < stages.size(); i++) {
            if (stages.get(i) == stage) {
                stageIndex = i;
                break;
            }
        }

        // The title combines the level name with a stage label that shows the one-based position,
        // so the third stage in the list, at index 2, reads as 3.
        String title = getString(
                R.string.adventure_game_stage_activity_title,
                getString(level.nameRes),
                getString(
                        R.string.adventure_game_stage_name,
                        stageIndex + 1
                )
        );
        TextView titleTxtView = findViewById(R.id.app_bar_title);
        titleTxtView.setText(title);

        bindBackButton();

        View settingsButton = findViewById(R.id.app_bar_settings_button_img);
        settingsButton.setOnClickListener(new MenuActionClickListener(this, 2));

        { // Bind totalStarsTxt
            TextView totalStarsTxt = findViewById(R.id.adventure_game_total_stars_txt);
            // Formats the half-star total against stage.getCardPoints; onResume repeats this so
            // the text follows new results.
            String starText = GameUtils.formatStars(totalStars, stage.getCardPoints());
            totalStarsTxt.setText(starText);
        }

        ArrayList<CardState> cards = this.cards;
        // Loops over cards, not cardViewIds, so a stage with fewer than five cards leaves the
        // remaining includes unbound.
        for (int i = 0; i < cards.size(); i++) {
            View cardView = findViewById(cardViewIds[i]);
            bindCardView(cardView, cards.get(i), i);
        }

        applyLayoutPadding();

        // The hint is shown only on a fresh launch. When the activity is recreated, the fragment
        // manager restores an open dialog on its own, so showing it again here would stack a
        // second copy.
        if (savedInstanceState == null
                && !getSharedPreferences("settings_preferences_file", Context.MODE_PRIVATE)
                        .getBoolean("dialog_adventure_game_hint_shown", false)) {
            new AdventureGameStageHintDialogFragment().show(getSupportFragmentManager(), "adventure game hint");

            // The flag is stored as soon as the dialog is shown, not when it is closed, so the
            // hint appears at most once per settings file even if the user leaves without
            // dismissing it.
            SharedPreferences.Editor editor =
                    getSharedPreferences("settings_preferences_file", Context.MODE_PRIVATE)
                            .edit();
            editor.putBoolean("dialog_adventure_game_hint_shown", true);
            editor.apply();
        }
    }

    /**
     * Stops the animations tied to this screen and resets the shared flags in GameUtils, so that
     * state does not leak into the next screen.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();

        // These GameUtils flags are static, so they outlive the activity; resetting them lets the
        // next stage start from unloaded, not-playing values.
        GameUtils.firstLoaded = false;
        GameUtils.secondLoaded = false;
        GameUtils.firstPlaying = false;
        GameUtils.secondPlaying = false;

        // GameUtils.activeAnimators is a static list that outlives this activity. Running entries
        // are cancelled and the list is then cleared, so it keeps no animators from a destroyed
        // screen. The null check lets destroy go ahead when the shared list is absent.
        ArrayList<Animator> globalAnimators = GameUtils.activeAnimators;
        if (globalAnimators != null) {
            for (Animator animator : globalAnimators) {
                if (animator.isRunning()) {
                    animator.cancel();
                }
            }
            GameUtils.activeAnimators.clear();
        }

        // Same treatment for this activity's reveal animators. Only running ones need cancel;
        // finished ones are simply dropped by clear.
        if (runningAnimators != null) {
            for (Animator animator : runningAnimators) {
                if (animator.isRunning()) {
                    animator.cancel();
                }
            }
            runningAnimators.clear();
        }
    }

    /**
     * Rereads the stored card state each time the screen returns, so changes saved while the
     * activity was paused show up. The star text is refreshed, and only cards whose stars differ
     * are rebound.
     */
    @Override
    public final void onResume() {
        super.onResume();

        difficulty = GameUtils.getDifficulty(this);
        // This call also recomputes totalStars, which the text below uses, so it must come before
        // setText.
        ArrayList<CardState> newCards = buildCardStates();

        // Update totalStarsTxt
        TextView totalStarsTxt = findViewById(R.id.adventure_game_total_stars_txt);
        String starText = GameUtils.formatStars(totalStars, stage.getCardPoints());
        totalStarsTxt.setText(starText);

        // Update cards, they are initially bound in onCreate()
        for (int i = 0; i < newCards.size(); i++) {
            CardState priorCard = cards.get(i);
            CardState newCard = newCards.get(i);
            if (priorCard.stars != newCard.stars) {
                View cardView = findViewById(cardViewIds[i]);
                // Rebinding a card that is now perfect queues it in pendingRevealIndices, so its
                // reveal plays at the next focus gain.
                bindCardView(cardView, newCards.get(i), i);
            }
        }
        // Replaced only after the loop, because the loop compares against the old states.
        cards = newCards;

        if (ratingDue) {
            GameUtils.showRatingDialogIfDue(this, getSupportFragmentManager());
        }
    }

    /**
     * On each focus gain, first starts the stage's ambient animations once, then plays any queued
     * card reveals. Losing focus does nothing.
     */
    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (!hasFocus) return;

        // Start ambient animations
        if (!stageAnimationsStarted) {
            // Set before anything is built, so a stage with no ambient animations is never checked
            // again either.
            stageAnimationsStarted = true;
            View movementContainer = findViewById(R.id.movement_container);
            // Stays null when the level or stage has no branch below; in that case nothing is
            // started.
            ArrayList<AnimationItem> animationItems = null;
            ImageView view;
            ChipHolder holder;
            AnimatorSet animatorSet;
            float startX;
            float endX;

            CardSet level = this.level;
            Stage stage = this.stage;
            Resources res = getResources();

            // The branches switch on enum ordinals, so the numbers depend on the declaration order
            // in CardSet and Stage. Reordering those constants would attach animations to the
            // wrong stage or to views missing from its layout. Level ordinal 5 has no case and
            // gets no ambient animation.
            switch (level.ordinal()) {
                // == Level: sky ==
                case 1:
                    // Sky stages are matched by stage ordinals 0 to 2. The three stages share one
                    // cloud recipe: two drifting clouds and one fading cloud, each wrapped in a
                    // fresh ChipHolder with the container and resources.
                    switch (stage.ordinal()) {
                        case 0: {
                            animationItems = new ArrayList<>();

                            view = movementContainer.findViewById(R.id.sky_1_cloud_1);
                            holder = new ChipHolder(view, movementContainer, res);
                            animatorSet = GameUtils.createCloudDrift(holder, GameUtils.randomDuration(holder, 5), 0.05f, 1, GameUtils.randomDuration(holder, 8));
                            animationItems.add(new AnimationItem(animatorSet));

                            view = movementContainer.findViewById(R.id.sky_1_cloud_2);
                            holder = new ChipHolder(view, movementContainer, res);
                            animatorSet = GameUtils.createCloudDrift(holder, GameUtils.randomDuration(holder, 4), 0.4f, 1, GameUtils.randomDuration(holder, 5));
                            animationItems.add(new AnimationItem(animatorSet));

                            view = movementContainer.findViewById(R.id.sky_1_cloud_3);
                            holder = new ChipHolder(view, movementContainer, res);
                            animatorSet = GameUtils.createCloudFade(holder, GameUtils.randomDuration(holder, 2));
                            animationItems.add(new AnimationItem(animatorSet));

                        } break;
                        // The second sky stage adds a fourth cloud and three islands. The island
                        // durations come from the first cloud's holder, not from their own
                        // holders.
                        case 1: {
                            animationItems = new ArrayList<>();

                            view = movementContainer.findViewById(R.id.sky_2_cloud_1);
                            holder = new ChipHolder(view, movementContainer, res);
                            // The island durations below are based on this first cloud
                            ChipHolder firstCloudHolder = holder;
                            animatorSet = GameUtils.createCloudDrift(holder, GameUtils.randomDuration(holder, 5), 0.05f, 1, GameUtils.randomDuration(holder, 8));
                            animationItems.add(new AnimationItem(animatorSet));

                            view = movementContainer.findViewById(R.id.sky_2_cloud_2);
                            holder = new ChipHolder(view, movementContainer, res);
                            animatorSet = GameUtils.createCloudDrift(holder, GameUtils.randomDuration(holder, 4), 0.4f, 1, GameUtils.randomDuration(holder, 5));
                            animationItems.add(new AnimationItem(animatorSet));

                            view = movementContainer.findViewById(R.id.sky_2_cloud_3);
                            holder = new ChipHolder(view, movementContainer, res);
                            animatorSet = GameUtils.createCloudFade(holder, GameUtils.randomDuration(holder, 2));
                            animationItems.add(new AnimationItem(animatorSet));

                            view = movementContainer.findViewById(R.id.sky_2_cloud_4);
                            holder = new ChipHolder(view, movementContainer, res);
                            animatorSet = GameUtils.createCloudDrift(holder, GameUtils.randomDuration(holder, 3), 0.75f, 0.5f, GameUtils.randomDuration(holder, 8));
                            animationItems.add(new AnimationItem(animatorSet));

                            // Animate islands
                            view = movementContainer.findViewById(R.id.sky_2_island_1);
                            holder = new ChipHolder(view, movementContainer, res);
                            // Island 1 moves to its rest position, startX, which is 0.6 for a wide
                            // holder and 0.5 otherwise. After a 500 ms pause it moves on to the
                            // holder's end X. Both moves use the same random duration.
                            int islandRandomDuration = GameUtils.randomDuration(firstCloudHolder, 3);

                            startX = holder.isWide() ? 0.6f : 0.5f;
                            ObjectAnimator enterMove =
                                    GameUtils.createMoveTo(holder, new AccelerateDecelerateInterpolator(), startX, islandRandomDuration);
                            endX = holder.getEndX();
                            ObjectAnimator exitMove =
                                    GameUtils.createMoveTo(holder, new AccelerateDecelerateInterpolator(), endX, islandRandomDuration);
                            exitMove.setStartDelay(500);

                            animatorSet = new AnimatorSet();
                            animatorSet.playSequentially(enterMove, exitMove);
                            // Sets assembled by hand here are registered through
                            // GameUtils.trackAnimator before being queued for start.
                            GameUtils.trackAnimator(animatorSet);

                            animationItems.add(new AnimationItem(animatorSet));

                            view = movementContainer.findViewById(R.id.sky_2_island_2);
                            holder = new ChipHolder(view, movementContainer, res);
                            // Island 2 goes through three moves in sequence. It decelerates to X
                            // 0.0, waits 500 ms, and eases to 0.2 if wide or 0.35 otherwise. It
                            // then waits another 500 ms and accelerates out to its end X. All
                            // three moves use one duration drawn with factor 2.
                            islandRandomDuration = GameUtils.randomDuration(firstCloudHolder, 2);

                            startX = holder.isWide() ? 0.2f : 0.35f;
                            enterMove = GameUtils.createMoveTo(holder, new DecelerateInterpolator(), 0.0f, islandRandomDuration);
                            ObjectAnimator pauseMove =
                                    GameUtils.createMoveTo(holder, new AccelerateDecelerateInterpolator(), startX, islandRandomDuration);
                            pauseMove.setStartDelay(500);
                            endX = holder.getEndX();
                            exitMove =
                                    GameUtils.createMoveTo(holder, new AccelerateInterpolator(), endX, islandRandomDuration);
                            exitMove.setStartDelay(500);

                            animatorSet = new AnimatorSet();
                            animatorSet.playSequentially(enterMove, pauseMove, exitMove);
                            GameUtils.trackAnimator(animatorSet);

                            animationItems.add(new AnimationItem(animatorSet));

                            view = movementContainer.findViewById(R.id.sky_2_island_3);
                            holder = new ChipHolder(view, movementContainer, res);
                            // Island 3 follows the path of island 1, but its entry also waits 500
                            // ms, so it starts moving half a second after its set starts.
                            islandRandomDuration = GameUtils.randomDuration(firstCloudHolder, 3);

                            startX = holder.isWide() ? 0.6f : 0.5f;
                            enterMove =
                                    GameUtils.createMoveTo(holder, new AccelerateDecelerateInterpolator(), startX, islandRandomDuration);
                            enterMove.setStartDelay(500);
                            endX = holder.getEndX();
                            exitMove =
                                    GameUtils.createMoveTo(holder, new AccelerateDecelerateInterpolator(), endX, islandRandomDuration);
                            exitMove.setStartDelay(500);

                            animatorSet = new AnimatorSet();
                            animatorSet.playSequentially(enterMove, exitMove);
                            GameUtils.trackAnimator(animatorSet);

                            animationItems.add(new AnimationItem(animatorSet));

                        } break;
                        case 2: {
                            animationItems = new ArrayList<>();

                            view = movementContainer.findViewById(R.id.sky_3_cloud_1);
                            holder = new ChipHolder(view, movementContainer, res);
                            animatorSet = GameUtils.createCloudDrift(holder, GameUtils.randomDuration(holder, 5), 0.05f, 1, GameUtils.randomDuration(holder, 8));
                            animationItems.add(new AnimationItem(animatorSet));

                            view = movementContainer.findViewById(R.id.sky_3_cloud_2);
                            holder = new ChipHolder(view, movementContainer, res);
                            animatorSet = GameUtils.createCloudDrift(holder, GameUtils.randomDuration(holder, 4), 0.4f, 1, GameUtils.randomDuration(holder, 5));
                            animationItems.add(new AnimationItem(animatorSet));

                            view = movementContainer.findViewById(R.id.sky_3_cloud_3);
                            holder = new ChipHolder(view, movementContainer, res);
                            animatorSet = GameUtils.createCloudFade(holder, GameUtils.randomDuration(holder, 2));
                            animationItems.add(new AnimationItem(animatorSet));

                        } break;
                    }

                    break;
                // == Level: sea ==
                case 0:
                    // Sea stages are matched by stage ordinals 3 to 5.
                    switch (stage.ordinal()) {
                        case 3: {
                            animationItems = new ArrayList<>();

                            {
                                view = movementContainer.findViewById(R.id.sea_1_cloud_1);
                                holder = new ChipHolder(view, movementContainer, res);
                                // The first sea stage drifts its clouds with 0.7 and 0.5 where the
                                // sky stages pass 1, then adds two water layers and three bubbles.
                                animatorSet = GameUtils.createCloudDrift(holder, GameUtils.randomDuration(holder, 5), 0.05f, 0.7f, GameUtils.randomDuration(holder, 3));
                                animationItems.add(new AnimationItem(animatorSet));

                                view = movementContainer.findViewById(R.id.sea_1_cloud_2);
                                holder = new ChipHolder(view, movementContainer, res);
                                animatorSet = GameUtils.createCloudDrift(holder, GameUtils.randomDuration(holder, 10), 0.15f, 0.5f, GameUtils.randomDuration(holder, 5));
                                animationItems.add(new AnimationItem(animatorSet));

                                view = movementContainer.findViewById(R.id.sea_1_cloud_3);
                                holder = new ChipHolder(view, movementContainer, res);
                                animatorSet = GameUtils.createCloudFade(holder, GameUtils.randomDuration(holder, 2));
                                animationItems.add(new AnimationItem(animatorSet));


                                view = movementContainer.findViewById(R.id.sea_1_water);
                                holder = new ChipHolder(view, movementContainer, res);
                                // The two water layers differ only in the second argument, 0 and
                                // 500.
                                animatorSet = GameUtils.createWaterWave(holder, 0);
                                animationItems.add(new AnimationItem(animatorSet));

                                view = movementContainer.findViewById(R.id.sea_1_water_2);
                                holder = new ChipHolder(view, movementContainer, res);
                                animatorSet = GameUtils.createWaterWave(holder, 500);
                                animationItems.add(new AnimationItem(animatorSet));

                                view = movementContainer.findViewById(R.id.sea_1_bubble_1);
                                holder = new ChipHolder(view, movementContainer, res);

                                animatorSet = GameUtils.createBubble(holder, 0.7f, 0.5f, GameUtils.randomDuration(holder, 40), 4000, res);
                                animationItems.add(new AnimationItem(animatorSet));

                                view = movementContainer.findViewById(R.id.sea_1_bubble_2);
                                holder = new ChipHolder(view, movementContainer, res);
                                // Bubbles 2 and 3 share one random duration drawn from the holder
                                // of bubble 2, and differ only in their other arguments.
                                int randomBubbleDuration2 = GameUtils.randomDuration(holder, 30);

                                animatorSet = GameUtils.createBubble(holder, 0.6f, 1.0f, randomBubbleDuration2, 1000, res);
                                animationItems.add(new AnimationItem(animatorSet));

                                view = movementContainer.findViewById(R.id.sea_1_bubble_3);
                                holder = new ChipHolder(view, movementContainer, res);

                                animatorSet = GameUtils.createBubble(holder, 0.8f, 0.3f, randomBubbleDuration2, 8000, res);
                                animationItems.add(new AnimationItem(animatorSet));

                            }
                        } break;

                        case 4: {
                            animationItems = new ArrayList<>();

                            {
                                view = movementContainer.findViewById(R.id.sea_2_bubble_1);
                                holder = new ChipHolder(view, movementContainer, res);
                                // The second sea stage passes the numbers 40, 30, 50 and 85
                                // directly. The third sea stage passes the same kind of factors
                                // through randomDuration first.
                                animatorSet = GameUtils.createBubble(holder, 0.1f, 0.5f, 40, 3000, res);

                                animationItems.add(new AnimationItem(animatorSet));

                                view = movementContainer.findViewById(R.id.sea_2_bubble_2);
                                holder = new ChipHolder(view, movementContainer, res);
                                animatorSet = GameUtils.createBubble(holder, 0.2f, 1.0f, 30, 1000, res);

                                animationItems.add(new AnimationItem(animatorSet));

                                view = movementContainer.findViewById(R.id.sea_2_bubble_3);
                                holder = new ChipHolder(view, movementContainer, res);
                                animatorSet = GameUtils.createBubble(holder, 0.4f, 0.3f, 50, 0, res);

                                animationItems.add(new AnimationItem(animatorSet));

                                view = movementContainer.findViewById(R.id.sea_2_bubble_4);
                                holder = new ChipHolder(view, movementContainer, res);
                                animatorSet = GameUtils.createBubble(holder, 0.5f, 0.1f, 85, 3500, res);

                                animationItems.add(new AnimationItem(animatorSet));

                                view = movementContainer.findViewById(R.id.sea_2_bubble_5);
                                holder = new ChipHolder(view, movementContainer, res);
                                animatorSet = GameUtils.createBubble(holder, 0.55f, 0.1f, 85, 4000, res);

                                animationItems.add(new AnimationItem(animatorSet));

                            }
                        } break;

                        case 5: {
                            animationItems = new ArrayList<>();

                            {
                                view = movementContainer.findViewById(R.id.sea_3_bubble_1);
                                holder = new ChipHolder(view, movementContainer, res);

                                animatorSet = GameUtils.createBubble(holder, 0.1f, 0.5f, GameUtils.randomDuration(holder, 40), 3000, res);
                                animationItems.add(new AnimationItem(animatorSet));

                                view = movementContainer.findViewById(R.id.sea_3_bubble_2);
                                holder = new ChipHolder(view, movementContainer, res);
                                animatorSet = GameUtils.createBubble(holder, 0.2f, 1.0f, GameUtils.randomDuration(holder, 30), 1000, res);

                                animationItems.add(new AnimationItem(animatorSet));

                                view = movementContainer.findViewById(R.id.sea_3_bubble_3);
                                holder = new ChipHolder(view, movementContainer, res);
                                animatorSet = GameUtils.createBubble(holder, 0.4f, 0.3f, GameUtils.randomDuration(holder, 50), 0, res);

                                animationItems.add(new AnimationItem(animatorSet));

                            }
                        } break;
                    }

                    break;
                    // == Level: farm ==
                case 2:
                    // Farm stages 7 and 8 only start the windmill's frame animation. The cast
                    // needs the view to be an ImageView whose drawable is an AnimationDrawable;
                    // anything else throws ClassCastException.
                    switch (stage.ordinal()) {
                        case 7: {
                            animationItems = new ArrayList<>();

                            view = movementContainer.findViewById(R.id.farm_2_windmill);
                            AnimationDrawable animationDrawable = (AnimationDrawable) ((ImageView) view).getDrawable();
                            animationItems.add(new AnimationItem(animationDrawable));
                        } break;

                        case 8: {
                            animationItems = new ArrayList<>();

                            view = movementContainer.findViewById(R.id.farm_3_windmill);
                            AnimationDrawable animationDrawable = (AnimationDrawable) ((ImageView) view).getDrawable();
                            animationItems.add(new AnimationItem(animationDrawable));
                        } break;
                    }
                    break;

                    // == Level: orcs and goblins ==
                case 3:
                    // From here on, the branches match stages by identity instead of ordinal, so
                    // they do not depend on declaration order.
                    if (stage == Stage.ORCS_GOBLINS_STAGE_1) {
                        animationItems = new ArrayList<>();

                        view = movementContainer.findViewById(R.id.orcsgoblins_1_cloud_1);
                        holder = new ChipHolder(view, movementContainer, res);
                        // Each cloud moves over a random linear duration, runs
                        // GameUtils.createFadeIn, then moves to its end X over the same duration,
                        // one after another. Cloud 1 uses factor 10 and cloud 2 uses factor 5. The
                        // same recipe is repeated for pirates stage 2 and prehistoric stages 1 and
                        // 3.
                        int cloudDuration = GameUtils.randomDuration(holder, 10);

                        ObjectAnimator moveAnimator =
                                GameUtils.createMove(holder, new LinearInterpolator(), cloudDuration);
                        ObjectAnimator idleAnimator = GameUtils.createFadeIn(holder);
                        ObjectAnimator finishAnimator =
                                GameUtils.createMoveTo(holder, new LinearInterpolator(), holder.getEndX(), cloudDuration);
                        animatorSet = new AnimatorSet();
                        animatorSet.playSequentially(moveAnimator, idleAnimator, finishAnimator);
                        GameUtils.trackAnimator(animatorSet);

                        animationItems.add(new AnimationItem(animatorSet));

                        view = movementContainer.findViewById(R.id.orcsgoblins_1_cloud_2);
                        holder = new ChipHolder(view, movementContainer, res);
                        cloudDuration = GameUtils.randomDuration(holder, 5);

                        moveAnimator = GameUtils.createMove(holder, new LinearInterpolator(), cloudDuration);
                        idleAnimator = GameUtils.createFadeIn(holder);
                        finishAnimator =
                                GameUtils.createMoveTo(holder, new LinearInterpolator(), holder.getEndX(), cloudDuration);
                        animatorSet = new AnimatorSet();
                        animatorSet.playSequentially(moveAnimator, idleAnimator, finishAnimator);
                        GameUtils.trackAnimator(animatorSet);

                        animationItems.add(new AnimationItem(animatorSet));

                        view = movementContainer.findViewById(R.id.orcsgoblins_1_fire);
                        // The fire view's drawable is queued as a frame animation and started in
                        // the final loop.
                        AnimationDrawable animationDrawable = (AnimationDrawable) ((ImageView) view).getDrawable();
                        animationItems.add(new AnimationItem(animationDrawable));

                    } else if (stage == Stage.ORCS_GOBLINS_STAGE_2) {
                        animationItems = new ArrayList<>();

                        view = movementContainer.findViewById(R.id.orcsgoblins_2_fire_1);
                        AnimationDrawable animationDrawable = (AnimationDrawable) ((ImageView) view).getDrawable();
                        animationItems.add(new AnimationItem(animationDrawable));

                        view = movementContainer.findViewById(R.id.orcsgoblins_2_fire_2);
                        animationDrawable = (AnimationDrawable) ((ImageView) view).getDrawable();
                        animationItems.add(new AnimationItem(animationDrawable));

                    } else  if (stage == Stage.ORCS_GOBLINS_STAGE_3) {
                        animationItems = new ArrayList<>();

                        view = movementContainer.findViewById(R.id.orcsgoblins_3_shovel_1);
                        AnimationDrawable animationDrawable = (AnimationDrawable) ((ImageView) view).getDrawable();
                        animationItems.add(new AnimationItem(animationDrawable));

                        view = movementContainer.findViewById(R.id.orcsgoblins_3_shovel_2);
                        animationDrawable = (AnimationDrawable) ((ImageView) view).getDrawable();
                        animationItems.add(new AnimationItem(animationDrawable));

                        view = movementContainer.findViewById(R.id.orcsgoblins_3_light);
                        animationDrawable = (AnimationDrawable) ((ImageView) view).getDrawable();
                        animationItems.add(new AnimationItem(animationDrawable));

                        view = movementContainer.findViewById(R.id.orcsgoblins_3_wheel);
                        animationDrawable = (AnimationDrawable) ((ImageView) view).getDrawable();
                        animationItems.add(new AnimationItem(animationDrawable));
                    }
                    break;

                    // == Level: Aliens ==
                case 4:
                    if (stage == Stage.ALIENS_STAGE_1) {
                        animationItems = new ArrayList<>();
                        {
                            int planetRandomDuration;
                            float planetStartX, planetEndX;
                            AnimatorSet alienAnimationSet, moveUpAnimationSet, moveDownAnimationSet;

                            view = movementContainer.findViewById(R.id.aliens_planet_1);
                            holder = new ChipHolder(view, movementContainer, res);
                            // The holder's start X is negated and stored back, so the moves built
                            // below begin from the mirrored side. A start X of 0.3, for example,
                            // becomes -0.3. The same negated value is passed to createReturn.
                            planetStartX = holder.getStartX() * -1;
                            holder.setStartX(planetStartX);

                            planetRandomDuration = GameUtils.randomDuration(holder, 2);
                            ObjectAnimator reveal_move =
                                    GameUtils.createMove(holder, new LinearInterpolator(), planetRandomDuration);
                            ObjectAnimator reveal_fade =
                                    GameUtils.createAlpha(holder, new LinearInterpolator(), 0.6f, planetRandomDuration);
                            // The move and the fade share planetRandomDuration and are tied
                            // together through GameUtils.matchTiming.
                            GameUtils.matchTiming(reveal_move, reveal_fade);

                            ObjectAnimator down_fade =
                                    GameUtils.createFadeIn(holder);
                            ObjectAnimator down_move = GameUtils.createReturn(planetStartX, holder);

                            ObjectAnimator up_move =
                                    GameUtils.createMove(holder, new LinearInterpolator(), planetRandomDuration);
                            ObjectAnimator up_fade =
                                    GameUtils.createAlpha(holder, new LinearInterpolator(), 0.6f, planetRandomDuration);
                            GameUtils.matchTiming(up_move, up_fade);


                            // Each planet ends up with one outer set that plays the reveal set,
                            // then the return set. Only the return set is registered through
                            // trackAnimator, and the outer set is what gets started.
                            alienAnimationSet = new AnimatorSet();
                            moveDownAnimationSet = new AnimatorSet();
                            moveUpAnimationSet = new AnimatorSet();

                            moveDownAnimationSet.play(reveal_fade).with(reveal_move);
                            moveDownAnimationSet.play(reveal_move);

                            moveUpAnimationSet.play(up_fade).with(up_move);
                            moveUpAnimationSet.playSequentially(down_fade, down_move, up_move);
                            GameUtils.trackAnimator(moveUpAnimationSet);

                            alienAnimationSet.playSequentially(moveDownAnimationSet, moveUpAnimationSet);

                            animationItems.add(new AnimationItem(alienAnimationSet));


                            view = movementContainer.findViewById(R.id.aliens_planet_2);
                            holder = new ChipHolder(view, movementContainer, res);
                            planetStartX = holder.getStartX() * -1;
                            holder.setStartX(planetStartX);

                            planetRandomDuration = GameUtils.randomDuration(holder, 3);
                            reveal_move =
                                    GameUtils.createMove(holder, new LinearInterpolator(), planetRandomDuration);
                            reveal_fade =
                                    GameUtils.createAlpha(holder, new LinearInterpolator(), 0.4f, planetRandomDuration);

                            GameUtils.matchTiming(reveal_move, reveal_fade);

                            // Planet 2 differs from planet 1 in its duration factor of 3, its
                            // alpha of 0.4, and a shift to its end X plus 0.1 in place of the
                            // fade-in before returning.
                            down_fade = GameUtils.createShift(holder.getEndX() + 0.1f, holder);
                            down_move = GameUtils.createReturn(planetStartX, holder);

                            up_move =
                                    GameUtils.createMove(holder, new LinearInterpolator(), planetRandomDuration);
                            up_fade =
                                    GameUtils.createAlpha(holder, new LinearInterpolator(), 0.4f, planetRandomDuration);
                            GameUtils.matchTiming(up_move, up_fade);

                            alienAnimationSet = new AnimatorSet();
                            moveDownAnimationSet = new AnimatorSet();
                            moveUpAnimationSet = new AnimatorSet();

                            moveDownAnimationSet.play(reveal_fade).with(reveal_move);
                            moveDownAnimationSet.play(reveal_move);

                            moveUpAnimationSet.play(up_fade).with(up_move);
                            moveUpAnimationSet.playSequentially(down_fade, down_move, up_move);
                            GameUtils.trackAnimator(moveUpAnimationSet);

                            alienAnimationSet.playSequentially(moveDownAnimationSet, moveUpAnimationSet);

                            animationItems.add(new AnimationItem(alienAnimationSet));
                        }
                    } else if (stage == Stage.ALIENS_STAGE_3) {
                        // The third aliens stage only starts five frame animations, each cast the
                        // same way as for the farm windmill.
                        animationItems = new ArrayList<>();

                        view = movementContainer.findViewById(R.id.aliens_3_sparks_1_1);
                        AnimationDrawable animationDrawable = (AnimationDrawable) ((ImageView) view).getDrawable();
                        animationItems.add(new AnimationItem(animationDrawable));

                        view = movementContainer.findViewById(R.id.aliens_3_sparks_1_2);
                        animationDrawable = (AnimationDrawable) ((ImageView) view).getDrawable();
                        animationItems.add(new AnimationItem(animationDrawable));

                        view = movementContainer.findViewById(R.id.aliens_3_sparks_2);
                        animationDrawable = (AnimationDrawable) ((ImageView) view).getDrawable();
                        animationItems.add(new AnimationItem(animationDrawable));

                        view = movementContainer.findViewById(R.id.aliens_3_computer);
                        animationDrawable = (AnimationDrawable) ((ImageView) view).getDrawable();
                        animationItems.add(new AnimationItem(animationDrawable));

                        view = movementContainer.findViewById(R.id.aliens_3_lab_tube);
                        animationDrawable = (AnimationDrawable) ((ImageView) view).getDrawable();
                        animationItems.add(new AnimationItem(animationDrawable));
                    }
                    break;

                    // == Level: Pirates ==
                case 7:
                    // Pirates stage 2 uses the two-cloud move, fade-in and exit recipe with
                    // factors 10 and 5.
                    if (stage == Stage.PIRATES_STAGE_2) {
                        animationItems = new ArrayList<>();

                        view = movementContainer.findViewById(R.id.pirates_2_cloud_1);
                        holder = new ChipHolder(view, movementContainer, res);
                        int cloudDuration = GameUtils.randomDuration(holder, 10);

                        ObjectAnimator moveAnimator =
                                GameUtils.createMove(holder, new LinearInterpolator(), cloudDuration);
                        ObjectAnimator idleAnimator = GameUtils.createFadeIn(holder);
                        ObjectAnimator finishAnimator =
                                GameUtils.createMoveTo(holder, new LinearInterpolator(), holder.getEndX(), cloudDuration);
                        animatorSet = new AnimatorSet();
                        animatorSet.playSequentially(moveAnimator, idleAnimator, finishAnimator);
                        GameUtils.trackAnimator(animatorSet);

                        animationItems.add(new AnimationItem(animatorSet));

                        view = movementContainer.findViewById(R.id.pirates_2_cloud_2);
                        holder = new ChipHolder(view, movementContainer, res);
                        cloudDuration = GameUtils.randomDuration(holder, 5);

                        moveAnimator = GameUtils.createMove(holder, new LinearInterpolator(), cloudDuration);
                        idleAnimator = GameUtils.createFadeIn(holder);
                        finishAnimator =
                                GameUtils.createMoveTo(holder, new LinearInterpolator(), holder.getEndX(), cloudDuration);
                        animatorSet = new AnimatorSet();
                        animatorSet.playSequentially(moveAnimator, idleAnimator, finishAnimator);
                        GameUtils.trackAnimator(animatorSet);

                        animationItems.add(new AnimationItem(animatorSet));
                    }
                    break;

                    // == Level: Prehistoric ==
                case 6:
                    if (stage == Stage.PREHISTORIC_STAGE_1) {
                        animationItems = new ArrayList<>();

                        view = movementContainer.findViewById(R.id.prehistoric_1_cloud_1);
                        holder = new ChipHolder(view, movementContainer, res);
                        int cloudDuration = GameUtils.randomDuration(holder, 10);

                        ObjectAnimator moveAnimator =
                                GameUtils.createMove(holder, new LinearInterpolator(), cloudDuration);
                        ObjectAnimator idleAnimator = GameUtils.createFadeIn(holder);
                        ObjectAnimator finishAnimator =
                                GameUtils.createMoveTo(holder, new LinearInterpolator(), holder.getEndX(), cloudDuration);
                        animatorSet = new AnimatorSet();
                        animatorSet.playSequentially(moveAnimator, idleAnimator, finishAnimator);
                        GameUtils.trackAnimator(animatorSet);

                        animationItems.add(new AnimationItem(animatorSet));

                        view = movementContainer.findViewById(R.id.prehistoric_1_cloud_2);
                        holder = new ChipHolder(view, movementContainer, res);
                        cloudDuration = GameUtils.randomDuration(holder, 5);

                        moveAnimator = GameUtils.createMove(holder, new LinearInterpolator(), cloudDuration);
                        idleAnimator = GameUtils.createFadeIn(holder);
                        finishAnimator =
                                GameUtils.createMoveTo(holder, new LinearInterpolator(), holder.getEndX(), cloudDuration);
                        animatorSet = new AnimatorSet();
                        animatorSet.playSequentially(moveAnimator, idleAnimator, finishAnimator);
                        GameUtils.trackAnimator(animatorSet);

                        animationItems.add(new AnimationItem(animatorSet));

                        // == Smoke animation ==
                        view = movementContainer.findViewById(R.id.prehistoric_1_smoke_1);
                        AnimationDrawable animationDrawable = (AnimationDrawable) ((ImageView) view).getDrawable();

                        // Smoke 1 plays a delay animator one frame long with a CountdownTimer
                        // listener given the view, the drawable and the count 8, followed by a
                        // 2000 ms delay. Smoke 2 just starts its frame animation.
                        long frameDuration = GameUtils.getFrameDuration(animationDrawable);
                        Animator delayTool = GameUtils.createDelayAnimator(view, frameDuration);
                        delayTool.addListener(new CountdownTimer(view, animationDrawable, 8));

                        ObjectAnimator delayAnimator2 = GameUtils.createDelayAnimator(view, 2000);

                        animatorSet = new AnimatorSet();
                        animatorSet.playSequentially(delayTool, delayAnimator2);
                        GameUtils.trackAnimator(animatorSet);

                        animationItems.add(new AnimationItem(animatorSet));

                        view = movementContainer.findViewById(R.id.prehistoric_1_smoke_2);
                        animationDrawable = (AnimationDrawable) ((ImageView) view).getDrawable();
                        animationItems.add(new AnimationItem(animationDrawable));
                    } else if (stage == Stage.PREHISTORIC_STAGE_3) {
                        // Prehistoric stage 3 has the two clouds but no smoke.
                        animationItems = new ArrayList<>();

                        view = movementContainer.findViewById(R.id.prehistoric_3_cloud_1);
                        holder = new ChipHolder(view, movementContainer, res);
                        int cloudDuration = GameUtils.randomDuration(holder, 10);

                        ObjectAnimator moveAnimator =
                                GameUtils.createMove(holder, new LinearInterpolator(), cloudDuration);
                        ObjectAnimator idleAnimator = GameUtils.createFadeIn(holder);
                        ObjectAnimator finishAnimator =
                                GameUtils.createMoveTo(holder, new LinearInterpolator(), holder.getEndX(), cloudDuration);
                        animatorSet = new AnimatorSet();
                        animatorSet.playSequentially(moveAnimator, idleAnimator, finishAnimator);
                        GameUtils.trackAnimator(animatorSet);

                        animationItems.add(new AnimationItem(animatorSet));

                        view = movementContainer.findViewById(R.id.prehistoric_3_cloud_2);
                        holder = new ChipHolder(view, movementContainer, res);
                        cloudDuration = GameUtils.randomDuration(holder, 5);

                        moveAnimator = GameUtils.createMove(holder, new LinearInterpolator(), cloudDuration);
                        idleAnimator = GameUtils.createFadeIn(holder);
                        finishAnimator =
                                GameUtils.createMoveTo(holder, new LinearInterpolator(), holder.getEndX(), cloudDuration);
                        animatorSet = new AnimatorSet();
                        animatorSet.playSequentially(moveAnimator, idleAnimator, finishAnimator);
                        GameUtils.trackAnimator(animatorSet);

                        animationItems.add(new AnimationItem(animatorSet));
                    }
                    break;
            }

            // Each item carries either an animator or a drawable; the animator is started when
            // present, otherwise the drawable. Items start only after all are built, in list
            // order.
            if (animationItems != null) {
                for (AnimationItem item : animationItems) {
                    if (item.animator != null) {
                        item.animator.start();
                    } else if (item.drawable != null) {
                        item.drawable.start();
                    }
                }
            }
        }

        // Start pending reveal animations
        if (pendingRevealIndices == null || pendingRevealIndices.isEmpty()) return;

        // Every queued card is added to revealedItems before any reveal is built, so each
        // createCardReveal call sees all the cards revealed in this pass. HashSet order is not
        // index order, so reveals start in no fixed order.
        for (int pendingIndex : pendingRevealIndices) {
            revealedItems.add(cards.get(pendingIndex).card);
        }

        for (int pendingIndex : pendingRevealIndices) {

            View cardView = findViewById(cardViewIds[pendingIndex]);
            CardState snapshot = cards.get(pendingIndex);

            View imgContainer = cardView.findViewById(R.id.adventure_game_card_img_container);
            // The container loses its listener and becomes unclickable and unfocusable, so the
            // card cannot be tapped while its reveal plays.
            imgContainer.setOnClickListener(null);
            imgContainer.setClickable(false);
            imgContainer.setFocusable(false);

            View movementContainer = findViewById(R.id.movement_container);
            Animator revealAnimator = null;
            AdventureCard card = snapshot.card;

            // There are two reveal paths. A card whose state is faceUp skips the flip: its face is
            // shown at once with the animated card image and the reveal set from createCardReveal.
            // Any other card first flips its back over, and its reveal set starts only after the
            // flip.
            if (snapshot.faceUp) {
                // Look up the card's views
                ImageView img_back = cardView.findViewById(R.id.adventure_game_card_item_img_back);
                ImageView img_front = cardView.findViewById(R.id.adventure_game_card_item_img_front);
                ImageView star_icon_1 = cardView.findViewById(R.id.adventure_game_card_item_star_1);
                ImageView star_icon_2 = cardView.findViewById(R.id.adventure_game_card_item_star_2);
                ImageView star_icon_3 = cardView.findViewById(R.id.adventure_game_card_item_star_3);
                View img_container = cardView.findViewById(R.id.adventure_game_card_img_container);

                // Card is already face up, only its face is shown
                img_back.setVisibility(View.GONE);
                img_front.setVisibility(View.VISIBLE);
                star_icon_1.setVisibility(View.INVISIBLE);
                star_icon_2.setVisibility(View.INVISIBLE);
                star_icon_3.setVisibility(View.INVISIBLE);
                img_container.setForeground(null);

                AnimationAnchor revealHelper = new AnimationAnchor(
                        img_front, img_container, cardView, movementContainer, getResources());
                // The animated image replaces the still image set by bindCardView and is started
                // before the reveal animator.
                AnimationDrawable cardAnimation = GameUtils.loadCardAnimation(card.resource, getResources());
                img_front.setVisibility(View.VISIBLE);
                img_front.setImageDrawable(cardAnimation);
                cardAnimation.start();

                revealAnimator = GameUtils.createCardReveal(
                        snapshot.level, snapshot.card, revealHelper, cardAnimation,
                        getResources(), revealedItems);
                // createCardReveal may return null, in which case nothing is started or tracked.
                if (revealAnimator != null) revealAnimator.start();
            } else {
                // Look up the card's views
                ImageView img_back = cardView.findViewById(R.id.adventure_game_card_item_img_back);
                ImageView img_front = cardView.findViewById(R.id.adventure_game_card_item_img_front);
                ImageView star_icon_1 = cardView.findViewById(R.id.adventure_game_card_item_star_1);
                ImageView star_icon_2 = cardView.findViewById(R.id.adventure_game_card_item_star_2);
                ImageView star_icon_3 = cardView.findViewById(R.id.adventure_game_card_item_star_3);
                View img_container = cardView.findViewById(R.id.adventure_game_card_img_container);

                // Assign correct initial visual states
                img_back.setVisibility(View.VISIBLE);
                img_front.setVisibility(View.VISIBLE);
                star_icon_1.setVisibility(View.VISIBLE);
                star_icon_2.setVisibility(View.VISIBLE);
                star_icon_3.setVisibility(View.VISIBLE);
                img_container.setForeground(null);

                // Update stars
                GameUtils.setRatingStars(snapshot.stars, star_icon_1, star_icon_2, star_icon_3);

                // Deactivate excess stars
                if (card.maxStars < 3) star_icon_3.setVisibility(View.GONE);
                // This runs after setRatingStars, so the hiding is final. A 1-star card hides icons 2
                // and 3; a 2-star card hides icon 3.
                if (card.maxStars < 2) star_icon_2.setVisibility(View.GONE);

                // The reveal set is built now but not started here. It goes to the CountdownTimer
                // attached below, together with the card animation.
                AnimationAnchor revealHelper = new AnimationAnchor(
                        img_front, img_container, cardView, movementContainer, getResources());
                Resources resources = getResources();
                AnimationDrawable cardAnimation = GameUtils.loadCardAnimation(card.resource, resources);
                final ArrayList<AdventureCard> revealedCards = this.revealedItems;
                AnimatorSet revealSequence = GameUtils.createCardReveal(
                        snapshot.level, snapshot.card, revealHelper, cardAnimation,
                        getResources(), revealedCards);

                // The front stays invisible through the flip and is passed to the GroupEndListener
                // below.
                img_front.setVisibility(View.INVISIBLE);
                img_front.setImageDrawable(cardAnimation);

                // Get card back
                LayerDrawable drawableCardBack = GameUtils.loadCardBack(getResources());

                // Extract first frame of the card animation
                Drawable drawableFrontFace = cardAnimation.getFrame(0);

                // Drawable placed under the first frame
                Drawable cardBackground = ResourcesCompat.
                        getDrawable(getResources(), 2131165667, null);

                // Create layer drawable
                LayerDrawable layerDrawableFrontFace = new LayerDrawable(new Drawable[]{cardBackground, drawableFrontFace});

                img_back.setVisibility(View.VISIBLE);
                img_back.setImageDrawable(drawableCardBack);

                // First half of flip animation, shrink to center
                // The flip is shown about 1300 ms after start: a 500 ms delay, 400 ms turning to
                // the edge, then 400 ms turning back from -90.
                ObjectAnimator flipOutAnim =
                        ObjectAnimator.ofFloat(img_back, "rotationY", 0f, 90f);
                // Only the first half of the flip is assigned to revealAnimator, so it alone is
                // added to runningAnimators.
                revealAnimator = flipOutAnim;
                flipOutAnim.setInterpolator(new AccelerateInterpolator());
                flipOutAnim.setDuration(400L);

                // Second half of flip animation, unshrink from center
                ObjectAnimator flipInAnim =
                        ObjectAnimator.ofFloat(img_back, "rotationY", -90f, 0f);
                flipInAnim.setInterpolator(new DecelerateInterpolator());
                flipInAnim.setDuration(400L);

                // Swap images at mid-flip
                flipOutAnim.addListener(new FlipListener(
                        img_back,
                        layerDrawableFrontFace,
                        flipInAnim));

                // Hide the overlay icons after flipping to face
                AnimatorSet hideOverlayAnim_0 = GameUtils.createVisibilityAnimator(img_back, View.GONE);
                AnimatorSet hideOverlayAnim_1 = GameUtils.createVisibilityAnimator(star_icon_1, View.INVISIBLE);
                AnimatorSet hideOverlayAnim_2 = GameUtils.createVisibilityAnimator(star_icon_2, View.INVISIBLE);
                AnimatorSet hideOverlayAnim_3 = GameUtils.createVisibilityAnimator(star_icon_3, View.INVISIBLE);

                // None of the four is started in this method; they are handed to the
                // GroupEndListener on the second half of the flip.
                flipInAnim.addListener(new GroupEndListener(
                        hideOverlayAnim_0, hideOverlayAnim_1,
                        hideOverlayAnim_2, hideOverlayAnim_3,
                        img_front));

                // Invoke animation drawable
                hideOverlayAnim_0.addListener(new CountdownTimer(cardAnimation, revealSequence, 7));

                // Delay the start of the flip
                flipOutAnim.setStartDelay(500);

                // Start reveal animation
                flipOutAnim.start();
                // The sound plays when the flip is scheduled, ahead of the 500 ms start delay;
                // soundManager may be null, and then it is skipped.
                if (soundManager != null) soundManager.play(soundManager.adventureCardFlipSound);
            }

            // Tracks either the face-up reveal animator or the first half of the flip, whichever
            // this card used.
            if (revealAnimator != null) runningAnimators.add(revealAnimator);
        }

        // Replaced with a new set after both loops, so nothing is removed while the set is being
        // iterated, and each queued reveal plays once per queueing.
        pendingRevealIndices = new HashSet<>();
    }

    /**
     *  Renders current state of cards.
     *  @param index index of the card view
     */
    public final void bindCardView(View cardView, CardState snapshot, int index) {

        // Binds one card view from its state. A perfect card that is face up shows its still face
        // image. Any other card shows the back with its stars and opens a dialog on click.
        // index must be a valid index into cards and cardViewIds.
        View imgContainer = cardView.findViewById(R.id.adventure_game_card_img_container);
        // Cleared first because the same view can be rebound from onResume. A perfect face-up card
        // is left with no listener, while the other branch sets one again.
        imgContainer.setOnClickListener(null);
        imgContainer.setClickable(false);
        AdventureCard card = snapshot.card;
        // Same test as in buildCardStates: a 2-star card is perfect at 4 or more.
        boolean perfect = snapshot.stars >= card.maxStars * 2;

        if (perfect && snapshot.faceUp) {
            // Look up the card's views
            ImageView img_back = cardView.findViewById(R.id.adventure_game_card_item_img_back);
            ImageView img_front = cardView.findViewById(R.id.adventure_game_card_item_img_front);
            ImageView star_icon_1 = cardView.findViewById(R.id.adventure_game_card_item_star_1);
            ImageView star_icon_2 = cardView.findViewById(R.id.adventure_game_card_item_star_2);
            ImageView star_icon_3 = cardView.findViewById(R.id.adventure_game_card_item_star_3);

            // Assign correct initial visual states
            img_back.setVisibility(View.GONE);
            img_front.setVisibility(View.VISIBLE);
            star_icon_1.setVisibility(View.INVISIBLE);
            star_icon_2.setVisibility(View.INVISIBLE);
            star_icon_3.setVisibility(View.INVISIBLE);
            imgContainer.setForeground(null);

            Resources res = getResources();
            CardResource cardImg = card.resource;

            Drawable imgDrawable;
            // The base drawable is always rawResources[0], so the array must not be empty.
            final int[] resourceIds = cardImg.rawResources;

            {
                // The first resource is the base image; an unfinished batch may layer more resources over it

                boolean isBatch = cardImg.overlayProvider != null;

                // Without an overlay provider, the still image is the base resource alone.
                if (!isBatch) {
                    imgDrawable = ResourcesCompat.getDrawable(res, resourceIds[0], null);
                } else {
                    OverlayProvider batch = cardImg.overlayProvider;

                    if (!batch.finished) {
                        // Asks for overlays covering 0 up to the resource count; a null list means
                        // there are no extra layers.
                        List<IndexCycler> cyclerOffset = batch.overlaysFor(0, resourceIds.length);

                        if (cyclerOffset != null) {
                            ArrayList<Drawable> totalDrawables = new ArrayList<>();
                            totalDrawables.add(ResourcesCompat.getDrawable(res, resourceIds[0], null));

                            // Flagged layers go on top, the others below
                            for (IndexCycler indexCycler : cyclerOffset) {

                                // Each IndexCycler.next() gives the resource id for its layer.
                                // Flagged layers are appended on top, and unflagged ones are
                                // inserted at index 0 under the base. For base B with cyclers a
                                // flagged, b unflagged and c flagged, the list goes [B], [B,a],
                                // [b,B,a], [b,B,a,c].
                                Drawable layerDrawable = ResourcesCompat.getDrawable(res, indexCycler.next(), null);

                                if (indexCycler.flagged) totalDrawables.add(layerDrawable);
                                else totalDrawables.add(0, layerDrawable);

                            }

                            imgDrawable = new LayerDrawable(totalDrawables.toArray(new Drawable[]{}));
                        } else {
                            imgDrawable = ResourcesCompat.getDrawable(res, resourceIds[0], null);
                        }

                        // finish runs whether or not overlays were found; a provider that reports
                        // finished gets only the base image in the branch below.
                        batch.finish();
                    } else {
                        imgDrawable = ResourcesCompat.getDrawable(res, resourceIds[0], null);
                    }
                }
            }

            // Show card image
            img_front.setVisibility(View.VISIBLE);
            img_front.setImageDrawable(imgDrawable);
        } else {

            // Look up the card's views
            ImageView img_back = cardView.findViewById(R.id.adventure_game_card_item_img_back);
            ImageView img_front = cardView.findViewById(R.id.adventure_game_card_item_img_front);
            ImageView star_icon_1 = cardView.findViewById(R.id.adventure_game_card_item_star_1);
            ImageView star_icon_2 = cardView.findViewById(R.id.adventure_game_card_item_star_2);
            ImageView star_icon_3 = cardView.findViewById(R.id.adventure_game_card_item_star_3);

            // Assign correct initial visual states
            img_back.setVisibility(View.VISIBLE);
            // The front is GONE so that only the back and the stars take part in the layout.
            img_front.setVisibility(View.GONE);
            star_icon_1.setVisibility(View.VISIBLE);
            star_icon_2.setVisibility(View.VISIBLE);
            star_icon_3.setVisibility(View.VISIBLE);

            // Present card in face down state, update stars
            LayerDrawable drawableCardBack = GameUtils.loadCardBack(getResources());

            img_back.setImageDrawable(drawableCardBack);

            // Update stars
            GameUtils.setRatingStars(snapshot.stars, star_icon_1, star_icon_2, star_icon_3);

            // Deactivate excess stars
            if (card.maxStars < 3) star_icon_3.setVisibility(View.GONE);
            // This runs after setRatingStars, for the same reason as in the reveal above.
            if (card.maxStars < 2) star_icon_2.setVisibility(View.GONE);

            // Add onClick listener to the card
            imgContainer.setOnClickListener(
                    new DialogClickListener(this, 2, card));
        }

        // Every perfect card is queued, face up or not, so each bind of a perfect card replays its
        // reveal at the next focus gain. Face-up cards animate in place, and the others flip
        // first.
        if (perfect) {
            // Mark this card to start its reveal when the window gets focus
            pendingRevealIndices.add(index);
        }

    }
}
