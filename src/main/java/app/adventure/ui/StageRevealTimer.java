/*
 * One-shot 700 ms timer that, when it finishes, reveals star and lock views for a list of item
 * indices on one of two screens. For each index it finds the included item view, makes its star
 * text, star image and lock image visible and builds the star label from the item's stars and card
 * points. It then starts the unlock animation from GameUtils. After the loop it plays the unlock
 * sound once if the activity has a sound manager. Nothing happens if the activity is finishing or
 * destroyed at that point.
 */
package app.adventure.ui;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.adventure.items.AdventureStageItem;
import app.adventure.items.SavedGameSlotItem;
import util.GameUtils;
import game.SoundManager;

import com.syriren.adventurememo.AdventureGameLevelActivity;
import com.syriren.adventurememo.AdventureGameSavedGameSlotActivity;
import com.syriren.adventurememo.R;

import java.util.List;

/**
 * Waits 700ms, then reveals the star and lock views of the given item indices with an
 * animation and plays a sound.
 *
 * Screen type 0 is the stage screen, any other value the saved game slot screen.
 */
public final class StageRevealTimer extends CountDownTimer {
    /**
     * onFinish casts activity by this value. A value that does not match the real activity class
     * throws ClassCastException when the timer ends.
     */
    public final int screenType;
    public final GameActivity activity;
    /**
     * Raw list holding Integer indices. One index selects both the include id and the item on the
     * chosen screen.
     */
    public final List indices;

    public StageRevealTimer(GameActivity activity, List indices, int screenType) {
        // The interval equals the total, so there is no countdown work between start and finish;
        // all work happens in onFinish.
        super(700L, 700L);
        this.screenType = screenType;
        this.activity = activity;
        this.indices = indices;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        switch (screenType) {
            case 0: {
                AdventureGameLevelActivity level = (AdventureGameLevelActivity) activity;
                // The timer can end after the user has left the screen, so views are only touched
                // while the activity is still alive.
                if (!level.isFinishing() && !level.isDestroyed()) {
                    // Each index has to be valid for both STAGE_INCLUDE_IDS and level.stageItems, because
                    // one index picks both the view and the item. An empty list still plays the
                    // sound.
                    for (Integer integer : (List<Integer>) indices) {
                        // Unboxing here throws NullPointerException if the list holds a null.
                        int index = integer;
                        View view = level.findViewById(AdventureGameLevelActivity.STAGE_INCLUDE_IDS[index])
                                .findViewById(R.id.adventure_game_stage_item_layout);
                        AdventureStageItem item = (AdventureStageItem) level.stageItems.get(index);
                        TextView starText = (TextView) view.findViewById(R.id.adventure_game_stage_item_star_txt);
                        ImageView starImage = (ImageView) view.findViewById(R.id.adventure_game_stage_item_star_img);
                        ImageView lockImage = (ImageView) view.findViewById(R.id.adventure_game_stage_item_lock_img);
                        // The views are shown before the unlock animation
                        // starts on them.
                        starText.setVisibility(View.VISIBLE);
                        starImage.setVisibility(View.VISIBLE);
                        lockImage.setVisibility(View.VISIBLE);
                        // The star label comes from the item's earned stars and its stage's card
                        // points.
                        String stars = GameUtils.formatStars(item.stars, item.stage.getCardPoints());
                        // Each animation is started inside the loop, so the items of one batch
                        // animate together rather than one after another.
                        GameUtils.createUnlockAnimation(level.getResources(), lockImage, starImage, starText, stars).start();
                    }
                    SoundManager soundManager = level.soundManager;
                    if (soundManager != null) {
                        // The sound plays once per batch, not once per revealed item.
                        soundManager.play(soundManager.unlockSound);
                    }
                }
                return;
            }
            default: {
                // Any screenType other than 0 comes here, expecting the saved-game slot activity.
                AdventureGameSavedGameSlotActivity saved = (AdventureGameSavedGameSlotActivity) activity;
                if (!saved.isFinishing() && !saved.isDestroyed()) {
                    for (Integer integer : (List<Integer>) indices) {
                        int index = integer;
                        View view = saved.findViewById(AdventureGameSavedGameSlotActivity.LEVEL_INCLUDE_IDS[index])
                                .findViewById(R.id.adventure_game_level_item_layout);
                        // The same index picks from LEVEL_INCLUDE_IDS and saved.stageItems, so
                        // both must hold it.
                        SavedGameSlotItem item = saved.stageItems.get(index);
                        ImageView lockedForeground = (ImageView) view.findViewById(R.id.adventure_game_level_item_locked_foreground);
                        TextView starText = (TextView) view.findViewById(R.id.adventure_game_level_item_star_txt);
                        ImageView starImage = (ImageView) view.findViewById(R.id.adventure_game_level_item_star_img);
                        ImageView lockImage = (ImageView) view.findViewById(R.id.adventure_game_level_item_lock_img);
                        // Only the slot screen removes a locked foreground before
                        // the reveal.
                        lockedForeground.setVisibility(View.GONE);
                        starText.setVisibility(View.VISIBLE);
                        starImage.setVisibility(View.VISIBLE);
                        lockImage.setVisibility(View.VISIBLE);
                        // This screen takes starCount and the card set's points instead of the
                        // stage fields.
                        String stars = GameUtils.formatStars(item.starCount, item.cardSet.getCardPoints());
                        GameUtils.createUnlockAnimation(saved.getResources(), lockImage, starImage, starText, stars).start();
                    }
                    SoundManager soundManager = saved.soundManager;
                    if (soundManager != null) {
                        // A missing sound manager skips only the sound; the animations above have
                        // already started.
                        soundManager.play(soundManager.unlockSound);
                    }
                }
                return;
            }
        }
    }
}
