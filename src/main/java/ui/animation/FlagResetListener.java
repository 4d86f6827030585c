/*
 * Clears GameUtils.firstPlaying when the observed Animator ends, unless mode is 0. The start
 * callback does nothing beyond the base call in any mode.
 */
package ui.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import util.GameUtils;

public final class FlagResetListener extends AnimatorListenerAdapter {
    public final int mode;

    public FlagResetListener(int mode){
        super();

        this.mode = mode;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        switch(mode){
            case 0:
                super.onAnimationEnd(animator);
                return;
        }

        super.onAnimationEnd(animator);

        // Reached for every mode except 0. It runs even after a cancel, because Android still
        // calls onAnimationEnd then.
        GameUtils.firstPlaying = false;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        switch(mode){
            case 1:
                super.onAnimationStart(animator);
                return;
        }

        super.onAnimationStart(animator);
    }

}
