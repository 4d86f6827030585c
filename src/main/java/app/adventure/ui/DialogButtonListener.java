package app.adventure.ui;

import android.view.View;

import com.syriren.adventurememo.MemoryBoardActivity;

/**
 * Click handler for the buttons of MultiplayerRoundDialog; the dialog's listener must be a
 * MemoryBoardActivity, or the casts throw ClassCastException.
 */
public final class DialogButtonListener implements View.OnClickListener {
    public final int action;
    public final MultiplayerRoundDialog dialog;

    public DialogButtonListener(MultiplayerRoundDialog dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0: //overall result button clicked
                final MemoryBoardActivity act = (MemoryBoardActivity) dialog.listener;
                act.playButtonClick();

                // The cast runs before the division, e.g. an elapsedTime of 65400 gives 65
                // seconds.
                final int timeInSeconds = (int) act.elapsedTime / 1000;
                // Recorded before showOverallResult, so the round is in the statistics when the
                // result is shown.
                act.roundStatistics.addRoundResult(timeInSeconds, act.numberOfMatches, act.numberOfMismatches);
                act.showOverallResult();
                dialog.K(false, false);
                break;

            case 1: //start button clicked
                final MemoryBoardActivity act3 = (MemoryBoardActivity) dialog.listener;
                act3.playButtonClick();

                act3.startNextRound();
                act3.gamePaused = false;
                act3.resumeGame();

                dialog.K(false, false);
                break;

            case 2: //exit button clicked

                final MemoryBoardActivity act2 = (MemoryBoardActivity) dialog.listener;
                act2.playButtonClick();

                act2.finish();
                dialog.K(false, false);
                break;

            // MultiplayerRoundDialog passes 3 for its first round start button.
            default: //start button of the first round clicked

                final MemoryBoardActivity act4 = (MemoryBoardActivity) dialog.listener;
                act4.playButtonClick();

                act4.roundStatistics.elapsedSeconds = (int) act4.elapsedTime / 1000;
                act4.timeText.setText(act4.roundStatistics.formatElapsedTime());

                act4.resetBoard();
                act4.showBoard();

                act4.gamePaused = false;
                act4.resumeGame();

                dialog.K(false, false);
        }
    }
}
