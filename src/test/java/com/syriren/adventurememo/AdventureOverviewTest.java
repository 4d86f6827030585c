/*
 * Robolectric tests walk the adventure flow from the main menu's Adventure button to the
 * saved-slot overview, then the level screen, then the stage screen. Each test first writes card
 * results, in half stars, straight into the game's preferences file, and the screens read those
 * values when they are set up or resumed. The checks cover the star texts, where half stars are
 * shown as stars (20 half stars read "10"), and the lock images before and after the main looper
 * is idled past the delayed reveal. They also cover the not-enough-stars dialogs and the extras of
 * the intents each screen starts.
 */
package com.syriren.adventurememo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import adventure.AdventureCard;
import util.GameUtils;

/** The slot overview of eight card sets and the level screen of three stages. */
@RunWith(RobolectricTestRunner.class)
public class AdventureOverviewTest {

    /**
     * Intent extra that carries the saved-game slot index; it is checked on the intent from the
     * main menu, on the one from a card-set tile, and passed by hand to the level screen.
     */
    private static final String SLOT = "com.syriren.adventurememo.SAVED_GAME_SLOT_INDEX";

    /**
     * The preferences file the activities read card results from; values committed here are seen
     * by any activity built later in the same test.
     */
    private final SharedPreferences prefs = RuntimeEnvironment.getApplication()
            .getSharedPreferences("adventure_game_preferences_file", Context.MODE_PRIVATE);

    @Before
    public void setUp() throws Exception {
        // Runs before every test, ahead of any activity launch.
        AppHost.registerRawMedia();
    }

    /** Stores a card's best result, in half stars, in a slot. */
    private void stars(int slot, AdventureCard card, int halfStars) {
        // The key joins the slot-and-card prefix with a fixed suffix, so the same card in another
        // slot gets a separate entry. commit() writes synchronously, so the next setup() already
        // reads the value. A value of 2 is one star.
        prefs.edit().putInt(GameUtils.buildCardKey(slot, card) + "adventure_game_card_number_of_half_stars", halfStars).commit();
    }

    /** The intent the main menu's Adventure button starts. */
    private static Intent adventureIntent() throws Exception {
        // Starts the main activity and clicks Adventure; Robolectric records the started intent
        // instead of launching it, and callers build the next activity from that intent.
        Activity main = AppHost.launch().get();
        main.findViewById(R.id.adventure_game_button).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * Every tile is an included layout that reuses the same child ids, so the lookup goes through
     * the include's own view; an activity-wide findViewById would only reach the first match.
     */
    private static View tile(Activity activity, int include, int id) {
        return activity.findViewById(include).findViewById(id);
    }

    private static String text(Activity activity, int include, int id) {
        return ((TextView) tile(activity, include, id)).getText().toString();
    }

    /**
     * Moves the main looper's clock forward and runs the delayed tasks that fall due; the tests
     * use 2000 ms to pass the reveal posted 700 ms after onResume, and 10 ms to let a dialog
     * transaction run.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * requireView throws until the dialog's view exists, which is why callers idle briefly after
     * the click that shows it.
     */
    private static String dialogText(Activity activity, String tag) {
        DialogFragment dialog = (DialogFragment) ((androidx.fragment.app.FragmentActivity) activity)
                .getSupportFragmentManager().findFragmentByTag(tag);
        return ((TextView) dialog.requireView().findViewById(R.id.dialog_message_1)).getText().toString();
    }

    @Test
    public void slotOverviewShowsStarsLocksRevealOnceAndTheNotEnoughStarsDialog() throws Exception {
        // SEA stage 1 in full (2+2+4+4+6) and 2 more: 20 half stars, SKY's unlock count; FARM needs 40.
        for (AdventureCard card : adventure.Stage.SEA_STAGE_1.cards) {
            // Each card gets its full value, card.points, so the five stage-1 cards add up to 18
            // half stars.
            stars(0, card, card.points);
        }
        // 18 + 2 = 20 half stars, exactly the unlock count for SKY.
        stars(0, AdventureCard.SEA_STAGE_2_CARD_1, 2);
        Intent intent = adventureIntent();
        // With no slot chosen beforehand, the button opens slot 0 and also stores it as the
        // current slot.
        assertEquals(0, intent.getIntExtra(SLOT, -1));
        assertEquals(0, prefs.getInt("adventure_game_current_saved_game_slot", -1));

        ActivityController<AdventureGameSavedGameSlotActivity> first =
                Robolectric.buildActivity(AdventureGameSavedGameSlotActivity.class, intent).setup();
        Activity slot = first.get();
        // On this first visit the overview hint dialog is shown.
        assertNotNull(first.get().getSupportFragmentManager().findFragmentByTag("adventure game level overview hint"));
        // The 20 half stars read as 10 stars out of the 216 stars across all eight sets.
        assertEquals("10 / 216", ((TextView) slot.findViewById(R.id.adventure_game_total_stars_txt)).getText().toString());
        int sea = R.id.adventure_game_level_include_1, sky = R.id.adventure_game_level_include_2,
                farm = R.id.adventure_game_level_include_3, pirates = R.id.adventure_game_level_include_8;
        // SEA is open from the start and shows its own total of 10 out of 27.
        assertEquals("10 / 27", text(slot, sea, R.id.adventure_game_level_item_star_txt));
        assertEquals(View.INVISIBLE, tile(slot, sea, R.id.adventure_game_level_item_lock_img).getVisibility());
        // SKY was just unlocked: its cost and lock stay until the reveal 700 ms after onResume.
        assertEquals("10", text(slot, sky, R.id.adventure_game_level_item_star_txt));
        // Just after setup, the newly reached SKY still shows its cost of 10 stars and its lock.
        assertEquals(View.VISIBLE, tile(slot, sky, R.id.adventure_game_level_item_lock_img).getVisibility());
        // Idling past the reveal time lets the delayed unlock run.
        idle(2000);
        assertEquals(View.INVISIBLE, tile(slot, sky, R.id.adventure_game_level_item_lock_img).getVisibility());
        // Once revealed, the tile switches from the cost to SKY's own progress.
        assertEquals("0 / 27", text(slot, sky, R.id.adventure_game_level_item_star_txt));
        assertEquals(View.VISIBLE, tile(slot, farm, R.id.adventure_game_level_item_locked_foreground).getVisibility());
        // FARM's cost reads 20 stars, that is 40 half stars, so with 20 half stars it stays
        // covered.
        assertEquals("20", text(slot, farm, R.id.adventure_game_level_item_star_txt));

        slot.findViewById(farm).performClick();
        idle(10);
        // The dialog quotes FARM's full cost (20 stars), not the 10 still missing.
        assertEquals("You need 20 stars to unlock this card set.", dialogText(slot, "not enough stars dialog"));

        // A second visit: SKY is open at once, no reveal and no hint.
        ActivityController<AdventureGameSavedGameSlotActivity> second =
                Robolectric.buildActivity(AdventureGameSavedGameSlotActivity.class, intent).setup();
        // Built from the same intent, this activity opens SKY at once because the reveal was
        // already recorded, so no timer is created and the hint is not shown again.
        assertEquals(View.INVISIBLE, tile(second.get(), sky, R.id.adventure_game_level_item_lock_img).getVisibility());
        assertNull(second.get().unlockAnimationTimer);
        assertNull(second.get().getSupportFragmentManager().findFragmentByTag("adventure game level overview hint"));

        // The settings' star-lock switch opens every set: PIRATES (140) opens the level screen.
        second.get().findViewById(R.id.app_bar_settings_button_img).performClick();
        Intent settingsIntent = shadowOf(second.get()).getNextStartedActivity();
        Activity settings = Robolectric.buildActivity(SettingsActivity.class, settingsIntent).setup().get();
        settings.findViewById(R.id.switch_permanently_unlock_adventure_game_levels).performClick();
        // The pause and resume make the overview read the changed setting again.
        second.pause().resume();
        assertEquals(View.GONE, tile(second.get(), pirates, R.id.adventure_game_level_item_locked_foreground).getVisibility());
        second.get().findViewById(pirates).performClick();
        Intent level = shadowOf(second.get()).getNextStartedActivity();
        assertEquals(AdventureGameLevelActivity.class.getName(), level.getComponent().getClassName());
        // The tile's intent names its set by constant name and passes on the slot index.
        assertEquals("PIRATES", level.getStringExtra("com.syriren.adventurememo.ADVENTURE_GAME_LEVEL"));
        assertEquals(0, level.getIntExtra(SLOT, -1));
    }

    @Test
    public void levelScreenShowsThreeStagesUnlockedByTheSetsStars() throws Exception {
        // 10 half stars in SEA: stage 2 (8) opens, stage 3 (20) stays locked.
        stars(0, AdventureCard.SEA_STAGE_1_CARD_1, 2);
        stars(0, AdventureCard.SEA_STAGE_1_CARD_2, 2);
        stars(0, AdventureCard.SEA_STAGE_1_CARD_3, 4);
        stars(0, AdventureCard.SEA_STAGE_1_CARD_4, 2);
        Activity slot = Robolectric.buildActivity(AdventureGameSavedGameSlotActivity.class, adventureIntent()).setup().get();
        slot.findViewById(R.id.adventure_game_level_include_1).performClick();
        Intent intent = shadowOf(slot).getNextStartedActivity();

        AdventureGameLevelActivity level = Robolectric.buildActivity(AdventureGameLevelActivity.class, intent).setup().get();
        assertNotNull(level.getSupportFragmentManager().findFragmentByTag("adventure game stage overview hint"));
        assertEquals("Sea", ((TextView) level.findViewById(R.id.app_bar_title)).getText().toString());
        // The total only counts this set: 10 half stars shown as 5 of 27.
        assertEquals("5 / 27", ((TextView) level.findViewById(R.id.adventure_game_total_stars_txt)).getText().toString());
        int one = R.id.adventure_game_stage_include_1, two = R.id.adventure_game_stage_include_2,
                three = R.id.adventure_game_stage_include_3;
        // The third include gets the name "Stage 3".
        assertEquals("Stage 3", text(level, three, R.id.adventure_game_stage_item_stage_name));
        assertEquals("5 / 9", text(level, one, R.id.adventure_game_stage_item_star_txt));
        // Stage 2 costs 4 stars (8 half stars); this count is reached but still waits for the
        // reveal.
        assertEquals("4", text(level, two, R.id.adventure_game_stage_item_star_txt));
        assertEquals(View.VISIBLE, tile(level, two, R.id.adventure_game_stage_item_lock_img).getVisibility());
        idle(2000);
        assertEquals(View.INVISIBLE, tile(level, two, R.id.adventure_game_stage_item_lock_img).getVisibility());
        assertEquals("0 / 9", text(level, two, R.id.adventure_game_stage_item_star_txt));
        // Stage 3 costs 10 stars (20 half stars), more than the 10 held, so it keeps showing its
        // cost.
        assertEquals("10", text(level, three, R.id.adventure_game_stage_item_star_txt));

        tile(level, three, R.id.adventure_game_stage_item_card_view).performClick();
        idle(10);
        // This message also quotes the full cost of the stage rather than the difference.
        assertEquals("You need 10 stars in this card set to unlock this stage.",
                dialogText(level, "not enough stars dialog stage"));
        tile(level, one, R.id.adventure_game_stage_item_card_view).performClick();
        Intent stage = shadowOf(level).getNextStartedActivity();
        assertEquals(AdventureGameStageActivity.class.getName(), stage.getComponent().getClassName());
        // The stage screen receives the stage and its set as constant names.
        assertEquals("SEA_STAGE_1", stage.getStringExtra("com.syriren.adventurememo.ADVENTURE_GAME_STAGE"));
        assertEquals("SEA", stage.getStringExtra("com.syriren.adventurememo.ADVENTURE_GAME_LEVEL"));

        // A second visit: stage 2 is open at once, no reveal and no hint.
        AdventureGameLevelActivity again = Robolectric.buildActivity(AdventureGameLevelActivity.class, intent).setup().get();
        // On a second visit the stage that was already revealed opens with no timer and no hint.
        assertEquals(View.INVISIBLE, tile(again, two, R.id.adventure_game_stage_item_lock_img).getVisibility());
        assertNull(again.unlockAnimationTimer);
        assertNull(again.getSupportFragmentManager().findFragmentByTag("adventure game stage overview hint"));
    }

    @Test
    public void setsUnlockAtTheSlotsHalfStarSumOverAllSetsAndStayOpen() throws Exception {
        // Making slot 1 current makes the main menu's button open slot 1.
        GameUtils.setCurrentSavedGameSlot(RuntimeEnvironment.getApplication(), 1);
        // These slot-0 stars are left out of slot 1's totals.
        stars(0, AdventureCard.FARM_STAGE_1_CARD_5, 6); // another slot's stars never count
        for (AdventureCard card : adventure.Stage.SEA_STAGE_1.cards) {
            stars(1, card, card.points);
        }
        // 18 + 1 = 19 half stars, one short of SKY's 20.
        stars(1, AdventureCard.SKY_STAGE_1_CARD_1, 1); // 19 half stars: one short of SKY's 20
        ActivityController<AdventureGameSavedGameSlotActivity> controller =
                Robolectric.buildActivity(AdventureGameSavedGameSlotActivity.class, adventureIntent()).setup();
        AdventureGameSavedGameSlotActivity slot = controller.get();
        // An odd half-star count is shown with .5: 19 half stars read "9.5".
        assertEquals("9.5 / 216", ((TextView) slot.findViewById(R.id.adventure_game_total_stars_txt)).getText().toString());
        // Index 1 is the second tile, SKY.
        assertTrue(slot.stageItems.get(1).locked);

        stars(1, AdventureCard.SKY_STAGE_1_CARD_2, 1);
        // Resuming recomputes the locks, and the count has now reached 20.
        controller.pause().resume();
        assertEquals(false, slot.stageItems.get(1).locked);
        assertTrue(slot.stageItems.get(2).locked);

        // Dropping back to 19 does not lock SKY again, because once a set has been revealed it
        // stays open; FARM, at 40 half stars, stays locked.
        stars(1, AdventureCard.SKY_STAGE_1_CARD_2, 0); // 19 again: the revealed set stays open
        controller.pause().resume();
        assertEquals(false, slot.stageItems.get(1).locked);
        assertTrue(slot.stageItems.get(2).locked);
    }

    @Test
    public void stagesUnlockAtTheSetsOwnHalfStarSumOrWithTheStarLockOff() throws Exception {
        stars(1, AdventureCard.SEA_STAGE_1_CARD_1, 2);
        stars(1, AdventureCard.SEA_STAGE_1_CARD_2, 2);
        // 2 + 2 + 3 = 7 half stars in SEA, shown as 3.5 of 9 in stage 1.
        stars(1, AdventureCard.SEA_STAGE_1_CARD_3, 3); // 7 of SEA's: one short of stage 2's 8
        stars(1, AdventureCard.SKY_STAGE_1_CARD_5, 6); // another set's stars never count
        // The intent is built directly for slot 1 and SEA, so the slot overview is skipped.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdventureGameLevelActivity.class)
                .putExtra(SLOT, 1).putExtra("com.syriren.adventurememo.ADVENTURE_GAME_LEVEL", "SEA");
        ActivityController<AdventureGameLevelActivity> controller =
                Robolectric.buildActivity(AdventureGameLevelActivity.class, intent).setup();
        AdventureGameLevelActivity level = controller.get();
        assertEquals("3.5 / 9", text(level, R.id.adventure_game_stage_include_1, R.id.adventure_game_stage_item_star_txt));
        assertEquals(View.VISIBLE, tile(level, R.id.adventure_game_stage_include_2, R.id.adventure_game_stage_item_lock_img).getVisibility());

        // This card brings SEA to 8 half stars, stage 2's unlock count.
        stars(1, AdventureCard.SEA_STAGE_1_CARD_4, 1);
        controller.pause().resume();
        idle(2000);
        assertEquals("0 / 9", text(level, R.id.adventure_game_stage_include_2, R.id.adventure_game_stage_item_star_txt));
        // Stage 3 still shows its cost of 10 stars.
        assertEquals("10", text(level, R.id.adventure_game_stage_include_3, R.id.adventure_game_stage_item_star_txt));

        // Writing this flag into the settings file has the same effect as the settings switch:
        // once the activity resumes, stage 3 opens even though SEA holds only 8 of the 20 half
        // stars it needs.
        RuntimeEnvironment.getApplication().getSharedPreferences("settings_preferences_file", Context.MODE_PRIVATE)
                .edit().putBoolean("adventure_game_disable_star_lock", true).commit();
        controller.pause().resume();
        idle(2000);
        assertEquals("0 / 9", text(level, R.id.adventure_game_stage_include_3, R.id.adventure_game_stage_item_star_txt));
    }
}
