package app.adventure.ui;

/**
 * Host of RoundFinishedDialog (MemoryBoardActivity); the dialog's listeners cast it to
 * MemoryBoardActivity.
 */
public interface ActivityDialogBase {
}
