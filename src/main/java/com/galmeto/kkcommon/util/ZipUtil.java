/*
 * Extracts each entry of a zip archive into a directory, using the archive's own folder when no
 * destination is given; any IOException is printed and reported as false.
 */
package com.galmeto.kkcommon.util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;


public class ZipUtil {

	public static boolean unzip(String src, String dest, String zipName)
	{
		// Stays false unless every entry is written and the stream closed.
		boolean result = false;
		try {
			FileInputStream f = new FileInputStream(src + zipName);
			BufferedInputStream bs = new BufferedInputStream(f);
			String fname;
			ZipInputStream zis = new ZipInputStream(bs);
			ZipEntry ze;
			byte[] buffer = new byte[1024];
			int count;

			while ((ze = zis.getNextEntry()) != null) {
				fname = ze.getName();
				
				if (dest != null && !dest.isEmpty()) {
					File file0 = new File(dest);
					if (!file0.exists()) {
						file0.mkdirs();
					}
				}

				// 拒绝解压到目标目录之外的条目
				String base = (dest == null || dest.isEmpty()) ? src : dest;
				// Paths are joined by plain concatenation, so the base must end with a separator:
				// base "out/" with entry "a.txt" gives "out/a.txt" and passes, while base "out"
				// gives "outa.txt", which fails and aborts extraction.
				if (!new File(base + fname).getCanonicalPath().startsWith(new File(base).getCanonicalPath() + File.separator)) {
					throw new IOException("Bad zip entry: " + fname);
				}

				if (ze.isDirectory()) {
					File fmd = new File((dest == null || dest.isEmpty()) ? (src + fname) : (dest + fname));
					fmd.mkdirs();
					continue;
				}

				File parent = new File(base + fname).getParentFile();
				if (parent != null && !parent.exists()) {
					parent.mkdirs();
				}
				FileOutputStream fout = new FileOutputStream((dest == null || dest.isEmpty()) ? (src +  fname) : (dest + fname));

				// Reads only the current entry's bytes, in 1024-byte chunks, until -1.
				while ((count = zis.read(buffer)) != -1) {
					fout.write(buffer, 0, count);
				}

				fout.close();
				zis.closeEntry();
			}

			zis.close();
			result = true;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}
}
