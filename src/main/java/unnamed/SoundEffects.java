/*
 * Loads short sounds into a SoundPool and plays them by game id. soundIds links each game id to a
 * pool sample, and streamIds keeps the stream started for it so stop can end it. Files are
 * e<id>.ogg from a ResourceLoader's cache directory, or data/e<id>.ogg from the app assets. reset
 * throws the whole pool away and builds a new one, so every sound must be loaded again.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

public final class SoundEffects {
    /* class-scoped objects */
    private Context context;
    private SoundPool pool;
    /**
     * Maps a game sound id to its SoundPool sample id.
     */
    private HashMap soundIds;
    private HashMap streamIds = new HashMap();
    private AudioManager audioManager;
    private int currentSound;
    private AssetSource source;
    private int volume;
    
    public SoundEffects(Context context, AssetSource source) {
        this.context = context;
        this.source = source;
        initPool();
    }
    
    private void initPool() {
        // At most 16 sounds play at once, on the music stream.
        pool = new SoundPool(16, AudioManager.STREAM_MUSIC, 100);
        soundIds = new HashMap();
        audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
    }
    
    private void releasePool() {
        pool.release();
        pool = null;
    }
    
    public void reset() {
        Integer[] ids = new Integer[soundIds.size()];
        soundIds.values().toArray(ids);
        // A new pool makes the old sample and stream ids meaningless, so both maps are emptied
        // before the pool is replaced.
        soundIds.clear();
        streamIds.clear();
        releasePool();
        initPool();
    }
    
    public void load(int soundId) {
        synchronized (this) {
            currentSound = soundId;
            // An id already loaded is skipped. An id whose load failed is absent from the map and
            // will be tried again.
            if(soundIds.containsKey(currentSound)) return;
            try {
                if(source instanceof ResourceLoader) {
                    File cacheDir = ((ResourceLoader)source).getCacheDir();
                    ((ResourceLoader)source).resolveFile("e"+soundId+".ogg");
                    File f = new File(cacheDir, "e"+soundId+".ogg");
                    // pool.load returns at once and decodes in the background, which is why play
                    // may have to retry.
                    soundIds.put(currentSound, pool.load(f.toString(), 1));
                } else {
                    AssetFileDescriptor fd = context.getAssets().openFd("data/e"+soundId+".ogg");
                    Integer sampleId = pool.load(fd, 1);
                    // The pool keeps its own copy of the descriptor.
                    fd.close();
                    soundIds.put(currentSound, sampleId);
                }
            } catch(IOException ex) {
                ex.printStackTrace();
            }
        }
    }
    
    public void play(int soundId, int loop) {
        // Ids that were never loaded are ignored silently.
        if(soundIds.containsKey(soundId)) {
            int sampleId = ((Integer)soundIds.get(soundId)).intValue();
            // The current music-stream volume is passed as both channel volumes.
            volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            // SoundPool returns 0 when it cannot play, e.g. while a sample is still loading. The
            // caller blocks here and retries every 50 ms, for at most a second, so a sample that
            // never loads is skipped. loop 0 plays once and -1 repeats forever.
            int stream;
            int tries = 0;
            while((stream = pool.play(sampleId, volume, volume, 1, loop, 1.0f)) == 0)
            {
                if(++tries > 20) return;
                try {
                    Thread.sleep(50L);
                } catch(InterruptedException ex) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
            // Only the latest stream per id is kept, so stop ends the most recent play of that id.
            streamIds.put(soundId, stream);
        }
    }
    
    public void stop(int soundId) {
        if(streamIds.containsKey(soundId)) {
            pool.stop(((Integer)streamIds.get(soundId)).intValue());
        }
    }
    
    public void playOnce(int soundId) {
        play(soundId, 0);
    }
}
