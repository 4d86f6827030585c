/*
 * When the observed Animator starts, places an image view to the right of a chip, moves target to
 * the same point, restarts the frame drawable and starts a settle animator on target with offset.
 * It matches mode 0 of FrameAnimationListener's start callback, but it does not track cancellation
 * or stop any drawable at the end.
 */
package ui.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import util.GameUtils;

public final class ImageStartListener extends AnimatorListenerAdapter {
    public final AnimationTarget chip;
    public final ImageView view;

    public final ChipHolder target;
    public final AnimationDrawable frames;

    public final int offset;

    public ImageStartListener(AnimationAnchor chip, ImageView view, ChipHolder target, AnimationDrawable frames, int offset){
        super();

        this.chip = chip;

        this.view = view;

        this.target = target;
        this.frames = frames;

        this.offset = offset;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        super.onAnimationStart(animator);

        // x is 75% across the chip; y is half the chip's height below its centre, raised by a
        // quarter of the view's height. For example, centre 50, chip height 40 and view height 20
        // give y = 50 + 20 - 5 = 65.
        float x = chip.getStartX() + (chip.getChipWidth() * 0.75f);
        float y = chip.getCenterY() + (chip.getChipHeight() * 0.5f) - (view.getHeight() * 0.25f);

        view.setVisibility(View.INVISIBLE);

        view.setX(x);
        view.setY(y);

        target.setTranslationX(x);
        target.setTranslationY(y);

        view.setVisibility(View.VISIBLE);

        frames.stop();
        frames.start();

        Animator notifyMove = GameUtils.createSettleAnimator(target, new LinearInterpolator(), offset);
        notifyMove.start();
    }

}
