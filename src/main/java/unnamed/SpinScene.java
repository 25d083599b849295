/*
 * Scene shown by CountdownScene: each update advances a rotation angle and a frame counter, and
 * the phase machine drives the pointer sprite. draw layers the background and children, a rotating
 * bitmap, six segment rows chosen from the frame counter through the two tables, then the pointer
 * on top.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;

/**
 * Shared instance. Phase 0 drops the pointer in, 1 plays it once, 2 switches to a loop and shows
 * the continue button, and 3 accepts touches.
 */
public class SpinScene extends BaseScene {
	private static SpinScene instance;

	public static synchronized SpinScene getInstance(ActivityHost context) {
		if (instance == null) {
			instance = new SpinScene(context);
			instance.onLoad();
		}
		return instance;
	}

	RadialMover continueButton;

	protected SpinScene(ActivityHost context) {
		super(context, 10);
	}

	/**
	 * Row k gives the offset passed for segment k, indexed by frame modulo its length so rows of
	 * different lengths loop independently.
	 */
	private static final int[][] SEGMENT_OFFSETS = { { 0 },
			{ 0, 0, -1, -1, -2, -2, -3, -3, -4, -4, -3, -3, -2, -2, -1, -1 },
			{ 0, 0, 1, 1, 2, 2, 3, 3, 4, 4, 5, 5, 6, 6, 5, 5, 4, 4, 3, 3, 2, 2,
					1, 1, },
			{ 0, 0, 1, 1, 2, 2, 3, 3, 4, 4, 3, 3, 2, 2, 1, 1 },
			{ 0, 0, -1, -1, -2, -2, -3, -3, -4, -4, -3, -3, -2, -2, -1, -1 },
			{ 0 } };

	/**
	 * Row k gives the sheet frame for segment k; only row 5 changes over time.
	 */
	private static final int[][] SEGMENT_FRAMES = { { 0 }, { 1 }, { 2 }, { 3 },
			{ 4 }, { 5, 5, 6, 6, 7, 7, 7, 7, 7, 6, 6 } };

	private AnimatedSprite segments;
	private TimedSprite pointer;

	private int frame, tick;
	private float rotation;
	private PointF wheelCenter;
	private PointF rotatingImageOrigin;

	@Override
	public void update(long timeDelta) {
		super.update(timeDelta);
		tick += timeDelta;

		// dt/36 degrees per update, so 36 gives one degree and a full turn takes 12960; the modulo
		// keeps the angle in [0, 360).
		rotation += timeDelta / 36F;
		rotation %= 360;

		// A loop, so a long update advances several frames: tick 250 gives frame + 2 with 50 left,
		// while exactly 100 waits.
		while (tick > 100) {
			tick -= 100;
			frame++;
		}

		switch (phase) {
		case 0:
			// dt*dt/15 is integer division on longs: dt 16 adds toScreenY(17), and dt 3 or less
			// adds toScreenY(0).
			phaseOffset += GameUtil.toScreenY(timeDelta * timeDelta / 15);
			if (phaseOffset > 0) {
				phaseOffset = 0;
				pointer.setPosition(GameUtil.halfMax, phaseOffset);
				setPhase(1);
			}
			break;
		case 1:
			pointer.update(timeDelta);
			if (pointer.isFinished())
				setPhase(2);
			break;
		case 2:
			pointer.update(timeDelta);
			// Phase 2 lasts one update: setPhase(2) switched the animation and added the button
			// when phase 1 finished.
			setPhase(3);
			break;
		case 3:
			pointer.update(timeDelta);
			break;
		}
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		canvas.save();

		Bitmap bitmap = GameUtil.loadBitmap(50);
		canvas.translate(rotatingImageOrigin.x, rotatingImageOrigin.y);
		// Rotates about the bitmap's own centre, in coordinates already moved to
		// rotatingImageOrigin.
		canvas.rotate(rotation, bitmap.getWidth() >> 1, bitmap.getHeight() >> 1);
		canvas.drawBitmap(bitmap, 0, 0, GameUtil.textPaint);
		canvas.restore();

		canvas.save();
		canvas.translate(wheelCenter.x, wheelCenter.y);
		// Rows are drawn in order 1, 2, 0, 5, 3, 4. At frame 17, row 1 uses index 17 % 16 = 1
		// (offset 0, frame 1), and row 5 uses frame index 17 % 11 = 6, giving 7.
		segments.draw(canvas, 0, SEGMENT_OFFSETS[1][frame
				% SEGMENT_OFFSETS[1].length], 0,
				SEGMENT_FRAMES[1][frame % SEGMENT_FRAMES[1].length]);
		segments.draw(canvas, 0, SEGMENT_OFFSETS[2][frame
				% SEGMENT_OFFSETS[2].length], 0,
				SEGMENT_FRAMES[2][frame % SEGMENT_FRAMES[2].length]);
		segments.draw(canvas, 0, SEGMENT_OFFSETS[0][frame
				% SEGMENT_OFFSETS[0].length], 0,
				SEGMENT_FRAMES[0][frame % SEGMENT_FRAMES[0].length]);
		segments.draw(canvas, 0, SEGMENT_OFFSETS[5][frame
				% SEGMENT_OFFSETS[5].length], 0,
				SEGMENT_FRAMES[5][frame % SEGMENT_FRAMES[5].length]);
		segments.draw(canvas, 0, SEGMENT_OFFSETS[3][frame
				% SEGMENT_OFFSETS[3].length], 0,
				SEGMENT_FRAMES[3][frame % SEGMENT_FRAMES[3].length]);
		segments.draw(canvas, 0, SEGMENT_OFFSETS[4][frame
				% SEGMENT_OFFSETS[4].length], 0,
				SEGMENT_FRAMES[4][frame % SEGMENT_FRAMES[4].length]);
		canvas.restore();

		switch (phase) {
		case 0:
			// In phase 0 the pointer is drawn at the falling phaseOffset; its own position is set
			// only when the drop ends.
			pointer.draw(canvas, GameUtil.halfMax, phaseOffset);
			break;
		default:
			pointer.draw(canvas);
		}
	}

	@Override
	public void onTouch(TouchPoint event) {
		// Touches are ignored until phase 3, after the continue button has been added.
		switch (phase) {
		case 3:
			super.onTouch(event);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onLoad() {
		segments = new AnimatedSprite(20);
		pointer = new TimedSprite(8);
		pointer.setLoops(1);
		wheelCenter = new PointF(GameUtil.toScreenPosX(412), GameUtil.toScreenPosY(320));
		rotatingImageOrigin = new PointF(GameUtil.halfMax - GameUtil.toScreenX(252),
				-GameUtil.toScreenY(340));
		add(new ImageSprite(52, GameUtil.halfMax,
				GameUtil.halfMin));
		continueButton = new RadialMover(0, 7, 16, new PointF(GameUtil.screenMax
				+ GameUtil.toScreenX(40),GameUtil.screenMin
				- GameUtil.toScreenY(40)), 180, GameUtil.toScreenX(80),
				GameUtil.toScreenX(40));
		continueButton.setListener(new SpinButtonListener(this));

		update(0);
	}

	public final void setPhase(int value) {
		// Phase 0 sets the start offset to -210. Phase 2 switches the pointer to looping animation
		// 1 and adds the continue button.
		phase = value;
		switch (value) {
		case 0:
			phaseOffset = GameUtil.toScreenY(-210);
			break;
		case 2:
			pointer.setAnimation(1);
			pointer.setLoops(-1);
			continueButton.reset();
			add(continueButton);
			break;
		}
	}

	private int phase;
	private float phaseOffset;

	@Override
	public void onStart() {
		GameUtil.clearSounds();
		GameUtil.loadSound(6);
		GameUtil.playMusic(8, true);

		segments.prepare();
		pointer.prepare();
		pointer.reset();
		// Undoes the setLoops(-1) of phase 2 from an earlier visit so phase 1 can finish again.
		pointer.setLoops(1);

		GameUtil.loadBitmap(50);
		GameUtil.loadBitmap(52);

		continueButton.reset();
		continueButton.refreshImage();
		// Restarts the drop from toScreenY(-210); frame, tick and rotation keep their values.
		setPhase(0);
	}

	@Override
	public void onStop() {
		segments.releaseSheet();
		pointer.releaseSheet();

		GameUtil.recycleBitmap(50);
		GameUtil.recycleBitmap(52);
		GameUtil.recycleBitmap(7);

		GameUtil.stopMusic();
		// Taken off here and added back only by setPhase(2) on the next visit.
		continueButton.markRemoved();
		System.gc();
	}
}
