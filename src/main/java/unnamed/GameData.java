/*
 * Keeps per-rank unlock flags and scores as one lazily created shared instance backed by the
 * private "data" preferences file. The constructor loads both arrays and checks them against a
 * stored MD5 checksum, falling back to fresh data on mismatch. save() writes the arrays and a new
 * checksum together. A separate "newGame" boolean is read and written apart from the checksum.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class GameData {

    /**
     * Created on the first getInstance() call; GameUtil.appContext must already be set by then.
     */
    private static GameData instance;
    public byte[] scores;
    public byte[] unlockFlags;
    private SharedPreferences prefs;

    private GameData() {
        resetData();
        this.prefs = GameUtil.appContext.getSharedPreferences("data",
                Context.MODE_PRIVATE);
        for (int i = 0; i < this.unlockFlags.length; i++) {
            // Each stored int is cast to a byte, so values outside -128..127 wrap; for example,
            // 200 becomes -56.
            this.unlockFlags[i] = (byte) this.prefs.getInt("rankUnLock_" + i, 0);
        }
        for (int i = 0; i < this.scores.length; i++) {
            this.scores[i] = (byte) this.prefs.getInt("rankScore_" + i, 0);
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // The digest covers unlockFlags and then scores; save() hashes in the same order so
            // that the checksums can match.
            digest.update(this.unlockFlags);
            digest.update(this.scores);
            // Discard the saved progress when the stored checksum does not match.
            if (!Hashes.toHex(digest, 0).equals(
                    this.prefs.getString("runkMD5", "")))
                resetData();
        } catch (NoSuchAlgorithmException e) {
        }
        // Covers the case where the checksum matched but the first flag was saved as 0, so the
        // first rank is unlocked after every load.
        if (this.unlockFlags[0] == 0)
            this.unlockFlags[0] = 1;

    }

    public static GameData getInstance() {
        if (instance == null) {
            instance = new GameData();
        }
        return instance;
    }

    private void resetData() {
        // Twelve ranks, all locked and scored 0 except the first, which is unlocked.
        this.unlockFlags = new byte[12];
        this.scores = new byte[12];
        this.unlockFlags[0] = 1;
    }

    public void setNewGame(boolean isFirst) {
        this.prefs.edit().putBoolean("newGame", isFirst).commit();
    }

    public void save() {
        SharedPreferences.Editor editor = this.prefs.edit();
        for (int i = 0; i < this.unlockFlags.length; i++) {
            // Bytes are widened to int with their sign, so a negative byte is stored as a negative
            // int and reads back unchanged.
            editor.putInt("rankUnLock_" + i, this.unlockFlags[i]);
        }
        for (int i = 0; i < this.scores.length; i++) {
            editor.putInt("rankScore_" + i, this.scores[i]);
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(this.unlockFlags);
            digest.update(this.scores);
            editor.putString("runkMD5", Hashes
                    .toHex(digest, 0));
        } catch (NoSuchAlgorithmException e) {
        }
        // commit() writes synchronously, so the values and the checksum are stored together before
        // save() returns.
        editor.commit();
    }

    public boolean isNewGame() {
        return prefs.getBoolean("newGame", true);
    }

}
