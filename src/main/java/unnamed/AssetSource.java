/*
 * Defines one call that opens a bundled asset by relative path and returns its byte stream.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * Opens bundled data by a relative path such as "data/a12". The caller closes the stream.
 */
public interface AssetSource {
    
    public InputStream openAsset(String path) throws IOException;
    
}
