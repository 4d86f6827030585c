/*
 * Turns clicks on the multiplayer round dialog's buttons into game steps on the host, which each
 * branch casts from the dialog's listener to MemoryBoardActivity. The action code given at
 * construction picks the branch; every branch plays the click sound first and dismisses the dialog
 * last, after the game state has been changed.
 */
package app.adventure.ui;

import android.view.View;

import com.syriren.adventurememo.MemoryBoardActivity;

/**
 * The action code must match the button it is attached to: 0 overall result, 1 start, 2 exit, and
 * any other value the first-round start.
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

                // The cast to int happens before the integer division, so an elapsedTime of 65432
                // gives 65; DialogKeyListener computes the finished round's time the same way.
                final int timeInSeconds = (int) act.elapsedTime / 1000;
                // Recorded before openMultiplayerResults, so the round is in the statistics when the
                // result is shown.
                act.multiplayerState.finishRound(timeInSeconds, act.matches, act.mismatches);
                act.openMultiplayerResults();
                dialog.dismiss();
                break;

            case 1: //start button clicked
                final MemoryBoardActivity act3 = (MemoryBoardActivity) dialog.listener;
                act3.playButtonClick();

                // The next turn is set up while the game is still paused, and only then is the
                // pause flag cleared and the timer restarted.
                act3.startNextPlayerTurn();
                act3.gamePaused = false;
                act3.startTimer();

                dialog.dismiss();
                break;

            case 2: //exit button clicked

                final MemoryBoardActivity act2 = (MemoryBoardActivity) dialog.listener;
                act2.playButtonClick();

                act2.finish();
                dialog.dismiss();
                break;

            // MultiplayerRoundDialog passes 3 for its first-round start button, so that button
            // lands here.
            default: //start button of the first round clicked

                final MemoryBoardActivity act4 = (MemoryBoardActivity) dialog.listener;
                act4.playButtonClick();

                // Stored in the same whole seconds as the round time handed to finishRound, so a
                // start at 12345 becomes 12.
                act4.multiplayerState.roundStartTime = (int) act4.elapsedTime / 1000;
                act4.playerText.setText(act4.multiplayerState.currentPlayerName());

                act4.updateMatchCounts();
                act4.updateTimeDisplay();

                act4.gamePaused = false;
                act4.startTimer();

                dialog.dismiss();
        }
    }
}
