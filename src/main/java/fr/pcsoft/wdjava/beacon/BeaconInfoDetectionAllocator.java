/*
 * Tells the allocation framework how to produce WDBeaconInfoDetection objects: a new instance for
 * each creerInstance call, its class, the type code 111, and a non-dynamic flag.
 */
package fr.pcsoft.wdjava.beacon;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.IWDAllocateur;

public class BeaconInfoDetectionAllocator implements IWDAllocateur
{
  public WDObjet creerInstance()
  {
    return new WDBeaconInfoDetection();
  }

  public Class getClasseWD()
  {
    return WDBeaconInfoDetection.class;
  }

  public int getTypeWL()
  {
    return 111;
  }

  public boolean isDynamique()
  {
    return false;
  }
}
