package app.adventure.ui;

/**
 * Host of AdventureGameRoundDialogFragment: the stage screen, which StageClickListener casts it to.
 */
public interface StageListener {
}
