package com.tortevio.aquarius.utils.log;

import android.util.Log;

/**
 * The LogBase is a helper utility class that allows other parts of the Aquarius
 * code to write log messages. By default the LogBase will write messages using
 * the Android logging functions - i.e. Log.v(); Log.d(); etc.
 *
 * Alternatively a custom LogWriter implementation can be assigned to the writer
 * field to write messages somewhere else - or not write them at all.
 *
 */
public abstract class LogBase {

	public interface LogWriter {
		// Log levels (lowest to highest (verbose, debug, warning, error))
		public void v(String tag, String text);
		public void d(String tag, String text);
		public void w(String tag, String text);
		public void e(String tag, String text);
	}

	/**
	 * Volatile so a writer swapped on one thread is seen by loggers on other threads; assigning
	 * null makes every log call throw.
	 */
	public static volatile LogWriter writer = new AndroidWriter();
	
	
	/**
	 * Called on every log call, so subclasses decide the tag per call.
	 */
	public abstract String getLogTag ();
	
	public void v(String text) {
		
		writer.v(getLogTag(), text);
		
	}
	

	public void d (String text) {
		
		writer.d (getLogTag(), text);
		
	}
	
	
	public void w (String text) {
		
		writer.w(getLogTag(), text);

	}


	public void e (String text) {
		
		writer.e(getLogTag(), text);

	}
	

	/**
	 * Default writer that forwards each level straight to android.util.Log with the same tag and
	 * text.
	 */
	private static class AndroidWriter implements LogWriter {

		@Override
		public void v(String tag, String text) {
			Log.v(tag,text);
		}

		@Override
		public void d(String tag, String text) {
			Log.d(tag, text);
		}

		@Override
		public void w(String tag, String text) {
			Log.w(tag, text);
		}

		@Override
		public void e(String tag, String text) {
			Log.e(tag, text);
		}
	}

}
