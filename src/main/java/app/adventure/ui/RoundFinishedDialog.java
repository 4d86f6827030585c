/*
 * Shows the result of one adventure round: card count, matches against mismatches, elapsed time,
 * star ratings for time and matches, per-round ratings, the overall rating, and buttons to
 * continue or close. onCreate copies every value from the fragment arguments. onCreateView runs
 * later and relies on card and difficulty having been set there to look up the current round. Star
 * visibility follows card.maxStars throughout, and each button gets a RoundFinishedClickListener
 * whose action depends on whether this was the last round.
 */
package app.adventure.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.syriren.adventurememo.R;

import adventure.AdventureCard;
import adventure.AdventureRound;
import helper.GameModeUtils;
import util.GameUtils;

public class RoundFinishedDialog extends BaseDialogFragment {

    public int matches;
    public int mismatches;
    public long elapsedTime;
    public int timeRating;
    public int matchRating;
    public int overallRating;
    public int round1Rating;
    public int round2Rating;
    public int round3Rating;
    /**
     * The host activity, captured in onAttach and cleared in onDetach; RoundFinishedClickListener
     * casts it to reach the board activity.
     */
    public ActivityDialogBase listener;
    public AdventureCard card;
    public int roundIndex;
    public int difficulty;

    /**
     * The four id arrays are parallel and indexed by round index, so only indices 0 to 2 are
     * valid.
     */
    public static final int[] roundTextIds = new int[] {
            R.id.round_1_txt,
            R.id.round_2_txt,
            R.id.round_3_txt
    };
    public static final int[] roundStar1Ids = new int[] {
            R.id.round_1_star_1,
            R.id.round_2_star_1,
            R.id.round_3_star_1
    };
    public static final int[] roundStar2Ids = new int[] {
            R.id.round_1_star_2,
            R.id.round_2_star_2,
            R.id.round_3_star_2
    };
    public static final int[] roundStar3Ids = new int[] {
            R.id.round_1_star_3,
            R.id.round_2_star_3,
            R.id.round_3_star_3
    };

    /**
     * Hides the text and all three stars of one round row; a roundIndex outside 0 to 2 throws
     * ArrayIndexOutOfBoundsException.
     */
    public static void hideRound(View view, int roundIndex) {
        view.findViewById(roundTextIds[roundIndex]).setVisibility(View.GONE);
        view.findViewById(roundStar1Ids[roundIndex]).setVisibility(View.GONE);
        view.findViewById(roundStar2Ids[roundIndex]).setVisibility(View.GONE);
        view.findViewById(roundStar3Ids[roundIndex]).setVisibility(View.GONE);
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(false);
        // Outside touches do not dismiss the result, so the player leaves it through the buttons
        // or the key listener.
        dialog.setOnKeyListener(new DialogKeyListener(this, 1));
        return dialog;
    }

    /**
     * Shows one round row labelled with the one-based round number, fills its stars from rating,
     * then hides stars beyond card.maxStars. For example, maxStars 2 shows stars 1 and 2 and hides
     * star 3.
     */
    public final void showRound(View view, int roundIndex, int rating) {
        TextView roundText = view.findViewById(roundTextIds[roundIndex]);
        roundText.setVisibility(View.VISIBLE);
        roundText.setText(getString(R.string.adventure_game_dialog_round, roundIndex + 1));
        ImageView star1 = view.findViewById(roundStar1Ids[roundIndex]);
        ImageView star2 = view.findViewById(roundStar2Ids[roundIndex]);
        ImageView star3 = view.findViewById(roundStar3Ids[roundIndex]);

        GameUtils.setRatingStars(rating, star1, star2, star3);

        star1.setVisibility(View.VISIBLE);
        if (card.maxStars >= 2) {
            star2.setVisibility(View.VISIBLE);
        } else {
            star2.setVisibility(View.GONE);
        }
        if (card.maxStars == 3) {
            star3.setVisibility(View.VISIBLE);
        } else {
            star3.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ActivityDialogBase) {
            listener = (ActivityDialogBase) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each value is read under its own key; the card arrives as an enum name and the
        // difficulty as a name that is converted to a code.
        final Bundle f = getArguments();
        if (f != null) {
            matches = f.getInt("com.syriren.adventurememo.NUMBER_MATCHES");
            mismatches = f.getInt("com.syriren.adventurememo.NUMBER_MISMATCHES");
            elapsedTime = f.getLong("com.syriren.adventurememo.TIME_ELAPSED");
            timeRating = f.getInt("com.syriren.adventurememo.RATING_TIME");
            matchRating = f.getInt("com.syriren.adventurememo.RATING_MATCHES_MISMATCHES");
            round1Rating = f.getInt("com.syriren.adventurememo.RATING_ROUND_1");
            round2Rating = f.getInt("com.syriren.adventurememo.RATING_ROUND_2");
            round3Rating = f.getInt("com.syriren.adventurememo.RATING_ROUND_3");
            overallRating = f.getInt("com.syriren.adventurememo.RATING_OVERALL");
            // valueOf needs the exact name of an AdventureCard constant, as written with name()
            // when the stage is started.
            card = AdventureCard.valueOf(f.getString(
                    "com.syriren.adventurememo.ADVENTURE_GAME_CARD"));
            roundIndex = f.getInt("com.syriren.adventurememo.ADVENTURE_GAME_CURRENT_ROUND_INDEX");
            difficulty = GameModeUtils.difficultyCode(f.getString(
                    "com.syriren.adventurememo.DIFFICULTY"));
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // Requires onCreate to have set card, difficulty and roundIndex from the arguments.
        AdventureRound round = card.getRounds(difficulty).get(roundIndex);

        View view = inflater.inflate(R.layout.fragment_dialog_adventure_game_round_finished,
                parent, false);

        // True when this is the final round for the difficulty; with a single-round list, index 0
        // is both first and last.
        boolean lastRound = roundIndex == card.getRounds(difficulty).size() - 1;

        TextView numberOfCards = view.findViewById(R.id.number_of_cards_value);
        numberOfCards.setText(Integer.toString(round.cardBoard.cardCount));

        TextView matchesMismatches = view.findViewById(R.id.matches_mismatches_value);
        matchesMismatches.setText(getString(R.string.dialog_fragment_two_value_ratio, matches, mismatches));

        TextView time = view.findViewById(R.id.time_value);
        time.setText(GameUtils.formatMillis(elapsedTime));

        ImageView timeStar1 = view.findViewById(R.id.time_star_1);
        ImageView timeStar2 = view.findViewById(R.id.time_star_2);
        ImageView timeStar3 = view.findViewById(R.id.time_star_3);

        GameUtils.setRatingStars(timeRating, timeStar1, timeStar2, timeStar3);

        ImageView matchesStar1 = view.findViewById(R.id.mismatches_star_1);
        ImageView matchesStar2 = view.findViewById(R.id.mismatches_star_2);
        ImageView matchesStar3 = view.findViewById(R.id.mismatches_star_3);

        GameUtils.setRatingStars(matchRating, matchesStar1, matchesStar2, matchesStar3);

        // Star 1 stays visible in both rating rows; star 2 is shown only when maxStars is at least
        // 2, and star 3 only when it equals 3.
        if (card.maxStars >= 2) {
            view.findViewById(R.id.time_star_2).setVisibility(View.VISIBLE);
            view.findViewById(R.id.mismatches_star_2).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.time_star_2).setVisibility(View.GONE);
            view.findViewById(R.id.mismatches_star_2).setVisibility(View.GONE);
        }

        if (card.maxStars == 3) {
            view.findViewById(R.id.time_star_3).setVisibility(View.VISIBLE);
            view.findViewById(R.id.mismatches_star_3).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.time_star_3).setVisibility(View.GONE);
            view.findViewById(R.id.mismatches_star_3).setVisibility(View.GONE);
        }

        // Show/hide round ratings
        if (roundIndex == 0 && lastRound) {
            hideRound(view, 0);
            hideRound(view, 1);
            hideRound(view, 2);
        } else {
            if (roundIndex == 0) {
                showRound(view, 0, round1Rating);
                hideRound(view, 1);
                hideRound(view, 2);
            } else if (roundIndex == 1) {
                showRound(view, 0, round1Rating);
                showRound(view, 1, round2Rating);
                hideRound(view, 2);
            } else {
                showRound(view, 0, round1Rating);
                showRound(view, 1, round2Rating);
                showRound(view, 2, round3Rating);
            }
        }

        ImageView overallStar1 = view.findViewById(R.id.overall_result_star_1);
        ImageView overallStar2 = view.findViewById(R.id.overall_result_star_2);
        ImageView overallStar3 = view.findViewById(R.id.overall_result_star_3);

        // After the first round of a multi-round card there is no overall result yet, so its label
        // and stars are hidden. In every other case the overall result is shown, including on a
        // single-round card.
        if (roundIndex == 0 && !lastRound) {
            overallStar1.setVisibility(View.GONE);
            overallStar2.setVisibility(View.GONE);
            overallStar3.setVisibility(View.GONE);
            view.findViewById(R.id.overall_result_label).setVisibility(View.GONE);
        } else {
            overallStar1.setVisibility(View.VISIBLE);
            overallStar2.setVisibility(View.VISIBLE);
            overallStar3.setVisibility(View.VISIBLE);
            // All three stars are made visible before the rating is applied, then those beyond
            // maxStars are hidden again; for example, maxStars 1 hides stars 2 and 3.
            GameUtils.setRatingStars(overallRating, overallStar1, overallStar2, overallStar3);

            if (card.maxStars < 3) {
                overallStar3.setVisibility(View.GONE);
            }

            if (card.maxStars < 2) {
                overallStar2.setVisibility(View.GONE);
            }
        }

        // On the last round, button_1 becomes close with action 2 and button_2 is hidden.
        // Otherwise button_1 moves to the next round with action 0 and button_2 closes with action
        // 1.
        if (lastRound) {
            Button closeButton = view.findViewById(R.id.button_1);
            closeButton.setVisibility(View.VISIBLE);
            closeButton.setText(R.string.close_button);
            closeButton.setOnClickListener(new RoundFinishedClickListener(this, 2));

            Button button2 = view.findViewById(R.id.button_2);
            button2.setVisibility(View.GONE);
        } else {
            Button nextRound = view.findViewById(R.id.button_1);
            nextRound.setVisibility(View.VISIBLE);
            nextRound.setText(R.string.adventure_game_dialog_next_round_button);
            nextRound.setOnClickListener(new RoundFinishedClickListener(this, 0));

            Button closeButton = view.findViewById(R.id.button_2);
            closeButton.setVisibility(View.VISIBLE);
            closeButton.setText(R.string.close_button);
            closeButton.setOnClickListener(new RoundFinishedClickListener(this, 1));
        }

        // The subtitle names the game mode and difficulty. A round prefix is added only for
        // multi-round cards; for example, round index 1 puts the round label with 2 in front.
        String subtitle = getString(GameModeUtils.gameModeLabel(round.gameMode)) + " - " + getString(GameModeUtils.difficultyLabel(difficulty));

        if (card.getRounds(difficulty).size() > 1) {
            subtitle =  getString(R.string.adventure_game_dialog_round, roundIndex + 1)
                    + " - "
                    + subtitle;
        }

        TextView dialogSubtitle = view.findViewById(R.id.dialog_subtitle);
        dialogSubtitle.setText(subtitle);

        return view;
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        listener = null;
    }
}
