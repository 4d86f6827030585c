/*
 * Keeps a card set row's views, looked up by id once, plus the DialogCallback passed in by
 * CardSetListAdapter. Binding then sets the title, icon and markers without repeating the lookups.
 */
package app.memory.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syriren.adventurememo.R;

public final class CardSetHolder extends RecyclerView.ViewHolder {
    public final ImageView icon;
    public final View container;
    public final ImageView checkedIcon;
    public final ImageView lockedIcon;
    public final TextView titleText;
    public final DialogCallback listener;

    /**
     * The viewType CardSetListAdapter stores when built with a DialogCallback; its switches treat
     * 0 as card set rows.
     */
    public static final int DEFAULT_TYPE = 0;

    public CardSetHolder(View view, DialogCallback listener) {
        super(view);
        container = view.findViewById(R.id.card_set_item_container);
        titleText = view.findViewById(R.id.card_set_item_txt);
        icon = view.findViewById(R.id.card_set_icon);
        checkedIcon = view.findViewById(R.id.checked_icon);
        lockedIcon = view.findViewById(R.id.locked_icon);
        this.listener = listener;
    }
}
