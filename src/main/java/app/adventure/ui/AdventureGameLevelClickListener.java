/*
 * Opens, in the level activity, the stage this listener was built with, so each stage view gets
 * its own instance bound to its own Stage.
 */
package app.adventure.ui;

import android.view.View;

import com.syriren.adventurememo.AdventureGameLevelActivity;

import adventure.Stage;

public final class AdventureGameLevelClickListener implements View.OnClickListener {
  public final int index;
  public final AdventureGameLevelActivity activity;
  /**
   * Passed unchanged to openStage on every click.
   */
  public final Stage stage;

  public AdventureGameLevelClickListener(final AdventureGameLevelActivity activity, final Stage stage, final int index) {
    this.index = index;
    this.activity = activity;
    this.stage = stage;
  }

  @Override
  public final void onClick(final View v) {
    activity.openStage(stage);
  }
}
