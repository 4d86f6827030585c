/*
 * After the observed Animator ends, picks which animation runs next from the static load and play
 * flags in GameUtils. Mode 0 reads secondLoaded and secondPlaying at the end and sets firstPlaying
 * at the start. Any other mode reads firstLoaded and firstPlaying and sets secondPlaying. These
 * flags are shared static state that FlagResetListener also writes, so the result depends on every
 * writer and on the order of callbacks.
 */
package ui.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;

import util.GameUtils;

public final class SequenceListener extends AnimatorListenerAdapter {
    public final AnimatorSet firstSet;

    public final AnimatorSet secondSet;
    public final Animator thirdAnimator;

    /**
     * This flag is never cleared, so after a cancel no end callback starts anything.
     */
    public boolean canceled;

    public final int mode;

    public SequenceListener(AnimatorSet firstSet, AnimatorSet secondSet, ObjectAnimator thirdAnimator, int mode){
        super();

        this.mode = mode;

        this.firstSet = firstSet;

        this.secondSet = secondSet;
        this.thirdAnimator = thirdAnimator;
    }

    @Override
    public final void onAnimationCancel(Animator animator){
        switch(mode){
            case 1:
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

            if (!canceled) {
                AnimatorSet set;
                // In mode 0, secondLoaded false starts firstSet, and secondLoaded and
                // secondPlaying both true start secondSet. secondLoaded true with secondPlaying
                // false starts thirdAnimator and returns before set.start().
                if (GameUtils.secondLoaded) {
                    if (GameUtils.secondPlaying) {
                        set = secondSet;
                    } else {
                        thirdAnimator.start();
                        return;
                    }
                } else {
                    set = firstSet;
                }

                set.start();
            }
            return;
        }

        super.onAnimationEnd(animator);
        if (!canceled) {
            AnimatorSet set;
            // Same choice as mode 0, keyed on firstLoaded and firstPlaying instead.
            if (GameUtils.firstLoaded) {
                if (GameUtils.firstPlaying) {
                    set = secondSet;
                } else {
                    thirdAnimator.start();
                    return;
                }
            } else {
                set = firstSet;
            }

            set.start();
        }
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        switch(mode){
            case 0:
                super.onAnimationStart(animator);
                // The playing flag is set only when both loaded flags are true; otherwise the
                // flags keep their values.
                if (GameUtils.secondLoaded && GameUtils.firstLoaded) {
                    GameUtils.firstPlaying = true;
                }
                return;
        }

        super.onAnimationStart(animator);
        if (GameUtils.secondLoaded && GameUtils.firstLoaded) {
            GameUtils.secondPlaying = true;
        }
    }

}
