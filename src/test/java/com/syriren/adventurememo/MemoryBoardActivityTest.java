/*
 * Plays the single-player memory game through its setup screen and board. It taps cards in known
 * pairs and advances the main looper clock to set game time, then reads the board's counters,
 * views and fields to check the rating, penalty and help rules. board() stores the difficulty,
 * picks mode and size on SingleGameDialogActivity, and starts MemoryBoardActivity from the intent
 * that screen sends. The static controller and start fields hold the board started last, so
 * recreate and idleUntil act on that board. pairs() finds equal faces by comparing card frames.
 */
package com.syriren.adventurememo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.adventure.ui.ResultDialogFragment;
import app.memory.ui.CardFlipper;
import helper.GameModeUtils;

/** The board in the single game's two modes, and the rules of ratings, penalty and help. */
@RunWith(RobolectricTestRunner.class)
public class MemoryBoardActivityTest {

    static final int DEFAULT = 0, TIME_GAME = 1;                        // game mode spinner positions
    static final int CARDS_10 = 2, CARDS_12 = 3, CARDS_16 = 4;          // board size positions for pairs

    /**
     * Each board() call replaces it; tests that recreate use it to reach the board started last.
     */
    static ActivityController<MemoryBoardActivity> controller;
    /**
     * Clock reading when the board was set up; idleUntil measures game time from it.
     */
    static long start;

    @Before
    public void registerSounds() throws Exception {
        AppHost.registerRawMedia();
    }

    @Test
    public void aDefaultGameCountsMatchesAndTimeAndEndsInTheResultDialog() {
        // Difficulty 2 is medium and 1 is easy, as the mismatch weights traced below confirm; 12
        // cards, without the memorizing phase.
        MemoryBoardActivity board = board(2, DEFAULT, CARDS_12, false);
        List<Integer> pairs = pairs(board);

        // Cards 0 and 1 form a pair, so the match counter shows 1 and the matched card is hidden.
        tap(board, pairs.get(0), 150);
        tap(board, pairs.get(1), 800);
        assertEquals("1", text(board.findViewById(R.id.matches_txt)));
        assertEquals(View.INVISIBLE, card(board, pairs.get(0)).imageView.getVisibility());
        // Cards 2 and 4 belong to different pairs; after 900 ms both are turned back.
        tap(board, pairs.get(2), 150);
        tap(board, pairs.get(4), 900);
        assertEquals("1", text(board.findViewById(R.id.mismatches_txt)));
        assertTrue(showsBack(card(board, pairs.get(2))) && showsBack(card(board, pairs.get(4))));
        // At 2.1 s the clock text shows whole seconds, 0:02.
        idleUntil(2100);
        assertEquals("0:02", text(board.findViewById(R.id.time_txt)));
        // Matches pairs 2-3 through 10-11; cards 2 and 4 were turned back, so they can be tapped
        // again.
        for (int i = 2; i < 12; i += 2) {
            tap(board, pairs.get(i), 150);
            tap(board, pairs.get(i + 1), 150);
        }
        // Lets the last match finish and the result dialog appear.
        idle(1000);

        View result = result(board).requireView();
        assertEquals("12", text(result.findViewById(R.id.number_of_cards_value)));
        assertEquals("6 / 1", text(result.findViewById(R.id.matches_mismatches_value)));
        assertEquals("0:08", text(result.findViewById(R.id.time_value)));
        // 8 s is under 8.7 s: 2.5 stars; 6 pairs less 1.5 for the mismatch: 2.5 stars
        assertStars(result, 5, R.id.time_star_1, R.id.time_star_2, R.id.time_star_3);
        assertStars(result, 5, R.id.mismatches_star_1, R.id.mismatches_star_2, R.id.mismatches_star_3);
        // The overall rating is (5 + 5) / 2 = 5 half stars.
        assertStars(result, 5, R.id.overall_result_star_1, R.id.overall_result_star_2, R.id.overall_result_star_3);
        // This is the counter the hint dialog reads; one finished game raises it by one.
        assertEquals(1, settings().getInt("game_finished_counter", 0));
        result.findViewById(R.id.repeat_button).performClick();
        Intent repeat = shadowOf(board).getNextStartedActivity();
        // Repeat starts a board with the same extras, compared through their toString, and
        // finishes this one.
        assertEquals(board.getIntent().getExtras().toString(), repeat.getExtras().toString());
        assertTrue(board.isFinishing());
    }

    @Test
    public void aTimeGameCountsDownLessItsPenaltyAndEndsWhenTheTimeIsUp() {
        // Medium, timed, 16 cards: the bar's max of 18 is the time limit in seconds.
        MemoryBoardActivity board = board(2, TIME_GAME, CARDS_16, false);
        ProgressBar bar = board.findViewById(R.id.progress_bar_time);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(18, bar.getMax());
        List<Integer> pairs = pairs(board);

        tap(board, pairs.get(0), 150);
        tap(board, pairs.get(2), 900);
        idleUntil(2100);
        // At 2.1 s with one mismatch: 18 less 2 whole elapsed seconds less a 1 s penalty = 15.
        assertEquals(18 - 2 - 1, bar.getProgress());
        // Past the limit: 18 s less the 1 s penalty ends the game at 17 s, shown as 0:17, with no
        // time stars.
        idleUntil(20000);

        View result = result(board).requireView();
        assertEquals("0:17", text(result.findViewById(R.id.time_value)));
        assertStars(result, 0, R.id.time_star_1, R.id.time_star_2, R.id.time_star_3);
        assertEquals(1, settings().getInt("game_finished_counter", 0));
        // Exit finishes the board without starting another screen.
        result.findViewById(R.id.exit_button).performClick();
        assertTrue(board.isFinishing());
        assertNull(shadowOf(board).getNextStartedActivity());
    }

    @Test
    public void showCardsHelpIsRefusedWhileMemorizingThenShowsTheCardsForAWhile() {
        // With memorize on, the cards start face up, so no backs are shown at first.
        MemoryBoardActivity board = board(2, DEFAULT, CARDS_12, true);
        ImageButton help = board.findViewById(R.id.memory_board_app_bar_show_cards_help_button);
        assertEquals(View.VISIBLE, help.getVisibility());
        assertEquals(0, backs(board));

        // The tap during memorizing is refused; by 3.5 s memorizing has ended, all 12 cards show
        // backs and the help drawable is still at level 1.
        help.performClick();
        idleUntil(3500);
        assertEquals(1, help.getDrawable().getLevel());
        assertEquals(12, backs(board));

        // Now accepted: the cards turn face up, the drawable drops to level 0 and the button is
        // disabled.
        help.performClick();
        idle(500);
        assertEquals(0, backs(board));
        assertEquals(0, help.getDrawable().getLevel());
        assertFalse(help.isEnabled());
        board.showCardsHelpStartTime -= 3100; // wall time: the display lasts 3 s on this board
        // The board checks the shifted start time on a looper tick, so one more idle turns all
        // cards back.
        idle(500);
        assertEquals(12, backs(board));
    }

    @Test
    public void aRecreatedBoardKeepsItsCardsCountersClockPenaltyAndHelps() {
        // Before recreation: one match, one mismatch, the help used up and card 6 left face up.
        MemoryBoardActivity board = board(2, TIME_GAME, CARDS_16, false);
        List<Integer> pairs = pairs(board);
        tap(board, pairs.get(0), 150);
        tap(board, pairs.get(1), 900);
        tap(board, pairs.get(2), 150);
        tap(board, pairs.get(4), 900);
        board.findViewById(R.id.memory_board_app_bar_show_cards_help_button).performClick();
        idle(500);
        // Moving the help start 10 s into the past lets the next tick end the display.
        board.showCardsHelpStartTime -= 10000;
        idle(600);
        tap(board, pairs.get(6), 500);
        // Read just before recreation; it must come back unchanged, not restart from zero.
        long time = board.elapsedTime;

        controller.recreate();
        board = controller.get();

        assertEquals("1", text(board.findViewById(R.id.matches_txt)));
        assertEquals("1", text(board.findViewById(R.id.mismatches_txt)));
        assertEquals(time, board.elapsedTime);
        // One tick lets the restored clock update the bar: 18 less whole elapsed seconds less the
        // 1 s penalty.
        idle(300);
        assertEquals(18 - board.elapsedTime / 1000 - 1, ((ProgressBar) board.findViewById(R.id.progress_bar_time)).getProgress());
        assertEquals(View.INVISIBLE, card(board, pairs.get(1)).imageView.getVisibility());
        assertFalse(showsBack(card(board, pairs.get(6))));
        // 16 cards less the matched pair less face-up card 6 leaves 13 backs.
        assertEquals(16 - 2 - 1, backs(board));
        ImageButton help = board.findViewById(R.id.memory_board_app_bar_show_cards_help_button);
        assertEquals(0, help.getDrawable().getLevel());
        assertFalse(help.isEnabled());
    }

    // 12 cards on medium: the time rating is 6 half stars below 7 s + 5/6 s, one less for each
    // sixth of the span up to 12 s (8.7, 9.5, 10.3, 11.2, 12 s).
    @Test
    public void theTimeRatingLosesAHalfStarForEachSixthOfTheSpanFromMinToMaxTime() {
        int[][] secondsAndHalfStars = {{7, 6}, {10, 3}, {12, 0}};
        for (int[] expected : secondsAndHalfStars) {
            MemoryBoardActivity board = finish(2, 0, expected[0] * 1000 - 1500); // ends ~1.5 s later
            // Integer division drops the fraction, so anything from 7.0 to 7.999 s counts as 7.
            assertEquals(expected[0], board.elapsedTime / 1000);
            assertEquals(expected[1], board.ratingTime);
        }
    }

    // 12 cards: a half star for each pair found, less (int) (mismatches x weight): 1.5 on medium,
    // 0.5 on easy; never below 0.
    @Test
    public void theMatchRatingCountsPairsLessWeightedMismatches() {
        // Medium, 3 mismatches: 6 - (int) (3 x 1.5) = 6 - 4 = 2.
        assertEquals(2, finish(2, 3, 0).ratingMatchesMismatches);
        // Easy, 3 mismatches: 6 - (int) (3 x 0.5) = 6 - 1 = 5.
        assertEquals(5, finish(1, 3, 0).ratingMatchesMismatches);
        // Medium, 5 mismatches: 6 - 7 is held at 0.
        assertEquals(0, finish(2, 5, 0).ratingMatchesMismatches);
        // Two pairs found when time runs out, with no mismatch, still give 2 match half stars.
        MemoryBoardActivity timeUp = board(2, TIME_GAME, CARDS_12, false);
        List<Integer> pairs = pairs(timeUp);
        for (int i = 0; i < 4; i++) {
            tap(timeUp, pairs.get(i), 500);
        }
        idleUntil(12000);
        assertTrue(timeUp.gameFinished);
        assertEquals(2, timeUp.ratingMatchesMismatches);
    }

    @Test
    public void theOverallRatingIsTheMeanOfBothRoundedUp() {
        // Medium, no mismatch, last pair at 8.5 s: 10 s gives 3 time half stars, and 6 pairs give
        // 6 match half stars.
        MemoryBoardActivity board = finish(2, 0, 8500);
        assertEquals(10, board.elapsedTime / 1000);
        assertEquals(3 + 6, board.ratingTime + board.ratingMatchesMismatches);
        // (3 + 6) / 2 = 4.5, rounded up to 5.
        assertEquals(5, board.ratingOverall);
        assertStars(result(board).requireView(), 5,
                R.id.overall_result_star_1, R.id.overall_result_star_2, R.id.overall_result_star_3);
    }

    @Test
    public void aMismatchCostsASecondOnlyInTimedGamesFromMediumOn16Cards() {
        // Two mismatches cost 2 s only on a medium timed game with 16 cards; 12 cards, easy or
        // untimed cost nothing.
        assertEquals(2, penaltyAfterTwoMismatches(2, TIME_GAME, CARDS_16));
        assertEquals(0, penaltyAfterTwoMismatches(2, TIME_GAME, CARDS_12));
        assertEquals(0, penaltyAfterTwoMismatches(1, TIME_GAME, CARDS_16));
        assertEquals(0, penaltyAfterTwoMismatches(2, DEFAULT, CARDS_16));
    }

    // The help shows the cards for 350 / 250 / 150 ms (easy / medium / hard) per card left, at
    // least 700 ms.
    @Test
    public void theHelpLastsAsLongAsTheCardsLeftNeedAtLeast700Ms() {
        // Medium, 2 pairs found: 8 cards left x 250 ms = 2000 ms.
        assertHelpShownFor(board(2, DEFAULT, CARDS_12, false), 2, (12 - 4) * 250);
        // Easy, 1 pair found on 10 cards: 8 x 350 = 2800 ms.
        assertHelpShownFor(board(1, DEFAULT, CARDS_10, false), 1, (10 - 2) * 350);
        // Medium, 4 pairs found on 10 cards: 2 x 250 = 500 ms, raised to the 700 ms minimum.
        assertHelpShownFor(board(2, DEFAULT, CARDS_10, false), 4, 700);
    }

    private static int penaltyAfterTwoMismatches(int difficulty, int mode, int size) {
        MemoryBoardActivity board = board(difficulty, mode, size, false);
        List<Integer> pairs = pairs(board);
        // The same two cards mismatch twice; each wait of 900 ms turns them back before the next
        // try.
        for (int i = 0; i < 2; i++) {
            tap(board, pairs.get(0), 150);
            tap(board, pairs.get(2), 900);
        }
        return board.mismatchPenalty;
    }

    private static void assertHelpShownFor(MemoryBoardActivity board, int matches, long millis) {
        List<Integer> pairs = pairs(board);
        for (int i = 0; i < 2 * matches; i++) {
            // Consecutive indices pair up, so 2 x matches taps find exactly that many pairs.
            tap(board, pairs.get(i), 700);
        }
        board.findViewById(R.id.memory_board_app_bar_show_cards_help_button).performClick();
        // Lets the help start; its start time is then moved, because the board measures the
        // display by wall time.
        idle(500);
        // 150 ms before the expected end, all remaining cards are still face up.
        board.showCardsHelpStartTime = System.currentTimeMillis() - millis + 150;
        idle(500);
        assertEquals(0, backs(board));
        // 150 ms after the expected end, the remaining cards show their backs again.
        board.showCardsHelpStartTime = System.currentTimeMillis() - millis - 150;
        idle(500);
        assertEquals(board.cardFlippers.size() - 2 * matches, backs(board));
    }

    /** A 12-card game played to its end: the mismatches first, the last pair at lastPairAt ms. */
    static MemoryBoardActivity finish(int difficulty, int mismatches, long lastPairAt) {
        MemoryBoardActivity board = board(difficulty, DEFAULT, CARDS_12, false);
        List<Integer> pairs = pairs(board);
        // The mismatches use cards 0 and 2, which are still on the board for the matching loop
        // below.
        for (int i = 0; i < mismatches; i++) {
            tap(board, pairs.get(0), 150);
            tap(board, pairs.get(2), 900);
        }
        for (int i = 0; i < pairs.size(); i += 2) {
            // The last pair waits for lastPairAt; idleUntil does nothing if that time has already
            // passed.
            if (i == pairs.size() - 2) {
                idleUntil(lastPairAt);
            }
            tap(board, pairs.get(i), 150);
            tap(board, pairs.get(i + 1), 150);
        }
        idle(1000);
        // Fails here if the game did not end, before any caller reads the ratings.
        assertTrue(board.gameFinished);
        return board;
    }

    /** Sets the difficulty, makes the choices on the setup screen and starts the board it launches. */
    static MemoryBoardActivity board(int difficulty, int mode, int size, boolean memorize) {
        // Stored before the setup screen is built, so the board started from it plays at this
        // difficulty.
        settings().edit().putString("difficulty", GameModeUtils.difficultyName(difficulty)).commit();
        SingleGameDialogActivity setup = Robolectric.buildActivity(SingleGameDialogActivity.class).setup().get();
        ((MySpinner) setup.findViewById(R.id.game_mode_spinner)).setSelection(mode);
        ((MySpinner) setup.findViewById(R.id.size_spinner)).setSelection(size);
        // Runs the looper so the spinner selections take effect before start is pressed.
        idle(0);
        if (!memorize) {
            // The switch starts on, so one click turns the memorizing phase off.
            setup.findViewById(R.id.memorize_time_switch).performClick();
        }
        setup.findViewById(R.id.start_button).performClick();
        // The setup screen only records the intent; start() builds the board from it.
        return start(shadowOf(setup).getNextStartedActivity());
    }

    static MemoryBoardActivity start(Intent intent) {
        controller = Robolectric.buildActivity(MemoryBoardActivity.class, intent).setup();
        // Taken after setup, so game time counts from when the board was ready.
        start = SystemClock.elapsedRealtime();
        return controller.get();
    }

    /** Card indices in pairs of equal faces: 0 and 1, 2 and 3, ... */
    static List<Integer> pairs(MemoryBoardActivity board) {
        List<Integer> pairs = new ArrayList<>();
        for (int i = 0; i < board.cardFlippers.size(); i++) {
            // The inner loop stops once i is paired and skips cards already listed, so each card
            // appears once, with its partner right after it.
            for (int j = i + 1; j < board.cardFlippers.size() && !pairs.contains(i); j++) {
                // Cards pair when their frames are the same object, which means the same face.
                if (!pairs.contains(j) && card(board, i).frames.game == card(board, j).frames.game) {
                    pairs.add(i);
                    pairs.add(j);
                }
            }
        }
        return pairs;
    }

    /** Taps a card view, then lets millis of game time pass. */
    static void tap(MemoryBoardActivity board, int card, long millis) {
        board.lastCardClickTime = 0; // taps under 100 ms of wall time apart count once
        card(board, card).imageView.performClick();
        // Advancing the looper also moves SystemClock, so these milliseconds count as game time.
        idle(millis);
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static void idleUntil(long gameMillis) {
        // Never negative: if the game time has already passed, nothing is idled.
        idle(Math.max(0, start + gameMillis - SystemClock.elapsedRealtime()));
    }

    static ResultDialogFragment result(MemoryBoardActivity board) {
        // The tag under which the board adds its result dialog.
        return (ResultDialogFragment) board.getSupportFragmentManager().findFragmentByTag("GameFinishedDialog");
    }

    static SharedPreferences settings() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("settings_preferences_file", Context.MODE_PRIVATE);
    }

    private static CardFlipper card(MemoryBoardActivity board, int index) {
        return board.cardFlippers.get(index);
    }

    private static boolean showsBack(CardFlipper card) {
        // Reference comparison: a back is shown only while the view holds this very drawable.
        return card.imageView.getDrawable() == card.frames.backDrawable;
    }

    /** The cards left on the board that show their back. */
    private static int backs(MemoryBoardActivity board) {
        int backs = 0;
        for (CardFlipper card : board.cardFlippers) {
            // Hidden, matched cards are not counted.
            if (card.imageView.getVisibility() == View.VISIBLE && showsBack(card)) {
                backs++;
            }
        }
        return backs;
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** The three star images show halfStars: full, half and empty stars. */
    private static void assertStars(View dialog, int halfStars, int... stars) {
        for (int i = 0; i < 3; i++) {
            // Star i covers half stars 2i+1 and 2i+2, so 5 gives full, full, half and 3 gives
            // full, half, empty.
            int half = halfStars - 2 * i;
            int expected = half >= 2 ? R.drawable.star_full : half == 1 ? R.drawable.star_half : R.drawable.star_empty;
            ImageView star = dialog.findViewById(stars[i]);
            // Compares the resource each drawable was created from, read through its shadow.
            assertEquals(expected, shadowOf(star.getDrawable()).getCreatedFromResId());
        }
    }
}
