/*
 * Lookup table from EWDPropriete ordinals to small case numbers, 1 for PROP_UUID through 4 for
 * PROP_DESCRIPTION, so a switch can branch on those four properties; every other ordinal stays 0.
 */
package fr.pcsoft.wdjava.beacon;

import fr.pcsoft.wdjava.core.EWDPropriete;

class PropertyOrdinalMap
{
  static final int[] ordinalCases = new int[EWDPropriete.values().length];

  /**
   * Each entry is set in its own try, so a constant missing at run time (NoSuchFieldError) leaves
   * only that entry at 0.
   */
  static
  {
    try
    {
      ordinalCases[EWDPropriete.PROP_UUID.ordinal()] = 1;
    }
    catch(NoSuchFieldError e1)
    {
    }
    try
    {
      ordinalCases[EWDPropriete.PROP_MAJOR.ordinal()] = 2;
    }
    catch(NoSuchFieldError e1)
    {
    }
    try
    {
      ordinalCases[EWDPropriete.PROP_MINOR.ordinal()] = 3;
    }
    catch(NoSuchFieldError e1)
    {
    }
    try
    {
      ordinalCases[EWDPropriete.PROP_DESCRIPTION.ordinal()] = 4;
    }
    catch(NoSuchFieldError e1)
    {
    }
  }

  PropertyOrdinalMap()
  {
  }
}
