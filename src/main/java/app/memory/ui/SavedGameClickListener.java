/*
 * Handles a tap on a saved game row. It plays the click sound and, if the slot is not yet
 * selected, clears every selected slot in the adapter, selects this one, refreshes the changed
 * rows and stores the selected slot number in shared preferences. The ActivityRef's activity must
 * be an AdventureGameDialogActivity, or the casts fail.
 */
package app.memory.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.syriren.adventurememo.AdventureGameDialogActivity;

import save.AdventureSaveSlot;

public final class SavedGameClickListener implements View.OnClickListener{

    public final SavedGameHolder holder;
    public final AdventureSaveSlot item;
    public final int position;

    public SavedGameClickListener(SavedGameHolder holder, AdventureSaveSlot item, int pos) {
        this.holder = holder;
        this.item = item;
        position = pos;
    }

    @Override
    public final void onClick(View v) {
        ((AdventureGameDialogActivity) holder.activity.activity).playButtonClick();

        // Clicking an entry that is already selected changes nothing after the click sound above.
        if(!item.selected) {

            //deselect previous selection
            for(int i=0; i < holder.adapter.items.size(); i++){
                // Every selected slot is cleared, not just the first, and each is redrawn by
                // index, so only this item remains selected.
                AdventureSaveSlot slot = (AdventureSaveSlot) holder.adapter.items.get(i);
                if(slot.selected){
                    //de-select previous selection
                    slot.selected = false;
                    holder.adapter.notifyItemChanged(i);
                }
            }

            item.selected = true;
            //reflect change in UI
            holder.adapter.notifyItemChanged(position);

            //change default saved game
            AdventureGameDialogActivity activity = (AdventureGameDialogActivity) holder.activity.activity;
            // The stored slot comes from the activity's findSelectedSavedGame, called only after
            // this item is marked selected.
            int current = activity.findSelectedSavedGame().slot;
            SharedPreferences preferences = activity.getSharedPreferences("adventure_game_preferences_file", Context.MODE_PRIVATE);

            SharedPreferences.Editor editor = preferences.edit();
            // apply() changes the in-memory preferences at once and writes to disk in the
            // background.
            editor.putInt("adventure_game_current_saved_game_slot", current);

            //commit changes
            editor.apply();

        }
    }
}
