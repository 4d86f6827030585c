/*
 * Click listener for a game activity's menu buttons, choosing its action from the code fixed at
 * construction. Every branch first plays the click sound. Code 0 goes back and 1 opens settings.
 * Code 2 opens settings with the IN_ADVENTURE_GAME extra, 3 opens the preview, and any other code
 * opens settings with the IN_GAME extra.
 */
package app.adventure.ui;

import android.content.Intent;
import android.view.View;

import com.syriren.adventurememo.PreviewActivity;
import com.syriren.adventurememo.SettingsActivity;

/**
 * Handles the menu buttons of a game activity: back, settings and preview.
 */
public final class MenuActionClickListener implements View.OnClickListener {
    public final int action;
    public final GameActivity activity;

    public MenuActionClickListener(GameActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (action) {
            case 0:
                activity.playButtonClick();
                // Going through onBackPressed keeps whatever back handling the activity defines.
                activity.onBackPressed();
                return;
            case 1:
                activity.playButtonClick();
                activity.startActivity(new Intent(activity, SettingsActivity.class));
                return;
            case 2:
                activity.playButtonClick();
                intent = new Intent(activity, SettingsActivity.class);
                // This boolean extra is the only difference from code 1, which starts settings
                // with no extra.
                intent.putExtra("com.syriren.adventurememo.IN_ADVENTURE_GAME", true);
                activity.startActivity(intent);
                return;
            case 3:
                activity.playButtonClick();
                activity.startActivity(new Intent(activity, PreviewActivity.class));
                return;
            default:
                activity.playButtonClick();
                // Any code outside 0 to 3, for example 4 or -1, lands here.
                intent = new Intent(activity, SettingsActivity.class);
                intent.putExtra("com.syriren.adventurememo.IN_GAME", true);
                activity.startActivity(intent);
                return;
        }
    }
}
