/*
 * Performs one HTTP request per open call and holds the whole response body in memory before
 * storing it. download sends postBody when it is set, reads the body, and on status 200 either
 * copies it into a DataBuffer or writes it to a file through writeFile. The static storage flags
 * are shared by all instances. They decide which storage is tried and whether a failed write
 * retries the other storage. open must run first, since download does nothing while connection is
 * null.
 */
package com.solvelix.wordstacks;

import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 *  Downloads over HTTP either into a DataBuffer or, when a file name
 *  is given, into a file in the app's internal or external storage.
 */
class CachedDownload extends LoadCallback
{
	HttpURLConnection connection;
	DataBuffer data;
	/**
	 * Stays -1 until a response is read, and is forced back to -1 when every file write fails
	 * after a 200.
	 */
	int responseCode;
	int contentLength;
	String postBody;
	String payload;
	String fileName;
	boolean external;
	/**
	 * True when the file was written to external storage; false for internal storage or the memory
	 * path.
	 */
	boolean cached;

	/**
	 * Static, so setStorageFlags changes the behaviour of every download, not just one.
	 */
	static boolean useMountedStorage;
	static boolean useCacheDir;

	static void setStorageFlags(boolean mountedStorage, boolean cacheDir) {
		useMountedStorage = mountedStorage;
		useCacheDir = cacheDir;
	}

	void open(String method, String url, String fileName, boolean external)	{
		this.fileName = fileName;
		this.external = external;
		connection = null;
		// Any failure while building the connection is swallowed and leaves connection null, so
		// download returns at once and responseCode stays -1.
		try	{
			connection = (HttpURLConnection)new URL(url).openConnection();
			connection.setRequestMethod(method);
		}
		catch ( Exception ex ) {
		}
		data = null;
		responseCode = -1;
		contentLength = 0;
		cached = false;
	}

	void clear()	{
		payload = null;
		postBody = null;
		launch();
	}

	int getResponseCode() {
		return responseCode;
	}
	
	boolean isCached() {
		return cached;
	}

	boolean writeFile(byte[] bb, boolean external) {
		String path;
		if (external) {
			// External storage is refused unless its state is mounted, so download may fall back
			// to internal storage when useMountedStorage is set.
			if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
				return false;
			if (useCacheDir)
				path = BBAndroidGame.getGame().resolvePath("monkey://cache/" + fileName);
			else
				path = BBAndroidGame.getGame().resolvePath("monkey://external/" + fileName);
		}
		else {
			path = BBAndroidGame.getGame().resolvePath("monkey://internal/" + fileName);
		}
		// An empty resolved path counts as a failed write.
		if (path.isEmpty())
			return false;
		File fileFinal = new File(path);
		File nested = fileFinal.getParentFile();
		String folder = nested.getAbsolutePath();
		String targetName = fileFinal.getName();
		nested.mkdirs();
		// The bytes go to a .tmp sibling that is renamed afterwards, so the final name appears
		// only once the write is complete; for fileName "a/b.dat" the temp file is
		// .../a/b.dat.tmp.
		File fileTemp = new File(folder, targetName + ".tmp");
		fileFinal = new File(folder, targetName);
		// Cleanup if files still exist
		if (fileTemp.exists())
			fileTemp.delete();
		if (fileFinal.exists())
			fileFinal.delete();
		try {
			FileOutputStream fos=new FileOutputStream(fileTemp,false);
			try {
				fos.write(bb);
				fos.flush();
			}
			finally {
				fos.close();
			}
			if (fileTemp.renameTo(fileFinal))
				return true;
		}
		catch ( Exception ex ) {
		}
		// On any failure both the temp file and the final file are removed. Since the old final
		// file was already deleted before writing, a failed write leaves no copy at all.
		if (fileTemp.exists())
			fileTemp.delete();
		if (fileFinal.exists())
			fileFinal.delete();
		return false;
	}
	
	@Override
	void download()	{
		if (connection == null)
			return;
		try {
			if (postBody != null) {
				byte[] body = postBody.getBytes("UTF-8");
				connection.setDoOutput(true);
	            // The exact UTF-8 byte count is used here, not the character count.
	            connection.setFixedLengthStreamingMode(body.length);
	            OutputStream out = connection.getOutputStream();
	            out.write(body, 0, body.length);
	            out.close();
			}
			InputStream in = connection.getInputStream();
			byte[] bufb = new byte[4096];
			ByteArrayOutputStream bos = new ByteArrayOutputStream(1024);
			// Reads 4096-byte chunks until end of stream. A 10000-byte body arrives as 4096, 4096
			// and 1808 bytes, and contentLength counts up to 10000.
			for (;;) {
				int bytes = in.read(bufb);
				if (bytes < 0)
					break;
				bos.write(bufb, 0, bytes);
				contentLength += bytes;
			}
			in.close();
			// The status is read only after the body. If getInputStream throws, as
			// HttpURLConnection does for error statuses, responseCode keeps -1.
			responseCode = connection.getResponseCode();
			if (responseCode == HttpURLConnection.HTTP_OK) {
				byte[] bb = bos.toByteArray();
				int len = bb.length;
				// fileName must not be null here. An empty name selects the in-memory DataBuffer
				// instead of a file.
				if (!fileName.isEmpty()) {
				    // With mounted storage allowed, the requested storage is tried first and the
				    // other one second; cached records which one succeeded.
				    if (useMountedStorage) {
				    	if (writeFile(bb, external)) {
				    		cached = external;
				    		contentLength = len;
				    	}
				    	else if (writeFile(bb, !external)) {
				    		cached = !external;
				    		contentLength = len;
				    	}
				    	else
				    		responseCode = -1;
				    }
				    else if (writeFile(bb, false)) {
			    		cached = false;
			    		contentLength = len;
				    }
			    	else
			    		responseCode = -1;
				}
				else {
					data = new DataBuffer().allocate2(len);
					if (data != null) {
						for (int index=0; index < len; index++) {
							data.writeByte(index, bb[index]);
						}
						contentLength = len;
					}
				}
			}
		}
		catch ( IOException ex ) {
		}
		// Also reached after an IOException, since the catch above swallows it.
		connection.disconnect();
	}

}
