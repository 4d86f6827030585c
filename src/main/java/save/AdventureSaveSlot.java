package save;

/**
 * One row of the saved game list: its title ("Game n"), a date and stars description, its slot
 * index and whether it is the selected row.
 */
public final class AdventureSaveSlot {
    public final String title;
    public final String description;
    public final int slot;
    public boolean selected;

    public AdventureSaveSlot(String title, String description, int slot, boolean selected) {
        this.title = title;
        this.description = description;
        this.slot = slot;
        this.selected = selected;
    }
}
