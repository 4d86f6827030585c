/*
 * Drives the adventure stage screen and the memory board it opens under Robolectric. The
 * choreographer is paused, so scene and card animations advance only when idle() moves the main
 * looper clock. Stage screens are reached either by real navigation from the launcher or by
 * building the intent by hand. A card tap opens its rounds dialog, and Start records the intent
 * for MemoryBoardActivity. play() then solves the board by tapping matching pairs and returns the
 * round-finished dialog. Results are checked in the shared preferences under slot 0's card keys,
 * and in the stage's star total and card faces after the stage resumes.
 */
package com.syriren.adventurememo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

import adventure.AdventureCard;
import app.memory.ui.CardFlipper;
import util.GameUtils;

/** The adventure stage screen and the rounds of its cards on the board. */
@RunWith(RobolectricTestRunner.class)
public class AdventureStageTest {

    /**
     * Prefix of the intent extra and dialog argument keys the app uses.
     */
    private static final String X = "com.syriren.adventurememo.";
    /**
     * Suffix that turns a card key from GameUtils.buildCardKey into the key of its stored
     * half-star rating.
     */
    private static final String HALF_STARS = "adventure_game_card_number_of_half_stars";

    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs =
            context.getSharedPreferences("adventure_game_preferences_file", Context.MODE_PRIVATE);

    @Before
    public void setUp() throws Exception {
        AppHost.registerRawMedia();
        // The stage's scene loops on every frame: frames run only as the test advances the clock.
        ShadowChoreographer.setPaused(true);
    }

    /** Advances the clock in frame-sized steps, so running animations keep pace with it. */
    private static void idle(long millis) {
        // Moves the clock in 20 ms steps, so millis is rounded up to a multiple of 20: idle(50)
        // runs steps at 0, 20 and 40, which is 60 ms.
        for (long step = 0; step < millis; step += 20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    private static DialogFragment dialog(FragmentActivity activity, String tag) {
        // DialogFragment.show() commits asynchronously. Running pending transactions makes a
        // just-shown dialog findable and makes a just-dismissed one return null.
        activity.getSupportFragmentManager().executePendingTransactions();
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /**
     * Card and stage tiles are include layouts that reuse the same child ids, so the lookup goes
     * through the include's id first.
     */
    private static View card(Activity stage, int include, int id) {
        return stage.findViewById(include).findViewById(id);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static int star(View view, int id) {
        // Returns the resource id the ImageView's drawable was created from, so stars can be
        // compared with R.drawable.star_empty, star_half and star_full.
        return shadowOf(((ImageView) view.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private void halfStars(AdventureCard card, int halfStars) {
        // Writes slot 0's rating for the card with commit(), so the value is on disk before the
        // next activity reads it.
        prefs.edit().putInt(GameUtils.buildCardKey(0, card) + HALF_STARS, halfStars).commit();
    }

    private int storedHalfStars(AdventureCard card) {
        // The -1 default separates "never stored" from a stored rating of 0.
        return prefs.getInt(GameUtils.buildCardKey(0, card) + HALF_STARS, -1);
    }

    /** Main menu -> Adventure -> the first card set -> the stage tile of the given include. */
    private static Intent stageIntent(int stageInclude) throws Exception {
        // Each screen is built from the intent the previous one started. The stage tile's intent
        // is returned unbuilt, so the test controls the stage activity's lifecycle itself.
        Activity main = AppHost.launch().get();
        main.findViewById(R.id.adventure_game_button).performClick();
        Activity slot = Robolectric.buildActivity(AdventureGameSavedGameSlotActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        slot.findViewById(R.id.adventure_game_level_include_1).performClick();
        Activity level = Robolectric.buildActivity(AdventureGameLevelActivity.class,
                shadowOf(slot).getNextStartedActivity()).setup().get();
        card(level, stageInclude, R.id.adventure_game_stage_item_card_view).performClick();
        return shadowOf(level).getNextStartedActivity();
    }

    /** The stage screen of the first stage of the sea, as its level screen opens it. */
    private ActivityController<AdventureGameStageActivity> seaStageOne() {
        // Slot 0, the SEA level and stage SEA_STAGE_1, keyed with the package prefix.
        Intent intent = new Intent(context, AdventureGameStageActivity.class).putExtra(X + "SAVED_GAME_SLOT_INDEX", 0)
                .putExtra(X + "ADVENTURE_GAME_LEVEL", "SEA").putExtra(X + "ADVENTURE_GAME_STAGE", "SEA_STAGE_1");
        return Robolectric.buildActivity(AdventureGameStageActivity.class, intent).setup();
    }

    /** Taps a card of the stage and Start in its rounds dialog; returns the board's intent. */
    private static Intent start(AdventureGameStageActivity stage, int cardInclude) {
        card(stage, cardInclude, R.id.adventure_game_card_img_container).performClick();
        // The Start tap records the board's intent on the stage activity, which the next line
        // reads.
        dialog(stage, "adventure game initial dialog").requireView().findViewById(R.id.start_button).performClick();
        return shadowOf(stage).getNextStartedActivity();
    }

    /**
     * Plays a board: waits out the memorize time and the given delay, then taps pair after pair;
     * returns the round-finished dialog.
     */
    private static DialogFragment play(Intent intent, long delay) {
        MemoryBoardActivity board = Robolectric.buildActivity(MemoryBoardActivity.class, intent).setup().get();
        // Waits in 60 ms steps until the memorize time runs out and the first card is not
        // mid-flip. The 200-step cap keeps a board that never settles from hanging the test.
        for (int i = 0; i < 200 && (board.memorizeTimeLeft > 0 || board.cardFlippers.get(0).busy); i++) {
            idle(50);
        }
        idle(delay);
        // Each pass taps every matching pair that is still face down, unmatched and idle, then
        // lets the flips run. The condition is checked again for each pair, so a card flipped
        // earlier in the same pass is skipped.
        for (int i = 0; i < 200 && !board.boardComplete; i++) {
            for (CardFlipper a : board.cardFlippers) {
                for (CardFlipper b : board.cardFlippers) {
                    if (a != b && !a.matched && !b.matched && a.matches(b) && a.faceDown && b.faceDown && !a.busy && !b.busy) {
                        a.imageView.performClick();
                        // Zeroing lastCardClickTime after each tap keeps the next tap from being
                        // measured against the one just made.
                        board.lastCardClickTime = 0;
                        b.imageView.performClick();
                        board.lastCardClickTime = 0;
                    }
                }
            }
            idle(50);
        }
        // Once the board is complete, waits up to 100 steps for the game to finish and for its
        // dialog to be added.
        for (int i = 0; i < 100 && !board.gameFinished; i++) {
            idle(50);
        }
        return dialog(board, "AdventureGameDialog");
    }

    @Test
    public void stageShowsCardsSceneAndHintAndTappedCardStartsRoundOneOnTheBoard() throws Exception {
        Intent intent = stageIntent(R.id.adventure_game_stage_include_1);
        ActivityController<AdventureGameStageActivity> controller =
                Robolectric.buildActivity(AdventureGameStageActivity.class, intent).setup();
        AdventureGameStageActivity stage = controller.get();
        assertEquals("Sea - Stage 1", text(stage, R.id.app_bar_title));
        // The stage's cards are worth 1 + 1 + 2 + 2 + 3 = 9 stars, and none are earned yet.
        assertEquals("0 / 9", text(stage, R.id.adventure_game_total_stars_txt));
        // Cards 1-2 are worth one star, 3-4 two and 5 three: all still face down and empty.
        View one = stage.findViewById(R.id.adventure_game_card_include_1);
        View five = stage.findViewById(R.id.adventure_game_card_include_5);
        assertEquals(View.GONE, one.findViewById(R.id.adventure_game_card_item_star_2).getVisibility());
        assertEquals(View.VISIBLE, five.findViewById(R.id.adventure_game_card_item_star_3).getVisibility());
        assertEquals(R.drawable.star_empty, star(five, R.id.adventure_game_card_item_star_3));
        assertEquals(View.GONE, five.findViewById(R.id.adventure_game_card_item_img_front).getVisibility());

        // The first-run hint, stored as shown, closes with its button.
        DialogFragment hint = dialog(stage, "adventure game hint");
        // The shown flag lives in the separate settings file, which is why a later stage visit
        // opens no hint.
        assertTrue(context.getSharedPreferences("settings_preferences_file", Context.MODE_PRIVATE)
                .getBoolean("dialog_adventure_game_hint_shown", false));
        hint.requireView().findViewById(R.id.close_button).performClick();
        assertNull(dialog(stage, "adventure game hint"));

        // With the window's focus the scene moves: the sea's water rises.
        stage.onWindowFocusChanged(true);
        idle(1500);
        assertTrue(stage.findViewById(R.id.sea_1_water).getTranslationY() < 0);

        card(stage, R.id.adventure_game_card_include_1, R.id.adventure_game_card_img_container).performClick();
        View rounds = dialog(stage, "adventure game initial dialog").requireView();
        assertEquals("Default game", text(rounds, R.id.game_mode_value));
        assertEquals("8", text(rounds, R.id.number_of_cards_value));
        rounds.findViewById(R.id.start_button).performClick();
        Intent board = shadowOf(stage).getNextStartedActivity();
        assertEquals(MemoryBoardActivity.class.getName(), board.getComponent().getClassName());
        // The extras carry the tapped card, round index 0 and slot 0. The difficulty is MEDIUM
        // because the test stores none in settings.
        assertEquals("SEA_STAGE_1_CARD_1", board.getStringExtra(X + "ADVENTURE_GAME_CARD"));
        assertEquals(0, board.getIntExtra(X + "ADVENTURE_GAME_CURRENT_ROUND_INDEX", -1));
        assertEquals(0, board.getIntExtra(X + "ADVENTURE_GAME_SAVED_GAME_SLOT_INDEX", -1));
        assertEquals("MEDIUM", board.getStringExtra(X + "DIFFICULTY"));
        assertNull(dialog(stage, "adventure game initial dialog"));

        MemoryBoardActivity game = Robolectric.buildActivity(MemoryBoardActivity.class, board).setup().get();
        assertEquals(6, game.gameMode);
        // The board deals the 8 cards the rounds dialog announced.
        assertEquals(8, game.cardFlippers.size());
    }

    @Test
    public void roundsEndInTheirDialogsAndTheLastStoresHalfStarsTheStageRevealsOnce() throws Exception {
        // Stores EASY before any screen opens, so both rounds use it.
        context.getSharedPreferences("settings_preferences_file", Context.MODE_PRIVATE).edit()
                .putString("difficulty", "EASY").commit();
        halfStars(AdventureCard.SEA_STAGE_1_CARD_3, 4);
        halfStars(AdventureCard.SEA_STAGE_1_CARD_4, 4); // 8 half stars open stage 2, of two rounds a card
        Intent intent = stageIntent(R.id.adventure_game_stage_include_2);
        ActivityController<AdventureGameStageActivity> controller =
                Robolectric.buildActivity(AdventureGameStageActivity.class, intent).setup();
        AdventureGameStageActivity stage = controller.get();
        stage.onWindowFocusChanged(true);
        int five = R.id.adventure_game_card_include_5;
        Intent round1 = start(stage, five);
        // Stopping the stage, as when the board covers it, lets restart() below run its return
        // path.
        controller.pause().stop();
        assertEquals("ADVENTURE_TIME_GAME", round1.getStringExtra(X + "GAME_MODE"));

        DialogFragment first = play(round1, 0);
        View view = first.requireView();
        assertEquals("Round 1 - Time game - Easy", text(view, R.id.dialog_subtitle));
        assertEquals(View.VISIBLE, view.findViewById(R.id.round_1_txt).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.round_2_txt).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.overall_result_star_1).getVisibility());
        assertEquals("Next round", text(view, R.id.button_1));
        view.findViewById(R.id.button_1).performClick();
        // Next round starts the board again with round index 1 and finishes the current board.
        // Nothing is stored after a round that is not the last, so the rating is still -1.
        Intent round2 = shadowOf(first.requireActivity()).getNextStartedActivity();
        assertTrue(first.requireActivity().isFinishing());
        assertEquals(1, round2.getIntExtra(X + "ADVENTURE_GAME_CURRENT_ROUND_INDEX", -1));
        assertEquals(-1, storedHalfStars(AdventureCard.SEA_STAGE_2_CARD_5));

        DialogFragment last = play(round2, 0);
        view = last.requireView();
        // The second round deals 10 cards, where the first dealt fewer.
        assertEquals("10", text(view, R.id.number_of_cards_value));
        assertEquals(R.drawable.star_full, star(view, R.id.round_1_star_3));
        assertEquals(R.drawable.star_full, star(view, R.id.round_2_star_3));
        assertEquals(R.drawable.star_full, star(view, R.id.overall_result_star_3));
        assertEquals(View.GONE, view.findViewById(R.id.button_2).getVisibility());
        assertEquals("Close", text(view, R.id.button_1));
        view.findViewById(R.id.button_1).performClick();
        assertTrue(last.requireActivity().isFinishing());
        // Six half stars are three full stars, which gives the "3 / 9" total below. Cards 3 and 4
        // belong to stage 1 and are not counted here.
        assertEquals(6, storedHalfStars(AdventureCard.SEA_STAGE_2_CARD_5));

        // Back on the stage: the card's three stars count, and the perfect card turns over.
        controller.restart().start().resume();
        assertEquals("3 / 9", text(stage, R.id.adventure_game_total_stars_txt));
        View back = card(stage, five, R.id.adventure_game_card_item_img_back);
        stage.onWindowFocusChanged(true);
        // The back face stays up until focus is given and 2.5 s of frames turn the card. After
        // that the card no longer takes taps.
        assertEquals(View.VISIBLE, back.getVisibility());
        idle(2500);
        assertEquals(View.GONE, back.getVisibility());
        assertEquals(View.VISIBLE, card(stage, five, R.id.adventure_game_card_item_img_front).getVisibility());
        assertFalse(card(stage, five, R.id.adventure_game_card_img_container).isClickable());

        // A later visit shows it face up at once, without the turn, and no hint.
        AdventureGameStageActivity again = Robolectric.buildActivity(AdventureGameStageActivity.class, intent).setup().get();
        assertEquals(View.GONE, card(again, five, R.id.adventure_game_card_item_img_back).getVisibility());
        assertEquals(View.VISIBLE, card(again, five, R.id.adventure_game_card_item_img_front).getVisibility());
        assertNull(dialog(again, "adventure game hint"));
    }

    @Test
    public void theRevealOfAPerfectCardPlacesAnOverlayImageAgainstTheCard() {
        // Two half stars are card 1's full single star, and its finish-animation flag is stored
        // before the stage opens.
        halfStars(AdventureCard.SEA_STAGE_1_CARD_1, 2);
        prefs.edit().putBoolean(GameUtils.buildCardKey(0, AdventureCard.SEA_STAGE_1_CARD_1)
                + "adventure_game_finish_animation_shown", true).commit();
        AdventureGameStageActivity stage = seaStageOne().get();
        idle(100);
        stage.onWindowFocusChanged(true);

        // The card pops, and the overlay comes to rest on its lower right.
        idle(1000);
        ViewGroup scene = stage.findViewById(R.id.movement_container);
        // The overlay is the last child of the scene container.
        View overlay = scene.getChildAt(scene.getChildCount() - 1);
        View front = card(stage, R.id.adventure_game_card_include_1, R.id.adventure_game_card_item_img_front);
        int[] card = new int[2];
        int[] container = new int[2];
        front.getLocationInWindow(card);
        scene.getLocationInWindow(container);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        // Both locations are window coordinates, so subtracting the container's gives the card's
        // position inside the scene. The expected x is the card's left edge plus three quarters of
        // its width; for a card at 100 that is 200 wide, that is 250. The expected y is the card's
        // bottom edge less a quarter of the overlay's height. Both allow 1 px of error.
        assertEquals(card[0] - container[0] + front.getWidth() * 0.75f, overlay.getX(), 1f);
        assertEquals(card[1] - container[1] + front.getHeight() - overlay.getHeight() * 0.25f, overlay.getY(), 1f);
    }

    @Test
    public void backOnTheLastRoundStoresItsRatingAndALowerRatingKeepsTheBest() {
        context.getSharedPreferences("settings_preferences_file", Context.MODE_PRIVATE).edit()
                .putString("difficulty", "EASY").commit();
        ActivityController<AdventureGameStageActivity> controller = seaStageOne();
        AdventureGameStageActivity stage = controller.get();
        int three = R.id.adventure_game_card_include_3;

        // Card 3 has one round: 8 s on 6 cards rate the time 2 of 4 half stars, the pairs 4: overall 3.
        DialogFragment slow = play(start(stage, three), 7000);
        assertEquals(3, slow.requireArguments().getInt(X + "RATING_OVERALL"));
        // Back on the dialog finishes the board and stores its overall rating of 3 half stars.
        slow.requireDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(slow.requireActivity().isFinishing());
        assertEquals(3, storedHalfStars(AdventureCard.SEA_STAGE_1_CARD_3));
        // Pausing and resuming refreshes the stage. Three half stars are 1.5 of the 9 stars: one
        // full star and one half star.
        controller.pause().resume();
        assertEquals("1.5 / 9", text(stage, R.id.adventure_game_total_stars_txt));
        View card = stage.findViewById(three);
        assertEquals(R.drawable.star_full, star(card, R.id.adventure_game_card_item_star_1));
        assertEquals(R.drawable.star_half, star(card, R.id.adventure_game_card_item_star_2));

        // 9 s rate the time 0: overall 2, below the stored 3.
        DialogFragment slower = play(start(stage, three), 8000);
        assertEquals(2, slower.requireArguments().getInt(X + "RATING_OVERALL"));
        slower.requireView().findViewById(R.id.button_1).performClick();
        assertEquals(3, storedHalfStars(AdventureCard.SEA_STAGE_1_CARD_3));
    }
}
