/*
 * End-of-game result dialog. onCreate copies stats and ratings from the arguments bundle into
 * fields. onCreateView then picks a layout from the game mode and outcome and wires each visible
 * button to a MemoryBoardDialogClickListener with its own code. fillResultViews writes the values
 * the layouts share. The time game (mode 3) has a success layout and a time-up layout, and every
 * other mode uses the single-game layout. The dialog can't be closed by touching outside, its keys
 * go through DialogKeyListener code 5, and the host must implement ResultDialogListener.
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

import util.GameUtils;

public class ResultDialogFragment extends BaseDialogFragment {
  public ResultDialogListener listener;

  /**
   * Each rating is drawn as a row of three stars by GameUtils.setRatingStars.
   */
  public int mTimeRating;
  public int mMatchesMismatchesRating;
  public int mOverallRating;
  public String mBoardSize;
  public int mNumberOfMatches;
  public int mNumberOfMismatches;
  public long mTimeElapsed;
  /**
   * Code mapped from the mode name string in the bundle; 3 selects the time-game layouts.
   */
  public int mGameMode;
  public int mRemainingAttempts;

  /**
   * Time-game level progress, read only when mGameMode is 3, like mRemainingAttempts.
   */
  public int mCurrentLevel;
  public int mMaxLevel;
  /**
   * True selects the time-game success layout, false the time-up layout.
   */
  public boolean mLevelCompleted;

  @Override
  public final Dialog onCreateDialog(Bundle savedInstanceState) {
    final Dialog dialog = super.onCreateDialog(savedInstanceState);
    dialog.setCanceledOnTouchOutside(false);
    dialog.setOnKeyListener(new DialogKeyListener(this, 5));

    return dialog;
  }

  @Override
  public final void onAttach(final Context context) {
    super.onAttach(context);

    if (context instanceof ResultDialogListener) {
      listener = (ResultDialogListener) context;
    } else {
      throw new RuntimeException(context.toString()
          + " must implement OnFragmentInteractionListener");
    }
  }

  @Override
  public final void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    Bundle bundle = getArguments();
    // Without arguments every field keeps its default (0, null, false), so mGameMode is 0 and the
    // single-game layout is shown.
    if (bundle != null) {
      mBoardSize = bundle.getString("com.syriren.adventurememo.BOARD_SIZE");
      mNumberOfMatches = bundle.getInt("com.syriren.adventurememo.NUMBER_MATCHES");
      mNumberOfMismatches = bundle.getInt("com.syriren.adventurememo.NUMBER_MISMATCHES");
      mTimeElapsed = bundle.getLong("com.syriren.adventurememo.TIME_ELAPSED");
      mTimeRating = bundle.getInt("com.syriren.adventurememo.RATING_TIME");
      mMatchesMismatchesRating = bundle.getInt("com.syriren.adventurememo.RATING_MATCHES_MISMATCHES");
      mOverallRating = bundle.getInt("com.syriren.adventurememo.RATING_OVERALL");
      // The bundle holds the mode as a name string, which is converted to the numeric code used in
      // onCreateView.
      mGameMode = helper.GameModeUtils.gameModeCode(bundle.getString("com.syriren.adventurememo.GAME_MODE"));
      mCurrentLevel = bundle.getInt("com.syriren.adventurememo.TIME_MODE_CURRENT_LEVEL");
      mMaxLevel = bundle.getInt("com.syriren.adventurememo.TIME_MODE_MAX_LEVEL");
      mRemainingAttempts = bundle.getInt("com.syriren.adventurememo.TIME_MODE_REMAINING_ATTEMPTS");
      mLevelCompleted = bundle.getBoolean("com.syriren.adventurememo.LEVEL_COMPLETED");
    }
  }

  @Override
  public final View onCreateView(final LayoutInflater inflater, final ViewGroup container,
      final Bundle savedInstanceState) {
    final View view;
    // Game mode 3 is the time game
    if (mGameMode == 3) {
      if (mLevelCompleted) {
        view = inflater.inflate(R.layout.fragment_dialog_time_game_finished_successful, container, false);
        final Button exitButton = view.findViewById(R.id.exit_button);
        final Button nextLevelButton = view.findViewById(R.id.next_level_button);
        final Button overallResultButton = view.findViewById(R.id.overall_result_button);

        // Next level is offered only while levels remain: at level 2 of 5 exit and next level show
        // with codes 1 and 0, and at level 5 of 5 only the overall result button shows, with code
        // 2.
        if (mCurrentLevel < mMaxLevel) {
          exitButton.setVisibility(View.VISIBLE);
          nextLevelButton.setVisibility(View.VISIBLE);
          overallResultButton.setVisibility(View.GONE);
          nextLevelButton.setOnClickListener(new MemoryBoardDialogClickListener(this, 0));
          exitButton.setOnClickListener(new MemoryBoardDialogClickListener(this, 1));
        } else {
          exitButton.setVisibility(View.GONE);
          nextLevelButton.setVisibility(View.GONE);
          overallResultButton.setVisibility(View.VISIBLE);
          overallResultButton.setOnClickListener(new MemoryBoardDialogClickListener(this, 2));
        }

        // Success fills the overall rating stars too.
        fillResultViews(view, true);
      } else {
        view = inflater.inflate(R.layout.fragment_dialog_time_game_finished_time_up, container, false);
        final Button exitButton = view.findViewById(R.id.exit_button);
        final Button retryButton = view.findViewById(R.id.retry_button);
        final Button overallResultButton = view.findViewById(R.id.overall_result_button);

        // With attempts left the player can retry with code 5 or exit with code 6; at zero only
        // the overall result button is visible.
        if (mRemainingAttempts > 0) {
          exitButton.setVisibility(View.VISIBLE);
          retryButton.setVisibility(View.VISIBLE);
          overallResultButton.setVisibility(View.GONE);
          retryButton.setOnClickListener(new MemoryBoardDialogClickListener(this, 5));
          exitButton.setOnClickListener(new MemoryBoardDialogClickListener(this, 6));
        } else {
          exitButton.setVisibility(View.GONE);
          retryButton.setVisibility(View.GONE);
          overallResultButton.setVisibility(View.VISIBLE);
          final MemoryBoardDialogClickListener clickListener;
          // Past level 1 the button keeps the overall result label and uses code 7; on level 1 it
          // is relabelled as exit and uses code 8.
          if (mCurrentLevel > 1) {
            overallResultButton.setText(R.string.overall_result);
            clickListener = new MemoryBoardDialogClickListener(this, 7);
          } else {
            overallResultButton.setText(R.string.exit_button);
            clickListener = new MemoryBoardDialogClickListener(this, 8);
          }
          overallResultButton.setOnClickListener(clickListener);
        }
        // Time-up skips the overall stars and shows the remaining attempts count instead.
        fillResultViews(view, false);
        ((TextView) view.findViewById(R.id.time_mode_remaining_attempts_value)).setText(String.valueOf(mRemainingAttempts));
      }

      final TextView dialogSubtitle = view.findViewById(R.id.dialog_subtitle);
      dialogSubtitle.setVisibility(View.VISIBLE);
      // Subtitle is formatted from the current and max level, for example 2 and 5.
      dialogSubtitle.setText(getString(R.string.time_mode_level_info, mCurrentLevel, mMaxLevel));
    } else {
      view = inflater.inflate(R.layout.fragment_dialog_single_game_finished, container, false);
      ((TextView) view.findViewById(R.id.dialog_subtitle)).setVisibility(View.GONE);

      fillResultViews(view, true);

      final Button exitButton = view.findViewById(R.id.exit_button);
      exitButton.setOnClickListener(new MemoryBoardDialogClickListener(this, 3));

      final Button mRepeatButton = view.findViewById(R.id.repeat_button);
      mRepeatButton.setOnClickListener(new MemoryBoardDialogClickListener(this, 4));
    }
    return view;
  }

  /**
   * Writes the board size, the matches-to-mismatches text, the elapsed time formatted by
   * GameUtils.formatMillis, and the time and mismatch star rows. The overall star row is looked up
   * and set only when fillOverallRating is true.
   */
  public final void fillResultViews(final View view, final boolean fillOverallRating) {
    ((TextView) view.findViewById(R.id.number_of_cards_value)).setText(mBoardSize);

    final String matchesMismatchesValue = getString(
        R.string.dialog_fragment_two_value_ratio, mNumberOfMatches, mNumberOfMismatches);
    ((TextView) view.findViewById(R.id.matches_mismatches_value)).setText(matchesMismatchesValue);

    ((TextView) view.findViewById(R.id.time_value)).setText(GameUtils.formatMillis(mTimeElapsed));

    final ImageView timeStar1 = view.findViewById(R.id.time_star_1);
    final ImageView timeStar2 = view.findViewById(R.id.time_star_2);
    final ImageView timeStar3 = view.findViewById(R.id.time_star_3);
    GameUtils.setRatingStars(mTimeRating, timeStar1, timeStar2, timeStar3);

    final ImageView mistakeStar1 = view.findViewById(R.id.mismatches_star_1);
    final ImageView mistakeStar2 = view.findViewById(R.id.mismatches_star_2);
    final ImageView mistakeStar3 = view.findViewById(R.id.mismatches_star_3);
    GameUtils.setRatingStars(mMatchesMismatchesRating, mistakeStar1, mistakeStar2, mistakeStar3);

    if (fillOverallRating) {
      final ImageView overallStar1 = view.findViewById(R.id.overall_result_star_1);
      final ImageView overallStar2 = view.findViewById(R.id.overall_result_star_2);
      final ImageView overallStar3 = view.findViewById(R.id.overall_result_star_3);
      GameUtils.setRatingStars(mOverallRating, overallStar1, overallStar2, overallStar3);
    }
  }

  @Override
  public final void onDetach() {
    super.onDetach();
    // Cleared so the fragment keeps no reference to its host after detaching.
    listener = null;
  }
}
