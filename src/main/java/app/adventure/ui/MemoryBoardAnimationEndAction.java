package app.adventure.ui;

import android.animation.AnimatorSet;

import animation.AnimationEndListener;
import app.memory.ui.CardFlipper;
import callback.ChainedCallback;
import com.syriren.adventurememo.MemoryBoardActivity;
import util.SoundManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs after a tapped card's flip. M_FLIP follows a tap that left the group incomplete, M_MATCH
 * one that completed it. cards holds the cards that were up before the tap.
 */
public final class MemoryBoardAnimationEndAction implements AnimationEndListener {

    static final int M_FLIP = 0;
    static final int M_MATCH = 1;

    public final int mode;
    public final MemoryBoardActivity activity;
    public final List cards;
    public final CardFlipper card;

    public MemoryBoardAnimationEndAction(MemoryBoardActivity activity, ArrayList cards, CardFlipper card, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.cards = cards;
        this.card = card;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void onAnimationEnd() {
        switch (mode) {
            case M_FLIP: {
                // Nothing runs once the activity is finishing or destroyed, and busy then stays
                // set.
                if (!activity.isFinishing() && !activity.isDestroyed()) {

                    // if cards did not match, then animate the cards back to non flipped state
                    if (!((CardFlipper) cards.get(0)).matches(card)) {

                        SoundManager soundManager = activity.soundManager;
                        if (soundManager != null) {
                            soundManager.play(soundManager.mismatchSound);
                        }
                        for (CardFlipper cardCandidate : (List<CardFlipper>) cards) {
                            cardCandidate.flip(null);
                        }
                        card.flip(null);

                        // start the mistake animation
                        AnimatorSet mistakeAnimator = activity.mistakeAnimator;
                        if (mistakeAnimator != null) {
                            mistakeAnimator.start();
                            // totalPenalty is recomputed from the running count rather than added
                            // to. 3 mistakes with a penalty of 5 gives 15. This only happens when
                            // mistakeAnimator exists.
                            activity.totalPenalty = activity.mistakes * activity.mistakePenalty;
                        }
                        // mark that the next turn may start
                        if (activity.playerState != null) {
                            activity.playerState.nextTurnReady = true;
                        }

                    }

                    // onTurnFinished runs after both outcomes, and busy is cleared only after it.
                    activity.onTurnFinished();
                    activity.busy = false;

                }
                return;
            }
            default:
                if (!activity.isFinishing() && !activity.isDestroyed()) {

                    // The group's cards already have matched set by the click handler, so taps are
                    // blocked during this animation.
                    if (((CardFlipper) cards.get(0)).matches(card)) {

                        SoundManager soundManager = activity.soundManager;
                        if (soundManager != null) {
                            soundManager.play(soundManager.matchSound);
                        }
                        for (CardFlipper cardCandidate : (List<CardFlipper>) cards) {
                            cardCandidate.playMatchAnimation(null);
                        }

                        // Uses the same group total as the click handler. Only the tapped card of
                        // the final group gets a ChainedCallback wrapping this action.
                        if (activity.pairsFound < (activity.cardBoardSize.numberOfCards / activity.numberOfEqualCards.value)) {
                            card.playMatchAnimation(null);
                        } else {
                            card.playMatchAnimation(new ChainedCallback(3, this));
                        }

                    } else {

                        SoundManager soundManager = activity.soundManager;
                        if (soundManager != null) {
                            soundManager.play(soundManager.mismatchSound);
                        }
                        for (CardFlipper cardCandidate : (List<CardFlipper>) cards) {
                            cardCandidate.flip(null);
                        }
                        card.flip(null);

                        // start the mistake animation
                        AnimatorSet mistakeAnimator = activity.mistakeAnimator;
                        if (mistakeAnimator != null) {
                            mistakeAnimator.start();
                            activity.totalPenalty = activity.mistakes * activity.mistakePenalty;
                        }
                        // mark that the next turn may start
                        if (activity.playerState != null) {
                            activity.playerState.nextTurnReady = true;
                        }

                    }

                    activity.onTurnFinished();
                    activity.busy = false;

                }
        }

    }

}
