/*
 * A single-value slider view built on BaseSlider, whose one value is stored as the first entry of
 * the base class's values list. The constructor reads android:value from XML and applies it
 * through setValue. Getters return fields or read the thumb's fill, stroke and elevation straight
 * from thumbDrawable.drawableState. Most setters return early when the new value equals the
 * current one; otherwise they update the field and its matching Paint, then call invalidate or
 * postInvalidate for a redraw, or invalidateLayout when a size changes. The combined tick and
 * track getters throw unless the active and inactive lists are equal, and the combined setters
 * write both.
 */
package com.google.android.material.slider;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.util.AttributeSet;

import shape.AbsoluteCornerSize;
import shape.MaterialShapeDrawable;
import shape.ShapeAppearanceModel;
import shape.ShapeAppearanceModelBuilder;

import sliderbase.BaseSlider;
import sliderbase.LabelFormatter;

import java.util.List;

import compat.ColorResources;

import util.GameUtils;

import corner.CornerTreatment;

public class Slider extends BaseSlider {
	public Slider(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The attribute array has one entry, so index 0 is android.R.attr.value; hasValue keeps
		// the base class's starting value when the XML gives none.
		TypedArray attributes = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.value});
		if (attributes.hasValue(0)) {
			this.setValue(attributes.getFloat(0, 0.0F));
		}

		// Recycling returns the TypedArray to the framework, so attributes must not be read after
		// this line.
		attributes.recycle();
	}

	public int getActiveThumbIndex() {
		return this.activeThumbIndex;
	}

	public int getFocusedThumbIndex() {
		return this.focusedThumbIndex;
	}

	public int getHaloRadius() {
		return this.haloRadius;
	}

	public ColorStateList getHaloTintList() {
		return this.haloTintList;
	}

	public int getLabelBehavior() {
		return this.labelBehavior;
	}

	public float getStepSize() {
		return this.stepSize;
	}

	public float getThumbElevation() {
		// No separate field holds elevation, stroke or fill; these getters read the thumb
		// drawable's state, so they always show what the thumb setters last wrote into it.
		return this.thumbDrawable.drawableState.elevation;
	}

	public int getThumbRadius() {
		return this.thumbRadius;
	}

	public ColorStateList getThumbStrokeColor() {
		return this.thumbDrawable.drawableState.strokeColor;
	}

	public float getThumbStrokeWidth() {
		return this.thumbDrawable.drawableState.strokeWidth;
	}

	public ColorStateList getThumbTintList() {
		return this.thumbDrawable.drawableState.fillColor;
	}

	public int getTickActiveRadius() {
		return this.tickActiveRadius;
	}

	public ColorStateList getTickActiveTintList() {
		return this.tickActiveTintList;
	}

	public int getTickInactiveRadius() {
		return this.tickInactiveRadius;
	}

	public ColorStateList getTickInactiveTintList() {
		return this.tickInactiveTintList;
	}

	public ColorStateList getTickTintList() {
		// This passes only when both lists are equal by equals, which setTickTintList ensures by
		// writing the same list to both sides.
		if (!this.tickInactiveTintList.equals(this.tickActiveTintList)) {
			throw new IllegalStateException("The inactive and active ticks are different colors. Use the getTickColorInactive() and getTickColorActive() methods instead.");
		} else {
			return this.tickActiveTintList;
		}
	}

	public ColorStateList getTrackActiveTintList() {
		return this.trackActiveTintList;
	}

	public int getTrackHeight() {
		return this.trackHeight;
	}

	public ColorStateList getTrackInactiveTintList() {
		return this.trackInactiveTintList;
	}

	public int getTrackSidePadding() {
		return this.trackSidePadding;
	}

	public ColorStateList getTrackTintList() {
		if (!this.trackInactiveTintList.equals(this.trackActiveTintList)) {
			throw new IllegalStateException("The inactive and active parts of the track are different colors. Use the getInactiveTrackColor() and getActiveTrackColor() methods instead.");
		} else {
			return this.trackActiveTintList;
		}
	}

	public int getTrackWidth() {
		return this.trackWidth;
	}

	/**
	 * Returns the first entry of the base class's values list, which setValue fills through
	 * setValues; the cast unboxes the stored Float.
	 */
	public float getValue() {
		return
				(Float) this.getValues()
						.get(0);
	}

	@Override
	public float getValueFrom() {
		return this.valueFrom;
	}

	@Override
	public float getValueTo() {
		return this.valueTo;
	}

	public void setCustomThumbDrawable(int resId) {
		// Loads the resource and hands it to the Drawable overload, which makes the slider's own
		// copy.
		this.setCustomThumbDrawable(this.getResources()
				.getDrawable(resId));
	}

	public void setFocusedThumbIndex(int index) {
		// Valid indexes run from 0 to values.size() - 1; the accessibility helper is told of the
		// new focus before the redraw is posted.
		if (index >= 0 && index < this.values.size()) {
			this.focusedThumbIndex = index;
			this.accessibilityHelper.onFocusedThumbChanged(index);
			this.postInvalidate();
		} else {
			throw new IllegalArgumentException("index out of range");
		}
	}

	@Override
	public void setHaloRadius(int radius) {
		if (radius != this.haloRadius) {
			this.haloRadius = radius;
			Drawable background = this.getBackground();
			// With a ripple background the ripple draws the halo, so its radius is set directly;
			// otherwise the view draws the halo itself and needs a redraw.
			if (this.getBackground() instanceof RippleDrawable && background instanceof RippleDrawable) {
				((RippleDrawable) background).setRadius(this.haloRadius);
			} else {
				this.postInvalidate();
			}
		}

	}

	public void setHaloRadiusResource(int resId) {
		this.setHaloRadius(this.getResources()
				.getDimensionPixelSize(resId));
	}

	@Override
	public void setHaloTintList(ColorStateList tintList) {
		// Calling equals on tintList means a null list throws NullPointerException.
		if (!tintList.equals(this.haloTintList)) {
			this.haloTintList = tintList;
			Drawable background = this.getBackground();
			if (this.getBackground() instanceof RippleDrawable && background instanceof RippleDrawable) {
				((RippleDrawable) background).setColor(tintList);
			} else {
				Paint paint = this.haloPaint;
				paint.setColor(this.resolveTrackColor(tintList));
				// The alpha is set after setColor because setColor replaces the alpha with the
				// color's own; 63 of 255 leaves the halo at about a quarter of full opacity.
				paint.setAlpha(63);
				this.invalidate();
			}
		}

	}

	@Override
	public void setLabelBehavior(int labelBehavior) {
		if (this.labelBehavior != labelBehavior) {
			this.labelBehavior = labelBehavior;
			// requestLayout asks for a new measure and layout pass, not only a redraw.
			this.requestLayout();
		}

	}

	public void setLabelFormatter(LabelFormatter formatter) {
	}

	public void setStepSize(float stepSize) {
		// Negative steps throw; zero is accepted, and an unchanged step does nothing.
		if (stepSize >= 0.0F) {
			if (this.stepSize != stepSize) {
				this.stepSize = stepSize;
				// The flag is left for the base class to read, and postInvalidate schedules a
				// redraw from any thread.
				this.needsUpdate = true;
				this.postInvalidate();
			}

		} else {
			throw new IllegalArgumentException(String.format("The stepSize(%s) must be 0, or a factor of the valueFrom(%s)-valueTo(%s) range", stepSize, this.valueFrom, this.valueTo));
		}
	}

	@Override
	public void setThumbElevation(float elevation) {
		// Unlike most setters here, this neither checks for change nor asks for a redraw.
		this.thumbDrawable.setElevation(elevation);
	}

	public void setThumbElevationResource(int resId) {
		this.setThumbElevation(this.getResources()
				                       .getDimension(resId));
	}

	@Override
	public void setThumbRadius(int radius) {
		if (radius != this.thumbRadius) {
			this.thumbRadius = radius;
			// Rebuild the thumb shape with all corners rounded by the new radius.
			MaterialShapeDrawable thumb = this.thumbDrawable;
			// Example: radius 12 gives each of the four corners an AbsoluteCornerSize of 12, and
			// the bounds below become 24 by 24.
			ShapeAppearanceModelBuilder builder = new ShapeAppearanceModelBuilder();
			float cornerSize = radius;
			CornerTreatment corner = GameUtils.createCornerTreatment(0);
			builder.topLeftCorner = corner;
			ShapeAppearanceModelBuilder.compatCornerTreatmentSize(corner);
			builder.topRightCorner = corner;
			ShapeAppearanceModelBuilder.compatCornerTreatmentSize(corner);
			builder.bottomRightCorner = corner;
			ShapeAppearanceModelBuilder.compatCornerTreatmentSize(corner);
			builder.bottomLeftCorner = corner;
			ShapeAppearanceModelBuilder.compatCornerTreatmentSize(corner);
			builder.topLeftCornerSize = new AbsoluteCornerSize(cornerSize);
			builder.topRightCornerSize = new AbsoluteCornerSize(cornerSize);
			builder.bottomRightCornerSize = new AbsoluteCornerSize(cornerSize);
			builder.bottomLeftCornerSize = new AbsoluteCornerSize(cornerSize);
			thumb.setShapeAppearanceModel(new ShapeAppearanceModel(builder));
			// The bounds are a square whose side is twice the radius, so each corner size is half
			// of a side.
			radius *= 2;
			thumb.setBounds(0, 0, radius, radius);
			Drawable customDrawable = this.customThumbDrawable;
			// The single custom drawable and every entry in customThumbDrawables go through
			// attachDrawable again after the radius change, before layout is invalidated.
			if (customDrawable != null) {
				this.attachDrawable(customDrawable);
			}

			for (Drawable drawable : (List<Drawable>) this.customThumbDrawables) {
				this.attachDrawable(drawable);
			}

			this.invalidateLayout();
		}

	}

	public void setThumbRadiusResource(int resId) {
		this.setThumbRadius(this.getResources()
				                    .getDimensionPixelSize(resId));
	}

	@Override
	public void setThumbStrokeColor(ColorStateList strokeColor) {
		this.thumbDrawable.setStrokeTintList(strokeColor);
		this.postInvalidate();
	}

	public void setThumbStrokeColorResource(int resId) {
		// 0 is never a valid resource id, so it is ignored rather than looked up.
		if (resId != 0) {
			this.setThumbStrokeColor(ColorResources.getColorStateList(this.getContext(), resId));
		}

	}

	@Override
	public void setThumbStrokeWidth(float strokeWidth) {
		MaterialShapeDrawable thumb = this.thumbDrawable;
		// The width is written into the drawable's state directly, so invalidateSelf is needed for
		// the thumb to redraw, and postInvalidate for the view.
		thumb.drawableState.strokeWidth = strokeWidth;
		thumb.invalidateSelf();
		this.postInvalidate();
	}

	public void setThumbStrokeWidthResource(int resId) {
		if (resId != 0) {
			this.setThumbStrokeWidth(this.getResources()
					                         .getDimension(resId));
		}

	}

	public void setThumbTintList(ColorStateList tintList) {
		MaterialShapeDrawable thumb = this.thumbDrawable;
		// The new list is compared with the thumb's current fill; a null list throws here.
		if (!tintList.equals(thumb.drawableState.fillColor)) {
			thumb.setFillTintList(tintList);
			this.invalidate();
		}

	}

	@Override
	public void setTickActiveRadius(int radius) {
		if (this.tickActiveRadius != radius) {
			this.tickActiveRadius = radius;
			// Ticks are drawn as strokes whose width is the diameter, so radius 3 gives a width of
			// 6.
			this.tickActivePaint.setStrokeWidth(radius * 2);
			this.invalidateLayout();
		}

	}

	@Override
	public void setTickActiveTintList(ColorStateList tintList) {
		if (!tintList.equals(this.tickActiveTintList)) {
			this.tickActiveTintList = tintList;
			// resolveTrackColor turns the state list into one color int for the Paint.
			this.tickActivePaint.setColor(this.resolveTrackColor(tintList));
			this.invalidate();
		}

	}

	@Override
	public void setTickInactiveRadius(int radius) {
		if (this.tickInactiveRadius != radius) {
			this.tickInactiveRadius = radius;
			this.tickInactivePaint.setStrokeWidth(radius * 2);
			this.invalidateLayout();
		}

	}

	@Override
	public void setTickInactiveTintList(ColorStateList tintList) {
		if (!tintList.equals(this.tickInactiveTintList)) {
			this.tickInactiveTintList = tintList;
			this.tickInactivePaint.setColor(this.resolveTrackColor(tintList));
			this.invalidate();
		}

	}

	public void setTickTintList(ColorStateList tintList) {
		// Both sides receive the same list; each setter skips its redraw when its side already
		// equals it.
		this.setTickInactiveTintList(tintList);
		this.setTickActiveTintList(tintList);
	}

	public void setTickVisible(boolean visible) {
		if (this.tickVisible != visible) {
			this.tickVisible = visible;
			this.postInvalidate();
		}

	}

	@Override
	public void setTrackActiveTintList(ColorStateList tintList) {
		if (!tintList.equals(this.trackActiveTintList)) {
			this.trackActiveTintList = tintList;
			this.trackActivePaint.setColor(this.resolveTrackColor(tintList));
			this.invalidate();
		}

	}

	@Override
	public void setTrackHeight(int height) {
		if (this.trackHeight != height) {
			this.trackHeight = height;
			// Both track paints share the height as their stroke width, so the active and inactive
			// parts stay equally thick.
			this.trackInactivePaint.setStrokeWidth(height);
			this.trackActivePaint.setStrokeWidth((float) this.trackHeight);
			this.invalidateLayout();
		}

	}

	@Override
	public void setTrackInactiveTintList(ColorStateList tintList) {
		if (!tintList.equals(this.trackInactiveTintList)) {
			this.trackInactiveTintList = tintList;
			this.trackInactivePaint.setColor(this.resolveTrackColor(tintList));
			this.invalidate();
		}

	}

	public void setTrackTintList(ColorStateList tintList) {
		this.setTrackInactiveTintList(tintList);
		this.setTrackActiveTintList(tintList);
	}

	public void setValue(float value) {
		// Wraps the one value into the varargs setValues of the base class.
		this.setValues(value);
	}

	public void setValueFrom(float valueFrom) {
		// No equality check here: each call flags needsUpdate and posts a redraw.
		this.valueFrom = valueFrom;
		this.needsUpdate = true;
		this.postInvalidate();
	}

	public void setValueTo(float valueTo) {
		this.valueTo = valueTo;
		this.needsUpdate = true;
		this.postInvalidate();
	}

	public void setCustomThumbDrawable(Drawable drawable) {
		// mutate and newDrawable give the slider its own instance rather than one that shares
		// state with the caller's drawable; a null drawable throws here.
		drawable = drawable.mutate().getConstantState().newDrawable();
		this.attachDrawable(drawable);
		this.customThumbDrawable = drawable;
		// Clearing the list leaves this single drawable as the only custom thumb.
		this.customThumbDrawables.clear();
		this.postInvalidate();
	}
}
