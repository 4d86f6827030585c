/*
 * Stores spinner selections on the single-game setup activity, chosen by index: 0 is board size, 1
 * is the number of equal cards, and any other index is game mode. A change of equal cards also
 * rebuilds the board size list and restores the size spinner's selection.
 */
package app.adventure.ui;

import android.view.View;
import android.widget.AdapterView;

import com.syriren.adventurememo.MySpinner;
import com.syriren.adventurememo.R;
import com.syriren.adventurememo.SingleGameDialogActivity;

public final class SingleGameSpinnerListener implements AdapterView.OnItemSelectedListener {
  public final int index;
  public final SingleGameDialogActivity activity;

  public SingleGameSpinnerListener(final SingleGameDialogActivity activity, final int index) {
    this.index = index;
    this.activity = activity;
  }

  @Override
  public final void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {
    switch (index) {
      case 0:
        activity.selectedBoardSizePosition = position;
        break;
      case 1:
        // Re-selecting the current position does nothing, so the board size list isn't rebuilt
        // needlessly.
        if (position != activity.selectedEqualCardsPosition) {
          activity.selectedEqualCardsPosition = position;
          final MySpinner sizeSpinner = activity.findViewById(R.id.size_spinner);
          // The size spinner's set-selection listener is detached while the list is rebuilt and
          // the stored position is set again, then reattached as a SingleGameDialogListener with
          // code 4.
          sizeSpinner.setOnSetSelectionListener(null);
          activity.updateBoardSizes(activity.selectedBoardSizePosition);
          // The adapter is cleared and refilled from the boardSizes list that updateBoardSizes
          // just recomputed.
          activity.boardSizeAdapter.clear();
          activity.boardSizeAdapter.addAll(activity.boardSizes);
          sizeSpinner.setSelection(activity.selectedBoardSizePosition);
          sizeSpinner.setOnSetSelectionListener(new SingleGameDialogListener(activity, 4));
        }
        break;
      default:
        activity.selectedGameModePosition = position;
        break;
    }
  }

  @Override
  public final void onNothingSelected(final AdapterView<?> parent) {

  }
}
