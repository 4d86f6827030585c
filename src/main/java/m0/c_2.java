package m0;

import app.adventure.ui.ActionCallback;
import app.adventure.ui.GameActivity;

/**
 * Spinner callback (MySpinner.setOnSetSelectionListener): plays the click sound of the owning
 * screen. Modes: 4 SettingsActivity, 5 TimeGameHighscoreActivity.
 */
public final class c_2 implements ActionCallback {

    public final int mode;
    public final Object owner;

    public c_2(int mode, Object owner) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void onComplete() {
        ((GameActivity) owner).playButtonClick();
    }
}
