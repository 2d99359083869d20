/*
 * Holds one voice command tied to a window by name, with a unique id, a normalized keyword and a
 * callback. The constructor registers the command as a listener on its window. dispatchResults
 * matches recognized text against commands for the current window. When the window closes, the
 * command leaves VoiceRecognizer.commands, releases its fields and stops listening.
 */
package fr.pcsoft.wdjava.voix.recognition;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.CallbackSource;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.fenetre.WindowObserver;
import fr.pcsoft.wdjava.ui.champs.fenetre.WindowListener;

class VoiceCommand
implements WindowObserver
{
	/**
	 * Ids start at 1 and grow by one for every command in any window; cancel looks commands up by
	 * this id.
	 */
	private static int nextId = 1;
	
	int id = 0;
	String windowName = "";
	String keyword = "";
	WDCallback callback = null;
	
	VoiceCommand(WDFenetre window,String xsKeyword,CallbackSource callback)
	{
		id=nextId++;
		windowName = window.getName();
		// The keyword is normalized with the same arguments as results in dispatchResults, so the
		// prefix test compares like forms. An empty keyword matches any result.
		keyword = StringUtils.normalize(xsKeyword,68,0);
		this.callback = WDCallback.create(callback,-1,true);
		window.ajouterEcouteurFenetre(this);
	}
	
	@Override
	public void onWindowActivated(WindowListener dest) {}
	
	@Override
	public void onWindowDeactivated(WindowListener origin) {}
    
	@Override
	public void onWindowClosed(WindowListener origin)
	{
		if(VoiceRecognizer.commands != null)
		{
			VoiceRecognizer.commands.remove(this);
			release();
		}
		origin.supprimerEcouteurFenetre(this);
	}
	
	/**
	 * A released command must not stay in commands, since dispatchResults reads windowName and
	 * keyword. The null check makes a second call harmless.
	 */
	public void release()
	{
		windowName = null;
		keyword = null;
		if(callback != null)
		{
			callback.release();
			callback = null;
		}
	}
}
