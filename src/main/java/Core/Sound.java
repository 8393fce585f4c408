/*
 * Keeps one shared sound player per index in SoundNames.soundFiles, created on the first play of
 * that index and reused afterwards. Each player is realized and prefetched when created. A sound
 * whose player cannot be made is marked failed and never tried again. Turning sound off stops
 * every loaded player, and play does nothing until sound is on again.
 */
package Core;

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

import unnamed.SoundNames;

/**
 * The game's sounds: sound i is SoundNames.soundFiles[i]. Nothing plays while sound is off.
 */
public final class Sound {
    public static final Sound instance = new Sound();

    private boolean enabled = true;
    /**
     * Both arrays are sized by SoundNames.soundCount, so an index must be from 0 to soundCount -
     * 1.
     */
    private final Player[] players = new Player[SoundNames.soundCount];
    private final boolean[] failed = new boolean[SoundNames.soundCount];

    private Sound() {
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (!enabled) {
            stop();
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Plays sound index from its start, loops times, or for ever when loops is -1.
     */
    public void play(int index, int loops) {
        // Checked before loading, so while sound is off no player is ever created.
        if (!enabled) {
            return;
        }
        Player player = player(index);
        if (player == null) {
            return;
        }
        try {
            // A started player rejects setLoopCount, so it is stopped and rewound first; this also
            // makes a sound already playing restart from its beginning.
            player.stop();
            player.setMediaTime(0);
            // Per MMAPI, -1 loops for ever and 0 is rejected with an exception, which the catch
            // below prints.
            player.setLoopCount(loops);
            player.start();
        } catch (Exception e) {
            System.out.println("Sound " + SoundNames.soundFiles[index] + ": " + e);
        }
    }

    /**
     * Only stops a player that was already loaded; it never loads one.
     */
    public void stop(int index) {
        if (players[index] != null) {
            try {
                players[index].stop();
            } catch (Exception e) {
                System.out.println("Sound " + SoundNames.soundFiles[index] + ": " + e);
            }
        }
    }

    public void stop() {
        for (int i = 0; i < players.length; i++) {
            stop(i);
        }
    }

    private Player player(int index) {
        // The failed flag keeps a sound that once failed from being loaded again on every play.
        if (players[index] == null && !failed[index]) {
            try {
                InputStream in = getClass().getResourceAsStream("/" + SoundNames.soundFiles[index]);
                Player player = Manager.createPlayer(in, "audio/x-wav");
                player.realize();
                player.prefetch();
                players[index] = player;
            } catch (Exception e) {
                // A sound the phone cannot play is reported once and skipped.
                failed[index] = true;
                System.out.println("Sound " + SoundNames.soundFiles[index] + " skipped: " + e);
            }
        }
        // Null when loading failed, which play treats as nothing to play.
        return players[index];
    }
}
