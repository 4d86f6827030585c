/*
 * Handles the two link buttons of InfoActivity: each click plays the button sound and then opens
 * an address with an ACTION_VIEW intent. Action 0 opens the privacy policy address read from
 * string resources, and any other action value opens a store page and reports that through
 * GameUtils.onStoreOpened.
 */
package app.adventure.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.syriren.adventurememo.InfoActivity;
import com.syriren.adventurememo.R;
import util.GameUtils;

public final class InfoClickListener implements View.OnClickListener {
    public final int action;
    public final InfoActivity activity;

    public InfoClickListener(InfoActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0: {
                activity.playButtonClick();
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                        activity.getString(R.string.privacy_policy_url))));
                break;
            }
            default: {
                activity.playButtonClick();
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                        "https://play.google.com/store/apps/details?id=YOUR_APP_ID")));
                // Only the store branch reports the opening; the privacy policy branch does not.
                GameUtils.onStoreOpened(activity);
                break;
            }
        }
    }
}
