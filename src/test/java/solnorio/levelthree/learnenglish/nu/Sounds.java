package solnorio.levelthree.learnenglish.nu;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Gives every clip a length, as a device would, so that MediaPlayer.create answers and
 * idling the main looper past the length ends the clip.
 */
final class Sounds {
    static final int LENGTH_MS = 300;

    static void install() {
        ShadowMediaPlayer.setMediaInfoProvider(
                (DataSource source) -> new ShadowMediaPlayer.MediaInfo(LENGTH_MS, 0));
    }

    private Sounds() {
    }
}
