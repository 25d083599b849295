package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

class TileHeader {
    
    short columns;
    short rows;
    short frames;
    byte[] data = new byte[4];
    
    /**
     * Reads 10 bytes: three big-endian shorts, then up to 4 bytes into data.
     */
    public TileHeader(final DataInputStream in) throws IOException {
        columns = in.readShort();
        rows = in.readShort();
        frames = in.readShort();
        in.read(data);
    }
}
