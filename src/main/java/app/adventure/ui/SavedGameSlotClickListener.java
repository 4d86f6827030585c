/*
 * Click listener for one saved-game slot: a click hands the CardSet fixed at construction to the
 * activity's selectCardSet.
 */
package app.adventure.ui;

import android.view.View;

import adventure.CardSet;

import com.syriren.adventurememo.AdventureGameSavedGameSlotActivity;

/**
 * The onClick() forwards the clicked CardSet to the activity.
 */
public final class SavedGameSlotClickListener implements View.OnClickListener {
    public final int mode;
    public final AdventureGameSavedGameSlotActivity activity;
    public final CardSet savedGame;

    public SavedGameSlotClickListener(AdventureGameSavedGameSlotActivity activity, CardSet savedGame, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.savedGame = savedGame;
    }

    @Override
    public void onClick(View v) {
        // The clicked view v plays no part here; the slot is known only by savedGame.
        activity.selectCardSet(savedGame);
    }
}
