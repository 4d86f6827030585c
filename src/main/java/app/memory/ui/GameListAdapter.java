/*
 * Feeds a RecyclerView from one untyped list whose elements must match the viewType fixed at
 * construction. onCreateViewHolder inflates the layout for that viewType and returns its holder;
 * onBindViewHolder casts the holder and the item the same way and copies the item's fields into
 * the views. Score rows share one style per row, bold or normal, so recycled holders never keep an
 * earlier row's style.
 */
package app.memory.ui;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syriren.adventurememo.R;

import java.util.ArrayList;
import java.util.List;

import highscore.HighscoreRow;
import highscore.TableRow;

/**
 * One adapter for three row kinds, fixed by viewType: 0 shows Drawable previews, 1 shows
 * TableRow scores, and any other value shows HighscoreRow scores.
 */
public final class GameListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List items;
    public final int viewType;

    /**
     * Keeps the caller's list itself, so later changes to it appear once the adapter is notified.
     */
    public GameListAdapter(int type, ArrayList items) {
        super();
        viewType = type;
        this.items = items;
    }

    @Override
    public final int getItemCount() {
        // Every view type counts the same list.
        return items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The stored viewType, not the holder's class, decides the casts, so holders and items
        // must come from the matching branch of onCreateViewHolder.
        switch (viewType) {
            case 0: {
                CardPreviewHolder cardPreviewHolder = (CardPreviewHolder) holder;
                Drawable preview = (Drawable) items.get(position);
                cardPreviewHolder.image.setImageDrawable(preview);
                break;
            }

            case 1: {
                HighscoreHolder highscoreHolder = (HighscoreHolder) holder;
                TableRow row = (TableRow) items.get(position);
                TextView mismatches = highscoreHolder.mismatches;
                TextView time = highscoreHolder.time;
                TextView position_text = highscoreHolder.position;
                TextView name = highscoreHolder.name;
                TextView matches = highscoreHolder.matches;

                // The first row is shown in bold; a recycled holder is set back to normal.
                int style = position == 0 ? Typeface.BOLD : Typeface.NORMAL;
                // The same style goes on all five text views, so a row is wholly bold or wholly
                // normal.
                position_text.setTypeface(Typeface.DEFAULT, style);
                name.setTypeface(Typeface.DEFAULT, style);
                matches.setTypeface(Typeface.DEFAULT, style);
                mismatches.setTypeface(Typeface.DEFAULT, style);
                time.setTypeface(Typeface.DEFAULT, style);

                position_text.setText(row.pos);
                name.setText(row.name);
                matches.setText(row.matches);
                mismatches.setText(row.mismatches);
                time.setText(row.time);

                break;
            }

            // Handles every viewType other than 0 and 1 with timed score rows.
            default: {
                TimeHighscoreHolder timeholder = (TimeHighscoreHolder) holder;
                HighscoreRow row = (HighscoreRow) items.get(position);
                TextView date = timeholder.date;
                TextView mismatches = timeholder.mismatches;
                TextView time = timeholder.time;
                TextView attempt = timeholder.attempt;
                TextView lvl = timeholder.level;
                TextView position_text = timeholder.position;

                // Timed scores are bold in the first row and in any row marked as a new record;
                // the others are normal.
                int style = position == 0 || row.newRecord ? Typeface.BOLD : Typeface.NORMAL;
                // For example, the row at position 3 is bold if its newRecord is true and normal
                // otherwise, while position 0 is always bold.
                position_text.setTypeface(Typeface.DEFAULT, style);
                lvl.setTypeface(Typeface.DEFAULT, style);
                attempt.setTypeface(Typeface.DEFAULT, style);
                mismatches.setTypeface(Typeface.DEFAULT, style);
                time.setTypeface(Typeface.DEFAULT, style);
                date.setTypeface(Typeface.DEFAULT, style);

                position_text.setText(row.pos);
                lvl.setText(row.level);
                attempt.setText(row.attempt);
                mismatches.setText(row.mismatches);
                time.setText(row.time);
                // Only timed rows carry a date.
                date.setText(row.date);

            }
        }

    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {

        // Creation also ignores the type argument; each branch must return the holder class that
        // the same branch of onBindViewHolder casts to.
        switch (viewType) {
            case 0: {
                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.card_preview_item, parent, false);
                return new CardPreviewHolder(v);
            }

            case 1: {
                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.multiplayer_game_highscore_item, parent, false);
                return new HighscoreHolder(v);
            }

            default: {
                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.time_game_highscore_item, parent, false);
                return new TimeHighscoreHolder(v);
            }
        }
    }
}
