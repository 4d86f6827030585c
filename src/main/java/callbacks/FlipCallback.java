package callbacks;

import actions.FlipEndAction;

import com.syriren.adventurememo.MemoryBoardActivity;

/**
 * Ends a show-cards help: once the cards are turned back, the help button works again.
 */
public final class FlipCallback implements FlipEndAction {

    public final MemoryBoardActivity activity;

    public FlipCallback(MemoryBoardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationEnd() {
        activity.setShowCardsHelpEnabled(true);
    }
}
