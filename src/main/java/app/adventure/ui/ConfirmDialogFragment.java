/*
 * Shows a yes/no confirmation whose header and message text come from the fragment arguments.
 * onAttach keeps the host as listener, onCreate copies the two strings, and onCreateView puts them
 * into the layout and wires the buttons. The negative button gets a ButtonAction in mode 4 and the
 * positive button an ActivityClickListener in mode 6, both bound to this fragment. Outside touches
 * do not cancel the dialog, and key events go to a DialogKeyListener in mode 4.
 */
package app.adventure.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.syriren.adventurememo.R;

import action.ButtonAction;
import listeners.ActivityClickListener;

/**
 * Confirmation dialog with a header and message read from the arguments. The host must implement
 * ConfirmDialogListener.
 */
public class ConfirmDialogFragment extends BaseDialogFragment {

    public static final int DEFAULT_VALUE = 0;

    /**
     * Non-null only between onAttach and onDetach; a host of another type throws before this is
     * set.
     */
    public ConfirmDialogListener listener;
    /**
     * Filled once in onCreate and then only read in onCreateView, so later argument changes do not
     * reach an existing view.
     */
    public String header, message;

    @NonNull
    @Override
    public final Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(false);
        // Mode 4 is this dialog's key mode, next to 2 and 3 for the two stage hint dialogs.
        dialog.setOnKeyListener(new DialogKeyListener(this, 4));
        return dialog;
    }

    @Override
    public final void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof ConfirmDialogListener) {
            listener = (ConfirmDialogListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, header and message stay null.
        if (getArguments() != null) {
            // A missing key leaves the field null, just like missing arguments do.
            header = getArguments().getString("com.syriren.adventurememo.DIALOG_HEADER");
            message = getArguments().getString("com.syriren.adventurememo.DIALOG_MESSAGE");
        }
    }

    @Override
    @NonNull
    public final View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dialog_confirm,
                container, false);

        TextView headerText = view.findViewById(R.id.dialog_header);
        // A null header shows as empty text instead of failing.
        headerText.setText(header);

        TextView messageText = view.findViewById(R.id.dialog_message);
        messageText.setText(message);

        Button negativeButton = view.findViewById(R.id.negative_button);
        // The two buttons use different handler classes: ButtonAction mode 4 for the negative
        // choice and ActivityClickListener mode 6 for the positive one.
        negativeButton.setOnClickListener(new ButtonAction(4, this));

        Button positiveButton = view.findViewById(R.id.positive_button);
        positiveButton.setOnClickListener(new ActivityClickListener(6, this));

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
