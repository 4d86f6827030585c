/*
 * A spinner that reports both clicks and selection changes through one ActionCallback, and stops
 * its dropdown popup from taking focus. The constructor reaches the popup through reflection.
 * performClick calls the callback before the popup opens, and setSelection calls it after the new
 * index is set.
 */
package com.syriren.adventurememo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.PopupWindow;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.ListPopupWindow;

import java.lang.reflect.Field;

import app.adventure.ui.ActionCallback;

public class MySpinner extends AppCompatSpinner {

    /**
     * When null, clicks and selections notify no one.
     */
    public ActionCallback selectionListener;

    public MySpinner(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Keeps the dropdown popup from taking the focus
        try {
            // Reads the private fields named "mPopup" of both classes by reflection. If either is absent, the
            // exception is printed and the popup keeps its default focus behaviour.
            Field fPopup = AppCompatSpinner.class.getDeclaredField("mPopup");
            fPopup.setAccessible(true);
            Object popup = fPopup.get(this);
            if (popup instanceof ListPopupWindow) {
                Field fPopupWindow =  ListPopupWindow.class.getDeclaredField("mPopup");
                fPopupWindow.setAccessible(true);
                Object popupWindow = fPopupWindow.get(popup);
                // Focus is changed only when both fields hold the expected types; otherwise the
                // popup is left as it is.
                if (popupWindow instanceof PopupWindow) {
                    ((PopupWindow) popupWindow).setFocusable(false);
                }
            }
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    public void setOnSetSelectionListener(ActionCallback listener) {
        selectionListener = listener;
    }

    @Override
    public final boolean performClick() {
        if (selectionListener != null) {
            selectionListener.onComplete();
        }
        // The callback runs before the superclass opens the dropdown.
        return super.performClick();
    }

    @Override
    public void setSelection(int index) {
        // The callback runs after the selection has changed, so it can read the new index.
        super.setSelection(index);
        if (selectionListener != null) {
            selectionListener.onComplete();
        }
    }
}
