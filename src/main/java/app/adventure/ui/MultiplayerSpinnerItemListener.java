/*
 * Stores spinner selections on MultiplayerGameDialogActivity, with the mode picking the field:
 * player number (0), board size (1), equal-cards option (2), or game mode for any other mode. The
 * stored positions are read later when the game is started. Changing the equal-cards option also
 * rebuilds the board-size list, because the boards offered depend on it.
 */
package app.adventure.ui;

import android.view.View;
import android.widget.AdapterView;

import com.syriren.adventurememo.MultiplayerGameDialogActivity;
import com.syriren.adventurememo.MySpinner;
import com.syriren.adventurememo.R;

public final class MultiplayerSpinnerItemListener implements AdapterView.OnItemSelectedListener {

    public final int mode;
    public final MultiplayerGameDialogActivity activity;

    public MultiplayerSpinnerItemListener(MultiplayerGameDialogActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(AdapterView parent, View view, int position, long id) {
        switch (mode) {
            case 0:
                // Only the position is stored; it is resolved against the activity's arrays when
                // the start button is pressed.
                activity.selectedPlayerNumberPosition = position;
                return;
            case 1:
                activity.selectedCardBoardSizePosition = position;
                return;
            case 2:
                // Reselecting the same position does nothing, so the size list is rebuilt only on
                // a real change.
                if (position != activity.selectedEqualCardsPosition) {
                    activity.selectedEqualCardsPosition = position;

                    final MySpinner sizeSpinner = (MySpinner) activity.findViewById(R.id.size_spinner);
                    // The size spinner's selection listener is detached while the list is refilled
                    // and the stored position is restored, then reattached as a mode-4
                    // MultiplayerDialogAction.
                    sizeSpinner.setOnSetSelectionListener(null);
                    activity.refreshCardBoards(activity.selectedCardBoardSizePosition);
                    activity.sizeAdapter.clear();
                    // The adapter is cleared and refilled from cardBoards after refreshCardBoards,
                    // so the spinner shows the rebuilt list.
                    activity.sizeAdapter.addAll(activity.cardBoards);
                    sizeSpinner.setSelection(activity.selectedCardBoardSizePosition);
                    sizeSpinner.setOnSetSelectionListener(new MultiplayerDialogAction(activity, 4));
                }
                return;
            default:
                activity.selectedGameModePosition = position;
        }
    }

    @Override
    public final void onNothingSelected(AdapterView parent) {}

}
