package flip;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Ends the first half of a card flip: the card turned edge-on shows its front face, then the second
 * half turns it back into view.
 */
public final class FlipListener extends AnimatorListenerAdapter {
    public final ImageView back;
    public final Drawable frontFace;
    public final Animator secondHalf;

    public FlipListener(ImageView back, Drawable frontFace, Animator secondHalf) {
        this.back = back;
        this.frontFace = frontFace;
        this.secondHalf = secondHalf;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        back.setImageDrawable(frontFace);
        secondHalf.start();
    }
}
