/*
 * Exception type whose only data is a description handed to BaseException.
 */
package fr.pcsoft.wdjava.base;

import fr.pcsoft.wdjava.core.errors.BaseException;

public class NamedBase extends BaseException
{
	public NamedBase(String description)
	{
		super(description);
    }
}
