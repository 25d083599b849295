package unnamed;

import android.graphics.Canvas;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

public class AnimatedSprite extends Node {

	/**
	 * Sheets are shared by resource id across all sprites and never evicted.
	 */
	private static Hashtable frameCache = new Hashtable();

	int animation;
	int frame;
	int frameTime;
	int loopsLeft = -1;
	SpriteSheet frames;
	private int lastAnimation = -1;
	boolean finished;

	public AnimatedSprite(int id) {
		loadFrames(id);
		finished = false;
	}

	private void loadFrames(int id) {
		try {
			Integer key = Integer.valueOf(id);
			SpriteSheet s = (SpriteSheet) frameCache.get(key);
			if (s == null) {
				s = new SpriteSheet();
				InputStream is = GameUtil.openResourceB(key.intValue());
				DataInputStream dis = new DataInputStream(is);
				try {
					s.load(dis);
				} catch (IOException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
				dis.close();
				// The sheet is cached even if loading threw, so a failed sheet is reused as is.
				frameCache.put(key, s);
			}
			frames = s;
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public final int frameCount(int f) {
		return frames.frameGroupIndex[f];
	}

	/**
	 * frames[f] stores two values per frame. frameX reads the even entry, and advance() uses the
	 * odd entry as the frame's hold time in ticks. Both return -1 when out of range.
	 */
	public int frameX(int f, int i) {
		if (f < 0 || f >= frames.frameGroupIndex.length)
			return -1;

		int frame_count = frames.frameGroupIndex[f];
		if (i < 0 || i >= frame_count)
			return -1;

		return (int) frames.groupFrames[f][(i << 1)];
	}

	public void draw(Canvas canvas, float x, float y) {
		draw(canvas, x, y, 0, frameX(animation, frame));
	}

	public void draw(Canvas canvas, float x, float y, int flags) {
		draw(canvas, x, y, flags, frameX(animation, frame));
	}

	public void draw(Canvas canvas, float x, float y, int flags, int frame) {
		frames.draw(canvas, x, y, flags, frame, -1);
	}

	public void draw(Canvas canvas, float x, float y, int flags, int frame,
			int clip) {
		frames.draw(canvas, x, y, flags, frame, clip);
	}

	public void reset() {
		animation = 0;
		lastAnimation = -1;
		frame = 0;
		frameTime = 0;
		loopsLeft = -1;
		finished = false;
	}

	public int frameY(int f, int i) {
		if (f < 0 || f >= frames.frameGroupIndex.length)
			return -1;

		int frame_count = frames.frameGroupIndex[f];
		if (i < 0 || i >= frame_count)
			return -1;

		return (int) frames.groupFrames[f][(i << 1) + 1];
	}

	public void prepare() {
		frames.prepare();
	}

	/**
	 * Setting the same id again keeps the current progress. An id out of range is only logged, not
	 * rejected.
	 */
	public void setAnimation(int animId) {
		animation = animId;

		if (animation >= frames.frameGroupIndex.length)
			new Exception().printStackTrace();

		if (lastAnimation != animation) {
			lastAnimation = animation;
			frame = 0;
			frameTime = 0;
			loopsLeft = -1;
			finished = false;
		}
	}

	public void play() {
		frames.release();
	}

	public void setFrame(int f) {
		frame = f;
	}

	public final int currentFrameCount() {
		return frames.frameGroupIndex[animation];
	}

	public void setLoops(int l) {
		loopsLeft = l;
		finished = false;
	}

	public int currentFrameX() {
		return frameX(animation, frame);
	}

	public int getAnimation() {
		return animation;
	}

	public int getFrame() {
		return frame % frames.frameGroupIndex[animation];
	}

	public boolean isFinished() {
		return finished;
	}

	/**
	 * One tick. loopsLeft -1 loops forever and a positive value counts remaining plays. At 0 the
	 * sprite is finished and holds its last frame. Example: setLoops(1) on 3 frames ends at frame
	 * 2, finished.
	 */
	public synchronized void advance() {
		if (loopsLeft == 0) {
			finished = true;
			return;
		}
		finished = false;
		// A hold time of -1 from a bad index makes every tick advance a frame.
		if (++frameTime >= frameY(animation, frame)) {
			frame++;
			frameTime = 0;
			if (loopsLeft > 0 && frame >= frames.frameGroupIndex[animation]) {
				loopsLeft--;
				if (loopsLeft == 0) {
					finished = true;
					frame = frames.frameGroupIndex[animation] - 1;
					return;
				}
			}
			frame %= frames.frameGroupIndex[animation];
		}
	}

	public void dispose() {
		frames.buildCache();
	}

}
