/*
 * Passes messages to log4j, mostly under the logger named for the caller's runtime class.
 */
package es.tsystems.common.model.util;

import org.apache.log4j.Logger;

/**
 * Stand-in for the common library's logging helper: log4j, under the caller's class.
 */
public final class LogUtil {

	public static void info(Object caller, String message) {
		Logger.getLogger(caller.getClass()).info(message);
	}

	public static void debug(Object caller, String message) {
		Logger.getLogger(caller.getClass()).debug(message);
	}

	public static void error(Object caller, String message) {
		Logger.getLogger(caller.getClass()).error(message);
	}

	public static void error(Object caller, Throwable throwable) {
		Logger.getLogger(caller.getClass()).error(throwable.getMessage(), throwable);
	}

	public static void error(String message) {
		Logger.getRootLogger().error(message);
	}
}
