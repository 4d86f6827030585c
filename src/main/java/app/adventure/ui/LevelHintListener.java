package app.adventure.ui;

/**
 * Host of AdventureLevelHintDialog (AdventureGameSavedGameSlotActivity).
 */
public interface LevelHintListener {
}
