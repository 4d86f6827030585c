/*
 * Immutable row of preformatted strings, one per column (place, name, matches, mismatches, time);
 * all formatting happens before construction.
 */
package highscore;

/**
 * One shown row of a multiplayer result table.
 */
public final class TableRow {

    public final String pos;
    public final String name;
    public final String matches;
    public final String mismatches;
    public final String time;

    public TableRow(String pos, String name, String matches, String mismatches, String time) {
        this.pos = pos;
        this.name = name;
        this.matches = matches;
        this.mismatches = mismatches;
        this.time = time;
    }
}
