/*
 * Builds the final ranking of a multiplayer round from per-player lists in the launching Intent,
 * stores it once as a highscore, and shows it as a table. The lists are joined by index into
 * PlayerRoundStats and ranked by insertion using compareResult: more matches first, then fewer
 * mismatches, then less time. The ranked list is both written and displayed. A flag kept in the
 * instance state stops the same round from being saved again when the activity is recreated.
 * saveHighscore writes into one of four slots in the preferences file that the highscore screen
 * reads.
 */
package com.syriren.adventurememo;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.memory.ui.GameListAdapter;

import highscore.TableRow;

import helper.GameModeUtils;

import multiplayer.PlayerRoundStats;

import app.adventure.ui.GameActivity;

import util.GameUtils;

public class MultiplayerGameOverallResultActivity extends GameActivity {

	public static final int DEFAULT_POSITION = 0;
	private static final String KEY_HIGHSCORE_SAVED = "com.syriren.adventurememo.HIGHSCORE_SAVED";

	public int difficulty;
	public int gameMode;
	public ArrayList<PlayerRoundStats> results;
	/**
	 * Set once the round has been written, and restored from the saved state so that a recreated
	 * activity, for example after a rotation, does not store a second copy.
	 */
	public boolean highscoreSaved;
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_multiplayer_game_overall_result);
		
		if(savedInstanceState != null)
			highscoreSaved = savedInstanceState.getBoolean(KEY_HIGHSCORE_SAVED, false);
		
		Intent intent = getIntent();
		
		results = new ArrayList<>();
		// The four lists are read by the same index, and the size of the names list sets the
		// player count. The matches, mismatches and time lists must therefore be at least as long
		// as the names list.
		ArrayList<String> playerNames = intent.getStringArrayListExtra(
				"com.syriren.adventurememo.MULTIPLAYER_PLAYER_NAMES");
		ArrayList<Integer> numberOfMatches = intent.getIntegerArrayListExtra(
				"com.syriren.adventurememo.MULTIPLAYER_NUMBER_OF_MATCHES");
		ArrayList<Integer> numberOfMisMatches = intent.getIntegerArrayListExtra(
				"com.syriren.adventurememo.MULTIPLAYER_NUMBER_OF_MISMATCHES");
		ArrayList<Integer> elapsedTimes = intent.getIntegerArrayListExtra(
				"com.syriren.adventurememo.MULTIPLAYER_ELAPSED_TIMES");
		
		for(int playerCounter = 0; playerCounter < playerNames.size(); playerCounter++) {
		
			PlayerRoundStats playerRoundStats = new PlayerRoundStats(playerNames.get(playerCounter));
			// Player numbers are 1-based and follow the order of the Intent lists before ranking;
			// they are the values the highscore screen later turns into names.
			playerRoundStats.playerNumber = playerCounter + 1;
			playerRoundStats.matches = numberOfMatches.get(playerCounter);
			playerRoundStats.mismatches = numberOfMisMatches.get(playerCounter);
			playerRoundStats.elapsedTime = elapsedTimes.get(playerCounter);
			
			results.add(playerRoundStats);
		}
		
		difficulty = GameModeUtils
				.difficultyCode(intent.getStringExtra("com.syriren.adventurememo.MULTIPLAYER_DIFFICULTY"));
		gameMode = GameModeUtils.gameModeCode(intent.getStringExtra("com.syriren.adventurememo.MULTIPLAYER_GAME_MODE"));
		
		// Requires at least one player, because the first one is placed via get(0) without any
		// comparison.
		List<PlayerRoundStats> sortedSet = new ArrayList<>();
		
		// Sort the result
		sortedSet.add(results.get(DEFAULT_POSITION));
		// Insertion sort: each player is walked down the ranked list until it beats an entry, ties
		// one, or passes the last. Example: A with 3 matches, B with 5, C tied with A in every
		// field. Start with [A]; B beats A and goes to index 0, giving [B, A]; C loses to B, ties
		// A, is flagged and goes right after A, giving [B, A, C].
		for (int playerCounter = 1; playerCounter < results.size(); playerCounter++) {
			for (int updatePositionCounter = 0; updatePositionCounter < sortedSet.size();
					updatePositionCounter++) {
				
				int comparison = compareResult(results.get(playerCounter),
						sortedSet.get(updatePositionCounter));
				if(comparison == 1) {
					// -----------------> Higher result
					sortedSet.add(updatePositionCounter, results.get(playerCounter));
					break;
				}
				else if(comparison == 0) {
					// -----------------> Equal result
					results.get(playerCounter).equalScore = true;

					// Only the later arrival gets equalScore set; the entry it ties keeps its flag
					// unchanged.
					sortedSet.add(updatePositionCounter + 1, results.get(playerCounter));
					break;						
				}
				else if (updatePositionCounter == (sortedSet.size() - 1)) {
					// -----------------> Lower result
					sortedSet.add(results.get(playerCounter));
					break;
				}
			}
		}

		// sortedSet was created as an ArrayList, so this cast holds.
		results = (ArrayList<PlayerRoundStats>)sortedSet;
		
		// Save result as highscore
		if(!highscoreSaved) {

			// This timestamp decides which slot saveHighscore reuses later, and the highscore
			// screen shows it as the game's date.
			long currentTimestamp = System.currentTimeMillis();
			
			saveHighscore(currentTimestamp, difficulty, gameMode, sortedSet);
			highscoreSaved = true;
		}
		
		((TextView) findViewById(R.id.header)).setText(getString(R.string.multiplayer_header_text,
				getString(R.string.multiplayer), getString(GameModeUtils.gameModeLabel(gameMode)),
				getString(GameModeUtils.difficultyLabel(difficulty))));

		RecyclerView recyclerView = ((RecyclerView) findViewById(R.id.highscore_recycler_view));

		ArrayList<TableRow> rowList = new ArrayList<>();
		rowList.add(new TableRow("#", getString(R.string.player), getString(R.string.matches),
				getString(R.string.mismatches), getString(R.string.time)));

		int playerCounter = 1;
		for(PlayerRoundStats player : results){
        	String rowId = String.valueOf(playerCounter++);
        	String name = String.valueOf(player.name);
        	String matches = String.valueOf(player.matches);
        	String mismatches = String.valueOf(player.mismatches);
        	String time = GameUtils.formatTime(player.elapsedTime);
        	
        	rowList.add(new TableRow(rowId, name, matches, mismatches, time));
        }
		
		recyclerView.setAdapter(new GameListAdapter(1, rowList));

		// The done button only closes this screen; the highscore has already been stored above.
		findViewById(R.id.done_button).setOnClickListener(view -> finish());
		
		String title = getString(R.string.overall_result);
		((TextView)findViewById(R.id.app_bar_title)).setText(title);

		applyLayoutPadding();
	}
	
	@Override
	public final void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		outState.putBoolean(KEY_HIGHSCORE_SAVED, highscoreSaved);
	}
	
	/**
	 * Writes one game into a slot: the first slot without a timestamp, or else the slot with the
	 * oldest timestamp. With all four slots used and timestamps 500, 200, 300, 400 for slots 0 to
	 * 3, slot 1 is overwritten. The list is expected in ranked order, so each player's index is
	 * its rank.
	 */
	private void saveHighscore(long timestamp, int difficulty, int gameMode, List<PlayerRoundStats> results) {

		SharedPreferences preferences = getSharedPreferences(
				"multiplayer_highscore_preferences_file", MODE_PRIVATE);

		int slotNumber = 0;
		int oldestSlotNumber = 0;
		// Replaced by slot 0's timestamp on the first pass, so this starting 0 never takes part in
		// a comparison.
		long minimumTimestamp = 0;
		
		// If slots are remaining for saving highscore, 
		// Use empty slot.
		// If all slots are used,
		// Use least recent timestamp position (oldest position) 
		
		// Search any free slot
		for(; slotNumber < 4; slotNumber++) {
			
			String keyPrefix = GameUtils.gameKeyPrefix(slotNumber);
			
			if(!preferences.contains(keyPrefix + "multiplayer_highscore_game_timestamp"))
				break;

			if(slotNumber == 0) {
				
				minimumTimestamp = preferences
						.getLong(keyPrefix + "multiplayer_highscore_game_timestamp", 0);
				oldestSlotNumber = slotNumber;
			}
			else {
				long currentTimestamp = preferences
						.getLong(keyPrefix + "multiplayer_highscore_game_timestamp", 0);

				// A strict less-than keeps the lower slot number when two timestamps are equal.
				if(currentTimestamp < minimumTimestamp) {
					minimumTimestamp = currentTimestamp;
					oldestSlotNumber = slotNumber;
				}	
			}
		}
		
		// No free slot, overwrite the oldest one
		if(slotNumber >= 4)
			slotNumber = oldestSlotNumber;
		
		SharedPreferences.Editor editor = preferences.edit();
		
		String keyPrefix = GameUtils.gameKeyPrefix(slotNumber);
		
		editor.putLong(keyPrefix + "multiplayer_highscore_game_timestamp", timestamp);
		editor.putString(keyPrefix + "multiplayer_highscore_game_difficulty", GameModeUtils.difficultyName(difficulty));
		editor.putString(keyPrefix + "multiplayer_highscore_game_mode", GameModeUtils.gameModeName(gameMode));
		
		for(int playerCounter = 0; playerCounter < results.size(); playerCounter++) {
			
			// The 0-based player index here is the rank, which is the order the highscore screen
			// reads and lists the rows in.
			String playerKeyPrefix = GameUtils.playerKeyPrefix(slotNumber, playerCounter);
			
			editor.putInt(playerKeyPrefix + "multiplayer_highscore_item_player_number", results.get(playerCounter).playerNumber);
			editor.putInt(playerKeyPrefix + "multiplayer_highscore_matches", results.get(playerCounter).matches);
			editor.putInt(playerKeyPrefix + "multiplayer_highscore_mismatches", results.get(playerCounter).mismatches);
			editor.putInt(playerKeyPrefix + "multiplayer_highscore_time", results.get(playerCounter).elapsedTime);
			editor.putBoolean(playerKeyPrefix + "multiplayer_highscore_equal_score", results.get(playerCounter).equalScore);
		}
		
		// Removing un-necessary keys
		for(int playerCounter = results.size(); playerCounter < 4; playerCounter++) {
			
			String playerKeyPrefix = GameUtils.playerKeyPrefix(slotNumber, playerCounter);
			
			// Without this, a game with fewer players than the slot's previous game would leave
			// old entries behind. The highscore screen would read them as extra players, since it
			// stops only at the first missing player number.
			editor.remove(playerKeyPrefix + "multiplayer_highscore_item_player_number");
			editor.remove(playerKeyPrefix + "multiplayer_highscore_matches");
			editor.remove(playerKeyPrefix + "multiplayer_highscore_mismatches");
			editor.remove(playerKeyPrefix + "multiplayer_highscore_time");
			editor.remove(playerKeyPrefix + "multiplayer_highscore_equal_score");
		}
		
		// apply() updates the in-memory preferences at once and writes to disk in the background.
		editor.apply();
	}

	/**
	 * Compares two results and Returns an integer containing 1, 0 or -1 value.
	 * @param firstResult : The first player's result to compare
	 * @param secondResult : The second player's result to compare
	 * @return 1 if first player having better score than second player.
	 * 0 if first players score is equal with second player.
	 * -1 if first players has less score than second player
	 */
	private int compareResult(PlayerRoundStats firstResult, PlayerRoundStats secondResult) {
		
		// First comparion : compare by groups of matches
		if(firstResult.matches > secondResult.matches) {
			return 1;
		}
		else if (firstResult.matches < secondResult.matches) {
			return -1;
		}
		else { 	
			// All matches are equal, So compare by groups of mis-matches
			
			// Second comparison : Group by mis-matches
			if(firstResult.mismatches < secondResult.mismatches) {
				// Example: both players have 4 matches, and 1 mismatch against 2 gives 1 for the
				// first, so fewer mismatches rank higher.
				return 1;
			}
			else if (firstResult.mismatches > secondResult.mismatches) {
				return -1;
			}
			else { 	
				// All matches & mis-matches equal, so
				// Group by time, if it has better game score
				
				// Third comparison : Group by time
				if (firstResult.elapsedTime < secondResult.elapsedTime) {
					// Less elapsed time ranks higher; equality in all three fields returns 0,
					// which onCreate treats as a tie.
					return 1;
				} else if(firstResult.elapsedTime > secondResult.elapsedTime) {
					return -1;
				} else 
					return 0;	// Equal score
			}
		}
	}
}
