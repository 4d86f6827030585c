/*
 * Steps through a fixed int array with next, returning each value in turn and starting over after
 * the last. It also carries a count, a nullable tint and the flagged and finished flags, which
 * next never touches.
 */
package app.memory.game;

public final class IndexCycler {

    public final int[] values;
    public boolean wrapped;
    public int index;
    public int count;
    public Integer tint;
    public boolean flagged;
    public boolean finished;

    /**
     * Wraps max in a one-entry array, so every next call returns max and the first call already
     * sets wrapped.
     */
    public IndexCycler(int max) {
        this.values = new int[]{max};
    }

    public IndexCycler(int[] values) {
        this.values = values;
    }

    /**
     * Reads before advancing: with values {4, 7} the calls give 4, then 7 with wrapped becoming
     * true, then 4 again. wrapped never goes back to false, and an empty array throws on the first
     * call.
     */
    public final int next() {
        int value = values[index];
        if (++index >= values.length) {
            index = 0;
            wrapped = true;
        }
        return value;
    }

    public final void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

    public final void markFinished() {
        finished = true;
    }

    public final void setCount(int count) {
        this.count = count;
    }

    public final void setTint(Integer tint) {
        this.tint = tint;
    }
}
