package fr.pcsoft.wdjava.voix.recognition;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.CallbackSource;
import fr.pcsoft.wdjava.core.locale.StringResources;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.media.MediaException;
import fr.pcsoft.wdjava.ui.activite.ActivityManager;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class VoiceRecognizer
{
	public static final void cancel(int xiNumCommand)
			throws MediaException
	{
		if(commands != null && !commands.isEmpty())
		{
			final int iNumCmd = xiNumCommand;
			VoiceCommand command;
			for(Iterator<VoiceCommand> iter = commands.iterator();iter.hasNext();)
			{
				command = iter.next();
				if(command.id == iNumCmd)
				{
					command.release();
					iter.remove();
					return;
				}
			}
		}
		throw new MediaException(StringResources.getMainFormatted(strings[2],String.valueOf(xiNumCommand)));
	}
	
	static void dispatchResults(String[] results)
	{
		// ;si des commandes vocales ont été déclarées pour la fenetre courante, on va vérifier si le résultat retourné par la
		// reconnaissance vocale correspond à une commande enregistrée par un lancement de callback
		if(results != null && commands != null && !commands.isEmpty())
		{
			WDFenetre win = (WDFenetre)WDAppelContexte.getContexte().getFenetre();
			if(win == null)
				return;// Dans ce cas, on ne fait rien
			
			final String sNameWin = win.getName();
			for(VoiceCommand cmd : commands)
			{
				if(cmd.windowName.equals(sNameWin))
				{
					for(int i = 0;i < results.length;i++)
					{
						if(StringUtils.normalize(results[i],
						                         68, 0)
								.startsWith(cmd.keyword) ||
						   cmd.keyword.equals(""))
						{
							WDObjet[] params = new WDObjet[cmd.callback.getParameterCount()];
							if(params.length > 0)
							{
								params[0] = WDCallback.fromString(results[i]);
							}
							cmd.callback.execute(params);
							// On arrête la boucle des commandes vocales
							return;
						}
					}
				}
			}
		}
	}
	
	static ArrayList<VoiceCommand> commands =null;
	
	public static final int register(String xsKeyword,
	                                  CallbackSource callback)
			throws MediaException
	{
		WDFenetre win = (WDFenetre)WDAppelContexte.getContexte().getFenetre();
		if(win != null)
		{
			VoiceCommand cmd = new VoiceCommand(win,xsKeyword,callback);
			if(commands==null)
				commands = new ArrayList<VoiceCommand>(5);
			
			commands.add(cmd);
			return cmd.id;
		}
		throw new MediaException(StringResources.getMainFormatted(strings[3],
		                                             new String[] {}));		
	}
	
	public static final String recognize(String xsPrompt)
			throws MediaException
	{
		Activity activite = ActivityManager.getCurrentActivity();
		Intent intent = new Intent(strings[1]);
		List<ResolveInfo> activities = activite.getPackageManager().queryIntentActivities(intent,0);
		if(activities.isEmpty())
			throw new MediaException(StringResources.getMainFormatted(strings[0],
			                                             new String[] {}));
		
		// on va lancer l'activité de reconnaissance vocale.
		RecognitionTask resultTask = new RecognitionTask(intent,xsPrompt,activite);
		Object result;
		try
		{
			resultTask.run();
			result = resultTask.getResult();
		}
		catch(Exception ___e)
		{
			if(___e instanceof MediaException)
				throw (MediaException)___e;
			
			throw new MediaException(___e.getMessage());
		}
		return result.toString();
	}
	
	/*
	 * *********************************************************************************************************************************
	 * REGION Méthodes privées
	 * ***********************************************************************************************************************************
	 */
	/**
	 * Décodage d'une chaine de caractères cryptée dans le tableau des chaines de caractères de la classe.
	 * 
	 * @param chars
	 *            Les caractères de la chaine à décrypter.
	 * @return la chaine de caractères décodée.
	 */
	private static String decode(final char[] chars)
	{
		final int iNbChar = chars.length;
		for(int i = 0;iNbChar > i;i++)
		{
			int iMask = (i % 5);
			switch(iMask)
			{
				case 0:
					iMask = 64;
					break;
				case 1:
					iMask = 126;
					break;
				case 2:
					iMask = 125;
					break;
				case 3:
					iMask = 81;
					break;
				default:
					iMask = 99;
					break;
			}
			chars[i] = (char)(chars[i] ^ iMask);
		}
		return new String(chars).intern();
	}
	
	/**
	 * Produit les caractères d'initialisation d'une chaîne constante.
	 * 
	 * @param s
	 *            la chaîne constante à convertir en tableau.
	 * @return le tableau de caractères de la chaîne initialise.
	 */
	private static char[] toChars(final String s)
	{
		final char[] values = s.toCharArray();
		if(values.length < 2)
		{
			values[0] = (char)(values[0] ^ 0x63);
		}
		return values;
	}
	
	private final static String[] strings = new String[] { decode(toChars("")),
	decode(toChars("")),
	decode(toChars("")),
	decode(toChars(""))
	};
}
