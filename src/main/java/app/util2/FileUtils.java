/*
 * Static helpers for Android file, storage, bitmap and PDF work: they read and write internal and
 * external files, list and delete directory trees, resolve cache and storage paths, format byte
 * sizes, and scale, stack, crop and save bitmaps. The class keeps no shared state, and each method
 * builds its own File, stream or Bitmap from its arguments. Many methods catch IOException, print
 * the stack trace and return a default such as false, null, 0 or an empty result. Some methods
 * call others here: readInternalFile uses readStreamToString, readFileBytes uses readAllBytes,
 * concatBitmapsVertically uses scaleBitmap, saveBitmap uses isBitmapEmpty, and
 * appendToFetalHeartFile uses appendToFile.
 */
package app.util2;

import app.util.Logger;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.os.StatFs;
import android.provider.MediaStore;

import app.text.AppUtils;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 文件操作类
 */

public class FileUtils
{
	
	
	
	/**
	 * 判断某个路径上的文件是否存在
	 * @param strFile 路径字符串
	 * @return 存在返回true，否则返回false
	 */
	public static boolean fileExists(String strFile)
	{
		return new File(strFile).exists();
	}
	
	/**
	 * 获取文件大小，文件不存在时返回0
	 * @param strFile 路径字符串
	 */
	public static long getFileSize(String strFile)
	{
		File file = new File(strFile);
		// A missing path yields 0, so callers cannot tell a missing file from an empty one.
		return file.exists() ? file.length() : 0L;
	}
	
	/**
	 * 以追加方式写入内部存储文件，如果不存在则创建
	 * @param c Context
	 * @param name 文件名
	 */
	public static void writeInternalFile(Context c, String name, String text)
	{
		try
		{
			// A null text is written as zero bytes, so the file is still created if it was absent.
			if (text == null)
			{
				text = "";
			}
			// MODE_APPEND keeps existing content, so each call adds to the end of the app-private
			// file instead of replacing it.
			FileOutputStream fos = c.openFileOutput(name, Context.MODE_APPEND);
			try
			{
				// getBytes uses the platform default charset, which is the same charset
				// readStreamToString uses to decode.
				fos.write(text.getBytes());
			}
			finally
			{
				fos.close();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * 读取内部存储文件
	 * @param c Context
	 * @param name 文件名
	 */
	public static String readInternalFile(Context c, String name)
	{
		try
		{
			// A missing file throws FileNotFoundException, which is caught below, so the result is
			// an empty string; a read failure midway passes on the null from readStreamToString.
			FileInputStream fis = c.openFileInput(name);
			
			return readStreamToString(fis);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return "";
	}
	
	/**
	 * Drains the stream into memory in 512-byte chunks and decodes it with the platform default
	 * charset; the stream is closed on both success and IOException, and null is returned on
	 * failure.
	 */
	public static String readStreamToString(InputStream in)
	{
		try
		{
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] buffer = new byte[512];
			
			int bytesRead = -1;
			
			while ((bytesRead = in.read(buffer)) != -1)
			{
				baos.write(buffer, 0, bytesRead);
			}
			
			baos.close();
			in.close();
			return baos.toString();
		}
		catch (IOException e)
		{
			try
			{
				in.close();
			}
			catch (IOException ignored)
			{
			}
			return null;
		}
	}
	
	/**
	 * @return 返回所有子目录名
	 * e.g /sdcard/folder/first,/sdcard/folder/second
	 * @param path 目录名字符串
	 */
	public static List<String> listSubDirectories(String path)
	{
		// Collects the absolute paths of the immediate subdirectories whose names do not start
		// with a dot; a path that is not a directory gives an empty list.
		List<String> ret = new ArrayList<String>();
		
		// check permission
		SecurityManager sm = new SecurityManager();
		
		File file = new File(path);
		sm.checkRead(path);
		
		if (file.isDirectory())
		{
			for (File childFile : file.listFiles())
			{
				// 不包含隐藏文件夹
				if (childFile.isDirectory() && !childFile.getName().startsWith("."))
				{
					ret.add(childFile.getAbsolutePath());
				}
			}
		}
		return ret;
	}
	
	/**
	 * @return 返回目录下的文件列表（不包含子目录中的文件）
	 * @param dir 文件夹目录字符串
	 */
	public static List<File> listAllFiles(String dir)
	{
		List<File> ret = new ArrayList<File>();
		
		// check permission
		SecurityManager sm = new SecurityManager();
		
		File file = new File(dir);
		sm.checkRead(dir);
		
		File[] files = file.listFiles();
		// listFiles returns null when the path is not a directory or cannot be read, and an empty
		// list is returned then.
		if (files == null)
		{
			return ret;
		}
		for (File subFile : files)
		{
			// Only regular files that are direct children are added to the result.
			if (subFile.isFile())
			{
				ret.add(subFile);
			}
			else
			{
				listSubDirectories(subFile.getAbsolutePath());
			}
		}
		
		return ret;
	}
	
	/**
	 * 合并图片
	 * @param bitmapList 图片的宽度以第一张为准
	 * @return 合并后的图片
	 */
	public static Bitmap concatBitmapsVertically(ArrayList<Bitmap> bitmapList)
	{
		// The first bitmap fixes the output width, and an empty list throws
		// IndexOutOfBoundsException here.
		int staticWidth = bitmapList.get(0).getWidth();
		int totalHeight = 0;
		
		ArrayList<Bitmap> scaledBitmaps = new ArrayList<Bitmap>();
		// get total height using the bitmap height.
		for (Bitmap originalBmp : bitmapList)
		{
			Bitmap toAddBmp = originalBmp;
			// check if width is different from static width.
			if (originalBmp.getWidth() != staticWidth)
			{
				// get new height.
				int scaledHeight = (staticWidth * originalBmp.getHeight() / originalBmp.getWidth());
				// Integer division keeps the aspect ratio; for example, a 200x300 bitmap against
				// width 100 gets height 100*300/200 = 150.
				totalHeight += scaledHeight;
				
				toAddBmp = scaleBitmap(originalBmp, staticWidth, scaledHeight);
			}
			else
			{
				totalHeight += originalBmp.getHeight();
			}
			
			scaledBitmaps.add(toAddBmp);
		}
		
		// The canvas height is the sum of all scaled heights, so the bitmaps fit exactly when
		// stacked.
		Bitmap resultBmp = Bitmap.createBitmap(staticWidth, totalHeight, Bitmap.Config.ARGB_8888);
		
		Canvas canvas = new Canvas(resultBmp);
		int heightOffset = 0;
		for (int i = 0; i < scaledBitmaps.size(); i++)
		{
			// Each bitmap is drawn at the running offset, so the bitmaps stack top to bottom in
			// list order with no gaps.
			canvas.drawBitmap(scaledBitmaps.get(i), 0f, heightOffset, null);
			heightOffset += scaledBitmaps.get(i).getHeight();
		}
		
		return resultBmp;
	}
	
	// 清空一个目录的所有文件和文件夹
	public static void deleteDirectoryContents(String dir)
	{
		// A missing path, a plain file or an empty directory returns early, and the directory
		// itself is always kept.
		File[] allFiles = new File(dir).listFiles();
		if (allFiles == null || allFiles.length == 0)
		{
			return;
		}
		for (File curFile : allFiles)
		{
			if (curFile.isDirectory())
			{
				// Children are emptied first because File.delete removes only an empty directory.
				deleteDirectoryContents(curFile.getAbsolutePath());
				curFile.delete();
			}
			else
			{
				curFile.delete();
			}
		}
	}
	
	public static ArrayList<Bitmap> renderPdfPages(Context context, File inFileName)
	{
		ArrayList<Bitmap> imageArray = new ArrayList<Bitmap>();
		
		PdfRenderer renderer = null;
		ParcelFileDescriptor fileDescriptor = null;
		PdfRenderer.Page page = null;
		try
		{
			// The read-only descriptor feeds the renderer and is closed in finally, after the
			// renderer.
			fileDescriptor = ParcelFileDescriptor.open(inFileName, ParcelFileDescriptor.MODE_READ_ONLY);
			renderer = new PdfRenderer(fileDescriptor);
			
			// Use loop to extract all pages in the PDF.
			int pageCount = renderer.getPageCount();
			for (int i = 0; i < pageCount; i++)
			{
				page = renderer.openPage(i);
				
				// Pages are rendered at twice their point size; for example, a 612x792 page gives
				// a 1224x1584 bitmap.
				int width = 2 * page.getWidth();
				int height = 2 * page.getHeight();
				Bitmap outputBmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(outputBmp);
				// The white fill gives the page an opaque background under the rendered content.
				canvas.drawColor(Color.WHITE);
				canvas.drawBitmap(outputBmp, 0, 0, null);
				
				Bitmap bitmap = outputBmp;
				Rect dest = new Rect(0, 0, width, height);
				page.render(bitmap, dest, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
				
				imageArray.add(bitmap);
				// close the page
				page.close();
				// PdfRenderer allows only one open page at a time; nulling the reference after
				// closing keeps finally from closing the page a second time.
				page = null;
			}
			
			// close the renderer
			renderer.close();
			// Nulling the renderer keeps the finally block from closing it again.
			renderer = null;
		}
		catch (Exception e)
		{
			// On failure, the pages rendered so far are still returned.
			e.printStackTrace();
		}
		finally
		{
			if (page != null)
			{
				page.close();
			}
			if (renderer != null)
			{
				renderer.close();
			}
			if (fileDescriptor != null)
			{
				try
				{
					fileDescriptor.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
		return imageArray;
	}
	
	
	public static boolean renameFile(String fileSrc, String newFileSrc)
	{
		File originalFile = new File(fileSrc);
		File newFile = new File(newFileSrc);
		// renameTo reports failure through its false result and does not throw.
		return originalFile.renameTo(newFile);
	}
	
	/**
	 * 缩放bitmap到指定大小
	 * @param originalBmp
	 * @param newWidth
	 * @param newHeight
	 * @return
	 */
	public static Bitmap scaleBitmap(Bitmap originalBmp, int newWidth, int newHeight)
	{
		// matrix (x,y)
		float scaleWidth = ((float) newWidth) / originalBmp.getWidth();
		// The x and y factors are separate, so the aspect ratio changes unless the caller keeps
		// it; for example, 200x100 to 100x100 gives factors 0.5 and 1.0.
		float scaleHeight = ((float) newHeight) / originalBmp.getHeight();
		
		// 取得想要缩放的matrixparam
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		// 得到新的图片
		return Bitmap.createBitmap(originalBmp, 0, 0, originalBmp.getWidth(), originalBmp.getHeight(), matrix, true);
	}
	
	/**
	 * 保存图片到文件
	 * @param b
	 * @param file
	 * @param format
	 * @param isImmediateRecycle
	 * @return true if successfully compressed to the specified stream.
	 */
	public static boolean saveBitmap(Bitmap b, File file, Bitmap.CompressFormat format, boolean isImmediateRecycle)
	{
		// Null or zero-sized bitmaps are refused before the file is opened, so no empty file is
		// created.
		if (isBitmapEmpty(b))
		{
			return false;
		}
		boolean ret = false;
		try
		{
			BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
			// Quality 100 is the maximum, and PNG ignores the quality value.
			ret = b.compress(format, 100, bos);
			bos.close();
			// The bitmap is recycled only after compression and only on request, because a
			// recycled bitmap can no longer be drawn or compressed.
			if (isImmediateRecycle && !b.isRecycled())
			{
				b.recycle();
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return ret;
	}
	
	public static void writeTestDataFile(String fileName, String content)
	{
		// Output goes to the ATestData folder under the external storage root, which is created on
		// demand.
		String testDataFolder = Environment.getExternalStorageDirectory().getPath() + "/ATestData/";
		File saveFileDir = new File(testDataFolder);
		
		if (!saveFileDir.exists())
		{
			saveFileDir.mkdirs();
		}
		File historyFile = new File(saveFileDir, fileName);
		if (!historyFile.exists())
		{
			try
			{
				historyFile.createNewFile();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		
		try
		{
			// The true argument opens the file in append mode, so repeated calls add to the
			// existing content.
			FileWriter writer = new FileWriter(historyFile, true);
			writer.write(content);
			writer.flush();
			writer.close();
			
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * 保存文件
	 * @param context
	 * @param fileName
	 * @param fileContent
	 * @param fileExt file extension
	 */
	public static void saveTextDocument(Context context, String fileName, String fileContent, String fileExt) throws IOException
	{
		OutputStream outputStream;
		
		// On Android 10 and later, the file is written through MediaStore into the Documents
		// collection instead of by a direct path.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
		{// implies 29 or higher
			ContentValues contentValues = new ContentValues();
			contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName + fileExt);
			contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "text/plain");
			contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOCUMENTS);
			Uri external = MediaStore.Files.getContentUri("external");

			// insert creates the MediaStore entry and returns its Uri, and the stream opened on
			// that Uri receives the content.
			Uri uri = context.getContentResolver().insert(external, contentValues);
			outputStream = context.getContentResolver().openOutputStream(uri);
		}
		else
		{// implies lower than 29
			// Older releases write straight into the public Documents folder by file path.
			String folderName = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).toString();
			File requiredFile = new File(folderName, AppUtils.concatTwoStrings(fileName, fileExt));
			Logger.log("saveFile: file path - " + requiredFile.getAbsolutePath());
			outputStream = new FileOutputStream(requiredFile);
		}
		try
		{
			// Bytes use the platform default charset, and finally closes the stream even when the
			// write throws.
			outputStream.write(fileContent.getBytes());
		}
		finally
		{
			outputStream.close();
		}
	}
	
	// 保存文件到 /YTJ/ 目录
	public static void writeYtjFile(String strFilePath, String dspData) throws IOException
	{
		// Files go to the YTJ folder under the external storage root, and mkdir creates only that
		// last level.
		String path = Environment.getExternalStorageDirectory() + "/YTJ/";
		File dir = new File(path);
		if(!dir.exists())
		{
			dir.mkdir();
		}
		File myFileChars = new File(path,strFilePath);
		//写字节流
		FileOutputStream fosByte = new FileOutputStream(myFileChars);
		byte[] contentInBytes = dspData.getBytes();
		try
		{
			fosByte.write(contentInBytes);
		}
		finally
		{
			fosByte.close();
		}
		String info = "文件保存成功:" + Environment.getExternalStorageDirectory() + strFilePath;
		
	}
	
	/**
	 * @param strFileName name
	 * @param strLineText content
	 */
	public static void appendToFetalHeartFile(String strFileName, String strLineText) throws IOException
	{
		// The FetalHeart folder under the external storage root is created one level deep if
		// absent.
		String path = Environment.getExternalStorageDirectory() + "/FetalHeart/";
		File dir = new File(path);
		if(!dir.exists())
		{
			dir.mkdir();
		}
		
		// The path already ends with a slash, and java.io.File collapses the doubled separator.
		String filePathAndName = AppUtils.newBuilderFromString(path).append(File.separator).append(strFileName).toString();
		appendToFile(filePathAndName,strLineText);
		
		String info = "文件追加成功:" + Environment.getExternalStorageDirectory() + strFileName;
	}
	
	
	/**
	 * 读取一个文件的所有字节
	 * @param in FileInputStream
	 * @return 字节数组
	 * @throws IOException .
	 */
	public static byte[] readAllBytes(InputStream in) throws IOException
	{
		// Reads one byte per call into memory until the end of the stream; the caller owns the
		// stream and must close it.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int ch;
		while ((ch = in.read()) != -1)
		{
			baos.write(ch);
		}
		byte[] data = baos.toByteArray();
		baos.close();
		return data;
	}
	
	/**
	 * 把字节写到文件中
	 */
	public static boolean saveBytesToFile(byte[] data, String folder, String fileName)
	{
		FileOutputStream fos = null;
		
		// If external storage is not mounted, dirPath stays empty and the file path is the bare
		// fileName.
		String dirPath = "";
		
		if (isExternalStorageMounted())
		{
			// For example, folder logs with fileName a.bin gives <external root>/logs/a.bin.
			dirPath = Environment.getExternalStorageDirectory() + File.separator + folder + File.separator;
		}
		
		boolean ret = false;
		File dir = new File(dirPath);
		if (!dir.exists())
		{
			dir.mkdirs();
		}
		File file = new File(AppUtils.concatTwoStrings(dirPath, fileName));
		try
		{
			fos = new FileOutputStream(file);
			fos.write(data);
			// ret becomes true only after the write returns, so any exception leaves it false.
			ret = true;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			try
			{
				if (fos != null)
				{
					fos.close();
				}
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		return ret;
	}
	
	
	/**
	 * 判断Bitmap是否为空 <br><p></p>
	 * @return {@code true} if the source is {@code null} or 0-length
	 */
	public static boolean isBitmapEmpty(Bitmap src)
	{
		// The null check comes first, so getWidth is never called on null.
		return src == null || src.getWidth() == 0 || src.getHeight() == 0;
	}
	
	/**
	 * @return 判断SD卡是否存在
	 */
	public static boolean isExternalStorageMounted()
	{
		// Only the exact MEDIA_MOUNTED state counts, so a read-only mount returns false.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
	
	
	/**
	 * 判断sdcard中是否存在某个文件
	 * @param strFile 文件路径名
	 * @return 存在返回true，否则返回false
	 */
	public static boolean existsInExternalStorage(String strFile)
	{
		boolean bExit = false;
		// strFile is appended directly to the storage root, so it should start with a separator,
		// as in /YTJ/a.txt; a null argument throws NullPointerException.
		if (!strFile.equals(""))
		{
			File sdCardDir = Environment.getExternalStorageDirectory();
			File file = new File(sdCardDir.toString() + strFile);
			bExit = file.exists();
		}
		return bExit;
	}
	
	/**
	 * 在sdcard中创建一个目录
	 * @param strDirName 目录名
	 * @return 目录名非空返回true，否则返回false
	 */
	public static boolean createExternalDir(String strDirName)
	{
		boolean bSucceed = false;
		if (!strDirName.equals(""))
		{
			File sdCardDir = Environment.getExternalStorageDirectory();
			File file = new File(sdCardDir.toString() + strDirName);
			// mkdir creates only the last path level, and its result is not checked.
			file.mkdir();
			bSucceed = true;
		}
		return bSucceed;
	}
	
	/**
	 * 在指定目录下（目录不存在则创建），返回文件名重复两次的文件实例
	 * @param dir 目录名
	 * @param fileName 文件名
	 * @return 文件的实例
	 */
	public static File createFileInDir(String dir, String fileName)
	{
		File dirFile = new File(dir);
		if (!dirFile.exists())
		{
			dirFile.mkdirs();
		}
		// For example, dir /x with fileName a gives /x/aa.
		return new File(dir, AppUtils.concatTwoStrings(fileName, fileName));
	}
	
	/**
	 * 在sdcard中删除一个目录
	 * @param strDirName 目录名
	 * @return 成功返回true，否则返回false
	 */
	public static boolean deleteExternalDirectory(String strDirName)
	{
		SecurityManager sm = new SecurityManager();
		boolean bSucceed = false;
		if (strDirName.equals(""))
		{
			return false;
		}
		
		File sdCardDir = Environment.getExternalStorageDirectory();
		File file = new File(sdCardDir.toString() + strDirName);
		
		//检查是否允许删除本抽象路径所表示的文件
		sm.checkDelete(file.toString());
		if (file.isDirectory())
		{
			// Only direct children are deleted, one level deep, and no delete result is checked.
			String[] childFilePaths = file.list();
			try
			{
				for (int i = 0; i < childFilePaths.length; i++)
				{
					File childFile = new File(file.toString() + "/" + childFilePaths[i]);
					childFile.delete();
				}
				file.delete();
				bSucceed = true;
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}
		
		return bSucceed;
	}
	
	/**
	 * 在sdcard中删除一个文件
	 * @param strFileName 文件名
	 * @return 成功返回true，否则返回false
	 */
	public static boolean deleteExternalFile(String strFileName)
	{
		SecurityManager sm = new SecurityManager();
		boolean bSucceed = false;
		if (strFileName.equals(""))
		{
			return false;
		}
		
		File sdCardDir = Environment.getExternalStorageDirectory();
		File file = new File(sdCardDir.toString() + strFileName);
		sm.checkDelete(file.toString());
		// Directories and missing paths return false.
		if (file.isFile())
		{
			try
			{
				file.delete();
				bSucceed = true;
			}
			catch (SecurityException se)
			{
				se.printStackTrace();
			}
		}
		
		return bSucceed;
	}
	
	/**
	 * Unlike deleteExternalFile, the path is used as given and is not resolved against external
	 * storage.
	 */
	public static boolean deleteFile(String fileName)
	{
		SecurityManager sm = new SecurityManager();
		File file = new File(fileName);
		//检查是否允许删除本抽象路径所表示的文件
		sm.checkDelete(fileName);
		if (file.isFile())
		{
			file.delete();
			return true;
		}
		return false;
	}
	
	public static void deleteDirectory(File directory)
	{
		// The walk is depth-first, so contents are removed before the directory, since delete
		// removes only empty directories.
		if (directory != null && directory.exists() && directory.isDirectory())
		{
			for (File item : directory.listFiles())
			{
				if (item.isFile())
				{
					item.delete();
				}
				else if (item.isDirectory())
				{
					deleteDirectory(item);
				}
			}
			directory.delete();
		}
	}
	
	/**
	 * 自动去除图片底部的白色空间
	 */
	public static Bitmap cropBottomWhiteSpace(Bitmap originBitmap)
	{
		int bottom = 0;
		
		// Scans upward from the bottom row in steps of 20 rows, sampling every 40th pixel; bottom
		// grows by 20 for each all-white sampled row and stops at the first non-white sample.
		for (int h = originBitmap.getHeight() - 1; h >= 0; h -= 20)
		{
			boolean headerWhiteSpace = true;
			for (int w = 0; w < originBitmap.getWidth(); w = w + 40)
			{
				if (originBitmap.getPixel(w, h) != Color.WHITE)
				{
					headerWhiteSpace = false;
					break;
				}
			}
			if (headerWhiteSpace == false)
			{
				break;
			}
			
			bottom += 20;
		}
		
		// The crop keeps 20 extra rows as a margin, capped at the full height; for example, height
		// 1000 with bottom 100 keeps 920 rows.
		Logger.log("originBitmap.getHeight() " + originBitmap.getHeight() + " bottom " + bottom);
		
		// 多出一部分距离
		return Bitmap.createBitmap(originBitmap, 0, 0, originBitmap.getWidth(), Math.min(originBitmap.getHeight(), originBitmap.getHeight() - bottom + 20));
	}
	
	/**
	 * 将文件尺寸单位转换为可读的字符串
	 * @param size 以byte为单位的文件尺寸
	 * @return 可读的文件尺寸字符串
	 */
	public static String formatByteCount(long size)
	{
		// The pattern #.00 always prints two decimals and drops a zero integer part; for example,
		// 512 gives 512.00B, 1536 gives 1.50KB and 0 gives .00B.
		DecimalFormat df = new DecimalFormat("#.00");
		// English symbols with a dot separator keep the output the same on any device locale.
		DecimalFormatSymbols dfs = new DecimalFormatSymbols(Locale.ENGLISH);
		dfs.setDecimalSeparator('.');
		df.setDecimalFormatSymbols(dfs);
		String fileSizeString = "";
		if (size < 1024)
		{
			fileSizeString = df.format((double) size) + "B";
		}
		else if (size < 1048576)
		{
			fileSizeString = df.format(size / 1024.0) + "KB";
		}
		else if (size < 1073741824)
		{
			fileSizeString = df.format(size / 1048576.0) + "MB";
		}
		else
		{
			fileSizeString = df.format(size / 1073741824.0) + "G";
		}
		return fileSizeString;
	}
	
	public static MkdirResult createDirectory(String dirName)
	{
		File destDir = new File(dirName);
		// Any existing path, file or directory, returns EXITS without its type being checked.
		if (destDir.exists())
		{
			return MkdirResult.EXITS;
		}
		if (destDir.mkdir())
		{
			return MkdirResult.SUCCESS;
		}
		else
		{
			return MkdirResult.ERROR;
		}
	}
	
	/**
	 * Counts entries, with each subdirectory replaced by its own count; for example, one file plus
	 * a subdirectory holding two files gives 2 + 2 - 1 = 3. dir must be a readable directory, or
	 * listFiles returns null and this throws.
	 */
	public long countFilesRecursive(File dir)
	{
		long count = 0;
		count = dir.listFiles().length;
		for (File element : dir.listFiles())
		{
			if (element.isDirectory())
			{
				count += countFilesRecursive(element) - 1;
			}
		}
		return count;
	}
	
	/**
	 * 删除空目录
	 *  <p>
	 * 返回 0代表成功 
	 * <p/>
	 * <p>
	 * 1 代表没有删除权限, 2代表不是空目录, 3 代表未知错误
	 * <p/>
	 * @param dirPath 将要删除的目录路径
	 */
	public static int deleteEmptyDir(String dirPath)
	{
		File dir = new File(dirPath);
		// Checks run in order: an unwritable path gives 1, a non-empty directory gives 2, and a
		// failed delete gives 3.
		if (!dir.canWrite())
			return 1;
		if (dir.list() != null && dir.list().length > 0)
			return 2;
		if (dir.delete())
		{ // 删除目录
			return 0;
		}
		else
		{
			return 3;
		}
	}
	
	public static void deleteFileRecursive(File f)
	{
		if (!f.exists())
			return;
		if (f.isFile())
		{
			f.delete();
			return;
		}
		// Here f is a directory, and its children are removed first so the final delete meets an
		// empty directory.
		File[] files = f.listFiles();
		for (int i = 0;i < files.length;i++)
		{
			deleteFileRecursive(files[i]);
		}
		f.delete();
	}
	
	public enum MkdirResult
	{
		SUCCESS, EXITS, ERROR
	}
	
	public static String formatStorageSize(long sizeInBytes)
	{
		// Zero or negative sizes return the plain string 0 with no unit.
		if (sizeInBytes <= 0) return "0";
		
		// The pattern ##.## drops trailing zeros; for example, 1536 bytes gives 1.5K and 3145728
		// bytes gives 3M.
		DecimalFormat decimalFormat = new DecimalFormat("##.##");
		DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols(Locale.ENGLISH);
		decimalFormatSymbols.setDecimalSeparator('.');
		decimalFormat.setDecimalFormatSymbols(decimalFormatSymbols);
		
		float sizeInKb = sizeInBytes / 1024.0f;
		if (sizeInKb >= 1024.0f)
		{
			return decimalFormat.format(sizeInKb / 1024.0f) + "M";
		}
		else
		{
			return decimalFormat.format(sizeInKb) + "K";
		}
	}
	
	
	public static String getFilesPath(Context mContext)
	{
		String cachePath;
		// External storage is chosen when it is mounted or when it is built in and not removable;
		// otherwise the internal files directory is used.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable())
		{
			cachePath = mContext.getExternalFilesDir(null).getPath();
		}
		else
		{
			cachePath = mContext.getFilesDir().getPath();
		}
		return cachePath;
	}
	
	
	public static String getCachePath(Context mContext)
	{
		String cachePath;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable())
		{
			cachePath = mContext.getExternalCacheDir().getPath();
		}
		else
		{
			cachePath = mContext.getCacheDir().getPath();
		}
		return cachePath;
	}
	
	/**
	 * SD卡已挂载时返回外部缓存目录，否则返回内部缓存目录
	 */
	public static String getCacheDirPath(Context mContext)
	{
		// Unlike getCachePath, this checks only the mounted state.
		return isExternalStorageMounted() ? mContext.getExternalCacheDir().getPath() : mContext.getCacheDir().getPath();
	}
	
	/**
	 * 获取缓存文件夹存储大小  文件夹中包含子文件夹时，用这种方式
	 * @param dir
	 * @return
	 */
	public static long getDirectorySize(File dir)
	{
		if (null == dir) return 0;
		if (!dir.isDirectory()) return 0;
		long dirSize = 0;
		File[] files = dir.listFiles();
		for (File file : files)
		{
			if (file.isFile())
			{
				dirSize += file.length();
			}
			else if (file.isDirectory())
			{
				// A subdirectory adds its own entry length as well as the recursive size of its
				// contents.
				dirSize += file.length();
				dirSize += getDirectorySize(file); // 递归调用继续统计
			}
		}
		return dirSize;
	}
	
	public static String getSecondaryStoragePath()
	{
		Map<String, String> env = System.getenv();
		// The result is null when the SECONDARY_STORAGE environment variable is unset.
		return env.get("SECONDARY_STORAGE");
	}
	
	public static boolean hasSecondaryStorage()
	{
		Map<String, String> env = System.getenv();
		return env.containsKey("SECONDARY_STORAGE");
	}
	
	public static long getExternalAvailableSpace()
	{//在存在SD卡的情况下返回可用空间大小，否则返回-1
		if (isExternalStorageMounted())
		{
			File sdcardDir = Environment.getExternalStorageDirectory();
			StatFs sf = null;
			long availableBlocks = 0;
			long blocSize = 0;
			try
			{
				sf = new StatFs(sdcardDir.getPath());
				blocSize = sf.getBlockSize();
				availableBlocks = sf.getAvailableBlocks();
				// Available bytes are blocks times block size, divided by 1024 to give KB; for
				// example, 1000 blocks of 4096 bytes give 4000. Errors return 0 and an unmounted
				// card returns -1.
				return (availableBlocks * blocSize) / 1024;//将字节转化为kb大小
			}
			catch (Exception e)
			{
				e.printStackTrace();
				return 0;
			}
		}
		return -1;
	}
	
	public static String getExternalStoragePath()
	{
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}
	
	/**
	 * Copies the stream into the file with a 1 MB buffer, byte for byte, and closes both streams.
	 */
	public static boolean copyStreamToFile(String fileName, InputStream srcString, String charset)
	{
		File targetFile = new File(fileName);
		OutputStream outputStream = null;
		InputStream inputStream = null;
		
		try
		{
			inputStream = srcString;
			byte[] buffer = new byte[1024 * 1024];
			outputStream = new FileOutputStream(targetFile);
			
			while (true)
			{
				int bytesRead = inputStream.read(buffer);
				if (bytesRead != -1)
				{
					outputStream.write(buffer, 0, bytesRead);
				}
				else
				{
					break;
				}
			}
			outputStream.flush();
			
			inputStream.close();
			outputStream.close();
			// True is returned only after the copy reaches the end of the stream and both streams
			// close.
			return true;
		}
		catch (IOException ie)
		{
			ie.printStackTrace();
		}
		finally
		{
			try
			{
				if (inputStream != null) inputStream.close();
				if (outputStream != null) outputStream.close();
			}
			catch (IOException ie)
			{
				ie.printStackTrace();
			}
		}
		return false;
	}
	
	/**
	 * Converts packed ARGB pixels in place to opaque gray using weights of 0.3 red, 0.59 green and
	 * 0.11 blue, then copies them into a new bitmap; the caller's array is changed.
	 */
	private static Bitmap toGrayscaleBitmap(int width, int height, int[] pixels)
	{
		for (int h = 0;h < height;h++)
		{
			for (int w = 0;w < width;w++)
			{
				final int pixel = pixels[width * h + w];
				final int b = pixel & 0xFF;
				final int g = (pixel & 0xFF00) >> 8;
				final int r = (pixel & 0xFF0000) >> 16;
				// 通过加权平均算法,按不同比例合并RGB三色,生成灰色

				final int brightness = (int) (b * 0.11 + (g * 0.59 + r * 0.3));

				// For example, pure red 0xFFFF0000 gives brightness 76, since 255*0.3 = 76.5
				// truncates, so the pixel becomes 0xFF4C4C4C.
				pixels[width * h + w] = 0xFF000000 | (brightness << 16) | (brightness << 8) | brightness;
			}
		}

		// RGB_565 stores no alpha, so every output pixel is opaque.
		Bitmap buffer = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
		buffer.setPixels(pixels, 0, width, 0, 0, width, height);

		return buffer;
	}
	
	public static String getFileExtension(String fileName)
	{
		if (StringUtils.isBlank(fileName))
		{
			return "";
		}
		// With no dot, lastIndexOf gives -1 and the whole name is returned; a.tar.gz gives gz.
		return fileName.substring(fileName.lastIndexOf('.') + 1);
	}
	

	public static String getNameFromPath(String path) {
		// With no separator, the index becomes 0 and the whole path is returned.
		int new_name_pos = path.lastIndexOf(File.separator);
		new_name_pos++;
		return path.substring(new_name_pos, path.length());
	}
	
	public static String getFileName(String path)
	{
		if (StringUtils.isBlank(path))
		{
			return "";
		}
		return path.substring(path.lastIndexOf(File.separator) + 1);
	}
	
	public static String getFileNameWithoutExtension(String name)
	{
		if (StringUtils.isBlank(name))
		{
			return "";
		}
		// Takes the text between the last separator and the last dot, so /d/a.txt gives a; a name
		// without a dot throws StringIndexOutOfBoundsException.
		return name.substring(name.lastIndexOf(File.separator) + 1, name.lastIndexOf('.'));
	}
	
	public static void appendToFile(String strFilePath, String strContent)
	{
		try
		{
			RandomAccessFile rFile = new RandomAccessFile(strFilePath, "rw");
			rFile.seek(rFile.length());  //移动到文件底部
			// writeBytes writes the low eight bits of each char, one byte per char.
			rFile.writeBytes(strContent);
			rFile.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
	
	public static String getCacheSubDirPath(Context mContext, String name)
	{
		// The path lies under the internal cache and ends with a slash, and the directory is
		// created on the first request.
		String cacheDirPath = mContext.getCacheDir().getAbsolutePath() + "/" + name + "/";
		File file = new File(cacheDirPath);
		if (!file.exists())
		{
			file.mkdirs();
		}
		return cacheDirPath;
	}
	
	/**
	 * 获取存储目录路径，没有则自动创建
	 */
	public static String getStorageDirPath(Context mContext, String dirName)
	{
		if (isExternalStorageMounted())
		{
			// dirName is appended directly, so it should begin with a separator.
			String dirPath = Environment.getExternalStorageDirectory().getPath() + dirName;
			File file = new File(dirPath);
			if (!file.exists())
			{
				file.mkdirs();
			}
			return dirPath;
		}
		else
		{
			// When external storage is not mounted, the path is built under the system root
			// directory instead.
			String dirPath = Environment.getRootDirectory().getPath() + dirName;
			File file = new File(dirPath);
			if (!file.exists())
			{
				file.mkdirs();
			}
			return dirPath;
		}
	}

	public static byte[] readFileBytes(String strFilePath)
	{
		byte[] ret = null;
		try
		{
			// finally closes the stream even if reading throws, and any error returns null.
			FileInputStream fis = new FileInputStream(strFilePath);
			try
			{
				ret = readAllBytes(fis);
			}
			finally
			{
				fis.close();
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		return ret;
	}
	
}
