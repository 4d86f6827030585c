package app.adventure.ui;

import android.content.Intent;
import android.view.View;

import adventure.AdventureCard;
import helper.GameModeUtils;
import app.memory.game.CardBoard;
import com.syriren.adventurememo.AdventureGameStageActivity;
import com.syriren.adventurememo.MemoryBoardActivity;

/**
 * Handles the stage dialog buttons. Action 0 starts round 0 of the chosen card, and any other
 * action only dismisses the dialog.
 */
public final class StageClickListener implements View.OnClickListener {
    public final int action;
    public final AdventureGameRoundDialogFragment stage;

    public StageClickListener(AdventureGameRoundDialogFragment stage, int action) {
        this.action = action;
        this.stage = stage;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0: {
                StageListener activity = stage.listener;
                AdventureCard cardSet = stage.cardSet;
                // The stage host must be an AdventureGameStageActivity, or this cast throws.
                AdventureGameStageActivity stageActivity = (AdventureGameStageActivity) activity;
                stageActivity.playButtonClick();
                Intent intent = new Intent(stageActivity, MemoryBoardActivity.class);
                intent.putExtra("com.syriren.adventurememo.ADVENTURE_GAME_SAVED_GAME_SLOT_INDEX",
                        stageActivity.savedGameSlot);
                // playerProgress is used as the difficulty here, both for choosing rounds and for
                // the DIFFICULTY extra.
                int gameMode = cardSet.getRounds(stageActivity.playerProgress).get(0).gameMode;
                intent.putExtra("com.syriren.adventurememo.GAME_MODE", GameModeUtils.gameModeName(gameMode));
                intent.putExtra("com.syriren.adventurememo.ADVENTURE_GAME_CARD", cardSet.name());
                // The adventure always starts at round 0, and RoundFinishedClickListener counts up
                // from here.
                intent.putExtra("com.syriren.adventurememo.ADVENTURE_GAME_CURRENT_ROUND_INDEX", 0);
                intent.putExtra("com.syriren.adventurememo.DIFFICULTY",
                        GameModeUtils.difficultyName(stageActivity.playerProgress));
                intent.putExtra("com.syriren.adventurememo.MEMORIZE_TIME", true);

                CardBoard board = cardSet.getRounds(stageActivity.playerProgress).get(0).cardBoard;
                // Difficulty values start at 1
                int totalNumberOfShowCardsForStage = board.hintsPerLevel[stageActivity.playerProgress - 1];
                // The extra is added only when positive, so the board sees no extra rather than 0.
                // The next-round restart always sets it.
                if (totalNumberOfShowCardsForStage > 0) {
                    intent.putExtra("com.syriren.adventurememo.TOTAL_NUMBER_OF_SHOW_CARDS_HELP",
                            totalNumberOfShowCardsForStage);
                }
                stageActivity.startActivity(intent);
                // Set after starting the board, so the stage activity knows to refresh its
                // contents.
                stageActivity.needsRefresh = true;
                stage.dismiss();
                break;
            }
            default: {
                ((AdventureGameStageActivity)stage.listener).playButtonClick();
                stage.dismiss();
                break;
            }
        }
    }
}
