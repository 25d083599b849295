/*
 * Slices ten digit frames out of one atlas bitmap, scales them by a fixed factor, and keeps their
 * scaled sizes for layout. The constructor loads at once. load can be called again later, since it
 * recycles the old frames first. The atlas is handed to GameUtil.recycleBitmap once the frames are
 * cut.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * Cuts ten scaled frames, one per digit slot, out of an atlas bitmap.
 */
public class DigitSheet {
	
	private final short resourceId;
	/**
	 * Only the first ten rows are read.
	 */
	private final short[][] frameRects;
	private final float scale;
	
	Bitmap[] frames;
	short[] frameWidths;
	short[] frameHeights;
	
	/**
	 * frameRects must hold at least ten rectangles of the form {x, y, width, height} in unscaled atlas
	 * pixels.
	 */
	public DigitSheet(short resourceId, short[][] frameRects, float scale){
		this.resourceId = resourceId;
		this.frameRects = frameRects;
		this.scale = scale;
		this.frames = new Bitmap[10];
		frameWidths = new short[10];
		frameHeights = new short[10];
		
		load();
	}
	
	public void load(){
		// Recycles old frames first, so load can be called again to rebuild them.
		recycleFrames();
		
		Bitmap atlas = GameUtil.loadBitmap(resourceId, false);
		Matrix mat = new Matrix();
		mat.setScale(scale, scale);
		
		for(int i = 0;i<frames.length;i++){
			// createBitmap with the scale matrix and filtering on cuts and scales each frame in
			// one step.
			frames[i] = Bitmap.createBitmap(atlas,
					frameRects[i][0], frameRects[i][1],
					frameRects[i][2], frameRects[i][3],
					mat, true);
			
			// Sizes are taken after scaling: a 20x30 rect at scale 1.5 gives 30x45.
			frameWidths[i] = (short)frames[i].getWidth();
			frameHeights[i] = (short)frames[i].getHeight();
		}
		
		GameUtil.recycleBitmap(resourceId);
	}
	
	public void recycleFrames(){
		if(frames == null) return;
		for(int i = 0;i<frames.length;i++){
			if(frames[i] != null){
				frames[i].recycle();
				frames[i] = null;
			}
		}
	}
	
}
