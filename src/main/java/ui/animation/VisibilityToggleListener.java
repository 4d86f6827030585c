/*
 * Shows or hides a ChipHolder's view when the observed Animator starts: mode 0 makes it invisible,
 * and every other mode makes it visible.
 */
package ui.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public final class VisibilityToggleListener extends AnimatorListenerAdapter {

    public final ChipHolder target;

    public final int mode;

    public VisibilityToggleListener(ChipHolder target, int mode){
        super();

        this.mode = mode;

        this.target = target;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        switch(mode){
            case 0:
                super.onAnimationStart(animator);
                // INVISIBLE keeps the view's space in the layout, unlike GONE.
                target.view.setVisibility(View.INVISIBLE);
                return;
        }

        super.onAnimationStart(animator);
        target.view.setVisibility(View.VISIBLE);
    }

}
