package app.adventure.ui;

/**
 * Host of MultiplayerRoundDialog (MemoryBoardActivity); the dialog's listeners cast it to
 * MemoryBoardActivity.
 */
public interface MultiplayerDialogListener {
}
