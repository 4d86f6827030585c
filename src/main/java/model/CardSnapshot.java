package model;

import adventure.AdventureCard;

/**
 * A card's stored progress in one save slot: its best result in half stars and whether its finish
 * animation has been shown.
 */
public final class CardSnapshot {
    public final AdventureCard card;
    public final int halfStars;
    public final boolean animationShown;

    public CardSnapshot(AdventureCard card, int halfStars, boolean animationShown) {
        this.card = card;
        this.halfStars = halfStars;
        this.animationShown = animationShown;
    }
}
