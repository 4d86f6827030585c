package app.adventure.ui;

/**
 * Host of NotEnoughStarsDialog (the adventure slot and level activities).
 */
public interface NotEnoughStarsListener {
}
