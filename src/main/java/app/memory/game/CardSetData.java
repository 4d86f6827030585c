package app.memory.game;

import java.util.ArrayList;
import java.util.List;

/**
 * The faces of each card set. A base set holds all 15 faces of its set; an adventure stage deck
 * holds ten of them.
 */
public enum CardSetData {

    SEA("SEA", 1, 15),
    SKY("SKY", 1, 15),
    FARM("FARM", 1, 15),
    ORCS_GOBLINS("ORCS_GOBLINS", 1, 15),
    ALIENS("ALIENS", 1, 15),
    CARS("CARS", 1, 15),
    PREHISTORIC("PREHISTORIC", 1, 15),
    PIRATES("PIRATES", 1, 15),

    /**
     * Stage n holds the faces of its own five adventure cards, n*5-4 to n*5, and the five of the
     * next stage (stage 3 wraps to faces 1-5): ten faces, enough for a 20-card board of pairs.
     */
    ADVENTURE_GAME_SEA_STAGE_1("SEA", 1, 10),
    ADVENTURE_GAME_SEA_STAGE_2("SEA", 6, 10),
    ADVENTURE_GAME_SEA_STAGE_3("SEA", 11, 10),

    ADVENTURE_GAME_SKY_STAGE_1("SKY", 1, 10),
    ADVENTURE_GAME_SKY_STAGE_2("SKY", 6, 10),
    ADVENTURE_GAME_SKY_STAGE_3("SKY", 11, 10),

    ADVENTURE_GAME_FARM_STAGE_1("FARM", 1, 10),
    ADVENTURE_GAME_FARM_STAGE_2("FARM", 6, 10),
    ADVENTURE_GAME_FARM_STAGE_3("FARM", 11, 10),

    ADVENTURE_GAME_CARS_STAGE_1("CARS", 1, 10),
    ADVENTURE_GAME_CARS_STAGE_2("CARS", 6, 10),
    ADVENTURE_GAME_CARS_STAGE_3("CARS", 11, 10),

    ADVENTURE_GAME_PIRATES_STAGE_1("PIRATES", 1, 10),
    ADVENTURE_GAME_PIRATES_STAGE_2("PIRATES", 6, 10),
    ADVENTURE_GAME_PIRATES_STAGE_3("PIRATES", 11, 10),

    ADVENTURE_GAME_PREHISTORIC_STAGE_1("PREHISTORIC", 1, 10),
    ADVENTURE_GAME_PREHISTORIC_STAGE_2("PREHISTORIC", 6, 10),
    ADVENTURE_GAME_PREHISTORIC_STAGE_3("PREHISTORIC", 11, 10),

    ADVENTURE_GAME_ALIENS_STAGE_1("ALIENS", 1, 10),
    ADVENTURE_GAME_ALIENS_STAGE_2("ALIENS", 6, 10),
    ADVENTURE_GAME_ALIENS_STAGE_3("ALIENS", 11, 10),

    ADVENTURE_GAME_ORCS_GOBLINS_STAGE_1("ORCS_GOBLINS", 1, 10),
    ADVENTURE_GAME_ORCS_GOBLINS_STAGE_2("ORCS_GOBLINS", 6, 10),
    ADVENTURE_GAME_ORCS_GOBLINS_STAGE_3("ORCS_GOBLINS", 11, 10);

    public final List<CardResource> resources;

    /**
     * Takes count faces of the given set, from face first on, wrapping from face 15 to face 1.
     */
    CardSetData(String set, int first, int count) {
        resources = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            resources.add(CardResource.valueOf(set + "_" + ((first - 1 + i) % 15 + 1)));
        }
    }
}
