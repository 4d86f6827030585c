package actions;

/**
 * Run by CardFlipper once a flip has fully ended.
 */
public interface FlipEndAction {

    void onAnimationEnd();
}
