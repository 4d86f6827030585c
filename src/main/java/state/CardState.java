package state;

import adventure.AdventureCard;
import adventure.CardSet;

/**
 * What a card view of the stage screen shows: the card, its level, its half stars, and whether the
 * card is already face up (its finish animation was shown before).
 */
public final class CardState {
    public final CardSet level;
    public final AdventureCard card;
    public final int stars;
    public final boolean faceUp;

    public CardState(CardSet level, AdventureCard card, int stars, boolean faceUp) {
        this.level = level;
        this.card = card;
        this.stars = stars;
        this.faceUp = faceUp;
    }
}
