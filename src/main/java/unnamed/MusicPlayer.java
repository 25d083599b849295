/*
 * Plays one music track at a time, chosen by a numeric id. Calling play with a new id releases the
 * old MediaPlayer, builds a fresh one, and loads e<id>.ogg on a new thread through run. onPrepared
 * then marks the track ready and starts it. Calling play with the current id, or calling resume,
 * only restarts a prepared player. stop resets the player, and completion clears the ready flag
 * before forwarding to an optional listener.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.File;
import java.io.IOException;

public final class MusicPlayer implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, Runnable
{
    private Context context;
    private AssetSource source;
    private MediaPlayer player;
    private boolean prepared;
    /**
     * -1 means no track. play compares the requested id against this value to choose between
     * resuming and reloading.
     */
    private int currentId = -1;
    /**
     * Descriptor of an asset-backed track, closed by stop or by the next load.
     */
    AssetFileDescriptor assetFd;
    private boolean looping;
    private MediaPlayer.OnCompletionListener completionListener;
    
    
    public MusicPlayer(Context context, AssetSource source) {
        super();
        this.context = context;
        this.source = source;
        createPlayer();
    }
    
    public void createPlayer()
    {
        // Each new player starts unprepared and reports completion and readiness back to this
        // object.
        prepared = false;
        player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnCompletionListener(this);
        player.setOnPreparedListener(this);
    }
    
    public void play(int resId, boolean looping) {
        // Negative ids do nothing, so GameUtil's initial -1 never loads a file.
        if(resId < 0) return;
        synchronized (this) {
            // Same id as the current track only resumes it once prepared. The looping argument is
            // ignored here and nothing is reloaded.
            if(currentId == resId) {
                resume();
            } else {
                // release leaves player null, so createPlayer must follow at once.
                release();
                createPlayer();
                currentId = resId;
                this.looping = looping;
                player.reset();
                player.setLooping(this.looping);
                prepared = false;
                // run is synchronized on this object too, so the loader thread enters it only
                // after play leaves its lock and has set the new id.
                new Thread(this).start();
            }
        }
    }
    
    public void setCompletionListener(MediaPlayer.OnCompletionListener listener) {
        completionListener = listener;
    }
    
    public void pause() {
        if(player.isPlaying()) {
            player.pause();
        }
    }
    
    public void resume() {
        // Before onPrepared there is nothing to start; playback then begins from onPrepared
        // instead.
        if(prepared && !player.isPlaying()) {
            player.start();
        }
    }
    
    public void stop() {
        // Only acts while playing. A paused track keeps its id, so a later play of that id resumes
        // it.
        if(player.isPlaying()) {
            player.stop();
            player.reset();
            // The reset player holds no track, so the next play of any id loads it again.
            prepared = false;
            currentId = -1;
            try {
                if(assetFd != null)
                    assetFd.close();
            } catch(IOException ex) {
                
            }
        }
    }
    
    public void release() {
        if(player.isPlaying()) {
            player.stop();
            player.reset();
        }
        player.release();
        player = null;
    }
    
    @Override
    public void onCompletion(MediaPlayer mp) {
        // With prepared cleared, resume cannot replay a finished track. Since currentId is
        // unchanged, a play of the same id then does nothing.
        prepared = false;
        if(completionListener != null) {
            completionListener.onCompletion(mp);
        }
    }
    
    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        player.start();
    }
    
    @Override
    public synchronized void run() {
        Thread.yield();
        try {
            // The source type chooses the path: a ResourceLoader supplies e<id>.ogg in its cache
            // directory; otherwise data/e<id>.ogg is read from the app assets.
            if(source instanceof ResourceLoader) {
                File cacheDir = ((ResourceLoader)source).getCacheDir();
                ((ResourceLoader)source).resolveFile("e"+currentId+".ogg");
                File f = new File(cacheDir, "e"+currentId+".ogg");
                player.setDataSource(f.toString());
                player.prepare();
            } else {
                // The previous track's descriptor is closed before it is replaced.
                if(assetFd != null)
                    assetFd.close();
                assetFd = context.getAssets().openFd("data/e"+currentId+".ogg");
                player.setDataSource(assetFd.getFileDescriptor(), assetFd.getStartOffset(), assetFd.getLength());
                player.prepare();
            }
        } catch(Exception ex) {
            // A failed load is only printed. prepared stays false, so resume never starts that
            // track.
            ex.printStackTrace();
        }
    }
}
