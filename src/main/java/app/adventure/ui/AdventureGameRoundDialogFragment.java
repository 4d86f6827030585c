/*
 * Builds a dialog, not cancelled by outside touches, that lists the rounds of one adventure card
 * at one difficulty. onAttach stores the host as listener. onCreate reads the card name and
 * difficulty string from the arguments. onCreateView then picks a single-round or a multi-round
 * layout, fills each round slot with its game mode label and card count, and hides the unused
 * slots. The start and exit buttons each get a StageClickListener bound to this fragment, with
 * modes 0 and 1. onCreateView relies on card having been set in onCreate, so the fragment must be
 * given its arguments before its view is built.
 */
package app.adventure.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.syriren.adventurememo.R;

import adventure.AdventureCard;
import adventure.AdventureRound;

/**
 * Shows the rounds of card at the stored difficulty. The host context must implement
 * StageListener.
 */
public class AdventureGameRoundDialogFragment extends BaseDialogFragment {

    /**
     * Only three round slots exist, so more than three rounds would index past this array in onCreateView.
     */
    public static final int[] ROUND_VIEW_IDS =
            {R.id.include_round_1, R.id.include_round_2, R.id.include_round_3};

    /**
     * Set only in onCreate and only when arguments exist; without them it stays null.
     */
    public AdventureCard card;
    /**
     * Numeric difficulty code converted from the stored difficulty string; the same value picks
     * the round list every time card.getRounds is called.
     */
    public int difficulty;
    /**
     * Non-null only between onAttach and onDetach; a host of another type throws before this is
     * set.
     */
    public StageListener listener;

    @NonNull
    @Override
    public final Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // With this off, only the dialog's own buttons (or other dismiss paths) close the round
        // overview.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public final void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The check runs on every attach, so a host that lacks StageListener fails as soon as the
        // fragment is added.
        if (context instanceof StageListener) {
            listener = (StageListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The card is looked up by the name stored under the card key, so that string must
            // name an existing AdventureCard.
            card = AdventureCard.valueOf(getArguments()
                    .getString("com.syriren.adventurememo.ADVENTURE_GAME_CARD"));
            // The difficulty travels as a string and is turned into a code here, so the code is
            // only as valid as that string.
            difficulty = helper.GameModeUtils.difficultyCode(getArguments().getString("com.syriren.adventurememo.DIFFICULTY"));
        }
    }

    @Override
    @NonNull
    public final View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        // The round count picks the layout: exactly one round uses the single-round layout, and
        // any other count uses the multi-round slots.
        if (card.getRounds(difficulty).size() == 1) {
            view = inflater.inflate(R.layout.fragment_dialog_adventure_game_round_initial_start_single_round,
                    container, false);
            bindRoundInfo(view, card.getRounds(difficulty).get(0));
        } else {
            view = inflater.inflate(R.layout.fragment_dialog_adventure_game_round_initial_start_multiple_rounds,
                    container, false);
            // Fills one slot per round, with a 1-based position for its title. For example, two
            // rounds fill slots 1 and 2 as "round 1" and "round 2".
            for (int i = 0;i < card.getRounds(difficulty).size();i++) {
                View roundView = view.findViewById(ROUND_VIEW_IDS[i]);
                AdventureRound round = card.getRounds(difficulty).get(i);
                bindRoundInfoMulti(roundView, round, i+1);
            }
            // Starts where the fill loop stopped, so with two rounds only slot 3 is hidden, and
            // with three rounds nothing is hidden.
            for (int i = card.getRounds(difficulty).size();i < ROUND_VIEW_IDS.length;i++) {
                view.findViewById(ROUND_VIEW_IDS[i]).setVisibility(View.GONE);
            }
        }

        Button startButton = view.findViewById(R.id.start_button);
        // Both buttons exist in both layouts, since they are looked up after the layout choice on
        // the same view.
        startButton.setOnClickListener(new StageClickListener(this, 0));

        Button exitButton = view.findViewById(R.id.exit_button);
        exitButton.setOnClickListener(new StageClickListener(this, 1));

        return view;
    }

    /**
     * Drops the host reference set in onAttach.
     */
    @Override
    public final void onDetach() {
        super.onDetach();
        listener = null;
    }

    /**
     * Static so it can bind the single-round layout. It shows the label of the game mode and
     * the board's card count.
     */
    public static void bindRoundInfo(View view, AdventureRound round) {
        // Reads game mode and card count from the round itself, not from the fragment's card or
        // difficulty.
        TextView gameModeValue = view.findViewById(R.id.game_mode_value);
        gameModeValue.setText(helper.GameModeUtils.gameModeLabel(round.gameMode));
        TextView numberOfCardsValue = view.findViewById(R.id.number_of_cards_value);
        numberOfCardsValue.setText(Integer.toString(round.cardBoard.cardCount));
    }

    /**
     * Binds one multi-round slot: it makes the slot visible, titles it with the 1-based position,
     * then fills the same two fields as bindRoundInfo.
     */
    private void bindRoundInfoMulti(View view, AdventureRound round, int position) {
        // Set explicitly, so the slot shows whatever its layout default is.
        view.setVisibility(View.VISIBLE);

        TextView roundTxt = view.findViewById(R.id.round_txt);
        // Needs the fragment to be attached, because getString resolves through the host context.
        roundTxt.setText(getString(R.string.adventure_game_dialog_round, position));

        TextView gameModeValue = view.findViewById(R.id.game_mode_value);
        gameModeValue.setText(helper.GameModeUtils.gameModeLabel(round.gameMode));
        TextView numberOfCardsValue = view.findViewById(R.id.number_of_cards_value);
        numberOfCardsValue.setText(Integer.toString(round.cardBoard.cardCount));
    }
}
