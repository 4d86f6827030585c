/*
 * Starts a frame animation when the observed Animator starts, so the frames play in step with it.
 */
package ui.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.drawable.AnimationDrawable;

public final class AnimationDrawableStartListener extends AnimatorListenerAdapter {
    public final AnimationDrawable drawable;
    public final int mode;

    public AnimationDrawableStartListener(AnimationDrawable drawable, int mode){
        super();

        this.mode = mode;
        this.drawable = drawable;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        // Mode 0 only calls start(), which leaves a drawable that is already running at its
        // current frame. Every other mode calls stop() first, so the frames rewind to the first
        // one.
        switch(mode){
            case 0:
                super.onAnimationStart(animator);
                drawable.start();
                return;
            case 1:
                super.onAnimationStart(animator);
                drawable.stop();
                drawable.start();
                return;
            case 2:
                super.onAnimationStart(animator);
                drawable.stop();
                drawable.start();
                return;
        }

        super.onAnimationStart(animator);
        drawable.stop();
        drawable.start();
    }
}
