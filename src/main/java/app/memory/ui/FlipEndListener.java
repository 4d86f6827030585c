package app.memory.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import app.adventure.ui.MemoryBoardAnimationEndAction;
import actions.FlipEndAction;

/**
 * Ends a card animation. Action 0 is the shrink-away set; any other value is the second half of a
 * spin.
 */
public final class FlipEndListener extends AnimatorListenerAdapter {

    public final int action;
    public final CardFlipper owner;

    public FlipEndListener(CardFlipper owner, int action) {
        super();
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {

        switch (action) {
            case 0: {// the card has shrunk away

                super.onAnimationEnd(animator);
                //the shrunk card is hidden
                owner.imageView.setVisibility(View.INVISIBLE);
                owner.visible = false;

                owner.frames.animation.stop();
                owner.busy = false;

                // Only playMatchAnimation sets this.
                if (owner.pendingCallback != null) {
                    MemoryBoardAnimationEndAction endAction = owner.pendingCallback.target;
                    endAction.activity.boardCleared = true;
                }

                break;
            }
            default: {// normal spin

                super.onAnimationEnd(animator);
                owner.busy = false;
                // faceDown changes only when the spin has fully ended, so flip() picks its direction
                // from the state before the spin.
                owner.faceDown = !(owner.faceDown);

                FlipEndAction flipEndAction = owner.flipEnd;
                // Runs after busy is cleared, so the callback may start another flip.
                if (flipEndAction != null)
                    flipEndAction.onAnimationEnd();

                break;
            }
        }
    }
}
