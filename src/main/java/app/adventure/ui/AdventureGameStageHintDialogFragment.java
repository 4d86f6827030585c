/*
 * Shows the stage hint layout in a dialog that outside touches do not cancel. Key events go to a
 * DialogKeyListener in mode 2, and the close button to an ActivityClickListener in mode 4; both
 * are given this fragment. onAttach keeps the host as listener and onDetach clears it, so listener
 * is usable only while the fragment is attached.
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
 * Stage hint dialog. The host must implement StageHintListener, or onAttach throws.
 */
public class AdventureGameStageHintDialogFragment extends BaseDialogFragment {

    /**
     * Non-null only between onAttach and onDetach; a host of another type throws before this is
     * set.
     */
    public StageHintListener listener;

    @NonNull
    @Override
    public final Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(false);
        // Mode 2 tells this dialog's key handling apart from the other DialogKeyListener users in
        // this package: the overview dialog uses 3 and the confirm dialog uses 4.
        dialog.setOnKeyListener(new DialogKeyListener(this, 2));
        return dialog;
    }

    @Override
    public final void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof StageHintListener) {
            listener = (StageHintListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    @NonNull
    public final View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dialog_adventure_game_stage_hint,
                container, false);

        Button closeButton = view.findViewById(R.id.close_button);
        // Mode 4 of ActivityClickListener is used here; the overview dialog's close button uses 5.
        closeButton.setOnClickListener(new ActivityClickListener(4, this));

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
