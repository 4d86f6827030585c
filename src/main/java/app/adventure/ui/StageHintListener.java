package app.adventure.ui;

/**
 * Host of AdventureGameStageHintDialogFragment (AdventureGameStageActivity).
 */
public interface StageHintListener {
}
