/*
 * Shows a tabbed preview of every card set theme, one tab per CardSetTheme value, with each tab
 * listing that theme's cards. Selecting a tab stores its index and refreshes the list through
 * showStage. The index is kept across recreation through the instance state. buildLayerDrawables
 * turns each card resource into a LayerDrawable made of the card back, the front image and any
 * overlay layers.
 */
package com.syriren.adventurememo;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.adventure.ui.GameActivity;

import app.memory.game.CardResource;
import app.memory.game.CardSetTheme;
import app.memory.game.IndexCycler;

import overlay.OverlayProvider;

import app.memory.ui.GameListAdapter;

import androidx.core.content.res.ResourcesCompat;

public class PreviewActivity extends GameActivity {

    private static final String KEY_SELECTED_TAB_INDEX = "SELECTED_TAB_INDEX";

    /**
     * Index into stages and into the tabs; 0 unless it is restored from the saved state.
     */
    public int selectedTabIndex;
    /**
     * Tab positions match the indices in this list, because the tabs are added in its order.
     */
    public List<CardSetTheme> stages;
    /**
     * Created on the first showStage call and reused for later tabs.
     */
    public GameListAdapter adapter;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_preview);

        if(savedInstanceState != null)
            selectedTabIndex = savedInstanceState.getInt(KEY_SELECTED_TAB_INDEX);

        stages = Arrays.asList(CardSetTheme.values());

        TabLayout tabLayout = findViewById(R.id.tab_layout);
        for (CardSetTheme cardSetTheme : stages) {
            tabLayout.addTab(tabLayout.newTab().setText(cardSetTheme.cardSet.nameRes));
        }
        // Shows the stage of the selected tab
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showStage(selectedTabIndex = tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // When the restored index is already the selected tab, selectTab would not call
        // onTabSelected, so the stage is shown directly; otherwise selectTab fires the listener,
        // which shows it. On a first start both values are 0.
        if(selectedTabIndex == tabLayout.getSelectedTabPosition())
            showStage(selectedTabIndex);
        else
            tabLayout.selectTab(tabLayout.getTabAt(selectedTabIndex));

        setupAppBar(R.string.preview);

        applyLayoutPadding();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putInt(KEY_SELECTED_TAB_INDEX, selectedTabIndex);
    }

    public final void showStage(int index)
    {
        CardSetTheme stage = stages.get(index);
        findViewById(R.id.adventure_game_stage_preview_layout).setVisibility(View.GONE);
        // The adapter is set on the RecyclerView only once; later calls swap its items and
        // notifyDataSetChanged redraws the whole list.
        if (adapter == null) {
            ArrayList<Drawable> drawables = buildLayerDrawables(stage);
            adapter = new GameListAdapter(0,
                    drawables);
            ((RecyclerView)findViewById(R.id.recyclerView)).setAdapter(adapter);
        } else {
            adapter.items = buildLayerDrawables(stage);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds one drawable per card resource in theme order, and only the first raw resource is
     * used as the front image.
     */
    public final ArrayList<Drawable> buildLayerDrawables(CardSetTheme stage)
    {
        ArrayList<Drawable> drawables = new ArrayList<>();
        for (CardResource cardResource : stage.cardSet.theme.resources) {
            Drawable drawable;

            OverlayProvider overlay = cardResource.overlayProvider;
            int[] resIds = cardResource.rawResources;
            if (overlay != null) {
                Drawable front = ResourcesCompat.getDrawable(getResources(), resIds[0], null);
                Drawable back = ResourcesCompat.getDrawable(getResources(), R.drawable.card_back, null);

                // A null list means no overlays, so the card is drawn as back and front only.
                List<IndexCycler> cyclers = overlay.overlaysFor(0, resIds.length);
                if (cyclers != null) {
                    ArrayList<Drawable> list = new ArrayList<>();
                    // Layer order from bottom to top: back, front, then the overlays placed below.
                    list.add(back);
                    list.add(front);

                    for (IndexCycler cycler : cyclers) {
                        Drawable layer = ResourcesCompat.getDrawable(getResources(), cycler.next(), null);
                        Integer tint = cycler.tint;
                        // A null tint leaves the layer untinted.
                        if (tint != null)
                            layer.setTint(tint);
                        // Flagged layers go above the front; the others go in at index 1, between
                        // back and front, so later unflagged layers sit below earlier ones.
                        // Example: cyclers u1, f1, u2 with only f1 flagged give back, u2, u1,
                        // front, f1.
                        if (cycler.flagged)
                            list.add(layer);
                        else
                            list.add(1, layer);
                    }
                    drawable = new LayerDrawable(list.toArray(new Drawable[0]));
                } else
                    drawable = new LayerDrawable(new Drawable[] { back, front });

                // finish() is called once per card after its layers are built, whether or not
                // overlays were returned.
                overlay.finish();
            } else {
                Drawable front = ResourcesCompat.getDrawable(getResources(), resIds[0], null);
                Drawable back = ResourcesCompat.getDrawable(getResources(), R.drawable.card_back, null);
                drawable = new LayerDrawable(new Drawable[] { back, front });
            }

            drawables.add(drawable);
        }
        return drawables;
    }
}
