/*
 * Keeps a process-wide registry of named network connections and offers name-based operations on
 * them. Client sockets come from connect, listening TCP or UDP channels from openChannel, and
 * accepted sessions from createSession; reading, writing, polling, options and closing follow by
 * name. Operations on an existing connection look the name up through find, which reports an error
 * for an unknown name, and most of them wrap IOExceptions in NetworkException with a localized
 * message. The map is created on first register and accessed only in methods synchronized on the
 * class, while option changes lock the connection object instead.
 */
package fr.pcsoft.wdjava.connection;

import fr.pcsoft.wdjava.core.application.ApplicationManager;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.locale.StringResources;
import fr.pcsoft.wdjava.core.utils.StringUtils;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Collection;
import java.util.HashMap;

public class SocketManager
{
   /**
    * Format identifiers passed to StringResources.getMainFormatted, built once at class load;
    * callers pick them by index, 0 through 13.
    */
   private static final String[] messages={
         decodeString(toCharArray(""))
         ,decodeString(toCharArray(""))
         ,decodeString(toCharArray(""))
         ,decodeString(toCharArray(""))
         ,decodeString(toCharArray(""))
         ,decodeString(toCharArray(""))
         ,decodeString(toCharArray(""))
         ,decodeString(toCharArray(""))
         ,decodeString(toCharArray(""))
         ,decodeString(toCharArray(""))
         ,decodeString(toCharArray(""))
         ,decodeString(toCharArray(""))
         ,decodeString(toCharArray(""))
         ,decodeString(toCharArray(""))
      };
   /**
    * Maps connection name to AbstractConnection; it stays null until the first register, so every
    * reader checks for null first.
    */
   private static HashMap connections=null;

   public static boolean reuseAddress=true;

   public static boolean tcpNoDelay=true;

   static
   {

      // Runs once at class initialization, so the end-of-application cleanup is in place as soon
      // as SocketManager is first used.
      ApplicationManager.getInstance().addListener(new SocketCleanupTask());
   }

   /**
    * Removes the name and resets the removed connection without calling close, which is why
    * shutdown closes first; an unknown name or an empty registry does nothing.
    */
   public static final synchronized void disconnect(String string)
   {
    	if( connections != null )
    	{
    		AbstractConnection oConnection = (AbstractConnection) connections.remove(string);
        if( oConnection != null)
        	oConnection.reset();
      }
   }

   /**
    * Checks that the name is neither null nor empty, that the port is within 1 to 65535 and that
    * the name is free, then registers a new SocketConnection. UnknownHostException and other
    * IOExceptions get different messages; both become a NetworkException carrying the low-level
    * text as extra info.
    */
   public static final boolean connect(String nom, int port, String ip, int timeout)throws NetworkException
   {
      if (nom == null || nom.equals(""))
         WDErreurManager.raiseError(StringResources.getMainFormatted(messages[4], new String[0]));

      // A port of 0 or 65536 is reported, and the port value is included in the message.
      if (port < 1 || port > 65535)
         WDErreurManager.raiseError(StringResources.getMainFormatted(messages[7], String.valueOf(port)));

      if (isRegistered(nom))
            WDErreurManager.raiseError(StringResources.getMainFormatted(messages[3], nom));

      try
      {
         register(nom, new SocketConnection(port, ip, timeout));
         return true;
      }
     catch (IOException ex)
     {
       String messageErreur;
       if( ex instanceof UnknownHostException )
       {
         messageErreur = StringResources.getMainFormatted(messages[6], new String[0]);
       }
       else
         messageErreur = StringResources.getMainFormatted(messages[5], new String[0]);

       throw new NetworkException(messageErreur, ex.getMessage() );
     }
   }

   /**
    * Option must be 0 to 3. Mode and delimiter are set together under the connection's lock, so
    * code synchronized on the same connection never sees one changed without the other.
    */
   public static final void setOption(String nom, int option, String delimiter)
   {
      AbstractConnection connexion = find(nom, true);

      if (option < 0 || option > 3)
         WDErreurManager.raiseError(StringResources.getMainFormatted(messages[10], new String[0]));

      synchronized (connexion)
      {
         connexion.setMode(option);
         connexion.setDelimiter(delimiter);
      }
   }

   /**
    * Option 1 returns the remote address and option 2 the port as text. A negative port, such as
    * -1, breaks out of the switch and yields "", as does any other option once the error is
    * reported.
    */
   public static final String getOption(String nom, int option)
   {
      AbstractConnection oConnection = find(nom, true);

      synchronized (oConnection)
      {
         switch (option)
         {
            case 1: return oConnection.getRemoteAddress();
            case 2:
            {
               int iPort = oConnection.getPort();
               if( iPort >= 0 )
                  return String.valueOf(iPort);
               break;
            }
            default: WDErreurManager.raiseError(StringResources.getMainFormatted(messages[1], new String[0]));
         }
      }
      return "";
   }

   /**
    * Creates the map on first use; HashMap.put replaces any connection already stored under that
    * id without closing it.
    */
   public static final synchronized void register(String sConnId, AbstractConnection connection)
   {
      if (connections == null)
         connections = new HashMap();

      connections.put(sConnId, connection);
   }

  /**
   * Runs the same checks as connect, but under the class lock, then creates a DatagramConnection
   * when useUDP is true and a TcpServerConnection otherwise. The failure message names the
   * channel, and an UnknownHostException adds a second line with the port and ip.
   */
  public static final synchronized boolean openChannel(String nom, String ip, int port, boolean useUDP)throws NetworkException
  {
    if (nom == null || nom.equals(""))
      WDErreurManager.raiseError(StringResources.getMainFormatted(SocketManager.messages[4], new String[0]));

    if (port < 1 || port > 65535)
      WDErreurManager.raiseError(StringResources.getMainFormatted(SocketManager.messages[7], String.valueOf(port)));

    if (isRegistered(nom))
      WDErreurManager.raiseError(StringResources.getMainFormatted(SocketManager.messages[3], nom));

    try
    {
      AbstractConnection oChannel = ( useUDP ) ? new DatagramConnection(port, ip) :
                                                 new TcpServerConnection(port, ip);

      SocketManager.register(nom, oChannel);
      return true;
    }
    catch (IOException ex)
    {
      String messageErreur = StringResources.getMainFormatted(SocketManager.messages[13], nom);
      if( ex instanceof UnknownHostException )
      {
        messageErreur = messageErreur + "\n" + StringResources.getMainFormatted(SocketManager.messages[12], String.valueOf(port), ip);
      }

      throw new NetworkException(messageErreur, ex.getMessage() );
    }
  }

  /**
   * A non-blocking call uses timeout 0; otherwise the absolute value is used, so -500 becomes 500.
   */
  public static final byte[] receive(String nom, boolean nonbloq, int timeout, int taille)throws NetworkException
  {
    int iTimeout = (nonbloq)?0:Math.abs(timeout);
    AbstractConnection oConnection = find(nom, true);

    try
    {
      // A SocketTimeoutException is swallowed and the method returns null; its catch must stay
      // before IOException, its superclass, or the code would not compile.
      return oConnection.receive(iTimeout, taille);
    }
    catch (SocketTimeoutException ex)
    {
    }
    catch (IOException ex)
    {
      throw new NetworkException(StringResources.getMainFormatted(SocketManager.messages[11], new String[0] ),
                                 ex.getMessage() );
    }
    return null;
   }

   /**
    * Hands the bytes, together with an explicit destination ip and port, to the connection's
    * onData; a failure produces the send-error message with the connection name.
    */
   public static final void sendTo(String nom, byte[] tableau, String ip, int port)throws NetworkException
   {
      AbstractConnection oConnection = find(nom, true);
      try
      {
         oConnection.onData(tableau, ip, port);
      }
      catch (IOException ex)
      {
         throw new NetworkException(StringResources.getMainFormatted(SocketManager.messages[9], nom), ex.getMessage());
      }
   }

   /**
    * Closes each registered connection and ignores any exception, so one failing close does not
    * stop the rest; the map keeps its entries.
    */
   static final synchronized void closeAll()
   {
      if( connections == null )
         return;

      for( final AbstractConnection oConnection : (Collection<AbstractConnection>) connections.values())
      {
         try
         {
            oConnection.close();
         }
         catch (Exception e )
         {
         }
      }
    }

   /**
    * Closes the connection, then removes it with disconnect; if close throws, disconnect is
    * skipped and the name stays registered.
    */
   public static final void shutdown(String nom)throws NetworkException
   {
      AbstractConnection oConnection = find(nom, true);
      try
      {
         oConnection.close();
         disconnect(nom);
      }
      catch (IOException ioe)
      {
         throw new NetworkException(StringResources.getMainFormatted(SocketManager.messages[0], nom),
                                    ioe.getMessage());
      }
   }

   /**
    * Returns the connection for the id; when it is absent, reports an error naming the id only if
    * wantException is true, then returns null.
    */
   private static final synchronized AbstractConnection find(String sId, boolean wantException)
   {
      if( connections != null )
      {
         final AbstractConnection connection = (AbstractConnection)connections.get(sId );
         if( connection != null )
            return connection;
      }

      if( wantException )
         WDErreurManager.raiseError(StringResources.getMainFormatted(SocketManager.messages[2], sId));

      return null;
   }

   /**
    * Returns false before the first registration; otherwise it is a plain key check on the map.
    */
   public static final synchronized boolean isRegistered(String sId)
   {
      if( connections == null )
         return false;

      return connections.containsKey(sId);
   }

   /**
    * Negative timeouts are clamped to 0, so a timeout of -5 calls checkAvailable with 0.
    */
   public static final boolean poll(String nom, int timeout)throws NetworkException
   {
      AbstractConnection oConnection = find(nom, true);
      try
      {
         return oConnection.checkAvailable(Math.max(0,timeout));
      }
      catch (IOException ex)
      {
         throw new NetworkException(StringResources.getMainFormatted(SocketManager.messages[0], nom), ex.getMessage());
      }
   }

   /**
    * Accepts one incoming connection on the listening connection nomRef, registers it under a new
    * id from StringUtils.generateId(16) and returns that id for later calls. A null result from
    * accept becomes a NetworkException naming nomRef.
    */
   public static final String createSession(String nomRef)throws NetworkException
   {
      AbstractConnection oConnection = find(nomRef, true);
      try
      {
         final SocketConnection oRes = oConnection.accept();
         if( oRes == null )
            throw new NetworkException(StringResources.getMainFormatted(SocketManager.messages[8],nomRef));
         
         String sNouveauNom = StringUtils.generateId(16);
         SocketManager.register(sNouveauNom, oRes);
         return sNouveauNom;
      }
      catch (IOException ioe)
      {
         throw new NetworkException(StringResources.getMainFormatted(SocketManager.messages[0], nomRef), ioe.getMessage());
      }
   }

   /**
    * Sends the bytes through the connection's send; unlike sendTo, the error message carries no
    * name argument.
    */
   public static final void write(String nom, byte[] tableau)throws NetworkException
   {
      AbstractConnection oConnection = find(nom, true);
      try
      {
         oConnection.send(tableau);
      }
      catch (IOException ex)
      {
         throw new NetworkException(StringResources.getMainFormatted(SocketManager.messages[9], new String[0]), ex.getMessage());
      }
   }

   /**
    * Returns the connection's isReady state; an IOException during the check becomes a
    * NetworkException naming the connection.
    */
   public static final boolean isConnected(String nom)throws NetworkException
   {
      AbstractConnection oConnection = find(nom, true);
      try
      {
         return oConnection.isReady();
      }
      catch (IOException ioe)
      {
         throw new NetworkException(StringResources.getMainFormatted(SocketManager.messages[0], nom), ioe.getMessage());
      }
   }

   // XOR-decodes an obfuscated string with a five-character repeating key
   private static String decodeString(char[] ac)
  {
    // Each char is XORed with the key char at index i1 % 5, so index 6 uses the key's second char.
    // The array is changed in place and the resulting string is interned.
    int i2 = ac.length;
    for (int i1 = 0; i2 > i1; i1++)
    {
      ac[i1] = (char)(ac[i1] ^"\013\017\171\114\166".charAt(i1 % 5));
    }
    return new String(ac).intern();
  }

  private static char[] toCharArray(String str)
  {
     char[] ac1 = str.toCharArray();
     // A one-character array has its char XORed with 0x76 here before decodeString applies its own
     // key; longer arrays pass through unchanged.
     if(ac1.length < 2)
        ac1[0] ^= 0x76;
     return ac1;
  }
}
