package animation;

import android.animation.Animator;
import android.graphics.drawable.AnimationDrawable;

/**
 * One ambient scene animation of a stage: either an animator or a frame drawable, started together
 * once the stage window has focus.
 */
public final class AnimationItem {
    public Animator animator;
    public AnimationDrawable drawable;

    public AnimationItem(Animator animator) {
        this.animator = animator;
    }

    public AnimationItem(AnimationDrawable drawable) {
        this.drawable = drawable;
    }
}
