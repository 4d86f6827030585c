package app.adventure.ui;

/**
 * Marks the host of ResultDialogFragment; its buttons cast the host to MemoryBoardActivity.
 */
public interface ResultDialogListener {
}
