/*
 * Holds the game's shared static state and helpers. These cover screen scaling from an 854-unit
 * design space, a bitmap cache fed from numbered asset files, text drawing onto a shared canvas,
 * and sound and music switches backed by preferences. init must run once with a Context before the
 * loaders, players or scale are used. It reads the screen size, builds the asset loader, sound
 * pool and music player, and restores the saved switches. loadBitmap and recycleBitmap touch the
 * bitmap cache under the GameUtil.class lock.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.telephony.TelephonyManager;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Random;

public final class GameUtil {
    public static Context appContext;
    /**
     * Ratio of the longer screen side to 854. computeScale sets scaleY to the same value, so
     * design units stay square. Both are 0 until init runs.
     */
    public static float scale;
    public static float scaleY;
    public static AssetSource resourceLoader;
    private static String deviceId;
    private static BitmapFactory.Options decodeOptions;
    /**
     * Maps an Integer image id to its decoded, usually scaled, Bitmap.
     */
    public static HashMap bitmapCache = new HashMap();
    private static RectF tmpRectF = new RectF();
    private static Rect tmpRect = new Rect();
    public static float defaultTextSize = 12.0f;
    public static float defaultStrokeWidth = 0.0f;
    public static Paint textPaint = new Paint(Paint.DITHER_FLAG);
    private static Particle[] particles;
    private static Random random;
    public static boolean soundOn;
    public static boolean musicOn;
    /**
     * Target of drawTextAligned; it must be set before any text is drawn.
     */
    public static Canvas canvas;
    private static SoundEffects soundEffects;
    private static MusicPlayer musicPlayer;
    private static int musicId;
    private static boolean musicLoop;
    
    /**
     * 427 is half of 854, so design x 427 lands on halfMax. E.g. on a 1920x1080 screen scale is
     * 1920/854 ≈ 2.248, so 427 maps to 960 and 0 maps to 960 − 960 = 0.
     */
    public static float toScreenPosX(float designX) {
        return GameUtil.halfMax + toScreenX(designX - 427.0f);
    }
    
    /**
     * Same mapping around design y 240: in the 1920x1080 example, 240 maps to halfMin 540 and 0
     * maps to 540 − 539.6 ≈ 0.4.
     */
    public static float toScreenPosY(float designY) {
        return GameUtil.halfMin + toScreenY(designY - 240.0f);
    }
    
    public static float toScreenX(float gameX) {
        return scale * gameX;
    }
    
    public static float toScreenY(float gameY) {
        return scaleY * gameY;
    }
    
    /**
     * Longer and shorter screen sides in pixels and their halves, set by computeScale whatever the
     * orientation.
     */
    public static short screenMax;
    public static short screenMin;
    public static short halfMax;
    public static short halfMin;
    
    // 加载图片
    public static final Bitmap loadBitmap(final int id) {
        return loadBitmap(id, true);
    }
    
    // 加载图片
    public static final Bitmap loadBitmap(final int id, boolean scale) {
        // Reloads when the id is missing or its bitmap was recycled, then caches the result, so
        // later calls return the same Bitmap object. With scale true and a non-unit scale, the
        // image is resized in both axes, e.g. 100x50 becomes about 225x112 at 2.248, and the
        // unscaled copy is recycled. The scale flag is not part of the cache key, so whichever
        // call loads an id first decides its size.
        synchronized (GameUtil.class) {
            Bitmap result = (Bitmap)bitmapCache.get(Integer.valueOf(id));
            if(result == null || result.isRecycled()) {
                try {
                    result = BitmapFactory.decodeStream(GameUtil.openImage(id), null, decodeOptions);
                    if(scale && (GameUtil.scale != 1.0f || GameUtil.scaleY != 1.0f)) {
                        Matrix m = new Matrix();
                        m.setScale(GameUtil.scale, GameUtil.scaleY);
                        final Bitmap scaledBitmap = Bitmap.createBitmap(result, 0, 0,
                            result.getWidth(), result.getHeight(), m, true);
                        result.recycle();
                        result = scaledBitmap;
                    }
                    bitmapCache.put(Integer.valueOf(id), result);
                }
                catch(IOException ex) {
                    // On IOException nothing is cached, and the value read from the cache (null or
                    // a recycled bitmap) is returned.
                    ex.printStackTrace();
                }
            }
            return result;
        }
    }
    
    /**
     * Builds asset paths from a one-letter kind and a number, so openData('b', 7) opens data/b7
     * through resourceLoader.
     */
    private static final InputStream openData(final char type, final int id) throws IOException {
        return resourceLoader.openAsset("data/" + type + id);
    }
    
    /**
     * Reads the whole data/a<id> file into memory, framed by wrapAsPng, which also closes the
     * asset stream.
     */
    public static final InputStream openImage(final int id) throws IOException {
        return new ByteArrayInputStream(wrapAsPng(openData('a', id)));
    }
    
    public static final InputStream openResourceB(final int id) throws IOException {
        return openData('b', id);
    }
    
    public static final InputStream openResourceC(final int id) throws IOException {
        return openData('c', id);
    }
    
    /**
     * Drops every loaded sample, so each id must be passed to loadSound again before playSound has
     * any effect.
     */
    public static final void clearSounds() {
        soundEffects.reset();
        System.gc();
    }
    
    /**
     * Order matters: screen metrics come before computeScale, the loader comes before the sound
     * and music objects that read from it, and the player exists before setMusicEnabled so that a
     * saved off switch can pause it.
     */
    public static void init(final Context context) {
        appContext = context;
        TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        deviceId = tm.getDeviceId();
        ScreenInfo screenInfo = ScreenInfo.getInstance();
        screenInfo.init(context);
        computeScale(screenInfo.getWidth(), screenInfo.getHeight());
        resourceLoader = new AssetLoader(context);
        initSoundEffects(context, resourceLoader);
        initMusic(context, resourceLoader);
        // Both switches come from the private "data" preferences and default to on. Each call also
        // writes the value back on a new thread.
        setMusicEnabled(appContext.getSharedPreferences("data", Context.MODE_PRIVATE)
        .getBoolean("music", true));
        setSoundEnabled(appContext.getSharedPreferences("data", Context.MODE_PRIVATE).getBoolean("sound", true));
        decodeOptions = new BitmapFactory.Options();
        decodeOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
    }
    // Load Sound Effects Tools
    public static final void initSoundEffects(final Context context, final AssetSource source) {
        // Only the first call creates the pool; later calls, with any context, keep it.
        if(soundEffects == null) {
            soundEffects = new SoundEffects(context, source);
        }
    }
    // 画字(最普通的直接画)
    public static final void drawText(final String txt, final float x, final float y,
        final int color, final int anchor) {
        drawTextAligned(txt, 0, txt.length(), x, y, color, anchor,
            Paint.Style.FILL, defaultTextSize, defaultStrokeWidth);
    }
    // 直接画字(操作方式和上面大致相同)
    public static final void drawTextAligned(final String txt, final int offset, final int end,
        final float anchorX, final float anchorY, final int color,
        final int anchor, Paint.Style style, final float fontSize, final float strokeWidth) {
        // Every paint property used is set on each call, so settings left by an earlier call do
        // not carry over.
        textPaint.setColor(color);
        textPaint.setStyle(style);
        textPaint.setTextSize(fontSize);
        textPaint.setStrokeWidth(strokeWidth);
        float x = anchorX;
        float y = anchorY;
        // Every anchor, 0 too, offsets from the bounds of this text.
        textPaint.getTextBounds(txt, offset, end, tmpRect);
        // anchor bits: 0x10 / 2 move y down by the full / half text height, 8 / 1 move x left by the full / half width
        if(anchor != 0) {
            // The else-ifs give 0x10 priority over 2, and 8 priority over 1. E.g. with 40x10
            // bounds at (100, 50), anchor 0x18 draws at (60, 60) and anchor 3 draws at (80, 55).
            if((anchor & 0x10) != 0) {
                y += tmpRect.height();
            } else if((anchor & 2) != 0) {
                y += (tmpRect.height() >> 1);
            }
            if((anchor & 8) != 0) {
                x -= tmpRect.width();
            } else if((anchor & 1) != 0) {
                x -= (tmpRect.width() >> 1);
            }
        } else {
            // With anchor 0 only y moves, the same as anchor 0x10.
            y += tmpRect.height();
        }
        canvas.drawText(txt, offset, end, x, y, textPaint);
    }
    // 图片处理器
    static byte[] wrapAsPng(final InputStream s) {
        final DataInputStream in = new DataInputStream(s);
        try {
            // The buffer holds the stream's available() count plus 20 bytes: an 8-byte fixed
            // prefix, the stream's bytes, 4 zero bytes, then an 8-byte fixed suffix. E.g. 100
            // available bytes give 120, with data at 8–107, zeros at 108–111 and the suffix at
            // 112–119.
            final byte[] result = new byte[in.available() + 20];
            int off = 0;
            result[off++] = -119;
            result[off++] = 80;
            result[off++] = 78;
            result[off++] = 71;
            result[off++] = 13;
            result[off++] = 10;
            result[off++] = 26;
            result[off++] = 10;
            in.read(result, off, result.length - off - 4 - 8);
            off = result.length - 8;
            result[off++] = 73;
            result[off++] = 69;
            result[off++] = 78;
            result[off++] = 68;
            result[off++] = -82;
            result[off++] = 66;
            result[off++] = 96;
            result[off++] = -126;
            return result;
        }
        catch(IOException ex) {
            ex.printStackTrace();
        } finally {
            // Closing runs on success and failure alike, and close errors are ignored. After an
            // IOException the method returns null.
            try {
                s.close();
            }
            catch(Exception ex2) {
            }
        }
        return null;
    }
    // 缩放处理器
    private static final void computeScale(final int w, final int h) {
        screenMax = (short)w;
        screenMin = (short)h;
        // Taking max and min makes the values depend only on the sides, so 1080x1920 and 1920x1080
        // give the same scale.
        screenMax = (short)Math.max(w, h);
        screenMin = (short)Math.min(w, h);
        // Halves by shifting, e.g. 960 and 540 for a 1920x1080 screen.
        halfMax = (short)(screenMax >> 1);
        halfMin = (short)(screenMin >> 1);
        scale = screenMax * 1.0f / 854.0f;
        scaleY = scale;
    }
    public static final void initMusic(final Context context, final AssetSource source) {
        // As with the sound pool, only the first call creates the player.
        if(musicPlayer == null) {
            musicPlayer = new MusicPlayer(context, source);
        }
    }
    
    /**
     * Restarts the remembered track only when music is on. Before any playMusic, musicId is -1,
     * and MusicPlayer.play ignores negative ids.
     */
    public static final void resumeMusic() {
        if(GameUtil.musicOn) {
            musicPlayer.play(musicId, musicLoop);
        }
    }
    
    /**
     * The id and looping flag are remembered even while music is off, so turning music on later
     * starts this track. Every call clears any completion listener.
     */
    public static final void playMusic(final int id, final boolean looping) {
        musicId = id;
        musicLoop = looping;
        if(GameUtil.musicOn) {
            musicPlayer.play(id, looping);
        }
        musicPlayer.setCompletionListener(null);
    }
    
    public static final void pauseMusic() {
        musicPlayer.pause();
    }
    
    public static final void stopMusic() {
        musicPlayer.stop();
    }
    public static final void loadSound(final int id) {
        soundEffects.load(id);
    }
    public static final void playSound(final int id, final int loop) {
        // This call may block the caller for up to about a second while a sample finishes loading;
        // see SoundEffects.play.
        if(GameUtil.soundOn) {
            // loop is passed as SoundPool's loop count (0 plays once, -1 repeats forever), not as a
            // volume.
            soundEffects.play(id, loop);
        }
    }
    
    public static final void playSoundEffect(final int id) {
        if(GameUtil.soundOn) {
            soundEffects.playOnce(id);
        }
    }
    
    /**
     * Stops only the stream most recently started for this id.
     */
    public static final void stopSound(final int id) {
        soundEffects.stop(id);
    }
    
    public static final void recycleBitmap(final int id) {
        synchronized (GameUtil.class) {
            // Removing the entry first means the next loadBitmap for this id decodes the file
            // again.
            final Bitmap bmp = (Bitmap)bitmapCache.remove(Integer.valueOf(id));
            if(bmp != null && !bmp.isRecycled()) {
                bmp.recycle();
            }
        }
    }
    
    public static final int randomInt(final int max) {
        // Returns 0 to max − 1; max must be positive.
        return random.nextInt(max);
    }
    
    public static final void setSoundEnabled(boolean enable) {
        // The preference is written on a new thread on every call, even when the value is
        // unchanged.
        new Thread(new SoundPrefSaver(enable)).start();
        if(GameUtil.soundOn != enable) {
            GameUtil.soundOn = enable;
        }
    }
    
    public static final void setMusicEnabled(boolean enable) {
        new Thread(new MusicPrefSaver(enable)).start();
        // Playback follows the switch only when the value changes and the player exists. On starts
        // the remembered track, or resumes it if it is the current id; off pauses it.
        if(GameUtil.musicOn != enable) {
            GameUtil.musicOn = enable;
            if(musicPlayer != null) {
                if(GameUtil.musicOn) {
                    musicPlayer.play(musicId, musicLoop);
                } else {
                    musicPlayer.pause();
                }
            }
        }
    }
    static {
        // Static initializers run in text order, so textPaint already exists here. The later
        // drawFilter declaration has no initializer and keeps the value set below.
        defaultTextSize = textPaint.getTextSize();
        defaultStrokeWidth = textPaint.getStrokeWidth();
        particles = new Particle[100];
        for(int i = 0; i < particles.length; i++) {
            particles[i] = new Particle();
        }
        random = new Random();
        soundOn = true;
        musicOn = true;
        // musicId -1 makes resumeMusic before any playMusic a no-op in MusicPlayer.play.
        musicId = -1;
        musicLoop = false;
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    }
    
    public static PaintFlagsDrawFilter drawFilter;
}
