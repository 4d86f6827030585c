/*
 * Shows the adventure level hint as a modal dialog fragment whose host activity must implement
 * LevelHintListener. onAttach captures the host as the listener and onDetach clears it, so the
 * reference is set only while the fragment is attached. The close button's handler is built with
 * this fragment, outside touches are ignored, and key presses are routed through
 * DialogKeyListener.
 */
package app.adventure.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syriren.adventurememo.R;

import listeners.ActivityClickListener;

public class AdventureLevelHintDialog extends BaseDialogFragment {

    public LevelHintListener listener;

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Outside touches must not dismiss the hint, so it closes only through the button or the
        // key listener.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogKeyListener(this, 0));
        return dialog;
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the interface causes an exception at attach time rather
        // than when a button is pressed later.
        if (context instanceof LevelHintListener) {
            listener = (LevelHintListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View view = inflater.inflate(
                R.layout.fragment_dialog_adventure_game_level_overview_hint, parent, false);
        view.findViewById(R.id.close_button).setOnClickListener(new ActivityClickListener(3, this));
        return view;
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        listener = null;
    }
}
