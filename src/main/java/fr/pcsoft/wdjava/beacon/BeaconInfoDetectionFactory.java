package fr.pcsoft.wdjava.beacon;

import fr.pcsoft.wdjava.core.allocation.Instanciator;

final class BeaconInfoDetectionFactory implements Instanciator<WDBeaconInfoDetection>
{
  @Override
  public WDBeaconInfoDetection create()
  {
    return new WDBeaconInfoDetection();
  }
}
