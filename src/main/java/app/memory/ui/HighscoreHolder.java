/*
 * Caches the five score text views of a multiplayer highscore row, found by id once, for
 * GameListAdapter's type-1 binding, which sets their text and a bold or normal style.
 */
package app.memory.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syriren.adventurememo.R;

public final class HighscoreHolder extends RecyclerView.ViewHolder {
    public final TextView name;
    public final TextView matches;
    public final TextView time;
    public final TextView position;
    public final TextView mismatches;

    public HighscoreHolder(View view) {
        super(view);
        position = view.findViewById(R.id.highscore_position);
        name = view.findViewById(R.id.highscore_name);
        matches = view.findViewById(R.id.highscore_matches);
        mismatches = view.findViewById(R.id.highscore_mismatches);
        time = view.findViewById(R.id.highscore_time);
    }
}
