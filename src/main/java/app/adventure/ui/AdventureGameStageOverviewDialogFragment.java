/*
 * Shows the stage overview hint layout in a dialog that outside touches do not cancel. Key events
 * go to a DialogKeyListener in mode 3, and the close button to an ActivityClickListener in mode 5;
 * both are given this fragment. The host is stored as listener in onAttach and cleared in
 * onDetach, so it is only available while the fragment is attached.
 */
package app.adventure.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.syriren.adventurememo.R;

import listeners.ActivityClickListener;

/**
 * Stage overview hint dialog. The host must implement StageOverviewHintListener, or onAttach throws.
 */
public class AdventureGameStageOverviewDialogFragment extends BaseDialogFragment {

    /**
     * Non-null only between onAttach and onDetach; a host of another type throws before this is
     * set.
     */
    public StageOverviewHintListener listener;

    @NonNull
    @Override
    public final Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(false);
        // Mode 3 tells this dialog's key handling apart from the stage hint dialog (2) and the
        // confirm dialog (4).
        dialog.setOnKeyListener(new DialogKeyListener(this, 3));
        return dialog;
    }

    @Override
    public final void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof StageOverviewHintListener) {
            listener = (StageOverviewHintListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    @NonNull
    public final View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dialog_adventure_game_stage_overview_hint,
                container, false);

        Button closeButton = view.findViewById(R.id.close_button);
        // Mode 5 of ActivityClickListener is used here, next to 4 for the stage hint close button
        // and 6 for the confirm button.
        closeButton.setOnClickListener(new ActivityClickListener(5, this));

        return view;
    }

    /**
     * Drops the host reference set in onAttach.
     */
    @Override
    public final void onDetach() {
        super.onDetach();
        listener = null;
    }

}
