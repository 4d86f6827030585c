/*
 * Runs one board of the memory card game as an Android activity, in single-player, time-mode
 * levels, adventure rounds or multiplayer turns, chosen by the game-mode code read from the
 * launching intent. onCreate picks the board, equal-card group size, card sets and time limit from
 * the intent. It then either deals a fresh shuffled board through setupCards or rebuilds the saved
 * one from the bundle written by onSaveInstanceState under the same keys. A HintTimer posts
 * GameClockTick runnables on the main looper between onStart and onStop, and updateTimeDisplay
 * turns elapsedTime into text or a progress bar. Game state lives in public fields that the click
 * listeners and timer classes read and change. Each ending path either relaunches this activity
 * for the next time-mode level, opens a result activity, stores an adventure rating, or hands the
 * turn to the next player.
 */
package com.syriren.adventurememo;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import app.adventure.ui.GameActivity;
import app.adventure.ui.ActivityDialogBase;
import app.adventure.ui.MemoryBoardCardClickListener;
import app.adventure.ui.MenuActionClickListener;
import app.adventure.ui.MultiplayerDialogListener;
import app.adventure.ui.MultiplayerRoundDialog;
import app.adventure.ui.ResultDialogListener;

import app.memory.game.CardBoard;
import app.memory.game.CardSet;
import app.memory.game.CardSetData;
import app.memory.game.CardResource;
import app.memory.game.PlayerCount;

import app.memory.ui.CardFlipper;
import app.memory.ui.CardFrames;
import app.memory.ui.GameClockTick;
import app.memory.ui.HintTimer;

import adventure.AdventureCard;
import adventure.AdventureRound;

import animation.ViewAnimatorListener;

import helper.GameModeUtils;

import actions.HintListener;

import multiplayer.PlayerState;
import multiplayer.PlayerRoundStats;

import timemode.TimeModeLevel;
import timemode.TimeModeSetting;

import util.GameUtils;
import game.SoundManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class MemoryBoardActivity extends GameActivity implements ResultDialogListener, MultiplayerDialogListener,
        ActivityDialogBase, HintListener {

    /**
     * Holds twenty card view ids in board order; a board of N cards uses only the first N entries
     * (subList(0, cardCount)), so no board may hold more than twenty cards.
     */
    public static final List<Integer> CARD_VIEW_IDS = Arrays.asList(
            R.id.card_1, R.id.card_2, R.id.card_3, R.id.card_4, R.id.card_5, R.id.card_6, R.id.card_7,
            R.id.card_8, R.id.card_9, R.id.card_10, R.id.card_11, R.id.card_12, R.id.card_13, R.id.card_14,
            R.id.card_15, R.id.card_16, R.id.card_17, R.id.card_18, R.id.card_19, R.id.card_20
    );

    /**
     * One flipper per card position, built by setupCards in dealing order; a flipper's index here
     * is what lastFlippedIndices, cardIndexMap and the saved per-card arrays refer to.
     */
    public ArrayList<CardFlipper> cardFlippers;

    /**
     * Counts completed groups on the whole board; in multiplayer it is not reset per turn, and
     * per-turn figures are taken as differences from roundStartMatches.
     */
    public int matches;

    /**
     * Counts failed attempts on the board; in board-time-limit modes with penalties on, each one
     * also costs a second through mismatchPenalty.
     */
    public int mismatches;

    public boolean gameFinished;

    /** Set once the last group has shrunk away; the game tick then ends the game. */
    public boolean boardCleared;

    public boolean gamePaused;

    /**
     * Game time in milliseconds; it is shown with formatMillis and divided by 1000 wherever
     * seconds are needed.
     */
    public long elapsedTime;

    /**
     * True when matches has reached cardCount divided by the equal-card group size, e.g. 6 matches
     * on a 12-card board with groups of two.
     */
    public boolean boardComplete;

    /**
     * Indices into cardFlippers of the cards turned up in the current attempt; cleared whenever
     * all unmatched cards are flipped back or revealed by help.
     */
    public ArrayList<Integer> lastFlippedIndices;

    /**
     * Milliseconds of the opening reveal still left; any value of zero or below means the reveal
     * is over, so cards are hidden and the player name shown.
     */
    public long memorizeTimeLeft;

    public int showCardsHelpLeft;

    /**
     * Zero-based index into the time-mode level list; the level label shows it plus one.
     */
    public int currentLevelIndex;

    public int remainingAttempts;

    public PlayerState multiplayerState;

    public int currentRoundIndex;

    public int savedGameSlotIndex;

    /**
     * Set only in adventure modes 6 and 7; finishGame reads it, so finishGame needs one of those
     * modes.
     */
    public AdventureCard adventureCard;

    /**
     * Ratings of earlier adventure rounds, taken as passed in the intent.
     */
    public ArrayList<Integer> roundRatings;

    public int ratingTime;

    public int ratingMatchesMismatches;

    public int ratingOverall;

    public HintTimer hintTimer;

    public AnimatorSet titleAnimator;

    public AnimatorSet penaltyAnimator;


    /**
     * The board chosen for this game; it fixes the layout, card count and the per-difficulty time
     * tables.
     */
    public CardBoard cardBoard;

    // Penalty seconds subtracted from the time limit for mismatches
    public int mismatchPenalty;

    public boolean fastMode;

    /**
     * Read from the intent as the number of equal cards; its count is the size of each matching
     * group, e.g. 2 for pairs.
     */
    public PlayerCount playerCount;

    public List<CardSet> cardSets;

    /**
     * One-based difficulty code: difficulty - 1 indexes the per-difficulty arrays and difficulty
     * == 1 selects the easy tables.
     */
    public int difficulty;

    /**
     * Numeric mode code: 3 is time mode, 6 and 7 are adventure modes, 5 is the multiplayer mode
     * with a per-turn time limit.
     */
    public int gameMode;

    /**
     * Copy of elapsedTime taken each time stopTimer runs.
     */
    public long lastElapsedTime;

    /**
     * Realtime clock value when this activity instance was created or recreated;
     * onSaveInstanceState subtracts it to age the saved reveal time.
     */
    public long startElapsedRealtime;

    /**
     * Not read or written by the code here.
     */
    public long savedTimestamp;

    public boolean memorizeTimeEnabled;

    public boolean showCardsHelpEnabled;

    /** Seconds below which the time rating is full (its minTime); the most is maxTimePerLevel. */
    public int ratingMinTime;

    public TextView matchesText;

    public TextView mismatchesText;

    public TextView timeText;

    public ImageView timeIcon;

    public TextView timeModeLevelText;

    public ProgressBar progressBar;

    public ImageView progressTimeIcon;

    /**
     * 1 when mismatches cost time and 0 otherwise, kept as an int so it can multiply the mismatch
     * count directly.
     */
    public int penaltyEnabled;

    public TimeModeSetting timeModeSetting;

    /**
     * Maps a card view id to its flipper's index in cardFlippers; rebuilt by every setupCards
     * call.
     */
    public HashMap<Integer, Integer> cardIndexMap;

    /**
     * Wall-clock time (System.currentTimeMillis) when the last help reveal began, a different
     * clock from the realtime clock the game timer uses.
     */
    public long showCardsHelpStartTime;

    public boolean showCardsHelpActive;

    public boolean showCardsHelpPending;

    /** Tap lock, set while a tapped card is being evaluated. */
    public boolean busy;

    /** System time of the last accepted card tap. */
    public long lastCardClickTime;
    /**
     * The elapsedTime value when the time warning sound last played, used by playTimeWarning to
     * space the sounds apart.
     */
    public long lastTimeWarningPlayed;

    public TextView playerText;
    public ImageView playerIcon;
    /**
     * Time limit in seconds for the board, or for the rating scale when the mode has no board
     * limit; selectTimeLimit picks it outside time mode.
     */
    public int limit;
    /**
     * Mismatches from earlier time-mode levels, carried between levels in the intent.
     */
    public int overallMismatches;
    /**
     * Milliseconds played in earlier time-mode levels, carried between levels in the intent.
     */
    public long overallElapsedTime;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();

        // An explicit difficulty extra wins; without it the stored default from
        // GameUtils.getDifficulty is used.
        difficulty = intent.hasExtra("com.syriren.adventurememo.DIFFICULTY")
                ? GameModeUtils.difficultyCode(intent.getStringExtra("com.syriren.adventurememo.DIFFICULTY")) :
                GameUtils.getDifficulty(this);

        // Help is offered only when the intent carries a count above zero; a missing extra or a
        // count of 0 hides the help button below.
        if (intent.hasExtra("com.syriren.adventurememo.TOTAL_NUMBER_OF_SHOW_CARDS_HELP")) {

            showCardsHelpLeft = intent.getIntExtra("com.syriren.adventurememo.TOTAL_NUMBER_OF_SHOW_CARDS_HELP", 0);

            showCardsHelpEnabled = showCardsHelpLeft > 0;

        } else {
            showCardsHelpEnabled = false;
        }

        gameMode = GameModeUtils.gameModeCode(intent.getStringExtra("com.syriren.adventurememo.GAME_MODE"));

        // The opening reveal defaults to on when the extra is missing.
        memorizeTimeEnabled = intent.getBooleanExtra("com.syriren.adventurememo.MEMORIZE_TIME", true);

        if (gameMode == 3) {

            // Time mode
            timeModeSetting = TimeModeSetting.valueOf(
                    intent.getStringExtra("com.syriren.adventurememo.TIME_MODE_SETTING"));
            // Level index and remaining attempts come back through the intent that nextTimeLevel
            // rewrites, so a relaunch continues the run; a fresh run starts at level 0 with the
            // setting's attempts for this difficulty.
            currentLevelIndex = intent.getIntExtra("com.syriren.adventurememo.TIME_MODE_CURRENT_LEVEL_INDEX", 0);
            remainingAttempts = intent.getIntExtra("com.syriren.adventurememo.TIME_MODE_REMAINING_ATTEMPTS",
                    timeModeSetting.attempts[difficulty - 1]);

            // Easy difficulty reads from easyLevels and every other difficulty from defaultLevels;
            // the chosen level supplies the board, group size and time limit.
            cardBoard = ((TimeModeLevel) (difficulty == 1 ? timeModeSetting.easyLevels : timeModeSetting.defaultLevels)
                    .get(currentLevelIndex)).cardBoard;
            playerCount = ((TimeModeLevel) (difficulty == 1 ? timeModeSetting.easyLevels : timeModeSetting.defaultLevels)
                    .get(currentLevelIndex)).playerCount;

            // The card set names extra must be present here, since the loop iterates the returned
            // list directly.
            List<String> cardSetNames = intent.getStringArrayListExtra("com.syriren.adventurememo.CARD_SETTINGS");
            cardSets = new ArrayList<>();
            for (String cardSetName : cardSetNames) {
                cardSets.add(CardSet.valueOf(cardSetName));
            }
            limit = ((TimeModeLevel) (difficulty == 1 ? timeModeSetting.easyLevels : timeModeSetting.defaultLevels)
                    .get(currentLevelIndex)).timeLimits[GameModeUtils.ordinal(difficulty)];
            overallElapsedTime = intent.getLongExtra("com.syriren.adventurememo.TIME_MODE_OVERALL_ELAPSED_TIME", 0L);
            overallMismatches = intent.getIntExtra("com.syriren.adventurememo.TIME_MODE_OVERALL_MISMATCHES", 0);
        } else if (gameMode == 6 || gameMode == 7) {

            // Adventure modes
            savedGameSlotIndex = intent.getIntExtra("com.syriren.adventurememo.ADVENTURE_GAME_SAVED_GAME_SLOT_INDEX", 0);
            // Adventure rounds are read from the card's round list for this difficulty; a round
            // fixes the board and group size, and the only card set is the adventure card's own.
            currentRoundIndex = intent.getIntExtra("com.syriren.adventurememo.ADVENTURE_GAME_CURRENT_ROUND_INDEX", 0);

            adventureCard = AdventureCard.valueOf(
                    intent.getStringExtra("com.syriren.adventurememo.ADVENTURE_GAME_CARD"));

            roundRatings = intent.getIntegerArrayListExtra("com.syriren.adventurememo.ADVENTURE_GAME_ROUND_RATINGS");

            AdventureRound currentRound = adventureCard.getRounds(difficulty)
                    .get(currentRoundIndex);

            cardBoard = currentRound.cardBoard;

            playerCount = currentRound.playerCount;
            cardSets = Collections.singletonList(adventureCard.cardSet);

            limit = selectTimeLimit();
        } else {
            // Free settings come straight from the intent; without a group size extra, cards come
            // in pairs (PlayerCount.TWO).
            cardBoard = CardBoard.valueOf(intent.getStringExtra("com.syriren.adventurememo.CARD_BOARD_SIZE"));

            playerCount = intent.hasExtra("com.syriren.adventurememo.NUMBER_OF_EQUAL_CARDS") ?
                    PlayerCount.valueOf(intent.getStringExtra("com.syriren.adventurememo.NUMBER_OF_EQUAL_CARDS"))
                    : PlayerCount.TWO;

            List<String> cardSetNames = intent.getStringArrayListExtra("com.syriren.adventurememo.CARD_SETTINGS");
            cardSets = new ArrayList<>();
            for (String cardSetName : cardSetNames) {
                cardSets.add(CardSet.valueOf(cardSetName));
            }
            limit = selectTimeLimit();
        }

        // Read after every mode branch, because each branch sets cardBoard differently.
        ratingMinTime = cardBoard.minTimePerLevel[GameModeUtils.ordinal(difficulty)];

        if (GameModeUtils.isMultiplayer(gameMode)) {

            ArrayList<String> playerNames = intent.getStringArrayListExtra(
                    "com.syriren.adventurememo.MULTIPLAYER_PLAYER_NAMES");
            // Per-player state is built fresh from the names each time, and a restore later
            // overwrites its counters from the bundle.
            multiplayerState = new PlayerState(playerNames);
            if (gameMode == 5) {
                // Only mode 5 has a per-turn limit, taken from the board's table for this
                // difficulty.
                multiplayerState.roundTimeLimit = cardBoard.turnTimeLimitPerLevel[difficulty - 1];
            }

            fastMode = intent.getBooleanExtra("com.syriren.adventurememo.MULTIPLAYER_FAST_MODE", false);

        } else {
            multiplayerState = null;
        }

        // The layout depends on the board, so it has to be set before any findViewById call below
        // and before setupCards looks up card views.
        setContentView(cardBoard.layoutResId);

        matchesText = findViewById(R.id.matches_txt);
        mismatchesText = findViewById(R.id.mismatches_txt);
        timeText = findViewById(R.id.time_txt);
        timeIcon = findViewById(R.id.time_icon);
        progressTimeIcon = findViewById(R.id.progess_bar_time_icon);
        progressBar = findViewById(R.id.progress_bar_time);
        timeModeLevelText = findViewById(R.id.time_mode_lvl_txt);
        playerText = findViewById(R.id.multiplayer_player_txt);
        playerIcon = findViewById(R.id.multiplayer_player_icon);

        if (savedInstanceState == null) {
            // New game

            gameFinished = false;
            gamePaused = false;
            // New game: every counter starts at zero and no cards count as turned up.
            lastFlippedIndices = new ArrayList<>();
            matches = 0;
            mismatches = 0;
            mismatchPenalty = 0;
            lastElapsedTime = 0;
            elapsedTime = 0;
            ratingMatchesMismatches = 0;
            ratingTime = 0;
            ratingOverall = 0;
            boardComplete = false;
            boardCleared = false;
            showCardsHelpPending = false;

            if (memorizeTimeEnabled) {
                // The reveal time depends on board, difficulty and group size; with the reveal
                // off, memorizeTimeLeft is 0 and setupCards is told to hide the cards at once.
                memorizeTimeLeft = cardBoard.revealTimeMillis(difficulty, 0, playerCount);
            } else {
                memorizeTimeLeft = 0;
            }

            // Null ids, faces and flags make setupCards shuffle positions, deal new faces and mark
            // every card as flippable.
            setupCards(null, null, null,
                    cardBoard.cardCount, memorizeTimeLeft == 0, lastFlippedIndices);

            startElapsedRealtime = SystemClock.elapsedRealtime();

        } else {
            // Reconstructing from saved state

            matches = savedInstanceState.getInt("com.syriren.adventurememo.NUMBER_OF_HITS");
            // Derived rather than saved: with 20 cards in pairs, 10 matches completes the board,
            // and a completed board is also treated as already cleared.
            boardComplete = matches >= cardBoard.cardCount / playerCount.count;
            boardCleared = boardComplete;

            mismatches = savedInstanceState.getInt("com.syriren.adventurememo.NUMBER_OF_MISMATCHES");


            lastElapsedTime = savedInstanceState.getLong("com.syriren.adventurememo.SAVED_TIME");
            // The clock resumes from the saved game time instead of restarting at zero.
            elapsedTime = lastElapsedTime;
            gameFinished = savedInstanceState.getBoolean("com.syriren.adventurememo.GAME_FINISHED");
            gamePaused = savedInstanceState.getBoolean("com.syriren.adventurememo.GAME_PAUSED");
            lastTimeWarningPlayed = savedInstanceState.getLong(
                    "com.syriren.adventurememo.LAST_TIME_SOUND_TIME_WARNING_PLAYED");
            ratingTime = savedInstanceState.getInt("com.syriren.adventurememo.RATING_TIME");
            ratingMatchesMismatches = savedInstanceState.getInt("com.syriren.adventurememo.RATING_MATCHES_MISMATCHES");
            ratingOverall = savedInstanceState.getInt("com.syriren.adventurememo.RATING_OVERALL");
            currentLevelIndex = savedInstanceState.getInt("com.syriren.adventurememo.TIME_MODE_CURRENT_LEVEL_INDEX");
            remainingAttempts = savedInstanceState.getInt("com.syriren.adventurememo.TIME_MODE_REMAINING_ATTEMPTS");
            lastFlippedIndices = savedInstanceState.getIntegerArrayList(
                    "com.syriren.adventurememo.LAST_FLIPPED_CARD_INDICES");
            memorizeTimeLeft = savedInstanceState.getLong("com.syriren.adventurememo.MEMORIZE_TIME_LEFT");
            showCardsHelpLeft = savedInstanceState.getInt("com.syriren.adventurememo.NUMBER_OF_SHOW_CARDS_HELP_LEFT");


            // These three arrays were written by onSaveInstanceState in flipper order, so the same
            // views get the same faces and flippable flags back.
            ArrayList<Integer> cardContainerIds = savedInstanceState
                    .getIntegerArrayList("com.syriren.adventurememo.CARD_CONTAINER_IDS");
            ArrayList<String> cardResourceStrings = savedInstanceState
                    .getStringArrayList("com.syriren.adventurememo.CARD_RESOURCES");
            boolean[] canFlip = savedInstanceState.getBooleanArray("com.syriren.adventurememo.CARDS_VISIBLE");

            // A saved reveal time of zero or below means the reveal ran out before the save, so
            // cards come back hidden.
            boolean mustHide = memorizeTimeLeft <= 0;

            setupCards(cardContainerIds, cardResourceStrings, canFlip,
                    cardBoard.cardCount, mustHide, lastFlippedIndices);


            if (GameModeUtils.isMultiplayer(gameMode)) {
                // The pending flag mirrors the saved request so an interrupted turn change can be
                // picked up again after recreation.
                multiplayerState.nextPlayerRequested = savedInstanceState.getBoolean(
                        "com.syriren.adventurememo.MULTIPLAYER_NEXT_PLAYER_REQUESTED");

                multiplayerState.pendingNextPlayerRequest = multiplayerState.nextPlayerRequested;

                multiplayerState.firstRoundStarted = savedInstanceState.getBoolean(
                        "com.syriren.adventurememo.MULTIPLAYER_FIRST_ROUND_STARTED");
                multiplayerState.nextPlayerRequestInProgress = savedInstanceState.getBoolean(
                        "com.syriren.adventurememo.MULTIPLAYER_NEXT_PLAYER_REQUEST_IN_PROGRESS");
                multiplayerState.currentPlayerIndex = savedInstanceState.getInt(
                        "com.syriren.adventurememo.MULTIPLAYER_CURRENT_PLAYER_INDEX");
                multiplayerState.roundStartTime = savedInstanceState.getInt(
                        "com.syriren.adventurememo.MULTIPLAYER_CURRENT_PLAYER_ROUND_START_GAME_TIME");
                multiplayerState.roundStartMatches = savedInstanceState.getInt(
                        "com.syriren.adventurememo.MULTIPLAYER_CURRENT_PLAYER_ROUND_START_NUMBER_OF_MATCHES");
                multiplayerState.roundStartMismatches = savedInstanceState.getInt(
                        "com.syriren.adventurememo.MULTIPLAYER_CURRENT_PLAYER_ROUND_START_NUMBER_OF_MISMATCHES");
                ArrayList<Integer> matches = savedInstanceState.getIntegerArrayList(
                        "com.syriren.adventurememo.MULTIPLAYER_NUMBER_OF_MATCHES");
                ArrayList<Integer> mismatches = savedInstanceState.getIntegerArrayList(
                        "com.syriren.adventurememo.MULTIPLAYER_NUMBER_OF_MISMATCHES");
                ArrayList<Integer> elapsedTimes = savedInstanceState.getIntegerArrayList(
                        "com.syriren.adventurememo.MULTIPLAYER_ELAPSED_TIMES");


                // The per-player lists are indexed in the same player order used when saving; a
                // list shorter than the player list would fail here.
                for (int i = 0; i < multiplayerState.players.size(); i++) {
                    ((PlayerRoundStats) multiplayerState.players.get(i)).matches = matches.get(i);
                    ((PlayerRoundStats) multiplayerState.players.get(i)).mismatches = mismatches.get(i);
                    ((PlayerRoundStats) multiplayerState.players.get(i)).elapsedTime = elapsedTimes.get(i);
                }


                // During a remaining reveal the name stays unset; it is only shown once the reveal
                // is over.
                if (memorizeTimeLeft <= 0) {
                    playerText.setText(multiplayerState.currentPlayerName());
                }

            }

            // Reset on every creation, so the next save subtracts only the time spent in this
            // instance from the restored reveal time.
            startElapsedRealtime = SystemClock.elapsedRealtime();

        }


        // Penalties apply only with a board time limit, and even then not on easy difficulty or boards
        // of 12 cards or fewer.
        penaltyEnabled = 0;

        if (GameModeUtils.hasBoardTimeLimit(gameMode)) {

            CardBoard board = cardBoard;

            // Any of those conditions gives 0, otherwise 1; e.g. a 16-card board on difficulty 2
            // has penalties, a 12-card board never does.
            penaltyEnabled = (difficulty == 1 || board == CardBoard.CARD_BOARD_6
                    || board == CardBoard.CARD_BOARD_8
                    || board == CardBoard.CARD_BOARD_10
                    || board == CardBoard.CARD_BOARD_12) ? 0 : 1;
            // A recreated game gets back the penalty seconds of its saved mismatches.
            mismatchPenalty = mismatches * penaltyEnabled;

            if (penaltyEnabled != 0) {

                // The penalty icon is set up here and its scale animation, from half size to full
                // over 250 ms, is kept in penaltyAnimator to be started elsewhere.
                ImageView penaltyIconImageView = findViewById(R.id.time_mode_penalty);
                Resources resources = getResources();
                penaltyIconImageView.setImageDrawable(ResourcesCompat
                        .getDrawable(resources, R.drawable.time_mode_penalty_minus_1_icon, null));

                ObjectAnimator scaleX = ObjectAnimator.ofFloat(penaltyIconImageView, "scaleX", 0.5f,
                                1.0f);
                ObjectAnimator scaleY = ObjectAnimator.ofFloat(penaltyIconImageView, "scaleY", 0.5f,
                                1.0f);

                penaltyAnimator = new AnimatorSet();
                penaltyAnimator.playTogether(scaleX, scaleY);
                penaltyAnimator.setDuration(250);

                penaltyAnimator.addListener(new ViewAnimatorListener(MemoryBoardActivity.this,
                        2, penaltyIconImageView));
            }
        }

        if (GameModeUtils.isMultiplayer(gameMode)) {

            // The player-name pulse grows to 1.1 and back to 1.0 in sequence; requestNextPlayer
            // starts it in fast mode when the turn passes.
            ObjectAnimator scaleXUp = ObjectAnimator.ofFloat(playerText, "scaleX", 1.1f);
            ObjectAnimator scaleYUp = ObjectAnimator.ofFloat(playerText, "scaleY", 1.1f);
            ObjectAnimator scaleXDown = ObjectAnimator.ofFloat(playerText, "scaleX", 1.0f);
            ObjectAnimator scaleYDown = ObjectAnimator.ofFloat(playerText, "scaleY", 1.0f);

            AnimatorSet pulseUp = new AnimatorSet();
            AnimatorSet pulseDown = new AnimatorSet();

            pulseUp.playTogether(scaleXUp, scaleYUp);
            pulseDown.playTogether(scaleXDown, scaleYDown);

            titleAnimator = new AnimatorSet();
            titleAnimator.setDuration(300);
            titleAnimator.playSequentially(pulseUp, pulseDown);
            titleAnimator.addListener(new ViewAnimatorListener(MemoryBoardActivity.this,
                    3, playerText));
        }

        bindBackButton();

        findViewById(R.id.app_bar_settings_button_img)
                .setOnClickListener(new MenuActionClickListener(this, 4));

        // The button is looked up again here because onCreate does not keep it in a field;
        // setShowCardsHelpEnabled looks it up the same way.
        ImageButton showCardsHelpButton = findViewById(R.id.memory_board_app_bar_show_cards_help_button);
        if (showCardsHelpEnabled) {
            showCardsHelpButton.setVisibility(View.VISIBLE);
            // Update shown image to match available hints
            showCardsHelpButton.setImageLevel(showCardsHelpLeft);
            // After a restore the saved count can be 0 while the intent still enables help, so the
            // button stays visible but greyed out and gets no click listener.
            if (showCardsHelpLeft > 0) {
                setShowCardsHelpEnabled(true);
                showCardsHelpButton
                        .setOnClickListener(new MemoryBoardCardClickListener(this, 1));
            } else {
                setShowCardsHelpEnabled(false);
            }
        } else {
            showCardsHelpButton.setVisibility(View.INVISIBLE);
        }

        // Modes counting down show a progress bar whose maximum is the limit in seconds; mode 5
        // replaces that maximum with the per-turn limit further down.
        if (GameModeUtils.hasBoardTimeLimit(gameMode) || gameMode == 5) {

            timeText.setVisibility(View.INVISIBLE);
            timeIcon.setVisibility(View.INVISIBLE);
            progressTimeIcon.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setMax(limit);

            // The tint is set to the normal colour here because updateTimeDisplay turns it red
            // near the end.
            progressBar.setProgressTintList(ColorStateList
                    .valueOf(ContextCompat.getColor(this, R.color.colorOnPrimary)));

        } else {

            progressTimeIcon.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
            timeText.setVisibility(View.VISIBLE);
            timeIcon.setVisibility(View.VISIBLE);
        }

        if (gameMode == 3) {
            timeModeLevelText.setVisibility(View.VISIBLE);
            timeModeLevelText.setText(getString(R.string.time_mode_current_lvl, currentLevelIndex + 1));
        } else {
            timeModeLevelText.setVisibility(View.GONE);
        }

        if (GameModeUtils.isMultiplayer(gameMode)) {
            playerText.setVisibility(View.VISIBLE);
            playerIcon.setVisibility(View.VISIBLE);

            if (gameMode == 5) {
                progressBar.setMax(multiplayerState.roundTimeLimit);
            }

            // Same rule as in the restore branch: no player name while the reveal is still
            // running.
            if (memorizeTimeLeft <= 0) {
                playerText.setText(multiplayerState.currentPlayerName());
            }

        } else {
            playerText.setVisibility(View.GONE);
            playerIcon.setVisibility(View.GONE);
        }

        // Both displays are drawn once now so the screen is correct before the first timer tick.
        updateMatchCounts();
        updateTimeDisplay();

        // Only the card views this board uses get listeners; listener code 0 marks a card tap,
        // while the help button uses code 1.
        List<Integer> cardIds = CARD_VIEW_IDS.subList(0, cardBoard.cardCount);

        for (Integer cardId : cardIds) {
            findViewById(cardId).setOnClickListener(new MemoryBoardCardClickListener(this, 0));
        }

        applyLayoutPadding();
    }

    /**
     * Modes with a board limit use the board's countdown time; others use maxTimePerLevel, the
     * upper end of the time rating. Both index by difficulty - 1, e.g. difficulty 2 reads entry 1.
     */
    private int selectTimeLimit() {
        int limit;
        if (!GameModeUtils.hasBoardTimeLimit(gameMode)) {
            limit = cardBoard.maxTimePerLevel[difficulty - 1];
        } else {
            limit = cardBoard.timeLimitPerLevel[difficulty - 1];
        }
        return limit;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        if (cardFlippers != null) {

            for (CardFlipper cardFlipper : cardFlippers) {

                // Each flipper drops its end and pending callbacks, so a flip that completes after
                // teardown has nothing left to call.
                cardFlipper.flipEnd = null;
                cardFlipper.pendingCallback = null;
            }
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {

        // Stopping the timer first freezes elapsedTime, so the values written below do not change
        // while they are being saved.
        stopTimer();

        super.onSaveInstanceState(outState);

        if (cardFlippers != null) {

            for (CardFlipper cardFlipper : cardFlippers) {

                // Flipper callbacks are cleared here too, because a recreated activity builds new
                // flippers and does not use these.
                cardFlipper.flipEnd = null;
                cardFlipper.pendingCallback = null;
            }

        }

        outState.putInt("com.syriren.adventurememo.NUMBER_OF_HITS", matches);
        outState.putInt("com.syriren.adventurememo.NUMBER_OF_MISMATCHES", mismatches);
        outState.putLong("com.syriren.adventurememo.SAVED_TIME", elapsedTime);
        outState.putInt("com.syriren.adventurememo.RATING_TIME", ratingTime);
        outState.putInt("com.syriren.adventurememo.RATING_MATCHES_MISMATCHES", ratingMatchesMismatches);
        outState.putInt("com.syriren.adventurememo.RATING_OVERALL", ratingOverall);
        outState.putBoolean("com.syriren.adventurememo.GAME_FINISHED", gameFinished);
        outState.putBoolean("com.syriren.adventurememo.GAME_PAUSED", gamePaused);
        outState.putLong("com.syriren.adventurememo.LAST_TIME_SOUND_TIME_WARNING_PLAYED", lastTimeWarningPlayed);
        outState.putIntegerArrayList("com.syriren.adventurememo.LAST_FLIPPED_CARD_INDICES", lastFlippedIndices);

        // Stores the reveal time still left, e.g. 3000 ms at creation saved 1200 ms later gives
        // 1800; it may go negative, which onCreate reads as already over.
        outState.putLong("com.syriren.adventurememo.MEMORIZE_TIME_LEFT", memorizeTimeLeft
                - (SystemClock.elapsedRealtime() - startElapsedRealtime));

        outState.putInt("com.syriren.adventurememo.NUMBER_OF_SHOW_CARDS_HELP_LEFT", showCardsHelpLeft);

        ArrayList<Integer> cardContainerIds = new ArrayList<>(cardFlippers.size());
        ArrayList<String> cardResourceStrings = new ArrayList<>(cardFlippers.size());
        boolean[] canFlip = new boolean[cardFlippers.size()];


        // Per-card data follows cardFlippers order: view id, face enum name (read back with
        // valueOf), and whether the card is still in play, which is false for matched cards.
        for (int i = 0; i < cardFlippers.size(); i++) {

            cardContainerIds.add(cardFlippers.get(i).imageView.getId());
            cardResourceStrings.add(cardFlippers.get(i).frames.game.name());
            canFlip[i] = cardFlippers.get(i).visible && !cardFlippers.get(i).matched;
        }

        outState.putIntegerArrayList("com.syriren.adventurememo.CARD_CONTAINER_IDS", cardContainerIds);
        outState.putStringArrayList("com.syriren.adventurememo.CARD_RESOURCES", cardResourceStrings);
        outState.putBooleanArray("com.syriren.adventurememo.CARDS_VISIBLE", canFlip);

        outState.putInt("com.syriren.adventurememo.TIME_MODE_CURRENT_LEVEL_INDEX", currentLevelIndex);
        outState.putInt("com.syriren.adventurememo.TIME_MODE_REMAINING_ATTEMPTS", remainingAttempts);

        // Only multiplayer games save the turn state, under the same keys the restore branch of
        // onCreate reads.
        if (GameModeUtils.isMultiplayer(gameMode)) {
            outState.putBoolean("com.syriren.adventurememo.MULTIPLAYER_NEXT_PLAYER_REQUESTED",
                    multiplayerState.nextPlayerRequested);
            outState.putBoolean("com.syriren.adventurememo.MULTIPLAYER_FIRST_ROUND_STARTED",
                    multiplayerState.firstRoundStarted);
            outState.putBoolean("com.syriren.adventurememo.MULTIPLAYER_NEXT_PLAYER_REQUEST_IN_PROGRESS",
                    multiplayerState.nextPlayerRequestInProgress);
            outState.putInt("com.syriren.adventurememo.MULTIPLAYER_CURRENT_PLAYER_INDEX",
                    multiplayerState.currentPlayerIndex);
            outState.putInt("com.syriren.adventurememo.MULTIPLAYER_CURRENT_PLAYER_ROUND_START_GAME_TIME",
                    multiplayerState.roundStartTime);
            outState.putInt(
                    "com.syriren.adventurememo.MULTIPLAYER_CURRENT_PLAYER_ROUND_START_NUMBER_OF_MATCHES",
                    multiplayerState.roundStartMatches);
            outState.putInt(
                    "com.syriren.adventurememo.MULTIPLAYER_CURRENT_PLAYER_ROUND_START_NUMBER_OF_MISMATCHES",
                    multiplayerState.roundStartMismatches);
            ArrayList<Integer> playerNumberOfMatches = new ArrayList<>();
            ArrayList<Integer> playerNumberOfMismatches = new ArrayList<>();
            ArrayList<Integer> playerTimes = new ArrayList<>();

            // Player stats are saved as three parallel lists in player order.
            for (int i = 0; i < multiplayerState.players.size(); i++) {
                playerNumberOfMatches.add(((PlayerRoundStats) multiplayerState.players.get(i)).matches);
                playerNumberOfMismatches.add(((PlayerRoundStats) multiplayerState.players.get(i)).mismatches);
                playerTimes.add(((PlayerRoundStats) multiplayerState.players.get(i)).elapsedTime);
            }

            outState.putIntegerArrayList("com.syriren.adventurememo.MULTIPLAYER_NUMBER_OF_MATCHES",
                    playerNumberOfMatches);
            outState.putIntegerArrayList("com.syriren.adventurememo.MULTIPLAYER_NUMBER_OF_MISMATCHES",
                    playerNumberOfMismatches);
            outState.putIntegerArrayList("com.syriren.adventurememo.MULTIPLAYER_ELAPSED_TIMES", playerTimes);
        }
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);


        // On each focus gain the card-animation preference is read again, so a change made while
        // the board was covered takes effect on return.
        if (hasFocus) {
            SharedPreferences sharedPref = getSharedPreferences("settings_preferences_file", MODE_PRIVATE);
            cardsAnimated = sharedPref
                    .getBoolean("cards_animated", true);


            if (cardFlippers != null) {
                for (CardFlipper cardFlipper : cardFlippers) {
                    // Only cards whose setting differs and that are still visible are touched;
                    // invisible cards keep their old animated flag until they become visible and
                    // differ again.
                    if (cardFlipper.animated != cardsAnimated) {

                        if (cardFlipper.visible) {
                            cardFlipper.animated = cardsAnimated;

                            // A face-down card only has its animation stopped; a face-up card
                            // either restarts the animation or shows its first frame as a still
                            // image.
                            if (cardFlipper.faceDown) {

                                cardFlipper.frames.animation.stop();

                            } else {

                                if (cardsAnimated) {
                                    cardFlipper.imageView.setImageDrawable(cardFlipper.frames.animation);
                                    cardFlipper.frames.animation.start();
                                } else {
                                    cardFlipper.frames.animation.stop();
                                    cardFlipper.imageView.setImageDrawable(
                                            cardFlipper.frames.animation.getFrame(0));

                                }
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * The animation preference as last read in onWindowFocusChanged; it defaults to true when the
     * preference is unset.
     */
    public boolean cardsAnimated;

    /**
     * Builds the board's flippers, either freshly dealt (null ids, faces and flags) or from saved
     * lists. cardCount must be a multiple of the group size and no larger than twenty, otherwise
     * there are fewer faces than positions and the final loop runs past the frame list.
     */
    public final void setupCards(ArrayList<Integer> cardContainerIds,
                                 ArrayList<String> cardResourceStrings,
                                 boolean[] canFlip, int cardCount, boolean mustHide, ArrayList<Integer> alreadyFlipped) {
        // The card positions on the board are shuffled
        List<Integer> shuffledCardContainerIds;
        // Position order comes from GameUtils.randomSelection over the first cardCount view ids; a
        // restore reuses the saved order unchanged.
        if (cardContainerIds == null) {
            shuffledCardContainerIds = GameUtils.randomSelection(cardCount,
                    CARD_VIEW_IDS.subList(0, cardCount));
        } else {
            shuffledCardContainerIds = cardContainerIds;
        }

        List<CardResource> cardResourcesInternal;
        List<CardSet> selectedCardSets = cardSets;
        PlayerCount selectedPlayerCount = playerCount;
        if (cardResourceStrings == null) {

            // Faces are split across the chosen sets: e.g. 20 cards in pairs need 10 faces, 3 sets
            // give 3 each with 1 left over, so one set in random order supplies 4.
            int numUniqueCardResources = cardCount / selectedPlayerCount.count;
            int facesPerSet = numUniqueCardResources / selectedCardSets.size();
            int extraFaces = numUniqueCardResources % selectedCardSets.size();

            cardResourcesInternal = new ArrayList<>();

            List<Integer> cardSetPickOrder = new ArrayList<>();

            int numberOfTypes = selectedCardSets.size();
            List<Integer> cardSetIndices = new ArrayList<>();
            for (int i = 0; i < numberOfTypes; i++) {
                cardSetIndices.add(i);
            }
            // The sets are taken in random order, so which sets get the leftover extra face varies
            // from game to game.
            List<Integer> typePickOrder = GameUtils.randomSelection(cardSetIndices.size(), cardSetIndices);
            cardSetPickOrder.addAll(typePickOrder);

            for (int cardSetIndex : cardSetPickOrder) {
                int numCardsTakenFromCardSet;
                if (extraFaces > 0) {
                    numCardsTakenFromCardSet = facesPerSet + 1;
                    extraFaces--;
                } else {
                    numCardsTakenFromCardSet = facesPerSet;
                }

                // A set can get zero faces when there are more sets than faces, e.g. 6 cards in
                // groups of three (2 faces) over 3 sets, and such a set is skipped.
                if (numCardsTakenFromCardSet > 0) {

                    CardSetData cardSetData = selectedCardSets.get(cardSetIndex).theme;

                    int numNeeded = numCardsTakenFromCardSet * selectedPlayerCount.count;
                    // numUniqueSlots works out back to numCardsTakenFromCardSet; that many faces
                    // are drawn from the set's resources.
                    int numUniqueSlots = numNeeded / selectedPlayerCount.count;
                    List<CardResource> shuffledCardSet = GameUtils
                            .randomSelection(numUniqueSlots, cardSetData.resources);

                    List<CardResource> cardResourcesInternalToAdd = new ArrayList<>(numNeeded);
                    // Each face is repeated group-size times in a row: for pairs, j = 0 and 1 use
                    // face 0 and j = 2 and 3 use face 1. The board order is random anyway, because
                    // the positions were shuffled.
                    for (int j = 0; j < numNeeded; j++) {
                        cardResourcesInternalToAdd.add(shuffledCardSet.get(j
                                / selectedPlayerCount.count));
                    }

                    cardResourcesInternal.addAll(cardResourcesInternalToAdd);
                }
            }
        } else {
            // The cards displayed to the user
            cardResourcesInternal = new ArrayList<>(cardResourceStrings.size());
            for (String cardResourceString : cardResourceStrings) {
                cardResourcesInternal.add(CardResource.valueOf(cardResourceString));
            }
        }

        boolean[] vis;
        // A fresh game marks every card as flippable; a restore uses the saved flags, in which
        // matched cards are false.
        if (canFlip == null) {
            vis = new boolean[cardCount];
            for (int i = 0; i < cardCount; i++) {
                vis[i] = true;
            }
        } else {
            vis = canFlip;
        }

        // Frames of each card
        List<CardFrames> cardFramesList = new ArrayList<>(cardResourcesInternal.size());
        for (CardResource cardResourceInternal : cardResourcesInternal) {
            cardFramesList.add(new CardFrames(cardResourceInternal, getResources()));
        }

        cardFlippers = new ArrayList<>(cardCount);
        cardIndexMap = new HashMap<>(cardCount);
        // Face i goes to position i. A card gets flipThrough only when mustHide is set and its
        // index is not in alreadyFlipped; a new game has an empty list, so there every card simply
        // follows mustHide.
        for (int i = 0; i < shuffledCardContainerIds.size(); i++) {

            boolean flipThrough = !alreadyFlipped.contains(i) && mustHide;

            CardFlipper cardFlipper = new CardFlipper((ImageView) findViewById(shuffledCardContainerIds.get(i)),
                    cardFramesList.get(i), vis[i], flipThrough);
            cardFlippers.add(cardFlipper);
            cardIndexMap.put(shuffledCardContainerIds.get(i), i);
        }

    }

    @Override
    public final void onStart() {
        super.onStart();
        // The clock runs only while the activity is started; onStop below stops it again.
        startTimer();
    }

    @Override
    public final void onStop() {
        super.onStop();
        stopTimer();
    }

    /**
     * Does nothing once the game is finished or paused. Because the handler and runnable are
     * nulled only by stopTimer, repeated calls while running do not post a second tick chain.
     */
    public final void startTimer() {
        if (!gameFinished && !gamePaused) {
            if (hintTimer == null) {
                hintTimer = new HintTimer(this);
            }

            HintTimer timer = hintTimer;
            if (timer.handler == null || timer.tickRunnable == null) {
                // The timer's start time is reset on each (re)start, and the first tick follows
                // 250 ms later on the main thread.
                timer.startTime = SystemClock.elapsedRealtime();
                timer.handler = new Handler(Looper.getMainLooper());
                timer.tickRunnable = new GameClockTick(timer);
                timer.handler.postDelayed(timer.tickRunnable, 250L);
            }
        }
    }

    public final void stopTimer() {
        HintTimer timer = hintTimer;
        if (timer != null) {
            Handler handler = timer.handler;
            if (handler != null) {
                GameClockTick tickRunnable = timer.tickRunnable;
                if (tickRunnable != null) {
                    // Removing the pending tick and nulling both references is what lets
                    // startTimer schedule again.
                    handler.removeCallbacks(tickRunnable);
                    timer.handler = null;
                    timer.tickRunnable = null;
                }
            }
            // Runs whenever a timer exists, even if no tick was pending.
            lastElapsedTime = elapsedTime;
        }
    }

    public final void setShowCardsHelpEnabled(boolean enabled) {
        ImageButton showCardsHelpButton = findViewById(R.id.memory_board_app_bar_show_cards_help_button);
        if (enabled) {
            showCardsHelpButton.setEnabled(true);
            // A disabled button is dimmed to half opacity rather than hidden.
            showCardsHelpButton.setAlpha(1.0f);
        } else {
            showCardsHelpButton.setEnabled(false);
            showCardsHelpButton.setAlpha(0.5f);
        }
    }

    /**
     * Turns every unmatched face-down card face up as a hint and returns whether it did. It is
     * refused while any unmatched card is mid-flip, a hint is already active, the reveal is still
     * running, the board is cleared, or no hints remain.
     */
    public final boolean tryShowCardsHelp() {
        boolean cardFlipActive = false;

        for (CardFlipper cardFlipper : cardFlippers) {
            if (cardFlipper.busy && !cardFlipper.matched) {
                cardFlipActive = true;
                break;
            }
        }

        if (showCardsHelpLeft > 0 && !showCardsHelpActive && memorizeTimeLeft <= 0 &&
                !cardFlipActive && !boardCleared) {
            SoundManager soundManager;

            if ((soundManager = this.soundManager) != null) {
                soundManager.play(soundManager.cardHelpSound);
            }

            showCardsHelpPending = false;

            showCardsHelpActive = true;
            showCardsHelpLeft--;

            showCardsHelpStartTime = System.currentTimeMillis();

            // All unmatched cards are about to face up, so the partly turned-up attempt is
            // discarded.
            lastFlippedIndices.clear();

            ImageButton showCardsHelpButton = findViewById(R.id.memory_board_app_bar_show_cards_help_button);
            // The icon level follows the remaining count; the last use also disables the button.
            showCardsHelpButton.setImageLevel(showCardsHelpLeft);
            if (showCardsHelpLeft <= 0) {
                setShowCardsHelpEnabled(false);
            }

            for (CardFlipper cardFlipper : cardFlippers) {
                if (cardFlipper.faceDown && !cardFlipper.matched) {
                    cardFlipper.flip(null);
                }
            }

            return true;
        }

        return false;
    }

    /**
     * In multiplayer the counts shown are the current player's earlier total plus this turn's
     * gain, e.g. 3 stored matches + 7 on the board - 5 at turn start = 5.
     */
    public final void updateMatchCounts() {
        if (multiplayerState != null) {
            mismatchesText.setText(String.valueOf(((PlayerRoundStats) multiplayerState.players
                    .get(multiplayerState.currentPlayerIndex)).mismatches + mismatches
                    - multiplayerState.roundStartMismatches));
            matchesText.setText(String.valueOf(((PlayerRoundStats) multiplayerState.players
                    .get(multiplayerState.currentPlayerIndex)).matches + matches
                    - multiplayerState.roundStartMatches));
        } else {
            mismatchesText.setText(String.valueOf(mismatches));
            matchesText.setText(String.valueOf(matches));
        }
    }

    /**
     * Closes the turn in PlayerState with whole seconds and the board counts, then redraws name,
     * counts and time for the player who now has the turn. In mode 5 it also restores the bar tint
     * that the warning may have turned red.
     */
    public final void startNextPlayerTurn() {
        multiplayerState.finishRound((int) elapsedTime / 1000, matches, mismatches);
        playerText.setText(multiplayerState.currentPlayerName());
        updateMatchCounts();
        if (gameMode == 5) {
            progressBar.setProgressTintList(ColorStateList.valueOf
                    (ContextCompat.getColor(MemoryBoardActivity.this,
                            R.color.colorOnPrimary)));
        }
        updateTimeDisplay();
        hideUnmatchedCards();
    }

    /**
     * Flips back every unmatched face-up card so the next attempt or turn starts clean.
     */
    public final void hideUnmatchedCards() {
        for (CardFlipper cardFlipper : cardFlippers) {
            if (!cardFlipper.matched && !cardFlipper.faceDown) {
                cardFlipper.flip(null);
            }
        }
        lastFlippedIndices.clear();
    }

    public final void updateTimeDisplay() {
        if (GameModeUtils.isMultiplayer(gameMode)) {
            if (gameMode != 5) {
                // elapsedTime is cast to int before dividing; the text shows seconds since the
                // current turn began.
                long roundTime = (int) elapsedTime / 1000 - multiplayerState.roundStartTime;
                timeText.setText(GameUtils.formatTime((int) roundTime));
            } else {
                int timeSec = (int) elapsedTime / 1000;
                // E.g. a 10 s turn limit, turn start at 30 s and 37500 ms elapsed give 37 - 30 = 7
                // s left; below zero it is clamped to 0.
                int roundTime = timeSec - multiplayerState.roundStartTime;
                int timeLeft = multiplayerState.roundTimeLimit - roundTime;
                if (timeLeft < 0) {
                    timeLeft = 0;
                }
                progressBar.setProgress(timeLeft);

                boolean isRed = false;

                // Warn earlier when the round time limit is longer than 3 seconds
                if (cardBoard.turnTimeLimitPerLevel[difficulty - 1] > 3) {
                    if (timeLeft <= 2) {
                        isRed = true;
                    }
                } else if (timeLeft <= 1) {
                    isRed = true;
                }

                if (isRed) {
                    progressBar.setProgressTintList(
                            ColorStateList.valueOf(Color.RED));
                    // Warning
                    playTimeWarning();
                }
            }
        } else if (!GameModeUtils.hasBoardTimeLimit(gameMode)) {
            // Without a countdown, the plain elapsed game time is shown.
            timeText.setText(GameUtils.formatMillis(elapsedTime));
        } else {
            long timeSinceZero = elapsedTime / 1000;

            // The penalty eats into the limit: e.g. a limit of 60, 45300 ms elapsed and 4 penalty
            // seconds leave 60 - 45 - 4 = 11.
            int timeLeft = (int) (limit - timeSinceZero - mismatchPenalty);
            if (timeLeft < 0) {
                timeLeft = 0;
            }

            // Progress counts down toward zero against the maximum set from limit in onCreate.
            progressBar.setProgress(timeLeft);

            boolean isRed = false;

            // Warn earlier when the time limit is longer than 3 seconds
            if (limit > 3) {
                if (timeLeft <= 2) {
                    isRed = true;
                }
            } else if (timeLeft <= 1) {
                isRed = true;
            }

            if (isRed) {
                progressBar.setProgressTintList(
                        ColorStateList.valueOf(Color.RED));

                // Warning
                playTimeWarning();
            }
        }
    }

    public final void playTimeWarning() {

        // Spaced by game time, not by calls: with the last sound at 10000 ms, a call at 10500 is
        // skipped and one at 10700 plays.
        if (elapsedTime - lastTimeWarningPlayed >= 700) {
            lastTimeWarningPlayed = elapsedTime;
            SoundManager soundManager;
            if ((soundManager = this.soundManager) != null) {
                soundManager.play(soundManager.timeWarningSound);
            }
        }
    }

    /**
     * Relaunches this activity with its own intent, so mode, setting, card sets and difficulty
     * carry over unchanged. A win moves on to the next level; otherwise the same level is played
     * again with whatever remainingAttempts holds.
     */
    public final void nextTimeLevel(boolean win) {
        playButtonClick();

        if (win) {
            currentLevelIndex++;
        }

        Intent intent = getIntent();

        intent
                .putExtra("com.syriren.adventurememo.TIME_MODE_CURRENT_LEVEL_INDEX", currentLevelIndex);

        intent
                .putExtra("com.syriren.adventurememo.TIME_MODE_REMAINING_ATTEMPTS", remainingAttempts);

        // Run totals add this level's mismatches and milliseconds to the totals carried in.
        intent.putExtra("com.syriren.adventurememo.TIME_MODE_OVERALL_MISMATCHES", overallMismatches + mismatches);

        intent.putExtra("com.syriren.adventurememo.TIME_MODE_OVERALL_ELAPSED_TIME",
                overallElapsedTime + elapsedTime);

        // The hint count left is carried over, so a count of 0 hides the help button on the next
        // level.
        intent.putExtra("com.syriren.adventurememo.TOTAL_NUMBER_OF_SHOW_CARDS_HELP", showCardsHelpLeft);

        startActivity(intent);

        finish();
    }

    public final void openTimeModeResults(boolean withClickSound) {
        if (withClickSound) {
            playButtonClick();
        }

        Intent intent = new Intent(this, TimeGameOverallResultActivity.class);

        intent.putExtra("com.syriren.adventurememo.DIFFICULTY", GameModeUtils.difficultyName(difficulty));

        intent.putExtra("com.syriren.adventurememo.TIME_MODE_SETTING", timeModeSetting.name());

        intent.putExtra("com.syriren.adventurememo.MISMATCHES", overallMismatches + mismatches);

        intent.putExtra("com.syriren.adventurememo.REMAINING_ATTEMPTS", remainingAttempts);

        intent.putExtra("com.syriren.adventurememo.OVERALL_TIME", overallElapsedTime + elapsedTime);

        // A completed board counts its own level as finished: at index 4 a win reports 5 and a
        // loss reports 4.
        intent.putExtra("com.syriren.adventurememo.FINISHED_LEVELS",
                boardComplete ? currentLevelIndex + 1 : currentLevelIndex);

        startActivity(intent);

        finish();
    }


    /**
     * Only the last round of the adventure card stores anything; earlier rounds just close the
     * activity.
     */
    public final void finishGame(int rating, boolean withClickSound) {

        if (withClickSound) {
            playButtonClick();
        }

        if (currentRoundIndex == adventureCard.getRounds(difficulty).size() - 1) {
            int newRating = rating;

            SharedPreferences sharedPref = getSharedPreferences("adventure_game_preferences_file", MODE_PRIVATE);
            String keyPrefix = GameUtils.buildCardKey(savedGameSlotIndex, adventureCard);
            int oldBest = sharedPref.getInt(keyPrefix + "adventure_game_card_number_of_half_stars", 0);
            // The rating, counted in half stars, is written only if it beats the stored best, and
            // the slot's save timestamp is updated along with it.
            if (newRating > oldBest) {
                SharedPreferences.Editor editor = sharedPref.edit();
                editor.putInt(keyPrefix + "adventure_game_card_number_of_half_stars",
                        newRating);
                editor.putLong(GameUtils.slotKeyPrefix(savedGameSlotIndex) + "adventure_game_saved_game_timestamp",
                        System.currentTimeMillis());
                editor.apply();
            }
        }

        finish();
    }

    public final void showMultiplayerDialog() {

        PlayerState state = multiplayerState;
        // Game time in whole seconds; the turn and total times below are derived from it.
        int timeSec = (int) this.elapsedTime / 1000;

        MultiplayerRoundDialog dialogFragment = new MultiplayerRoundDialog();
        Bundle args = new Bundle();

        args.putBoolean("com.syriren.adventurememo.FIRST_ROUND_STARTED",
                state.firstRoundStarted);

        args.putString("com.syriren.adventurememo.PLAYER_NAME_CURRENT_ROUND",
                state.currentPlayerName());

        // The next player wraps around: with 3 players and the current index 2, the next index is
        // 0.
        int nextPlayerIndex = state.currentPlayerIndex + 1;
        if (nextPlayerIndex >= state.players.size()) {
            nextPlayerIndex = 0;
        }
        args.putString("com.syriren.adventurememo.PLAYER_NAME_NEXT_ROUND", state.players
                .get(nextPlayerIndex).name);
        args.putInt("com.syriren.adventurememo.CURRENT_ROUND", state.currentRound);
        // Turn figures are differences from the values at turn start; the all-rounds figures add
        // those differences to the player's stored totals.
        args.putInt("com.syriren.adventurememo.CURRENT_ROUND_NUMBER_OF_MATCHES", matches
                - state.roundStartMatches);
        args.putInt("com.syriren.adventurememo.CURRENT_ROUND_NUMBER_OF_MISMATCHES", mismatches
                - state.roundStartMismatches);
        args.putInt("com.syriren.adventurememo.ARG_CURRENT_ROUND_TIME", timeSec - state.roundStartTime);
        args.putInt("com.syriren.adventurememo.ALL_ROUNDS_NUMBER_OF_MATCHES",
                state.players.get(state.currentPlayerIndex).matches
                        + matches - state.roundStartMatches);
        args.putInt("com.syriren.adventurememo.ALL_ROUNDS_NUMBER_OF_MISMATCHES",
                state.players.get(state.currentPlayerIndex).mismatches
                        + mismatches - state.roundStartMismatches);
        args.putInt("com.syriren.adventurememo.ALL_ROUNDS_TIME", ((PlayerRoundStats) state.players
                .get(state.currentPlayerIndex)).elapsedTime + timeSec - state.roundStartTime);

        args.putBoolean("com.syriren.adventurememo.GAME_FINISHED", boardComplete);

        dialogFragment.setArguments(args);

        dialogFragment.show(getSupportFragmentManager(),
                "MultiplayerDialog");


        // The sound depends on whether the board is done or only the turn is.
        if (boardComplete) {
            SoundManager soundManager;

            if ((soundManager = this.soundManager) != null) {
                soundManager.play(soundManager.gameFinishedSound);
            }
        } else {
            SoundManager soundManager;

            if ((soundManager = this.soundManager) != null) {
                soundManager.play(soundManager.nextPlayerSound);
            }
        }
    }


    /**
     * Collects each player's name and totals as parallel lists in player order for the results
     * screen, passes difficulty and mode as names, and closes this board.
     */
    public final void openMultiplayerResults() {
        Intent intent = new Intent(this, MultiplayerGameOverallResultActivity.class);

        ArrayList<String> playerNames = new ArrayList<>();
        ArrayList<Integer> playerNumberOfMatches = new ArrayList<>();
        ArrayList<Integer> playerNumberOfMismatches = new ArrayList<>();
        ArrayList<Integer> playerTimes = new ArrayList<>();

        for (int i = 0; i < multiplayerState.players.size(); i++) {
            PlayerRoundStats stats = multiplayerState.players.get(i);
            playerNames.add(stats.name);
            playerNumberOfMatches.add(stats.matches);
            playerNumberOfMismatches.add(stats.mismatches);
            playerTimes.add(stats.elapsedTime);
        }

        intent.putStringArrayListExtra("com.syriren.adventurememo.MULTIPLAYER_PLAYER_NAMES", playerNames);

        intent.putIntegerArrayListExtra("com.syriren.adventurememo.MULTIPLAYER_NUMBER_OF_MATCHES",
                playerNumberOfMatches);

        intent.putIntegerArrayListExtra("com.syriren.adventurememo.MULTIPLAYER_NUMBER_OF_MISMATCHES",
                playerNumberOfMismatches);
        intent.putIntegerArrayListExtra("com.syriren.adventurememo.MULTIPLAYER_ELAPSED_TIMES", playerTimes);

        intent.putExtra("com.syriren.adventurememo.MULTIPLAYER_DIFFICULTY", GameModeUtils.difficultyName(difficulty));

        intent.putExtra("com.syriren.adventurememo.MULTIPLAYER_GAME_MODE", GameModeUtils.gameModeName(gameMode));

        startActivity(intent);

        finish();
    }

    /**
     * A request already under way is ignored, so repeated calls before the dialog is handled show
     * no second dialog.
     */
    public final void requestNextPlayer() {
        if (multiplayerState.nextPlayerRequestInProgress) {
            return;
        }

        hideUnmatchedCards();

        // Fast mode skips the dialog: a finished board closes the last turn before the results
        // open, so that turn is counted; otherwise the turn passes at once with a pulse of the
        // name.
        if (fastMode) {
            if (boardComplete) {
                SoundManager soundManager;

                if ((soundManager = this.soundManager) != null) {
                    soundManager.play(soundManager.gameFinishedSound);
                }
                multiplayerState.finishRound((int) elapsedTime / 1000, matches, mismatches);
                openMultiplayerResults();
            } else {
                SoundManager soundManager;

                if ((soundManager = this.soundManager) != null) {
                    soundManager.play(soundManager.nextPlayerSound);
                }
                startNextPlayerTurn();
                if (titleAnimator != null) {
                    titleAnimator.start();
                }
            }
        } else {

            // Otherwise the game pauses and the clock stops; gamePaused also stops onStart from
            // restarting the timer while the dialog is up.
            multiplayerState.nextPlayerRequestInProgress = true;
            gamePaused = true;
            stopTimer();

            showMultiplayerDialog();
        }
    }
}
