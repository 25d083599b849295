/*
 * One digit of a label: its sheet frame index and drawing offset.
 */
package unnamed;

class GlyphSlot {
	final NumberLabel owner;
	byte index;
	float x, y;
	
	GlyphSlot(NumberLabel labelOwner){
		owner = labelOwner;
	}
}
