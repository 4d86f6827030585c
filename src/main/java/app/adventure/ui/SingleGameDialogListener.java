/*
 * Callback adapter for the single-game setup activity: toggling a card set plays the click sound
 * and refreshes the start button, and onComplete plays the click sound in each case of its index
 * switch.
 */
package app.adventure.ui;

import com.syriren.adventurememo.SingleGameDialogActivity;

import app.memory.ui.DialogCallback;

public final class SingleGameDialogListener implements DialogCallback, ActionCallback {
  public final int index;
  public final SingleGameDialogActivity activity;

  public SingleGameDialogListener(final SingleGameDialogActivity activity, final int index) {
    this.index = index;
    this.activity = activity;
  }

  @Override
  public final void onCardSetToggled() {
    activity.playButtonClick();
    // Called after each toggle, so the start button reflects the current card set selection.
    activity.updateStartButton();
  }

  @Override
  public final void onComplete() {
    switch (index) {
      case 1:
        activity.playButtonClick();
        return;
      case 2:
        activity.playButtonClick();
        return;
      case 3:
        activity.playButtonClick();
        return;
      default:
        activity.playButtonClick();
    }
  }
}
