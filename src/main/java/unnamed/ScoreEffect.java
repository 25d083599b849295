/*
 * Runs a pooled effect that plays an animated sprite while it moves along one of 32 precomputed
 * curves and fades out. start() places the effect and picks a random curve. update() steps the
 * animation every 70 ms and the curve every 100 ms, marking the effect removed at the curve's last
 * point. draw() offsets by the start position plus the current curve point, then draws the sprite
 * with an alpha taken from the point index. For that draw, the sprite uses this effect's own paint
 * in place of the shared GameUtil.textPaint.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

public class ScoreEffect extends PooledNode {
    private static final PointF[][] PATHS = new PointF[32][];
    private static final int[] ALPHAS;

    static {
        // Curved paths drifting up and to the left or right.
        PointF[] path = new PointF[3];
        for (int i = 0; i < path.length; i++) {
            path[i] = new PointF();
        }
        path[1].y = GameUtil.toScreenY(-120.0f);

        int count = 0;
        // The same three-point array is edited in place for each curve. There are 16 end positions
        // on the negative side and 16 on the positive side, filling all 32 slots of PATHS.
        for (int x = -20; x <= -5; x++) {
            path[2].x = GameUtil.toScreenX(x * 2);
            path[1].x = path[2].x / 2.0f;
            PATHS[count++] = Spline.smooth(path, 10);
        }

        for (int x = 5; x <= 20; x++) {
            path[2].x = GameUtil.toScreenX(x * 2);
            path[1].x = path[2].x / 2.0f;
            PATHS[count++] = Spline.smooth(path, 10);
        }

        ALPHAS = new int[11];
        for (int i = 0; i < ALPHAS.length; i++) {
            // Fades linearly from opaque to clear: index 0 gives 255, index 5 gives 127, and index
            // 10 gives 0.
            ALPHAS[i] = (10 - i) * 255 / 10;
        }
    }

    private float offsetX;
    private float offsetY;
    private AnimatedSprite particles;
    private long frameClock;
    private long pathClock;
    private int pointIndex;
    private PointF[] currentPath;
    private Paint paint;

    public ScoreEffect(Recycler recycler) {
        super(recycler);
    }

    @Override
    protected void init() {
        super.init();
        this.particles = new AnimatedSprite(7);
        this.paint = new Paint();
    }

    public void start(float x, float y) {
        this.offsetX = x;
        this.offsetY = y;
        // Depth follows the start y.
        this.depth = this.offsetY;

        this.particles.reset();
        this.particles.setLoops(2);
        this.frameClock = 0;
        this.pointIndex = 0;
        this.pathClock = 0;
        this.currentPath = PATHS[GameUtil.randomInt(PATHS.length)];
    }

    @Override
    public void update(long t) {
        this.frameClock += t;
        // Leftover time carries over, and the comparison is strict. For example, t=250 with an
        // empty clock advances twice and keeps 50 ms; exactly 70 ms does not yet advance.
        while (this.frameClock > 70) {
            this.frameClock -= 70;
            this.particles.advance();
        }
        this.pathClock += t;
        while ( this.pathClock > 100) {
            this.pathClock -= 100;
            // Released on the last point, and pointIndex stays valid for a final draw. ALPHAS needs
            // an entry for every path point.
            if (this.pointIndex + 1 >= currentPath.length) {
                markRemoved();
                break;
            }
            ++this.pointIndex;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        canvas.translate(this.offsetX, this.offsetY);
        canvas.translate(
                this.currentPath[this.pointIndex].x,
                this.currentPath[this.pointIndex].y);
        // Alpha falls by about a tenth of full opacity each time the point index moves forward.
        this.paint.setAlpha(ALPHAS[this.pointIndex]);
        Paint prev = GameUtil.textPaint;
        // GameUtil.textPaint is swapped rather than passed in, so the original must be put back
        // right after the sprite draws.
        GameUtil.textPaint = this.paint;
        this.particles.draw(canvas, 0.0f, 0.0f);
        GameUtil.textPaint = prev;
        canvas.restore();
    }
}
