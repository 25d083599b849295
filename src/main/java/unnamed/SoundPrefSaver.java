/*
 * Writes the sound switch under "sound" in the private "data" preferences, on the thread that
 * GameUtil.setSoundEnabled starts for it.
 */
package unnamed;

import android.content.Context;

final class SoundPrefSaver implements Runnable {
    final boolean enabled;
    
    SoundPrefSaver(boolean enabled) {
        this.enabled = enabled;
    }
    
    @Override
    public void run() {
        GameUtil.appContext.getSharedPreferences("data", Context.MODE_PRIVATE).edit()
        .putBoolean("sound", enabled).commit();
    }
}
