/*
 * Loads, rotates, saves and copies JPEG images on external storage. Decoding always goes through
 * decodeScaledBitmap, which calls getBitmapOptions to read the image bounds first and then
 * calculateInSampleSize to pick a downsampling factor before the real decode. loadRotatedBitmap
 * uses that decode, applies the EXIF rotation and writes the result back over the source file
 * through saveBitmapToPath and saveBitmap. copyFile duplicates a file into a new timestamped name
 * from createImageFile. loadLogo takes its path from the first stored Configuration row.
 */
package br.com.brisaro.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Environment;
import android.util.Log;

import br.com.brisaro.data.DatabaseHelper;
import br.com.brisaro.domain.Configuration;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class BitmapUtils {
	
	/**
	 * The ratio is taken along the smaller side: width when the image is taller than wide,
	 * otherwise height. For example, 3000x4000 requested at 800x600 gives round(3000/800) =
	 * round(3.75) = 4. An image already within both limits gets 1, meaning no downsampling.
	 */
	public static int calculateInSampleSize(int width, int height, int reqWidth,
			int reqHeight) {

		int inSampleSize = 1;

		if (width > reqWidth || height > reqHeight) {
			if (width < height)
				inSampleSize = Math.round((float) width / (float) reqWidth);
			else
				inSampleSize = Math
						.round((float) height / (float) reqHeight);
		}
		return inSampleSize;
	}

	public static Bitmap loadRotatedBitmap(String imagePath, int inSampleSize,
			int reqWidth, int reqHeight) {

		Bitmap srcBitmap = null;
		Bitmap bitmap = null;
		try {
			// The decode computes its own sample size from reqWidth and reqHeight. It returns null
			// when the file does not decode, which skips both the rotation and the save.
			bitmap = decodeScaledBitmap(imagePath, reqWidth, reqHeight);
			if (bitmap != null) {
				ExifInterface exif = new ExifInterface(imagePath);
				// A missing tag reads as 1, the normal orientation. Any value other than 90, 180
				// or 270 leaves the pixels unrotated.
				int orientation = exif.getAttributeInt(
						ExifInterface.TAG_ORIENTATION, 1);
				Log.e("orientation", "" + orientation);
				Matrix m = new Matrix();

				// The unrotated bitmap is the default result, so a normally oriented image is
				// still returned and saved.
				srcBitmap = bitmap;

				if ((orientation == ExifInterface.ORIENTATION_ROTATE_180)) {
					m.postRotate(180);
					Log.e("in orientation", "" + orientation);
					srcBitmap = Bitmap.createBitmap(bitmap, 0, 0,
							bitmap.getWidth(), bitmap.getHeight(), m, true);
				} else if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
					m.postRotate(90);
					Log.e("in orientation", "" + orientation);
					srcBitmap = Bitmap.createBitmap(bitmap, 0, 0,
							bitmap.getWidth(), bitmap.getHeight(), m, true);
				} else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
					m.postRotate(270);
					Log.e("in orientation", "" + orientation);
					srcBitmap = Bitmap.createBitmap(bitmap, 0, 0,
							bitmap.getWidth(), bitmap.getHeight(), m, true);
				}
			}

			// Whenever decoding succeeds, the source file is overwritten with the downsampled,
			// upright pixels, so later loads of that path need no rotation. If ExifInterface
			// throws, srcBitmap is still null and the method returns null.
			if (srcBitmap != null) {
				saveBitmapToPath(srcBitmap,
						imagePath);
			}
		} catch (IOException e) {
			Log.e("GeneralError", e.getMessage(), e);
		}
		return srcBitmap;
	}

	/**
	 * The first decodeFile call only fills outWidth and outHeight, without allocating pixels. For
	 * a file that cannot be read, both are -1, so calculateInSampleSize returns 1.
	 */
	public static BitmapFactory.Options getBitmapOptions(String srcFile,
			int reqWidth, int reqHeight) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(srcFile, options);

		// Calculate inSampleSize
		options.inSampleSize = BitmapUtils.calculateInSampleSize(
				options.outWidth, options.outHeight, reqWidth, reqHeight);

		// Decode bitmap with inSampleSize set
		options.inJustDecodeBounds = false;
		return options;
	}
	
	/**
	 * Returns null when external storage is not mounted or the JCAM folder under the app's
	 * Pictures directory cannot be created. The file itself is only named here, not created.
	 */
	public static File createImageFile() {

		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {

			File storageDir = new File(
					JCAMApplication.getAppContext().getExternalFilesDir(
							Environment.DIRECTORY_PICTURES), "JCAM");
			File file = null;
			if (storageDir.exists() || storageDir.mkdirs()) {
				String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
						.format(new Date());

				// The name has one-second resolution, so two calls within the same second return
				// the same path.
				file = new File(storageDir.getPath() + File.separator + "IMG_"
						+ timeStamp + ".jpg");
			}
			return file;

		}
		return null;
	}
	
	/**
	 * Encodes as JPEG at quality 100 and returns the absolute path, or null if writing fails.
	 */
	public static String saveBitmap(Bitmap bitmap, File file) {
		String resultFilePath = null;
		try (FileOutputStream fOut = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);

			fOut.flush();

			fOut.close();
			resultFilePath = file.getAbsolutePath();
		} catch (IOException e) {
			Log.e("GeneralError", e.getMessage(), e);
		}
		return resultFilePath;
	}
	
	public static String saveBitmapToPath(Bitmap bitmap, String path) {

        File file = new File(path);
        // Any existing file is removed before the new JPEG is written to the same path.
        if(file.exists()){
            file.delete();
        }
		return saveBitmap(bitmap, new File(path));
	}
	
	public static String copyFile(File curFile) throws IOException {
		// Needs mounted external storage; if createImageFile returns null, opening the output
		// stream fails.
		File fileNew = createImageFile();
		try (InputStream in = new FileInputStream(curFile);
				OutputStream out = new FileOutputStream(fileNew)) {
			byte[] buf = new byte[1024];
			int len;
			// Copies in 1024-byte chunks until read reports end of stream.
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
			in.close();
			out.close();
		}
		return fileNew.getAbsolutePath();
	}

	public static String copyFile(String path) throws IOException {
		File curFile = new File(path);
		return copyFile(curFile);		
	}
	
	/**
	 * Uses the logo path from the first Configuration row. It decodes downsampled, then scales to
	 * exactly 47x32. Returns null with no rows, an empty path or a file that does not decode.
	 */
	public static Bitmap loadLogo() {
		Bitmap logo = null;
		try {
			List<Configuration> config = DatabaseHelper.getInstance()
					.getConfigurationDAO().queryForAll();
			if (config.size() > 0) {
				if (!config.get(0).getLogomarca().isEmpty()) {
					// Decoding downsampled first keeps a large logo file from being loaded at full
					// size before the final resize.
					logo = decodeScaledBitmap(config.get(0).getLogomarca(), 47, 32);

					if (logo != null) {
						// Forces exactly 47x32, so a logo with a different aspect ratio is
						// stretched.
						logo = Bitmap.createScaledBitmap(logo, 47, 32, true);
					}
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return logo;
	}
	
	/**
	 * Reads the file twice, once for its bounds and once for its pixels, and returns null when it
	 * cannot be decoded.
	 */
	public static Bitmap decodeScaledBitmap(String srcFile, int reqWidth, int reqHeight) {
		BitmapFactory.Options bitmapOptions = getBitmapOptions(srcFile, reqWidth, reqHeight);
		return BitmapFactory.decodeFile(srcFile, bitmapOptions);
	}
	
	/**
	 * Does nothing when the file is absent; the result of delete is ignored.
	 */
	public static void deleteFile(String filePath) {
		File file = new File(filePath);
		if(file.exists()){
			file.delete();
		}
	}
}
