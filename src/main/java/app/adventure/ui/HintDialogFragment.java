/*
 * Hint dialog fragment that can't be dismissed by touching outside it. It routes key events
 * through a DialogKeyListener with code 6 and wires its close button to an ActivityClickListener
 * with code 7. The host context must implement HintDialogListener, and the reference is held only
 * from onAttach until onDetach.
 */
package app.adventure.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.syriren.adventurememo.R;

import listeners.ActivityClickListener;

public class HintDialogFragment extends BaseDialogFragment {
  public HintDialogListener mListener;

  @Override
  public final Dialog onCreateDialog(Bundle savedInstanceState) {
    final Dialog dialog = super.onCreateDialog(savedInstanceState);
    dialog.setCanceledOnTouchOutside(false);
    dialog.setOnKeyListener(new DialogKeyListener(this, 6));

    return dialog;
  }

  @Override
  public final void onAttach(final Context context) {
    super.onAttach(context);

    // Attaching to a context that isn't a HintDialogListener throws, so a wrong host fails before
    // any view is inflated.
    if (context instanceof HintDialogListener) {
      mListener = (HintDialogListener) context;
    } else {
      throw new RuntimeException(context.toString()
          + " must implement OnFragmentInteractionListener");
    }
  }

  @Override
  public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
    final View view = inflater.inflate(R.layout.fragment_dialog_hint, container, false);

    final Button closeButton = view.findViewById(R.id.close_button);
    closeButton.setOnClickListener(new ActivityClickListener(7, this));

    return view;
  }

  @Override
  public final void onDetach() {
    super.onDetach();
    // Dropping the host reference here keeps the fragment from holding the activity once detached.
    mListener = null;
  }
}
