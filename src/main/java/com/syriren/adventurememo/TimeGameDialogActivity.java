package com.syriren.adventurememo;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.adventure.ui.GameActivity;
import app.adventure.ui.SpinnerItemListener;
import app.adventure.ui.RatingListener;
import app.adventure.ui.TimeGameDialogClickListener;
import app.adventure.ui.TimeGameDialogHandler;

import app.memory.game.CardSet;
import app.memory.game.CardSetEntry;

import app.memory.ui.CardSetListAdapter;

import timemode.TimeModeSetting;

import listitems.TimeModeItem;

import androidx.core.content.res.ResourcesCompat;

import util.GameUtils;

/**
 * Dialog for setting up a time game: game size and card sets. The size labels depend on the
 * current difficulty.
 */
public class TimeGameDialogActivity
    extends GameActivity
    implements RatingListener
{
    public static final int DEFAULT_POSITION = 0;

    /**
     * The card set entries shown in the recycler view.
     */
    public ArrayList<CardSetEntry> cardSetItems;
    public ArrayList<TimeModeItem> timeGameSettings;
    public int selectedSettingPosition;

    // difficulty the time game settings were built for
    public int difficulty;

    public boolean pendingStart;

    @Override
    public void onCreate (Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_game_dialog);

        // Read before the settings are built, because their labels are formatted for this
        // difficulty.
        difficulty = GameUtils.getDifficulty(this);

        if (savedInstanceState != null)
        {
            // Only the position is restored. The difficulty is always read fresh from settings
            // above.
            int position = savedInstanceState.getInt("com.syriren.adventurememo.SELECTED_TIME_GAME_SETTING_POSITION", DEFAULT_POSITION);
            buildTimeGameSettings(position);

            // load the array of booleans representing card
            // set selection. it must contain one element
            // for each base card set
            boolean[] selection = savedInstanceState.getBooleanArray("com.syriren.adventurememo.SELECTED_CARD_SET_ITEMS");

            // if selection list is valid, use it
            if (selection != null && selection.length == CardSet.baseSets().size())
            {
                loadCardSets(selection);
            }
            else // saved state is missing or doesn't match the card sets
            {
                // select all
                selection = new boolean[CardSet.baseSets().size()];
                Arrays.fill(selection, true);
                loadCardSets(selection);
            }
        }
        else // no previous state
        {
            buildTimeGameSettings(DEFAULT_POSITION);

            // select all
            boolean[] selection = new boolean[CardSet.baseSets().size()];
            Arrays.fill(selection, true);
            loadCardSets(selection);
        }

        // Needs timeGameSettings, so it must run after it is built.
        setupGameSizeSpinner();

        // setup recycler view
        RecyclerView recyclerView
            = (RecyclerView) findViewById(R.id.recyclerView);
        CardSetListAdapter adapter =
            new CardSetListAdapter(new TimeGameDialogHandler(this));
        recyclerView.setAdapter(adapter);
        recyclerView.setItemViewCacheSize(8);
        adapter.items = cardSetItems;
        adapter.notifyDataSetChanged();

        // set highscore listener
        View view = findViewById(R.id.app_bar_highscore_button_img);
        // The integer picks the action of the shared listener: 0 high scores, 1 start.
        view.setOnClickListener(new TimeGameDialogClickListener(this, 0));

        // set start button listener
        view = findViewById(R.id.start_button);
        view.setOnClickListener(new TimeGameDialogClickListener(this, 1));

        setupAppBarActions(R.string.time_game);
        applyLayoutPadding();
    }

    /**
     * Creates a new adapter on every call, so it can be called again from onResume after the
     * setting labels are rebuilt.
     */
    public void setupGameSizeSpinner ()
    {
        // setup game size spinner
        MySpinner sizeSpinner = (MySpinner) findViewById(R.id.game_size_spinner);
        ArrayAdapter<TimeModeItem> sizeAdapter
            = new ArrayAdapter<>(this,
            R.layout.support_simple_spinner_dropdown_item,
            timeGameSettings);
        sizeSpinner.setAdapter(sizeAdapter);
        sizeSpinner.setOnItemSelectedListener(new SpinnerItemListener(4, this));
        sizeSpinner.setSelection(selectedSettingPosition);
        sizeSpinner.setOnSetSelectionListener(new TimeGameDialogHandler(this));
    }

    /**
     * Three fixed entries in the order small, medium, large, each label formatted with a value for
     * the current difficulty. The position is stored without a range check.
     */
    public void buildTimeGameSettings (int defaultPosition)
    {
        timeGameSettings = new ArrayList<>();
        timeGameSettings.add(new TimeModeItem(TimeModeSetting.SMALL_GAME,
            getString(TimeModeSetting.SMALL_GAME.labelRes,
                TimeModeSetting.SMALL_GAME.getLabelValue(difficulty))));
        timeGameSettings.add(new TimeModeItem(TimeModeSetting.MEDIUM_GAME,
            getString(TimeModeSetting.MEDIUM_GAME.labelRes,
                TimeModeSetting.MEDIUM_GAME.getLabelValue(difficulty))));
        timeGameSettings.add(new TimeModeItem(TimeModeSetting.LARGE_GAME,
            getString(TimeModeSetting.LARGE_GAME.labelRes,
                TimeModeSetting.LARGE_GAME.getLabelValue(difficulty))));
        selectedSettingPosition = defaultPosition;
    }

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

        // difficulty may have changed in the meantime
        int newDifficulty = GameUtils.getDifficulty(this);
        // Rebuilding with the old position keeps the same size selected while refreshing the
        // labels for the new difficulty.
        if (difficulty != newDifficulty)
        {
            // remember the new difficulty
            difficulty = newDifficulty;

            // update time game size settings' labels
            int oldItem = selectedSettingPosition;
            buildTimeGameSettings(oldItem);
            setupGameSizeSpinner();
        }

        // update the normal card set items selection
        updateStartButton();

        if (pendingStart)
        {
            // Handled after the start button state is updated.
            GameUtils.showRatingDialogIfDue(this, getSupportFragmentManager());
        }
    }

    @Override
    public void onSaveInstanceState (Bundle outState)
    {
        super.onSaveInstanceState(outState);

        // save time game settings choice
        outState.putInt("com.syriren.adventurememo.SELECTED_TIME_GAME_SETTING_POSITION", selectedSettingPosition);

        // store selections of normal card set items
        boolean[] selection = new boolean[cardSetItems.size()];
        for (int i = 0; i < cardSetItems.size(); i++)
        {
            selection[i] = cardSetItems.get(i).selected;
        }
        outState.putBooleanArray("com.syriren.adventurememo.SELECTED_CARD_SET_ITEMS", selection);
    }

    /**
     * selection must hold at least one flag for each base set, or indexing it below throws.
     */
    public void loadCardSets (boolean[] selection)
    {
        // read base card sets and create entries from them
        List<CardSet> baseCardSets = CardSet.baseSets();
        ArrayList<CardSetEntry> items = new ArrayList<>(baseCardSets.size());

        for (int i = 0; i < baseCardSets.size(); i++)
        {
            CardSet set = baseCardSets.get(i);
            Drawable icon
                = ResourcesCompat.getDrawable(getResources(), set.iconRes, null);
            items.add(
                new CardSetEntry(set, selection[i], getString(set.nameRes), icon));
        }

        cardSetItems = items;
    }
}
