/*
 * Allocator whose create call returns a new WDBeaconGroupe from its no-argument constructor.
 */
package fr.pcsoft.wdjava.beacon;

import fr.pcsoft.wdjava.core.allocation.Allocator;

final class BeaconGroupeAllocator implements Allocator<WDBeaconGroupe>
{
  @Override
  public WDBeaconGroupe create()
  {
    return new WDBeaconGroupe();
  }
}
