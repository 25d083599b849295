/*
 * Writes the music switch under "music" in the private "data" preferences, on the thread that
 * GameUtil.setMusicEnabled starts for it.
 */
package unnamed;

import android.content.Context;

final class MusicPrefSaver implements Runnable {
    
    final boolean enabled;
    
    MusicPrefSaver(boolean enabled) {
        this.enabled = enabled;
    }
    
    @Override
    public void run() {
        GameUtil.appContext.getSharedPreferences("data", Context.MODE_PRIVATE).edit()
        .putBoolean("music", enabled).commit();
    }
}
