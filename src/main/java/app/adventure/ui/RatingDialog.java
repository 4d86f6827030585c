/*
 * Shows a rating prompt in a modal dialog fragment whose host must implement RatingListener. Its
 * two buttons get handlers from different listener classes, each built with this fragment. The
 * host reference exists only between onAttach and onDetach, so those handlers can reach the host
 * only while the fragment is attached.
 */
package app.adventure.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syriren.adventurememo.R;

import common.ActionClickListener;
import listeners.ActivityClickListener;

public class RatingDialog extends BaseDialogFragment {

    public RatingListener listener;
    public static final int NONE = 0;

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Outside touches leave the prompt open, so only a button or the key listener can close
        // it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogKeyListener(this, 10));
        return dialog;
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof RatingListener) {
            listener = (RatingListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dialog_rating, parent, false);
        // The negative button uses ActionClickListener while the positive one uses
        // ActivityClickListener, so the handling of the two choices lives in separate classes.
        view.findViewById(R.id.negative_button).setOnClickListener(new ActionClickListener(5, this));
        view.findViewById(R.id.positive_button).setOnClickListener(new ActivityClickListener(9, this));
        return view;
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        listener = null;
    }
}
