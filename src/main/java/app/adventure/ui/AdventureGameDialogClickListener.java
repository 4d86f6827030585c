/*
 * Drives the two buttons of the saved-game dialog, picked by index. Index 0 creates a new saved
 * game in the lowest free slot, then refreshes the list, the button states and the adapter. Any
 * other index asks for confirmation before the selected saved game is deleted. Both paths play the
 * click sound first. The listener reads and writes the activity's savedGames list and adapter, so
 * loadSavedGames must run before the counts and the adapter items are taken from that list.
 */
package app.adventure.ui;

import android.os.Bundle;
import android.view.View;

import com.syriren.adventurememo.AdventureGameDialogActivity;
import com.syriren.adventurememo.R;

import save.AdventureSaveSlot;
import app.memory.ui.CardSetListAdapter;
import util.GameUtils;

public final class AdventureGameDialogClickListener implements View.OnClickListener {
  public final int index;
  public final AdventureGameDialogActivity activity;

  public AdventureGameDialogClickListener(final AdventureGameDialogActivity activity, final int index) {
    this.index = index;
    this.activity = activity;
  }

  @Override
  public final void onClick(final View v) {
    switch (index) {
      case 0:
        activity.playButtonClick();
        // First of the five slots that no saved game uses, -1 if all are taken
        int unusedSlot = -1;
        // Slots 0 to 4 are checked in order against every saved game's slot, so with games in
        // slots 0 and 2, slot 1 is chosen.
        for (int i =0; i < 5; i++) {
          boolean alreadyUsed = false;
          for (AdventureSaveSlot savedGame : activity.savedGames) {
            if (i == savedGame.slot) {
              alreadyUsed = true;
              break;
            }
          }
          if (!alreadyUsed) {
            unusedSlot = i;
            break;
          }
        }
        // When all five slots are taken, unusedSlot is still -1 at this point and is passed as is.
        GameUtils.createSavedGame(activity, unusedSlot);
        activity.loadSavedGames();
        // New game stays enabled only while fewer than five saved games exist, the same limit the
        // slot scan uses.
        final boolean hasSlotsLeft = activity.savedGames.size() < 5;
        activity.setNewGameEnabled(hasSlotsLeft);
        final boolean hasSavedGames = !activity.savedGames.isEmpty();
        activity.findViewById(R.id.delete_button).setEnabled(hasSavedGames);
        final CardSetListAdapter adapter = activity.adapter;
        // The adapter is pointed at the list that loadSavedGames just rebuilt before it is told to
        // redraw.
        adapter.items = activity.savedGames;
        // Tells the adapter's observers that its data changed
        adapter.notifyDataSetChanged();
        break;
      default:
        activity.playButtonClick();
        final AdventureSaveSlot selectedSlot = activity.findSelectedSavedGame();
        if (selectedSlot == null) break; // no row selected (no current slot yet): nothing to delete

        final String dialogHeader = activity.getString(R.string.adventure_game_delete_saved_game_dialog_header);
        // The selected game's title fills the format argument of the delete message.
        final String dialogMessage = activity.getString(R.string.adventure_game_delete_saved_game_dialog_message, selectedSlot.title);
        final ConfirmDialogFragment dialogFragment = new ConfirmDialogFragment();
        final Bundle bundle = new Bundle();
        bundle.putString("com.syriren.adventurememo.DIALOG_HEADER", dialogHeader);
        bundle.putString("com.syriren.adventurememo.DIALOG_MESSAGE", dialogMessage);
        dialogFragment.setArguments(bundle);
        // Nothing is deleted here; only the confirmation dialog is shown, with header and message
        // passed under these bundle keys.
        dialogFragment.show(activity.getSupportFragmentManager(), "ConfirmDialog");
        break;
    }
  }
}
