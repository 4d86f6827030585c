/*
 * Defines the 24 game stages, three per card set. Each stage pairs an image resource, a layout
 * resource, a list of exactly five cards and an unlock score. The grouping into sets lives in
 * CardSet.stages, which lists each set's three stages by name; a Stage holds no link back to its
 * set. getCardPoints adds the points field of each card, and CardSet sums those stage totals in
 * turn. The unlock scores follow one pattern for every set: stage 1 uses the three-argument
 * constructor and keeps 0, stage 2 has 8 and stage 3 has 20.
 */
package adventure;

import com.syriren.adventurememo.R;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * The declaration order here (SKY, SEA, FARM, CARS, PIRATES, PREHISTORIC, ALIENS, ORCS_GOBLINS)
 * differs from CardSet's order (SEA first, PIRATES last). So ordinal() and values() of the two
 * enums don't line up, and a set's stages should be found through CardSet.stages.
 */
public enum Stage {
    /**
     * First stages pass no score, so unlockScore stays at 0.
     */
    SKY_STAGE_1(2131165358, R.layout.activity_adventure_game_stage_sky_1, Arrays.asList(AdventureCard.SKY_STAGE_1_CARD_1, AdventureCard.SKY_STAGE_1_CARD_2, AdventureCard.SKY_STAGE_1_CARD_3, AdventureCard.SKY_STAGE_1_CARD_4, AdventureCard.SKY_STAGE_1_CARD_5)),
    /**
     * Second stages pass 8 as their unlock score; third stages, below, pass 20.
     */
    SKY_STAGE_2(2131165359, R.layout.activity_adventure_game_stage_sky_2, Arrays.asList(AdventureCard.SKY_STAGE_2_CARD_1, AdventureCard.SKY_STAGE_2_CARD_2, AdventureCard.SKY_STAGE_2_CARD_3, AdventureCard.SKY_STAGE_2_CARD_4, AdventureCard.SKY_STAGE_2_CARD_5), 8),
    SKY_STAGE_3(2131165360, R.layout.activity_adventure_game_stage_sky_3, Arrays.asList(AdventureCard.SKY_STAGE_3_CARD_1, AdventureCard.SKY_STAGE_3_CARD_2, AdventureCard.SKY_STAGE_3_CARD_3, AdventureCard.SKY_STAGE_3_CARD_4, AdventureCard.SKY_STAGE_3_CARD_5), 20),
    SEA_STAGE_1(2131165352, R.layout.activity_adventure_game_stage_sea_1, Arrays.asList(AdventureCard.SEA_STAGE_1_CARD_1, AdventureCard.SEA_STAGE_1_CARD_2, AdventureCard.SEA_STAGE_1_CARD_3, AdventureCard.SEA_STAGE_1_CARD_4, AdventureCard.SEA_STAGE_1_CARD_5)),
    SEA_STAGE_2(2131165353, R.layout.activity_adventure_game_stage_sea_2, Arrays.asList(AdventureCard.SEA_STAGE_2_CARD_1, AdventureCard.SEA_STAGE_2_CARD_2, AdventureCard.SEA_STAGE_2_CARD_3, AdventureCard.SEA_STAGE_2_CARD_4, AdventureCard.SEA_STAGE_2_CARD_5), 8),
    SEA_STAGE_3(2131165354, R.layout.activity_adventure_game_stage_sea_3, Arrays.asList(AdventureCard.SEA_STAGE_3_CARD_1, AdventureCard.SEA_STAGE_3_CARD_2, AdventureCard.SEA_STAGE_3_CARD_3, AdventureCard.SEA_STAGE_3_CARD_4, AdventureCard.SEA_STAGE_3_CARD_5), 20),
    FARM_STAGE_1(2131165335, R.layout.activity_adventure_game_stage_farm_1, Arrays.asList(AdventureCard.FARM_STAGE_1_CARD_1, AdventureCard.FARM_STAGE_1_CARD_2, AdventureCard.FARM_STAGE_1_CARD_3, AdventureCard.FARM_STAGE_1_CARD_4, AdventureCard.FARM_STAGE_1_CARD_5)),
    FARM_STAGE_2(2131165336, R.layout.activity_adventure_game_stage_farm_2, Arrays.asList(AdventureCard.FARM_STAGE_2_CARD_1, AdventureCard.FARM_STAGE_2_CARD_2, AdventureCard.FARM_STAGE_2_CARD_3, AdventureCard.FARM_STAGE_2_CARD_4, AdventureCard.FARM_STAGE_2_CARD_5), 8),
    FARM_STAGE_3(2131165337, R.layout.activity_adventure_game_stage_farm_3, Arrays.asList(AdventureCard.FARM_STAGE_3_CARD_1, AdventureCard.FARM_STAGE_3_CARD_2, AdventureCard.FARM_STAGE_3_CARD_3, AdventureCard.FARM_STAGE_3_CARD_4, AdventureCard.FARM_STAGE_3_CARD_5), 20),
    CARS_STAGE_1(2131165331, R.layout.activity_adventure_game_stage_cars_1, Arrays.asList(AdventureCard.CARS_STAGE_1_CARD_1, AdventureCard.CARS_STAGE_1_CARD_2, AdventureCard.CARS_STAGE_1_CARD_3, AdventureCard.CARS_STAGE_1_CARD_4, AdventureCard.CARS_STAGE_1_CARD_5)),
    CARS_STAGE_2(2131165332, R.layout.activity_adventure_game_stage_cars_2, Arrays.asList(AdventureCard.CARS_STAGE_2_CARD_1, AdventureCard.CARS_STAGE_2_CARD_2, AdventureCard.CARS_STAGE_2_CARD_3, AdventureCard.CARS_STAGE_2_CARD_4, AdventureCard.CARS_STAGE_2_CARD_5), 8),
    CARS_STAGE_3(2131165333, R.layout.activity_adventure_game_stage_cars_3, Arrays.asList(AdventureCard.CARS_STAGE_3_CARD_1, AdventureCard.CARS_STAGE_3_CARD_2, AdventureCard.CARS_STAGE_3_CARD_3, AdventureCard.CARS_STAGE_3_CARD_4, AdventureCard.CARS_STAGE_3_CARD_5), 20),
    PIRATES_STAGE_1(2131165344, R.layout.activity_adventure_game_stage_pirates_1, Arrays.asList(AdventureCard.PIRATES_STAGE_1_CARD_1, AdventureCard.PIRATES_STAGE_1_CARD_2, AdventureCard.PIRATES_STAGE_1_CARD_3, AdventureCard.PIRATES_STAGE_1_CARD_4, AdventureCard.PIRATES_STAGE_1_CARD_5)),
    PIRATES_STAGE_2(2131165345, R.layout.activity_adventure_game_stage_pirates_2, Arrays.asList(AdventureCard.PIRATES_STAGE_2_CARD_1, AdventureCard.PIRATES_STAGE_2_CARD_2, AdventureCard.PIRATES_STAGE_2_CARD_3, AdventureCard.PIRATES_STAGE_2_CARD_4, AdventureCard.PIRATES_STAGE_2_CARD_5), 8),
    PIRATES_STAGE_3(2131165346, R.layout.activity_adventure_game_stage_pirates_3, Arrays.asList(AdventureCard.PIRATES_STAGE_3_CARD_1, AdventureCard.PIRATES_STAGE_3_CARD_2, AdventureCard.PIRATES_STAGE_3_CARD_3, AdventureCard.PIRATES_STAGE_3_CARD_4, AdventureCard.PIRATES_STAGE_3_CARD_5), 20),
    PREHISTORIC_STAGE_1(2131165348, R.layout.activity_adventure_game_stage_prehistoric_1, Arrays.asList(AdventureCard.PREHISTORIC_STAGE_1_CARD_1, AdventureCard.PREHISTORIC_STAGE_1_CARD_2, AdventureCard.PREHISTORIC_STAGE_1_CARD_3, AdventureCard.PREHISTORIC_STAGE_1_CARD_4, AdventureCard.PREHISTORIC_STAGE_1_CARD_5)),
    PREHISTORIC_STAGE_2(2131165349, R.layout.activity_adventure_game_stage_prehistoric_2, Arrays.asList(AdventureCard.PREHISTORIC_STAGE_2_CARD_1, AdventureCard.PREHISTORIC_STAGE_2_CARD_2, AdventureCard.PREHISTORIC_STAGE_2_CARD_3, AdventureCard.PREHISTORIC_STAGE_2_CARD_4, AdventureCard.PREHISTORIC_STAGE_2_CARD_5), 8),
    PREHISTORIC_STAGE_3(2131165350, R.layout.activity_adventure_game_stage_prehistoric_3, Arrays.asList(AdventureCard.PREHISTORIC_STAGE_3_CARD_1, AdventureCard.PREHISTORIC_STAGE_3_CARD_2, AdventureCard.PREHISTORIC_STAGE_3_CARD_3, AdventureCard.PREHISTORIC_STAGE_3_CARD_4, AdventureCard.PREHISTORIC_STAGE_3_CARD_5), 20),
    ALIENS_STAGE_1(2131165327, R.layout.activity_adventure_game_stage_aliens_1, Arrays.asList(AdventureCard.ALIENS_STAGE_1_CARD_1, AdventureCard.ALIENS_STAGE_1_CARD_2, AdventureCard.ALIENS_STAGE_1_CARD_3, AdventureCard.ALIENS_STAGE_1_CARD_4, AdventureCard.ALIENS_STAGE_1_CARD_5)),
    ALIENS_STAGE_2(2131165328, R.layout.activity_adventure_game_stage_aliens_2, Arrays.asList(AdventureCard.ALIENS_STAGE_2_CARD_1, AdventureCard.ALIENS_STAGE_2_CARD_2, AdventureCard.ALIENS_STAGE_2_CARD_3, AdventureCard.ALIENS_STAGE_2_CARD_4, AdventureCard.ALIENS_STAGE_2_CARD_5), 8),
    ALIENS_STAGE_3(2131165329, R.layout.activity_adventure_game_stage_aliens_3, Arrays.asList(AdventureCard.ALIENS_STAGE_3_CARD_1, AdventureCard.ALIENS_STAGE_3_CARD_2, AdventureCard.ALIENS_STAGE_3_CARD_3, AdventureCard.ALIENS_STAGE_3_CARD_4, AdventureCard.ALIENS_STAGE_3_CARD_5), 20),
    ORCS_GOBLINS_STAGE_1(2131165340, R.layout.activity_adventure_game_stage_orcsgoblins_1, Arrays.asList(AdventureCard.ORCS_GOBLINS_STAGE_1_CARD_1, AdventureCard.ORCS_GOBLINS_STAGE_1_CARD_2, AdventureCard.ORCS_GOBLINS_STAGE_1_CARD_3, AdventureCard.ORCS_GOBLINS_STAGE_1_CARD_4, AdventureCard.ORCS_GOBLINS_STAGE_1_CARD_5)),
    ORCS_GOBLINS_STAGE_2(2131165341, R.layout.activity_adventure_game_stage_orcsgoblins_2, Arrays.asList(AdventureCard.ORCS_GOBLINS_STAGE_2_CARD_1, AdventureCard.ORCS_GOBLINS_STAGE_2_CARD_2, AdventureCard.ORCS_GOBLINS_STAGE_2_CARD_3, AdventureCard.ORCS_GOBLINS_STAGE_2_CARD_4, AdventureCard.ORCS_GOBLINS_STAGE_2_CARD_5), 8),
    ORCS_GOBLINS_STAGE_3(2131165342, R.layout.activity_adventure_game_stage_orcsgoblins_3, Arrays.asList(AdventureCard.ORCS_GOBLINS_STAGE_3_CARD_1, AdventureCard.ORCS_GOBLINS_STAGE_3_CARD_2, AdventureCard.ORCS_GOBLINS_STAGE_3_CARD_3, AdventureCard.ORCS_GOBLINS_STAGE_3_CARD_4, AdventureCard.ORCS_GOBLINS_STAGE_3_CARD_5), 20);

    public final int imageRes;
    public final int layoutRes;
    /**
     * Fixed-size list from Arrays.asList holding five cards. The field is final, but the list
     * itself is handed to every caller that reads it.
     */
    public final List<AdventureCard> cards;
    /**
     * Not final, so it can be reassigned at runtime. Because each enum constant is a single shared
     * instance, any such change is seen everywhere the constant is used.
     */
    public int unlockScore;

    /**
     * Used by the stage 2 and stage 3 constants.
     */
    Stage(int imageRes, int layoutRes, List cards, int unlockScore) {
        this.imageRes = imageRes;
        this.layoutRes = layoutRes;
        this.cards = cards;
        this.unlockScore = unlockScore;
    }

    // Sum of the points of all cards in this stage.
    public final int getCardPoints() {
        Iterator it = this.cards.iterator();
        int i = 0;
        while (it.hasNext()) {
            // Reads each card's points field directly. Five cards worth 1, 2, 3, 4 and 5 points
            // give 15; an empty list would give 0.
            i += ((AdventureCard) it.next()).points;
        }
        return i;
    }

    /**
     * Used by the stage 1 constants; unlockScore is never assigned and keeps the int default of 0.
     */
    Stage(int imageRes, int layoutRes, List cards) {
        this.imageRes = imageRes;
        this.layoutRes = layoutRes;
        this.cards = cards;
    }
}
