package callback;

import com.syriren.adventurememo.MultiplayerGameDialogActivity;

import app.memory.ui.DialogCallback;

/**
 * Card set row callback of the multiplayer setup screen: click sound, then the start button is
 * refreshed.
 */
public final class CardSetDialogCallback implements DialogCallback {

    public final MultiplayerGameDialogActivity activity;

    public CardSetDialogCallback(MultiplayerGameDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCardSetToggled() {
        activity.playButtonClick();
        activity.updateStartButton();
    }
}
