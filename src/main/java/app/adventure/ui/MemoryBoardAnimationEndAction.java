package app.adventure.ui;

import android.animation.AnimatorSet;

import actions.FlipEndAction;
import app.memory.ui.CardFlipper;
import callback.PendingCallback;
import com.syriren.adventurememo.MemoryBoardActivity;
import game.SoundManager;

import java.util.List;

/**
 * Runs after a tapped card's flip. M_FLIP follows a tap that left the group incomplete, M_MATCH
 * one that completed it. cards holds the cards that were up before the tap.
 */
public final class MemoryBoardAnimationEndAction implements FlipEndAction {

    static final int M_FLIP = 0;
    static final int M_MATCH = 1;

    public final int mode;
    public final MemoryBoardActivity activity;
    public final List<CardFlipper> cards;
    public final CardFlipper card;

    public MemoryBoardAnimationEndAction(MemoryBoardActivity activity, List<CardFlipper> cards, CardFlipper card, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.cards = cards;
        this.card = card;
    }

    @Override
    public final void onAnimationEnd() {
        switch (mode) {
            case M_FLIP: {
                // Nothing runs once the activity is finishing or destroyed, and busy then stays
                // set.
                if (!activity.isFinishing() && !activity.isDestroyed()) {

                    // if cards did not match, then animate the cards back to non flipped state
                    if (!cards.get(0).matches(card)) {

                        SoundManager soundManager = activity.soundManager;
                        if (soundManager != null) {
                            soundManager.play(soundManager.mismatchSound);
                        }
                        for (CardFlipper cardCandidate : cards) {
                            cardCandidate.flip(null);
                        }
                        card.flip(null);

                        // start the mistake animation
                        AnimatorSet mistakeAnimator = activity.penaltyAnimator;
                        if (mistakeAnimator != null) {
                            mistakeAnimator.start();
                            // mismatchPenalty is recomputed from the running count rather than added
                            // to. 3 mistakes with a penalty of 5 gives 15. This only happens when
                            // mistakeAnimator exists.
                            activity.mismatchPenalty = activity.mismatches * activity.penaltyEnabled;
                        }
                        // mark that the next turn may start
                        if (activity.multiplayerState != null) {
                            activity.multiplayerState.pendingNextPlayerRequest = true;
                        }

                    }

                    // updateMatchCounts runs after both outcomes, and busy is cleared only after it.
                    activity.updateMatchCounts();
                    activity.busy = false;

                }
                return;
            }
            default:
                if (!activity.isFinishing() && !activity.isDestroyed()) {

                    // The group's cards already have matched set by the click handler, so taps are
                    // blocked during this animation.
                    if (cards.get(0).matches(card)) {

                        SoundManager soundManager = activity.soundManager;
                        if (soundManager != null) {
                            soundManager.play(soundManager.cardMatchSound);
                        }
                        for (CardFlipper cardCandidate : cards) {
                            cardCandidate.playMatchAnimation(null);
                        }

                        // Uses the same group total as the click handler. Only the tapped card of
                        // the final group gets a PendingCallback wrapping this action.
                        if (activity.matches < (activity.cardBoard.cardCount / activity.playerCount.count)) {
                            card.playMatchAnimation(null);
                        } else {
                            card.playMatchAnimation(new PendingCallback(this));
                        }

                    } else {

                        SoundManager soundManager = activity.soundManager;
                        if (soundManager != null) {
                            soundManager.play(soundManager.mismatchSound);
                        }
                        for (CardFlipper cardCandidate : cards) {
                            cardCandidate.flip(null);
                        }
                        card.flip(null);

                        // start the mistake animation
                        AnimatorSet mistakeAnimator = activity.penaltyAnimator;
                        if (mistakeAnimator != null) {
                            mistakeAnimator.start();
                            activity.mismatchPenalty = activity.mismatches * activity.penaltyEnabled;
                        }
                        // mark that the next turn may start
                        if (activity.multiplayerState != null) {
                            activity.multiplayerState.pendingNextPlayerRequest = true;
                        }

                    }

                    activity.updateMatchCounts();
                    activity.busy = false;

                }
        }

    }

}
