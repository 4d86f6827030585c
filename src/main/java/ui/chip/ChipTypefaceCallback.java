package ui.chip;

import android.graphics.Typeface;

import com.google.android.material.chip.Chip;

import font.ScreenState;
import text.ChipStateCallback;
import text.FontRequestHolder;

/**
 * Typeface callback shared by two owners: in mode 0 the target is a chip whose text gets refreshed,
 * in any other mode the target is a font request holder that gets flagged and notifies its callback.
 */
public final class ChipTypefaceCallback extends ScreenState {
  public final Object target;
  public final int mode;

  public ChipTypefaceCallback(int mode, Object target) {
    super();

    this.target = target;

    this.mode = mode;
  }

  @Override
  public final void onFontLoaded(Typeface typeface, boolean synchronous) {
    // The mode decides the cast of target: 0 needs a Chip, any other value a FontRequestHolder, or
    // the cast throws.
    switch(mode){
      case 0:
        Chip textView = (Chip) target;

        ChipState state = textView.e;

        // Setting the text again, then requesting layout and redrawing, lets the chip measure and
        // draw with the loaded typeface.
        textView.setText(state.drawText ? state.text : textView.getText());

        textView.requestLayout();
        textView.invalidate();
        return;
      default:
        // A synchronous result leaves the holder untouched.
        if (!synchronous){
          FontRequestHolder t = (FontRequestHolder) target;
          t.failed = true;

          // If no callback comes back, the flag stays set but nobody is notified.
          ChipStateCallback callback = t.callback.get();

          if (callback != null) {
            callback.onStateChanged();
          }
        }

        return;
    }
  }

  @Override
  public final void onFailure(int reason) {
    switch(mode){
      // Mode 0 ignores failures and the chip keeps its current text.
      case 0:
        break;
      default:
        FontRequestHolder fontRequestHolder = (FontRequestHolder) target;
        fontRequestHolder.failed = true;

        ChipStateCallback callback = fontRequestHolder.callback.get();

        if (callback != null) {
          callback.onStateChanged();
        }

        break;
    }
  }
}
