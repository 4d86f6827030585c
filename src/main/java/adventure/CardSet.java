/*
 * Defines the eight card sets of the game, each with a name string, an icon resource, its three
 * stages in listed order and an unlock count. A set's card points are the sum of each stage's
 * total, and each stage's total is the sum of its cards' points. Any change to stage or card
 * points therefore shows up here too.
 */
package adventure;

import com.syriren.adventurememo.R;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public enum CardSet {
    SEA(Arrays.asList(Stage.SEA_STAGE_1, Stage.SEA_STAGE_2, Stage.SEA_STAGE_3)),
    SKY(R.string.card_set_sky, 2131165357, Arrays.asList(Stage.SKY_STAGE_1, Stage.SKY_STAGE_2, Stage.SKY_STAGE_3), 20),
    FARM(R.string.card_set_farm, 2131165334, Arrays.asList(Stage.FARM_STAGE_1, Stage.FARM_STAGE_2, Stage.FARM_STAGE_3), 40),
    ORCS_GOBLINS(R.string.card_set_orcs_and_goblins, 2131165339, Arrays.asList(Stage.ORCS_GOBLINS_STAGE_1, Stage.ORCS_GOBLINS_STAGE_2, Stage.ORCS_GOBLINS_STAGE_3), 60),
    ALIENS(R.string.card_set_aliens, 2131165326, Arrays.asList(Stage.ALIENS_STAGE_1, Stage.ALIENS_STAGE_2, Stage.ALIENS_STAGE_3), 80),
    CARS(R.string.card_set_cars, 2131165330, Arrays.asList(Stage.CARS_STAGE_1, Stage.CARS_STAGE_2, Stage.CARS_STAGE_3), 100),
    PREHISTORIC(R.string.card_set_prehistoric, 2131165347, Arrays.asList(Stage.PREHISTORIC_STAGE_1, Stage.PREHISTORIC_STAGE_2, Stage.PREHISTORIC_STAGE_3), 120),
    PIRATES(R.string.card_set_pirates, 2131165343, Arrays.asList(Stage.PIRATES_STAGE_1, Stage.PIRATES_STAGE_2, Stage.PIRATES_STAGE_3), 140);

    public final int iconRes;
    public final int nameRes;
    public final List<Stage> stages;
    /**
     * The only field that is not final. The counts step by 20 in declaration order, from 0 for SEA
     * (never assigned) up to 140 for PIRATES.
     */
    public int unlockCount;

    /**
     * The stage list comes from Arrays.asList, which is fixed-size, so stages can't be added or
     * removed later.
     */
    CardSet(int nameRes, int iconRes, List stages, int unlockCount) {
        this.nameRes = nameRes;
        this.iconRes = iconRes;
        this.stages = stages;
        this.unlockCount = unlockCount;
    }

    // Sum of the card points of all stages in this set.
    public final int getCardPoints() {
        Iterator it = this.stages.iterator();
        int i = 0;
        while (it.hasNext()) {
            // Example: stages worth 10, 15 and 20 points give 45.
            i += ((Stage) it.next()).getCardPoints();
        }
        return i;
    }

    // Used only by SEA; its unlock count is left at 0.
    CardSet(List stages) {
        this.nameRes = R.string.card_set_sea;
        this.iconRes = 2131165351;
        this.stages = stages;
    }
}
