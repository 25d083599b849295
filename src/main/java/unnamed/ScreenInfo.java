/*
 * Lazily created single holder of the display metrics. init must run before getWidth or getHeight,
 * and GameUtil.init calls it before computing the scale.
 */
package unnamed;

import android.content.Context;
import android.util.DisplayMetrics;

public final class ScreenInfo {
    
    private static ScreenInfo instance;
    private Context context;
    private DisplayMetrics metrics;
    
    public static ScreenInfo getInstance() {
        if(instance == null) {
            instance = new ScreenInfo();
        }
        return instance;
    }
    
    public void init(final Context ctx) {
        context = ctx;
        metrics = ctx.getResources().getDisplayMetrics();
    }
    
    public int getHeight() {
        return metrics.heightPixels;
    }
    
    public int getWidth() {
        return metrics.widthPixels;
    }
}
