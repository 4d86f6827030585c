package listitems;

import timemode.TimeModeSetting;

/**
 * Spinner entry for a time game size; toString gives the label.
 */
public final class TimeModeItem {

    public final TimeModeSetting setting;
    public final String label;

    public TimeModeItem(TimeModeSetting setting, String label) {
        this.setting = setting;
        this.label = label;
    }

    @Override
    public final String toString() {
        return label;
    }
}
