/*
 * Opens the About screen by building it from the intent that the menu's info button starts. It
 * then checks the title, version and contact texts, and that each of the two buttons starts a view
 * intent: one for the privacy policy resource string and one for the store page.
 */
package com.syriren.adventurememo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The About screen opened from the menu. */
@RunWith(RobolectricTestRunner.class)
public class InfoActivityTest {

    @Test
    public void theAboutScreenShowsVersionAndAddressAndOpensThePolicyAndTheStore() throws Exception {
        Activity menu = AppHost.launch().get();
        menu.findViewById(R.id.info_button).performClick();
        // The click only records the intent; the screen is built from it so it gets whatever the
        // menu put in it.
        Activity about = Robolectric.buildActivity(InfoActivity.class, shadowOf(menu).getNextStartedActivity())
                .setup().get();

        assertEquals("About", ((TextView) about.findViewById(R.id.app_bar_title)).getText().toString());
        assertEquals("Version 1.55", ((TextView) about.findViewById(R.id.version_text)).getText().toString());
        assertEquals("feedback@mail.example",
                ((TextView) about.findViewById(R.id.questions_and_feedback_email_address_txt)).getText().toString());

        about.findViewById(R.id.privacy_policy_button).performClick();
        // Each intent is read right after its click, since getNextStartedActivity takes it off the
        // queue.
        Intent policy = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        // Compared with the resource string rather than a literal, so the test follows whatever
        // link the resource holds.
        assertEquals(about.getString(R.string.privacy_policy_url), policy.getDataString());

        about.findViewById(R.id.rate_game_button).performClick();
        Intent store = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=YOUR_APP_ID", store.getDataString());
    }
}
