package app.adventure.items;

import adventure.Stage;

/**
 * The state of one stage tile on the level screen. stars is in half stars; unlockAnimationShown is
 * the flag as read before this refresh stored it.
 */
public final class AdventureStageItem {
    public final Stage stage;
    public final int stars;
    public final boolean unlocked;
    public final boolean unlockAnimationShown;

    public AdventureStageItem(Stage stage, int stars, boolean unlocked, boolean unlockAnimationShown) {
        this.stage = stage;
        this.stars = stars;
        this.unlocked = unlocked;
        this.unlockAnimationShown = unlockAnimationShown;
    }
}
