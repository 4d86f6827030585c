package common;

import android.view.View;

import app.adventure.ui.RatingDialog;

/**
 * Negative ("later") button of RatingDialog (mode 5): tells the host and closes the dialog.
 */
public final class ActionClickListener implements View.OnClickListener {

    public final int mode;
    public final Object owner;

    public ActionClickListener(int mode, Object owner) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        final RatingDialog dialog = (RatingDialog) owner;
        dialog.listener.onLaterButtonClick();
        dialog.dismiss();
    }
}
