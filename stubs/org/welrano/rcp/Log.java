/*
 * Stand-in for the maker's org.welrano.rcp library, which is not available: only the members
 * this plug-in calls, handed on to java.util.logging.
 */
package org.welrano.rcp;

import java.util.logging.Logger;

public final class Log {

	private final Logger logger;

	private Log(Logger logger) {
		this.logger = logger;
	}

	/**
	 * A log under the owner's class name.
	 */
	public static Log get(Object owner) {
		return new Log(Logger.getLogger(owner.getClass().getName()));
	}

	public void warning(String message) {
		logger.warning(message);
	}
}
