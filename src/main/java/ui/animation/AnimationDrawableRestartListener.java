/*
 * Restarts a frame animation each time the observed Animator ends, unless that Animator has been
 * cancelled. onAnimationCancel sets a flag that onAnimationEnd reads. Android calls onAnimationEnd
 * after onAnimationCancel, so the flag keeps a cancelled run from restarting the drawable.
 */
package ui.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.drawable.AnimationDrawable;

public final class AnimationDrawableRestartListener extends AnimatorListenerAdapter {
    public final AnimationDrawable drawable;

    /**
     * Nothing clears this flag, so after one cancel this listener never restarts the drawable
     * again.
     */
    public boolean canceled;

    public final int mode;

    public AnimationDrawableRestartListener(AnimationDrawable drawable, int mode){
        super();

        this.mode = mode;

        this.drawable = drawable;
    }

    @Override
    public final void onAnimationCancel(Animator animator){
        // Modes 1, 2 and any other value take the same path here and in onAnimationEnd.
        switch(mode){
            case 1:
                super.onAnimationCancel(animator);
                canceled = true;
                return;
            case 2:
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
                // stop() before start() rewinds the drawable to its first frame, because start()
                // on an AnimationDrawable that is already running leaves it where it is.
                if (!canceled) {
                    drawable.stop();
                    drawable.start();
                }
                return;
            case 2:
                super.onAnimationEnd(animator);
                if (!canceled) {
                    drawable.stop();
                    drawable.start();
                }
                return;
        }

        super.onAnimationEnd(animator);
        if (!canceled) {
            drawable.stop();
            drawable.start();
        }
    }
}
