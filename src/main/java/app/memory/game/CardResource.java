/*
 * Lists the card faces, fifteen per base set, each tied to one or more frame drawable ids.
 * CardSetData and AdventureCard find faces by building names such as "SEA_7" and calling valueOf,
 * so a renamed constant or a gap in a set's numbering makes their initialisation fail with
 * IllegalArgumentException. The first frame is the face that is shown and compared. frameDuration
 * gives each frame's display time, which is a constant 150 ms here.
 */
package app.memory.game;

import com.syriren.adventurememo.R;

import overlay.OverlayProvider;

/**
 * The card faces: 15 per base card set, named after the set. A face is shown through its frame
 * drawables; the first frame is the face itself, the one compared when cards are matched.
 */
public enum CardResource {

    /**
     * SEA faces 1 to 15. Each constant passes a single id, so its rawResources has length 1 and
     * [0] is the face.
     */
    SEA_1(R.drawable.card_sea_1),
    SEA_2(R.drawable.card_sea_2),
    SEA_3(R.drawable.card_sea_3),
    SEA_4(R.drawable.card_sea_4),
    SEA_5(R.drawable.card_sea_5),
    SEA_6(R.drawable.card_sea_6),
    SEA_7(R.drawable.card_sea_7),
    SEA_8(R.drawable.card_sea_8),
    SEA_9(R.drawable.card_sea_9),
    SEA_10(R.drawable.card_sea_10),
    SEA_11(R.drawable.card_sea_11),
    SEA_12(R.drawable.card_sea_12),
    SEA_13(R.drawable.card_sea_13),
    SEA_14(R.drawable.card_sea_14),
    SEA_15(R.drawable.card_sea_15),

    /**
     * SKY faces. CardSetData wraps face numbers with (n - 1) % 15 + 1, so the names must run SKY_1
     * to SKY_15 with no gaps.
     */
    SKY_1(R.drawable.card_sky_1),
    SKY_2(R.drawable.card_sky_2),
    SKY_3(R.drawable.card_sky_3),
    SKY_4(R.drawable.card_sky_4),
    SKY_5(R.drawable.card_sky_5),
    SKY_6(R.drawable.card_sky_6),
    SKY_7(R.drawable.card_sky_7),
    SKY_8(R.drawable.card_sky_8),
    SKY_9(R.drawable.card_sky_9),
    SKY_10(R.drawable.card_sky_10),
    SKY_11(R.drawable.card_sky_11),
    SKY_12(R.drawable.card_sky_12),
    SKY_13(R.drawable.card_sky_13),
    SKY_14(R.drawable.card_sky_14),
    SKY_15(R.drawable.card_sky_15),

    /**
     * FARM faces. AdventureCard picks face (s-1)*5+c, so FARM_STAGE_3_CARD_5 resolves to FARM_15,
     * the highest number in use.
     */
    FARM_1(R.drawable.card_farm_1),
    FARM_2(R.drawable.card_farm_2),
    FARM_3(R.drawable.card_farm_3),
    FARM_4(R.drawable.card_farm_4),
    FARM_5(R.drawable.card_farm_5),
    FARM_6(R.drawable.card_farm_6),
    FARM_7(R.drawable.card_farm_7),
    FARM_8(R.drawable.card_farm_8),
    FARM_9(R.drawable.card_farm_9),
    FARM_10(R.drawable.card_farm_10),
    FARM_11(R.drawable.card_farm_11),
    FARM_12(R.drawable.card_farm_12),
    FARM_13(R.drawable.card_farm_13),
    FARM_14(R.drawable.card_farm_14),
    FARM_15(R.drawable.card_farm_15),

    /**
     * The set name itself has an underscore. Lookups join the whole set prefix and the number, as
     * in "ORCS_GOBLINS_" + 3, so the extra underscore does no harm.
     */
    ORCS_GOBLINS_1(R.drawable.card_orcs_goblins_1),
    ORCS_GOBLINS_2(R.drawable.card_orcs_goblins_2),
    ORCS_GOBLINS_3(R.drawable.card_orcs_goblins_3),
    ORCS_GOBLINS_4(R.drawable.card_orcs_goblins_4),
    ORCS_GOBLINS_5(R.drawable.card_orcs_goblins_5),
    ORCS_GOBLINS_6(R.drawable.card_orcs_goblins_6),
    ORCS_GOBLINS_7(R.drawable.card_orcs_goblins_7),
    ORCS_GOBLINS_8(R.drawable.card_orcs_goblins_8),
    ORCS_GOBLINS_9(R.drawable.card_orcs_goblins_9),
    ORCS_GOBLINS_10(R.drawable.card_orcs_goblins_10),
    ORCS_GOBLINS_11(R.drawable.card_orcs_goblins_11),
    ORCS_GOBLINS_12(R.drawable.card_orcs_goblins_12),
    ORCS_GOBLINS_13(R.drawable.card_orcs_goblins_13),
    ORCS_GOBLINS_14(R.drawable.card_orcs_goblins_14),
    ORCS_GOBLINS_15(R.drawable.card_orcs_goblins_15),

    /**
     * ALIENS faces, each with a single frame id.
     */
    ALIENS_1(R.drawable.card_aliens_1),
    ALIENS_2(R.drawable.card_aliens_2),
    ALIENS_3(R.drawable.card_aliens_3),
    ALIENS_4(R.drawable.card_aliens_4),
    ALIENS_5(R.drawable.card_aliens_5),
    ALIENS_6(R.drawable.card_aliens_6),
    ALIENS_7(R.drawable.card_aliens_7),
    ALIENS_8(R.drawable.card_aliens_8),
    ALIENS_9(R.drawable.card_aliens_9),
    ALIENS_10(R.drawable.card_aliens_10),
    ALIENS_11(R.drawable.card_aliens_11),
    ALIENS_12(R.drawable.card_aliens_12),
    ALIENS_13(R.drawable.card_aliens_13),
    ALIENS_14(R.drawable.card_aliens_14),
    ALIENS_15(R.drawable.card_aliens_15),

    /**
     * CARS faces. Constants are grouped by set, and the shown lookups go by name rather than by
     * ordinal.
     */
    CARS_1(R.drawable.card_cars_1),
    CARS_2(R.drawable.card_cars_2),
    CARS_3(R.drawable.card_cars_3),
    CARS_4(R.drawable.card_cars_4),
    CARS_5(R.drawable.card_cars_5),
    CARS_6(R.drawable.card_cars_6),
    CARS_7(R.drawable.card_cars_7),
    CARS_8(R.drawable.card_cars_8),
    CARS_9(R.drawable.card_cars_9),
    CARS_10(R.drawable.card_cars_10),
    CARS_11(R.drawable.card_cars_11),
    CARS_12(R.drawable.card_cars_12),
    CARS_13(R.drawable.card_cars_13),
    CARS_14(R.drawable.card_cars_14),
    CARS_15(R.drawable.card_cars_15),

    /**
     * PREHISTORIC faces, numbered 1 to 15 like every other set.
     */
    PREHISTORIC_1(R.drawable.card_prehistoric_1),
    PREHISTORIC_2(R.drawable.card_prehistoric_2),
    PREHISTORIC_3(R.drawable.card_prehistoric_3),
    PREHISTORIC_4(R.drawable.card_prehistoric_4),
    PREHISTORIC_5(R.drawable.card_prehistoric_5),
    PREHISTORIC_6(R.drawable.card_prehistoric_6),
    PREHISTORIC_7(R.drawable.card_prehistoric_7),
    PREHISTORIC_8(R.drawable.card_prehistoric_8),
    PREHISTORIC_9(R.drawable.card_prehistoric_9),
    PREHISTORIC_10(R.drawable.card_prehistoric_10),
    PREHISTORIC_11(R.drawable.card_prehistoric_11),
    PREHISTORIC_12(R.drawable.card_prehistoric_12),
    PREHISTORIC_13(R.drawable.card_prehistoric_13),
    PREHISTORIC_14(R.drawable.card_prehistoric_14),
    PREHISTORIC_15(R.drawable.card_prehistoric_15),

    /**
     * PIRATES faces. The last constant closes the list with a semicolon before the members.
     */
    PIRATES_1(R.drawable.card_pirates_1),
    PIRATES_2(R.drawable.card_pirates_2),
    PIRATES_3(R.drawable.card_pirates_3),
    PIRATES_4(R.drawable.card_pirates_4),
    PIRATES_5(R.drawable.card_pirates_5),
    PIRATES_6(R.drawable.card_pirates_6),
    PIRATES_7(R.drawable.card_pirates_7),
    PIRATES_8(R.drawable.card_pirates_8),
    PIRATES_9(R.drawable.card_pirates_9),
    PIRATES_10(R.drawable.card_pirates_10),
    PIRATES_11(R.drawable.card_pirates_11),
    PIRATES_12(R.drawable.card_pirates_12),
    PIRATES_13(R.drawable.card_pirates_13),
    PIRATES_14(R.drawable.card_pirates_14),
    PIRATES_15(R.drawable.card_pirates_15);

    /**
     * Time each frame of a face's animation is shown, in ms.
     */
    public static final int FRAME_DURATION = 150;

    /**
     * The frame drawable ids; [0] is the face.
     */
    public final int[] rawResources;

    /**
     * Extra layers drawn over the frames, or null when the face has none.
     */
    public final OverlayProvider overlayProvider;

    /**
     * The varargs parameter allows several frames per face, though every constant here passes one.
     */
    CardResource(int... rawResources) {
        this.rawResources = rawResources;
        // This constructor is the only one, so every face has a null overlayProvider.
        this.overlayProvider = null;
    }

    /**
     * How long the given frame is shown, in ms.
     */
    public final int frameDuration(int frameIndex) {
        // frameIndex is ignored. Every frame lasts 150 ms, so a face with three frames would take
        // 450 ms in total.
        return FRAME_DURATION;
    }
}
