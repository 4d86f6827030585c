package app.adventure.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;

import screen.ScreenState;

//the dialog window stays not focusable until onResume() runs, which also restores the full screen flags
public class BaseDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // A touch outside the dialog does not close it.
        dialog.setCanceledOnTouchOutside(false);

        // While this flag is set the dialog window cannot take focus; onResume() clears it.
        dialog.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        );
        return dialog;
    }

    @Override
    public final void onResume() {
        super.onResume();
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            Window window = dialog.getWindow();
            // Applied only in full screen, with the same value GameActivity.onResume uses.
            if (ScreenState.fullScreen && window != null)
                window.getDecorView().setSystemUiVisibility(4870);
        }
    }
}
