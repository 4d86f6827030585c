package app.adventure.ui;

import android.widget.ImageView;

import com.google.android.material.slider.Slider;

/**
 * Pairs a target ImageView with a mode value; activates the icon while the slider is above zero.
 */
public final class ImageViewTarget implements Slider.OnChangeListener {

    public final int mode;
    public final ImageView view;

    public ImageViewTarget(ImageView view, int mode) {
        this.mode = mode;
        this.view = view;
    }

    @Override
    public void onValueChange(Slider slider, float value, boolean fromUser) {
        view.setActivated(value != 0);
    }
}
