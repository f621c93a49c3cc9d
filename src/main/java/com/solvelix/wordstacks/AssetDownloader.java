package com.solvelix.wordstacks;

/**
 * Holds one HTTP request: prepare opens it, download runs it, and the getters report the result.
 * Either a file or a DataBuffer receives the body, never both.
 */
class AssetDownloader extends LoadCallback
{
	// Instance fields
	int responseCode;
	boolean succeeded;
	String fileName;
	/**
	 * Counts raw bytes while reading. After a successful store it is set to the stored length.
	 */
	int bytesReceived;
	DataBuffer buffer;
	String postBody;
	java.net.HttpURLConnection connection;
	boolean external;

	// Static fields
	static boolean preferExternal;
	static boolean useCacheDir;

	// Sets whether a failed save may fall back to the other storage location and whether external saves go to the cache directory
	static void setStorageFlags(boolean prefExternal, boolean cacheDir)
	{
		useCacheDir = cacheDir;
		preferExternal = prefExternal;
	}

	// Writes file data to external or internal storage through a temporary file that is renamed into place
	// data = file data bytes, external = target external storage or internal storage; returns true if written successfully
	boolean saveToFile(byte[] data, boolean external)
	{
		String path;
		if(external)
		{
			if(!android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment.getExternalStorageState()))
				return false;
			if(useCacheDir)
				path = BBAndroidGame.getGame().resolvePath("monkey://cache/" + fileName);
			else
				path = BBAndroidGame.getGame().resolvePath("monkey://external/" + fileName);
		}
		else
		{
			path = BBAndroidGame.getGame().resolvePath("monkey://internal/" + fileName);
		}
		if(!path.isEmpty())
		{
			java.io.File file = new java.io.File(path);
			java.io.File parent = file.getParentFile();
			String dirPath = parent.getAbsolutePath();
			String name = file.getName();
			parent.mkdirs();
			// Data goes to name.tmp first, so a partly written file only ever exists under the
			// .tmp name.
			java.io.File tmpFile = new java.io.File(dirPath, name + ".tmp");
			java.io.File targetFile = new java.io.File(dirPath, name);
			if(tmpFile.exists())
			{
				tmpFile.delete();
			}
			// File.renameTo does not reliably replace an existing file, so the old target is
			// removed before writing. A failed save therefore leaves no copy at all.
			if(targetFile.exists())
			{
				targetFile.delete();
			}
			java.io.FileOutputStream out = null;
			try
			{
				out = new java.io.FileOutputStream(tmpFile, false);
				out.write(data);
				out.flush();
				out.close();
				if(tmpFile.renameTo(targetFile))
				{
					return true;
				}
			}
			catch(Exception e)
			{
				if(out != null)
				{
					try { out.close(); } catch(java.io.IOException ignored) { }
				}
			}
			// Reached when the write throws or the rename fails. Both files are removed so no
			// partial copy stays behind.
			if(tmpFile.exists())
			{
				tmpFile.delete();
			}
			if(targetFile.exists())
			{
				targetFile.delete();
			}
		}
		return false;
	}

	// Sends the optional POST body, reads the response and stores it in a file (when a file name is set) or in a memory buffer
	@Override
	void download()
	{
		if(connection == null)
		{
			return;
		}
		try
		{
			if(postBody != null)
			{
				byte[] body = postBody.getBytes("UTF-8");
				connection.setDoOutput(true);
				// The length is the UTF-8 byte count, not the character count. For example, "é"
				// counts as 2.
				connection.setFixedLengthStreamingMode(body.length);
				java.io.OutputStream out = connection.getOutputStream();
				out.write(body, 0, body.length);
				out.close();
			}
			java.io.InputStream in = connection.getInputStream();
			byte[] chunk = new byte[4096];
			java.io.ByteArrayOutputStream received = new java.io.ByteArrayOutputStream(1024);
			while(true)
			{
				int read = in.read(chunk);
				if(read < 0)
				{
					break;
				}
				received.write(chunk, 0, read);
				bytesReceived += read;
			}
			in.close();
			// HttpURLConnection throws from getInputStream for error statuses, so in that case
			// this line is skipped and responseCode stays -1.
			responseCode = connection.getResponseCode();
			if(responseCode == java.net.HttpURLConnection.HTTP_OK)
			{
				byte[] data = received.toByteArray();
				int length = data.length;
				if(fileName.isEmpty() == false)
				{
					if(preferExternal)
					{
						// succeeded records where the file landed. It is true only when external
						// storage was used.
						if(saveToFile(data, external))
						{
							succeeded = external;
							bytesReceived = length;
						}
						else
						{
							if(saveToFile(data, !external))
							{
								succeeded = !external;
								bytesReceived = length;
							}
							else
							{
								responseCode = -1;
							}
						}
					}
					else
					{
						// Without preferExternal, files always go to internal storage and the
						// external argument is ignored.
						if(saveToFile(data, false))
						{
							succeeded = false;
							bytesReceived = length;
						}
						else
						{
							responseCode = -1;
						}
					}
				}
				else
				{
					DataBuffer newBuffer = new DataBuffer();
					newBuffer.allocate(length);
					buffer = newBuffer;
					if(buffer != null)
					{
						for(int index = 0; index < length; index++)
						{
							buffer.writeByte(index, data[index]);
						}
						bytesReceived = length;
					}
				}
			}
		}
		catch(java.io.IOException e)
		{
		}
		// Runs after success or after an IOException.
		connection.disconnect();
	}

	// Return: true if the file was saved to external storage, false otherwise
	boolean getSucceeded()
	{
		return succeeded;
	}

	// Configures the download and opens the connection with the given request method
	// Param method: HTTP method (GET/POST), url: source URL, fileName: target storage filename (empty keeps the data in memory), external: use external storage
	void prepare(String method, String url, String fileName, boolean external)
	{
		this.fileName = fileName;
		this.external = external;
		try
		{
			connection = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
			connection.setRequestMethod(method);
		}
		catch(Exception e)
		{
			connection = null;
		}
		buffer = null;
		// -1 means "no response yet" until download sets the real code.
		responseCode = -1;
		bytesReceived = 0;
		succeeded = false;
	}

	// Clears the POST body, then hands over to the base loader
	void reset()
	{
		postBody = null;
		launch();
	}

	// Get HTTP response code from completed request
	// Return: response code (-1 if the request or the save failed)
	int getResponseCode()
	{
		return responseCode;
	}

}
