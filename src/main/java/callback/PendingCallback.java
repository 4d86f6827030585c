package callback;

/**
 * Kept by CardFlipper.playMatchAnimation until the shrink ends; FlipEndListener reads target.
 */
public final class PendingCallback {

    public final Object target;

    public PendingCallback(Object target) {
        this.target = target;
    }
}
