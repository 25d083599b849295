/*
 * Plays frame animations from a SpriteSheet that all instances with the same sheet id share
 * through a static cache. Each animation index selects a group whose frame ids and hold times sit
 * interleaved in the sheet's groupFrames table. Callers pick a group with setAnimation and
 * optionally cap loops with setLoops, then call advance once per tick and draw the current frame;
 * isFinished reports when the loop budget is spent.
 */
package unnamed;

import android.graphics.Canvas;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Hashtable;

public class AnimatedSprite extends Node {

	/**
	 * Maps each sheet id to its loaded SpriteSheet, so a sheet is read from resources once and
	 * then shared.
	 */
	private static Hashtable frameCache = new Hashtable();

	int animation;
	int frame;
	int frameTime;
	/**
	 * -1 means no limit: advance only counts loops down while this is positive, and 0 marks the
	 * animation finished.
	 */
	int loopsLeft = -1;
	SpriteSheet sheet;
	/**
	 * Starts at -1 so the first setAnimation call, even with 0, resets frame and timing.
	 */
	private int lastAnimation = -1;
	boolean finished;

	public AnimatedSprite(int sheetId) {
		loadFrames(sheetId);
		finished = false;
	}

	private void loadFrames(int sheetId) {
		try {
			Integer key = Integer.valueOf(sheetId);
			SpriteSheet s = (SpriteSheet) frameCache.get(key);
			if (s == null) {
				s = new SpriteSheet();
				DataInputStream dis = new DataInputStream(GameUtil.openResourceB(key.intValue()));
				try {
					s.load(dis);
				} catch (IOException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
				dis.close();
				frameCache.put(key, s);
			}
			sheet = s;
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public final int frameCount(int f) {
		return sheet.groupFrameCounts[f];
	}

	/**
	 * groupFrames[f] stores two values per frame. frameId reads the even entry, and advance() uses the
	 * odd entry as the frame's hold time in ticks. Both return -1 when out of range.
	 */
	public int frameId(int f, int i) {
		if (f < 0 || f >= sheet.groupFrameCounts.length)
			return -1;

		int frame_count = sheet.groupFrameCounts[f];
		if (i < 0 || i >= frame_count)
			return -1;

		return sheet.groupFrames[f][(i << 1)];
	}

	public void draw(Canvas canvas, float x, float y) {
		draw(canvas, x, y, 0, frameId(animation, frame));
	}

	public void draw(Canvas canvas, float x, float y, int flags) {
		draw(canvas, x, y, flags, frameId(animation, frame));
	}

	public void draw(Canvas canvas, float x, float y, int flags, int frame) {
		sheet.draw(canvas, x, y, flags, frame, -1);
	}

	public void draw(Canvas canvas, float x, float y, int flags, int frame,
			int alpha) {
		sheet.draw(canvas, x, y, flags, frame, alpha);
	}

	public void reset() {
		animation = 0;
		lastAnimation = -1;
		frame = 0;
		frameTime = 0;
		loopsLeft = -1;
		finished = false;
	}

	public int holdTime(int f, int i) {
		if (f < 0 || f >= sheet.groupFrameCounts.length)
			return -1;

		int frame_count = sheet.groupFrameCounts[f];
		if (i < 0 || i >= frame_count)
			return -1;

		// Example: frame i = 2 of group f reads groupFrames[f][5], the entry right after its frame
		// id at index 4.
		return sheet.groupFrames[f][(i << 1) + 1];
	}

	public void prepare() {
		sheet.prepare();
	}

	public void setAnimation(int animId) {
		animation = animId;

		if (animation >= sheet.groupFrameCounts.length)
			new Exception().printStackTrace();

		// Re-selecting the current animation keeps its progress; an out-of-range id only prints a
		// stack trace and is still stored.
		if (lastAnimation != animation) {
			lastAnimation = animation;
			frame = 0;
			frameTime = 0;
			loopsLeft = -1;
			finished = false;
		}
	}

	public void releaseSheet() {
		sheet.release();
	}

	public void setFrame(int f) {
		frame = f;
	}

	public final int currentFrameCount() {
		return sheet.groupFrameCounts[animation];
	}

	public void setLoops(int l) {
		loopsLeft = l;
		finished = false;
	}

	public int currentFrameId() {
		return frameId(animation, frame);
	}

	public int getAnimation() {
		return animation;
	}

	public int getFrame() {
		return frame % sheet.groupFrameCounts[animation];
	}

	public boolean isFinished() {
		return finished;
	}

	public synchronized void advance() {
		if (loopsLeft == 0) {
			finished = true;
			return;
		}
		finished = false;
		// A frame shows for holdTime ticks: with hold 3, frameTime goes 1, 2, 3 and the third call
		// steps on. An out-of-range lookup returns -1, so then the frame steps on every call.
		if (++frameTime >= holdTime(animation, frame)) {
			frame++;
			frameTime = 0;
			// Example with setLoops(1) and 3 frames: stepping past frame 2 drops loopsLeft to 0,
			// marks finished and keeps frame at 2, so the last frame stays drawn.
			if (loopsLeft > 0 && frame >= sheet.groupFrameCounts[animation]) {
				loopsLeft--;
				if (loopsLeft == 0) {
					finished = true;
					frame = sheet.groupFrameCounts[animation] - 1;
					return;
				}
			}
			frame %= sheet.groupFrameCounts[animation];
		}
	}

	public void buildCache() {
		sheet.buildCache();
	}

}
