package flip;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import app.memory.ui.CardFlipper;

/**
 * Ends the first half of a card spin: swaps the image at 90 degrees and starts the second half.
 * reveal shows the face (animated when the card's animated flag is set), otherwise the back.
 */
public final class FlipStartListener extends AnimatorListenerAdapter {

    public final CardFlipper card;
    public final boolean reveal;
    public final Animator secondHalf;

    public FlipStartListener(CardFlipper card, boolean reveal, Animator secondHalf) {
        this.card = card;
        this.reveal = reveal;
        this.secondHalf = secondHalf;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        if (reveal) {
            if (card.animated) {
                card.imageView.setImageDrawable(card.frames.animation);
                card.frames.animation.start();
            } else {
                card.imageView.setImageDrawable(card.frames.animation.getFrame(0));
            }
        } else {
            card.frames.animation.stop();
            card.imageView.setImageDrawable(card.frames.backDrawable);
        }
        secondHalf.start();
    }
}
