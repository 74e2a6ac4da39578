/*
 * Sets up one shared ImageLoader whose disk cache lives in the app's external files folder and
 * names each file by the MD5 of its url. existFileString and existFile check that folder using the
 * same names, and saveUploadMagic writes to it through the loader. initCache must run before
 * saveUploadMagic or the existence checks.
 */
package com.alnerel.icofrade.load;

import android.content.Context;

import com.alnerel.icofrade.gson.UploadMagic;
import com.alnerel.utils.StringHelper;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * The file cache: images and files are kept in the app's external files folder, each named by
 * the MD5 of its url.
 */
public class HelperCache {
	/**
	 * Public so tests can destroy it and set it to null, which lets initCache build it again.
	 */
	public static ImageLoader imageLoader;
	private static File cacheDir;

	public static void initCache(Context context) {
		// A second call does nothing, so cacheDir and the loader keep their first values.
		if (imageLoader != null)
			return;
		cacheDir = context.getExternalFilesDir(null);
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context.getApplicationContext())
				.diskCache(new UnlimitedDiskCache(cacheDir, null, new FileNameGenerator() {
					@Override
					public String generate(String imageUri) {
						return StringHelper.md5(imageUri);
					}
				}))
				.defaultDisplayImageOptions(options)
				.build();
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(config);
	}

	/**
	 * name must already be the cache file name, that is the md5 of a url.
	 */
	public static boolean existFileString(String name) {
		return new File(cacheDir, name).exists();
	}

	public static boolean existFile(UploadMagic file) {
		// Example: a url whose md5 is abc... is found when cacheDir holds a file named abc....
		return existFileString(StringHelper.md5(file.url));
	}

	/**
	 * Downloads the file's url into the cache folder, through the image loader's disk cache.
	 */
	public static void saveUploadMagic(UploadMagic file) {
		try {
			InputStream in = new URL(file.url).openStream();
			// Saved under the url as key, which the generator above turns into the md5 file name
			// inside cacheDir.
			imageLoader.getDiskCache().save(file.url, in, null);
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
