package fr.pcsoft.wdjava.print.pdf;

import fr.pcsoft.wdjava.print.PrintException;

public class PrintFailure extends PrintException
{

	/**
	 * @param message Message de l'erreur.
	 * @param code Code de l'erreur.
	 */
	public PrintFailure(String message,String code)
	{
		super(message,code);
	}

	public PrintFailure(String message)
	{
		super( message );
	}

}
