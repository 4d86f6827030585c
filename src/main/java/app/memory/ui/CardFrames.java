/*
 * Builds the two image sets one card needs from a CardResource: a static two-layer face-down
 * drawable, and a looping AnimationDrawable with one frame per raw image. Each frame stacks the
 * shared background under its image, plus any overlays the resource's OverlayProvider hands out
 * for that frame. Each frame's display time comes from game.frameDuration with the frame index.
 */
package app.memory.ui;

import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

import com.syriren.adventurememo.R;

import app.memory.game.CardResource;
import app.memory.game.IndexCycler;
import java.util.ArrayList;
import java.util.List;

import androidx.core.content.res.ResourcesCompat;
import overlay.OverlayProvider;

public final class CardFrames {

    public final CardResource game;
    public final AnimationDrawable animation;
    public final LayerDrawable backDrawable;

    public CardFrames(CardResource game, Resources resources) {
        this.game = game;
        Drawable cardBack = ResourcesCompat.getDrawable(resources, R.drawable.card_back, null);

        // drawable placed beneath the card back and beneath every animation frame
        int cardBackground = 2131165667;
        // Static background drawable (face-down state)
        backDrawable = new LayerDrawable(new Drawable[]{
                ResourcesCompat.getDrawable(resources, cardBackground, null),
                cardBack
        });

        // Build animation frames
        animation = new AnimationDrawable();
        // Not one-shot, so once started the frames repeat until stop() is called.
        animation.setOneShot(false);

        OverlayProvider overlays = game.overlayProvider;
        int[] ids = game.rawResources;

        // Without an overlay provider each frame is just the background layer beneath its image.
        if (overlays == null) {
            for (int i = 0; i < ids.length; i++) {
                int duration = game.frameDuration(i);
                animation.addFrame(new LayerDrawable(new Drawable[]{
                        ResourcesCompat.getDrawable(resources, cardBackground, null),
                        ResourcesCompat.getDrawable(resources, ids[i], null)
                }), duration);
            }
        } else {
            for (int i = 0; i < ids.length; i++) {
                int duration = game.frameDuration(i);
                //inner image
                Drawable innerImage = ResourcesCompat.getDrawable(resources, ids[i], null);

                //outer image
                Drawable outerImage = ResourcesCompat.getDrawable(resources, cardBackground, null);

                // The provider is asked once per frame with the frame index and the total count,
                // e.g. (2, 5) for the third of five frames; a null list gives that frame no
                // overlays.
                List<IndexCycler> frameOverlays = overlays.overlaysFor(i, ids.length);
                LayerDrawable layerDrawable;
                if (frameOverlays == null) {
                    Drawable[] drawables = {
                            outerImage, innerImage
                    };
                    layerDrawable = new LayerDrawable(drawables);
                } else {
                    List<Drawable> drawables = new ArrayList<>();
                    drawables.add(outerImage);
                    drawables.add(innerImage);

                    // Flagged overlays are appended on top of all earlier layers, while unflagged
                    // ones are inserted at index 1, just above the background, so a later
                    // unflagged overlay sits beneath an earlier one: unflagged A then B gives
                    // background, B, A, image.
                    for (IndexCycler c : frameOverlays) {
                        // Each overlay's resource id comes from c.next(), called once per overlay
                        // per frame.
                        Drawable overlay = ResourcesCompat.getDrawable(resources, c.next(), null);
                        // A null tint leaves the overlay's own colors.
                        if (c.tint != null) {
                            overlay.setTint(c.tint);
                        }

                        if (c.flagged) {
                            drawables.add(overlay);
                        } else {
                            drawables.add(1, overlay);
                        }
                    }
                    layerDrawable = new LayerDrawable(drawables.toArray(new Drawable[0]));
                }

                animation.addFrame(layerDrawable, duration);
            }
            // Called once, after every frame has been built, and only when a provider exists.
            overlays.finish();
        }
    }
}
