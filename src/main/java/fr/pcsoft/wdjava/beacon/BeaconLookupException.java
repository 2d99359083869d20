/*
 * Checked exception with no message or cause, built through its one package-private constructor.
 */
package fr.pcsoft.wdjava.beacon;

final class BeaconLookupException extends Exception
{

  BeaconLookupException()
  {
  }
}
