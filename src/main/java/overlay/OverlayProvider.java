package overlay;

import java.util.List;

import app.memory.game.IndexCycler;

/**
 * Extra layers drawn over the frames of a card face. No card face has any, so nothing creates one.
 */
public final class OverlayProvider {

    /**
     * Set by finish().
     */
    public boolean finished;

    /**
     * The layers of frame frameIndex of frameCount frames: none.
     */
    public List<IndexCycler> overlaysFor(int frameIndex, int frameCount) {
        return null;
    }

    public void finish() {
        finished = true;
    }
}
