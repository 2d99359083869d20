package fr.pcsoft.wdjava.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.os.Handler;

import androidx.core.app.NotificationManagerCompat;

import fr.pcsoft.wdjava.core.application.ApplicationManager;
import fr.pcsoft.wdjava.core.system.AndroidVersion;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.locale.StringResources;
import fr.pcsoft.wdjava.core.utils.VersionUtils;
import fr.pcsoft.wdjava.ui.color.ColorUtil;

import java.util.ArrayList;
import java.util.List;

public class NotificationHelper
{
	/**
	 * Définit l'identifiant à utiliser pour afficher la notification
	 */
	private static final int NOTIFICATION_ID = -5182; 
	
	/**
	 * Gère l'envoi d'une notification par défaut.
	 * 
	 * @param _iModeLumiere
	 *          constante de configuration de la LED du téléphone
	 * @param _iDelay
	 *          délai d'affichage de la notification en ms (<=0 si infini)
	 * @param _bFaireVibrer
	 *          <code>true</code> pour faire clignoter la LED (300 ms allumée / 300 ms éteinte)
	 */
	public static final void showNotification( int _iModeLumiere , int _iDelay , boolean _bFaireVibrer )
	{
		try
		{
			NotificationManagerCompat notificationManager = getNotificationManager();
			// On efface la notification standard actuelle pour être certain d'avoir la dernière version utilisée de la
			// notification standard
			notificationManager.cancel(NOTIFICATION_ID);

			Notification.Builder builder = new Notification.Builder(ApplicationManager.getInstance().getContext());
			builder.setSmallIcon(ApplicationManager.getInstance().getProjectInfo().getIdIconeApplication())
					.setWhen( System.currentTimeMillis() )
					.setAutoCancel(true)
					.setDefaults(Notification.DEFAULT_SOUND);
			if (_bFaireVibrer)
			{
				builder.setLights(ColorUtil.resolveColor(_iModeLumiere), 300, 300);
			}
			else
			{
				builder.setLights(ColorUtil.resolveColor(_iModeLumiere), 300, 0);
			}
			if (VersionUtils.isAtLeast(AndroidVersion.OREO))
			{
				if (channelIdLights == null)
				{
					channelIdLights = stringTable[12];
					// create channel
					NotificationChannel channel = new NotificationChannel(channelIdLights, stringTable[13],
							NotificationManager.IMPORTANCE_DEFAULT);
					channel.setLightColor(ColorUtil.resolveColor(_iModeLumiere));
					channel.enableLights(true);
					ApplicationManager.getInstance().getContext().getSystemService(NotificationManager.class).createNotificationChannel(channel);
				}
				builder.setChannelId(channelIdLights);
			}

			Notification notification = VersionUtils.isAtLeast(AndroidVersion.JELLY_BEAN) ? builder.build() : builder.getNotification();
			notificationManager.notify(NOTIFICATION_ID, notification);
			if( _iDelay > 0 )
			{
				//lancement du Handler de suppression automatique...
				Handler _handlerSuppression = new Handler();
				Runnable _r = new DeferredRunnable();
				_handlerSuppression.postDelayed( _r, _iDelay );			
			}		
		}
		catch (NotificationException e)
		{
			DebugLog.logError( stringTable[0] , e );
		}
	}

	/**
	 * return the notification category for the api 26.
	 */
	public static List<WDNotificationCategorie> getNotificationCategories()
	{
		List<WDNotificationCategorie> notificationChannel1 = new ArrayList<WDNotificationCategorie>();
		if (VersionUtils.isAtLeast(AndroidVersion.OREO))
		{
			List<NotificationChannel> notificationChannels = ApplicationManager.getInstance().getContext()
					.getSystemService(NotificationManager.class).getNotificationChannels();

			if (notificationChannels != null && !notificationChannels.isEmpty())
				for (NotificationChannel notificationChannel : notificationChannels)
				{
					notificationChannel1.add(WDNotificationCategorie.fromChannel(notificationChannel));
				}
		}
		return notificationChannel1;
	}
	
	/**
	 * Channel id for the default notification with lights. This value is initialized at first use of a notification.
	 */
	private static String channelIdLights = null;

	/*
	 * Custom channel ids for versions after OREO (api 26), initialized at first use of a notification.
	 */

	/**
	 * Channel id for the minimum importance notification. This value is initialized at first use of a notification.
	 */
	private static String channelIdLowest = null;

	/**
	 * Channel id for the low importance notification. This value is initialized at first use of a notification.
	 */
	private static String channelIdUrgent = null;

	/**
	 * Channel id for the priority 1 notification (high importance). This value is initialized at first use of a
	 * notification.
	 */
	private static String channelIdDefault = null;

	/**
	 * Channel id for the high importance notification. This value is initialized at first use of a notification.
	 */
	private static String channelIdHigh = null;

	/**
	 * Channel id for other importance notification. This value is initialized at first use of a notification.
	 */
	private static String channelIdOther = null;

	private static BroadcastReceiver broadcastReceiver=null;

	/**
	 * Delete the notification channel.
	 * 
	 * @param _channelId
	 *          id of the channel to delete
	 * @throws NotificationException
	 */
	public static void deleteChannel(String _channelId) throws NotificationException
	{
		NotificationManager mgr = ApplicationManager.getInstance().getContext().getSystemService(NotificationManager.class);

		// check if channel exist throw exception
		if (mgr.getNotificationChannel(_channelId) != null)
		{
			mgr.deleteNotificationChannel(_channelId);
		}
		else
			throw new NotificationException(StringResources.getMainFormatted(stringTable[2] , _channelId));
	}
	
	/**
	 * Gère la création du channel pour la notification selon la plate-forme et la sélection du channel
	 */
	public static String ensureChannel(WDNotification _notification)
	{
		if( VersionUtils.isAtLeast( AndroidVersion.OREO))
		{
			NotificationChannel channel = null;
			WDNotificationCategorie _categorie = _notification.getCategorie();
			if (_categorie != null)
			{
				channel = _categorie.getChannel();
			} 
			else
			{
				int importance = NotificationManager.IMPORTANCE_DEFAULT;
				String channelId = null;
				String channelName = null;
				int priorite = _notification.getPriorite();
				// un channel déjà créé pour cette priorité est réutilisé tel quel
				switch (priorite)
				{
					case 2 :
					{
						if (channelIdHigh != null)
							return channelIdHigh;
						channelId = channelIdHigh = stringTable[6];
						channelName = StringResources.getMainFormatted(stringTable[8] );
						importance = NotificationManager.IMPORTANCE_HIGH;
						break;
					}
					case -2 :
					{
						if (channelIdLowest != null)
							return channelIdLowest;
						channelId = channelIdLowest = stringTable[11];
						channelName = StringResources.getMainFormatted(stringTable[10]);
						importance = NotificationManager.IMPORTANCE_MIN;
						break;
					}
					case -1 :
					{
						if (channelIdUrgent != null)
							return channelIdUrgent;
						channelId = channelIdUrgent = stringTable[9];
						channelName = StringResources.getMainFormatted(stringTable[7]);
						importance = NotificationManager.IMPORTANCE_LOW;
						break;
					}
					case 1 :
					{
						if (channelIdDefault != null)
							return channelIdDefault;
						channelId = channelIdDefault = stringTable[6];
						channelName = StringResources.getMainFormatted(stringTable[3]);
						importance = NotificationManager.IMPORTANCE_HIGH;
						break;
					}
					default :
						if (channelIdOther != null)
							return channelIdOther;
						channelId = channelIdOther = stringTable[4];
						channelName = StringResources.getMainFormatted(stringTable[5]);
						break;
				}
				// create channel
				channel = new NotificationChannel(channelId, channelName, importance);
				channel.setLightColor(_notification.getLightColor());
				channel.enableLights(_notification.isLightsEnabled());
				channel.enableVibration(_notification.isVibrationEnabled());
				if (_notification.getSound() != null)
					channel.setSound(_notification.getSound(), new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
							.setLegacyStreamType(AudioManager.STREAM_NOTIFICATION).setUsage(AudioAttributes.USAGE_NOTIFICATION_EVENT).build());
			}
			ApplicationManager.getInstance().getContext().getSystemService(NotificationManager.class).createNotificationChannel(channel); // in all case
																																								// (create/replace)
			return channel.getId();
		}
		return "";
	}

	final static String placeholderText = decodeString(toXorCharArray("")); //$NON-NLS-1$

	/**
	 * Gère l'ajout ou la modification d'une notification.
	 * 
	 * @param _notification
	 *          notification à afficher.
	 * @throws NotificationException
	 */
	public static final void updateNotification(WDNotification _notification) throws NotificationException
	{
		int mIdNotification = _notification.getId();
		// identifiant -1 : notification pas encore envoyée
		if (mIdNotification != -1)
		{
			NotificationManagerCompat notificationManager = getNotificationManager();

			Notification notification = _notification.createNotification(-1);

			// la notification 525 ne peut pas être effacée par l'utilisateur
			if (mIdNotification == 525)
			{
				notification.flags |= Notification.FLAG_NO_CLEAR;
			}

			notificationManager.notify(_notification.getId(), notification);
		} else
		{
			throw new NotificationException( StringResources.getMainFormatted( stringTable[14]));
		}
	}

	/**
	 * Gère l'envoi d'une notification personnalisée
	 * 
	 * @param _notification
	 *          notification à envoyer
	 * @throws NotificationException
	 */
	public static final void sendNotification( WDNotification _notification ) throws NotificationException
	{
		if( _notification.getId() != -1)
		{
			updateNotification(_notification);
		} else
		{
			NotificationManagerCompat notificationManager = getNotificationManager();
			Notification notification = _notification.createNotification(-1);
			notificationManager.notify(_notification.getId(), notification);
		}
	}

	/**
	 * Gère la suppression d'une notification personnalisée
	 * 
	 * @param _notification
	 *          notification à supprimer
	 * @throws NotificationException
	 */
	public static final void cancelNotification(WDNotification _notification) throws NotificationException
	{
		int mIdNotification = _notification.getId();

		// la notification 525 n'est jamais supprimée ici
		if (mIdNotification != 525)
		{
			if (_notification.getId() != -1)
			{
				NotificationManagerCompat notificationManager = getNotificationManager();
				notificationManager.cancel(_notification.getId());
				_notification.onCancelled();
			} 
			else
			{
				throw new NotificationException( StringResources.getMainFormatted( stringTable[14]));
			}
		} 
	}

	/**
	 * Gère l'effacement de la notification par défaut.
	 */
	public static final void cancelDefaultNotification()
	{
		try
		{
			NotificationManagerCompat notificationManager = getNotificationManager();
			notificationManager.cancel(NOTIFICATION_ID);			
		}
		catch (NotificationException e)
		{
			DebugLog.logError( stringTable[0] , e );
		}
	}

	/**
	 * Gère l'accès à une instance du gestionnaire de notifications selon la plate-forme.
	 * 
	 * @return Instance de gestionnaire de notifications.
	 * @throws NotificationException
	 */
	private static final NotificationManagerCompat getNotificationManager() throws NotificationException
	{
		NotificationManagerCompat notificationManager = NotificationManagerCompat.from(ApplicationManager.getInstance().getContext());
		if( notificationManager != null )
		{
			return notificationManager;
		}
		
		throw new NotificationException( StringResources.getMainFormatted( stringTable[1]));
	}

	static
	{
		// decoded string table
		String[] decoded = new String[15];
		decoded[0] = decodeString(toXorCharArray("")); //$NON-NLS-1$
		decoded[1] = decodeString(toXorCharArray(""));						 //$NON-NLS-1$
		decoded[2] = decodeString(toXorCharArray("")); //$NON-NLS-1$
		decoded[3] = decodeString(toXorCharArray("")); //$NON-NLS-1$
		decoded[4] = decodeString(toXorCharArray("")); //$NON-NLS-1$
		decoded[5] = decodeString(toXorCharArray("")); //$NON-NLS-1$
		decoded[6] = decodeString(toXorCharArray("")); //$NON-NLS-1$
		decoded[7] = decodeString(toXorCharArray("")); //$NON-NLS-1$
		decoded[8] = decodeString(toXorCharArray("")); //$NON-NLS-1$
		decoded[9] = decodeString(toXorCharArray("")); //$NON-NLS-1$
		decoded[10] = decodeString(toXorCharArray("")); //$NON-NLS-1$
		decoded[11] = decodeString(toXorCharArray("")); //$NON-NLS-1$
		decoded[12] = decodeString(toXorCharArray("")); //$NON-NLS-1$
		decoded[13] = decodeString(toXorCharArray("")); //$NON-NLS-1$
		decoded[14] = decodeString(toXorCharArray("")); //$NON-NLS-1$

		stringTable = decoded;
	}

	/**
	 * decoded string table
	 */
	final static private String[] stringTable;

	/**
	 * Gère le vidage de la liste des notifications du système d'exploitation.
	 */
	static void reset()
	{
		try
		{
			getNotificationManager().cancelAll();
		}
		catch( NotificationException ignored ) {}
		if( broadcastReceiver != null )
		{
			ApplicationManager.getInstance().getContext().unregisterReceiver(broadcastReceiver);
			broadcastReceiver = null;
		}
	}
	
	/**
	 * decode
	 */
	private static String decodeString(char[] ac)
	{
		char XORKEY[] = { 90, 31, 112, 108, 41 };
		int len = ac.length;
		for (int i = 0; len > i; i++)
		{
			ac[i] = (char) (ac[i] ^ XORKEY[i % 5]);
		}
		return new String(ac).intern();
	}

	private static char[] toXorCharArray(String arg)
	{
		char[] str = arg.toCharArray();

		if (str.length < 2)
		{
			str[0] = (char) (str[0] ^ (char) 41);
		}
		return str;
	}	
	
	static
	{
		ApplicationManager.getInstance().addListener( new NotificationApplicationListener());
	}	
}
