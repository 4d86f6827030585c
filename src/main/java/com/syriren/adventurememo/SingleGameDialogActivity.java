package com.syriren.adventurememo;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.adventure.ui.GameActivity;
import app.adventure.ui.RatingListener;
import app.adventure.ui.SingleGameDialogClickListener;
import app.adventure.ui.SingleGameDialogListener;
import app.adventure.ui.SingleGameSpinnerListener;

import app.memory.game.CardBoard;
import app.memory.game.CardSet;
import app.memory.game.CardSetEntry;
import app.memory.game.NumberLabel;
import app.memory.game.PlayerCount;

import app.memory.ui.CardSetListAdapter;

import androidx.core.content.res.ResourcesCompat;

import util.GameUtils;

/**
 * Dialog for setting up a single game: game mode, memorize time, equal cards, board size and card
 * sets. The choices are kept across recreation through the saved instance state.
 */
public class SingleGameDialogActivity
    extends GameActivity
    implements RatingListener
{
    /**
     * A constant defining default selection position
     * of spinners. (Card board size, game mode and
     * equal cards)
     */
    public static final int DEFAULT_POSITION = 0;

    // the board sizes and game modes are dynamic lists
    public ArrayList<CardBoard> boardSizes;
    public ArrayList<NumberLabel> gameModeItems;

    /**
     * Adapter of the board size spinner.
     */
    public ArrayAdapter<CardBoard> boardSizeAdapter;

    /**
     * The card set entries shown in the recycler view.
     */
    public ArrayList<CardSetEntry> cardSetItems;

    /**
     * Number of identical cards. Options are
     * predefined.
     */
    public PlayerCount[] equalCardsOptions;

    /**
     * On in a fresh start. False if the saved state lacks the key.
     */
    public boolean memorizeTime;

    // selection indices of spinners
    public int selectedGameModePosition;
    public int selectedBoardSizePosition;
    public int selectedEqualCardsPosition;

    /**
     * When set, onResume calls GameUtils.showRatingDialogIfDue.
     */
    public boolean pendingStart;

    @Override
    public void onCreate (Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_game_dialog);

        // state saved before
        if (savedInstanceState != null)
        {
            // read the values
            int gameModePosition = savedInstanceState.getInt("com.syriren.adventurememo.SELECTED_GAME_MODE_POSITION", DEFAULT_POSITION);
            buildGameModeItems(gameModePosition);
            memorizeTime = savedInstanceState.getBoolean("com.syriren.adventurememo.MEMORIZE_TIME", false);
            int equalCardsPosition = savedInstanceState.getInt("com.syriren.adventurememo.SELECTED_EQUAL_CARDS_POSITION", DEFAULT_POSITION);
            // equalCardsOptions and selectedEqualCardsPosition must be set before
            // updateBoardSizes, which indexes the options with that position.
            equalCardsOptions = PlayerCount.values();
            // choice of board size depends on the equal cards selection
            // so update equal cards before board sizes
            selectedEqualCardsPosition = equalCardsPosition;
            int boardSizePosition = savedInstanceState.getInt("com.syriren.adventurememo.SELECTED_CARD_BOARD_SIZE_POSITION", DEFAULT_POSITION);
            // boardSizes is still null at this point, so updateBoardSizes uses the saved position
            // as is.
            updateBoardSizes(boardSizePosition);

            // load the array of booleans representing card
            // set selection. it must contain one element
            // for each base card set
            boolean[] selection = savedInstanceState.getBooleanArray("com.syriren.adventurememo.SELECTED_CARD_SET_ITEMS");

            // if selection list is valid, use it
            if (selection != null && selection.length == CardSet.baseSets().size())
            {
                // The length check guarantees buildCardSetItems has one flag for each base set.
                buildCardSetItems(selection);
            }
            else // saved state is missing or doesn't match the card sets
            {
                // select all
                selection = new boolean[CardSet.baseSets().size()];
                Arrays.fill(selection, true);
                buildCardSetItems(selection);
            }
        }
        else // no previous state
        {
            // select all
            boolean[] selection = new boolean[CardSet.baseSets().size()];
            Arrays.fill(selection, true);
            buildCardSetItems(selection);
            memorizeTime = true;
            equalCardsOptions = PlayerCount.values();
            selectedEqualCardsPosition = DEFAULT_POSITION;
            // Same ordering rule as above: equal cards must be set first, because the board sizes
            // depend on them.
            updateBoardSizes(DEFAULT_POSITION);
            buildGameModeItems(DEFAULT_POSITION);
        }

        setupAppBarActions(R.string.single_game);

        // setup game mode spinner
        MySpinner labelSpinner = (MySpinner) findViewById(R.id.game_mode_spinner);
        ArrayAdapter<NumberLabel> labelAdapter = new ArrayAdapter<>(this,
            R.layout.support_simple_spinner_dropdown_item,
            gameModeItems);
        labelSpinner.setAdapter(labelAdapter);
        labelSpinner.setOnItemSelectedListener(new SingleGameSpinnerListener(this, 2));
        // Positions refer to adapter items, so the selection is set after the adapter.
        labelSpinner.setSelection(selectedGameModePosition);
        labelSpinner.setOnSetSelectionListener(new SingleGameDialogListener(this, 3));

        // setup memorize time switch button
        SwitchCompat memorizeToggle = (SwitchCompat) findViewById(R.id.memorize_time_switch);
        memorizeToggle.setChecked(memorizeTime);

        // setup board size spinner
        MySpinner boardSpinner = (MySpinner) findViewById(R.id.size_spinner);
        boardSizeAdapter = new ArrayAdapter<>(this,
            R.layout.support_simple_spinner_dropdown_item,
            boardSizes);
        // Changes made through the adapter's own add or remove methods refresh the spinner right
        // away.
        boardSizeAdapter.setNotifyOnChange(true);
        boardSpinner.setAdapter(boardSizeAdapter);
        boardSpinner.setOnItemSelectedListener(new SingleGameSpinnerListener(this, 0));
        boardSpinner.setSelection(selectedBoardSizePosition);
        boardSpinner.setOnSetSelectionListener(new SingleGameDialogListener(this, 2));

        // setup equal cards spinner
        MySpinner equalCardsSpinner = (MySpinner) findViewById(R.id.equal_cards_spinner);
        ArrayAdapter<PlayerCount> equalAdapter = new ArrayAdapter<>(this,
            R.layout.support_simple_spinner_dropdown_item,
            equalCardsOptions);
        equalCardsSpinner.setAdapter(equalAdapter);
        equalCardsSpinner.setOnItemSelectedListener(new SingleGameSpinnerListener(this, 1));
        equalCardsSpinner.setSelection(selectedEqualCardsPosition);
        equalCardsSpinner.setOnSetSelectionListener(new SingleGameDialogListener(this, 1));

        // setup recycler view
        RecyclerView recyclerView
            = (RecyclerView) findViewById(R.id.recyclerView);
        CardSetListAdapter adapter =
            new CardSetListAdapter(new SingleGameDialogListener(this, 0));
        recyclerView.setAdapter(adapter);
        recyclerView.setItemViewCacheSize(8);
        // The adapter gets this same list instance, not a copy, so both see the same entries.
        adapter.items = cardSetItems;
        adapter.notifyDataSetChanged();

        // set memorize time switch click listener
        View view = findViewById(R.id.memorize_time_switch);
        view.setOnClickListener(new SingleGameDialogClickListener(this, 0));

        // set start button listener
        view = findViewById(R.id.start_button);
        view.setOnClickListener(new SingleGameDialogClickListener(this, 1));

        applyLayoutPadding();
    }

    /**
     * Two fixed modes, codes 1 and 2. The position is stored without a range check, so only 0 or 1
     * is valid for the spinner.
     */
    public void buildGameModeItems (int defaultPosition)
    {
        gameModeItems = new ArrayList<>();
        gameModeItems.add(new NumberLabel(1, getString(R.string.default_game_mode_name)));
        gameModeItems.add(new NumberLabel(2, getString(R.string.time_game)));
        selectedGameModePosition = defaultPosition;
    }

    /**
     * Builds the card set entries from the base card sets
     * and the given selection.
     */
    public void buildCardSetItems (boolean[] selection)
    {
        // selection must hold at least one flag for each base set, or indexing it below throws.
        List<CardSet> baseCardSets = CardSet.baseSets();
        ArrayList<CardSetEntry> items = new ArrayList<>(baseCardSets.size());

        for (int i = 0; i < baseCardSets.size(); i++)
        {
            CardSet set = baseCardSets.get(i);
            Drawable icon
                = ResourcesCompat.getDrawable(getResources(), set.iconRes, null);
            items.add(
                new CardSetEntry(
                    set, selection[i], getString(set.nameRes), icon));
        }

        cardSetItems = items;
    }

    /**
     * Rebuilds the board sizes that fit the current equal-cards count. A board is kept only if its
     * card count divides evenly by that count; for example, with a count of 3, a 12-card board
     * stays and a 16-card board is dropped. If a valid board was selected before, its new position
     * is kept, or position 0 if it is gone. defaultIndex applies only when there was no earlier
     * valid selection.
     */
    public void updateBoardSizes (int defaultIndex)
    {
        // preserve current selection (if valid)
        CardBoard current = null;
        // On the first call boardSizes is null and nothing is preserved.
        if (boardSizes != null && selectedBoardSizePosition < boardSizes.size())
        {
            current = boardSizes.get(selectedBoardSizePosition);
        }

        boardSizes = new ArrayList<>();
        // The count must be nonzero, or the modulo below throws.
        int equalCards = equalCardsOptions[selectedEqualCardsPosition].count;

        for (CardBoard board : CardBoard.values())
        {
            // size must be divisible with the equal cards count
            if (board.cardCount % equalCards == 0)
            {
                boardSizes.add(board);
            }
        }

        selectedBoardSizePosition = defaultIndex;

        if (current != null)
        {
            // preserve selection, first position if it is gone
            selectedBoardSizePosition = DEFAULT_POSITION;
            for (int i = 0; i < boardSizes.size(); i++)
            {
                // The same board object is matched by reference.
                if (boardSizes.get(i) == current)
                {
                    selectedBoardSizePosition = i;
                    break;
                }
            }
        }
    }

    /**
     * Enables start only when at least one card set is selected. An empty list also disables it.
     * The tip is shown on every call with nothing selected, including every onResume.
     */
    public void updateStartButton ()
    {
        // check if at least one item is selected
        boolean itemSelected = false;
        for (CardSetEntry entry : cardSetItems)
        {
            if (entry.selected)
            {
                itemSelected = true;
                break;
            }
        }

        // there are no selected items
        if (!itemSelected)
        {
            // disable start button, show a tip to user to enable
            // at least one item
            View view = findViewById(R.id.start_button);
            view.setEnabled(false);
            Toast.makeText(this,
                R.string.notification_no_card_set_item_selected,
                Toast.LENGTH_SHORT).show();
        }
        else
        {
            // there is at least one item selected,
            // so start button should be enabled
            View view = findViewById(R.id.start_button);
            view.setEnabled(true);
        }
    }

    @Override
    public void onResume ()
    {
        super.onResume();

        // update the normal card set items selection
        updateStartButton();

        if (pendingStart)
        {
            GameUtils.showRatingDialogIfDue(this, getSupportFragmentManager());
        }
    }

    @Override
    public void onSaveInstanceState (Bundle outState)
    {
        super.onSaveInstanceState(outState);

        // store selections of normal card set items
        boolean[] selection = new boolean[cardSetItems.size()];
        for (int i = 0; i < cardSetItems.size(); i++)
        {
            selection[i] = cardSetItems.get(i).selected;
        }
        outState.putBooleanArray("com.syriren.adventurememo.SELECTED_CARD_SET_ITEMS", selection);

        // store user's choices
        outState.putInt("com.syriren.adventurememo.SELECTED_GAME_MODE_POSITION", selectedGameModePosition);
        outState.putInt("com.syriren.adventurememo.SELECTED_EQUAL_CARDS_POSITION", selectedEqualCardsPosition);
        outState.putInt("com.syriren.adventurememo.SELECTED_CARD_BOARD_SIZE_POSITION", selectedBoardSizePosition);
        outState.putBoolean("com.syriren.adventurememo.MEMORIZE_TIME", memorizeTime);
    }
}
