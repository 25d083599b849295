/*
 * Serves resources from a local cache directory and, when a network is connected, fetches a
 * missing file from baseUrl over HTTP the first time it is requested. The public fields cacheDir
 * and baseUrl must be set before use. resolveFile returns the cache path even when no download
 * happened, and openAsset then fails with FileNotFoundException.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class ResourceLoader implements AssetSource {
	public File cacheDir;
	
	public URL baseUrl;

	/**
	 * The whole body is buffered in memory and written only after it is fully read; a non-200
	 * reply throws before cacheFile is created.
	 */
	private void downloadTo(File cacheFile, String resName) throws IOException {
		// resName is resolved against baseUrl as a relative URL, so a base without a trailing
		// slash loses its last path segment.
		URL resUrl = new URL(baseUrl, resName);
		HttpURLConnection connection = (HttpURLConnection)resUrl.openConnection();
		connection.connect();
		if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
			throw new IOException((new StringBuilder("下载文件[")).append(resUrl.toString())
					.append("]").append("失败:连服服务器出错!").toString());
		}
		InputStream fi = connection.getInputStream();
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte buf[] = new byte[8192];
		int len;
		while((len = fi.read(buf)) != -1)
			baos.write(buf, 0, len);
		fi.close();
		baos.flush();
		baos.close();
		FileOutputStream fo = new FileOutputStream(cacheFile);
		fo.write(baos.toByteArray());
		fo.flush();
		fo.close();
	}
	
	public static boolean isNetworkAvailable(Context context)
	{
		try {
			ConnectivityManager manager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = manager.getActiveNetworkInfo();
			// Only a connected active network counts, and any exception during the lookup also
			// yields false.
			if (info != null && info.isConnected()) {
				return true;	
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public File getCacheDir() {
		return cacheDir;
	}

	public InputStream openAsset(String resName) throws IOException {
		return new FileInputStream(resolveFile(resName));
	}

	public File resolveFile(String resName) throws IOException {
		File cacheFile = new File(cacheDir, resName);
		if (!cacheFile.exists()){
			if (isNetworkAvailable(GameUtil.appContext)) downloadTo(cacheFile, resName);
		}
		return cacheFile;
	}

}
