package androidx.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.widget.c2_2;
import androidx.lifecycle.b0_2;

import adventure.AdventureCard;
import autoscroll.AutoScroller;
import autoscroll.ListScroll;
import autoscroll.ScrollRamp;
import callbacks.FlipCallback;
import app.adventure.ui.ResultDialogFragment;
import app.adventure.ui.RoundFinishedDialog;
import dragging.DragHelper;
import app.memory.game.CardBoard;
import graphics.FadingDrawable;
import modes.GameModeUtils;
import sheets.SettleTracker;
import sound.SoundManager;
import state.PlayerState;
import app.memory.ui.CardFlipper;
import app.memory.ui.HintTimer;
import viewutil.AnimationPoster;
import viewutil.ViewRegistry;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.syriren.adventurememo.MemoryBoardActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.WeakHashMap;

/**
 * Runnable whose run() does one of several unrelated jobs on c, chosen by b. Each kind casts c to
 * its own type, so a kind paired with the wrong target fails with ClassCastException.
 */
public final class f_2 implements Runnable {
    public final int b;
    public final Object c;

    public f_2(int kind, Object target) {
        this.b = kind;
        this.c = target;
    }

    @Override
    public final void run() {
        // A kind that matches no other branch falls through to the game clock tick, so that branch
        // also catches any value not listed.
        int kind = this.b;
        if (kind == 0) {
            try {
                // Kind 0: only that one message is swallowed. Any other IllegalStateException is
                // rethrown unchanged.
                j_2.l((j_2) this.c);
                return;
            } catch (IllegalStateException exception) {
                // A state-loss error after onSaveInstanceState is ignored.
                if (TextUtils.equals(exception.getMessage(), "Can not perform this action after onSaveInstanceState")) {
                    return;
                } else {
                    throw exception;
                }
            }
        } else if (kind != 1) {
            if (kind != 2) {
                if (kind == 3) {
                    // Kind 3: nothing happens unless both the menu view and its presenter exist.
                    ActionMenuView actionMenuView = ((Toolbar) this.c).a;
                    if (actionMenuView != null) {
                        androidx.appcompat.widget.m_2 presenter = actionMenuView.t;
                        if (presenter != null) {
                            presenter.l();
                        }
                    }
                    return;
                } else if (kind == 4) {
                    // Kind 4: one frame of auto-scroll. It reposts itself on the animation frame
                    // until the ramp ends or shouldAnimate() is false.
                    AutoScroller scroller = (AutoScroller) this.c;
                    if (scroller.animating) {
                        // A pending reset restarts the ramp from now. stopTime -1 keeps the stop
                        // test below from firing.
                        if (scroller.needsReset) {
                            scroller.needsReset = false;
                            ScrollRamp ramp = scroller.ramp;
                            long now = ramp.startTime = AnimationUtils.currentAnimationTimeMillis();
                            ramp.stopTime = -1L;
                            ramp.deltaTime = now;
                            ramp.stopValue = 0.5f;
                        }
                        ScrollRamp ramp = scroller.ramp;
                        // Stop only once the ramp has stopped and its ramp-down time has also
                        // passed, or when scrolling is no longer wanted.
                        if ((ramp.stopTime > 0 && AnimationUtils.currentAnimationTimeMillis() > ramp.stopTime + ramp.rampDownDuration) || !scroller.shouldAnimate()) {
                            scroller.animating = false;
                            return;
                        }
                        if (scroller.needsCancel) {
                            scroller.needsCancel = false;
                            long uptimeMillis = SystemClock.uptimeMillis();
                            // Action 3 is ACTION_CANCEL. It is sent once so the target drops any
                            // touch it is tracking while the scroll takes over.
                            MotionEvent cancelEvent = MotionEvent.obtain(uptimeMillis, uptimeMillis, 3, 0.0f, 0.0f, 0);
                            scroller.target.onTouchEvent(cancelEvent);
                            cancelEvent.recycle();
                        }
                        // A deltaTime of zero means start() never set a time, so no frame delta
                        // can be computed.
                        if (ramp.deltaTime != 0) {
                            long currentAnimationTimeMillis = AnimationUtils.currentAnimationTimeMillis();
                            float value = ramp.valueAt(currentAnimationTimeMillis);
                            // This curve is 0 at both ends and peaks at 1 when value is 0.5. For
                            // example, value 0.25 gives 1.0 - 0.25 = 0.75.
                            float scale = (value * 4.0f) + ((-4.0f) * value * value);
                            // deltaTime is moved to now so the next frame measures only its own
                            // interval.
                            long delta = currentAnimationTimeMillis - ramp.deltaTime;
                            ramp.deltaTime = currentAnimationTimeMillis;
                            // The result is cut to int, so small movements can round down to no
                            // scroll at all.
                            float scroll = ((float) delta) * scale * ramp.velocityY;
                            ListScroll.scrollBy(scroller.listView, (int) scroll);
                            View view = scroller.target;
                            WeakHashMap animators = ViewRegistry.animatorMap;
                            AnimationPoster.postOnAnimation(view, this);
                            return;
                        }
                        throw new RuntimeException("Cannot compute scroll delta before calling start()");
                    }
                    return;
                } else if (kind == 5) {
                    ((DragHelper) this.c).setDragState(0);
                    return;
                } else if (kind == 6) {
                    e_2.t(this.c);
                    SystemClock.uptimeMillis();
                    throw null;
                } else if (kind == 8) {
                    b0_2 owner = (b0_2) this.c;
                    // Kind 8: ON_PAUSE is dispatched only when b is zero. ON_STOP follows only
                    // when a is zero as well and c has been set.
                    if (owner.b == 0) {
                        owner.c = true;
                        owner.f.e(androidx.lifecycle.k_2.ON_PAUSE);
                    }
                    if (owner.a == 0 && owner.c) {
                        owner.f.e(androidx.lifecycle.k_2.ON_STOP);
                        owner.d = true;
                        return;
                    }
                    return;
                } else if (kind == 10) {
                    SettleTracker tracker = (SettleTracker) this.c;
                    // Kind 10: posted is cleared first so that settleTo can post this runnable
                    // again.
                    tracker.posted = false;
                    DragHelper dragHelper = ((BottomSheetBehavior) tracker.behavior).M;
                    // While settling continues, the same target state is kept for the next pass.
                    // Once it ends, C gets the target state, but only when L is 2.
                    if (dragHelper != null && dragHelper.continueSettling()) {
                        tracker.settleTo(tracker.targetState);
                        return;
                    } else if (((BottomSheetBehavior) tracker.behavior).L == 2) {
                        BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) tracker.behavior;
                        bottomSheetBehavior.C(tracker.targetState);
                        return;
                    } else {
                        return;
                    }
                } else if (kind == 11) {
                    View view = (View) this.c;
                    ((InputMethodManager) view.getContext().getSystemService("input_method")).showSoftInput(view, 1);
                    return;
                } else {
                    // Game clock tick; reposts itself every 250 ms.
                    HintTimer hintTimer = (HintTimer) this.c;
                    hintTimer.handler.postDelayed(this, 250L);
                    if (hintTimer.handler != null) {
                        // elapsed is real time since startRealtime. It is added to previousElapsed
                        // so time from earlier runs is kept.
                        long elapsed = SystemClock.elapsedRealtime() - hintTimer.startRealtime;
                        MemoryBoardActivity activity = (MemoryBoardActivity) hintTimer.owner;
                        long hideDelay = activity.pendingHideDelay;
                        // A positive pendingHideDelay pauses the clock until every card has been
                        // turned back. See the last branch.
                        if (hideDelay <= 0L) {
                            activity.elapsedMillis = activity.previousElapsed + elapsed;
                            activity.updateTimeView();
                            if (activity.hintEnabled && !activity.levelCompleted && !activity.hintUsed) {
                                activity.showHint();
                            }
                            // Turn unmatched cards back once the reveal time is over.
                            if (activity.hidePending && !activity.levelCompleted
                                    && System.currentTimeMillis() - activity.revealTime > activity.board.revealDuration(activity.difficulty, activity.matches, activity.matchConfig)) {
                                // The callback goes to just the first card turned down, so it runs
                                // at most once per hide.
                                boolean giveCallback = activity.bonusCount > 0;
                                SoundManager sounds = activity.sounds;
                                if (sounds != null) {
                                    sounds.play(sounds.hideSound);
                                }
                                for (CardFlipper card : (ArrayList<CardFlipper>) activity.cards) {
                                    if (!card.hidden && !card.matched) {
                                        if (giveCallback) {
                                            card.flipDown(new FlipCallback(2, activity));
                                            giveCallback = false;
                                            continue;
                                        }
                                        card.flipDown(null);
                                    }
                                }
                                // Cleared so the cards are turned back only once per reveal.
                                activity.hidePending = false;
                            }
                            if (!activity.boardCleared) {
                                int mode = activity.gameMode;
                                // When e_2.g(mode) is true and the level is not yet complete, this
                                // tick only checks the time left, further below.
                                if (!e_2.g(mode) || activity.levelCompleted) {
                                    if (e_2.f(mode) && !activity.levelCompleted) {
                                        Iterator iterator = activity.cards.iterator();
                                        boolean bonusRevealed;
                                        while (true) {
                                            if (!iterator.hasNext()) {
                                                bonusRevealed = false;
                                                break;
                                            }
                                            CardFlipper card = (CardFlipper) iterator.next();
                                            // The limit check is skipped while a bonus card is
                                            // revealed and not yet matched.
                                            if (card.bonus && !card.matched && card.revealed) {
                                                bonusRevealed = true;
                                                break;
                                            }
                                        }
                                        if (!bonusRevealed) {
                                            PlayerState playerState = activity.playerState;
                                            limitReached:
                                            {
                                                if (!playerState.exhausted) {
                                                    if (activity.gameMode == 5) {
                                                        // Example: with elapsedMillis 95000 and startSeconds
                                                        // 30, usedSeconds is 65. With limitSeconds 60, that
                                                        // is 0 or less left, so the game ends.
                                                        int usedSeconds = (int) activity.elapsedMillis / 1000 - playerState.startSeconds;
                                                        if (playerState.limitSeconds - usedSeconds <= 0) {
                                                            break limitReached;
                                                        }
                                                    }
                                                    boolean triggered = playerState.triggered;
                                                    if (!triggered && !triggered) {
                                                        if (activity.canContinue) {
                                                            // Starts a fresh count from the current time.
                                                            playerState.startSeconds = (int) activity.elapsedMillis / 1000;
                                                            activity.statusText.setText(playerState.label());
                                                            activity.updateStatusViews();
                                                            activity.updateTimeView();
                                                        } else {
                                                            activity.outOfTime = true;
                                                            activity.stopTimer();
                                                            activity.showTimeUp();
                                                        }
                                                        // Set in both outcomes, so this step runs once until
                                                        // triggered is cleared.
                                                        activity.playerState.triggered = true;
                                                    }
                                                    return;
                                                }
                                            }
                                            activity.endGame();
                                        }
                                        return;
                                    }
                                    return;
                                }
                                // Time left is timeLimit minus elapsed seconds minus timePenalty.
                                // The game goes on while that is above zero.
                                if (activity.timeLimit - activity.elapsedMillis / 1000L - activity.timePenalty > 0L) {
                                    return;
                                }
                            }
                            if (!activity.gameFinished) {
                                // Set before anything else so the end-of-game steps run only once.
                                activity.gameFinished = true;
                                activity.stopTimer();
                                int mode = activity.gameMode;
                                if (e_2.f(mode)) {
                                    activity.endGame();
                                } else {
                                    if (mode == 3 && !activity.levelCompleted) {
                                        activity.remainingAttempts--;
                                    }
                                    boolean timed = e_2.g(mode);
                                    if (timed) {
                                        activity.timePenalty = activity.mismatches * activity.penaltyPerMismatch;
                                    }
                                    long seconds = activity.elapsedMillis / 1000L;
                                    int steps;
                                    // Modes 6 and 7 split the ratings into tier * 2 steps. All
                                    // other modes use 6 steps.
                                    if (mode != 6 && mode != 7) {
                                        steps = 6;
                                    } else {
                                        steps = activity.adventureCard.tier * 2;
                                    }
                                    // Time rating: one point per step the elapsed time stays below.
                                    if (timed && !activity.levelCompleted) {
                                        activity.timeRating = 0;
                                    } else {
                                        int minTime = activity.minTime;
                                        CardBoard board = activity.board;
                                        int difficulty = activity.difficulty;
                                        int maxTime = board.maxTimes[GameModeUtils.indexOf(difficulty)];
                                        // Example: minTime 60, maxTime 120 and 6 steps give
                                        // stepSize 10, so the limits are 120, 110, ... down to 70.
                                        // At 95 seconds the rating is 3.
                                        float stepSize = (maxTime - minTime) / (steps * 1.0f);
                                        int rating = 0;
                                        for (int step = 0; step < steps; step++) {
                                            if (seconds < maxTime - step * stepSize) {
                                                rating++;
                                            }
                                        }
                                        activity.timeRating = rating;
                                    }
                                    int matches = activity.matches;
                                    int mismatches = activity.mismatches;
                                    CardBoard board = activity.board;
                                    int boardSize = board.size;
                                    int difficultyIndex = GameModeUtils.indexOf(activity.difficulty);
                                    float weight = difficultyIndex != 0 ? difficultyIndex != 2 ? CardBoard.weightFor(steps, board.normalWeights) : CardBoard.weightFor(steps, board.hardWeights) : CardBoard.weightFor(steps, board.easyWeights);
                                    // Example: size 24, groupSize 2 and 6 steps give matchStep
                                    // 2.0. With 12 matches the count is above 0, 2, 4, 6, 8 and
                                    // 10, so it gets 6 points.
                                    float matchStep = (float) boardSize / activity.matchConfig.groupSize / steps;
                                    int matchPoints = 0;
                                    for (int step = 0; step < steps; step++) {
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
                                    activity.matchRating = matchRating;
                                    // Math.round rounds halves up, so ratings 3 and 4 give 4.
                                    // firstRound also keeps this value for round 0 of an
                                    // adventure.
                                    int firstRound = activity.overallRating = Math.round((float) (activity.timeRating + matchRating) / 2);
                                    int currentMode = activity.gameMode;
                                    if (currentMode != 6 && currentMode != 7) {
                                        int maxLevel;
                                        int currentLevel;
                                        if (currentMode == 3) {
                                            // Mode 3 reports a 1-based level. Other modes send 0
                                            // for both level fields.
                                            currentLevel = activity.timeModeLevel + 1;
                                            maxLevel = activity.levelProgress.maxLevel(activity.difficulty);
                                        } else {
                                            currentLevel = 0;
                                            maxLevel = 0;
                                        }
                                        String size = Integer.toString(activity.board.size);
                                        int matchCount = activity.matches;
                                        int mismatchCount = activity.mismatches;
                                        long elapsedMillis = activity.elapsedMillis;
                                        int timeScore = activity.timeRating;
                                        int matchScore = activity.matchRating;
                                        int overallScore = activity.overallRating;
                                        int gameMode = activity.gameMode;
                                        int attemptsLeft = activity.remainingAttempts;
                                        boolean completed = activity.levelCompleted;
                                        ResultDialogFragment resultDialogFragment = new ResultDialogFragment();
                                        Bundle bundle = new Bundle();
                                        bundle.putString("com.syriren.adventurememo.BOARD_SIZE", size);
                                        bundle.putInt("com.syriren.adventurememo.NUMBER_MATCHES", matchCount);
                                        bundle.putInt("com.syriren.adventurememo.NUMBER_MISMATCHES", mismatchCount);
                                        bundle.putLong("com.syriren.adventurememo.TIME_ELAPSED", elapsedMillis);
                                        bundle.putInt("com.syriren.adventurememo.RATING_TIME", timeScore);
                                        bundle.putInt("com.syriren.adventurememo.RATING_MATCHES_MISMATCHES", matchScore);
                                        bundle.putInt("com.syriren.adventurememo.RATING_OVERALL", overallScore);
                                        bundle.putString("com.syriren.adventurememo.GAME_MODE", e_2.B(gameMode));
                                        bundle.putInt("com.syriren.adventurememo.TIME_MODE_CURRENT_LEVEL", currentLevel);
                                        bundle.putInt("com.syriren.adventurememo.TIME_MODE_MAX_LEVEL", maxLevel);
                                        bundle.putInt("com.syriren.adventurememo.TIME_MODE_REMAINING_ATTEMPTS", attemptsLeft);
                                        bundle.putBoolean("com.syriren.adventurememo.LEVEL_COMPLETED", completed);
                                        resultDialogFragment.J(bundle);
                                        resultDialogFragment.N(activity.n(), "GameFinishedDialog");
                                        SoundManager sounds = activity.sounds;
                                        if (sounds != null) {
                                            sounds.play(sounds.finishSound);
                                        }
                                    } else {
                                        int roundIndex = activity.roundIndex;
                                        int secondRound;
                                        int thirdRound;
                                        // Earlier rounds come from roundRatings, and the current
                                        // round uses overallRating. An index past 2 reports all
                                        // zeros.
                                        if (roundIndex != 0) {
                                            if (roundIndex == 1) {
                                                firstRound = (Integer) activity.roundRatings.get(0);
                                                secondRound = activity.overallRating;
                                                thirdRound = 0;
                                            } else if (roundIndex == 2) {
                                                firstRound = (Integer) activity.roundRatings.get(0);
                                                secondRound = (Integer) activity.roundRatings.get(1);
                                                thirdRound = activity.overallRating;
                                            } else {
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
                                        int average = Math.round((float) total / (activity.roundIndex + 1));
                                        int matchCount = activity.matches;
                                        int mismatchCount = activity.mismatches;
                                        long elapsedMillis = activity.elapsedMillis;
                                        int timeScore = activity.timeRating;
                                        int matchScore = activity.matchRating;
                                        AdventureCard card = activity.adventureCard;
                                        int currentRound = activity.roundIndex;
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
                                        bundle.putInt("com.syriren.adventurememo.RATING_OVERALL", average);
                                        bundle.putString("com.syriren.adventurememo.ADVENTURE_GAME_CARD", card.name());
                                        bundle.putInt("com.syriren.adventurememo.ADVENTURE_GAME_CURRENT_ROUND_INDEX", currentRound);
                                        bundle.putString("com.syriren.adventurememo.DIFFICULTY", e_2.A(difficulty));
                                        roundFinishedDialog.J(bundle);
                                        roundFinishedDialog.N(activity.n(), "AdventureGameDialog");
                                        SoundManager sounds = activity.sounds;
                                        if (sounds != null) {
                                            sounds.play(sounds.finishSound);
                                        }
                                    }
                                }
                                // Count finished games; skipped once the counter would overflow.
                                SharedPreferences sharedPreferences = activity.getSharedPreferences("settings_preferences_file", 0);
                                int finishedCount = sharedPreferences.getInt("game_finished_counter", 0) + 1;
                                if (finishedCount > 0) {
                                    SharedPreferences.Editor edit = sharedPreferences.edit();
                                    edit.putInt("game_finished_counter", finishedCount);
                                    edit.apply();
                                }
                            }
                        } else if (hideDelay - (SystemClock.elapsedRealtime() - activity.hideStartRealtime) <= 0L) {
                            SoundManager sounds = activity.sounds;
                            if (sounds != null) {
                                sounds.play(sounds.hideSound);
                            }
                            for (CardFlipper card : (ArrayList<CardFlipper>) activity.cards) {
                                card.flipDown(null);
                            }
                            activity.pendingHideDelay = 0L;
                            activity.stopTimer();
                            activity.startTimer();
                        }
                    }
                    return;
                }
            } else {
                c2_2 widget = (c2_2) this.c;
                widget.l = null;
                widget.drawableStateChanged();
                return;
            }
        } else {
            FadingDrawable drawable = (FadingDrawable) this.c;
            drawable.animate(true);
            drawable.invalidateSelf();
        }
    }
}
