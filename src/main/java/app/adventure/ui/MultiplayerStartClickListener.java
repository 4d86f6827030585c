/*
 * Handles clicks on the multiplayer setup screen, and every mode first calls playButtonClick. Mode
 * 0 opens the multiplayer highscore screen. Modes 1 and 2 copy a switch's checked state into
 * memorizeTime or fastMode. Any other mode starts a game: it gathers the selected card sets,
 * builds default player names for the chosen player count, and looks up the board, the equal-cards
 * option and the game mode from the stored spinner positions. All of these go to
 * MemoryBoardActivity as intent extras, by name. For modes 1 and 2 the clicked view must be a
 * SwitchCompat.
 */
package app.adventure.ui;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

import app.memory.game.CardBoard;
import app.memory.game.CardSetEntry;
import app.memory.game.PlayerCount;
import com.syriren.adventurememo.MemoryBoardActivity;
import com.syriren.adventurememo.MultiplayerGameDialogActivity;
import com.syriren.adventurememo.MultiplayerGameHighscoreActivity;
import com.syriren.adventurememo.R;
import multiplayer.PlayerNumber;
import util.GameUtils;

import java.util.ArrayList;

public final class MultiplayerStartClickListener implements View.OnClickListener {

    public final int mode;
    public final MultiplayerGameDialogActivity activity;

    public MultiplayerStartClickListener(MultiplayerGameDialogActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                activity.playButtonClick();
                activity.startActivity(new Intent(activity, MultiplayerGameHighscoreActivity.class));
                return;
            case 1:
                activity.playButtonClick();
                // The flag is only stored here; it takes effect when the default mode puts it into
                // the game intent.
                activity.memorizeTime = ((SwitchCompat) view).isChecked();
                return;
            case 2:
                activity.playButtonClick();
                activity.fastMode = ((SwitchCompat) view).isChecked();
                return;
            default:
                activity.playButtonClick();

                ArrayList<String> cardSettings = new ArrayList<>();
                // Only selected entries are sent, each by its cardSet name(); with none selected
                // the list is empty.
                for (CardSetEntry entry : activity.cardSetEntries) {
                    if (entry.selected) {
                        cardSettings.add(entry.cardSet.name());
                    }
                }

                ArrayList<String> playerNames = new ArrayList<>();
                // Each stored spinner position indexes the matching activity array or list, so it
                // must stay within range of what that spinner offers.
                PlayerNumber playerNumber = activity.playerNumbers[activity.selectedPlayerNumberPosition];

                // Players 1 and 2 are always added. THREE adds player 3, and FOUR adds players 3
                // and 4, so any other PlayerNumber gives two names.
                playerNames.add(activity.getString(R.string.multiplayer_player_name, 1));
                playerNames.add(activity.getString(R.string.multiplayer_player_name, 2));
                if (playerNumber == PlayerNumber.THREE) {
                    playerNames.add(activity.getString(R.string.multiplayer_player_name, 3));
                } else if (playerNumber == PlayerNumber.FOUR) {
                    playerNames.add(activity.getString(R.string.multiplayer_player_name, 3));
                    playerNames.add(activity.getString(R.string.multiplayer_player_name, 4));
                }

                CardBoard cardBoard = activity.cardBoards.get(activity.selectedCardBoardSizePosition);
                // The equal-cards option is looked up by its own stored position, independently of
                // the board size.
                PlayerCount playerCount = activity.equalCardsOptions[activity.selectedEqualCardsPosition];
                // The game mode is stored as a code and converted back to a name for the extra, so
                // the game screen receives names, not codes.
                int gameMode = activity.gameModes.get(activity.selectedGameModePosition).code;

                Intent intent = new Intent(activity, MemoryBoardActivity.class);
                intent.putStringArrayListExtra("com.syriren.adventurememo.MULTIPLAYER_PLAYER_NAMES", playerNames);
                intent.putExtra("com.syriren.adventurememo.MULTIPLAYER_FAST_MODE", activity.fastMode);
                intent.putExtra("com.syriren.adventurememo.MEMORIZE_TIME", activity.memorizeTime);
                // Board and equal-cards choices are sent by name(), so the receiving side must
                // look them up by the same names.
                intent.putExtra("com.syriren.adventurememo.CARD_BOARD_SIZE", cardBoard.name());
                intent.putExtra("com.syriren.adventurememo.NUMBER_OF_EQUAL_CARDS", playerCount.name());
                intent.putStringArrayListExtra("com.syriren.adventurememo.CARD_SETTINGS", cardSettings);
                intent.putExtra("com.syriren.adventurememo.GAME_MODE", helper.GameModeUtils.gameModeName(gameMode));
                intent.putExtra("com.syriren.adventurememo.DIFFICULTY",
                        helper.GameModeUtils.difficultyName(GameUtils.getDifficulty(activity)));
                activity.startActivity(intent);

                // Set only on this path, so opening highscores or toggling a switch never sets it.
                activity.ratingDue = true;

        }
    }

}
