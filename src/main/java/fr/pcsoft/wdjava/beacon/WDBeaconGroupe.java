package fr.pcsoft.wdjava.beacon;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Groupe de balises (type beaconGroupe) (membres non ecrits : rien dans le projet ne les appelle).
 */
public class WDBeaconGroupe extends WDObjet {

  public WDBeaconGroupe() {
  }

  @Override
  public String getNomType() {
    // Type name reported to WL for this object.
    return "beaconGroupe";
  }
}
