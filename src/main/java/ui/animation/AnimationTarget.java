package ui.animation;

import android.view.View;
import android.widget.ImageView;

/**
 * Positions and sizes listeners read to place an overlay image near a chip; the setters receive
 * the computed point.
 */
public interface AnimationTarget {
    View getStartView();
    View getEndView();

    ImageView getImageView();

    int getDuration();
    int getRepeatCount();

    float getStartX();
    float getStartY();

    int getChipWidth();
    int getChipHeight();

    float getCenterY();
    float getOffsetX();
    float getOffsetY();

    int getIconWidth();
    int getIconHeight();

    float getPivotX();
    float getPivotY();
    float getStartScale();

    void setTranslationX(float translationX);
    void setTranslationY(float translationY);

    float getAlpha();
    float getRotation();
}
