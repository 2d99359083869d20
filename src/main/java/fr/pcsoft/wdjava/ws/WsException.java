/*
 * Exception for web service failures that passes its message, and its type when given, unchanged
 * to BaseException.
 */
package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.errors.BaseException;

public class WsException extends BaseException {

	public WsException(String message, String type) {
		super(message, type);
	}

	public WsException(String message) {
		super(message);
	}

}
