package listener;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;

/**
 * Starts frame animations from an animator. Mode 7: when the watched animator ends, the revealed
 * card's animation starts, then its reveal set (which may be null). Mode 8: each time the watched
 * animator starts, view is shown and its smoke frames restart from the first frame.
 */
public final class CountdownTimer extends AnimatorListenerAdapter {
    public final int mode;
    public View view;
    public final AnimationDrawable frames;
    public AnimatorSet reveal;

    public CountdownTimer(View view, AnimationDrawable frames, int mode) {
        this.mode = mode;
        this.view = view;
        this.frames = frames;
    }

    public CountdownTimer(AnimationDrawable frames, AnimatorSet reveal, int mode) {
        this.mode = mode;
        this.frames = frames;
        this.reveal = reveal;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        super.onAnimationStart(animator);
        if (mode == 8) {
            view.setVisibility(View.VISIBLE);
            frames.stop();
            frames.start();
        }
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        if (mode == 7) {
            frames.start();
            if (reveal != null) reveal.start();
        }
    }
}
