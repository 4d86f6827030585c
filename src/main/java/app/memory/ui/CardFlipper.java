package app.memory.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.BaseInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import actions.FlipEndAction;
import callback.PendingCallback;
import flip.FlipStartListener;

/**
 * Responsible for flipping cards in the game board
 */
public final class CardFlipper {

    public boolean visible;
    public boolean faceDown;
    public boolean animated;
    // 'busy' is set while an animation of this card is running, so no new flip starts
    public boolean busy;

    public final CardFrames frames;

    public final ImageView imageView;

    // Animation set that shrinks the card away
    public AnimatorSet shrinkSet;

    // Rotation started by flip() when the card is not face down
    public ObjectAnimator showAnimator;

    // Rotation started by flip() when the card is face down
    public ObjectAnimator hideAnimator;

    public boolean matched;

    public FlipEndAction flipEnd;
    //callback passed to playMatchAnimation
    public PendingCallback pendingCallback;

    /**
     * If isValid is false, the card starts hidden and matched. isFaceDown chooses the first image
     * shown.
     */
    public CardFlipper(ImageView view, CardFrames cardFrames, boolean isValid, boolean isFaceDown) {

        imageView = view;
        frames = cardFrames;
        visible = isValid;
        faceDown = isFaceDown;
        animated = false;
        busy = false;
        matched = !isValid;

        // Creates a rotation animator that rotates from 0 to 90 degrees
        hideAnimator = createRotator(0, 90, new AccelerateInterpolator());

        // Creates a rotation animator that rotates from -90 to 0 degrees
        Animator showBack = createRotator(-90, 0, new DecelerateInterpolator());

        // Each spin is two 200 ms halves. Only the second half carries the FlipEndListener, so
        // busy stays set across both halves.
        hideAnimator.addListener(new FlipStartListener(this, true, showBack));
        showBack.addListener(new FlipEndListener(this,1));


        // This creates a rotation animator that rotates from 0 to -90 degrees
        showAnimator = createRotator(0, -90, new AccelerateInterpolator());

        // This creates a rotation animator that rotates from 90 to 0 degrees
        showBack = createRotator(90, 0, new DecelerateInterpolator());

        showAnimator.addListener(new FlipStartListener(this, false, showBack));
        showBack.addListener(new FlipEndListener(this, 1));

        //Transiton set that shrinks the card until its size becomes 0
        // This creates a scale animator that scales the card from 1x to 0x
        ObjectAnimator shrinkHorizontal = ObjectAnimator.ofFloat(view, "scaleX", 0f);
        // This creates a scale animator that scales the card from 1y to 0y
        ObjectAnimator shrinkVertical = ObjectAnimator.ofFloat(view, "scaleY",0f);

        // Transition set that scales the view vertically and horizontally to finish the animation
        shrinkSet = new AnimatorSet();
        shrinkSet.playTogether(shrinkHorizontal, shrinkVertical);
        // Same 200 ms as each rotation half.
        shrinkSet.setDuration(200);
        shrinkSet.addListener(new FlipEndListener(this, 0));

        // Face-down cards show the static backDrawable.
        if (faceDown) {
            // Set drawable image to background
            view.setImageDrawable(frames.backDrawable);

        } else if (animated) {

            view.setImageDrawable(frames.animation);
            // Display current drawable image (animation)
            frames.animation.start();

        } else {

            // Otherwise the first animation frame is shown without animating.
            frames.animation.stop();
            view.setImageDrawable(frames.animation.getFrame(0));

        }

        // Hidden cards are left in the same state as a card that has shrunk away: invisible,
        // animation stopped, not busy.
        if (!visible) {
            imageView.setVisibility(View.INVISIBLE);
            frames.animation.stop();
        }
    }

    /**
     * Builds a 200 ms rotationY animator on imageView between the two angles in degrees.
     */
    public final ObjectAnimator createRotator(float from, float to, BaseInterpolator interpolator) {

        ObjectAnimator animator = ObjectAnimator.ofFloat(imageView, "rotationY", from, to);
        animator.setInterpolator(interpolator);
        animator.setDuration(200);
        return animator;
    }

    /**
     * Starts the flip animation unless one is already running.
     * @param callback run when the flip animation has ended
     */
    public final void flip(FlipEndAction callback) {
        // Calls made while busy are dropped, and their callback is never run.
        if(!busy) {
            busy = true;
            flipEnd = callback;

            if(faceDown){
                hideAnimator.start();
            } else {
                showAnimator.start();
            }
        }
    }

    /**
     * Tests if two cards are an identical pair (i.e. if they were both created from the same
     * game resource).
     * @param other the card to which this is being compared
     * @return whether or not these cards are a pair
     */
    public final boolean matches(CardFlipper other) {
        // Pairs are matched only by the first raw resource id. An empty rawResources throws.
        return frames.game.rawResources[0] == other.frames.game.rawResources[0];
    }

    /**
     * Shrinks the card away, keeping the given callback for the end of the animation
     */
    public final void playMatchAnimation(PendingCallback callback) {
        // FlipEndListener action 0 reads this when the shrink ends.
        pendingCallback = callback;
        matched = true;
        // Keeps flip() from starting until the shrink has ended.
        busy = true;
        shrinkSet.start();
    }
}
