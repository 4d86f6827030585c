/*
 * Collects multiplayer game settings: player number, game mode, equal cards per match, board size,
 * the memorize-time and fast-mode switches, and which base card sets to use. User actions go to
 * listener objects created with numeric action codes. onCreate either builds defaults or restores
 * every choice from the saved-instance bundle, then binds four spinners, two switches and a
 * RecyclerView of card set entries to that state. The board list depends on the equal-cards
 * choice, so equalCardsOptions and selectedEqualCardsPosition must be set before refreshCardBoards
 * runs. onResume re-checks that at least one card set is selected and may show a rating dialog.
 */
package com.syriren.adventurememo;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.adventure.ui.GameActivity;
import app.adventure.ui.MultiplayerDialogAction;
import app.adventure.ui.MultiplayerSpinnerItemListener;
import app.adventure.ui.MultiplayerStartClickListener;
import app.adventure.ui.RatingListener;
import util.GameUtils;
import app.memory.game.CardBoard;
import app.memory.game.CardSet;
import app.memory.game.CardSetEntry;
import app.memory.game.NumberLabel;
import app.memory.game.PlayerCount;
import app.memory.ui.CardSetListAdapter;
import callback.CardSetDialogCallback;
import multiplayer.PlayerNumber;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MultiplayerGameDialogActivity extends GameActivity implements RatingListener {

    public static final int DEFAULT_VALUE = 0;

    public CardSetListAdapter cardSetListAdapter;
    public PlayerNumber[] playerNumbers;
    public int selectedPlayerNumberPosition;
    public boolean memorizeTime;
    public boolean fastMode;
    /**
     * Boards usable with the current equal-cards choice, a filtered subset of CardBoard.values();
     * selectedCardBoardSizePosition indexes into this list, not into the enum.
     */
    public ArrayList<CardBoard> cardBoards;
    public PlayerCount[] equalCardsOptions;
    /**
     * Kept in CardSet.baseSets() order, and the saved selection array depends on that order.
     */
    public ArrayList<CardSetEntry> cardSetEntries;
    public ArrayAdapter<CardBoard> sizeAdapter;
    public ArrayList<NumberLabel> gameModes;
    public int selectedCardBoardSizePosition;
    public int selectedGameModePosition;
    public int selectedEqualCardsPosition;
    public boolean ratingDue;
    public boolean spinnerInitialized;

    /**
     * Rebuilds the visible card board list based on the current equal-cards-per-match setting.
     * Only boards whose total card count is divisible by equalCardsPerMatch are included.
     * Keeps the previously selected board selected if it is still in the list, else selects the first one.
     * @param selectedCardBoardSizePosition the position to pre-select when there was no previous selection
     */
    public final void refreshCardBoards(int selectedCardBoardSizePosition) {
        // The previous board is captured before the list is replaced, so its position can be found
        // again in the new list; the size check guards against a stale index.
        CardBoard currentCardBoard = null;
        if (cardBoards != null && this.selectedCardBoardSizePosition < cardBoards.size()) {
            currentCardBoard = cardBoards.get(this.selectedCardBoardSizePosition);
        }

        cardBoards = new ArrayList<>();
        // Only boards whose card count divides evenly are kept: with 3 equal cards per match, a
        // 12-card board stays (12 % 3 == 0) and a 16-card board is dropped (16 % 3 == 1).
        int equalCardsPerMatch = equalCardsOptions[selectedEqualCardsPosition].count;
        for (CardBoard cardBoard : CardBoard.values()) {
            if (cardBoard.cardCount % equalCardsPerMatch == 0) {
                cardBoards.add(cardBoard);
            }
        }

        // The argument takes effect only when there was no previous board, which is the case on
        // the call from onCreate because cardBoards is still null there.
        this.selectedCardBoardSizePosition = selectedCardBoardSizePosition;

        if (currentCardBoard != null) {
            // If the previous board was filtered out, the selection falls back to the first board,
            // index 0.
            this.selectedCardBoardSizePosition = 0;
            for (int index = 0; index < cardBoards.size(); index++) {
                if (cardBoards.get(index) == currentCardBoard) {
                    this.selectedCardBoardSizePosition = index;
                    break;
                }
            }
        }
    }

    /**
     * Builds the list of available game modes shown in the game mode spinner.
     * Always presents default mode and time game mode; restores the selected position.
     * @param selectedGameModePosition restored mode selection (0 = default, 1 = timed)
     */
    public final void buildGameModes(int selectedGameModePosition) {
        gameModes = new ArrayList<>();
        // The list order fixes the spinner positions: position 0 is the default mode and 1 the
        // timed mode, and the labels carry the numbers 4 and 5.
        gameModes.add(new NumberLabel(4, getString(R.string.default_game_mode_name)));
        gameModes.add(new NumberLabel(5, getString(R.string.time_game)));

        this.selectedGameModePosition = selectedGameModePosition;
    }

    /**
     * Builds the live card set entry list from boolean selection states.
     * @param cardSetSelections selection states in CardSet.baseSets() order
     */
    public final void buildCardSetEntries(boolean[] cardSetSelections) {
        List<CardSet> cardSets = CardSet.baseSets();
        // cardSetSelections is indexed in step with baseSets(), so it must be at least that long;
        // onCreate checks a restored array's length before calling this.
        ArrayList<CardSetEntry> entries = new ArrayList<>(cardSets.size());
        for (int index = 0; index < cardSets.size(); index++) {
            CardSet cardSet = cardSets.get(index);
            // The name and icon resources are resolved here, once per entry.
            Drawable drawable = ResourcesCompat.getDrawable(getResources(), cardSet.iconRes, null);
            entries.add(new CardSetEntry(cardSet, cardSetSelections[index], getString(cardSet.nameRes), drawable));
        }
        cardSetEntries = entries;
    }

    /**
     * Checks that at least one card set is selected and updates the Start button state.
     * Shows a toast when no card set is selected; called from onResume.
     */
    public final void updateStartButton() {
        // The loop stops at the first selected entry; an empty entry list counts as none selected.
        boolean atLeastOneSelected = false;
        for (CardSetEntry entry : cardSetEntries) {
            if (entry.selected) {
                atLeastOneSelected = true;
                break;
            }
        }
        // With nothing selected, the Start button is disabled and a short toast explains why,
        // every time this runs.
        if (!atLeastOneSelected) {
            findViewById(R.id.start_button).setEnabled(false);
            Toast.makeText(MultiplayerGameDialogActivity.this, R.string.notification_no_card_set_item_selected, Toast.LENGTH_SHORT).show();
        } else {
            findViewById(R.id.start_button).setEnabled(true);
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

        savedInstanceState.putInt("com.syriren.adventurememo.SELECTED_PLAYER_NUMBER_POSITION", selectedPlayerNumberPosition);
        // Selection flags are copied out of the entries in list order, so buildCardSetEntries can
        // rebuild them by index on restore.
        boolean[] cardSetSelections = new boolean[cardSetEntries.size()];
        for (int index = 0; index < cardSetEntries.size(); index++) {
            cardSetSelections[index] = cardSetEntries.get(index).selected;
        }
        savedInstanceState.putBooleanArray("com.syriren.adventurememo.SELECTED_CARD_SET_ITEMS", cardSetSelections);
        savedInstanceState.putInt("com.syriren.adventurememo.SELECTED_GAME_MODE_POSITION", selectedGameModePosition);
        savedInstanceState.putInt("com.syriren.adventurememo.SELECTED_EQUAL_CARDS_POSITION", selectedEqualCardsPosition);
        savedInstanceState.putInt("com.syriren.adventurememo.SELECTED_CARD_BOARD_SIZE_POSITION", selectedCardBoardSizePosition);
        savedInstanceState.putBoolean("com.syriren.adventurememo.MEMORIZE_TIME", memorizeTime);
        savedInstanceState.putBoolean("com.syriren.adventurememo.FAST_MODE", fastMode);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_multiplayer_game_dialog);

        // A fresh start selects every base card set and the first option of each spinner; fastMode
        // keeps its field default of false.
        if (savedInstanceState == null) {
            boolean[] cardSetSelections = new boolean[CardSet.baseSets().size()];
            Arrays.fill(cardSetSelections, true);
            buildCardSetEntries(cardSetSelections);
            memorizeTime = false;
            playerNumbers = PlayerNumber.values();
            selectedPlayerNumberPosition = 0;
            // The options and their position are set before refreshCardBoards, which reads both to
            // filter the boards.
            equalCardsOptions = PlayerCount.values();
            selectedEqualCardsPosition = 0;
            refreshCardBoards(0);
            buildGameModes(0);
        } else {
            selectedPlayerNumberPosition = savedInstanceState.getInt("com.syriren.adventurememo.SELECTED_PLAYER_NUMBER_POSITION", 0);
            playerNumbers = PlayerNumber.values();
            memorizeTime = savedInstanceState.getBoolean("com.syriren.adventurememo.MEMORIZE_TIME", false);
            fastMode = savedInstanceState.getBoolean("com.syriren.adventurememo.FAST_MODE", false);
            buildGameModes(savedInstanceState.getInt("com.syriren.adventurememo.SELECTED_GAME_MODE_POSITION", 0));
            // Restored before refreshCardBoards for the same reason; the saved board position is
            // then passed as the argument and takes effect, because cardBoards is still null.
            selectedEqualCardsPosition = savedInstanceState.getInt("com.syriren.adventurememo.SELECTED_EQUAL_CARDS_POSITION", 0);
            equalCardsOptions = PlayerCount.values();
            refreshCardBoards(savedInstanceState.getInt("com.syriren.adventurememo.SELECTED_CARD_BOARD_SIZE_POSITION", 0));
            boolean[] cardSetSelections = savedInstanceState.getBooleanArray("com.syriren.adventurememo.SELECTED_CARD_SET_ITEMS");
            // A missing array, or one whose length no longer matches baseSets(), is discarded
            // rather than indexed out of range.
            if (cardSetSelections != null && cardSetSelections.length == CardSet.baseSets().size()) {
                buildCardSetEntries(cardSetSelections);
            } else {
                // Fall back to all card sets selected.
                boolean[] defaultSelections = new boolean[CardSet.baseSets().size()];
                Arrays.fill(defaultSelections, true);
                buildCardSetEntries(defaultSelections);
            }
        }

        MySpinner playerNumberSpinner = findViewById(R.id.player_number_spinner);
        // Each spinner gets its adapter, an item listener and a selection listener with its own
        // action code, and is set to the stored position so the UI shows the restored state.
        ArrayAdapter<PlayerNumber> adapter = new ArrayAdapter<>(this, R.layout.support_simple_spinner_dropdown_item, playerNumbers);
        playerNumberSpinner.setAdapter(adapter);
        playerNumberSpinner.setOnItemSelectedListener(new MultiplayerSpinnerItemListener(this, 0));
        playerNumberSpinner.setOnSetSelectionListener(new MultiplayerDialogAction(this, 3));
        playerNumberSpinner.setSelection(selectedPlayerNumberPosition);

        SwitchCompat memorizeTimeSwitch = findViewById(R.id.memorize_time_switch);
        memorizeTimeSwitch.setChecked(memorizeTime);

        SwitchCompat fastModeSwitch = findViewById(R.id.fast_mode_switch);
        fastModeSwitch.setChecked(fastMode);

        MySpinner gameModeSpinner = findViewById(R.id.game_mode_spinner);
        ArrayAdapter<NumberLabel> gameModeAdapter = new ArrayAdapter<>(this, R.layout.support_simple_spinner_dropdown_item, gameModes);
        gameModeSpinner.setAdapter(gameModeAdapter);
        gameModeSpinner.setOnItemSelectedListener(new MultiplayerSpinnerItemListener(this, 3));
        gameModeSpinner.setSelection(selectedGameModePosition);
        gameModeSpinner.setOnSetSelectionListener(new MultiplayerDialogAction(this, 0));

        MySpinner sizeSpinner = findViewById(R.id.size_spinner);
        // The size adapter wraps the current cardBoards list and is kept in a field.
        sizeAdapter = new ArrayAdapter<>(this, R.layout.support_simple_spinner_dropdown_item, cardBoards);
        sizeAdapter.setNotifyOnChange(true);
        sizeSpinner.setAdapter(sizeAdapter);
        sizeSpinner.setOnItemSelectedListener(new MultiplayerSpinnerItemListener(this, 1));
        sizeSpinner.setSelection(selectedCardBoardSizePosition);
        sizeSpinner.setOnSetSelectionListener(new MultiplayerDialogAction(this, 1));

        MySpinner equalCardsSpinner = findViewById(R.id.equal_cards_spinner);
        ArrayAdapter<PlayerCount> equalCardsAdapter = new ArrayAdapter<>(this, R.layout.support_simple_spinner_dropdown_item, equalCardsOptions);
        equalCardsSpinner.setAdapter(equalCardsAdapter);
        equalCardsSpinner.setOnItemSelectedListener(new MultiplayerSpinnerItemListener(this, 2));
        equalCardsSpinner.setSelection(selectedEqualCardsPosition);
        equalCardsSpinner.setOnSetSelectionListener(new MultiplayerDialogAction(this, 2));

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        cardSetListAdapter = new CardSetListAdapter(new CardSetDialogCallback(this));
        recyclerView.setAdapter(cardSetListAdapter);
        recyclerView.setItemViewCacheSize(8);

        // The adapter is given the same list object as cardSetEntries, so it and updateStartButton
        // read the same entries.
        cardSetListAdapter.items = cardSetEntries;
        cardSetListAdapter.notifyDataSetChanged();

        // The highscore icon, both switches and the Start button share
        // MultiplayerStartClickListener, told apart by action codes 0 to 3.
        findViewById(R.id.app_bar_highscore_button_img).setOnClickListener(new MultiplayerStartClickListener(this, 0));
        findViewById(R.id.memorize_time_switch).setOnClickListener(new MultiplayerStartClickListener(this, 1));
        findViewById(R.id.fast_mode_switch).setOnClickListener(new MultiplayerStartClickListener(this, 2));
        findViewById(R.id.start_button).setOnClickListener(new MultiplayerStartClickListener(this, 3));

        setupAppBarWithHighscoreButton(R.string.multiplayer);

        applyLayoutPadding();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Runs on every resume, so returning with no card set selected shows the toast again.
        updateStartButton();
        // ratingDue is not set anywhere in this class; when it is true, GameUtils is asked to show
        // the rating dialog if one is due.
        if (ratingDue) {
            GameUtils.showRatingDialogIfDue(this, getSupportFragmentManager());
        }
    }

}
