package adventure;

import java.util.ArrayList;
import java.util.List;

import app.memory.game.CardBoard;
import app.memory.game.CardResource;
import app.memory.game.CardSet;
import app.memory.game.PlayerCount;

/**
 * One card of an adventure stage, five per stage. Everything about a card follows from its name
 * SET_STAGE_s_CARD_c: its deck, its face (the set's resource (s-1)*5+c), its star value and its rounds.
 */
public enum AdventureCard {
    SKY_STAGE_1_CARD_1, SKY_STAGE_1_CARD_2, SKY_STAGE_1_CARD_3, SKY_STAGE_1_CARD_4, SKY_STAGE_1_CARD_5,
    SKY_STAGE_2_CARD_1, SKY_STAGE_2_CARD_2, SKY_STAGE_2_CARD_3, SKY_STAGE_2_CARD_4, SKY_STAGE_2_CARD_5,
    SKY_STAGE_3_CARD_1, SKY_STAGE_3_CARD_2, SKY_STAGE_3_CARD_3, SKY_STAGE_3_CARD_4, SKY_STAGE_3_CARD_5,
    SEA_STAGE_1_CARD_1, SEA_STAGE_1_CARD_2, SEA_STAGE_1_CARD_3, SEA_STAGE_1_CARD_4, SEA_STAGE_1_CARD_5,
    SEA_STAGE_2_CARD_1, SEA_STAGE_2_CARD_2, SEA_STAGE_2_CARD_3, SEA_STAGE_2_CARD_4, SEA_STAGE_2_CARD_5,
    SEA_STAGE_3_CARD_1, SEA_STAGE_3_CARD_2, SEA_STAGE_3_CARD_3, SEA_STAGE_3_CARD_4, SEA_STAGE_3_CARD_5,
    FARM_STAGE_1_CARD_1, FARM_STAGE_1_CARD_2, FARM_STAGE_1_CARD_3, FARM_STAGE_1_CARD_4, FARM_STAGE_1_CARD_5,
    FARM_STAGE_2_CARD_1, FARM_STAGE_2_CARD_2, FARM_STAGE_2_CARD_3, FARM_STAGE_2_CARD_4, FARM_STAGE_2_CARD_5,
    FARM_STAGE_3_CARD_1, FARM_STAGE_3_CARD_2, FARM_STAGE_3_CARD_3, FARM_STAGE_3_CARD_4, FARM_STAGE_3_CARD_5,
    CARS_STAGE_1_CARD_1, CARS_STAGE_1_CARD_2, CARS_STAGE_1_CARD_3, CARS_STAGE_1_CARD_4, CARS_STAGE_1_CARD_5,
    CARS_STAGE_2_CARD_1, CARS_STAGE_2_CARD_2, CARS_STAGE_2_CARD_3, CARS_STAGE_2_CARD_4, CARS_STAGE_2_CARD_5,
    CARS_STAGE_3_CARD_1, CARS_STAGE_3_CARD_2, CARS_STAGE_3_CARD_3, CARS_STAGE_3_CARD_4, CARS_STAGE_3_CARD_5,
    PIRATES_STAGE_1_CARD_1, PIRATES_STAGE_1_CARD_2, PIRATES_STAGE_1_CARD_3, PIRATES_STAGE_1_CARD_4, PIRATES_STAGE_1_CARD_5,
    PIRATES_STAGE_2_CARD_1, PIRATES_STAGE_2_CARD_2, PIRATES_STAGE_2_CARD_3, PIRATES_STAGE_2_CARD_4, PIRATES_STAGE_2_CARD_5,
    PIRATES_STAGE_3_CARD_1, PIRATES_STAGE_3_CARD_2, PIRATES_STAGE_3_CARD_3, PIRATES_STAGE_3_CARD_4, PIRATES_STAGE_3_CARD_5,
    PREHISTORIC_STAGE_1_CARD_1, PREHISTORIC_STAGE_1_CARD_2, PREHISTORIC_STAGE_1_CARD_3, PREHISTORIC_STAGE_1_CARD_4, PREHISTORIC_STAGE_1_CARD_5,
    PREHISTORIC_STAGE_2_CARD_1, PREHISTORIC_STAGE_2_CARD_2, PREHISTORIC_STAGE_2_CARD_3, PREHISTORIC_STAGE_2_CARD_4, PREHISTORIC_STAGE_2_CARD_5,
    PREHISTORIC_STAGE_3_CARD_1, PREHISTORIC_STAGE_3_CARD_2, PREHISTORIC_STAGE_3_CARD_3, PREHISTORIC_STAGE_3_CARD_4, PREHISTORIC_STAGE_3_CARD_5,
    ALIENS_STAGE_1_CARD_1, ALIENS_STAGE_1_CARD_2, ALIENS_STAGE_1_CARD_3, ALIENS_STAGE_1_CARD_4, ALIENS_STAGE_1_CARD_5,
    ALIENS_STAGE_2_CARD_1, ALIENS_STAGE_2_CARD_2, ALIENS_STAGE_2_CARD_3, ALIENS_STAGE_2_CARD_4, ALIENS_STAGE_2_CARD_5,
    ALIENS_STAGE_3_CARD_1, ALIENS_STAGE_3_CARD_2, ALIENS_STAGE_3_CARD_3, ALIENS_STAGE_3_CARD_4, ALIENS_STAGE_3_CARD_5,
    ORCS_GOBLINS_STAGE_1_CARD_1, ORCS_GOBLINS_STAGE_1_CARD_2, ORCS_GOBLINS_STAGE_1_CARD_3, ORCS_GOBLINS_STAGE_1_CARD_4, ORCS_GOBLINS_STAGE_1_CARD_5,
    ORCS_GOBLINS_STAGE_2_CARD_1, ORCS_GOBLINS_STAGE_2_CARD_2, ORCS_GOBLINS_STAGE_2_CARD_3, ORCS_GOBLINS_STAGE_2_CARD_4, ORCS_GOBLINS_STAGE_2_CARD_5,
    ORCS_GOBLINS_STAGE_3_CARD_1, ORCS_GOBLINS_STAGE_3_CARD_2, ORCS_GOBLINS_STAGE_3_CARD_3, ORCS_GOBLINS_STAGE_3_CARD_4, ORCS_GOBLINS_STAGE_3_CARD_5;

    /** Card 1-2: one star, 3-4: two, 5: three. A round is rated in maxStars * 2 half stars. */
    public final int maxStars;
    /** The card's best result in half stars, the unit the stored ratings use. */
    public final int points;
    /** The deck the board is dealt from: the stage's own card set. */
    public final CardSet cardSet;
    /** The face the player wins with this card. */
    public final CardResource resource;
    /** Position of the set in unlock order (0 = SEA), the stage (1..3) and the card (1..5). */
    private final int setIndex, stage, card;

    AdventureCard() {
        String name = name();
        String set = name.substring(0, name.indexOf("_STAGE_"));
        stage = name.charAt(set.length() + 7) - '0';
        card = name.charAt(name.length() - 1) - '0';
        setIndex = CardSet.valueOf(set).ordinal();
        cardSet = CardSet.valueOf("ADVENTURE_GAME_" + set + "_STAGE_" + stage);
        resource = CardResource.valueOf(set + "_" + ((stage - 1) * 5 + card));
        maxStars = (card + 1) / 2;
        points = maxStars * 2;
    }

    /**
     * The rounds of this card at a difficulty (1 easy .. 3 hard): as many as the stage number. Later
     * sets, later stages, harder difficulty and later rounds deal bigger boards. Rounds after the
     * first and each stage's fifth card are timed (mode 7), the others plain (mode 6). On hard, stage
     * 3 boards ask for four or three equal cards where the board divides by that.
     */
    public final List<AdventureRound> getRounds(int difficulty) {
        CardBoard[] boards = CardBoard.values();
        List<AdventureRound> rounds = new ArrayList<>(stage);
        for (int round = 0; round < stage; round++) {
            CardBoard board = boards[Math.min(boards.length - 1, setIndex / 3 + stage - 1 + difficulty - 1 + round)];
            PlayerCount equalCards = difficulty < 3 || stage < 3 ? PlayerCount.TWO
                    : board.cardCount % 4 == 0 ? PlayerCount.FOUR
                    : board.cardCount % 3 == 0 ? PlayerCount.THREE : PlayerCount.TWO;
            rounds.add(new AdventureRound(round > 0 || card == 5 ? 7 : 6, board, equalCards));
        }
        return rounds;
    }
}
