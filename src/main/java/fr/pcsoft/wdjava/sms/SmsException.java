/*
 * SMS exception whose getErrorCode returns the code from the (int, String) constructor, and 0 when
 * either of the other constructors is used.
 */
package fr.pcsoft.wdjava.sms;

import fr.pcsoft.wdjava.core.errors.BaseException;

public class SmsException extends BaseException {
	private int errorCode = 0;

	public SmsException(int aErrorCode, String aMessage) {
		super(aMessage);
		this.errorCode = aErrorCode;
	}

	public SmsException(String message) {
		super(message);
	}

	public SmsException(String code, String message) {
		super(code, message);
	}

	@Override
	public int getErrorCode() {
		return this.errorCode;
	}
}
