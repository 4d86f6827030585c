/*
 * Shows one of two row kinds, fixed per adapter by the constructor used: card set entries with a
 * DialogCallback, or saved game slots with an ActivityRef. The type argument of onCreateViewHolder
 * is ignored; the stored viewType alone picks layout, holder and binding, so every element of
 * items must be of the matching class. Card set rows send clicks to DialogClickListener with code
 * 3, and saved game rows get a SavedGameClickListener that changes this adapter's items.
 */
package app.memory.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.syriren.adventurememo.R;

import java.util.ArrayList;
import java.util.List;

import app.adventure.ui.DialogClickListener;
import app.memory.game.CardSetEntry;
import dialog.ActivityRef;
import save.AdventureSaveSlot;

public final class CardSetListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Typed as Object because it holds either a DialogCallback or an ActivityRef;
     * onCreateViewHolder casts it according to viewType.
     */
    public final Object listener;
    public final int viewType;
    /**
     * Raw list filled by callers; elements are cast to CardSetEntry or AdventureSaveSlot at bind
     * time, so a mismatched element fails with a ClassCastException.
     */
    public List items = new ArrayList();

    public CardSetListAdapter(DialogCallback listener){
        super();
        viewType = CardSetHolder.DEFAULT_TYPE;
        this.listener = listener;
    }

    public CardSetListAdapter(ActivityRef listener){
        //for saved games
        super();
        // Any value other than 0 selects the saved game branches of both switches.
        viewType = 1;
        // The ActivityRef is kept in the listener field. onCreateViewHolder casts it back for
        // saved-game rows.
        this.listener = listener;
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (viewType) {
            case 0: {
                CardSetHolder cardSetHolder = (CardSetHolder) holder;
                CardSetEntry entry = (CardSetEntry) items.get(position);

                String title = entry.title;
                cardSetHolder.titleText.setText(title);
                cardSetHolder.icon.setImageDrawable(entry.icon);
                // The lock marker is hidden on every card set row.
                cardSetHolder.lockedIcon.setVisibility(View.GONE);

                // Both visibility and activated state are set in each branch, because a recycled
                // holder may still show the state of an earlier row.
                if (entry.selected) {
                    cardSetHolder.checkedIcon.setVisibility(View.VISIBLE);
                    cardSetHolder.container.setActivated(true);

                } else {
                    //not selected
                    cardSetHolder.checkedIcon.setVisibility(View.INVISIBLE);
                    cardSetHolder.container.setActivated(false);
                }

                View.OnClickListener listener = new DialogClickListener(cardSetHolder, 3, entry);
                cardSetHolder.container.setOnClickListener(listener);
                break;
            }

            default: {
                SavedGameHolder savedGameHolder = (SavedGameHolder) holder;
                AdventureSaveSlot entry = (AdventureSaveSlot) items.get(position);

                String title = entry.title;
                savedGameHolder.titleText.setText(title);
                savedGameHolder.descriptionText.setText(entry.description);

                if (entry.selected) {
                    savedGameHolder.checkedIcon.setVisibility(View.VISIBLE);
                    savedGameHolder.container.setActivated(true);

                } else {
                    //not selected
                    savedGameHolder.checkedIcon.setVisibility(View.INVISIBLE);
                    savedGameHolder.container.setActivated(false);
                }

                // A new listener carrying this bind's position replaces the old one on each bind.
                View.OnClickListener listener = new SavedGameClickListener(savedGameHolder, entry, position);
                savedGameHolder.container.setOnClickListener(listener);
                break;
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        switch (viewType) {
            case 0: {
                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.card_set_item, parent, false);

                return new CardSetHolder(v, (DialogCallback) listener);
            }
            default: {
                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.saved_game_item, parent, false);

                // The holder gets this adapter so its click listener can scan the items list and
                // notify changed rows.
                return new SavedGameHolder(this, v, (ActivityRef) listener);
            }
        }
    }
}
