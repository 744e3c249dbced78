/*
 * Holds app-wide constants: a log file name, a log directory on external storage and a
 * developer-mode flag.
 */
package com.cyrofen.warasmubarak.other;

import android.os.Environment;

public final class Constants {

	public static final String LOG_FILENAME = "logs.txt";
	/**
	 * Computed once when the class loads; the trailing slash lets LOG_FILENAME be appended
	 * directly.
	 */
	public static final String LOGS_PATH = Environment
			.getExternalStorageDirectory().getAbsolutePath() + "/Waras Mubarak/";
	

	private Constants() {
		// restrict instantiation
	}

	public static class Config {
		public static final boolean DEVELOPER_MODE = false;

	}

}
