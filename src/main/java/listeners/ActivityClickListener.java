package listeners;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.syriren.adventurememo.AdventureGameDialogActivity;
import com.syriren.adventurememo.R;

import java.util.ArrayList;

import app.adventure.ui.GameActivity;
import app.adventure.ui.RatingDialog;

import util.GameUtils;

/**
 * Buttons that close a dialog or screen. Modes: 3, 4, 5, 7, 8 close buttons of the hint dialogs
 * and NotEnoughStarsDialog; 6 positive button of ConfirmDialogFragment (deletes the selected
 * saved game); 9 positive button of RatingDialog (opens the store page); 11 done button of
 * TimeGameOverallResultActivity.
 */
public final class ActivityClickListener implements View.OnClickListener {

    public final int mode;
    public final Object owner;

    public ActivityClickListener(int mode, Object owner) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        switch (mode) {
            case 6: {
                final DialogFragment dialog = (DialogFragment) owner;
                final AdventureGameDialogActivity activity = (AdventureGameDialogActivity) dialog.requireActivity();
                activity.playButtonClick();
                deleteSelectedSavedGame(activity);
                dialog.dismiss();
                return;
            }
            case 9: {
                final RatingDialog dialog = (RatingDialog) owner;
                final Context context = dialog.requireContext();
                dialog.listener.onRateButtonClick();
                // No further rating prompts once the store page was opened.
                GameUtils.onStoreOpened(context);
                dialog.dismiss();
                return;
            }
            case 11: {
                final GameActivity activity = (GameActivity) owner;
                activity.playButtonClick();
                activity.finish();
                return;
            }
            default: {
                final DialogFragment dialog = (DialogFragment) owner;
                ((GameActivity) dialog.requireActivity()).playButtonClick();
                dialog.dismiss();
            }
        }
    }

    /**
     * Removes every stored value of the selected saved game (all its keys start with the slot's
     * key prefix), forgets it as the current slot and shows the list and buttons anew.
     */
    private static void deleteSelectedSavedGame(AdventureGameDialogActivity activity) {
        final int slot = activity.findSelectedSavedGame().slot;
        final SharedPreferences preferences =
                activity.getSharedPreferences("adventure_game_preferences_file", Context.MODE_PRIVATE);
        final String prefix = GameUtils.slotKeyPrefix(slot);
        final SharedPreferences.Editor editor = preferences.edit();
        for (String key : new ArrayList<>(preferences.getAll().keySet())) {
            if (key.startsWith(prefix)) {
                editor.remove(key);
            }
        }
        if (preferences.getInt("adventure_game_current_saved_game_slot", -1) == slot) {
            editor.remove("adventure_game_current_saved_game_slot");
        }
        editor.apply();

        activity.loadSavedGames();
        activity.adapter.items = activity.savedGames;
        activity.adapter.notifyDataSetChanged();
        activity.setNewGameEnabled(activity.savedGames.size() < 5);
        activity.findViewById(R.id.delete_button).setEnabled(!activity.savedGames.isEmpty());
    }
}
