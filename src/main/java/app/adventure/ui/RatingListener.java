/*
 * Callbacks that the host of the rating prompt implements, one for each of its two choices.
 */
package app.adventure.ui;

public interface RatingListener {
    void onLaterButtonClick();

    void onRateButtonClick();
}
