/*
 * Loops an AnimatorSet by starting it again each time the observed Animator ends, and stops for
 * good once that Animator has been cancelled. The flag is set in onAnimationCancel, which Android
 * calls before onAnimationEnd, so a cancelled run never triggers a restart.
 */
package ui.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;

public final class AnimatorSetRestartListener extends AnimatorListenerAdapter {
    public final AnimatorSet set;

    /**
     * This flag is never cleared, so one cancel ends the loop for the life of this listener.
     */
    public boolean canceled;

    public final int mode;

    public AnimatorSetRestartListener(AnimatorSet set, int mode){
        super();

        this.mode = mode;

        this.set = set;
    }

    @Override
    public final void onAnimationCancel(Animator animator){
        // Modes 1, 2, 3 and any other value behave the same way here and in onAnimationEnd.
        switch(mode){
            case 1:
                super.onAnimationCancel(animator);
                canceled = true;
                return;
            case 2:
                super.onAnimationCancel(animator);
                canceled = true;
                return;
            case 3:
                super.onAnimationCancel(animator);
                canceled = true;
                return;
        }

        super.onAnimationCancel(animator);
        canceled = true;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        switch(mode){
            case 1:
                super.onAnimationEnd(animator);
                // If this listener is attached to set itself, this start() replays the whole set
                // from its beginning on every end until a cancel.
                if (!canceled) {
                    set.start();
                }
                return;
            case 2:
                super.onAnimationEnd(animator);
                if (!canceled) {
                    set.start();
                }
                return;
            case 3:
                super.onAnimationEnd(animator);
                if (!canceled) {
                    set.start();
                }
                return;
        }

        super.onAnimationEnd(animator);
        if (!canceled) {
            set.start();
        }
    }
}
