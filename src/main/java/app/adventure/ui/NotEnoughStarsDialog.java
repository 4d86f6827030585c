/*
 * Tells the player that more stars are needed, as a modal dialog fragment hosted by an activity
 * implementing NotEnoughStarsListener. onCreate reads the star count and a stage flag from the
 * fragment arguments. onCreateView runs after it and formats one of two messages with that count.
 * The host is held as the listener only between onAttach and onDetach.
 */
package app.adventure.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syriren.adventurememo.R;

import listeners.ActivityClickListener;

public class NotEnoughStarsDialog extends BaseDialogFragment {

    /**
     * Chooses the stage wording over the general wording; it stays false when the argument is
     * absent.
     */
    public boolean isAdventureStage;
    public int starsToUnlock;
    public NotEnoughStarsListener listener;

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogKeyListener(this, 9));
        return dialog;
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof NotEnoughStarsListener) {
            listener = (NotEnoughStarsListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both fields keep their defaults, so the message shows 0 stars and uses
        // the general wording.
        if (getArguments() != null) {
            starsToUnlock = getArguments().getInt("NUMBER_OF_STARS_TO_UNLOCK");
            isAdventureStage = getArguments().getBoolean("IS_ADVENTURE_GAME_STAGE");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View view = inflater.inflate(
                R.layout.fragment_dialog_not_enough_stars, parent, false);

        TextView message = view.findViewById(R.id.dialog_message_1);
        if (isAdventureStage) {
            // Both strings take the count as a format argument; for example, starsToUnlock 5 puts
            // 5 into whichever text is chosen.
            message.setText(getString(R.string.dialog_not_enough_stars_message_1_stage,
                    starsToUnlock));
        } else {
            message.setText(getString(R.string.dialog_not_enough_stars_message_1,
                    starsToUnlock));
        }

        view.findViewById(R.id.close_button).setOnClickListener(new ActivityClickListener(8, this));
        return view;
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        listener = null;
    }
}
