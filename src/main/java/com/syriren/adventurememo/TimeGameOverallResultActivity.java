/*
 * Builds the end-of-run summary for a timed game. It reads the run's statistics from the launching
 * intent and packs them into a HighscoreEntry. On first creation it ranks that entry against the
 * stored top-five list for the same time mode and difficulty, inserts it if it places, and
 * rewrites the stored list. It then shows the run's values and a table of the list. A recreated
 * activity skips the ranking and storage steps and takes the highlighted place from the saved
 * state, which onSaveInstanceState writes.
 */
package com.syriren.adventurememo;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.memory.ui.GameListAdapter;
import app.adventure.ui.GameActivity;

import listeners.ActivityClickListener;

import helper.GameModeUtils;

import timemode.TimeModeSetting;

import highscore.HighscoreEntry;
import highscore.HighscoreRow;

import util.GameUtils;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

public class TimeGameOverallResultActivity extends GameActivity {
    public static final int NO_INDEX = 0;

    /**
     * Place of the current result in highscores, from 0 to 4, or -1 when it did not place; it
     * decides both the header text and which table row is highlighted.
     */
    public int newHighscoreIndex;
    public int difficulty;
    public TimeModeSetting timeMode;
    /**
     * Rebuilt on every onCreate with the current clock, so a recreated activity holds a later
     * timestamp than the stored copy; after recreation only its counts and time are displayed.
     */
    public HighscoreEntry currentResult;
    /**
     * Ranked list, best first, loaded from storage for this time mode and difficulty; the ranking
     * loop below edits it in place and tolerates null slots.
     */
    public ArrayList<HighscoreEntry> highscores;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_time_game_overall_result);

        final Intent intent = getIntent();

        // Difficulty is one-based. difficulty - 1 indexes timeMode.attempts, so it must lie between 1
        // and that array's length.
        difficulty = GameModeUtils.difficultyCode(intent.getStringExtra("com.syriren.adventurememo.DIFFICULTY"));
        timeMode = TimeModeSetting.valueOf(intent.getStringExtra("com.syriren.adventurememo.TIME_MODE_SETTING"));

        // A missing extra counts as zero finished levels, which ranks below any stored result with
        // at least one level.
        final int completedLevels = intent.getIntExtra("com.syriren.adventurememo.FINISHED_LEVELS", 0);
        // Convert to seconds
        final int overallTime = (int) (intent.getLongExtra("com.syriren.adventurememo.OVERALL_TIME", 0) / 1000);
        // The first attempt counts as one. With 3 allowed and 2 remaining, attempts is 3 - 2 + 1 =
        // 2. A run ending on a time-up (fewer levels than the setting's) has already spent that
        // attempt, so it counts 3 - 2. A missing extra counts as 0 remaining.
        final int attempts = timeMode.attempts[difficulty - 1] -
                intent.getIntExtra("com.syriren.adventurememo.REMAINING_ATTEMPTS", 0)
                + (completedLevels < timeMode.maxLevel(difficulty) ? 0 : 1);
        final int mismatches = intent.getIntExtra("com.syriren.adventurememo.MISMATCHES", 0);

        final long currentTimestamp = System.currentTimeMillis();
        // overallTime arrives already truncated to whole seconds by the integer division above, so
        // 61999 ms is stored as 61.
        currentResult = new HighscoreEntry(completedLevels, attempts, mismatches, overallTime, currentTimestamp);

        highscores = GameUtils.getTimeGameHighscores(this, timeMode, difficulty);

        // Ranking and writing happen only on first creation; a recreated activity would otherwise
        // insert the same run a second time and shift the stored list.
        if (savedInstanceState == null) {
            // Check if the result is a place between the saved highscores
            if (!highscores.isEmpty()) {
                // Stays -1 unless the result ties or beats an entry or finds free room at the end.
                int insertIndex = -1;

                // The first entry the result ties or beats is its place, so the result lands above
                // every entry it beats and below every entry that beats it.
                for (int i = 0; i < highscores.size(); i++) {
                    final HighscoreEntry highscore = highscores.get(i);
                    final boolean higherOrSame;

                    // More levels rank higher, then fewer attempts, fewer mismatches, less time and the newer result
                    if (highscore == null) {
                        // A null slot counts as beaten, so the result takes its position and
                        // pushes the null down.
                        higherOrSame = true;
                    } else if (currentResult.finishedLevels != highscore.finishedLevels) {
                        higherOrSame = currentResult.finishedLevels > highscore.finishedLevels;
                    } else if (currentResult.attempts != highscore.attempts) {
                        higherOrSame = currentResult.attempts < highscore.attempts;
                    } else if (currentResult.mismatches != highscore.mismatches) {
                        higherOrSame = currentResult.mismatches < highscore.mismatches;
                    } else if (currentResult.overallTime != highscore.overallTime) {
                        higherOrSame = currentResult.overallTime < highscore.overallTime;
                    } else {
                        higherOrSame = currentResult.timestamp >= highscore.timestamp;
                    }

                    if (higherOrSame) {
                        // Inserting at i moves the old entry at i and all below it down one place;
                        // the break right after keeps the shifted indexes from being visited
                        // again.
                        highscores.add(i, currentResult); // Place done for the current

                        // Remove last item if the array contains more than 5 elements
                        if (highscores.size() > 5) {
                            // Only one entry is dropped, which restores five places after a single
                            // insert: with 5 entries and a place at 2, the size becomes 6 and the
                            // former fifth entry is lost.
                            highscores.remove(highscores.size() - 1);
                        }

                        insertIndex = i;

                        break;
                    }
                }

                // If the array size is less than 5 and the insert index is still -1,
                // simply attach the result to the end of the array
                if (highscores.size() < 5 && insertIndex < 0) {
                    // The result ranks below every stored entry but there is still room; with 3
                    // entries it becomes the fourth at index 3.
                    highscores.add(currentResult);

                    insertIndex = highscores.size() - 1;
                }

                // With a full list of five that the result does not beat, this stays -1, nothing
                // is written and no row is highlighted.
                newHighscoreIndex = insertIndex;
            } else {
                // The array is empty, so set the current highscore as first
                highscores.add(currentResult);

                // An empty list makes the result first, so the index is 0.
                newHighscoreIndex = highscores.size() - 1;
            }

            // Storage is rewritten only when the result placed; otherwise the stored list is left
            // as it was.
            if (newHighscoreIndex >= 0) {
                final SharedPreferences.Editor editor =
                        getSharedPreferences("time_game_highscore_preferences_file", MODE_PRIVATE).edit();

                // Each place i gets five keys sharing the prefix from getHighscoreKeyPrefix for
                // this mode, difficulty and i, so lists of other modes and difficulties stay
                // apart.
                for (int i = 0; i < highscores.size() && i < 5; i++) {
                    final String keyPrefix = GameUtils.getHighscoreKeyPrefix(timeMode, difficulty, i);
                    editor.putInt(keyPrefix + "time_game_highscore_lvl", highscores.get(i).finishedLevels);
                    editor.putInt(keyPrefix + "time_game_highscore_attempt", highscores.get(i).attempts);
                    editor.putInt(keyPrefix + "time_game_highscore_mismatches", highscores.get(i).mismatches);
                    editor.putInt(keyPrefix + "time_game_highscore_overall_time", highscores.get(i).overallTime);
                    editor.putLong(keyPrefix + "time_game_highscore_timestamp", highscores.get(i).timestamp);
                }

                // Clear the places that are no longer filled
                for (int i = highscores.size(); i < 5; i++) {
                    final String keyPrefix = GameUtils.getHighscoreKeyPrefix(timeMode, difficulty, i);
                    editor.remove(keyPrefix + "time_game_highscore_lvl");
                    editor.remove(keyPrefix + "time_game_highscore_attempt");
                    editor.remove(keyPrefix + "time_game_highscore_mismatches");
                    editor.remove(keyPrefix + "time_game_highscore_overall_time");
                    editor.remove(keyPrefix + "time_game_highscore_timestamp");
                }

                // apply updates the preferences in memory at once and writes to disk in the
                // background, so a later read in this process sees the new list.
                editor.apply();
            }
        } else {
            // A missing key gives -1, which shows the current-highscore header and highlights no
            // row.
            newHighscoreIndex = savedInstanceState.getInt("new_highscore_index", -1);
        }

        // Update elements

        final TextView header = findViewById(R.id.header);
        header.setText(getString(R.string.dialog_fragment_subtitle_two_strings, getString(R.string.time_game), getString(GameModeUtils.difficultyLabel(difficulty))));

        final TextView completedLvlsValue = findViewById(R.id.completed_lvls_value);
        // Shows finished levels against the level count for this difficulty, for example 4 of 6.
        completedLvlsValue.setText(getString(R.string.time_game_overall_result_dialog_completed_levels,
                currentResult.finishedLevels, timeMode.maxLevel(difficulty)));

        final TextView overallTimeValue = findViewById(R.id.overall_time_value);
        overallTimeValue.setText(GameUtils.formatTime(currentResult.overallTime));

        final TextView attemptValue = findViewById(R.id.attempt_value);
        attemptValue.setText(String.valueOf(currentResult.attempts));

        final TextView mismatchesValue = findViewById(R.id.mismatches_value);
        mismatchesValue.setText(String.valueOf(currentResult.mismatches));

        final TextView highscoreHeader = findViewById(R.id.highscore_header);
        // The header text depends only on whether the result placed on the list.
        highscoreHeader.setText(newHighscoreIndex >= 0 ? R.string.time_mode_new_highscore :
                R.string.time_mode_current_highscore);

        final RecyclerView highscoreRecyclerView = findViewById(R.id.highscore_recycler_view);
        final ArrayList<HighscoreRow> highscoreDataset = new ArrayList<>();

        final String header0 = getString(R.string.time_mode_highscore_lvl_header);
        final String header1 = getString(R.string.time_mode_highscore_attempts_header);
        final String header2 = getString(R.string.time_mode_highscore_mismatches_header);
        final String header3 = getString(R.string.time_mode_highscore_time_header);
        final String header4 = getString(R.string.time_mode_highscore_date_header);

        // The column header takes row 0 and is never highlighted, so highscores[i] appears as row
        // i + 1 with place number i + 1.
        highscoreDataset.add(new HighscoreRow("#", header0, header1, header2, header3, header4, false));

        for (int i = 0; i < highscores.size(); i++) {
            final HighscoreEntry highscoreEntry = highscores.get(i);
            final String lvlValue = String.valueOf(highscoreEntry.finishedLevels);
            final String attemptValue0 = String.valueOf(highscoreEntry.attempts);
            final String mismatchesValue0 = String.valueOf(highscoreEntry.mismatches);
            final String overallTimeValue0 = GameUtils.formatTime(highscoreEntry.overallTime);
            // Dates use the default locale's short date style, so their layout depends on the
            // device settings.
            final String date = DateFormat.getDateInstance(DateFormat.SHORT).format(new java.util.Date(highscoreEntry.timestamp));
            final String placeValue = String.valueOf(i + 1);
            // Only the row whose index equals newHighscoreIndex is marked; -1 marks none.
            final boolean newHighscore = (i == newHighscoreIndex);

            highscoreDataset.add(new HighscoreRow(placeValue, lvlValue, attemptValue0, mismatchesValue0, overallTimeValue0, date, newHighscore));
        }

        final RecyclerView.Adapter highscoreAdapter = new GameListAdapter(2, highscoreDataset);
        highscoreRecyclerView.setAdapter(highscoreAdapter);

        final View doneButton = findViewById(R.id.done_button);
        doneButton.setOnClickListener(new ActivityClickListener(11, this));

        final String actionBarTitle = getString(R.string.overall_result);

        final TextView appBarTitle = findViewById(R.id.app_bar_title);
        appBarTitle.setText(actionBarTitle);

        applyLayoutPadding();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saved so that a recreated activity restores the highlight without ranking or writing
        // again.
        outState.putInt("new_highscore_index", newHighscoreIndex);
    }
}
