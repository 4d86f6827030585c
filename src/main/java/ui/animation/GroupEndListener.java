/*
 * When the observed Animator ends, starts four animators (zoom, fade, bounce and settle) in the
 * same callback and makes the image view visible. This also happens after a cancel, because
 * onAnimationEnd still runs and this listener does not track cancellation.
 */
package ui.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.view.View;
import android.widget.ImageView;

public final class GroupEndListener extends AnimatorListenerAdapter {
    public final Animator zoomIn;

    public final Animator fadeIn;

    public final Animator bounce;

    public final Animator settle;

    public final ImageView imageView;

    /**
     * The AnimatorSet arguments are stored as plain Animator, because only start() is called on
     * them.
     */
    public GroupEndListener(AnimatorSet zoomIn, AnimatorSet fadeIn, AnimatorSet bounce, AnimatorSet settle, ImageView imageView){
        super();

        this.zoomIn = zoomIn;
        this.fadeIn = fadeIn;
        this.bounce = bounce;
        this.settle = settle;

        this.imageView = imageView;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);

        zoomIn.start();
        fadeIn.start();

        bounce.start();
        settle.start();

        imageView.setVisibility(View.VISIBLE);
    }
}
