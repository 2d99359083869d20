/*
 * Carries a phone error message plus the numeric code returned by getErrorCode, which stays 0 when
 * only a message is given.
 */
package fr.pcsoft.wdjava.phone;

import fr.pcsoft.wdjava.core.errors.BaseException;

public class PhoneException extends BaseException
{

	private int code=0;
	
	@Override
    public int getErrorCode()
	{
		return code;
	}
	
	public PhoneException(int _iNumero,String _sMessage)
	{
		super(_sMessage);
		code=_iNumero;
	}
	
	public PhoneException(String _sMessage)
	{
		super(_sMessage);
	}
}
