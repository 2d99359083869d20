package fr.pcsoft.wdjava.beacon;

import fr.pcsoft.wdjava.core.allocation.Instanciator;

final class BeaconGroupeAllocator implements Instanciator<WDBeaconGroupe>
{
  @Override
  public WDBeaconGroupe create()
  {
    return new WDBeaconGroupe();
  }
}
