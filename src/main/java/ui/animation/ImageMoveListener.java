/*
 * Once the observed Animator ends without having been cancelled, repositions an image view beside
 * a chip and moves target to that point. It then shows the view and starts a translate animator on
 * target. A cancelled run, tracked by the flag set in onAnimationCancel, leaves the view
 * untouched.
 */
package ui.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import util.GameUtils;

public final class ImageMoveListener extends AnimatorListenerAdapter {
    public final ImageView view;

    public final AnimationTarget chip;

    public final ChipHolder target;

    public final int offset;

    public boolean canceled;

    public ImageMoveListener(ImageView view, AnimationAnchor chip, ChipHolder target, int offset){
        super();

        this.view = view;
        this.chip = chip;

        this.target = target;

        this.offset = offset;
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
            // The view is hidden while it is moved and shown again just before the translate
            // animator starts.
            view.setVisibility(View.INVISIBLE);

            // x puts a box of target's width so its right edge sits 40% across the chip, and y
            // centres target's height on a point 66% down. For example, chip start 100, width 200
            // and target width 50 give x = 100 + 80 - 50 = 130.
            float x = chip.getStartX() + (chip.getChipWidth() * 0.4f) - target.getChipWidth();
            float y = chip.getCenterY() + (chip.getChipHeight() * 0.66f) - (target.getChipHeight() * 0.5f);

            view.setX(x);
            view.setY(y);

            target.setTranslationX(x);
            target.setTranslationY(y);

            Animator offTargetAnimator = GameUtils.createTranslateAnimator(target, new LinearInterpolator(), offset);

            view.setVisibility(View.VISIBLE);

            offTargetAnimator.start();
        }
    }

}
