/*
 * Root surface view that shows one BaseScene layer at a time and switches layers with a fade
 * through black. setScene starts a transition: state 1 darkens the old layer, and state 2 calls
 * onStart on the new one and lightens it back to state 0. A GameThread is created and started in
 * initView. Key and touch events from the UI thread are wrapped in task objects and posted to it.
 * The events reach the active layer only in state 0. Pause, resume and surface callbacks forward
 * to the loop thread, the music and the layers.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.valritia.tool.KxyActivity;

public abstract class Scene extends BaseSurfaceView {
    
    /**
     * layer is the active scene. previousLayer is the one being replaced, and it stays set after
     * the transition ends.
     */
    protected BaseScene layer;
    protected BaseScene previousLayer;
    protected PaintFlagsDrawFilter drawFilter =
        new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    /**
     * 0 runs the layer and passes input to it; 1 fades the old layer to black; 2 fades the new
     * layer in from black.
     */
    private byte state;
    private GameThread loopThread;
    
    /**
     * Alpha of the black overlay, from 0 to 255.
     */
    private float fade;
    
    public Scene(KxyActivity context) {
        super(context);
        // initView runs from the constructor, so subclass overrides run before the subclass's own
        // field initializers.
        initView();
    }
    
    /**
     * Entering state 2 stops the outgoing layer, which is held in previousLayer, and starts the new
     * one.
     */
    private final void setState(byte state) {
        this.state = state;
        switch(this.state) {
            case 0:
            case 1:
                break;
            case 2:
                if(previousLayer != null) {
                    previousLayer.onStop();
                }
                layer.onStart();
                break;
        }
    }
    
    @Override
    protected void update(long elapsed) {
        switch(this.state) {
            case 0: {
                if(layer != null) {
                    layer.update(elapsed);
                }
                break;
            }
            case 1: {
                // setScene left fade at 0, so the first update only raises it to 1. From 1, at
                // 0.85 per unit of elapsed, 255 is reached after about 299 units, e.g. about 19
                // updates of 16.
                if(fade == 0.0f) {
                    fade = 1.0f;
                } else {
                    fade += elapsed * 0.85f;
                    if(fade >= 255.0f) {
                        fade = 255.0f;
                        setState((byte)2);
                    } else {
                        // During the fade-out only the outgoing layer is updated; the new layer
                        // waits for onStart.
                        previousLayer.update(elapsed);
                    }
                }
                break;
            }
            case 2: {
                // The new layer is drawn but not updated while the overlay falls from 255 to 0,
                // which again takes about 300 units of elapsed.
                fade -= elapsed * 0.85f;
                if(fade <= 0.0f) {
                    fade = 0.0f;
                    // Set directly rather than through setState, so onStart is not called again.
                    state = 0;
                }
                break;
            }
        }
    }
    
    @Override
    public void draw(Canvas canvas) {
        // The screen is cleared to black each frame, so a null layer shows black.
        canvas.drawColor(Color.BLACK);
        canvas.setDrawFilter(GameUtil.drawFilter);
        if(layer != null) {
            switch(state) {
                case 0:
                    layer.draw(canvas);
                    break;
                // In state 1, previousLayer is the outgoing layer. The black overlay's alpha follows
                // fade, from 0 to 255.
                case 1: {
                    canvas.save();
                    previousLayer.draw(canvas);
                    Paint p = new Paint();
                    p.setColor(Color.BLACK);
                    p.setAlpha((int)fade);
                    canvas.drawPaint(p);
                    canvas.restore();
                    break;
                }
                case 2: {
                    canvas.save();
                    layer.draw(canvas);
                    Paint p = new Paint();
                    p.setColor(Color.BLACK);
                    p.setAlpha((int)fade);
                    canvas.drawPaint(p);
                    canvas.restore();
                    break;
                }
            }
        }
    }
    
    public void dispatchKey(KeyInput event) {
        // Input that arrives during a transition is dropped, not queued.
        if((layer != null) && (state == 0)) {
            layer.onKey(event);
        }
    }
    
    protected void dispatchTouch(TouchPoint event) {
        if((layer != null) && (state == 0)) {
            layer.onTouch(event);
        }
    }
    
    public void setScene(BaseScene scene) {
        // previousLayer keeps the outgoing layer until the transition finishes.
        previousLayer = layer;
        layer = scene;
        // With no earlier layer the fade-out is skipped: the new layer starts at once and fades in
        // from full black.
        if(previousLayer != null) {
            setState((byte)1);
            fade = 0.0f;
        } else {
            setState((byte)2);
            fade = 255.0f;
        }
    }
    
    public void postRunnable(Runnable run) {
        // Queues work on the loop thread, which exists only after initView.
        loopThread.post(run);
    }
    
    protected void initView() {
        SurfaceHolder holder = getHolder();
        holder.addCallback(this);
        holder.setType(SurfaceHolder.SURFACE_TYPE_GPU);
        // The loop thread is started here, during construction.
        loopThread = new GameThread(this, holder);
        loopThread.start();
        state = 0;
    }
    
    /**
     * Unlike pause, this asks the loop thread to stop and leaves the layers untouched.
     */
    public void suspend() {
        loopThread.requestStop();
        GameUtil.pauseMusic();
    }
    
    /**
     * Needs a layer set by setScene. previousLayer is paused too, since it stays set after a
     * transition.
     */
    public void pause() {
        loopThread.pause();
        GameUtil.pauseMusic();
        if(previousLayer != null) {
            previousLayer.onPause();
        }
        layer.onPause();
    }
    
    public void resume() {
        loopThread.onResume();
        GameUtil.resumeMusic();
        if(previousLayer != null) {
            previousLayer.onResume();
        }
        layer.onResume();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key is handed to the loop thread so the layer sees input there. Returning false
        // leaves the key unhandled for other handlers.
        KeyInput keyEvent = new KeyInput(event.getAction(), keyCode);
        postRunnable(new KeyEventTask(this, keyEvent));
        return false;
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true claims the gesture, so later moves and the release arrive here too.
        TouchPoint touchEvent = new TouchPoint(event.getAction(), event.getX(), event.getY());
        postRunnable(new TouchEventTask(this, touchEvent));
        return true;
    }
    
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {}
    
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // A new surface resumes the loop thread and the active layer; surfaceDestroyed pauses
        // both.
        if(loopThread != null) {
            loopThread.signal();
        }
        loopThread.onResume();
        if(layer != null) {
            layer.onResume();
        }
    }
    
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        loopThread.pause();
        if(layer != null) {
            layer.onPause();
        }
    }
}
