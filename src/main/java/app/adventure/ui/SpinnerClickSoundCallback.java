package app.adventure.ui;

/**
 * Spinner callback (MySpinner.setOnSetSelectionListener): plays the click sound of the owning
 * screen: SettingsActivity or TimeGameHighscoreActivity.
 */
public final class SpinnerClickSoundCallback implements ActionCallback {

    public final GameActivity activity;

    public SpinnerClickSoundCallback(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        activity.playButtonClick();
    }
}
