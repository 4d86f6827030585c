package action;

import android.view.View;

import androidx.fragment.app.DialogFragment;

import app.adventure.ui.GameActivity;

/**
 * Cancel button of a dialog: plays the click sound and closes the dialog. Mode 4 is the negative
 * button of ConfirmDialogFragment, the only one in use.
 */
public final class ButtonAction implements View.OnClickListener {

    public final int mode;
    public final Object owner;

    public ButtonAction(int mode, Object owner) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        final DialogFragment dialog = (DialogFragment) owner;
        ((GameActivity) dialog.requireActivity()).playButtonClick();
        dialog.dismiss();
    }
}
