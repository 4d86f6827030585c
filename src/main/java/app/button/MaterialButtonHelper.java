/*
 * Builds and updates a MaterialButton's background as a RippleDrawable. Its content is an inset
 * two-layer stack, a surface-stroke shape under the main shape, and its mask is a third shape.
 * rebuildBackground creates all of these from the fields, so the stroke, tint, inset and shape
 * fields must be set before it runs. After that, updateShape, updateTintColors and the getters
 * reach the live drawables through rippleDrawable instead of rebuilding them. updateInsets also
 * shifts the button's top and bottom padding by the change in each inset.
 */
package app.button;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;

import com.google.android.material.button.MaterialButton;
import com.syriren.adventurememo.R;

import shape.MaterialShapeDrawable;
import shape.ShapeAppearanceModel;
import shape.ShapeDrawable;

import drawables.DrawableCompat;
import ripple.RippleUtils;

import views.ViewCompat;
import views.ViewTags;

import java.util.WeakHashMap;

import colors.ScreenState;

public final class MaterialButtonHelper {
    public MaterialShapeDrawable backgroundDrawable;
    public int cornerRadius;
    public PorterDuff.Mode iconTintMode;
    public int insetBottom;
    public int insetTop;
    public boolean initialized = false;
    public ColorStateList rippleColor;
    public RippleDrawable rippleDrawable;
    public int strokeWidth;
    public ColorStateList strokeColor;
    public ShapeAppearanceModel shapeAppearance = null;
    public ColorStateList iconTint = null;
    public int insetLeft = 0;
    public int insetRight = 0;
    public int elevation;
    public boolean useSurfaceColor = false;
    public boolean checkable = false;
    public boolean pressed;
    public boolean toggleable = true;
    public final MaterialButton button;

    public MaterialButtonHelper(MaterialButton materialButton, ShapeAppearanceModel shapeAppearanceModel) {
        this.button = materialButton;
        this.shapeAppearance = shapeAppearanceModel;
    }

    /**
     * With the two layers rebuildBackground creates (content, then mask), index 1 is the mask, so
     * this returns that mask shape. Returns null before the first rebuild.
     */
    public final ShapeDrawable getInnerMaterialShape() {
        RippleDrawable rippleDrawable = this.rippleDrawable;
        if (rippleDrawable == null || rippleDrawable.getNumberOfLayers() <= 1) {
            return null;
        }
        return (ShapeDrawable) (this.rippleDrawable.getNumberOfLayers() > 2 ? this.rippleDrawable.getDrawable(2) : this.rippleDrawable.getDrawable(1));
    }

    // Layer 0 of the inset layer list is the surface-colored shape, layer 1 the main shape.
    public final MaterialShapeDrawable getMaterialShape(boolean surface) {
        RippleDrawable rippleDrawable = this.rippleDrawable;
        // rippleDrawable is null until rebuildBackground assigns it, so callers must check for
        // null.
        if (rippleDrawable == null || rippleDrawable.getNumberOfLayers() <= 0) {
            return null;
        }
        return (MaterialShapeDrawable) ((LayerDrawable) ((InsetDrawable) this.rippleDrawable.getDrawable(0)).getDrawable()).getDrawable(!surface ? 1 : 0);
    }

    public final void updateShape(ShapeAppearanceModel shapeAppearanceModel) {
        // The model is stored first so a later rebuildBackground uses it too. Each existing
        // drawable is then updated in place, and any that is null is skipped.
        this.shapeAppearance = shapeAppearanceModel;
        if (getMaterialShape(false) != null) {
            getMaterialShape(false).setShapeAppearanceModel(shapeAppearanceModel);
        }
        if (getMaterialShape(true) != null) {
            getMaterialShape(true).setShapeAppearanceModel(shapeAppearanceModel);
        }
        if (getInnerMaterialShape() != null) {
            getInnerMaterialShape().setShapeAppearanceModel(shapeAppearanceModel);
        }
    }

    public final void updateInsets(int newInsetTop, int newInsetBottom) {
        WeakHashMap weakHashMap = ViewTags.tagMap;
        // Padding is read before the insets change so the old insets can be subtracted below.
        int paddingStart = ViewCompat.getPaddingStart(this.button);
        int paddingTop = this.button.getPaddingTop();
        int paddingEnd = ViewCompat.getPaddingEnd(this.button);
        int paddingBottom = this.button.getPaddingBottom();
        int oldInsetTop = this.insetTop;
        int oldInsetBottom = this.insetBottom;
        this.insetBottom = newInsetBottom;
        this.insetTop = newInsetTop;
        // The background is rebuilt only while initialized is false. Otherwise only the padding
        // changes, and the current drawable keeps its old insets.
        if (!this.initialized) {
            rebuildBackground();
        }
        // Start and end padding are kept; top and bottom move by the inset change. Example: top
        // padding 10, old inset 4 and new inset 6 give 10 + 6 - 4 = 12.
        ViewCompat.setPaddingRelative(this.button, paddingStart, (paddingTop + newInsetTop) - oldInsetTop, paddingEnd, (paddingBottom + newInsetBottom) - oldInsetBottom);
    }

    public final void rebuildBackground() {
        int color;
        // The main shape takes its tint from iconTint. The mode is applied only when it is set, so
        // a null mode leaves the drawable's default mode in place.
        MaterialShapeDrawable materialShapeDrawable = new MaterialShapeDrawable(this.shapeAppearance);
        materialShapeDrawable.initializeElevationOverlay(this.button.getContext());
        DrawableCompat.setTintList(materialShapeDrawable, this.iconTint);
        PorterDuff.Mode mode = this.iconTintMode;
        if (mode != null) {
            DrawableCompat.setTintMode(materialShapeDrawable, mode);
        }
        float width = this.strokeWidth;
        ColorStateList colorStateList = this.strokeColor;
        materialShapeDrawable.drawableState.strokeWidth = width;
        // The width is written straight into drawableState, so invalidateSelf is needed to trigger
        // a redraw.
        materialShapeDrawable.invalidateSelf();
        materialShapeDrawable.setStrokeColor(colorStateList);
        MaterialShapeDrawable surfaceShape = new MaterialShapeDrawable(this.shapeAppearance);
        // A tint of 0 makes the fill fully transparent, so only this shape's stroke shows. The
        // stroke uses the surface color when useSurfaceColor is set, and otherwise color 0, which
        // is also transparent.
        surfaceShape.setTint(0);
        float surfaceWidth = this.strokeWidth;
        if (this.useSurfaceColor) {
            color = ScreenState.getColor(this.button, R.attr.colorSurface);
        } else {
            color = 0;
        }
        surfaceShape.drawableState.strokeWidth = surfaceWidth;
        surfaceShape.invalidateSelf();
        surfaceShape.setStrokeColor(ColorStateList.valueOf(color));
        this.backgroundDrawable = new MaterialShapeDrawable(this.shapeAppearance);
        DrawableCompat.setTint(this.backgroundDrawable, -1);
        ColorStateList sanitizeRippleColor = RippleUtils.sanitizeRippleColor(this.rippleColor);
        // Array order sets drawing order: surfaceShape at index 0 is drawn under the main shape.
        // getMaterialShape relies on these indices.
        Drawable[] drawableArr = {surfaceShape, materialShapeDrawable};
        LayerDrawable layerDrawable = new LayerDrawable(drawableArr);
        MaterialButton materialButton = this.button;
        int left = this.insetLeft;
        int top = this.insetTop;
        int right = this.insetRight;
        int bottom = this.insetBottom;
        // The insets wrap the whole stack, so both shapes shrink together.
        InsetDrawable insetDrawable = new InsetDrawable((Drawable) layerDrawable, left, top, right, bottom);
        MaterialShapeDrawable maskShape = this.backgroundDrawable;
        // backgroundDrawable is the mask that limits the ripple to the shape's outline.
        this.rippleDrawable = new RippleDrawable(sanitizeRippleColor, insetDrawable, maskShape);
        materialButton.setInternalBackground(this.rippleDrawable);
        // getMaterialShape reads this.rippleDrawable, so this lookup must come after it is
        // assigned above. Elevation and the button's current drawable state are then copied onto
        // the new main shape.
        MaterialShapeDrawable materialShape = getMaterialShape(false);
        if (materialShape != null) {
            materialShape.setElevation(this.elevation);
            materialShape.setState(this.button.getDrawableState());
        }
    }

    public final void updateTintColors() {
        int color;
        MaterialShapeDrawable materialShape = getMaterialShape(false);
        MaterialShapeDrawable surfaceShape = getMaterialShape(true);
        // Updates the existing drawables in place instead of allocating new ones. The surface
        // shape is touched only when the main shape exists, and nothing happens before the first
        // rebuild.
        if (materialShape != null) {
            float width = this.strokeWidth;
            ColorStateList colorStateList = this.strokeColor;
            materialShape.drawableState.strokeWidth = width;
            materialShape.invalidateSelf();
            materialShape.setStrokeColor(colorStateList);
            if (surfaceShape != null) {
                float surfaceWidth = this.strokeWidth;
                if (this.useSurfaceColor) {
                    color = ScreenState.getColor(this.button, R.attr.colorSurface);
                } else {
                    color = 0;
                }
                surfaceShape.drawableState.strokeWidth = surfaceWidth;
                surfaceShape.invalidateSelf();
                surfaceShape.setStrokeColor(ColorStateList.valueOf(color));
            }
        }
    }
}
