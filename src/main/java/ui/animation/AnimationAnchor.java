package ui.animation;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;

/**
 * A revealed card of the stage screen, the anchor its reveal places overlay images against. The
 * positions are in px of movement_container, which holds the overlays.
 */
public final class AnimationAnchor implements AnimationTarget {
    public final ImageView imgFront;
    public final View imgContainer;
    public final View cardView;
    public final View movementContainer;
    public final Resources res;

    public AnimationAnchor(ImageView imgFront, View imgContainer, View cardView, View movementContainer, Resources res) {
        this.imgFront = imgFront;
        this.imgContainer = imgContainer;
        this.cardView = cardView;
        this.movementContainer = movementContainer;
        this.res = res;
    }

    /** Offset of the card's front image from movement_container, in window coordinates: {x, y}. */
    private int[] offset() {
        int[] card = new int[2];
        int[] container = new int[2];
        imgFront.getLocationInWindow(card);
        movementContainer.getLocationInWindow(container);
        return new int[]{card[0] - container[0], card[1] - container[1]};
    }

    /** Left edge of the card. */
    @Override
    public final float getStartX() {
        return offset()[0];
    }

    /** Vertical centre of the card. */
    @Override
    public final float getCenterY() {
        return offset()[1] + imgFront.getHeight() / 2f;
    }

    @Override
    public final int getChipWidth() {
        return imgFront.getWidth();
    }

    @Override
    public final int getChipHeight() {
        return imgFront.getHeight();
    }

    @Override
    public final void setTranslationX(float translationX) {
        imgFront.setTranslationX(translationX);
    }

    @Override
    public final void setTranslationY(float translationY) {
        imgFront.setTranslationY(translationY);
    }
}
