/*
 * Holds a sprite atlas read from a binary stream. Quads give source rectangles, frameParts list
 * the transformed quads that make up each frame, and bitmapIds name the atlas bitmaps. After
 * load(), prepare() must run before draw(). It either loads the atlas bitmaps, or in cached mode
 * renders each frame once into its own bitmap and frees the atlas. draw() applies position and
 * flips on the canvas, then blits the cached frame or builds it from parts. release() undoes
 * prepare(). The static matrices, rects and value array are scratch shared by all sheets, so draw
 * calls must not overlap.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

import java.io.DataInputStream;
import java.io.IOException;
import java.lang.reflect.Array;

/**
 * 这个类将会代表图集。这个类存储了动画和每个动画的帧数据。
 * @see FramePart
 */
public final class SpriteSheet {
	/**
	 * 默认情况下是否使用帧缓存。
	 */
	public static boolean defaultCached = false;	
	
	Bitmap[] bitmaps;
	short[][] groupFrames;
	/**
	 * Four shorts per quad: x, y, width and height in atlas pixels.
	 */
	short[] quads;
	/**
	 * Index into bitmaps for each quad. It is read after the animations.
	 */
	byte[] quadBitmapIndex;
	FramePart[][] frameParts;
	byte[][] frameOffsetsX;
	byte[][] frameOffsetsY;
	/**
	 * Frame count of each animation; groupFrames holds twice this many shorts per animation.
	 */
	byte[] groupFrameCounts;
	short[] bitmapIds;
	public boolean cached;
	/**
	 * Scratch values for building 3x3 matrices, shared by all sheets.
	 */
	static final float[] matrixValues = new float[9];
	/**
	 * A per-sheet copy of textPaint, so changing alpha here leaves the shared paint as it is.
	 */
	Paint paint = new Paint(GameUtil.textPaint);
	static Rect srcRect = new Rect();
	static Rect dstRect = new Rect();
	static Matrix drawMatrix = new Matrix();
	static Matrix concatMatrix = new Matrix();
	
	/**
	 * One pre-rendered bitmap and its offset per frame, indexed like frameParts; used only while
	 * cached is true.
	 */
	PositionedBitmap[] cache;

	/**
	 * Each part's own affine (transform scale and skew, x and y as translation) is applied
	 * first, then offset, global scale and the canvas's prior matrix.
	 */
	private void drawParts(android.graphics.Canvas canvas, float offsetX, float offsetY, int flags, FramePart[] fd, Paint paint) {
		//复制转换
		Matrix matrix = canvas.getMatrix();		
		// Only flags == 2 mirrors here. Both callers pass 0 because flips are already on the
		// canvas.
		matrixValues[Matrix.MSCALE_X] = flags == 2 ? -GameUtil.scale : GameUtil.scale;
		matrixValues[Matrix.MSKEW_X] = 0;
		matrixValues[Matrix.MTRANS_X] = offsetX;
		matrixValues[Matrix.MSKEW_Y] = 0;
		matrixValues[Matrix.MSCALE_Y] = GameUtil.scaleY;
		matrixValues[Matrix.MTRANS_Y] = offsetY;
		matrixValues[Matrix.MPERSP_0] = 0;
		matrixValues[Matrix.MPERSP_1] = 0;
		matrixValues[Matrix.MPERSP_2] = 1;
		concatMatrix.setValues(matrixValues);		
		// Offsets are added after the global scale, so buildCache passes them in screen pixels.
		concatMatrix.postConcat(matrix);
		for (int i = 0; i < fd.length; i++) {
			canvas.save();
			// quadIndex picks the source rectangle. For example, index 3 reads quads[12..15].
			int r = fd[i].quadIndex << 2;
			int x = quads[r + 0];
			int y = quads[r + 1];
			int w = quads[r + 2];
			int h = quads[r + 3];			

			matrixValues[Matrix.MSCALE_X] = fd[i].transform[0];
			matrixValues[Matrix.MSCALE_Y] = fd[i].transform[3];
			matrixValues[Matrix.MSKEW_X] = fd[i].transform[2];
			matrixValues[Matrix.MSKEW_Y] = fd[i].transform[1];
			matrixValues[Matrix.MTRANS_X] = fd[i].x;
			matrixValues[Matrix.MTRANS_Y] = fd[i].y;
			// setMatrix replaces the canvas matrix, so the prior matrix had to be folded into
			// concatMatrix first.
			drawMatrix.setValues(matrixValues);
			drawMatrix.postConcat(concatMatrix);
			canvas.setMatrix(drawMatrix);
			srcRect.set(x, y, x + w, y + h);
			// The destination is the quad's own size at the origin; the matrix does all placing
			// and scaling.
			dstRect.top = 0;
			dstRect.left = 0;
			dstRect.right = w;
			dstRect.bottom = h;
			canvas.drawBitmap(bitmaps[quadBitmapIndex[fd[i].quadIndex]], srcRect, dstRect, paint);
			canvas.restore();
		}
	}

	/**
	 * Only missing or recycled bitmaps are reloaded, so repeated calls are cheap. bitmapIds must
	 * already be set by load().
	 */
	public void loadBitmaps() {
		if (bitmaps == null)
			bitmaps = new Bitmap[bitmapIds.length];
		
		for (int i = 0; i < bitmaps.length; i++)
			if (bitmaps[i] == null || bitmaps[i].isRecycled()) {
				bitmaps[i] = GameUtil.loadBitmap(bitmapIds[i], false);
			}
	}

	/**
	 * 绘制指定帧到给定位置。
	 * 
	 * @param canvas - 要绘制到的画板。
	 * @param x - 绘制目标位置的x坐标。
	 * @param y - 绘制目标位置的y坐标。
	 * @param flags - 翻转方式，按位组合：2为水平翻转，1为垂直翻转，0为不翻转。
	 * @param frame - 要绘制的帧号。
	 * @param alpha - 透明度。
	 */
	public void draw(android.graphics.Canvas canvas, float x, float y, int flags, int frame, int alpha) {
		canvas.save();
		canvas.translate(x, y);
		// Flips act around the translated point, so a flipped frame mirrors about (x, y).
		if ((flags & 2) != 0)
			canvas.scale( -1, 1 );
		if ((flags & 1) != 0)
			canvas.scale( 1, -1 );
		if (cached) {
			// The cached bitmap is shifted by its bounding box's top-left, recorded when the cache
			// was built.
			canvas.translate(cache[frame].offsetX, cache[frame].offsetY);
			paint.setAlpha(alpha);
			canvas.drawBitmap(cache[frame].bitmap, 0, 0, paint);
		} else {
			paint.setAlpha(alpha);
			drawParts(canvas, 0, 0, 0, frameParts[frame], paint);
		}
		canvas.restore();
	}

	/**
	 * Reads, in order: one skipped byte, the quads, the frames, the animations, then the quad
	 * bitmap indices and the bitmap ids. If the stream ends early, IOException escapes part-way
	 * through. In the last section, any exception is caught and ignored, so bitmapIds can stay
	 * null.
	 */
	void load(DataInputStream in) throws IOException {
		cached = SpriteSheet.defaultCached;
		in.readByte(); // 跳过头部字节
		int i, j;
		int len;
		//读取边界
		len = in.readUnsignedShort();
		// For example, len 3 reads 12 shorts.
		quads = new short[len * 4];
		quadBitmapIndex = new byte[len];
		for (i = 0; i < len * 4; i++) {
			quads[i] = in.readShort();
		}
		//读取帧数据
		len = in.readUnsignedShort();
		frameParts = new FramePart[len][];
		// Each frame carries exactly four X and four Y offset bytes after its parts.
		frameOffsetsX = new byte[len][4];
		frameOffsetsY = new byte[len][4];
		for (i = 0; i < len; i++) {
			int count = in.readUnsignedByte();
			frameParts[i] = new FramePart[count];
			for (j = 0; j < count; j++)
				frameParts[i][j] = new FramePart(in);
			
			in.readFully(frameOffsetsX[i]);
			in.readFully(frameOffsetsY[i]);
		}
		//读取动画
		len = in.readUnsignedShort();
		groupFrameCounts = new byte[len];
		groupFrames = new short[len][];
		for (i = 0; i < len; i++) {
			int count = in.readUnsignedByte();
			groupFrameCounts[i] = (byte)count;
			// Two shorts per animation frame; a count of 5 reads 10 shorts.
			groupFrames[i] = new short[count * 2];
			for (j = 0; j < count * 2; j++)
				groupFrames[i][j] = in.readShort();
		}
		//读取图片信息
		try
		{
			in.readFully(quadBitmapIndex);
			// The bitmap count is one unsigned byte, so at most 255 atlas bitmaps.
			bitmapIds = new short[in.readUnsignedByte()];
			for (i= 0; i < bitmapIds.length; i++)
				bitmapIds[i] = in.readShort();
		}
		catch(Exception e)
		{
		}
	}

	/**
	 * 卸载所有帧图像。
	 */
	public void recycleBitmaps() {
		if (bitmaps != null) {
			for (int i = 0; i < bitmaps.length; i++) {
				if (bitmaps[i] != null && !bitmaps[i].isRecycled()) {
					bitmaps[i].recycle();
					bitmaps[i] = null;
				}
			}
			// Nulling the array makes the next loadBitmaps allocate a fresh one.
			bitmaps = null;
		}
	}
	
	/**
	 * 准备绘制：缓存模式下建立帧缓存，否则加载位图。在调用draw()之前必须调用这个方法。
	 */
	public void prepare()
	{
		if (cached) {
			buildCache();
		} else {
			loadBitmaps();
		}
	}
	
	/**
	 * 释放任何位图使用的内存。那么项目将不再能够使用draw()方法，在绘制之前必须调用prepare()。
	 */
	public void release() {
		if (cached) {
			recycleCache();
		} else {
			recycleBitmaps();
		}
	}

	/**
	 * 手动释放内存的位图，缓存帧。
	 */
	public void recycleCache() {
		if (cache != null) {
			for (int i = 0; i < cache.length; i++) {
				cache[i].bitmap.recycle();
				cache[i].bitmap = null;
				cache[i] = null;
			}
			cache = null;
			// Clearing cached means a later prepare() loads the atlas bitmaps and draws from
			// parts, instead of rebuilding the cache.
			cached = false;
		}
	}

	/**
	 * 建立帧缓存。必须先加载帧定义。每帧绘制到单独的位图，完成后回收源位图并调用内存回收。
	 */
	protected void buildCache() {
		// Does nothing if a cache already exists.
		if (cache == null) {
			cached = true;
			// One bitmap per frame, indexed the same as frameParts.
			cache = new PositionedBitmap[frameParts.length];
			loadBitmaps();			
			android.graphics.Canvas canvas = new Canvas();
			int f = 0;
			int x, y, w, h;
			for (FramePart[] fd : frameParts) {
				int x_start = Integer.MAX_VALUE;
				int y_start = Integer.MAX_VALUE;
				// The end values start at 0, so the box always reaches the origin on the right and
				// bottom. For example, a single part at x -20 with width 10 gives x_start -20 and
				// x_end 0.
				int y_end = 0;
				int x_end = 0;
				// 如果动画翻转，横坐标或纵坐标可能会在右边或底部。所以查找起始位置最小值和结束最大值。
				for (int i = 0; i < fd.length; i++) {
					x = fd[i].x;
					y = fd[i].y;
					int r = fd[i].quadIndex << 2;
					w = quads[r + 2];
					h = quads[r + 3];
					if (fd[i].transform[0] == -1)
						x -= w; // 水平翻转
					if (fd[i].transform[3] == -1)
						y -= h; // 垂直翻转
					x_start = Math.min(x, x_start);
					y_start = Math.min(y, y_start);
					x_end = Math.max(x_end, x + w);
					y_end = Math.max(y_end, y + h);
				}
				// One extra pixel pads for rounding; for example, a span that maps to 149.6 screen
				// pixels gives 150 + 1 = 151.
				int width = Math.round(GameUtil.toScreenX(x_end - x_start)) + 1;
				int height = Math.round(GameUtil.toScreenY(y_end - y_start)) + 1;
				cache[f] = new PositionedBitmap();
				Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
				// This is the box's top-left in screen pixels; draw() adds it back after moving to
				// the target point.
				cache[f].offsetX = Math.round(GameUtil.toScreenX(x_start));
				cache[f].offsetY = Math.round(GameUtil.toScreenY(y_start));
				canvas.setBitmap(b);
				canvas.setDrawFilter(GameUtil.drawFilter);
				// 改变起始位置为(0,0)
				drawParts(canvas, -cache[f].offsetX, -cache[f].offsetY, 0, fd, paint);
				cache[f].bitmap = b;
				f++;
			}
			// 回收源位图并请求垃圾回收
			recycleBitmaps();
			System.gc();
		}
	}
}
