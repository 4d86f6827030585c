/*
 * Applies a fixed visibility to a view when the observed Animator ends. This also happens after a
 * cancel, because onAnimationEnd still runs then.
 */
package ui.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public final class VisibilityListener extends AnimatorListenerAdapter {
    public final View view;

    /**
     * Passed unchanged to View.setVisibility, so it should be one of the View visibility
     * constants.
     */
    public final int visibility;

    public VisibilityListener(View view, int visibility){
        super();
        this.view = view;
        this.visibility = visibility;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        view.setVisibility(visibility);
    }

}
