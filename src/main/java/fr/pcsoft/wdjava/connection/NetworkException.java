/*
 * Network error carrying a message and, optionally, extra detail text passed on to BaseException.
 */
package fr.pcsoft.wdjava.connection;

public class NetworkException extends fr.pcsoft.wdjava.core.errors.BaseException
{
  public NetworkException(String msg)
  {
    super(msg);
  }

  public NetworkException(String msg, String infosSuppl)
  {
    super(msg, infosSuppl);
  }
}
