/*
 * Holds a saved game row's views plus the owning CardSetListAdapter and ActivityRef.
 * SavedGameClickListener uses these two to change the selection, notify the adapter and reach the
 * activity for the click sound and preferences.
 */
package app.memory.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syriren.adventurememo.R;

import dialog.ActivityRef;

public final class SavedGameHolder extends RecyclerView.ViewHolder {

    public final View container;
    public final TextView titleText;
    public final TextView descriptionText;
    public final ImageView checkedIcon;

    /**
     * Lets the click listener scan and refresh every row, not only this one.
     */
    public final CardSetListAdapter adapter;
    public final ActivityRef activity;


    public SavedGameHolder(CardSetListAdapter adapter, View itemView, ActivityRef activity) {
        super(itemView);
        this.adapter = adapter;
        container = itemView.findViewById(R.id.saved_game_item_container);
        checkedIcon = itemView.findViewById(R.id.checked_icon);
        titleText = itemView.findViewById(R.id.item_txt);
        descriptionText = itemView.findViewById(R.id.item_description_txt);
        this.activity = activity;
    }
}
