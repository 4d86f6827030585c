/*
 * Loops the Animator it listens to by starting it again from onAnimationEnd, until a cancel sets
 * the flag, which is never cleared.
 */
package ui.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class RestartListener extends AnimatorListenerAdapter {
    public boolean canceled;

    @Override
    public final void onAnimationCancel(Animator animator){
        super.onAnimationCancel(animator);
        canceled = true;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        if (!canceled) {
            animator.start();
        }
    }

}
