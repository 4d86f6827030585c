/*
 * Handles the buttons of the adventure round dialog fragment, reaching the stage activity through
 * the dialog's listener. Action 0 starts MemoryBoardActivity at round 0 of the dialog's card for
 * the activity's difficulty, passing the slot, mode, card name, difficulty name and a memorize
 * flag as extras. Any other action only plays the click sound and dismisses the dialog.
 */
package app.adventure.ui;

import android.content.Intent;
import android.view.View;

import adventure.AdventureCard;
import helper.GameModeUtils;
import app.memory.game.CardBoard;
import com.syriren.adventurememo.AdventureGameStageActivity;
import com.syriren.adventurememo.MemoryBoardActivity;

public final class StageClickListener implements View.OnClickListener {
    public final int action;
    public final AdventureGameRoundDialogFragment dialog;

    public StageClickListener(AdventureGameRoundDialogFragment dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0: {
                AdventureCard cardSet = dialog.card;
                AdventureGameStageActivity stageActivity = (AdventureGameStageActivity) dialog.listener;
                stageActivity.playButtonClick();
                Intent intent = new Intent(stageActivity, MemoryBoardActivity.class);
                intent.putExtra("com.syriren.adventurememo.ADVENTURE_GAME_SAVED_GAME_SLOT_INDEX",
                        stageActivity.savedGameSlot);
                // The mode and the board both come from the first round, because the stage always
                // starts at index 0 however many rounds it has.
                int gameMode = cardSet.getRounds(stageActivity.difficulty).get(0).gameMode;
                intent.putExtra("com.syriren.adventurememo.GAME_MODE", GameModeUtils.gameModeName(gameMode));
                // The card is sent by enum name, which the round-finished dialog turns back into a
                // constant with valueOf.
                intent.putExtra("com.syriren.adventurememo.ADVENTURE_GAME_CARD", cardSet.name());
                intent.putExtra("com.syriren.adventurememo.ADVENTURE_GAME_CURRENT_ROUND_INDEX", 0);
                intent.putExtra("com.syriren.adventurememo.DIFFICULTY",
                        GameModeUtils.difficultyName(stageActivity.difficulty));
                intent.putExtra("com.syriren.adventurememo.MEMORIZE_TIME", true);

                CardBoard board = cardSet.getRounds(stageActivity.difficulty).get(0).cardBoard;
                // Difficulty values start at 1
                int totalNumberOfShowCardsForStage = board.hintsPerLevel[stageActivity.difficulty - 1];
                // The hint count extra is added only when positive, so the board activity finds it
                // absent rather than 0, unlike the next-round path, which always sets it.
                if (totalNumberOfShowCardsForStage > 0) {
                    intent.putExtra("com.syriren.adventurememo.TOTAL_NUMBER_OF_SHOW_CARDS_HELP",
                            totalNumberOfShowCardsForStage);
                }
                stageActivity.startActivity(intent);
                // Set after starting the board, so the stage activity checks for the rating prompt
                // when it resumes.
                stageActivity.ratingDue = true;
                dialog.dismiss();
                break;
            }
            default: {
                ((AdventureGameStageActivity)dialog.listener).playButtonClick();
                dialog.dismiss();
                break;
            }
        }
    }
}
