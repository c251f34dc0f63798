/*
 * Logging shortcut: each level method formats msg with its parameters through String.format and
 * passes the result to VelroraDebug.log with the chosen priority and tag.
 */
package com.velrora.junaio.utils;

import com.velrora.sdk.VelroraDebug;

public class JunaioDebug {

	/**
	 * Log-style wrapper that routes every message through VelroraDebug, by default under the tag
	 * "JUNAIO".
	 */
	public static class Log {
		private final static String TAG = "JUNAIO";
		
		/**
		 * The nested class is itself named Log, so the priority constants are taken from
		 * android.util.Log by full name.
		 */
		public static void v(String msg, Object ...parameters) {
			Log.log(android.util.Log.VERBOSE, TAG, msg, parameters);
		}
		public static void d(String msg, Object ...parameters) {
			Log.log(android.util.Log.DEBUG, TAG, msg, parameters);
		}
		public static void i(String msg, Object ...parameters) {
			Log.log(android.util.Log.INFO, TAG, msg, parameters);
		}
		public static void e(String msg, Object ...parameters) {
			Log.log(android.util.Log.ERROR, TAG, msg, parameters);
		}
		public static void w(String msg, Object ...parameters) {
			Log.log(android.util.Log.WARN, TAG, msg, parameters);
		}
		
		public static void log(int priority, String msg, Object ...parameters) {
			Log.log(priority, TAG, msg, parameters);
		}
		
		/**
		 * msg is always a format string, even with no parameters, so a literal percent sign must
		 * be written as %%; free text belongs in a parameter behind %s.
		 */
		public static void log(int priority, String tag, String msg, Object ...parameters) {
			VelroraDebug.log(priority, tag, String.format(msg, parameters));
		}
	}
}
