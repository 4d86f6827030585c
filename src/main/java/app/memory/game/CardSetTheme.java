/*
 * Pairs each of the eight base CardSet constants with the same-named constant of
 * adventure.CardSet, in the same order as CardSet.baseSets.
 */
package app.memory.game;

public enum CardSetTheme {

    SEA(CardSet.SEA, adventure.CardSet.SEA),
    SKY(CardSet.SKY, adventure.CardSet.SKY),
    FARM(CardSet.FARM, adventure.CardSet.FARM),
    ORCS_GOBLINS(CardSet.ORCS_GOBLINS, adventure.CardSet.ORCS_GOBLINS),
    ALIENS(CardSet.ALIENS, adventure.CardSet.ALIENS),
    CARS(CardSet.CARS, adventure.CardSet.CARS),
    PREHISTORIC(CardSet.PREHISTORIC, adventure.CardSet.PREHISTORIC),
    PIRATES(CardSet.PIRATES, adventure.CardSet.PIRATES),;

    CardSetTheme(CardSet cardSet, adventure.CardSet theme) {
        this.cardSet = cardSet;
        this.theme = theme;
    }

    public final CardSet cardSet;
    /**
     * Written fully qualified because the bare name CardSet here means app.memory.game.CardSet.
     */
    public final adventure.CardSet theme;
}
