/*
 * Handles button taps on a ResultDialogFragment, with the mode picking what to do. Each mode casts
 * the fragment's listener to MemoryBoardActivity and calls into it, then dismisses the dialog.
 * Several modes share identical bodies, so the mode number selects a button slot rather than a
 * distinct behaviour. The host's listener must be a MemoryBoardActivity, or the cast throws
 * ClassCastException.
 */
package app.adventure.ui;

import android.view.View;

import com.syriren.adventurememo.MemoryBoardActivity;

public final class MemoryBoardDialogClickListener implements View.OnClickListener {

    public final int mode;
    /**
     * Read at click time, not at construction, so listener and mLevelCompleted reflect the
     * fragment's state at the moment of the tap.
     */
    public final ResultDialogFragment host;

    public MemoryBoardDialogClickListener(ResultDialogFragment host, int mode) {
        this.mode = mode;
        this.host = host;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            // Modes 0 and 5 continue with levelCompleted, and modes 2 and 7 close the result. Mode
            // 4 restarts and the rest finish. Every mode ends with dismiss().
            case 0:
                ((MemoryBoardActivity) host.listener).nextTimeLevel(host.mLevelCompleted);
                host.dismiss();
                return;
            case 1:
                // playButtonClick is called before finish, while the activity is still running.
                MemoryBoardActivity activity1 = (MemoryBoardActivity) host.listener;
                activity1.playButtonClick();
                activity1.finish();
                host.dismiss();
                return;
            case 2:
                ((MemoryBoardActivity) host.listener).openTimeModeResults(true);
                host.dismiss();
                return;
            case 3:
                MemoryBoardActivity activity2 = (MemoryBoardActivity) host.listener;
                activity2.playButtonClick();
                activity2.finish();
                host.dismiss();
                return;
            case 4:
                MemoryBoardActivity activity3 = (MemoryBoardActivity) host.listener;
                activity3.playButtonClick();
                // Relaunches with the activity's own current intent, so the new board gets the
                // same extras; finish then drops this instance.
                activity3.startActivity(activity3.getIntent());
                activity3.finish();
                host.dismiss();
                return;
            case 5:
                ((MemoryBoardActivity) host.listener).nextTimeLevel(host.mLevelCompleted);
                host.dismiss();
                return;
            case 6:
                MemoryBoardActivity activity4 = (MemoryBoardActivity) host.listener;
                activity4.playButtonClick();
                activity4.finish();
                host.dismiss();
                return;
            case 7:
                ((MemoryBoardActivity) host.listener).openTimeModeResults(true);
                host.dismiss();
                return;
            // Covers negative modes and any mode above 7, and behaves like modes 1, 3 and 6.
            default:
                MemoryBoardActivity activity5 = (MemoryBoardActivity) host.listener;
                activity5.playButtonClick();
                activity5.finish();
                host.dismiss();
        }
    }

}
