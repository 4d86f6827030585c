package game;

/**
 * The background music shared by all screens: the three tracks, the one now selected and the
 * music volume. Tracks: 0 menu, 1 adventure, 2 in-game.
 */
public final class MusicManager {

    private static MusicManager instance;

    /** The selected track; GameActivity.onResume starts it when the volume is above 0. */
    public MusicPlayer currentPlayer;
    public MusicPlayer menuMusic;
    public MusicPlayer adventureMusic;
    public MusicPlayer inGameMusic;
    public int currentTrack;
    /** True from a GameActivity's onResume to its onPause; onStop stops the music while false. */
    public boolean activityVisible;
    /** Music volume 0..1, the music setting (0..100) divided by 100. */
    public float volume;

    public static MusicManager getInstance() {
        if (instance == null) {
            instance = new MusicManager();
        }
        return instance;
    }

    /** Stores the volume and applies it to every track. */
    public void setVolume(float volume) {
        this.volume = volume;
        for (MusicPlayer player : new MusicPlayer[]{menuMusic, adventureMusic, inGameMusic}) {
            if (player != null) {
                player.mediaPlayer.setVolume(volume, volume);
            }
        }
    }

    /**
     * Stops the current track and rewinds it. It is paused rather than stopped, so the same
     * player can be started again later.
     */
    public void stopCurrent() {
        if (currentPlayer != null && currentPlayer.mediaPlayer.isPlaying()) {
            currentPlayer.mediaPlayer.pause();
            currentPlayer.mediaPlayer.seekTo(0);
        }
    }
}
