/*
 * Base for the game's surface views: it keeps the activity it was built with for getActivity, and
 * leaves the per-frame update, given the elapsed time, and drawing onto a canvas to subclasses
 * such as Scene.
 */
package unnamed;

import android.graphics.Canvas;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.valritia.tool.KxyActivity;

public abstract class BaseSurfaceView extends SurfaceView implements 
    SurfaceHolder.Callback, ActivityHost {
    
    protected KxyActivity activity;
    
    public BaseSurfaceView(KxyActivity context) {
        super(context);
        activity = context;
    }
    
    public KxyActivity getActivity() {
        return activity;
    }
    
    protected abstract void update(long elapsed);
    
    public abstract void draw(Canvas canvas);
    
}
