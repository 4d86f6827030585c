package progress;

import adventure.CardSet;
import adventure.Stage;

/**
 * The stored progress of one stage, or of one card set: its stars in half stars and whether its
 * unlock animation was already shown. Exactly one of stage and cardSet is set.
 */
public final class StageProgress {
    public final Stage stage;
    public final CardSet cardSet;
    public final int stars;
    public final boolean unlockAnimationShown;

    public StageProgress(Stage stage, int stars, boolean unlockAnimationShown) {
        this.stage = stage;
        this.cardSet = null;
        this.stars = stars;
        this.unlockAnimationShown = unlockAnimationShown;
    }

    public StageProgress(CardSet cardSet, int stars, boolean unlockAnimationShown) {
        this.stage = null;
        this.cardSet = cardSet;
        this.stars = stars;
        this.unlockAnimationShown = unlockAnimationShown;
    }
}
