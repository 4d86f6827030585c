package app.adventure.ui;

/**
 * Host of HintDialogFragment (MainActivity).
 */
public interface HintDialogListener {
}
