package app.adventure.ui;

import android.widget.ImageView;

import image.ImageCallback;

/**
 * Pairs a target ImageView with a mode value for ImageCallback.
 */
public final class ImageViewTarget implements ImageCallback {

    public final int mode;
    public final ImageView view;

    public ImageViewTarget(ImageView view, int mode) {
        this.mode = mode;
        this.view = view;
    }
}
