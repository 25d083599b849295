/*
 * A record read from a binary stream: a quad index, x and y offsets, and four transform bytes.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

class FramePart {
    
    short quadIndex;
    short x;
    short y;
    byte[] transform = new byte[4];
    
    /**
     * Reads 10 bytes: three big-endian shorts, then up to 4 bytes into transform.
     */
    public FramePart(final DataInputStream in) throws IOException {
        quadIndex = in.readShort();
        x = in.readShort();
        y = in.readShort();
        in.read(transform);
    }
}
