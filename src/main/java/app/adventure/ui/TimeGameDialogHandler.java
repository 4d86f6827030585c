package app.adventure.ui;

import app.memory.ui.DialogCallback;

import com.syriren.adventurememo.TimeGameDialogActivity;

/**
 * Callback handler for the dialogs of
 * {@link com.syriren.adventurememo.TimeGameDialogActivity}.
 */
public final class TimeGameDialogHandler implements DialogCallback, ActionCallback {
    public final TimeGameDialogActivity activity;

    public TimeGameDialogHandler(TimeGameDialogActivity activity) {
        this.activity = activity;
    }

    /**
     * onCardSetToggled refreshes the start button after the click sound. Complete only plays the sound.
     */
    @Override
    public void onCardSetToggled() {
        activity.playButtonClick();
        activity.updateStartButton();
    }

    @Override
    public void onComplete() {
        activity.playButtonClick();
    }
}
