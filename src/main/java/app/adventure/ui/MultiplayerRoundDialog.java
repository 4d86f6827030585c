/*
 * Shows the multiplayer round dialog from its fragment arguments: a start screen before the first
 * round, or a summary of the last round with totals over all rounds. onAttach takes the host as
 * the listener, which the button and key handlers cast to MemoryBoardActivity to continue, leave
 * or end the game. onCreate copies the arguments into fields, onCreateView reads them to choose
 * the layout and the visible buttons, and each button gets a DialogButtonListener whose action
 * code picks the step taken.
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

import com.syriren.adventurememo.R;

import util.GameUtils;

public class MultiplayerRoundDialog extends BaseDialogFragment {
    /**
     * False selects the first-round layout, which shows only the round, the player and a start
     * button.
     */
    public boolean firstRoundStarted;
    public String currentPlayerName, nextPlayerName;

    /**
     * Values for the summary layout; the two times are passed to GameUtils.formatTime and the
     * counts shown as plain numbers.
     */
    public int currentRound, currentRoundMatches, currentRoundMismatches, currentRoundTime,
                allRoundsMatches, allRoundsMismatches, allRoundsTime;

    /**
     * When true, only the overall result button shows, and back records the round and opens the
     * results instead of leaving the game.
     */
    public boolean gameFinished;

    /**
     * Set in onAttach and cleared in onDetach(); null outside that span.
     */
    public MultiplayerDialogListener listener;

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(false);
        // Action 8 makes back record the results of a finished game or finish the activity
        // otherwise.
        dialog.setOnKeyListener(new DialogKeyListener(this, 8));
        return dialog;
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);

        // Attaching to a context that does not implement MultiplayerDialogListener fails at once,
        // so the dialog never runs without a listener; the handlers also cast that listener to
        // MemoryBoardActivity.
        if (!(context instanceof MultiplayerDialogListener)) {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
        this.listener = (MultiplayerDialogListener) context;
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        this.listener = null;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With no arguments, every field keeps its default of false, null or 0, which selects
        // the first round layout.
        if (getArguments() != null) {
            // The keys must match those used when the arguments are built; a missing key gives
            // false, null or 0.
            this.firstRoundStarted = getArguments().getBoolean("com.syriren.adventurememo.FIRST_ROUND_STARTED");
            this.currentPlayerName = getArguments().getString("com.syriren.adventurememo.PLAYER_NAME_CURRENT_ROUND");
            this.nextPlayerName = getArguments().getString("com.syriren.adventurememo.PLAYER_NAME_NEXT_ROUND");
            this.currentRound = getArguments().getInt("com.syriren.adventurememo.CURRENT_ROUND");
            this.currentRoundMatches = getArguments().getInt("com.syriren.adventurememo.CURRENT_ROUND_NUMBER_OF_MATCHES");
            this.currentRoundMismatches = getArguments().getInt("com.syriren.adventurememo.CURRENT_ROUND_NUMBER_OF_MISMATCHES");
            this.currentRoundTime = getArguments().getInt("com.syriren.adventurememo.ARG_CURRENT_ROUND_TIME");
            this.allRoundsMatches = getArguments().getInt("com.syriren.adventurememo.ALL_ROUNDS_NUMBER_OF_MATCHES");
            this.allRoundsMismatches = getArguments().getInt("com.syriren.adventurememo.ALL_ROUNDS_NUMBER_OF_MISMATCHES");
            this.allRoundsTime = getArguments().getInt("com.syriren.adventurememo.ALL_ROUNDS_TIME");
            this.gameFinished = getArguments().getBoolean("com.syriren.adventurememo.GAME_FINISHED");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view;
        Button startButton, exitButton, overallResultButton;

        // Before the first round the start button gets code 3, which DialogButtonListener handles
        // in its default branch by recording the round start and starting the timer.
        if (!this.firstRoundStarted) {
            view = inflater.inflate(R.layout.fragment_dialog_multiplayer_game_first_round, container, false);

            ((TextView) view.findViewById(R.id.dialog_title)).setText(getString(R.string.multiplayer_dialog_round, this.currentRound));
            ((TextView) view.findViewById(R.id.player_txt)).setText(this.currentPlayerName);

            startButton = view.findViewById(R.id.start_button);
            startButton.setOnClickListener(new DialogButtonListener(this, 3));
        }
        else {
            // After a round, the title names the player and the subtitle the round, above that
            // round's values and the totals of all rounds.
            view = inflater.inflate(R.layout.fragment_dialog_multiplayer_game, container, false);

            ((TextView) view.findViewById(R.id.dialog_title)).setText(getString(R.string.multiplayer_dialog_title, this.currentPlayerName));
            ((TextView) view.findViewById(R.id.dialog_subtitle)).setText(getString(R.string.multiplayer_dialog_round, this.currentRound));

            ((TextView) view.findViewById(R.id.time_value)).setText(GameUtils.formatTime(this.currentRoundTime));
            ((TextView) view.findViewById(R.id.matches_value)).setText(String.valueOf(this.currentRoundMatches));
            ((TextView) view.findViewById(R.id.mismatches_value)).setText(String.valueOf(this.currentRoundMismatches));

            ((TextView) view.findViewById(R.id.time_all_rounds_value)).setText(GameUtils.formatTime(this.allRoundsTime));
            ((TextView) view.findViewById(R.id.matches_all_rounds_value)).setText(String.valueOf(this.allRoundsMatches));
            ((TextView) view.findViewById(R.id.mismatches_all_rounds_value)).setText(String.valueOf(this.allRoundsMismatches));

            final TextView nextPlayerTxt = view.findViewById(R.id.next_player_txt);

            // Once the game is finished there is no next player to name.
            if (this.gameFinished)
                nextPlayerTxt.setVisibility(View.GONE);
            else {
                nextPlayerTxt.setVisibility(View.VISIBLE);
                nextPlayerTxt.setText(getString(R.string.multiplayer_dialog_next_player_txt, this.nextPlayerName));
            }

            startButton = view.findViewById(R.id.start_button);
            exitButton = view.findViewById(R.id.exit_button);
            overallResultButton = view.findViewById(R.id.overall_result_button);

            // A finished game shows only the overall result button with code 0; otherwise start
            // with code 1 and exit with code 2.
            if (this.gameFinished) {
                startButton.setVisibility(View.GONE);
                exitButton.setVisibility(View.GONE);
                overallResultButton.setVisibility(View.VISIBLE);
                overallResultButton.setOnClickListener(new DialogButtonListener(this, 0));
            }
            else {
                startButton.setVisibility(View.VISIBLE);
                exitButton.setVisibility(View.VISIBLE);
                overallResultButton.setVisibility(View.GONE);
                startButton.setOnClickListener(new DialogButtonListener(this, 1));
                exitButton.setOnClickListener(new DialogButtonListener(this, 2));
            }
        }
        return view;
    }
}
