/*
 * Click listener for the continue buttons of the initial-info dialog. Each click plays the click
 * sound through the dialog's listener and then switches the stored dialog view to the difficulty
 * selection.
 */
package app.adventure.ui;

import android.view.View;

import com.syriren.adventurememo.MainActivity;

/**
 * The onClick() forwards to a fragment callback.
 */
public final class DialogButtonClickListener implements View.OnClickListener {
    public final int mode;
    public final InitialInfoDialogFragment dialog;
    public final View view;

    public DialogButtonClickListener(InitialInfoDialogFragment dialog, View view, int mode) {
        this.mode = mode;
        this.dialog = dialog;
        // This is the dialog's inflated root from onCreateView, not the clicked button, because
        // showDifficultySelection looks up the three panels inside it.
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            // The dialog must still be attached and its host must be a MainActivity, because
            // onDetach nulls listener and the cast needs that type. Modes 0 and 1 run the same
            // steps.
            case 0:
                ((MainActivity) dialog.listener).playButtonClick();
                dialog.showDifficultySelection(view);
                break;
            default:
                ((MainActivity) dialog.listener).playButtonClick();
                dialog.showDifficultySelection(view);
                break;
        }
    }
}
