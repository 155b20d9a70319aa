/*
 * Returns a fixed folder under the external storage root, creating it and any missing parents when
 * absent.
 */
package com.amazon.android.surprise;

import android.os.Environment;

import java.io.File;

public final class SurpriseFolder {

	public static File getFolder() {
		final File rootFolder = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/AmazonSurprise/");
		if(!rootFolder.exists())
			rootFolder.mkdirs();
		return rootFolder;
	}
}
