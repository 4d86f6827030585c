package app.adventure.ui;

import android.view.View;

import app.memory.ui.CardFlipper;
import com.syriren.adventurememo.MemoryBoardActivity;
import util.SoundManager;

import java.util.ArrayList;

/**
 * Handles taps on the memory board. Mode 0 is a card tap and every other mode is a pause request.
 */
public final class MemoryBoardCardClickListener implements View.OnClickListener {

    public final int mode;
    public final MemoryBoardActivity activity;

    public MemoryBoardCardClickListener(MemoryBoardActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch(mode) {
            case 0: {
                // Card taps are dropped while the board is locked, a result is showing, cards are
                // being memorized or the game is paused.
                if (activity.boardLocked || activity.resultShown || activity.memorizing || activity.paused) return;

                // ignore clicks that follow the previous card click too quickly
                if ((System.currentTimeMillis() - activity.lastCardClickTime) < 100L) {
                    return;
                }

                // only react while the current player state allows a move
                if (androidx.activity.e_2.f(activity.gameType)
                        && (activity.playerState.turnOver || !activity.playerState.active)) {
                    return;
                }

                // Every tappable card view's id must be mapped to its position in cards.
                int index = activity.cardIndexByViewId.get(v.getId());
                CardFlipper card = activity.cards.get(index);

                // only flip a card that is ready, not animating and not matched yet
                if (!card.ready || card.animating || card.matched) return;

                // The 100 ms window is measured only from taps that pass every check, so rejected
                // taps do not extend it.
                activity.lastCardClickTime = System.currentTimeMillis();
                // For the first card busy is cleared again at once. Otherwise it stays set until
                // the flip's end action runs, except on a completed match.
                activity.busy = true;

                if (activity.flippedCardIndices.isEmpty()) { // if no cards have been flipped up yet

                    SoundManager soundManager = activity.soundManager;
                    if (soundManager != null) {
                        soundManager.play(soundManager.flipSound);
                    }
                    card.flip(null);
                    activity.flippedCardIndices.add(index);
                    activity.busy = false;

                } else {

                    // The group is still incomplete after this card. With 3 equal cards and one
                    // up, 1 + 1 < 3. With pairs, 1 + 1 < 2 fails, so pairs always take the else
                    // branch.
                    if (activity.flippedCardIndices.size() + 1 < activity.numberOfEqualCards.value) {

                        // This snapshot of the cards already up is passed to the end action, so
                        // later changes to flippedCardIndices do not affect it.
                        ArrayList<CardFlipper> cards = new ArrayList<>();
                        for (int i : activity.flippedCardIndices) {
                            cards.add(activity.cards.get(i));
                        }

                        // Only the first card is compared, since every card in the list already
                        // matched it.
                        if (cards.get(0).matches(card)) {
                            activity.flippedCardIndices.add(index);
                        } else {
                            // On a mismatch the group resets at once, and the end action flips the
                            // cards back. When e_2.f(gameType) holds, the turn also ends.
                            activity.flippedCardIndices.clear();
                            activity.mistakes++;
                            if (androidx.activity.e_2.f(activity.gameType)) {
                                activity.playerState.turnOver = true;
                            }
                        }

                        SoundManager soundManager = activity.soundManager;
                        if (soundManager != null) {
                            soundManager.play(soundManager.flipSound);
                        }
                        card.flip(new MemoryBoardAnimationEndAction(activity, cards, card,
                                MemoryBoardAnimationEndAction.M_FLIP));

                    } else {

                        ArrayList<CardFlipper> cards = new ArrayList<>();
                        for (int i : activity.flippedCardIndices) {
                            cards.add(activity.cards.get(i));
                        }
                        // The list is cleared before comparing, so the next tap starts a new group
                        // whatever the outcome.
                        activity.flippedCardIndices.clear();

                        if (cards.get(0).matches(card)) {

                            // Marked matched before the animation, so taps on these cards are
                            // already rejected while it plays.
                            for (CardFlipper cardCandidate : cards) {
                                cardCandidate.matched = true;
                            }
                            card.matched = true;

                            activity.pairsFound++;
                            activity.busy = false;

                        } else {
                            activity.mistakes++;
                            if (androidx.activity.e_2.f(activity.gameType)) {
                                activity.playerState.turnOver = true;
                            }
                        }

                        // The group count is numberOfCards / numberOfEqualCards in integer
                        // division. 24 cards in pairs gives 12, so this becomes true at 12 pairs
                        // found.
                        activity.allPairsFound = activity.pairsFound
                                >= (activity.cardBoardSize.numberOfCards / activity.numberOfEqualCards.value);

                        SoundManager soundManager = activity.soundManager;
                        if (soundManager != null) {
                            soundManager.play(soundManager.flipSound);
                        }
                        card.flip(new MemoryBoardAnimationEndAction(activity, cards, card,
                                MemoryBoardAnimationEndAction.M_MATCH));

                    }

                }
                return;
            }

            default:
                // This pauses only once the countdown is zero or below. paused is not set while a
                // dialog is showing.
                if (activity.countdown <= 0) {
                    activity.pauseGame(false);
                    if (!activity.isDialogShowing()) activity.paused = true;
                }
        }
    }

}
