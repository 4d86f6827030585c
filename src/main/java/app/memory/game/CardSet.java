/*
 * Ties each card set to its own CardSetData, a name string resource and an icon value, stored
 * unchanged in public fields. Eight base sets are followed by three adventure stages for each of
 * those eight themes. Every stage constant reuses the name and icon values of its base set and
 * differs only in its CardSetData. baseSets returns just the eight base constants, in their
 * declaration order.
 */
package app.memory.game;

import com.syriren.adventurememo.R;

import java.util.Arrays;
import java.util.List;

public enum CardSet {

    SEA(CardSetData.SEA, R.string.card_set_sea, 2131166415),
    SKY(CardSetData.SKY, R.string.card_set_sky, 2131166416),
    FARM(CardSetData.FARM, R.string.card_set_farm, 2131166411),
    ORCS_GOBLINS(CardSetData.ORCS_GOBLINS, R.string.card_set_orcs_and_goblins, 2131166412),
    ALIENS(CardSetData.ALIENS, R.string.card_set_aliens, 2131166409),
    CARS(CardSetData.CARS, R.string.card_set_cars, 2131166410),
    PREHISTORIC(CardSetData.PREHISTORIC, R.string.card_set_prehistoric, 2131166414),
    PIRATES(CardSetData.PIRATES, R.string.card_set_pirates, 2131166413),

    /**
     * The stage constants of one theme share nameRes and iconRes with each other and with the base
     * constant, so only theme and the constant itself tell them apart.
     */
    ADVENTURE_GAME_SEA_STAGE_1(CardSetData.ADVENTURE_GAME_SEA_STAGE_1, R.string.card_set_sea, 2131166415),
    ADVENTURE_GAME_SEA_STAGE_2(CardSetData.ADVENTURE_GAME_SEA_STAGE_2, R.string.card_set_sea, 2131166415),
    ADVENTURE_GAME_SEA_STAGE_3(CardSetData.ADVENTURE_GAME_SEA_STAGE_3, R.string.card_set_sea, 2131166415),

    ADVENTURE_GAME_SKY_STAGE_1(CardSetData.ADVENTURE_GAME_SKY_STAGE_1, R.string.card_set_sky, 2131166416),
    ADVENTURE_GAME_SKY_STAGE_2(CardSetData.ADVENTURE_GAME_SKY_STAGE_2, R.string.card_set_sky, 2131166416),
    ADVENTURE_GAME_SKY_STAGE_3(CardSetData.ADVENTURE_GAME_SKY_STAGE_3, R.string.card_set_sky, 2131166416),

    ADVENTURE_GAME_FARM_STAGE_1(CardSetData.ADVENTURE_GAME_FARM_STAGE_1, R.string.card_set_farm, 2131166411),
    ADVENTURE_GAME_FARM_STAGE_2(CardSetData.ADVENTURE_GAME_FARM_STAGE_2, R.string.card_set_farm, 2131166411),
    ADVENTURE_GAME_FARM_STAGE_3(CardSetData.ADVENTURE_GAME_FARM_STAGE_3, R.string.card_set_farm, 2131166411),

    ADVENTURE_GAME_CARS_STAGE_1(CardSetData.ADVENTURE_GAME_CARS_STAGE_1, R.string.card_set_cars, 2131166410),
    ADVENTURE_GAME_CARS_STAGE_2(CardSetData.ADVENTURE_GAME_CARS_STAGE_2, R.string.card_set_cars, 2131166410),
    ADVENTURE_GAME_CARS_STAGE_3(CardSetData.ADVENTURE_GAME_CARS_STAGE_3, R.string.card_set_cars, 2131166410),

    ADVENTURE_GAME_PIRATES_STAGE_1(CardSetData.ADVENTURE_GAME_PIRATES_STAGE_1, R.string.card_set_pirates, 2131166413),
    ADVENTURE_GAME_PIRATES_STAGE_2(CardSetData.ADVENTURE_GAME_PIRATES_STAGE_2, R.string.card_set_pirates, 2131166413),
    ADVENTURE_GAME_PIRATES_STAGE_3(CardSetData.ADVENTURE_GAME_PIRATES_STAGE_3, R.string.card_set_pirates, 2131166413),

    ADVENTURE_GAME_PREHISTORIC_STAGE_1(CardSetData.ADVENTURE_GAME_PREHISTORIC_STAGE_1, R.string.card_set_prehistoric, 2131166414),
    ADVENTURE_GAME_PREHISTORIC_STAGE_2(CardSetData.ADVENTURE_GAME_PREHISTORIC_STAGE_2, R.string.card_set_prehistoric, 2131166414),
    ADVENTURE_GAME_PREHISTORIC_STAGE_3(CardSetData.ADVENTURE_GAME_PREHISTORIC_STAGE_3, R.string.card_set_prehistoric, 2131166414),

    ADVENTURE_GAME_ALIENS_STAGE_1(CardSetData.ADVENTURE_GAME_ALIENS_STAGE_1, R.string.card_set_aliens, 2131166409),
    ADVENTURE_GAME_ALIENS_STAGE_2(CardSetData.ADVENTURE_GAME_ALIENS_STAGE_2, R.string.card_set_aliens, 2131166409),
    ADVENTURE_GAME_ALIENS_STAGE_3(CardSetData.ADVENTURE_GAME_ALIENS_STAGE_3, R.string.card_set_aliens, 2131166409),

    ADVENTURE_GAME_ORCS_GOBLINS_STAGE_1(CardSetData.ADVENTURE_GAME_ORCS_GOBLINS_STAGE_1, R.string.card_set_orcs_and_goblins, 2131166412),
    ADVENTURE_GAME_ORCS_GOBLINS_STAGE_2(CardSetData.ADVENTURE_GAME_ORCS_GOBLINS_STAGE_2, R.string.card_set_orcs_and_goblins, 2131166412),
    /**
     * The comma before the semicolon is allowed by Java and adds no constant.
     */
    ADVENTURE_GAME_ORCS_GOBLINS_STAGE_3(CardSetData.ADVENTURE_GAME_ORCS_GOBLINS_STAGE_3, R.string.card_set_orcs_and_goblins, 2131166412),;

    /**
     * Per-constant data, and the only field that differs among the stages of one theme.
     */
    public final CardSetData theme;
    public final int nameRes;
    public final int iconRes;

    CardSet(CardSetData theme, int nameRes, int iconRes) {
        this.theme = theme;
        this.nameRes = nameRes;
        this.iconRes = iconRes;
    }

    /**
     * Builds a new fixed-size list on each call over the eight base constants and leaves out all
     * 24 stage constants. set works on it, but add or remove throws UnsupportedOperationException.
     */
    public static List<CardSet> baseSets() {
        return Arrays.asList(SEA, SKY, FARM, ORCS_GOBLINS, ALIENS, CARS, PREHISTORIC, PIRATES);
    }
}
