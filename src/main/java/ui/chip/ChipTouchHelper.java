/*
 * Maps touch points and accessibility actions onto the chip's two virtual views. getVirtualViewAt
 * and getVisibleVirtualViews decide which ids are hit or exposed, and the two populate methods
 * fill the node for the host and for each id. onPerformActionForVirtualView routes a click on id 0
 * to the chip's performClick and a click on id 1 to the OnClickListener read from chip.h. Keyboard
 * focus on id 1 is copied onto the chip before its drawable state is refreshed.
 */
package ui.chip;

import android.content.Context;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.google.android.material.chip.Chip;
import com.syriren.adventurememo.R;

import java.util.ArrayList;

import accessibility.AccessibilityActions;
import accessibility.AccessibilityNodeInfoWrapper;

import widget.VirtualViewTouchHelper;

/**
 * Exposes the chip (virtual view 0) and its close icon (virtual view 1) to accessibility services.
 */
public final class ChipTouchHelper extends VirtualViewTouchHelper {

  public final Chip chip;

  public ChipTouchHelper(Chip chip, Chip host) {
    super(host);
    this.chip = chip;
  }

  @Override
  public final int getVirtualViewAt(float x, float y) {
    // Id 1 is returned only when chip.d() is true and the point lies inside the rectangle from
    // Chip.a(chip). Every other point maps to id 0.
    if (chip.d()) {
      RectF closeIconBounds = Chip.a(chip);
      if (closeIconBounds.contains(x, y)) {
        return 1;
      }
    }
    return 0;
  }

  @Override
  public final void getVisibleVirtualViews(ArrayList list) {
    // Id 0 is always listed. Id 1 is added only when chip.d() is true, the state is non-null with
    // closeIconVisible set, and chip.h is non-null, so id 1 is never exposed without a listener to
    // call.
    list.add(0);
    if (chip.d()) {
      ChipState state = chip.e;
      if (state != null && state.closeIconVisible && chip.h != null) {
        list.add(1);
      }
    }
  }

  @Override
  public final boolean onPerformActionForVirtualView(int virtualViewId, int action, Bundle arguments) {
    // Stays false for any action other than ACTION_CLICK, for any id other than 0 or 1, and for id
    // 1 when no listener runs.
    boolean handled = false;
    if (action == AccessibilityNodeInfo.ACTION_CLICK) {
      if (virtualViewId == 0) {
        // For id 0, the result of the chip's own performClick() is returned directly.
        return chip.performClick();
      } else if (virtualViewId == 1) {
        // Click on the close icon
        chip.playSoundEffect(SoundEffectConstants.CLICK);
        View.OnClickListener listener = chip.h;
        // The click sound has already played even when no listener is set; in that case the method
        // still returns false.
        if (listener != null) {
          listener.onClick(chip);
          handled = true;
        }
        // The accessibility event depends only on chip.s, not on whether a listener ran.
        if (chip.s) {
          chip.r.sendEventForVirtualView(1, AccessibilityEvent.TYPE_VIEW_CLICKED);
        }
      }
    }
    return handled;
  }

  @Override
  public final void onPopulateNodeForHost(AccessibilityNodeInfoWrapper accessibilityNodeInfo) {
    ChipState state = chip.e;
    // A null state reports the host as not checkable.
    accessibilityNodeInfo.node.setCheckable(state != null && state.checkable);
    accessibilityNodeInfo.node.setClickable(chip.isClickable());
    accessibilityNodeInfo.setClassName(chip.getAccessibilityClassName());
    accessibilityNodeInfo.setText(chip.getText());
  }

  @Override
  public final void onPopulateNodeForVirtualView(int virtualViewId, AccessibilityNodeInfoWrapper accessibilityNodeInfo) {
    if (virtualViewId == 1) {
      // An explicit close-icon description takes priority. Otherwise the library string is
      // formatted with the chip text, using an empty string for null or empty text, and trim()
      // strips whitespace from both ends of the result.
      CharSequence closeIconContentDescription = chip.getCloseIconContentDescription();
      if (closeIconContentDescription != null) {
        accessibilityNodeInfo.node.setContentDescription(closeIconContentDescription);
      } else {
        CharSequence text = chip.getText();
        Context context = chip.getContext();

        accessibilityNodeInfo.node.setContentDescription(
            context.getString(
                    R.string.mtrl_chip_close_icon_content_description,
                    !TextUtils.isEmpty(text) ? text : "")
                .trim());
      }
      accessibilityNodeInfo.node.setBoundsInParent(Chip.b(chip));
      accessibilityNodeInfo.addAction(AccessibilityActions.closeAction);
      // The enabled state mirrors the chip, so a disabled chip reports a disabled id 1.
      accessibilityNodeInfo.node.setEnabled(chip.isEnabled());
    } else {
      // Id 0 and any unknown id get an empty description and the bounds held in Chip.w.
      accessibilityNodeInfo.node.setContentDescription("");
      accessibilityNodeInfo.node.setBoundsInParent(Chip.w);
    }
  }

  @Override
  public final void onVirtualViewKeyboardFocusChanged(int virtualViewId, boolean hasFocus) {
    // Focus changes for id 0 are ignored; only id 1 updates chip.m and refreshes the drawable
    // state so the change is redrawn.
    if (virtualViewId == 1) {
      // The close icon is drawn by the chip, so the chip keeps its focus state
      chip.m = hasFocus;
      chip.refreshDrawableState();
    }
  }
}
