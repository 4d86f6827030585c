/*
 * Runs the memory board's clock every 250 ms while the board's HintTimer has a handler. In the
 * memorize phase it waits for memorizeTimeLeft to run out, then turns all cards down and restarts
 * the timer. After that it advances elapsedTime, turns down the cards shown by the show-cards help
 * once their reveal time has passed, and in multiplayer starts or passes turns. When the board is
 * cleared, or a board time limit runs out first, it runs the end of game once: it rates time and
 * matches, shows ResultDialogFragment (or RoundFinishedDialog for adventure modes 6 and 7), and
 * counts the finished game. Every value it reads or writes lives on MemoryBoardActivity, which
 * hintTimer.listener must be.
 */
package app.memory.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;

import adventure.AdventureCard;
import callbacks.FlipCallback;
import app.adventure.ui.ResultDialogFragment;
import app.adventure.ui.RoundFinishedDialog;
import app.memory.game.CardBoard;
import helper.GameModeUtils;
import game.SoundManager;
import multiplayer.PlayerState;

import com.syriren.adventurememo.MemoryBoardActivity;

import java.util.Iterator;

/**
 * Game clock tick of the memory board, posted by MemoryBoardActivity.startTimer for its
 * HintTimer.
 */
public final class GameClockTick implements Runnable {
    /**
     * Supplies the handler, startTime and listener that every tick reads. The listener is cast to
     * MemoryBoardActivity, so any other listener type throws ClassCastException on the first tick.
     */
    public final HintTimer hintTimer;

    public GameClockTick(HintTimer hintTimer) {
        this.hintTimer = hintTimer;
    }

    @Override
    public final void run() {
                    // Game clock tick; reposts itself every 250 ms.
                    if (hintTimer.handler != null) {
                        // The next tick is posted before anything else, so every early return
                        // below still keeps the clock going. A null handler skips the whole tick
                        // and posts nothing.
                        hintTimer.handler.postDelayed(this, 250L);
                        // elapsed is real time since startTime. It is added to lastElapsedTime
                        // so time from earlier runs is kept.
                        long elapsed = SystemClock.elapsedRealtime() - hintTimer.startTime;
                        // The tick keeps no state of its own. Every flag and counter below belongs
                        // to this activity.
                        MemoryBoardActivity activity = (MemoryBoardActivity) hintTimer.listener;
                        // memorizeTimeLeft is in ms, since the last branch subtracts
                        // elapsedRealtime differences from it.
                        long hideDelay = activity.memorizeTimeLeft;
                        // A positive memorizeTimeLeft pauses the clock until every card has been
                        // turned back. See the last branch.
                        if (hideDelay <= 0L) {
                            // elapsedTime is rebuilt from lastElapsedTime on each tick rather than
                            // added to, so a late tick loses no time. For example, lastElapsedTime
                            // 30000 and 2500 ms since startTime give 32500.
                            activity.elapsedTime = activity.lastElapsedTime + elapsed;
                            activity.updateTimeDisplay();
                            // This check runs on every tick, so a pending help starts on the first
                            // tick where none is active and the board is not yet complete.
                            if (activity.showCardsHelpPending && !activity.boardComplete && !activity.showCardsHelpActive) {
                                activity.tryShowCardsHelp();
                            }
                            // Turn unmatched cards back once the reveal time is over.
                            if (activity.showCardsHelpActive && !activity.boardComplete
                                    && System.currentTimeMillis() - activity.showCardsHelpStartTime > activity.cardBoard.revealTimeMillis(activity.difficulty, activity.matches, activity.playerCount)) {
                                // The callback goes to just the first card turned down, so it runs
                                // at most once per hide.
                                boolean giveCallback = activity.showCardsHelpLeft > 0;
                                // soundManager may be null. The cards are then turned down without
                                // a sound.
                                SoundManager sounds = activity.soundManager;
                                if (sounds != null) {
                                    sounds.play(sounds.hideSound);
                                }
                                // Cards that are already face down or matched are skipped. Only
                                // cards the help turned up are flipped back.
                                for (CardFlipper card : activity.cardFlippers) {
                                    if (!card.faceDown && !card.matched) {
                                        if (giveCallback) {
                                            card.flip(new FlipCallback(activity));
                                            giveCallback = false;
                                            // continue skips the plain flip(null) below, so the
                                            // card that got the callback is not flipped a second
                                            // time.
                                            continue;
                                        }
                                        card.flip(null);
                                    }
                                }
                                // Cleared so the cards are turned back only once per reveal.
                                activity.showCardsHelpActive = false;
                            }
                            // Once boardCleared is set, this block is skipped and the tick goes
                            // straight to the end-of-game check.
                            if (!activity.boardCleared) {
                                int mode = activity.gameMode;
                                // With a board time limit and the level not yet complete, this
                                // tick only checks the time left, further below.
                                if (!GameModeUtils.hasBoardTimeLimit(mode) || activity.boardComplete) {
                                    // Turn handling runs only while the board is not complete.
                                    // Nothing here runs for single-player modes.
                                    if (GameModeUtils.isMultiplayer(mode) && !activity.boardComplete) {
                                        // Searches for a card that is busy, unmatched and visible.
                                        // The first one found ends the search with cardFlipping
                                        // true, and finding none leaves it false.
                                        Iterator<CardFlipper> iterator = activity.cardFlippers.iterator();
                                        boolean cardFlipping;
                                        while (true) {
                                            if (!iterator.hasNext()) {
                                                cardFlipping = false;
                                                break;
                                            }
                                            CardFlipper card = iterator.next();
                                            // The limit check is skipped while an unmatched card is
                                            // visible and mid-flip.
                                            if (card.busy && !card.matched && card.visible) {
                                                cardFlipping = true;
                                                break;
                                            }
                                        }
                                        if (!cardFlipping) {
                                            // Leaving limitReached with break lands on
                                            // requestNextPlayer, which passes the turn. The normal
                                            // path returns inside the block instead.
                                            PlayerState playerState = activity.multiplayerState;
                                            limitReached:
                                            {
                                                // While a next-player request is pending, the block
                                                // body is skipped and requestNextPlayer runs again
                                                // on each tick until the flag is cleared.
                                                if (!playerState.pendingNextPlayerRequest) {
                                                    // Only mode 5 passes the turn on time here. Other
                                                    // multiplayer modes never reach the break.
                                                    if (activity.gameMode == 5) {
                                                        // Example: with elapsedTime 95000 and roundStartTime
                                                        // 30, usedSeconds is 65. With roundTimeLimit 60, that
                                                        // is 0 or less left, so the turn passes.
                                                        int usedSeconds = (int) activity.elapsedTime / 1000 - playerState.roundStartTime;
                                                        if (playerState.roundTimeLimit - usedSeconds <= 0) {
                                                            break limitReached;
                                                        }
                                                    }
                                                    // firstRoundStarted false means the current turn has
                                                    // not been started yet.
                                                    boolean triggered = playerState.firstRoundStarted;
                                                    if (!triggered) {
                                                        // In fast mode the turn starts at once, with no
                                                        // dialog.
                                                        if (activity.fastMode) {
                                                            // Starts a fresh count from the current time.
                                                            playerState.roundStartTime = (int) activity.elapsedTime / 1000;
                                                            // The label, the match counts and the time are
                                                            // refreshed for the player whose turn begins.
                                                            activity.playerText.setText(playerState.currentPlayerName());
                                                            activity.updateMatchCounts();
                                                            activity.updateTimeDisplay();
                                                        } else {
                                                            // Otherwise the game is paused and the timer stopped
                                                            // while the multiplayer dialog is shown.
                                                            activity.gamePaused = true;
                                                            activity.stopTimer();
                                                            activity.showMultiplayerDialog();
                                                        }
                                                        // Set in both outcomes, so this step runs once until
                                                        // triggered is cleared.
                                                        activity.multiplayerState.firstRoundStarted = true;
                                                    }
                                                    // A turn that is running ends the tick here, so a
                                                    // multiplayer game never reaches the end of game
                                                    // until the board is cleared.
                                                    return;
                                                }
                                            }
                                            // Reached through break limitReached, or while a
                                            // next-player request is pending.
                                            activity.requestNextPlayer();
                                        }
                                        // Also reached when a card is mid-flip, so the turn check
                                        // waits for a later tick.
                                        return;
                                    }
                                    // Modes without a board time limit, and any complete board not
                                    // yet cleared, do nothing more on this tick until boardCleared
                                    // is set.
                                    return;
                                }
                                // Time left is limit minus elapsed seconds minus mismatchPenalty.
                                // The game goes on while that is above zero.
                                if (activity.limit - activity.elapsedTime / 1000L - activity.mismatchPenalty > 0L) {
                                    return;
                                }
                            }
                            // Reached when the board is cleared, or when a board time limit ran
                            // out before the board was complete.
                            if (!activity.gameFinished) {
                                // Set before anything else so the end-of-game steps run only once.
                                activity.gameFinished = true;
                                activity.stopTimer();
                                int mode = activity.gameMode;
                                if (GameModeUtils.isMultiplayer(mode)) {
                                    // Multiplayer modes get no rating here. The turn passes, and
                                    // only the finished-game counter below is updated.
                                    activity.requestNextPlayer();
                                } else {
                                    if (mode == 3 && !activity.boardComplete) {
                                        // A mode 3 game uses up one attempt when the board is not
                                        // complete at the end.
                                        activity.remainingAttempts--;
                                    }
                                    boolean timed = GameModeUtils.hasBoardTimeLimit(mode);
                                    if (timed) {
                                        // The penalty is recomputed from the mismatch count. For
                                        // example, 4 mismatches give 4 when penaltyEnabled is 1
                                        // and 0 when it is 0.
                                        activity.mismatchPenalty = activity.mismatches * activity.penaltyEnabled;
                                    }
                                    // Integer division drops the part of a second, so 95999 ms
                                    // counts as 95 seconds.
                                    long seconds = activity.elapsedTime / 1000L;
                                    int steps;
                                    // Modes 6 and 7 split the ratings into maxStars * 2 steps. All
                                    // other modes use 6 steps.
                                    if (mode != 6 && mode != 7) {
                                        steps = 6;
                                    } else {
                                        // Cards 1-2 have maxStars 1, cards 3-4 have 2 and card 5
                                        // has 3, which gives 2, 4 or 6 steps.
                                        steps = activity.adventureCard.maxStars * 2;
                                    }
                                    // Time rating: one point per step the elapsed time stays below.
                                    if (timed && !activity.boardComplete) {
                                        // A timed board that was not completed earns no time
                                        // points at all.
                                        activity.ratingTime = 0;
                                    } else {
                                        int minTime = activity.ratingMinTime;
                                        CardBoard board = activity.cardBoard;
                                        int difficulty = activity.difficulty;
                                        // The slowest time that still earns a point, taken from
                                        // the board's table at this difficulty's index.
                                        int maxTime = board.maxTimePerLevel[GameModeUtils.ordinal(difficulty)];
                                        // Example: minTime 60, maxTime 120 and 6 steps give
                                        // stepSize 10, so the limits are 120, 110, ... down to 70.
                                        // At 95 seconds the rating is 3.
                                        float stepSize = (maxTime - minTime) / (steps * 1.0f);
                                        int rating = 0;
                                        for (int step = 0; step < steps; step++) {
                                            // The comparison is strict, so finishing at exactly
                                            // maxTime earns nothing. If maxTime equals minTime,
                                            // stepSize is 0 and the rating is either steps or 0.
                                            if (seconds < maxTime - step * stepSize) {
                                                rating++;
                                            }
                                        }
                                        activity.ratingTime = rating;
                                    }
                                    int matches = activity.matches;
                                    int mismatches = activity.mismatches;
                                    CardBoard board = activity.cardBoard;
                                    int boardSize = board.cardCount;
                                    int difficultyIndex = GameModeUtils.ordinal(activity.difficulty);
                                    // Difficulty index 0 takes the easy weights, 2 the hard ones
                                    // and any other index the medium ones. Each table is read with
                                    // the step count through valueForCount.
                                    float weight = difficultyIndex != 0 ? difficultyIndex != 2 ? CardBoard.valueForCount(steps, board.mediumMismatchWeights) : CardBoard.valueForCount(steps, board.hardMismatchWeights) : CardBoard.valueForCount(steps, board.easyMismatchWeights);
                                    // Example: cardCount 24, count 2 and 6 steps give matchStep
                                    // 2.0. With 12 matches the count is above 0, 2, 4, 6, 8 and
                                    // 10, so it gets 6 points.
                                    float matchStep = (float) boardSize / activity.playerCount.count / steps;
                                    int matchPoints = 0;
                                    for (int step = 0; step < steps; step++) {
                                        // The first step's limit is 0, so any single match already
                                        // earns at least 1 point.
                                        if (matches > step * matchStep) {
                                            matchPoints++;
                                        }
                                    }
                                    // Mismatches take off (int)(mismatches * weight). For example,
                                    // 5 mismatches at weight 0.5 cost 2 points. The result never
                                    // goes below zero.
                                    int matchRating = matchPoints - (int) (mismatches * weight);
                                    if (matchRating < 0) {
                                        matchRating = 0;
                                    }
                                    activity.ratingMatchesMismatches = matchRating;
                                    // Math.round rounds halves up, so ratings 3 and 4 give 4.
                                    // firstRound also keeps this value for round 0 of an
                                    // adventure.
                                    int firstRound = activity.ratingOverall = Math.round((float) (activity.ratingTime + matchRating) / 2);
                                    int currentMode = activity.gameMode;
                                    // Modes other than 6 and 7 show the result dialog. Modes 6 and
                                    // 7 show the round dialog with per-round ratings.
                                    if (currentMode != 6 && currentMode != 7) {
                                        int maxLevel;
                                        int currentLevel;
                                        if (currentMode == 3) {
                                            // Mode 3 reports a 1-based level. Other modes send 0
                                            // for both level fields.
                                            currentLevel = activity.currentLevelIndex + 1;
                                            // The highest level of the time mode at the current
                                            // difficulty.
                                            maxLevel = activity.timeModeSetting.maxLevel(activity.difficulty);
                                        } else {
                                            currentLevel = 0;
                                            maxLevel = 0;
                                        }
                                        // The board size is sent as text, while every other count
                                        // is sent as a number.
                                        String size = Integer.toString(activity.cardBoard.cardCount);
                                        int matchCount = activity.matches;
                                        int mismatchCount = activity.mismatches;
                                        long elapsedMillis = activity.elapsedTime;
                                        int timeScore = activity.ratingTime;
                                        int matchScore = activity.ratingMatchesMismatches;
                                        int overallScore = activity.ratingOverall;
                                        int gameMode = activity.gameMode;
                                        int attemptsLeft = activity.remainingAttempts;
                                        boolean completed = activity.boardComplete;
                                        // The values are copied into the arguments bundle before
                                        // show, so the dialog holds the state of the game as it
                                        // ended.
                                        ResultDialogFragment resultDialogFragment = new ResultDialogFragment();
                                        Bundle bundle = new Bundle();
                                        bundle.putString("com.syriren.adventurememo.BOARD_SIZE", size);
                                        bundle.putInt("com.syriren.adventurememo.NUMBER_MATCHES", matchCount);
                                        bundle.putInt("com.syriren.adventurememo.NUMBER_MISMATCHES", mismatchCount);
                                        bundle.putLong("com.syriren.adventurememo.TIME_ELAPSED", elapsedMillis);
                                        bundle.putInt("com.syriren.adventurememo.RATING_TIME", timeScore);
                                        bundle.putInt("com.syriren.adventurememo.RATING_MATCHES_MISMATCHES", matchScore);
                                        bundle.putInt("com.syriren.adventurememo.RATING_OVERALL", overallScore);
                                        // The mode is sent by the name GameModeUtils gives it, not
                                        // by its number.
                                        bundle.putString("com.syriren.adventurememo.GAME_MODE", GameModeUtils.gameModeName(gameMode));
                                        bundle.putInt("com.syriren.adventurememo.TIME_MODE_CURRENT_LEVEL", currentLevel);
                                        bundle.putInt("com.syriren.adventurememo.TIME_MODE_MAX_LEVEL", maxLevel);
                                        bundle.putInt("com.syriren.adventurememo.TIME_MODE_REMAINING_ATTEMPTS", attemptsLeft);
                                        bundle.putBoolean("com.syriren.adventurememo.LEVEL_COMPLETED", completed);
                                        resultDialogFragment.setArguments(bundle);
                                        resultDialogFragment.show(activity.getSupportFragmentManager(), "GameFinishedDialog");
                                        // The finished-game sound plays after the dialog is shown,
                                        // and only when a SoundManager exists.
                                        SoundManager sounds = activity.soundManager;
                                        if (sounds != null) {
                                            sounds.play(sounds.gameFinishedSound);
                                        }
                                    } else {
                                        // The index of the round that just ended. Each card has at
                                        // most three rounds, one per stage number.
                                        int roundIndex = activity.currentRoundIndex;
                                        int secondRound;
                                        int thirdRound;
                                        // Earlier rounds come from roundRatings, and the current
                                        // round uses ratingOverall. An index past 2 reports all
                                        // zeros.
                                        if (roundIndex != 0) {
                                            if (roundIndex == 1) {
                                                // roundRatings must already hold every earlier
                                                // round's rating, or get throws
                                                // IndexOutOfBoundsException.
                                                firstRound = activity.roundRatings.get(0);
                                                secondRound = activity.ratingOverall;
                                                thirdRound = 0;
                                            } else if (roundIndex == 2) {
                                                firstRound = activity.roundRatings.get(0);
                                                secondRound = activity.roundRatings.get(1);
                                                thirdRound = activity.ratingOverall;
                                            } else {
                                                // Any index past 2 sends zeros for all three rounds.
                                                firstRound = 0;
                                                secondRound = 0;
                                                thirdRound = 0;
                                            }
                                        } else {
                                            secondRound = 0;
                                            thirdRound = 0;
                                        }
                                        int total = firstRound + secondRound + thirdRound;
                                        // Example: rounds 4, 5 and 3 at index 2 give round(12 / 3)
                                        // = 4.
                                        int average = Math.round((float) total / (activity.currentRoundIndex + 1));
                                        int matchCount = activity.matches;
                                        int mismatchCount = activity.mismatches;
                                        long elapsedMillis = activity.elapsedTime;
                                        int timeScore = activity.ratingTime;
                                        int matchScore = activity.ratingMatchesMismatches;
                                        AdventureCard card = activity.adventureCard;
                                        int currentRound = activity.currentRoundIndex;
                                        int difficulty = activity.difficulty;
                                        RoundFinishedDialog roundFinishedDialog = new RoundFinishedDialog();
                                        Bundle bundle = new Bundle();
                                        bundle.putInt("com.syriren.adventurememo.NUMBER_MATCHES", matchCount);
                                        bundle.putInt("com.syriren.adventurememo.NUMBER_MISMATCHES", mismatchCount);
                                        bundle.putLong("com.syriren.adventurememo.TIME_ELAPSED", elapsedMillis);
                                        bundle.putInt("com.syriren.adventurememo.RATING_TIME", timeScore);
                                        bundle.putInt("com.syriren.adventurememo.RATING_MATCHES_MISMATCHES", matchScore);
                                        bundle.putInt("com.syriren.adventurememo.RATING_ROUND_1", firstRound);
                                        bundle.putInt("com.syriren.adventurememo.RATING_ROUND_2", secondRound);
                                        bundle.putInt("com.syriren.adventurememo.RATING_ROUND_3", thirdRound);
                                        // This key holds the average over the rounds so far, not
                                        // the current round's ratingOverall.
                                        bundle.putInt("com.syriren.adventurememo.RATING_OVERALL", average);
                                        // The card is sent by its enum name, and the difficulty by
                                        // the name GameModeUtils gives it.
                                        bundle.putString("com.syriren.adventurememo.ADVENTURE_GAME_CARD", card.name());
                                        bundle.putInt("com.syriren.adventurememo.ADVENTURE_GAME_CURRENT_ROUND_INDEX", currentRound);
                                        bundle.putString("com.syriren.adventurememo.DIFFICULTY", GameModeUtils.difficultyName(difficulty));
                                        roundFinishedDialog.setArguments(bundle);
                                        // Shown under its own tag, apart from the result dialog's
                                        // tag.
                                        roundFinishedDialog.show(activity.getSupportFragmentManager(), "AdventureGameDialog");
                                        SoundManager sounds = activity.soundManager;
                                        if (sounds != null) {
                                            sounds.play(sounds.gameFinishedSound);
                                        }
                                    }
                                }
                                // Count finished games; skipped once the counter would overflow.
                                SharedPreferences sharedPreferences = activity.getSharedPreferences("settings_preferences_file", Context.MODE_PRIVATE);
                                // Runs for every finished game, multiplayer included. At
                                // Integer.MAX_VALUE the +1 wraps to a negative number, so nothing
                                // is written and the stored count stays at its maximum.
                                int finishedCount = sharedPreferences.getInt("game_finished_counter", 0) + 1;
                                if (finishedCount > 0) {
                                    SharedPreferences.Editor edit = sharedPreferences.edit();
                                    edit.putInt("game_finished_counter", finishedCount);
                                    edit.apply();
                                }
                            }
                        } else if (hideDelay - (SystemClock.elapsedRealtime() - activity.startElapsedRealtime) <= 0L) {
                            SoundManager sounds = activity.soundManager;
                            if (sounds != null) {
                                sounds.play(sounds.hideSound);
                            }
                            // Every card is flipped, with no check of whether it is face down or
                            // matched.
                            for (CardFlipper card : activity.cardFlippers) {
                                card.flip(null);
                            }
                            // With memorizeTimeLeft at 0, later ticks take the clock branch above.
                            activity.memorizeTimeLeft = 0L;
                            // The timer is restarted from here, so the next tick runs the clock
                            // branch after the memorize phase.
                            activity.stopTimer();
                            activity.startTimer();
                        }
                    }
                    return;
    }
}
