/*
 * Plays the multiplayer flow under Robolectric, from the main menu's Multiplayer button to the
 * stored highscores. The setup screen's spinner popups, switches and set rows choose the settings,
 * and the start button's intent is turned into a board activity. The tests then play turns with
 * card taps, idling the paused main looper so that flips, turn timers and dialogs run. Between
 * turns, the round dialog is found by its fragment tag and its buttons are clicked. At the end, an
 * overall result activity ranks the players and writes keys into the multiplayer highscore
 * preferences file. That activity is built either from the board's intent or from extras made by
 * hand in result(). Within one test, every result activity built adds a game to the same
 * preferences file, and the last test depends on that build-up.
 */
package com.syriren.adventurememo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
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

/** Multiplayer setup, turns, overall result and highscores. */
@RunWith(RobolectricTestRunner.class)
public class MultiplayerTest {

    /**
     * Every intent extra name read or written here is this prefix followed by a constant name.
     */
    private static final String P = "com.syriren.adventurememo.";

    @Before
    public void setUp() throws Exception {
        // Runs before every test, ahead of any activity the test launches.
        AppHost.registerRawMedia();
    }

    private static SharedPreferences prefs(String file) {
        // Mode 0 is Context.MODE_PRIVATE. This opens the same file the app uses, so tests can seed
        // values before a screen reads them and check values after a screen writes them.
        return RuntimeEnvironment.getApplication().getSharedPreferences(file, 0);
    }

    private static void idle(long millis) {
        // The main looper stays paused under Robolectric, so this advances its clock by millis and
        // runs every task due by then. Delayed flips, turn limits and dialog posts therefore fire
        // at known points.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The setup screen as the main menu's Multiplayer button opens it. */
    private static MultiplayerGameDialogActivity setupScreen() throws Exception {
        // Returns only the activity; tests that need lifecycle calls such as pause and resume use
        // setupController instead.
        return setupController().get();
    }

    private static ActivityController<MultiplayerGameDialogActivity> setupController() throws Exception {
        // The setup screen is built from the intent the menu really started, so whatever extras
        // the menu puts into it reach the activity. setup() runs create, start and resume.
        Activity main = AppHost.launch().get();
        main.findViewById(R.id.multiplayer_button).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(MultiplayerGameDialogActivity.class, intent).setup();
    }

    /** Opens a spinner's list and taps an entry; returns the entry labels. */
    private static ArrayList<String> choose(Activity activity, int spinnerId, int position) {
        // The click shows the spinner's dropdown as a popup window, and the latest popup is taken
        // to be that dropdown.
        activity.findViewById(spinnerId).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = (ListView) popup.getContentView();
        ArrayList<String> labels = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            labels.add(list.getItemAtPosition(i).toString());
        }
        // Position is a zero-based index into the labels listed just above. The idle lets posted
        // selection work run, such as the size list being refilled after the equal-cards choice
        // changes.
        list.performItemClick(null, position, position);
        idle(10);
        return labels;
    }

    /** Starts a game from the setup screen: game mode and board position, fast mode on or off. */
    private static MemoryBoardActivity board(int gameModePosition, int sizePosition, boolean fast) throws Exception {
        // Per the labels checked in the first test, game mode 0 is "Default game" and 1 is "Time
        // game", and size position 0 is a board of 6 cards.
        MultiplayerGameDialogActivity setup = setupScreen();
        choose(setup, R.id.game_mode_spinner, gameModePosition);
        choose(setup, R.id.size_spinner, sizePosition);
        // One click turns fast mode on; the first test shows the extra is true after a single
        // click.
        if (fast) {
            setup.findViewById(R.id.fast_mode_switch).performClick();
        }
        setup.findViewById(R.id.start_button).performClick();
        Intent intent = shadowOf(setup).getNextStartedActivity();
        MemoryBoardActivity board = Robolectric.buildActivity(MemoryBoardActivity.class, intent).setup().get();
        // The 300 ms let the board post its opening round dialog; in fast mode, no dialog appears.
        idle(300);
        return board;
    }

    private static DialogFragment roundDialog(MemoryBoardActivity board) {
        // Returns null when the board shows no round dialog, which the fast-mode checks rely on.
        return (DialogFragment) board.getSupportFragmentManager().findFragmentByTag("MultiplayerDialog");
    }

    /**
     * Activity and View share no type that declares findViewById, so both are handled here. Any
     * other root fails with a ClassCastException.
     */
    private static String text(Object root, int id) {
        if (root instanceof Activity) {
            return ((TextView) ((Activity) root).findViewById(id)).getText().toString();
        }
        return ((TextView) ((View) root).findViewById(id)).getText().toString();
    }

    /** Taps the card at index i as a user does, then lets its flip run. */
    private static void tap(MemoryBoardActivity board, int i) {
        // Zeroed before every tap, so that the time the board stored for the previous card click
        // has no bearing on this tap.
        board.lastCardClickTime = 0;
        board.cardFlippers.get(i).imageView.performClick();
        idle(500);
    }

    /** Index of the first other unmatched card that matches (or not) card 'of'. */
    private static int card(MemoryBoardActivity board, int of, boolean matching) {
        // Scans from index 0, skipping 'of' and every card already matched, and asks matches()
        // about each one. For example, if cards 0 and 3 form a pair, card(board, 0, true) returns
        // 3, and card(board, 0, false) returns the first unmatched index that is not 3.
        ArrayList<CardFlipper> cards = board.cardFlippers;
        for (int i = 0; i < cards.size(); i++) {
            if (i != of && !cards.get(i).matched && cards.get(of).matches(cards.get(i)) == matching) {
                return i;
            }
        }
        // Ends the test with a failure, rather than returning a bad index, when the board holds no
        // such card.
        throw new AssertionError("no such card");
    }

    private static int firstOpen(MemoryBoardActivity board) {
        // Returns the lowest unmatched index, so successive match() calls clear the board from the
        // front.
        for (int i = 0; i < board.cardFlippers.size(); i++) {
            if (!board.cardFlippers.get(i).matched) {
                return i;
            }
        }
        throw new AssertionError("board complete");
    }

    /** One mismatch (a turn that passes), then the tick hands over. */
    private static void mismatch(MemoryBoardActivity board) {
        int a = firstOpen(board);
        tap(board, a);
        tap(board, card(board, a, false));
        // The second tap completes a turn; the extra second lets the board turn the cards back and
        // then either show the round dialog or, in fast mode, switch players.
        idle(1000);
    }

    private static void match(MemoryBoardActivity board) {
        int a = firstOpen(board);
        tap(board, a);
        // Two taps make a whole match only on a board with two equal cards per match. All boards
        // built through board() keep that default.
        tap(board, card(board, a, true));
        idle(1000);
    }

    private static void clickDialog(MemoryBoardActivity board, int buttonId) {
        // requireView throws when no dialog view exists, so a missing dialog fails the test here.
        // The 300 ms let the dismissal and the next step run.
        roundDialog(board).requireView().findViewById(buttonId).performClick();
        idle(300);
    }

    @Test
    public void setupStartsTheBoardWithTheChosenSettings() throws Exception {
        ActivityController<MultiplayerGameDialogActivity> controller = setupController();
        MultiplayerGameDialogActivity setup = controller.get();

        // The choose helper returns the list and then taps position 2, which selects four players;
        // the intent later carries four names.
        assertEquals(Arrays.asList("2", "3", "4"), choose(setup, R.id.player_number_spinner, 2));
        assertEquals(Arrays.asList("Default game", "Time game"), choose(setup, R.id.game_mode_spinner, 1));
        // Position 3 picks "12"; after the equal-cards change, position 1 in the shorter list is
        // "12" again.
        assertEquals(Arrays.asList("6", "8", "10", "12", "16", "18", "20"), choose(setup, R.id.size_spinner, 3));
        // Three equal cards per match keep only the boards divisible by three; 12 stays chosen.
        choose(setup, R.id.equal_cards_spinner, 1);
        assertEquals(Arrays.asList("6", "12", "18"), choose(setup, R.id.size_spinner, 1));
        setup.findViewById(R.id.memorize_time_switch).performClick();
        setup.findViewById(R.id.fast_mode_switch).performClick();
        RecyclerView sets = setup.findViewById(R.id.recyclerView);
        // RecyclerView creates no child rows until it is measured and laid out; a height of 4000
        // leaves room for all eight set rows as children.
        sets.measure(0, 0);
        sets.layout(0, 0, 1000, 4000);
        // Every set starts selected, so eight clicks leave none selected. That disables start and
        // shows the toast.
        for (int i = 0; i < 8; i++) {
            sets.getChildAt(i).findViewById(R.id.card_set_item_container).performClick();
        }
        assertFalse(setup.findViewById(R.id.start_button).isEnabled());
        assertEquals(setup.getString(R.string.notification_no_card_set_item_selected), ShadowToast.getTextOfLatestToast());
        // Reselecting rows 1 to 7 gives the seven card settings that the intent counts below.
        for (int i = 1; i < 8; i++) {
            sets.getChildAt(i).findViewById(R.id.card_set_item_container).performClick();
        }
        assertTrue(setup.findViewById(R.id.start_button).isEnabled());

        setup.findViewById(R.id.start_button).performClick();

        Intent started = shadowOf(setup).getNextStartedActivity();
        assertEquals(MemoryBoardActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(Arrays.asList("Player 1", "Player 2", "Player 3", "Player 4"),
                started.getStringArrayListExtra(P + "MULTIPLAYER_PLAYER_NAMES"));
        assertEquals("MULTIPLAYER_TIME_GAME", started.getStringExtra(P + "GAME_MODE"));
        assertEquals("CARD_BOARD_12", started.getStringExtra(P + "CARD_BOARD_SIZE"));
        assertEquals("THREE", started.getStringExtra(P + "NUMBER_OF_EQUAL_CARDS"));
        assertTrue(started.getBooleanExtra(P + "MEMORIZE_TIME", false));
        assertTrue(started.getBooleanExtra(P + "MULTIPLAYER_FAST_MODE", false));
        // No difficulty is chosen on this screen; medium is the value the intent carries.
        assertEquals("MEDIUM", started.getStringExtra(P + "DIFFICULTY"));
        assertEquals(7, started.getStringArrayListExtra(P + "CARD_SETTINGS").size());
        // Back from a game, the rating prompt shows once enough games are finished.
        prefs("settings_preferences_file").edit().putInt("game_finished_counter", 10).commit();
        // Pausing and resuming runs onResume again with the raised counter; the prompt is looked
        // up by its fragment tag.
        controller.pause().resume();
        assertTrue(setup.getSupportFragmentManager().findFragmentByTag("rating dialog") != null);
    }

    @Test
    public void aMismatchPassesTheTurnBehindTheRoundDialog() throws Exception {
        // Default game on the 6-card board with the player count left as it is; the "Next" texts
        // below show two players taking turns.
        MemoryBoardActivity board = board(0, 0, false);
        // The dialog shown before any turn names the round and the first player.
        View first = roundDialog(board).requireView();
        assertEquals("Round 1", text(first, R.id.dialog_title));
        assertEquals("Player 1", text(first, R.id.player_txt));
        clickDialog(board, R.id.start_button);

        mismatch(board);
        View turn = roundDialog(board).requireView();
        assertEquals("Player 1's turn", text(turn, R.id.dialog_title));
        assertEquals("Round 1", text(turn, R.id.dialog_subtitle));
        assertEquals("0", text(turn, R.id.matches_value));
        // The mismatch count for this turn and the count over all rounds are both 1 after the
        // first turn.
        assertEquals("1", text(turn, R.id.mismatches_value));
        assertEquals("1", text(turn, R.id.mismatches_all_rounds_value));
        assertEquals("Next: Player 2", text(turn, R.id.next_player_txt));
        clickDialog(board, R.id.start_button);
        assertEquals("Player 2", board.playerText.getText().toString());
        // The board shows the next player, and its mismatch counter starts again at 0 for the new
        // turn.
        assertEquals("0", board.mismatchesText.getText().toString());

        mismatch(board);
        turn = roundDialog(board).requireView();
        assertEquals("Player 2's turn", text(turn, R.id.dialog_title));
        assertEquals("Next: Player 1", text(turn, R.id.next_player_txt));
        clickDialog(board, R.id.start_button);
        // This is Player 1's second turn, so round 2: 1 mismatch this turn and 2 over all rounds.
        mismatch(board);
        turn = roundDialog(board).requireView();
        assertEquals("Round 2", text(turn, R.id.dialog_subtitle));
        assertEquals("1", text(turn, R.id.mismatches_value));
        assertEquals("2", text(turn, R.id.mismatches_all_rounds_value));
        // Back on an unfinished game's dialog leaves the game.
        roundDialog(board).requireDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(board.isFinishing());
    }

    @Test
    public void fastModeAndTheTurnLimitPassTheTurn() throws Exception {
        // Mode 5: the turn runs out after the board's per-turn limit (3 s on medium) without a tap.
        MemoryBoardActivity timed = board(1, 0, false);
        clickDialog(timed, R.id.start_button);
        // The bar's maximum is the per-turn limit in seconds.
        assertEquals(3, timed.progressBar.getMax());
        // 3.5 s pass without a tap, which is beyond the 3 s limit.
        idle(3500);
        View turn = roundDialog(timed).requireView();
        assertEquals("Player 1's turn", text(turn, R.id.dialog_title));
        // The turn summary shows the whole limit used, 0:03, with no mismatch counted.
        assertEquals("0:03", text(turn, R.id.time_value));
        assertEquals("0", text(turn, R.id.mismatches_value));
        clickDialog(timed, R.id.start_button);
        assertEquals("Player 2", timed.playerText.getText().toString());
        // After the handover, the bar is back at its maximum for Player 2's turn.
        assertEquals(3, timed.progressBar.getProgress());

        // Fast mode: no dialog at all, the mismatch or the run-out limit hands over at once.
        MemoryBoardActivity fast = board(0, 0, true);
        assertNull(roundDialog(fast));
        assertEquals("Player 1", fast.playerText.getText().toString());
        mismatch(fast);
        assertNull(roundDialog(fast));
        assertEquals("Player 2", fast.playerText.getText().toString());
        // Player 2 keeps the turn through three matches, which clear all three pairs of the 6-card
        // board and end the game.
        match(fast);
        match(fast);
        match(fast);
        // The 2 s let the board finish its end-of-game delay and start the result screen.
        idle(2000);
        Intent done = shadowOf(fast).getNextStartedActivity();
        assertEquals(MultiplayerGameOverallResultActivity.class.getName(), done.getComponent().getClassName());
        // Matches are listed by seat: 0 for Player 1 and 3 for Player 2.
        assertEquals(Arrays.asList(0, 3), done.getIntegerArrayListExtra(P + "MULTIPLAYER_NUMBER_OF_MATCHES"));
        MemoryBoardActivity fastTimed = board(1, 0, true);
        // With fast mode in a time game, the 3 s limit runs out, and the turn passes with no
        // dialog in between.
        idle(3500);
        assertNull(roundDialog(fastTimed));
        assertEquals("Player 2", fastTimed.playerText.getText().toString());
    }

    @Test
    public void aFinishedGameRanksATieOnMatchesByMismatchesAndStoresIt() throws Exception {
        // Size position 1 is the 8-card board, which holds four pairs.
        MemoryBoardActivity board = board(0, 1, false);
        clickDialog(board, R.id.start_button);
        match(board);
        match(board);
        mismatch(board);
        clickDialog(board, R.id.start_button);
        // The 5 s count toward Player 2's turn before any tap, which is why Player 2's time (0:09)
        // comes out higher than Player 1's (0:06).
        idle(5000);
        match(board);
        match(board);
        // Player 2's two matches clear the last pairs, and the 2 s let the final dialog appear.
        idle(2000);
        View last = roundDialog(board).requireView();
        // On the final dialog, start is hidden and the overall result button takes its place.
        assertEquals(View.GONE, last.findViewById(R.id.start_button).getVisibility());
        assertEquals("2", text(last, R.id.matches_all_rounds_value));
        clickDialog(board, R.id.overall_result_button);

        Intent intent = shadowOf(board).getNextStartedActivity();
        MultiplayerGameOverallResultActivity result =
                Robolectric.buildActivity(MultiplayerGameOverallResultActivity.class, intent).setup().get();
        assertEquals("Multiplayer - Default game - Medium", text(result, R.id.header));
        // Both players have 2 matches, so fewer mismatches decides: Player 2 with 0 ranks above
        // Player 1 with 1, even though Player 2 took longer.
        assertEquals(Arrays.asList("#|Player|Matches|Mismatches|Time", "1|Player 2|2|0|0:09",
                "2|Player 1|2|1|0:06"), rows(result.findViewById(R.id.highscore_recycler_view)));
        SharedPreferences prefs = prefs("multiplayer_highscore_preferences_file");
        // Player 0 in the key is the first-ranked entry, so it stores player number 2.
        assertEquals(2, prefs.getInt("multiplayer_game_0_player_0_multiplayer_highscore_item_player_number", 0));
        assertEquals("MULTIPLAYER_DEFAULT_GAME", prefs.getString("multiplayer_game_0_multiplayer_highscore_game_mode", null));
    }

    private static ArrayList<String> rows(View view) {
        RecyclerView list = (RecyclerView) view;
        // Measuring and laying out creates the child rows; a height of 2000 fits every row these
        // tests read.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        ArrayList<String> rows = new ArrayList<>();
        // Child 0 is a header row holding the column titles, so real entries start at index 1.
        // Each row's five texts are joined with "|".
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(text(row, R.id.highscore_position) + "|" + text(row, R.id.highscore_name) + "|"
                    + text(row, R.id.highscore_matches) + "|" + text(row, R.id.highscore_mismatches) + "|"
                    + text(row, R.id.highscore_time));
        }
        return rows;
    }

    /** The overall result of a finished game, as the board starts it: matches, mismatches, seconds per seat. */
    private static MultiplayerGameOverallResultActivity result(String mode, int[]... players) throws Exception {
        Thread.sleep(2); // the stored timestamp is wall time: keep each game's apart
        ArrayList<String> names = new ArrayList<>();
        ArrayList<Integer> matches = new ArrayList<>();
        ArrayList<Integer> mismatches = new ArrayList<>();
        ArrayList<Integer> times = new ArrayList<>();
        for (int[] player : players) {
            names.add("Player " + (names.size() + 1));
            matches.add(player[0]);
            mismatches.add(player[1]);
            times.add(player[2]);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MultiplayerGameOverallResultActivity.class)
                .putStringArrayListExtra(P + "MULTIPLAYER_PLAYER_NAMES", names)
                .putIntegerArrayListExtra(P + "MULTIPLAYER_NUMBER_OF_MATCHES", matches)
                .putIntegerArrayListExtra(P + "MULTIPLAYER_NUMBER_OF_MISMATCHES", mismatches)
                .putIntegerArrayListExtra(P + "MULTIPLAYER_ELAPSED_TIMES", times)
                .putExtra(P + "MULTIPLAYER_DIFFICULTY", "HARD")
                .putExtra(P + "MULTIPLAYER_GAME_MODE", mode);
        return Robolectric.buildActivity(MultiplayerGameOverallResultActivity.class, intent).setup().get();
    }

    @Test
    public void theRankingGoesByMatchesThenFewerMismatchesThenTime() throws Exception {
        // Four seats, where seats 2 and 4 tie exactly on 3 matches, 1 mismatch and 30 s.
        MultiplayerGameOverallResultActivity result = result("MULTIPLAYER_TIME_GAME",
                new int[]{3, 1, 50}, new int[]{3, 1, 30}, new int[]{4, 5, 90}, new int[]{3, 1, 30});
        // Player 3 leads on 4 matches despite 5 mismatches. The exact tie keeps seat order, Player
        // 2 before Player 4. Player 1 is last on time, 50 s against 30 s. Seconds show as m:ss, so
        // 90 s becomes 1:30.
        assertEquals(Arrays.asList("#|Player|Matches|Mismatches|Time", "1|Player 3|4|5|1:30", "2|Player 2|3|1|0:30",
                "3|Player 4|3|1|0:30", "4|Player 1|3|1|0:50"),
                rows(result.findViewById(R.id.highscore_recycler_view)));
        SharedPreferences prefs = prefs("multiplayer_highscore_preferences_file");
        // Only the second of an exact tie is flagged.
        assertFalse(prefs.getBoolean("multiplayer_game_0_player_1_multiplayer_highscore_equal_score", true));
        assertTrue(prefs.getBoolean("multiplayer_game_0_player_2_multiplayer_highscore_equal_score", false));
    }

    @Test
    public void theHighscoreScreenShowsTheNewestFourStoredGames() throws Exception {
        result("MULTIPLAYER_DEFAULT_GAME", new int[]{1, 0, 10}, new int[]{2, 0, 10});
        result("MULTIPLAYER_TIME_GAME", new int[]{3, 0, 20}, new int[]{1, 4, 20}, new int[]{0, 0, 5});
        MultiplayerGameDialogActivity setup = setupScreen();
        // The highscore screen is opened from the setup screen's app bar, using the intent that
        // the click sent.
        setup.findViewById(R.id.app_bar_highscore_button_img).performClick();
        Intent intent = shadowOf(setup).getNextStartedActivity();
        Activity highscores = Robolectric.buildActivity(MultiplayerGameHighscoreActivity.class, intent).setup().get();
        // Game 1 is the newest stored game. Its header starts with the mode and difficulty; only
        // that prefix is compared, because the rest of the header differs from run to run.
        assertTrue(text(highscores, R.id.highscore_game_1_header).startsWith("Time game - Hard - "));
        assertEquals(Arrays.asList("#|Player|Matches|Mismatches|Time", "1|Player 1|3|0|0:20", "2|Player 2|1|4|0:20",
                "3|Player 3|0|0|0:05"), rows(highscores.findViewById(R.id.highscore_game_1_recycler_view)));
        assertTrue(text(highscores, R.id.highscore_game_2_header).startsWith("Default game - Hard - "));
        // With only two games stored, the third and fourth slots stay invisible.
        assertEquals(View.INVISIBLE, highscores.findViewById(R.id.highscore_game_3_header).getVisibility());
        assertEquals(View.INVISIBLE, highscores.findViewById(R.id.highscore_game_4_recycler_view).getVisibility());

        // Three more one-player games bring the stored total to five, one more than the screen
        // shows.
        for (int game = 3; game <= 5; game++) {
            result("MULTIPLAYER_DEFAULT_GAME", new int[]{game, 0, 10});
        }
        SharedPreferences prefs = prefs("multiplayer_highscore_preferences_file");
        highscores = Robolectric.buildActivity(MultiplayerGameHighscoreActivity.class, intent).setup().get();
        String[] firstRows = new String[4];
        int[] recyclers = {R.id.highscore_game_1_recycler_view, R.id.highscore_game_2_recycler_view,
                R.id.highscore_game_3_recycler_view, R.id.highscore_game_4_recycler_view};
        for (int i = 0; i < 4; i++) {
            // get(1) skips the header and takes the top-ranked row of each game.
            firstRows[i] = rows(highscores.findViewById(recyclers[i])).get(1);
        }
        // Newest first: the games with 5, 4 and 3 matches, then the time game. The first game,
        // whose top row would be Player 2 with 2 matches, no longer appears.
        assertEquals(Arrays.asList("1|Player 1|5|0|0:10", "1|Player 1|4|0|0:10", "1|Player 1|3|0|0:10",
                "1|Player 1|3|0|0:20"), Arrays.asList(firstRows));
        // The oldest game went out of slot 0, and its second player's keys with it.
        assertFalse(prefs.contains("multiplayer_game_0_player_1_multiplayer_highscore_matches"));
    }
}
