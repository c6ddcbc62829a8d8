/*
 * Picks one storage root during init, external storage when a card is present, otherwise the app's
 * internal files directory, and derives fixed cache, temp, log and image folders beneath it. init
 * must run before the getters or temp-file helpers, because the File fields stay null until then.
 */
package com.evtafen.mitu.util;

import android.content.Context;
import android.os.Environment;

import com.evtafen.library.util.FileUtils;

import java.io.File;
import java.io.IOException;

public class StorageDirs
{
	public static String rootDir; // 缓存的总路径
	public final static String mituDirPath = "/mitutrip/"; // 应用根文件夹
	public final static String cacheDirPath = mituDirPath + "cache/"; // 数据缓存
	public final static String tempDirPath = mituDirPath + "temp/"; // 临时数据
	public final static String logDirPath = mituDirPath + "log/"; // 运行日志
	public final static String imageDirPath = mituDirPath + "image/"; // 图片
	
	public static File cacheDir;
	public static File tempDir;
	public static File logDir;
	public static File imageDir;
	
	
	public static void init(Context mContext)
	{
		String storagePath;
		if(FileUtils.hasSdCard())
		{
			// Concatenating with an empty string converts the File to its path.
			storagePath = Environment.getExternalStorageDirectory() + "";
		}
		else
		{
			// sd卡未装载或不存在
			storagePath = mContext.getFilesDir().getPath();
		}
		rootDir = storagePath + mituDirPath;
		cacheDir = new File(storagePath + cacheDirPath);
		tempDir = new File(storagePath + tempDirPath);
		logDir = new File(storagePath + logDirPath);
		imageDir = new File(storagePath + imageDirPath);
		
		FileUtils.createDir(storagePath + cacheDirPath);
		FileUtils.createDir(storagePath + tempDirPath);
		FileUtils.createDir(storagePath + logDirPath);
		FileUtils.createDir(storagePath + imageDirPath);
		// Also removes a folder named MITU directly under the storage root.
		FileUtils.deleteDir(storagePath + "/MITU");
	}

	public static File getLogDir()
	{
		return logDir;
	}
	
	public static File getCacheDir()
	{
		return cacheDir;
	}
	
	public static File newTempJpgFile()
	{
		// The name is the current time in milliseconds, so two calls within the same millisecond
		// get the same path; the file itself is not created here.
		return new File(tempDir.getAbsolutePath() + "/" + System.currentTimeMillis() + ".jpg");
	}
	
	public static File newTempZipFile()
	{
		File file = new File(tempDir.getAbsolutePath() + "/" + System.currentTimeMillis() + ".zip");
		try
		{
			// createNewFile returns false without error if the file already exists; only an
			// IOException yields null.
			file.createNewFile();
		}
		catch (IOException e)
		{
			file = null;
		}
		return file;
	}
}
