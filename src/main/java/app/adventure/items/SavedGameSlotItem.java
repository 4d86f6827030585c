package app.adventure.items;

import adventure.CardSet;

/**
 * The state of one card set tile on the save slot screen. starCount is in half stars;
 * requiresStars is true for sets behind a star gate; unlockAnimationShown is the flag as read
 * before this refresh stored it.
 */
public final class SavedGameSlotItem {
    public final CardSet cardSet;
    public final int starCount;
    public final boolean locked;
    public final boolean unlockAnimationShown;
    public final boolean requiresStars;

    public SavedGameSlotItem(CardSet cardSet, int starCount, boolean locked, boolean unlockAnimationShown, boolean requiresStars) {
        this.cardSet = cardSet;
        this.starCount = starCount;
        this.locked = locked;
        this.unlockAnimationShown = unlockAnimationShown;
        this.requiresStars = requiresStars;
    }
}
