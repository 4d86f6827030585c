/*
 * Pairs an int code with a label, and toString returns only the label, so string conversion never
 * shows the code.
 */
package app.memory.game;

public final class CodeLabel {

    public final int code;
    public final String label;

    public CodeLabel(int code, String label) {
        this.code = code;
        this.label = label;
    }

    @Override
    public final  String toString() {
        return label;
    }
}
