/*
 * Handles the buttons of the round-finished dialog, reaching the hosting MemoryBoardActivity
 * through the dialog's listener field, which must still be attached. Action 0 advances to the next
 * adventure round: it reuses and updates the board activity's own intent, then restarts the
 * activity with it. Any other action finishes the game with the dialog's overall rating. Every
 * branch dismisses the dialog last.
 */
package app.adventure.ui;

import android.content.Intent;
import android.view.View;

import adventure.AdventureRound;
import helper.GameModeUtils;
import app.memory.game.CardBoard;
import com.syriren.adventurememo.MemoryBoardActivity;

import java.util.ArrayList;

public final class RoundFinishedClickListener implements View.OnClickListener {
    public final int action;
    public final RoundFinishedDialog dialog;


    public RoundFinishedClickListener(RoundFinishedDialog roundFinishedDialog, int action) {
        this.action = action;
        dialog = roundFinishedDialog;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            // Next round
            case 0: {
                // The dialog's listener is the host activity captured in onAttach, and this cast
                // requires that host to be a MemoryBoardActivity.
                MemoryBoardActivity memoryBoardActivity = (MemoryBoardActivity) dialog.listener;
                memoryBoardActivity.playButtonClick();
                Intent toMemoryBoardActivityIntent = memoryBoardActivity.getIntent();
                int currentRoundIndex = toMemoryBoardActivityIntent.getIntExtra(
                        "com.syriren.adventurememo.ADVENTURE_GAME_CURRENT_ROUND_INDEX", 0);
                int newRoundIndex = currentRoundIndex + 1;

                // Restart MemoryBoardActivity
                if (memoryBoardActivity.roundRatings == null) {
                    memoryBoardActivity.roundRatings = new ArrayList<>();
                }
                // The finished round's overall rating is appended so the list carries one entry
                // per completed round into the restarted activity; for example, after rounds 0 and
                // 1 it holds two ratings.
                memoryBoardActivity.roundRatings.add(memoryBoardActivity.ratingOverall);

                // newRoundIndex must exist in the round list for this difficulty; the dialog
                // offers action 0 only when the current round is not the last.
                AdventureRound round = memoryBoardActivity.adventureCard.getRounds(
                        memoryBoardActivity.difficulty).get(newRoundIndex);
                int mode = round.gameMode;

                toMemoryBoardActivityIntent.putExtra(
                        "com.syriren.adventurememo.GAME_MODE", GameModeUtils.gameModeName(mode));
                toMemoryBoardActivityIntent.putExtra(
                        "com.syriren.adventurememo.ADVENTURE_GAME_CURRENT_ROUND_INDEX", newRoundIndex);
                toMemoryBoardActivityIntent.putIntegerArrayListExtra(
                        "com.syriren.adventurememo.ADVENTURE_GAME_ROUND_RATINGS",
                        memoryBoardActivity.roundRatings);

                CardBoard board = round.cardBoard;
                // Difficulty values start at 1
                toMemoryBoardActivityIntent.putExtra(
                        "com.syriren.adventurememo.TOTAL_NUMBER_OF_SHOW_CARDS_HELP",
                        board.hintsPerLevel[memoryBoardActivity.difficulty - 1]);

                // The next round resets the board by starting a new instance with the updated
                // intent and finishing this one.
                memoryBoardActivity.startActivity(toMemoryBoardActivityIntent);

                memoryBoardActivity.finish();
                dialog.dismiss();
                break;
            }
            // Close
            case 1: {
                ((MemoryBoardActivity) dialog.listener)
                        .finishGame(dialog.overallRating, true);
                dialog.dismiss();
                break;
            }
            // Close after the last round
            default: {
                ((MemoryBoardActivity)dialog.listener)
                        .finishGame(dialog.overallRating, true);
                dialog.dismiss();
                break;
            }
        }
    }
}
