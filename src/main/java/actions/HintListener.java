package actions;

/**
 * Owner of a HintTimer: the memory board whose game clock the timer's tick drives.
 */
public interface HintListener {
}
