/*
 * Starts a chip's flight when an Animator starts. It places the image view at a point on
 * startTarget and moves endTarget there. It then launches a translate animator built by GameUtils
 * with the given duration, plus a bounce animator in modes 0 and 1. When the Animator ends without
 * having been cancelled, the frame drawable is stopped. onAnimationCancel sets a flag that is
 * never cleared, and onAnimationEnd checks it, so a cancelled run leaves the drawable playing.
 */
package ui.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import util.GameUtils;

public final class DrawableAnimationListener extends AnimatorListenerAdapter {
    public final ImageView view;
    
    /**
     * Only the position and size of this holder are read, to find the anchor point.
     */
    public final ChipHolder startTarget;
    /**
     * This holder is moved to the anchor point and then driven by the animators created in
     * onAnimationStart.
     */
    public final ChipHolder endTarget;
    
    /**
     * Passed to every animator this listener creates.
     */
    public final int duration;
    public final AnimationDrawable drawable;

    public final int mode;
    
    public boolean canceled;

    public DrawableAnimationListener(ImageView view, ChipHolder startTarget, ChipHolder endTarget, int duration, AnimationDrawable drawable, int mode){
        super();

        this.view = view;

        this.startTarget = startTarget;
        this.endTarget = endTarget;

        this.duration = duration;
        this.drawable = drawable;

        this.mode = mode;
    }

    @Override
    public final void onAnimationCancel(Animator animator){
        // Every mode sets the flag the same way.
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
                // Only the drawable is stopped; the view stays visible and endTarget keeps its
                // last position.
                if (!canceled) {
                    drawable.stop();
                }
                return;
            case 2:
                super.onAnimationEnd(animator);
                if (!canceled) {
                    drawable.stop();
                }
                return;
        }

        super.onAnimationEnd(animator);
        if (!canceled) {
            drawable.stop();
        }
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        switch(mode){
            case 1:
                super.onAnimationStart(animator);

                // The view stays invisible while it is repositioned and the animators are built;
                // it is shown just before they start.
                view.setVisibility(View.INVISIBLE);

                // The anchor sits 30% of the chip width past its start and 23% of its height below
                // its centre. For example, with getStartX() 100, width 200, getCenterY() 50 and
                // height 40, x = 100 + 60 = 160 and y = 50 + 9.2 = 59.2.
                float x = startTarget.getStartX() + (startTarget.getChipWidth() * 0.3f);
                float y = startTarget.getCenterY() + (startTarget.getChipHeight() * 0.23f);

                view.setX(x);
                view.setY(y);

                // endTarget takes the same coordinates as its translation, so it begins at the
                // point where the view was placed.
                endTarget.setTranslationX(x);
                endTarget.setTranslationY(y);

                ObjectAnimator move = GameUtils.createTranslateAnimator(endTarget, new LinearInterpolator(), duration);
                // Mode 1 passes 4.0f to createBounceAnimator where mode 0 passes -3.0f. That value
                // is the only difference between the two branches.
                ObjectAnimator bounce = GameUtils.createBounceAnimator(endTarget, new AnticipateInterpolator(), 4.0f, duration);

                GameUtils.matchTiming(move, bounce);

                view.setVisibility(View.VISIBLE);

                move.start();
                bounce.start();

                return;
            case 0:
                super.onAnimationStart(animator);

                view.setVisibility(View.INVISIBLE);

                // These lines reuse the x, y, move and bounce locals declared in the case 1
                // branch, because all cases of a Java switch share one scope.
                x = startTarget.getStartX() + (startTarget.getChipWidth() * 0.3f);
                y = startTarget.getCenterY() + (startTarget.getChipHeight() * 0.23f);

                view.setX(x);
                view.setY(y);

                endTarget.setTranslationX(x);
                endTarget.setTranslationY(y);

                move = GameUtils.createTranslateAnimator(endTarget, new LinearInterpolator(), duration);
                bounce = GameUtils.createBounceAnimator(endTarget, new AnticipateInterpolator(), -3.0f, duration);

                GameUtils.matchTiming(move, bounce);

                view.setVisibility(View.VISIBLE);

                move.start();
                bounce.start();

                return;
        }

        // Any mode other than 0 or 1 moves endTarget with the translate animator only, without a
        // bounce.
        super.onAnimationStart(animator);

        view.setVisibility(View.INVISIBLE);

        float x = startTarget.getStartX() + (startTarget.getChipWidth() * 0.3f);
        float y = startTarget.getCenterY() + (startTarget.getChipHeight() * 0.23f);

        view.setX(x);
        view.setY(y);

        endTarget.setTranslationX(x);
        endTarget.setTranslationY(y);

        Animator move = GameUtils.createTranslateAnimator(endTarget, new LinearInterpolator(), duration);

        view.setVisibility(View.VISIBLE);

        move.start();
    }

}
