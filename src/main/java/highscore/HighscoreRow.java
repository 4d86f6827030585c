package highscore;

/**
 * One shown row of a time game highscore table; newRecord marks the row in bold.
 */
public final class HighscoreRow {

    public final String pos;
    public final String level;
    public final String attempt;
    public final String mismatches;
    public final String time;
    public final String date;
    public final boolean newRecord;

    public HighscoreRow(String pos, String level, String attempt, String mismatches, String time, String date,
                        boolean newRecord) {
        this.pos = pos;
        this.level = level;
        this.attempt = attempt;
        this.mismatches = mismatches;
        this.time = time;
        this.date = date;
        this.newRecord = newRecord;
    }
}
