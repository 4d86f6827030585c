package app.adventure.ui;

/**
 * Host of AdventureGameStageOverviewDialogFragment (AdventureGameLevelActivity).
 */
public interface StageOverviewHintListener {
}
