/*
 * Provides two storage helpers: setBytes turns a byte count into a readable size with 1024-based
 * units, and checkMemory decides whether external storage has more than 200 MB free. Before
 * KitKat, checkMemory looks first at the SECONDARY_STORAGE path and checks primary external
 * storage only when that path has 200,000,000 bytes or less free.
 */
package com.melrinex.audioeditor.gallery;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.text.DecimalFormat;

public class Ig_MethodsClass {

	public String setBytes(long bytes) {
		String size;
		DecimalFormat twoDForm = new DecimalFormat("0.00");

		if (bytes < 1024L) {
			size = bytes + " Byte";
		} else if (bytes < (1024L * 1024L)) {
			if (bytes == 1024L) {
				size = 1 + " KB";
			} else {
				// For example, 1536 bytes gives 1536 / 1024 = 1.5, formatted as "1.50 KB"; exact
				// powers such as 1024 print as "1 KB" with no decimals.
				size = twoDForm.format((float) ((double) bytes
						/ 1024.0)) + " KB";
			}
		} else if (bytes < (1024L * 1024L * 1024L)) {
			if (bytes == 1024L * 1024L) {
				size = 1 + " MB";
			} else {
				size = twoDForm.format((float) ((double) bytes
						/ (1024.0 * 1024.0)))
						+ " MB";
			}
		} else {
			if (bytes == 1024L * 1024L * 1024L) {
				size = 1 + " GB";
			} else {
				size = twoDForm.format((float) ((double) bytes
						/ (1024.0 * 1024.0 * 1024.0)))
						+ " GB";
			}
		}

		return size;
	}

	/**
	 * Returns false when SECONDARY_STORAGE is unset on older versions, when the free space found
	 * is 200 MB or less, or when StatFs throws; otherwise it returns true.
	 */
	public boolean checkMemory(Context ctx) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			if (System.getenv("SECONDARY_STORAGE") == null)
				return false;
			else {
				File sd_path = new File(System.getenv("SECONDARY_STORAGE"));
				long sd_freespace = sd_path.getFreeSpace();
				// not enough room on the secondary storage, fall back to the primary one
				if (sd_freespace <= 200000000L) {
					try {
						StatFs statFs = new StatFs(Environment
								.getExternalStorageDirectory().getPath());
						// / chk memory in MB
						long availSDCardSize = (long) statFs
								.getAvailableBlocks() * statFs.getBlockSize();
						long availSDCardMeg = availSDCardSize / 1048576;
						availSDCardMeg = Long.valueOf(availSDCardMeg);
						if (availSDCardMeg <= 200L)
							return false;
					} catch (Exception e) {
						return false;
					}
				}
			}
		} else {
			try {
				StatFs statFs = new StatFs(Environment
						.getExternalStorageDirectory().getPath());
				// / chk memory in MB
				long availSDCardSize = (long) statFs.getAvailableBlocks()
						* statFs.getBlockSize();
				// 1048576 is 1024 * 1024, so this rounds down to whole megabytes; for example,
				// 209,715,200 bytes gives 200, which returns false.
				long availSDCardMeg = availSDCardSize / 1048576;
				if (availSDCardMeg <= 200L)
					return false;
			} catch (Exception e) {
				return false;
			}
		}
		return true;
	}
}
