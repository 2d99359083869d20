package fr.pcsoft.wdjava.filelog;

import fr.pcsoft.wdjava.core.application.ApplicationManager;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.file.FilePaths;
import fr.pcsoft.wdjava.thread.ThreadManager;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Cette classe fournit un ensemble de méthodes permettant de gérer l'écriture
 * des logs dans un fichier.
 * 
 */
public class FileLogger
{
	
	/**
	 * decoded string table
	 */
	private static final String[] stringTable = {
			decodeString(toXorCharArray("")),
			decodeString(toXorCharArray("")),
			decodeString(toXorCharArray("")),
			decodeString(toXorCharArray("")),
	};
	
	/**
	 * Absolute path of the log file
	 */
	private static String currentLogPath = null;
	/**
	 * Write holder for log file 
	 */
	private static RandomAccessFile logWriter = null;
	/**
	 * if true messages are also sent to the standard log
	 */
	private static boolean deferWrites = true;
	/**
	 * True if messages have to be written in the log file
	 */
	private static boolean appendMode = false;
	/**
	 * if true messages are ignored
	 */
	private static boolean disabled = false;

	// Ecriture d'une ligne dans le fichier
	private static void writeLine(String _s)
	{
		// Ouvre le fichier à la première ecriture
		openFile(currentLogPath, false);
		if (logWriter != null)
		{
			try
			{
				String _suffix = System.getProperty(stringTable[3]);
				logWriter.writeBytes(_s + _suffix);
			} 
			catch (IOException ignored) {}
		}
	}

	/**
	 * Ferme le fichier de log.
	 */
	public synchronized static void closeLogFile()
	{
		if( deferWrites )
		{
			// Hors du thread principal, le vidage est confié au thread principal
			if( !ThreadManager.isMainThread() )
			{
				ThreadManager.runOnMainThread( new CloseLogTask() );
			}
			else
			{
				LogSink.flush();
			}
		}

		if (!appendMode)
		{
			return;
		}
		if( logWriter == null )
		{
			return;
		}
		try
		{
			logWriter.close();
			if( !StringUtils.hasContent( currentLogPath ) )
			{
				FilePaths.getFile( currentLogPath ).delete();
			}
		}
		catch (IOException ignored) {}

		// Il a été fermé, je le supprime
		logWriter = null;
	}

	/**
	 * Ouvre/crée le fichier de log spécifié.
	 * 
	 * @param _modeOuverture
	 *            mode d'ouverture du fichier de log.
	 * @param _nomFichier
	 *            chemin d'accès au fichier de log a ouvrir.
	 */
	public synchronized static void openLog(int _modeOuverture, String _nomFichier)
	{
		disabled = (_modeOuverture & 2) == 2;
		// En mode disabled on ne traite pas les traces 
		if (LogSink.isDisabled())
		{
			return;
		}
		if (logWriter != null)
		{
			try
			{
				logWriter.close();
			} 
			catch (IOException ignored) {}
			logWriter = null;
			currentLogPath = null;
		}

		if ((_modeOuverture & 8) == 8
				|| (_modeOuverture & 0x1000) == 0x1000 )
		{
			deferWrites = true;
			appendMode = (_modeOuverture & 4) == 4;
			LogSink.stop();
		}
		else if ((_modeOuverture & 4) == 4)
		{
			appendMode = true;
			deferWrites = false;
		}

		boolean _bEffaceAnciensLog = (_modeOuverture & 0x10) == 0x10;
		// Si on est en mode ajout, ouvre le fichier et se déplace à la fin
		if (appendMode || _bEffaceAnciensLog)
		{
			if( _nomFichier == null || _nomFichier.equals( "" ) )
			{
				// None was provided : use a default name built from the project name
				final String strProjectName = ApplicationManager.getInstance().getProjectInfo().getNomProjet();
				_nomFichier = FilePaths.withTrailingSeparator( ApplicationManager.getInstance().getDataDirectory().getPath() ) + stringTable[1] + strProjectName + stringTable[2];
			}
			if( !openFile( _nomFichier , _bEffaceAnciensLog ) )
			{
				// On n'a pas pu ouvrir le fichier : on diffère les ecritures pour les écrire dans les log standards
				deferWrites = true;
				appendMode = false;
			}
		}
	}

//-------------------------------------------------------------------------]
//	Gestion d'une trace dans le log depuis un thread
//-------------------------------------------------------------------------]

	/**
	 * Place un message dans le fichier de log.
	 * 
	 * @param _message
	 *            message à placer dans le fichier de log.
	 */
	public synchronized static void writeMessage(String _message)
	{
		if (disabled)
		 return;
		
		try
		{
			if( deferWrites )
			{
				// Hors du thread principal, l'écriture est confiée au thread principal
				if( !ThreadManager.isMainThread() )
				{
					ThreadManager.runOnMainThread( new WriteLogTask( _message ) );
				}
				else
				{
					LogSink.writeToSink(_message);
				}
			}
		
			if( appendMode )
			{
				writeLine( _message );
			}
		} catch (ArrayIndexOutOfBoundsException ex){		
		} catch (NullPointerException nex){
			
		}
		
	}

	/**
	 * Ouvre le fichier de log en écriture à la fin du fichier.
	 * 
	 * @param _nomFichier
	 *            chemin d'accès au fichier à ouvrir.
	 * @param eraseOldLog
	 *            true pour vider le fichier existant.
	 * @return true si le fichier est ouvert
	 */
	private static boolean openFile(String _nomFichier, boolean eraseOldLog)
	{
		// le fichier est déjà ouvert
		if( logWriter != null && currentLogPath.equals( _nomFichier ) )
		{
			return true;
		}
		File _f = FilePaths.getFile(_nomFichier);
		// Si le fichier existe déjà
		if (_f.exists())
		{
			if( !_f.isFile() )
			{
				return false;
			}
			if (eraseOldLog)
			{
				// Nettoie le fichier
				BufferedWriter writer = null;
				try
				{
					writer = new BufferedWriter(new FileWriter(_f));
					writer.write(""); // $NON-NLS-1$
				} catch (IOException ignored)
				{
				} finally
				{
					if (writer != null)
					{
						try
						{
							writer.close();
						} catch (IOException ex){
						}
					}
				}
			}
			
		} else if (_f.getParentFile().exists())
		{
			boolean fileCreated;
			try
			{
				fileCreated = _f.createNewFile();
			} catch (IOException e)
			{
				return false;
			}
			if( !fileCreated )
			{
				return false;
			}
		}
		try
		{
			logWriter = new RandomAccessFile(_f, stringTable[0]);
			logWriter.seek(logWriter.length());
			currentLogPath = _f.getPath();
			return true;
		} catch (Exception e)
		{
			return false;
		}
	}

	/**
	 * reset the logger state.
	 */
	public synchronized static void reset()
	{

		LogSink.start();
		appendMode = false;
		deferWrites = true;
		if( logWriter == null )
		{
			return;
		}
		try
		{
			logWriter.close();
		}
		catch (IOException ignored) {}

		// Il a été fermé, je le supprime
		logWriter = null;
		currentLogPath = null;
	}
	
	static
	{
		ApplicationManager.getInstance().addListener( new LogResetListener() );
	}

	/**
	 * decode all string
	 */

	private static char[] toXorCharArray(String arg)
	{
		char[] str = arg.toCharArray();

		if (str.length < 2)
		{
			str[0] = (char) (str[0] ^ (char) 63);
		}
		return str;
	}

	/**
	 * decode
	 */
	private static String decodeString(char[] ac)
	{
		char XORKEY[] = { 49, 9, 127, 51, 63 };
		int len = ac.length;
		for (int i = 0; len > i; i++)
		{
			ac[i] = (char) (ac[i] ^ XORKEY[i % 5]);
		}
		return new String(ac).intern();
	}

}
