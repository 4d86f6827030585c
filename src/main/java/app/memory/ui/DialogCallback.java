package app.memory.ui;

/**
 * Told when the player toggles a card set row, so the setup screen can refresh its start button.
 */
public interface DialogCallback {

    void onCardSetToggled();

}
