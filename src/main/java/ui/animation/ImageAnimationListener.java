/*
 * When the observed Animator starts, centres an image view on a point inside a chip, moves target
 * there and restarts the frame drawable. When the Animator ends without a cancel, the view is
 * hidden again. A flag set in onAnimationCancel keeps a cancelled run from hiding the view.
 */
package ui.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;

public final class ImageAnimationListener extends AnimatorListenerAdapter {
    public final ImageView view;

    public final AnimationTarget chip;
    public final ChipHolder target;

    public final AnimationDrawable frames;

    public boolean canceled;

    public ImageAnimationListener(ImageView view, AnimationAnchor chip, ChipHolder target, AnimationDrawable frames){
        super();

        this.view = view;
        this.chip = chip;

        this.target = target;
        this.frames = frames;
    }

    @Override
    public final void onAnimationCancel(Animator animator){
        super.onAnimationCancel(animator);
        canceled = true;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        if (!canceled) {
            view.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        super.onAnimationStart(animator);

        // The point lies 70.8% across and 71.6% down from the chip's start and centre, and
        // subtracting half the view's size centres the view on it. For example, start 100, width
        // 200 and view width 40 give x = 100 + 141.6 - 20 = 221.6.
        float x = chip.getStartX() + (chip.getChipWidth() * 0.708f) - (view.getWidth() * 0.5f);
        float y = chip.getCenterY() + (chip.getChipHeight() * 0.716f) - (view.getHeight() * 0.5f);

        view.setVisibility(View.INVISIBLE);

        view.setX(x);
        view.setY(y);

        target.setTranslationX(x);
        target.setTranslationY(y);

        view.setVisibility(View.VISIBLE);

        // stop() then start() rewinds frames, so each run begins at the first frame.
        frames.stop();
        frames.start();
    }

}
