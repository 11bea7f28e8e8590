/*
 * Reads the device's memory size from the kernel's meminfo file.
 */
package org.cocos2dx.cpp;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class CQUtil {

	//设备总内存(字节), 取自 /proc/meminfo 的 MemTotal (kB)
	public static long getTotalMemorySizeInByte() {
		try (BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"))) {
			String line;
			while ((line = reader.readLine()) != null) {
				if (line.startsWith("MemTotal:")) {
					// All non-digits are stripped, so "MemTotal: 2048000 kB" gives 2048000 * 1024
					// = 2097152000. 0 is returned if the line or the file is missing.
					return Long.parseLong(line.replaceAll("\\D", "")) * 1024;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return 0;
	}
}
