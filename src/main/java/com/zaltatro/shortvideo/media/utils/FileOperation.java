/*
 * Writes raw byte arrays to a debug dump file named transcodeDebug.yuv in a Log folder on external
 * storage. The constructor resolves the storage path, creates the folder and file if needed, and
 * opens one output stream, replacing any earlier content. Write appends to that stream until Close
 * flushes and closes it. A failure during construction is printed and leaves the stream null,
 * after which Write does nothing.
 */
package com.zaltatro.shortvideo.media.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * This class is only used for writing data to the file in sdcard for debugging
 *
 */

public class FileOperation {
	private String _SDCardPath = null;
	private String _LogFolderPath = "/Log/";
	private String _LogFilePath = null;

	private FileOutputStream _FileOutputStream = null;

	public FileOperation()
	{
		// This is null when external storage is not mounted or not writable, as decided by
		// GetExternalStoragePath.
		_SDCardPath = GetExternalStoragePath();

		if(null != _SDCardPath)
		{
			_LogFilePath = _SDCardPath + _LogFolderPath + "transcodeDebug.yuv";
		}
        try {
			CreateFile(_LogFilePath);
			_FileOutputStream = new FileOutputStream(_LogFilePath);
        } catch (Exception e) {
            e.printStackTrace();
        }
	}

	public void Write(byte[] data) {
		try {
			if (null != _FileOutputStream) {
				_FileOutputStream.write(data);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void Close() {
		if (_FileOutputStream != null) {
			try {
				_FileOutputStream.flush();
				_FileOutputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Clearing the stream makes a repeated Close harmless and turns later Write calls into
			// no-ops.
			_FileOutputStream = null;
		}
	}

	private String GetExternalStoragePath() {
		String sdcardPath = null;

		// check external storage card is mounted before
		boolean sdCardExist = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
		if (sdCardExist && Environment.getExternalStorageDirectory().canWrite())   {
			sdcardPath = Environment.getExternalStorageDirectory().getPath();
		}

		return sdcardPath;
	}

	private void CreateFile(String filePath) throws IOException {
		File logFile = new File(filePath );
		if(!logFile.exists())
		{
			// create folder
			String folderPath = filePath.substring(0, filePath.lastIndexOf("/"));
			// The folder is everything before the last slash, which is the Log folder itself.
			IsFolderExists(folderPath);

			logFile.delete();

			// create file
			logFile.createNewFile();
		}


	}

	private boolean IsFolderExists(String strFolder)
	{
		File file = new File(strFolder);

		if (!file.exists())
		{
			// mkdir creates only the last path element, so it succeeds only when the storage root
			// already exists.
			if (file.mkdir())
			{
				return true;
			}
			else
				return false;
		}
		return true;
	}

}
