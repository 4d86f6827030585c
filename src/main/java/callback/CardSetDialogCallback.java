package callback;

import com.syriren.adventurememo.MultiplayerGameDialogActivity;

import app.memory.ui.DialogCallback;

/**
 * Card set row callback of the multiplayer setup screen: click sound, then the start button is
 * refreshed.
 */
public final class CardSetDialogCallback implements DialogCallback {

    public final int kind;
    public final MultiplayerGameDialogActivity activity;

    public CardSetDialogCallback(int kind, MultiplayerGameDialogActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onStart() {
        activity.playButtonClick();
        activity.updateStartButton();
    }
}
