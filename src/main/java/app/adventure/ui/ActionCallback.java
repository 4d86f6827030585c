/*
 * One-method callback; MultiplayerDialogAction implements it to react when an action completes.
 */
package app.adventure.ui;

public interface ActionCallback {

    void onComplete();

}
