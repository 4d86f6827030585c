/*
 * Robolectric tests of the time game: the setup screen, a run of board levels with retries and a
 * limited number of attempts, the overall result, and how high scores are ranked, stored and
 * shown. The main looper's clock only moves when the helpers advance it. playLevel uses that clock
 * to wait out the memorize phase and either clear the board or let the level's time expire. click
 * then presses a button in the finish dialog and hands back the Intent of the next level or
 * result. Results land in the highscore SharedPreferences file, which later assertions and screens
 * read back.
 */
package com.syriren.adventurememo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import app.memory.ui.CardFlipper;
import app.memory.ui.TimeHighscoreHolder;

@RunWith(RobolectricTestRunner.class)
public class TimeGameTest {

    /**
     * Prefix shared by every Intent extra key the tests read or write, e.g. P + "GAME_MODE".
     */
    private static final String P = "com.syriren.adventurememo.";

    @Before
    public void setUp() throws Exception {
        // Runs before each test, ahead of any activity the test builds.
        AppHost.registerRawMedia();
    }

    /**
     * Moves the paused main looper's clock forward by millis and runs every task due in that span,
     * so timers, animations and posted work only happen when a test calls this.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static SharedPreferences prefs(String name) {
        // Mode 0 is Context.MODE_PRIVATE; the tests use this both to seed the settings file and to
        // inspect the stored high scores.
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, 0);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Goes from the launcher screen to the time game setup, building the activity from the Intent
     * the menu button started; the 10 ms idle lets work the setup posts during creation run first.
     */
    private static TimeGameDialogActivity openSetup() throws Exception {
        Activity menu = AppHost.launch().get();
        menu.findViewById(R.id.time_game_button).performClick();
        TimeGameDialogActivity setup = Robolectric.buildActivity(TimeGameDialogActivity.class,
                shadowOf(menu).getNextStartedActivity()).setup().get();
        idle(10);
        return setup;
    }

    /** Waits out the memorize time, then clears the board after one mismatch, or lets the time run out. */
    private static MemoryBoardActivity playLevel(Intent intent, boolean clear) {
        MemoryBoardActivity board = Robolectric.buildActivity(MemoryBoardActivity.class, intent).setup().get();
        // Polls in 250 ms steps until the board's memorize countdown reaches zero, then waits 600
        // ms more before touching any card.
        while (board.memorizeTimeLeft > 0) {
            idle(250);
        }
        idle(600);
        if (clear) {
            ArrayList<CardFlipper> cards = board.cardFlippers;
            // Taps the first card and then the first card that does not match it, so each cleared
            // level adds exactly one mismatch.
            tap(board, cards.get(0));
            for (CardFlipper other : cards) {
                if (!cards.get(0).matches(other)) {
                    tap(board, other);
                    break;
                }
            }
            // Taps every still-unmatched pair; the matched check skips a card once its pair was
            // found, so no card is tapped twice.
            for (int i = 0; i < cards.size(); i++) {
                for (int j = i + 1; j < cards.size(); j++) {
                    if (!cards.get(i).matched && cards.get(i).matches(cards.get(j))) {
                        tap(board, cards.get(i));
                        tap(board, cards.get(j));
                    }
                }
            }
            // Gives the board time to show its finish dialog after the last pair.
            idle(1000);
        } else {
            // Waits the level's limit plus half a second, e.g. a limit of 40 waits 40 500 ms, so
            // the time-out has surely fired.
            idle(board.limit * 1000L + 500);
        }
        return board;
    }

    private static View dialog(MemoryBoardActivity board) {
        // The finish dialog is found by its fragment tag, and its root view holds the result
        // buttons and values.
        return ((DialogFragment) board.getSupportFragmentManager().findFragmentByTag("GameFinishedDialog")).getView();
    }

    private static void tap(MemoryBoardActivity board, CardFlipper card) {
        // Zeroes the board's last click time before every tap so taps fed in quick simulated
        // succession are not held against the previous one.
        board.lastCardClickTime = 0;
        card.imageView.performClick();
        // Lets the flip, and a mismatched pair turning back, finish before the next tap.
        idle(500);
    }

    private static Intent click(MemoryBoardActivity board, int id) {
        dialog(board).findViewById(id).performClick();
        idle(10);
        // Returns null when the pressed button started no activity, which the exit case relies on.
        return shadowOf(board).getNextStartedActivity();
    }

    private static void toggle(RecyclerView sets, int position) {
        // Scrolls first because findViewHolderForAdapterPosition gives null for a row that is not
        // laid out.
        sets.scrollToPosition(position);
        idle(10);
        sets.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void setupChoosesSizeAndCardSetsAndStartOpensLevelOne() throws Exception {
        TimeGameDialogActivity setup = openSetup();
        MySpinner size = setup.findViewById(R.id.game_size_spinner);
        assertEquals(3, size.getCount());
        assertEquals("Medium game (6)", size.getAdapter().getItem(1).toString());

        RecyclerView sets = setup.findViewById(R.id.recyclerView);
        assertEquals(8, sets.getAdapter().getItemCount());
        View start = setup.findViewById(R.id.start_button);
        // Toggling all eight deselects every set, so the sets start out all selected; with none
        // left, start is disabled and a toast is shown.
        for (int i = 0; i < 8; i++) {
            toggle(sets, i);
        }
        assertFalse(start.isEnabled());
        assertEquals("Select at least one card set.", ShadowToast.getTextOfLatestToast());
        toggle(sets, 2);
        assertTrue(start.isEnabled());

        // Index 1 is the medium size, matching the "Medium game (6)" label and the MEDIUM_GAME
        // extra.
        size.setSelection(1);
        idle(10);
        start.performClick();
        Intent level = shadowOf(setup).getNextStartedActivity();
        assertEquals(MemoryBoardActivity.class.getName(), level.getComponent().getClassName());
        assertEquals("TIME_GAME", level.getStringExtra(P + "GAME_MODE"));
        assertEquals("MEDIUM_GAME", level.getStringExtra(P + "TIME_MODE_SETTING"));
        assertEquals("MEDIUM", level.getStringExtra(P + "DIFFICULTY"));
        assertEquals(Arrays.asList(setup.cardSetItems.get(2).cardSet.name()),
                level.getStringArrayListExtra(P + "CARD_SETTINGS"));
        // With no difficulty stored the run is MEDIUM, and the level Intent carries two show-cards
        // helps; the HARD test expects no such extra.
        assertEquals(2, level.getIntExtra(P + "TOTAL_NUMBER_OF_SHOW_CARDS_HELP", 0));

        setup.findViewById(R.id.app_bar_highscore_button_img).performClick();
        assertEquals(TimeGameHighscoreActivity.class.getName(),
                shadowOf(setup).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void levelsOfferNextLevelAndRetryAndTheResultStoresTheRun() throws Exception {
        prefs("settings_preferences_file").edit().putString("difficulty", "EASY").commit();
        TimeGameDialogActivity setup = openSetup();
        setup.findViewById(R.id.start_button).performClick();
        Intent level = shadowOf(setup).getNextStartedActivity();

        // Level one cleared: no overall result button yet, and the next level starts at index 1
        // with 3 attempts, 1 mismatch and under 30 s elapsed.
        MemoryBoardActivity board = playLevel(level, true);
        assertEquals(View.GONE, dialog(board).findViewById(R.id.overall_result_button).getVisibility());
        level = click(board, R.id.next_level_button);
        assertEquals(1, level.getIntExtra(P + "TIME_MODE_CURRENT_LEVEL_INDEX", -1));
        assertEquals(3, level.getIntExtra(P + "TIME_MODE_REMAINING_ATTEMPTS", -1));
        assertEquals(1, level.getIntExtra(P + "TIME_MODE_OVERALL_MISMATCHES", -1));
        long firstTime = level.getLongExtra(P + "TIME_MODE_OVERALL_ELAPSED_TIME", -1);
        assertTrue(firstTime > 0 && firstTime < 30_000);

        // Level two times out, leaving 2 attempts; a retry keeps index 1 and adds the whole failed
        // level to the elapsed time, at least 40 s here.
        board = playLevel(level, false);
        assertEquals("2", ((TextView) dialog(board).findViewById(R.id.time_mode_remaining_attempts_value)).getText()
                .toString());
        level = click(board, R.id.retry_button);
        assertEquals(1, level.getIntExtra(P + "TIME_MODE_CURRENT_LEVEL_INDEX", -1));
        assertEquals(2, level.getIntExtra(P + "TIME_MODE_REMAINING_ATTEMPTS", -1));
        assertTrue(level.getLongExtra(P + "TIME_MODE_OVERALL_ELAPSED_TIME", -1) >= firstTime + 40_000);

        // Clears level two, then times out twice on level three; with attempts at 0 the retry
        // button is hidden and only the overall result remains.
        level = click(playLevel(level, true), R.id.next_level_button);
        level = click(playLevel(level, false), R.id.retry_button);
        board = playLevel(level, false);
        assertEquals(View.GONE, dialog(board).findViewById(R.id.retry_button).getVisibility());
        Intent result = click(board, R.id.overall_result_button);
        assertEquals(2, result.getIntExtra(P + "FINISHED_LEVELS", -1));
        assertEquals(0, result.getIntExtra(P + "REMAINING_ATTEMPTS", -1));

        // The result shows 2 of 3 levels, attempt 3 and 2 mismatches (one per cleared level), and
        // as the first stored run it becomes entry 0 of the SMALL_GAME_EASY list.
        Activity shown = Robolectric.buildActivity(TimeGameOverallResultActivity.class, result).setup().get();
        assertEquals("Time game - Easy", text(shown, R.id.header));
        assertEquals("2 of 3", text(shown, R.id.completed_lvls_value));
        assertEquals("3", text(shown, R.id.attempt_value));
        assertEquals("2", text(shown, R.id.mismatches_value));
        assertEquals("New highscore!", text(shown, R.id.highscore_header));
        SharedPreferences stored = prefs("time_game_highscore_preferences_file");
        assertEquals(3, stored.getInt("SMALL_GAME_EASY_0_time_game_highscore_attempt", -1));
        assertEquals(2, stored.getInt("SMALL_GAME_EASY_0_time_game_highscore_lvl", -1));
    }

    @Test
    public void levelOneTimeUpWithNoAttemptsLeftOnlyExits() throws Exception {
        // On HARD no show-cards help is passed; a time-out on level one retries the same index 0,
        // and the second time-out leaves only an Exit button.
        prefs("settings_preferences_file").edit().putString("difficulty", "HARD").commit();
        TimeGameDialogActivity setup = openSetup();
        setup.findViewById(R.id.start_button).performClick();
        Intent level = shadowOf(setup).getNextStartedActivity();
        assertFalse(level.hasExtra(P + "TOTAL_NUMBER_OF_SHOW_CARDS_HELP"));

        level = click(playLevel(level, false), R.id.retry_button);
        assertEquals(0, level.getIntExtra(P + "TIME_MODE_CURRENT_LEVEL_INDEX", -1));
        MemoryBoardActivity board = playLevel(level, false);
        TextView only = dialog(board).findViewById(R.id.overall_result_button);
        assertEquals("Exit", only.getText().toString());
        // Exit starts no activity and just finishes the board.
        assertEquals(null, click(board, R.id.overall_result_button));
        assertTrue(board.isFinishing());
    }

    /** A finished run as the board reports it to the overall result. */
    private static ActivityController<TimeGameOverallResultActivity> finishRun(String setting, String difficulty,
            int levels, int remaining, int mismatches, int seconds) {
        // Advancing a full second before each run gives every stored entry a distinct timestamp,
        // which the newest-first tie-break needs.
        idle(1000);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TimeGameOverallResultActivity.class)
                .putExtra(P + "DIFFICULTY", difficulty).putExtra(P + "TIME_MODE_SETTING", setting)
                .putExtra(P + "FINISHED_LEVELS", levels).putExtra(P + "REMAINING_ATTEMPTS", remaining)
                .putExtra(P + "MISMATCHES", mismatches).putExtra(P + "OVERALL_TIME", seconds * 1000L);
        ActivityController<TimeGameOverallResultActivity> result =
                Robolectric.buildActivity(TimeGameOverallResultActivity.class, intent).setup();
        idle(10);
        return result;
    }

    private static TimeHighscoreHolder row(Activity activity, int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        list.scrollToPosition(position);
        idle(10);
        // Position 0 of these lists is the column header row, so entries start at position 1.
        return (TimeHighscoreHolder) list.findViewHolderForAdapterPosition(position);
    }

    private static String rowText(TimeHighscoreHolder row) {
        return row.level.getText() + " " + row.attempt.getText() + " " + row.mismatches.getText() + " "
                + row.time.getText();
    }

    @Test
    public void sixRunsKeepTheBestFiveByLevelsAttemptsMismatchesTimeThenNewest() throws Exception {
        // Runs A (2 levels) to F; the third run ranks second behind the 4-level run with 5
        // mismatches, so its row at position 2 is bold (style 1) and the 2-level run below it is
        // not.
        finishRun("SMALL_GAME", "MEDIUM", 2, 0, 1, 60);
        finishRun("SMALL_GAME", "MEDIUM", 4, 2, 5, 90);
        Activity third = finishRun("SMALL_GAME", "MEDIUM", 4, 1, 0, 50).get();
        assertEquals(1, row(third, R.id.highscore_recycler_view, 2).position.getTypeface().getStyle());
        assertEquals(0, row(third, R.id.highscore_recycler_view, 3).position.getTypeface().getStyle());
        finishRun("SMALL_GAME", "MEDIUM", 4, 2, 3, 95);
        finishRun("SMALL_GAME", "MEDIUM", 4, 2, 3, 80);
        ActivityController<TimeGameOverallResultActivity> run = finishRun("SMALL_GAME", "MEDIUM", 4, 2, 3, 80);
        // Recreating the result screen must keep the highlight: the sixth run, tied with the fifth
        // on everything but time of entry, is first and bold.
        run.recreate();
        Activity sixth = run.get();
        assertEquals(1, row(sixth, R.id.highscore_recycler_view, 1).position.getTypeface().getStyle());

        // Order is levels descending, then attempt, mismatches and time ascending, then newest
        // first; the 2-level run is pushed out, so no entry 5 is stored and entry 0 is newer than
        // entry 1.
        String[] expected = {"4 1 3 1:20", "4 1 3 1:20", "4 1 3 1:35", "4 1 5 1:30", "4 2 0 0:50"};
        SharedPreferences stored = prefs("time_game_highscore_preferences_file");
        for (int i = 0; i < 5; i++) {
            assertEquals(expected[i], rowText(row(sixth, R.id.highscore_recycler_view, i + 1)));
            assertEquals(expected[i].split(" ")[2],
                    "" + stored.getInt("SMALL_GAME_MEDIUM_" + i + "_time_game_highscore_mismatches", -1));
        }
        assertFalse(stored.contains("SMALL_GAME_MEDIUM_5_time_game_highscore_lvl"));
        assertTrue(stored.getLong("SMALL_GAME_MEDIUM_0_time_game_highscore_timestamp", 0)
                > stored.getLong("SMALL_GAME_MEDIUM_1_time_game_highscore_timestamp", 0));

        // A 3-level run ranks below all five kept entries, so the header reads "Highscores" and
        // the stored list is unchanged.
        Activity below = finishRun("SMALL_GAME", "MEDIUM", 3, 0, 0, 10).get();
        assertEquals("Highscores", text(below, R.id.highscore_header));
        assertEquals("2", text(below, R.id.attempt_value));
        assertEquals(expected[4], rowText(row(below, R.id.highscore_recycler_view, 5)));
        assertEquals(2, stored.getInt("SMALL_GAME_MEDIUM_4_time_game_highscore_attempt", -1));
    }

    @Test
    public void highscoreScreenShowsSmallMediumAndLargeListsOfTheChosenDifficulty() throws Exception {
        finishRun("SMALL_GAME", "MEDIUM", 4, 2, 1, 75);
        finishRun("LARGE_GAME", "HARD", 3, 0, 2, 200);
        TimeGameDialogActivity setup = openSetup();
        setup.findViewById(R.id.app_bar_highscore_button_img).performClick();
        TimeGameHighscoreActivity scores = Robolectric.buildActivity(TimeGameHighscoreActivity.class,
                shadowOf(setup).getNextStartedActivity()).setup().get();
        idle(10);

        MySpinner difficulty = scores.findViewById(R.id.spinner_difficulty);
        // With no stored difficulty the screen opens on Medium; the large list then holds only its
        // header, as the large run was stored under HARD.
        assertEquals("Medium", difficulty.getSelectedItem().toString());
        assertEquals("Small game (4)", text(scores, R.id.highscore_small_game_header));
        assertEquals("4 1 1 1:15", rowText(row(scores, R.id.highscore_small_game_recycler_view, 1)));
        assertEquals("Levels", row(scores, R.id.highscore_small_game_recycler_view, 0).level.getText().toString());
        RecyclerView large = scores.findViewById(R.id.highscore_large_game_recycler_view);
        assertEquals(1, large.getAdapter().getItemCount());

        // Index 2 selects Hard, which shows the 200 s large run as 3:20 and leaves the small list
        // with only its header.
        difficulty.setSelection(2);
        idle(10);
        assertEquals("Large game (8)", text(scores, R.id.highscore_large_game_header));
        assertEquals("3 3 2 3:20", rowText(row(scores, R.id.highscore_large_game_recycler_view, 1)));
        RecyclerView small = scores.findViewById(R.id.highscore_small_game_recycler_view);
        assertEquals(1, small.getAdapter().getItemCount());
    }
}
