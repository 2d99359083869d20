/*
 * Beacon error with an optional numeric code, which getErrorCode returns; the code stays 0 unless
 * the constructor taking a code is used.
 */
package fr.pcsoft.wdjava.beacon;

public class BeaconException extends fr.pcsoft.wdjava.core.errors.BaseException
{
  private int _iCode = 0;

  public BeaconException(String msg)
  {
    super(msg);
  }

  public BeaconException(int code, String msg)
  {
    super(msg);
    _iCode = code;
  }

  @Override
  public int getErrorCode()
  {
    return _iCode;
  }

  public BeaconException(String msg, String infosSuppl)
  {
    super(msg, infosSuppl);
  }
}
