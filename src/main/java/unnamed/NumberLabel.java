/*
 * Draws a non-negative integer as bitmap digits from a digit sheet. setValue and setAlignment
 * recompute each glyph's frame and its offset from the label position, and draw translates to that
 * position and blits them. A negative value, as set by reset, draws nothing.
 */
package unnamed;

import android.graphics.Canvas;

public class NumberLabel extends Node {
	
	public static final byte ALIGN_FLAG_CENTER_HORIZONTAL = 0x01;
	public static final byte ALIGN_FLAG_CENTER_VERTICAL = 0x02;
	public static final byte ALIGN_FLAG_RIGHT = 0x08;
	public static final byte ALIGN_FLAG_BOTTOM = 0x20;
	
	private GlyphSlot[] glyphs;
	private DigitSheet sheet;
	
	private int value;
	private byte alignment;
	private float spacing;
	private int digitCount;
	private float x, y;
	
	public NumberLabel(DigitSheet spriteSheet, int maxDigitCount){
		sheet = spriteSheet;
		glyphs = new GlyphSlot[maxDigitCount];
		for(int i = 0;i<glyphs.length;i++){
			glyphs[i] = new GlyphSlot(this);
		}
		reset();
	}
	
	/**
	 * Recurses on value/10 first, so digits are stored most significant first; 407 gives 4, 0, 7.
	 * More digits than slots throws.
	 */
	private void splitDigits(int value){
		if(value >= 10){
			splitDigits(value / 10);
		}
		glyphs[digitCount++].index = (byte)(value % 10);
	}
	
	private void layout(){
		if(value < 0) return;
		
		digitCount = 0;
		splitDigits(value);
		
		int width = 0;
		int height = 0;
		
		for(int i = 0;i<digitCount;i++){
			width += sheet.frameWidths[glyphs[i].index];
			height = Math.max(height, sheet.frameHeights[glyphs[i].index]);
		}
		
		// n digits have n-1 gaps between them.
		width += (digitCount - 1) * spacing;
		
		int offsetX = 0;
		int offsetY = 0;
		
		// Right and bottom take priority over centering when both are set; a width of 30 aligned
		// right starts at x = -30.
		if((alignment & ALIGN_FLAG_RIGHT) != 0){
			offsetX -= width;
		}else if((alignment & ALIGN_FLAG_CENTER_HORIZONTAL) != 0){
			offsetX -= width >> 1;
		}
		
		if((alignment & ALIGN_FLAG_BOTTOM) != 0){
			offsetY -= height;
		}else if((alignment & ALIGN_FLAG_CENTER_VERTICAL) != 0){
			offsetY -= height >> 1;
		}
		
		for(int i = 0;i<digitCount;i++){
			glyphs[i].x = offsetX;
			offsetX += sheet.frameWidths[glyphs[i].index] + spacing;
			
			glyphs[i].y = offsetY;
			// Shorter digits are centered vertically within the row height.
			glyphs[i].y += (height - sheet.frameHeights[glyphs[i].index]) >> 1;
		}
	}
	
	public void setAlignment(byte alignment){
		if(alignment != this.alignment){
			this.alignment = alignment;
			layout();
		}
	}
	
	public void setPosition(float x, float y){
		this.x = x;
		this.y = y;
	}
	
	public void draw(Canvas c){
		if(value < 0) return;
		
		c.save();
		c.translate(x, y);
		
		for(int i = 0;i<digitCount;i++){
			c.drawBitmap(sheet.frames[glyphs[i].index], glyphs[i].x, glyphs[i].y, GameUtil.textPaint);
		}
		
		c.restore();
	}
	
	public int getValue(){
		return value;
	}
	
	public void setValue(int value){
		this.value = value;
		layout();
	}
	
	public void reset(){
		// 20 (0x14) shares no bit with the four alignment flags, so layout treats it as left and
		// top aligned.
		alignment = 20;
		value = -1;
		y = x = 0;
		digitCount = 0;
	}
	
}
