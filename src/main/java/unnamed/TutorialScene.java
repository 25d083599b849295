/*
 * Shows a ten-step tutorial overlay using one shared scene instance. start() builds and loads the
 * scene only once, then resets its state on each call. The first update prepares the guide sprite
 * and shows step 0. Each touch-down after that moves to the next step. Stepping past the last
 * entry stops updates and drawing, then runs the callback given to start().
 */
package unnamed;

import android.graphics.Canvas;

public class TutorialScene extends BaseScene {
    /**
     * Each row holds the frame index passed to the guide's draw, followed by an x and a y that are
     * converted below.
     */
    private static final short[][] steps = {{0, 424, 271},

            {1, 62, 448}, {2, 62, 448}, {3, 62, 448}, {4, 62, 448},

            {5, 744, 448}, {6, 744, 448}, {7, 744, 448}, {8, 744, 448},

            {9, 424, 271}};

    private static TutorialScene instance;
    TimedSprite guide;
    int stepIndex;
    boolean pending;
    Runnable onFinish;
    private int offsetX;
    private int offsetY;
    private boolean finished;

    static {
        // Convert the step positions to screen coordinates.
        for (short[] step : steps) {
            // Positions are shifted by -600 before scaling; for example, x 424 becomes -176 and x
            // 744 becomes 144. The arrays are static, so this conversion runs only once.
            step[1] = (short) Math.round(GameUtil
                    .toScreenX(step[1] - 600));
            step[2] = (short) Math.round(GameUtil
                    .toScreenY(step[2] - 600));
        }
    }

    private TutorialScene(ActivityHost host) {
        super(host, 1);
        // Origin for drawing the guide. Step positions are relative to it.
        this.offsetX = Math.round(GameUtil.toScreenX(173.0f) + GameUtil.halfMax);
        this.offsetY = Math.round(GameUtil.toScreenY(360.0f) + GameUtil.halfMin);
    }

    public static synchronized TutorialScene start(ActivityHost host,
                                                   Runnable onFinish) {
        // Only the first call creates and loads the scene; later calls reuse the same guide
        // sprite.
        if (instance == null) {
            instance = new TutorialScene(host);
            instance.onLoad();
        }
        instance.begin(onFinish);
        return instance;
    }

    private void begin(Runnable onFinish) {
        this.onFinish = onFinish;
        this.pending = true;
        this.finished = false;
        // Set to -1 so that the first advance() lands on step 0.
        this.stepIndex = -1;
    }

    private void advance() {
        this.stepIndex++;
        if (this.stepIndex >= steps.length) {
            // Keeps stepIndex at the last valid row, 9, so that it can still index steps
            // afterwards.
            this.stepIndex--;
            this.finished = true;
            this.onFinish.run();
            return;
        }
        this.guide.setPosition(steps[this.stepIndex][1],
                steps[this.stepIndex][2]);
    }

    @Override
    public void update(long t) {
        if (this.finished) {
            return;
        }
        if (this.pending) {
            // The guide is prepared before the first advance() and is not updated in that frame.
            this.guide.prepare();
            this.pending = false;
            advance();
        } else {
            this.guide.update(t);
        }
        super.update(t);
    }


    @Override
    public void draw(Canvas canvas) {
        if (this.finished) {
            return;
        }
        // While pending, stepIndex is -1, so drawing is skipped to avoid reading steps[-1].
        if (!this.pending) {
            canvas.save();
            canvas.translate(this.offsetX, this.offsetY);
            this.guide.draw(canvas, 0.0f, 0.0f, 0, steps[this.stepIndex][0]);
            this.guide.draw(canvas);
            canvas.restore();
        }
        super.draw(canvas);
    }


    @Override
    public void onTouch(TouchPoint event) {
        super.onTouch(event);
        // Touches before the first update shows step 0, or after the last step, advance nothing.
        if (event.action == 0 && !this.pending && !this.finished) {
            advance();
        }
    }

    @Override
    public void onLoad() {
        this.pending = true;
        this.guide = new TimedSprite(22);
    }

    @Override
    public void onStop() {
        // Releases the guide's sheet. start() does not call onLoad() again for an existing
        // instance.
        this.guide.releaseSheet();
    }
}
