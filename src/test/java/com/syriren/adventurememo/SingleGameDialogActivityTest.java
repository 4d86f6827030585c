/*
 * Tests the single game setup screen, the rating prompt shown on returning to it, and the card
 * preview opened from its app bar. The first test sets spinner selections directly, clicks set
 * rows, checks the board intent's extras and starts the board through
 * MemoryBoardActivityTest.start. The second test plays a whole game with that class's static
 * helpers. It moves one setup controller through stop and restart to imitate coming back from the
 * board, then follows the prompt through its negative and positive buttons. Set rows are scrolled
 * into view before each use, because the list binds only the rows it lays out.
 */
package com.syriren.adventurememo;

import static com.syriren.adventurememo.MemoryBoardActivityTest.idle;
import static com.syriren.adventurememo.MemoryBoardActivityTest.pairs;
import static com.syriren.adventurememo.MemoryBoardActivityTest.result;
import static com.syriren.adventurememo.MemoryBoardActivityTest.settings;
import static com.syriren.adventurememo.MemoryBoardActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.LayerDrawable;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.adventure.ui.RatingDialog;

/** Single game setup, the rating prompt and the card preview. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp") // a phone tall enough for the card set list
public class SingleGameDialogActivityTest {

    /**
     * Every intent extra name checked here is this prefix followed by a constant name.
     */
    private static final String EXTRA = "com.syriren.adventurememo.";

    @Before
    public void registerSounds() throws Exception {
        // Runs before every test, ahead of any activity the test launches.
        AppHost.registerRawMedia();
    }

    @Test
    public void theSetupStartsTheBoardWithTheChosenModeCardsAndSets() throws Exception {
        Activity main = AppHost.launch().get();
        main.findViewById(R.id.single_game_button).performClick();
        SingleGameDialogActivity setup = Robolectric.buildActivity(SingleGameDialogActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // Runs the tasks posted during setup without moving the clock.
        idle(0);

        ((MySpinner) setup.findViewById(R.id.equal_cards_spinner)).setSelection(1); // 3 equal cards
        // The idle lets the selection listener refill the size list before it is read.
        idle(0);
        MySpinner sizes = setup.findViewById(R.id.size_spinner);
        List<String> sizeItems = new ArrayList<>();
        for (int i = 0; i < sizes.getCount(); i++) {
            sizeItems.add(sizes.getItemAtPosition(i).toString());
        }
        assertEquals(Arrays.asList("6", "12", "18"), sizeItems);
        // Position 2 of the filtered list is 18 cards; game mode position 1 is the time game.
        sizes.setSelection(2);
        ((MySpinner) setup.findViewById(R.id.game_mode_spinner)).setSelection(1); // time game
        idle(0);
        // The switch starts on, so this click sends MEMORIZE_TIME as false.
        setup.findViewById(R.id.memorize_time_switch).performClick();

        RecyclerView sets = setup.findViewById(R.id.recyclerView);
        assertEquals(8, sets.getAdapter().getItemCount());
        // All eight sets start selected, so clicking each one leaves none selected, disables start
        // and shows the toast.
        for (int i = 0; i < 8; i++) {
            row(sets, i).performClick();
        }
        assertFalse(setup.findViewById(R.id.start_button).isEnabled());
        assertEquals(setup.getString(R.string.notification_no_card_set_item_selected), ShadowToast.getTextOfLatestToast());
        // Reselecting only the last row makes it the single set sent, PIRATES.
        row(sets, 7).performClick();
        assertTrue(row(sets, 7).isActivated());
        assertTrue(setup.findViewById(R.id.start_button).isEnabled());

        setup.findViewById(R.id.start_button).performClick();
        Intent board = shadowOf(setup).getNextStartedActivity();
        assertEquals(MemoryBoardActivity.class.getName(), board.getComponent().getClassName());
        assertEquals("CARD_BOARD_18", board.getStringExtra(EXTRA + "CARD_BOARD_SIZE"));
        assertEquals("THREE", board.getStringExtra(EXTRA + "NUMBER_OF_EQUAL_CARDS"));
        assertEquals(Arrays.asList("PIRATES"), board.getStringArrayListExtra(EXTRA + "CARD_SETTINGS"));
        assertEquals(helper.GameModeUtils.gameModeName(2), board.getStringExtra(EXTRA + "GAME_MODE"));
        assertFalse(board.getBooleanExtra(EXTRA + "MEMORIZE_TIME", true));
        assertEquals(helper.GameModeUtils.difficultyName(2), board.getStringExtra(EXTRA + "DIFFICULTY"));
        assertEquals(2, board.getIntExtra(EXTRA + "TOTAL_NUMBER_OF_SHOW_CARDS_HELP", 0)); // 18 cards, medium
        MemoryBoardActivity game = MemoryBoardActivityTest.start(board);
        // The started board lays out one card flipper per card of the chosen 18-card size.
        assertEquals(18, game.cardFlippers.size());
    }

    // Offered after every 10 finished games until the store page has been opened.
    @Test
    public void backFromAFinishedGameTheSetupOffersTheRatingDialogWhenDue() {
        // A counter of 9 means the single game finished below makes the prompt due, per the rule
        // stated above.
        settings().edit().putInt("game_finished_counter", 9).commit();
        // Built without an intent, so the setup starts from its own defaults.
        ActivityController<SingleGameDialogActivity> controller =
                Robolectric.buildActivity(SingleGameDialogActivity.class).setup();
        SingleGameDialogActivity setup = controller.get();
        setup.findViewById(R.id.memorize_time_switch).performClick();
        setup.findViewById(R.id.start_button).performClick();
        // Pausing and stopping the setup as the board covers it lets restart, start and resume
        // replay the return to it later.
        controller.pause().stop();
        MemoryBoardActivity board = MemoryBoardActivityTest.start(shadowOf(setup).getNextStartedActivity());
        // Taps every card in the order pairs returns for this board, clearing it.
        for (int card : pairs(board)) {
            tap(board, card, 150);
        }
        idle(1000);
        // Leaving through the result dialog's exit button ends the board before the setup comes
        // back.
        result(board).requireView().findViewById(R.id.exit_button).performClick();
        controller.restart().start().resume();
        idle(0);

        RatingDialog dialog = ratingDialog(setup);
        dialog.requireView().findViewById(R.id.negative_button).performClick();
        idle(0);
        // The negative button removes the dialog without starting the store, and the next resume
        // at the same count does not offer it again.
        assertFalse(dialog.isAdded());
        assertNull(shadowOf(setup).getNextStartedActivity());
        controller.pause().resume();
        idle(0);
        assertNull(ratingDialog(setup));

        // At 20 the prompt is due again; the positive button opens a VIEW intent to the Play Store
        // details page.
        settings().edit().putInt("game_finished_counter", 20).commit();
        controller.pause().resume();
        idle(0);
        ratingDialog(setup).requireView().findViewById(R.id.positive_button).performClick();
        Intent store = shadowOf(setup).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().startsWith("https://play.google.com/store/apps/details"));
        // Once the store page has been opened, even a count of 30 brings no prompt.
        settings().edit().putInt("game_finished_counter", 30).commit();
        controller.pause().resume();
        idle(0);
        assertNull(ratingDialog(setup));
    }

    @Test
    public void thePreviewFromTheAppBarListsTheCardsOfTheSelectedSetsTab() {
        SingleGameDialogActivity setup = Robolectric.buildActivity(SingleGameDialogActivity.class).setup().get();
        setup.findViewById(R.id.app_bar_preview_cards_button_img).performClick();
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class,
                shadowOf(setup).getNextStartedActivity()).setup().get();
        idle(0);
        TabLayout tabs = preview.findViewById(R.id.tab_layout);
        RecyclerView cards = preview.findViewById(R.id.recyclerView);

        // One tab per card set, eight in all, with 15 cards in each list.
        assertEquals(8, tabs.getTabCount());
        assertEquals(preview.getString(R.string.card_set_sea), tabs.getTabAt(0).getText().toString());
        assertEquals(15, cards.getAdapter().getItemCount());
        assertEquals(R.drawable.card_sea_1, face(cards));
        tabs.getTabAt(3).select();
        // The idle lets the list swap to the selected tab's set before it is counted and read.
        idle(0);
        assertEquals(preview.getString(R.string.card_set_orcs_and_goblins), tabs.getTabAt(3).getText().toString());
        assertEquals(15, cards.getAdapter().getItemCount());
        assertEquals(R.drawable.card_orcs_goblins_1, face(cards));
    }

    private static android.view.View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for rows that are not laid out, so the
        // list first scrolls to the row and the idle lets it bind.
        list.scrollToPosition(position);
        idle(0);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static RatingDialog ratingDialog(SingleGameDialogActivity setup) {
        // Scans the fragments by type instead of by tag, and returns null when no rating dialog is
        // attached.
        for (Fragment fragment : setup.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof RatingDialog) {
                return (RatingDialog) fragment;
            }
        }
        return null;
    }

    /** The face drawn over the card back in the first card of the list. */
    private static int face(RecyclerView cards) {
        ImageView card = cards.getChildAt(0).findViewById(R.id.card_preview_item_img);
        // Layer 1 of the card's LayerDrawable is the face over the back, and its resource id is
        // compared with the expected card drawable.
        return shadowOf(((LayerDrawable) card.getDrawable()).getDrawable(1)).getCreatedFromResId();
    }
}
