/*
 * Opens a named asset as a byte stream by asking the stored Android context's resources for their
 * asset manager.
 */
package unnamed;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

public final class AssetLoader implements AssetSource {

    public final Context context;

    public AssetLoader(Context context) {
        this.context = context;
    }

    @Override
    public InputStream openAsset(String name)
            throws IOException {
        return this.context.getResources().getAssets().open(name);
    }
}
