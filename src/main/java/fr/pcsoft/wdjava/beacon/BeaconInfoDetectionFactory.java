/*
 * Generic allocator returning a new WDBeaconInfoDetection for each create call, alongside
 * BeaconInfoDetectionAllocator.
 */
package fr.pcsoft.wdjava.beacon;

import fr.pcsoft.wdjava.core.allocation.Allocator;

final class BeaconInfoDetectionFactory implements Allocator<WDBeaconInfoDetection>
{
  @Override
  public WDBeaconInfoDetection create()
  {
    return new WDBeaconInfoDetection();
  }
}
