/*
 * Lists the player's adventure save slots, up to five, read from shared preferences, each with its
 * save date and total stars, in a RecyclerView. loadSavedGames builds savedGames; onCreate loads
 * it, restores a selection kept across recreation, gives the list to the adapter and enables the
 * new-game and delete buttons from its size. Selection lives in each entry's selected flag, which
 * findSelectedSavedGame reads and onSaveInstanceState stores as a slot number.
 */
package com.syriren.adventurememo;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import dialog.ActivityRef;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;

import app.adventure.ui.AdventureGameDialogClickListener;
import app.adventure.ui.GameActivity;
import app.adventure.ui.ConfirmDialogListener;

import adventure.CardSet;
import adventure.Stage;

import app.memory.ui.CardSetListAdapter;

import save.AdventureSaveSlot;

import progress.SavedGameSummary;

import util.GameUtils;

public class AdventureGameDialogActivity extends GameActivity implements ConfirmDialogListener {
	public static final int DEFAULT_SLOT_VALUE = 0;

	public CardSetListAdapter adapter;
	/**
	 * Built by loadSavedGames and handed as the same list instance to the adapter, so selected
	 * flags set on its entries are what findSelectedSavedGame later sees.
	 */
	public  ArrayList<AdventureSaveSlot> savedGames;

	public final void loadSavedGames() {
		SharedPreferences preferences = this.getSharedPreferences("adventure_game_preferences_file", MODE_PRIVATE);
		ArrayList<SavedGameSummary> summaries = new ArrayList<>();

		// Slots are numbered 0 to 4, and a slot counts as saved only when its name key exists
		// under its slot prefix.
		for (int slot = 0; slot < 5; ++slot) {
			String prefix = GameUtils.slotKeyPrefix(slot);
			if (preferences.contains(prefix + "adventure_game_saved_game_name")) {
				// The timestamp falls back to 0 when the key is missing.
				long timestamp = preferences.getLong(prefix + "adventure_game_saved_game_timestamp", 0L);
				CardSet[] cardSets = CardSet.values();
				int          setCount = cardSets.length;
				int stars = 0;

				// A slot's stars are the sum of countStars over each stage of every card set.
				for (int setIndex = 0; setIndex < setCount; ++setIndex) {
					int setStars = 0;

					for (Stage stage : cardSets[setIndex].stages) {
						setStars += GameUtils.countStars(preferences, slot, stage);
					}

					stars += setStars;
				}

				summaries.add(new SavedGameSummary(timestamp, stars, slot));
			}
		}

		// Order comes from SavedGameSummary's own natural ordering.
		Collections.sort(summaries);
		// -1 means no current slot and can never match a slot index, since indexes run from 0 to
		// 4.
		int currentSlot = this.getSharedPreferences("adventure_game_preferences_file", MODE_PRIVATE)
				.getInt("adventure_game_current_saved_game_slot", -1);
		CardSet[] allCardSets = CardSet.values();
		int maxStars = 0;

		// The star maximum is the sum of getCardPoints over all card sets, the same for every
		// slot.
		for (CardSet cardSet : allCardSets) {
			maxStars += cardSet.getCardPoints();
		}

		this.savedGames = new ArrayList();

		for (SavedGameSummary summary : summaries) {
			// The shown number is slot + 1, so slot 0 reads as 1; it follows the slot, not the
			// row's position after sorting.
			String name  = this.getString(R.string.adventure_game_new_game_name, summary.index + 1);
				String date  = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT)
					.format(new Date(summary.timestamp));
			// The description joins the short date and time with the formatted stars, separated by
			// " | ".
			String    description    = date + " | " + this.getString(R.string.adventure_game_save_game_slot_stars_txt, GameUtils.formatStars(summary.stars, maxStars));
			boolean     isCurrent = summary.index == currentSlot;

			this.savedGames.add(new AdventureSaveSlot(name, description, summary.index, isCurrent));
		}
	}

	public final void setNewGameEnabled(boolean enabled) {
		this.findViewById(R.id.new_game_button)
				.setEnabled(enabled);
		View infoView;
		int    visibility;
		// The info text appears only while the new-game button is
		// disabled.
		if (enabled) {
			infoView = this.findViewById(R.id.new_game_info_txt);
			visibility = View.GONE;
		} else {
			infoView = this.findViewById(R.id.new_game_info_txt);
			visibility = View.VISIBLE;
		}

		infoView.setVisibility(visibility);
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_adventure_game_dialog);
		this.setupAppBar(R.string.manage_adventure_game_savegames_title);
		// Loading comes first so the restored selection below has entries to mark.
		this.loadSavedGames();
		// The saved value is a slot number, not a list position, so the matching entry is found by
		// its slot and every other entry is cleared.
		if (savedInstanceState != null &&
					savedInstanceState.containsKey("com.syriren.adventurememo.SELECTED_SAVED_GAME_ITEM_INDEX")) {
			int selectedSlot = savedInstanceState.getInt("com.syriren.adventurememo.SELECTED_SAVED_GAME_ITEM_INDEX");
			Iterator iterator = this.savedGames
					       .iterator();

			while (iterator.hasNext()) {
				AdventureSaveSlot saveSlot = (AdventureSaveSlot) iterator.next();
				boolean             selected;
				if (saveSlot.slot == selectedSlot) {
					selected = true;
				} else {
					selected = false;
				}

				saveSlot.selected = selected;
			}
		}

		RecyclerView recyclerView = (RecyclerView) this.findViewById(R.id.saved_game_recyclerView);
		this.adapter = new CardSetListAdapter(new ActivityRef(3, this));
		recyclerView.setAdapter(this.adapter);
		recyclerView.setItemViewCacheSize(5);
		CardSetListAdapter listAdapter = this.adapter;
		ArrayList           items  = this.savedGames;
		// The adapter gets the same list instance, so later changes to savedGames reach it once
		// notified.
		listAdapter.items = items;
		listAdapter.notifyDataSetChanged();
		// New games are allowed only while fewer than five slots are used; with all five used the
		// button is disabled and the info text shown.
		this.setNewGameEnabled(items.size() < 5);
		boolean hasSavedGames;
		if (!this.savedGames.isEmpty()) {
			hasSavedGames = true;
		} else {
			hasSavedGames = false;
		}

		// Delete is enabled only when at least one saved game is listed.
		this.findViewById(R.id.delete_button)
				.setEnabled(hasSavedGames);

		this.findViewById(R.id.new_game_button).setOnClickListener(new AdventureGameDialogClickListener(this, 0));
		this.findViewById(R.id.delete_button).setOnClickListener(new AdventureGameDialogClickListener(this, 1));
		this.applyLayoutPadding();
	}

	/**
	 * Returns the first entry flagged selected, or null when the list is not loaded yet or nothing
	 * is selected.
	 */
	public final AdventureSaveSlot findSelectedSavedGame() {
		ArrayList games = this.savedGames;
		if (games == null) {
			return null;
		} else {
			for (AdventureSaveSlot saveSlot : (ArrayList<AdventureSaveSlot>) games) {
				if (saveSlot.selected) {
					return saveSlot;
				}
			}

			return null;
		}
	}


	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		// The app bar's home button plays the click and then behaves like the back button.
		if (item.getItemId() == android.R.id.home) {
			this.playButtonClick();
			this.onBackPressed();
			return true;
		} else {
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public final void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		AdventureSaveSlot selected = this.findSelectedSavedGame();
		// With nothing selected the key is removed, so a recreated screen restores no selection.
		if (selected != null) {
			outState.putInt("com.syriren.adventurememo.SELECTED_SAVED_GAME_ITEM_INDEX", selected.slot);
		} else if (outState.containsKey("com.syriren.adventurememo.SELECTED_SAVED_GAME_ITEM_INDEX")) {
			outState.remove("com.syriren.adventurememo.SELECTED_SAVED_GAME_ITEM_INDEX");
		}

	}
}
