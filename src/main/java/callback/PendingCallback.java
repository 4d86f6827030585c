package callback;

import app.adventure.ui.MemoryBoardAnimationEndAction;

/**
 * Kept by CardFlipper.playMatchAnimation until the shrink ends; FlipEndListener reads target.
 */
public final class PendingCallback {

    public final MemoryBoardAnimationEndAction target;

    public PendingCallback(MemoryBoardAnimationEndAction target) {
        this.target = target;
    }
}
