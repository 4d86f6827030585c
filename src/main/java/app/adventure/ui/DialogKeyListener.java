/*
 * Handles key events for the app's dialogs, with the action code choosing which dialog class the
 * stored fragment is cast to and what closing it does. Only the back key is acted on, and only on
 * its release; other keys and the back key press return false and so are passed on to the dialog.
 * Most codes just dismiss the dialog, codes 1, 5 and 8 first tell the MemoryBoardActivity host how
 * to end the game, and code 7 keeps its dialog open.
 */
package app.adventure.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.syriren.adventurememo.MemoryBoardActivity;

/**
 * The action code must fit the concrete class of the dialog passed in, otherwise the cast in its
 * branch throws ClassCastException on the first back key release.
 */
public final class DialogKeyListener implements DialogInterface.OnKeyListener {
    public final int action;
    public final BaseDialogFragment dialog;

    public DialogKeyListener(BaseDialogFragment dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        switch (this.action) {
            case 0:

                // Returning true on the release consumes it, so the dialog's own back handling
                // does not run as well.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    final AdventureLevelHintDialog instance = (AdventureLevelHintDialog) dialog;
                    instance.dismiss();
                    return true;
                }
                return false;

            case 1:

                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    final RoundFinishedDialog instance = (RoundFinishedDialog) dialog;

                    final MemoryBoardActivity act = (MemoryBoardActivity) instance.listener;
                    // The activity is told about the closed round before the dialog is dismissed.
                    act.finishGame(instance.overallRating, false);
                    instance.dismiss();
                    return true;
                }
                return false;

            case 2:

                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    final AdventureGameStageHintDialogFragment instance = (AdventureGameStageHintDialogFragment) dialog;
                    instance.dismiss();
                    return true;
                }
                return false;

            case 3:

                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    final AdventureGameStageOverviewDialogFragment instance = (AdventureGameStageOverviewDialogFragment) dialog;
                    instance.dismiss();
                    return true;
                }
                return false;

            case 4:

                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    final ConfirmDialogFragment instance = (ConfirmDialogFragment) dialog;
                    instance.dismiss();
                    return true;
                }
                return false;

            case 5:

                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    final ResultDialogFragment instance = (ResultDialogFragment) dialog;

                    // Only game mode 3 can lead to the time mode results; in every other mode back
                    // simply finishes the activity.
                    if (instance.mGameMode == 3) {
                        // Results open when a completed level is the last one, or when a level was
                        // not completed past the first one; with a maximum of 5, finishing level 5
                        // or failing level 3 opens them with false, while failing level 1 or
                        // finishing level 2 finishes the activity.
                        if (instance.mLevelCompleted && instance.mCurrentLevel == instance.mMaxLevel
                                || !instance.mLevelCompleted && instance.mCurrentLevel > 1)
                        {
                           ((MemoryBoardActivity) instance.listener).openTimeModeResults(false);
                        }
                        else {
                           ((MemoryBoardActivity) instance.listener).finish();
                        }
                    }
                    else
                            ((MemoryBoardActivity) instance.listener).finish();
                    // Dismissed after the host was told, in both outcomes.
                    instance.dismiss();

                    return true;
                }
                return false;

            case 6:

                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    final HintDialogFragment instance = (HintDialogFragment) dialog;
                    instance.dismiss();
                    return true;
                }
                return false;

            case 7:

                // The press is returned as false and reaches the dialog, while the release is
                // consumed, so back never closes this dialog.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    //consume the back key release without closing the dialog
                    return event.getAction() == KeyEvent.ACTION_UP; //returns true (which consumes the event) or false
                }
                return false;

            case 8:

                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    final MultiplayerRoundDialog instance = (MultiplayerRoundDialog) dialog;

                    // A finished game records the round and opens the results just like the
                    // overall result button in DialogButtonListener, only without the click sound;
                    // an unfinished game is left by finishing the activity.
                    if (instance.gameFinished) {
                        final MemoryBoardActivity act = (MemoryBoardActivity) instance.listener;

                        final int timeInSeconds = (int) act.elapsedTime / 1000;
                        act.multiplayerState.finishRound(timeInSeconds, act.matches, act.mismatches);
                        act.openMultiplayerResults();
                    }
                    else
                        ((MemoryBoardActivity) instance.listener).finish();
                    instance.dismiss();

                    return true;
                }
                return false;

            case 9:

                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    final NotEnoughStarsDialog instance = (NotEnoughStarsDialog) dialog;
                    instance.dismiss();
                    return true;
                }
                return false;
            // Codes 10 and above and negative codes all land here and treat the fragment as a
            // RatingDialog.
            default:

                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    final RatingDialog instance = (RatingDialog) dialog;
                    instance.dismiss();
                    return true;
                }
                return false;
        }
    }
}
