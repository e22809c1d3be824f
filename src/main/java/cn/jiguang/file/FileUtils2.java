/*
 * Reads the trimmed, non-blank lines of a text stream and packs files or whole directory trees
 * into a single zip archive. zipFiles opens the archive and passes each listed file to addToZip,
 * which walks directories recursively and copies each regular file's bytes through a 1 MB buffer.
 * The messages array is filled once when the class loads and supplies the charset names and the
 * log text used by both paths.
 */
package cn.jiguang.file;

import cn.jiguang.log.Logger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class FileUtils2 {

	private static final String[] messages;

	static {
		// Indexes 0 and 1 are the charsets used to re-encode zip entry names, index 2 is the
		// charset for readLines and index 3 is the log argument.
		messages = new String[] { decode(""), decode(""), decode(""), decode("") };
	}

	// Reverses the XOR obfuscation of a string literal
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			// The key repeats every five characters, so index 7 takes case 2 and is XORed with 19.
			switch (i % 5) {
				case 0:
					key = 109;
					break;
				case 1:
					key = 59;
					break;
				case 2:
					key = 19;
					break;
				case 3:
					key = 93;
					break;
				default:
					key = 51;
					break;
			}
			chars[i] = (char) (key ^ chars[i]);
		}
		return new String(chars).intern();
	}

	/**
	 * 从文本文件中按行读取内容，去掉首尾空白并跳过空行。
	 * @param inputStream 输入流。
	 * @return 列表
	 */
	public static ArrayList<String> readLines(InputStream inputStream) {
		ArrayList<String> lines = new ArrayList<String>();
		BufferedReader bufferedReader = null;
		InputStreamReader inputStreamReader = null;

		try {
			inputStreamReader = new InputStreamReader(inputStream, messages[2]);
			bufferedReader = new BufferedReader(inputStreamReader, 2048);
			String line;
			while ((line = bufferedReader.readLine()) != null) {
				line = line.trim();
				// A line such as "  a " is kept as "a", and a line of only spaces trims to "" and
				// is dropped.
				if (!"".equals(line)) {
					lines.add(line);
				}
			}
			bufferedReader.close();
		} catch (Exception e) {
			// Any failure, including an unknown charset name, is only logged, and the caller gets
			// the lines gathered up to that point.
			Logger.i(messages[3], e.getMessage());
		} finally {
			if (inputStreamReader != null) {
				try {
					inputStreamReader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return lines;
	}

	private static void addToZip(File file, ZipOutputStream zos, String base) throws IOException {
		// With an empty base and file "logs", the name is "logs", and its child "a.txt" then
		// becomes "logs" + File.separator + "a.txt".
		base = base + (base.trim().length() == 0 ? "" : File.separator) + file.getName();
		// The path's bytes in the charset at index 0 are decoded with the charset at index 1.
		String zipFileName = new String(base.getBytes(messages[0]), messages[1]);
		if (!file.isDirectory()) {
			byte[] buffer = new byte[1024 * 1024];
			BufferedInputStream bis = new BufferedInputStream(new FileInputStream(file), 1024 * 1024);
			ZipEntry entry = new ZipEntry(zipFileName);
			// Each entry must be opened before its bytes are written and closed afterwards, or the
			// next entry cannot start.
			zos.putNextEntry(entry);
			int readLen;
			while ((readLen = bis.read(buffer)) != -1) {
				zos.write(buffer, 0, readLen);
			}
			bis.close();
			zos.flush();
			zos.closeEntry();
		} else {
			// listFiles returns null on an I/O error, and then the directory is skipped, as is an
			// empty directory, which gets no entry of its own.
			File[] files = file.listFiles();
			if (files != null) {
				for (File subfile : files) {
					addToZip(subfile, zos, zipFileName);
				}
			}
		}
	}

	/**
	 * 列表中定义的文件合并成 zip 文件
	 * @param fileList 要合并的文件列表
	 * @param zipFile 合并后生成的文件
	 */
	public static void zipFiles(Collection<File> fileList, File zipFile) throws IOException {
		// FileOutputStream truncates an existing zipFile, so the archive holds only this call's
		// files.
		ZipOutputStream zos = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zipFile), 1024 * 1024));

		for (File file : fileList) {
			addToZip(file, zos, "");
		}
		// Closing writes the zip's central directory, without which the archive cannot be read.
		zos.close();
	}
}
