/*
 * Shows the three time-game highscore tables (small, medium and large) for one chosen difficulty.
 * The difficulty list comes from GameModeUtils.values(3), and selectedDifficulty holds a position
 * in that list, either restored from saved state or matched to the current difficulty. Before a
 * table is shown, loadHighscores must have filled the three lists for that difficulty, because
 * updateHeaders reads them when it rebuilds the headers and tables.
 */
package com.syriren.adventurememo;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

import app.adventure.ui.GameActivity;
import app.adventure.ui.SpinnerClickSoundCallback;
import app.adventure.ui.SpinnerItemListener;

import app.memory.game.CodeLabel;

import app.memory.ui.GameListAdapter;

import helper.GameModeUtils;

import timemode.TimeModeSetting;

import highscore.HighscoreEntry;
import highscore.HighscoreRow;

import util.GameUtils;

public class TimeGameHighscoreActivity
        extends GameActivity
{
    public ArrayList<CodeLabel> difficultyItems;
    /**
     * This is a position in difficultyItems, not a difficulty code. The code is read through
     * difficultyItems.get(selectedDifficulty).code.
     */
    public int selectedDifficulty;
    /**
     * Filled by loadHighscores and read by updateHeaders. All three lists stay null until
     * loadHighscores runs.
     */
    public ArrayList<HighscoreEntry> smallHighscores;
    public ArrayList<HighscoreEntry> mediumHighscores;
    public ArrayList<HighscoreEntry> largeHighscores;
    public boolean unusedFlag;

    @Override
    public void onCreate (Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_game_highscore);

        if (savedInstanceState != null)
        {
            int difficultyPosition
                    = savedInstanceState.getInt("com.syriren.adventurememo.SELECTED_DIFFICULTY_ITEM_POSITION", 0);
            // Only the position is restored. The highscore lists are loaded again below.
            buildDifficultyItems(difficultyPosition);
        }
        else
        {
            buildDifficultyItems(0);

            // select the current difficulty
            int difficulty = GameUtils.getDifficulty(this);
            int position = 0;
            // The loop does not break, so the last matching index wins. If no code matches, the
            // position stays 0.
            for (int i = 0; i < difficultyItems.size(); i++)
            {
                if (difficultyItems.get(i).code == difficulty)
                {
                    position = i;
                }
            }
            selectedDifficulty = position;
        }

        setupAppBar(R.string.highscore);

        // setup modes spinner
        MySpinner modesSpinner = (MySpinner) findViewById(R.id.spinner_difficulty);
        ArrayAdapter<CodeLabel> adapter
                = new ArrayAdapter<>(this,
                R.layout.support_simple_spinner_dropdown_item,
                difficultyItems);
        modesSpinner.setAdapter(adapter);
        modesSpinner.setOnItemSelectedListener(new SpinnerItemListener(5, this));
        modesSpinner.setOnSetSelectionListener(new SpinnerClickSoundCallback(this));
        modesSpinner.setSelection(selectedDifficulty);

        // Must run before updateHeaders, which passes these three lists to setupHighscoreList and
        // iterates them.
        loadHighscores();
        updateHeaders();
        applyLayoutPadding();
    }

    public void buildDifficultyItems (int defaultPosition)
    {
        difficultyItems = new ArrayList<>();

        for (int mode : GameModeUtils.values(3))
        {
            difficultyItems.add(new CodeLabel(mode, getString(GameModeUtils.difficultyLabel(mode))));
        }

        selectedDifficulty = defaultPosition;
    }

    public void updateHeaders ()
    {
        // update the header
        TextView tv = (TextView) findViewById(R.id.highscore_small_game_header);
        // Converts the stored position into a difficulty code, because the header label values
        // depend on the difficulty.
        int difficulty = difficultyItems.get(selectedDifficulty).code;
        tv.setText(getString(R.string.time_game_setting_small,
                TimeModeSetting.SMALL_GAME.getLabelValue(difficulty)));
        tv = (TextView) findViewById(R.id.highscore_medium_game_header);
        tv.setText(getString(R.string.time_game_setting_medium,
                TimeModeSetting.MEDIUM_GAME.getLabelValue(difficulty)));
        tv = (TextView) findViewById(R.id.highscore_large_game_header);
        tv.setText(getString(R.string.time_game_setting_large,
                TimeModeSetting.LARGE_GAME.getLabelValue(difficulty)));

        // update the highscore list
        setupHighscoreList(R.id.highscore_small_game_recycler_view, smallHighscores);
        setupHighscoreList(R.id.highscore_medium_game_recycler_view, mediumHighscores);
        setupHighscoreList(R.id.highscore_large_game_recycler_view, largeHighscores);
    }

    public void setupHighscoreList (int listId,
    ArrayList<HighscoreEntry> highscores)
    {
        // setup recycler view
        RecyclerView recyclerView
                = (RecyclerView) findViewById(listId);
        ArrayList<HighscoreRow> rows
                = new ArrayList<>();
        // The header row goes first, so the data rows that follow are numbered from 1.
        rows.add(new HighscoreRow("#",
            getString(R.string.time_mode_highscore_lvl_header),
            getString(R.string.time_mode_highscore_attempts_header),
            getString(R.string.time_mode_highscore_mismatches_header),
            getString(R.string.time_mode_highscore_time_header),
            getString(R.string.time_mode_highscore_date_header),
            false));
        // The rank is 1-based and follows the list order from GameUtils. For example, the third
        // entry is shown as "3".
        int counter = 1;
        for (HighscoreEntry entry : highscores)
        {
            rows.add(new HighscoreRow(String.valueOf(counter),
                    String.valueOf(entry.finishedLevels),
                    String.valueOf(entry.attempts),
                    String.valueOf(entry.mismatches),
                    GameUtils.formatTime(entry.overallTime),
                    DateFormat.getDateInstance(DateFormat.SHORT).format(new Date(entry.timestamp)),
                    false));
            counter++;
        }
        // A new adapter is built on every call, so calling updateHeaders again replaces all three
        // tables.
        GameListAdapter adapter = new GameListAdapter(2, rows);
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
    }

    public void loadHighscores ()
    {
        // All three lists are fetched for the same difficulty code as the headers.
        int item = difficultyItems.get(selectedDifficulty).code;
        smallHighscores = GameUtils.getTimeGameHighscores(this, TimeModeSetting.SMALL_GAME, item);
        mediumHighscores = GameUtils.getTimeGameHighscores(this, TimeModeSetting.MEDIUM_GAME, item);
        largeHighscores = GameUtils.getTimeGameHighscores(this, TimeModeSetting.LARGE_GAME, item);
    }

    @Override
    public void onSaveInstanceState (Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // The position, not the code, is saved. onCreate reads it back with 0 as the default.
        outState.putInt("com.syriren.adventurememo.SELECTED_DIFFICULTY_ITEM_POSITION", selectedDifficulty);
    }
}
