/*
 * Caches the six text views of a timed highscore row for GameListAdapter's default binding, which
 * fills position, level, attempt, mismatches, time and date. That binding bolds the first row and
 * any new record. Position, mismatches and time use the same ids as HighscoreHolder, looked up in
 * a different layout.
 */
package app.memory.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syriren.adventurememo.R;

public final class TimeHighscoreHolder extends RecyclerView.ViewHolder {
    public final TextView level;
    public final TextView attempt;
    public final TextView time;
    public final TextView position;
    public final TextView date;
    public final TextView mismatches;

    public TimeHighscoreHolder(View view) {
        super(view);
        position = view.findViewById(R.id.highscore_position);
        level = view.findViewById(R.id.highscore_lvl);
        attempt = view.findViewById(R.id.highscore_attempt);
        mismatches = view.findViewById(R.id.highscore_mismatches);
        time = view.findViewById(R.id.highscore_time);
        date = view.findViewById(R.id.highscore_date);
    }
}
