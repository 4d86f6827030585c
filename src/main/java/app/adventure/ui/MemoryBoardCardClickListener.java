package app.adventure.ui;

import android.view.View;

import app.memory.ui.CardFlipper;
import com.syriren.adventurememo.MemoryBoardActivity;
import game.SoundManager;

import java.util.ArrayList;

/**
 * Handles taps on the memory board. Mode 0 is a card tap, any other mode the show-cards help button.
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
                // being memorized or a show-cards help is queued.
                if (activity.busy || activity.gameFinished || activity.memorizeTimeLeft > 0 || activity.showCardsHelpPending) return;

                // ignore clicks that follow the previous card click too quickly
                if ((System.currentTimeMillis() - activity.lastCardClickTime) < 100L) {
                    return;
                }

                // only react while the current player state allows a move
                if (helper.GameModeUtils.isMultiplayer(activity.gameMode)
                        && (activity.multiplayerState.nextPlayerRequested || !activity.multiplayerState.firstRoundStarted)) {
                    return;
                }

                // Every tappable card view's id must be mapped to its position in cards.
                int index = activity.cardIndexMap.get(v.getId());
                CardFlipper card = activity.cardFlippers.get(index);

                // only flip a card that shows its back, is not animating and not matched yet
                if (!card.faceDown || card.busy || card.matched) return;

                // The 100 ms window is measured only from taps that pass every check, so rejected
                // taps do not extend it.
                activity.lastCardClickTime = System.currentTimeMillis();
                // For the first card busy is cleared again at once. Otherwise it stays set until
                // the flip's end action runs, except on a completed match.
                activity.busy = true;

                if (activity.lastFlippedIndices.isEmpty()) { // if no cards have been flipped up yet

                    SoundManager soundManager = activity.soundManager;
                    if (soundManager != null) {
                        soundManager.play(soundManager.flipSound);
                    }
                    card.flip(null);
                    activity.lastFlippedIndices.add(index);
                    activity.busy = false;

                } else {

                    // The group is still incomplete after this card. With 3 equal cards and one
                    // up, 1 + 1 < 3. With pairs, 1 + 1 < 2 fails, so pairs always take the else
                    // branch.
                    if (activity.lastFlippedIndices.size() + 1 < activity.playerCount.count) {

                        // This snapshot of the cards already up is passed to the end action, so
                        // later changes to lastFlippedIndices do not affect it.
                        ArrayList<CardFlipper> cards = new ArrayList<>();
                        for (int i : activity.lastFlippedIndices) {
                            cards.add(activity.cardFlippers.get(i));
                        }

                        // Only the first card is compared, since every card in the list already
                        // matched it.
                        if (cards.get(0).matches(card)) {
                            activity.lastFlippedIndices.add(index);
                        } else {
                            // On a mismatch the group resets at once, and the end action flips the
                            // cards back. When isMultiplayer(gameMode) holds, the turn also ends.
                            activity.lastFlippedIndices.clear();
                            activity.mismatches++;
                            if (helper.GameModeUtils.isMultiplayer(activity.gameMode)) {
                                activity.multiplayerState.nextPlayerRequested = true;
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
                        for (int i : activity.lastFlippedIndices) {
                            cards.add(activity.cardFlippers.get(i));
                        }
                        // The list is cleared before comparing, so the next tap starts a new group
                        // whatever the outcome.
                        activity.lastFlippedIndices.clear();

                        if (cards.get(0).matches(card)) {

                            // Marked matched before the animation, so taps on these cards are
                            // already rejected while it plays.
                            for (CardFlipper cardCandidate : cards) {
                                cardCandidate.matched = true;
                            }
                            card.matched = true;

                            activity.matches++;
                            activity.busy = false;

                        } else {
                            activity.mismatches++;
                            if (helper.GameModeUtils.isMultiplayer(activity.gameMode)) {
                                activity.multiplayerState.nextPlayerRequested = true;
                            }
                        }

                        // The group count is cardCount / count in integer
                        // division. 24 cards in pairs gives 12, so this becomes true at 12 pairs
                        // found.
                        activity.boardComplete = activity.matches
                                >= (activity.cardBoard.cardCount / activity.playerCount.count);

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
                // Help works only once the memorize time is over. A refused request is queued in
                // showCardsHelpPending, and the game tick retries it.
                if (activity.memorizeTimeLeft <= 0) {
                    activity.setShowCardsHelpEnabled(false);
                    if (!activity.tryShowCardsHelp()) activity.showCardsHelpPending = true;
                }
        }
    }

}
