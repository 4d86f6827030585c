package app.memory.ui;

import android.os.Handler;

import actions.HintListener;

/**
 * Only the listener is set by the constructor. handler, startTime and tickRunnable start unset.
 */
public final class HintTimer {

    //game hint listener
    public final HintListener listener;
    public Handler handler;
    public long startTime;
    public GameClockTick tickRunnable;

    public HintTimer(HintListener listener) {
        this.listener = listener;
    }

}
