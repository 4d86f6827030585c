package app.adventure.ui;

/**
 * Host of InitialInfoDialogFragment (MainActivity); its click listeners cast it to MainActivity.
 */
public interface InitialInfoListener {
}
