/*
 * Device exception that can carry an integer code. errorCode stays 0 unless the (int, String)
 * constructor sets it.
 */
package fr.pcsoft.wdjava.device;

import fr.pcsoft.wdjava.core.errors.BaseException;

public class DeviceException extends BaseException
{
	private int errorCode = 0;

	public DeviceException(String message)
	{
		super(message);
	}

	public DeviceException(String code, String description)
	{
		super(code,description);
	}

	@Override
	public final int getErrorCode()
	{
		return errorCode;
	}

	public DeviceException(int code, String description)
	{
		super(description);
		errorCode = code;
	}
}
