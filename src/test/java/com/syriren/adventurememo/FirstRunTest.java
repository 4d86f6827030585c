/*
 * Checks the first-run info dialog that the menu shows on a fresh install. The dialog has a
 * welcome page with a privacy policy link and a difficulty page that stores each choice at once.
 * Back does not close it, and its continue button both closes it and records it as shown, so a
 * later launch has none. A second test recreates the menu while the dialog is open and checks that
 * exactly one dialog fragment survives, still on the difficulty page with the chosen option. The
 * dialog is found by its fragment tag after idling the main looper.
 */
package com.syriren.adventurememo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import app.adventure.ui.InitialInfoDialogFragment;

/** The first-run info dialog (welcome page, difficulty page). */
@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {

    /**
     * Must match the tag under which the menu adds the dialog fragment; otherwise infoDialog gets
     * null and throws a NullPointerException on getDialog().
     */
    private static final String TAG = "initial info dialog";

    private static SharedPreferences settings() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("settings_preferences_file", 0);
    }

    private static Dialog infoDialog(FragmentActivity activity) {
        // Pending fragment transactions are only run when the main looper runs, so without this
        // the fragment would not be found yet.
        ShadowLooper.idleMainLooper();
        return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(TAG)).getDialog();
    }

    @Test
    public void aFreshInstallShowsTheInfoDialogUntilContinueIsPressed() throws Exception {
        Dialog dialog = infoDialog((FragmentActivity) AppHost.launch().get());
        assertTrue(dialog.isShowing());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.welcome_layout).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.difficulty_selection_layout).getVisibility());
        TextView policy = dialog.findViewById(R.id.welcome_message_privacy_policy_link);
        // Takes the first URL span of the link text, so the text must be a Spanned with at least
        // one URLSpan, or the cast or the index fails.
        assertEquals(dialog.getContext().getString(R.string.privacy_policy_url),
                ((Spanned) policy.getText()).getSpans(0, policy.length(), URLSpan.class)[0].getURL());

        dialog.findViewById(R.id.welcome_continue_button).performClick();
        assertEquals(View.GONE, dialog.findViewById(R.id.welcome_layout).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.difficulty_selection_layout).getVisibility());
        // On a fresh install medium is preselected, and each click below writes its difficulty
        // name to settings at once, before continue is pressed.
        assertTrue(((RadioButton) dialog.findViewById(R.id.radioButton_medium)).isChecked());
        dialog.findViewById(R.id.radioButton_hard).performClick();
        assertEquals("HARD", settings().getString("difficulty", null));
        dialog.findViewById(R.id.radioButton_easy).performClick();
        assertEquals("EASY", settings().getString("difficulty", null));

        // A full Back press, key down then key up, is sent straight to the dialog; it must stay
        // open and must not mark the info as shown.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper();
        assertTrue(dialog.isShowing());
        assertFalse(settings().getBoolean("initial_info_shown", false));

        // Only this button closes the dialog and stores the shown flag.
        dialog.findViewById(R.id.difficulty_selection_continue_button).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertTrue(settings().getBoolean("initial_info_shown", false));

        // A new launch reads the stored flag and adds no dialog fragment under the tag.
        FragmentActivity second = (FragmentActivity) AppHost.launch().get();
        ShadowLooper.idleMainLooper();
        assertNull(second.getSupportFragmentManager().findFragmentByTag(TAG));
    }

    @Test
    public void aRecreatedMenuKeepsOneInfoDialogOnItsPageAndChoice() throws Exception {
        ActivityController<? extends FragmentActivity> controller =
                (ActivityController<? extends FragmentActivity>) AppHost.launch();
        Dialog dialog = infoDialog(controller.get());
        dialog.findViewById(R.id.welcome_continue_button).performClick();
        dialog.findViewById(R.id.radioButton_hard).performClick();

        // Recreation restores the fragment manager's state; fragments are then counted by type,
        // not by tag, so a second dialog added on recreation would be caught.
        controller.recreate();

        int infoDialogs = 0;
        for (Fragment fragment : controller.get().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof InitialInfoDialogFragment) {
                infoDialogs++;
            }
        }
        assertEquals(1, infoDialogs);
        dialog = infoDialog(controller.get());
        assertTrue(dialog.isShowing());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.difficulty_selection_layout).getVisibility());
        // The hard choice made before recreation is still checked, so the page and the selection
        // were restored rather than reset to their defaults.
        assertTrue(((RadioButton) dialog.findViewById(R.id.radioButton_hard)).isChecked());
    }
}
