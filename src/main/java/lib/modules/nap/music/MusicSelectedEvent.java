package lib.modules.nap.music;

/**
 * Posted when a track of the music library has been chosen as the current music.
 */
public class MusicSelectedEvent {
    /**
     * The event's only content: whether a track is now chosen.
     */
    public boolean selected;

    public MusicSelectedEvent(boolean selected) {
        this.selected = selected;
    }
}
