/*
 * Completion callback that MultiplayerGameDialogActivity code creates with a mode. On completion
 * it calls the activity's playButtonClick. Mode 3 also uses the activity's spinnerInitialized flag
 * as one-shot state.
 */
package app.adventure.ui;

import com.syriren.adventurememo.MultiplayerGameDialogActivity;

/**
 * Every mode calls playButtonClick, except the first completion in mode 3.
 */
public final class MultiplayerDialogAction implements ActionCallback {

    public final int mode;
    public final MultiplayerGameDialogActivity activity;

    public MultiplayerDialogAction(MultiplayerGameDialogActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onComplete() {
        switch (mode) {
            case 0:
                activity.playButtonClick();
                return;
            case 1:
                activity.playButtonClick();
                return;
            case 2:
                activity.playButtonClick();
                return;
            case 3:
                // The first mode-3 completion only sets spinnerInitialized, and later ones call
                // playButtonClick.
                if (activity.spinnerInitialized) {
                    activity.playButtonClick();
                } else {
                    // The flag lives on the activity, so every mode-3 action on the same activity
                    // sees it set after the first completion.
                    activity.spinnerInitialized = true;
                }
                return;
            default:
                activity.playButtonClick();
        }
    }

}
