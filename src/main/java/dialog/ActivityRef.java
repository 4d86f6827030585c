package dialog;

/**
 * The saved-game screen handed to CardSetListAdapter for its saved-game rows (viewType 1).
 */
public final class ActivityRef {

    public final int kind;
    public final Object activity;

    public ActivityRef(int kind, Object activity) {
        this.kind = kind;
        this.activity = activity;
    }
}
