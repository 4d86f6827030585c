package app.adventure.ui;

/**
 * Host of ConfirmDialogFragment (AdventureGameDialogActivity); the positive button casts it to
 * that activity to delete the selected saved game.
 */
public interface ConfirmDialogListener {
}
