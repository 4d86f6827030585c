package ui.animation;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;

/**
 * A scene image inside movement_container that the stage animations move across it. Its x
 * positions (startX, endX) are the image's left edge as a fraction of the container width; sizes
 * and the translation setters are in px.
 */
public final class ChipHolder implements AnimationTarget {
    public final ImageView view;
    public final View container;
    public final Resources res;
    /** Where a move across the container starts; at first just off its left edge. */
    public float startX;
    /** Where a move across the container ends: just off its right edge. */
    public final float endX = 1f;

    public ChipHolder(ImageView view, View movementContainer, Resources res) {
        this.view = view;
        this.container = movementContainer;
        this.res = res;
        startX = -(float) view.getWidth() / Math.max(1, movementContainer.getWidth());
    }

    /** True on a wide (landscape) screen, where the scene spreads its images further apart. */
    public final boolean isWide() {
        return res.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    @Override
    public final float getStartX() {
        return startX;
    }

    public final void setStartX(float startX) {
        this.startX = startX;
    }

    public final float getEndX() {
        return endX;
    }

    @Override
    public final int getChipWidth() {
        return view.getWidth();
    }

    @Override
    public final int getChipHeight() {
        return view.getHeight();
    }

    @Override
    public final float getCenterY() {
        return view.getY() + view.getHeight() / 2f;
    }

    @Override
    public final void setTranslationX(float translationX) {
        view.setTranslationX(translationX);
    }

    @Override
    public final void setTranslationY(float translationY) {
        view.setTranslationY(translationY);
    }
}
