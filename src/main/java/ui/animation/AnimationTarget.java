/*
 * Gives listeners a chip's position and size, and lets them set its translation.
 */
package ui.animation;

public interface AnimationTarget {
    float getStartX();

    int getChipWidth();
    int getChipHeight();

    float getCenterY();

    void setTranslationX(float translationX);
    void setTranslationY(float translationY);
}
