package overlay;

import java.util.List;

import app.memory.game.IndexCycler;

/**
 * Extra layers drawn over the frames of a card face, one IndexCycler per layer. The layers are
 * taken once, when the face's drawables are built, and finish() marks them taken.
 */
public final class OverlayProvider {

    /**
     * Set by finish(), once the layers have been taken.
     */
    public boolean finished;

    public final List<IndexCycler> layers;

    public OverlayProvider(List<IndexCycler> layers) {
        this.layers = layers;
    }

    /**
     * The layers of frame frameIndex of frameCount frames, or null when there are none. Each
     * cycler advances by one value per frame built.
     */
    public List<IndexCycler> overlaysFor(int frameIndex, int frameCount) {
        return layers.isEmpty() ? null : layers;
    }

    public void finish() {
        finished = true;
    }
}
