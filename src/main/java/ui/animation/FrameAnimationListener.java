/*
 * Positions an image view beside a chip and plays frame animations while an Animator runs. The
 * constructor overload picks the mode. Mode 0 reads the position from chipTarget, moves target to
 * the right of it and starts a settle animator. Mode 1 reads the position from target, moves
 * chipTarget to the left of it and starts a translate animator. In both modes frames restarts when
 * the Animator starts, and secondFrames stops when it ends unless onAnimationCancel has set the
 * flag.
 */
package ui.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import util.GameUtils;

public final class FrameAnimationListener extends AnimatorListenerAdapter {
    /**
     * In mode 0 this is read for position; in mode 1 it is moved and animated.
     */
    public final AnimationTarget chipTarget;

    public final ImageView view;

    /**
     * In mode 0 this is moved; in mode 1 it is read for position.
     */
    public final ChipHolder target;
    public final AnimationDrawable frames;

    /**
     * Passed as the third argument to the settle or translate animator, the same slot that
     * DrawableAnimationListener fills with its duration.
     */
    public final int offset;
    public final AnimationDrawable secondFrames;

    public final int mode;

    public boolean canceled;

    /**
     * Constructor for mode 0: chipTarget supplies the position and target is moved.
     */
    public FrameAnimationListener(AnimationAnchor chipTarget, ImageView view, ChipHolder target, AnimationDrawable frames, int offset, AnimationDrawable secondFrames){
        super();

        this.mode = 0;

        this.chipTarget = chipTarget;

        this.view = view;

        this.target = target;
        this.frames = frames;

        this.offset = offset;
        this.secondFrames = secondFrames;
    }

    /**
     * Constructor for mode 1: target supplies the position and chipTarget is moved, so chipTarget
     * is a ChipHolder here.
     */
    public FrameAnimationListener(ChipHolder target, ImageView view, ChipHolder chipTarget, AnimationDrawable frames, int offset, AnimationDrawable secondFrames){
        super();

        this.mode = 1;

        this.target = target;

        this.view = view;
        this.chipTarget = chipTarget;

        this.frames = frames;

        this.offset = offset;
        this.secondFrames = secondFrames;
    }

    @Override
    public final void onAnimationCancel(Animator animator){
        switch(mode){
            case 0:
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
            case 0:
                super.onAnimationEnd(animator);
                // Only secondFrames is stopped; frames, started in onAnimationStart, keeps
                // playing.
                if (!canceled) {
                    secondFrames.stop();
                }
                return;
        }

        super.onAnimationEnd(animator);
        if (!canceled) {
            secondFrames.stop();
        }
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        switch(mode){
            case 0:
                super.onAnimationStart(animator);

                // Mode 0 places the view 75% across the chip and half the chip's height below its
                // centre, raised by a quarter of the view's own height. For example, start 100,
                // width 200, centre 50, chip height 40 and view height 20 give x = 250 and y = 50
                // + 20 - 5 = 65.
                float x = chipTarget.getStartX() + (chipTarget.getChipWidth() * 0.75f);
                float y = chipTarget.getCenterY() + (chipTarget.getChipHeight() * 0.5f) - (view.getHeight() * 0.25f);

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

                return;
        }

        super.onAnimationStart(animator);

        // Mode 1 puts the view's right edge a quarter of the way into the chip, and y uses the
        // mode 0 formula. For example, start 100, width 200 and view width 30 give x = 100 + 50 -
        // 30 = 120.
        float x = target.getStartX() + (target.getChipWidth() * 0.25f) - view.getWidth();
        float y = target.getCenterY() + (target.getChipHeight() * 0.5f) - (view.getHeight() * 0.25f);

        view.setVisibility(View.INVISIBLE);

        view.setX(x);
        view.setY(y);

        chipTarget.setTranslationX(x);
        chipTarget.setTranslationY(y);

        view.setVisibility(View.VISIBLE);

        frames.stop();
        frames.start();

        // In mode 1, chipTarget was stored from a ChipHolder argument, which is what this cast
        // relies on.
        Animator offTargetAnimator = GameUtils.createTranslateAnimator((ChipHolder) chipTarget, new LinearInterpolator(), offset);
        offTargetAnimator.start();
    }
}
