/*
 * Holds one selectable card-set row: the set, its display title and its icon, fixed at
 * construction, plus selected, the only field that can change afterwards.
 */
package app.memory.game;

import android.graphics.drawable.Drawable;

public final class CardSetEntry {

    public final CardSet cardSet;
    public final String title;
    public final Drawable icon;
    public boolean selected;

    public CardSetEntry(CardSet cardSet, boolean selected, String title, Drawable icon) {
        this.cardSet = cardSet;
        this.selected = selected;
        this.title = title;
        this.icon = icon;
    }
}
