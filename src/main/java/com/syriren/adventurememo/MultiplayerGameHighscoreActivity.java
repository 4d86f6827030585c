/*
 * Loads up to four saved multiplayer games from a private SharedPreferences file and shows each
 * game in its own header and table on the highscore screen. Each game slot and each of its up to
 * four players is read through key prefixes from GameUtils. The games are sorted by
 * GameHighscore's own ordering before display. Slots and player entries are read in index order,
 * and reading stops at the first missing one. This relies on the overall result screen filling
 * slots from index 0 upward and removing player keys it no longer uses.
 */
package com.syriren.adventurememo;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import helper.GameModeUtils;
import androidx.recyclerview.widget.RecyclerView;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

import app.memory.ui.GameListAdapter;

import highscore.GameHighscore;
import highscore.TableRow;

import multiplayer.PlayerRoundStats;

import app.adventure.ui.GameActivity;

import util.GameUtils;

public class MultiplayerGameHighscoreActivity extends GameActivity {

    /**
     * Holds the games after sorting; indices 0 to 3 map to the four header and table pairs on
     * screen, in that order.
     */
    public ArrayList<GameHighscore> games;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_multiplayer_game_highscore);
        setupAppBar(R.string.highscore);

        {
            // Same file name that the overall result screen writes to; if the two differ, nothing
            // is found here.
            SharedPreferences preferences =
                    getSharedPreferences(
                            "multiplayer_highscore_preferences_file", MODE_PRIVATE);
            ArrayList<GameHighscore> games = new ArrayList<>();

            // At most four games are stored
            for (int gameCounter = 0; gameCounter < 4;
                    gameCounter++) {

                String gameKeyPrefix = GameUtils.gameKeyPrefix(gameCounter);

                // The timestamp key marks a slot as used, and slots are filled from 0 upward, so
                // the first slot without it ends the list.
                if (!preferences.contains(gameKeyPrefix + "multiplayer_highscore_game_timestamp"))
                    break;

                long timestamp =
                        preferences.getLong(
                                gameKeyPrefix + "multiplayer_highscore_game_timestamp", 0);
                // Missing values fall back to the defaults given here, so a slot that holds only a
                // timestamp still builds a GameHighscore.
                int difficulty =
                        GameModeUtils.difficultyCode(
                                preferences.getString(
                                        gameKeyPrefix + "multiplayer_highscore_game_difficulty",
                                        "MEDIUM"));
                int gameMode =
                        GameModeUtils.gameModeCode(
                                preferences.getString(
                                        gameKeyPrefix + "multiplayer_highscore_game_mode",
                                        "MULTIPLAYER_DEFAULT_GAME"));

                GameHighscore highscore = new GameHighscore(timestamp, difficulty, gameMode);

                ArrayList<PlayerRoundStats> players = new ArrayList<>();

                // At most four players are stored per game
                for (int playerCounter = 0; playerCounter < 4; playerCounter++) {
                	String playerKeyPrefix = GameUtils.playerKeyPrefix(gameCounter, playerCounter);
                	
                    // Player entries are stored from index 0 without gaps, and keys above the last
                    // player are removed on save, so the first missing player number ends this
                    // game's table.
                    if (!preferences.contains(playerKeyPrefix + "multiplayer_highscore_item_player_number"))
                        break;

                    int playerNumber = preferences.getInt(playerKeyPrefix + "multiplayer_highscore_item_player_number", 0);
                    int matches = preferences.getInt(playerKeyPrefix + "multiplayer_highscore_matches", 0);
                    int mismatches = preferences.getInt(playerKeyPrefix + "multiplayer_highscore_mismatches", 0);
                    int time = preferences.getInt(playerKeyPrefix + "multiplayer_highscore_time", 0);
                    boolean isEqualScore = preferences.getBoolean(playerKeyPrefix + "multiplayer_highscore_equal_score", false);
                    
                    // The shown name is rebuilt from the stored player number through a format
                    // string, so player number 2 gives that resource text formatted with 2; the
                    // save code stores numbers, not the names typed for the game.
                    players.add(new PlayerRoundStats(getString(R.string.multiplayer_player_name, playerNumber), matches, mismatches, time, isEqualScore));    
                }
                
                highscore.playerRoundStats = players;
                games.add(highscore);
            }
            Collections.sort(games);
            this.games = games;

            // A slot past the number of loaded games gets null, which hides its header and table;
            // with two saved games, the third and fourth pairs are hidden.
            showGame(R.id.highscore_game_1_header, R.id.highscore_game_1_recycler_view,
            		(this.games.size() >= 1) ? this.games.get(0) : null);

            showGame(R.id.highscore_game_2_header, R.id.highscore_game_2_recycler_view,
            		(this.games != null && this.games.size() >= 2) ? this.games.get(1) : null);

            showGame(
                    R.id.highscore_game_3_header,
                    R.id.highscore_game_3_recycler_view,
                    (this.games != null && this.games.size() >= 3) ? this.games.get(2) : null);

            showGame(
                    R.id.highscore_game_4_header,
                    R.id.highscore_game_4_recycler_view,
                    (this.games != null && this.games.size() >= 4) ? this.games.get(3) : null);
        }

        applyLayoutPadding();
    }

    /**
     * Fills one header and one table for a game, or hides both when the game is null. The header
     * combines the game mode label, the difficulty label and the timestamp as a short date and
     * time.
     */
    public final void showGame(int headerRes, int recyclerViewRes, GameHighscore gameHighscore) {
    	TextView headerTextView = ((TextView) findViewById(headerRes));
        if (gameHighscore != null) {
            headerTextView.setText(getString(R.string.multiplayer_header_text,
                        getString(GameModeUtils.gameModeLabel(gameHighscore.gameMode)),
                        getString(GameModeUtils.difficultyLabel(gameHighscore.difficulty)),
                        DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(new Date(gameHighscore.timestamp))));
            
            RecyclerView recyclerView = ((RecyclerView) findViewById(recyclerViewRes));
            ArrayList<TableRow> rowList = new ArrayList<>();
            // The first row holds the column headings. Rows after it are numbered from 1 in stored
            // order, which is the ranked order written by the result screen.
            rowList.add(new TableRow("#", getString(R.string.player), getString(R.string.matches),
            		getString(R.string.mismatches), getString(R.string.time)));

            int playerCounter = 1;
            for(PlayerRoundStats player : gameHighscore.playerRoundStats){
            	String rowId = String.valueOf(playerCounter++);
            	String name = String.valueOf(player.name);
            	String matches = String.valueOf(player.matches);
            	String mismatches = String.valueOf(player.mismatches);
            	String time = GameUtils.formatTime(player.elapsedTime);
            	
            	rowList.add(new TableRow(rowId, name, matches, mismatches, time));
            }
            
            // Uses the same adapter arguments as the overall result table, so both tables render
            // alike.
            recyclerView.setAdapter(new GameListAdapter(1, rowList));
            recyclerView.setHasFixedSize(true);
        } else {
        	// INVISIBLE, unlike GONE, keeps the hidden header and table taking up their space in
        	// the layout.
        	headerTextView.setVisibility(View.INVISIBLE);
            findViewById(recyclerViewRes).setVisibility(View.INVISIBLE);
        }
    }
}
