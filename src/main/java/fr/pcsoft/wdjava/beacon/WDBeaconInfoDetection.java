/*
 * Holds a detected beacon's UUID, Major, Minor and description as WL properties; getProp and
 * setProp both map the property's ordinal through PropertyOrdinalMap.ordinalCases, so cases 1 to 4
 * read or write the same four fields and any other property falls back to WDObjet.
 */
package fr.pcsoft.wdjava.beacon;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;

/**
 * Balise detectee (type beaconInfoDetection) : identifiant (UUID, Major, Minor) et description.
 */
public class WDBeaconInfoDetection extends WDObjet {

  private String m_strUuid = "";
  private int m_nMajor = 0;
  private int m_nMinor = 0;
  private String m_strDescription = "";

  public WDBeaconInfoDetection() {
  }

  @Override
  public WDObjet getProp(EWDPropriete propriete) {
    // Each read builds a new WDChaine or WDEntier4, so changing the returned object leaves the
    // field unchanged.
    switch (PropertyOrdinalMap.ordinalCases[propriete.ordinal()]) {
      case 1:
        return new WDChaine(m_strUuid);
      case 2:
        return new WDEntier4(m_nMajor);
      case 3:
        return new WDEntier4(m_nMinor);
      case 4:
        return new WDChaine(m_strDescription);
      default:
        return super.getProp(propriete);
    }
  }

  @Override
  public void setProp(EWDPropriete propriete, WDObjet valeur) {
    // Case numbers must match getProp, so that a property reads back what was written here.
    switch (PropertyOrdinalMap.ordinalCases[propriete.ordinal()]) {
      case 1:
        m_strUuid = valeur.getString();
        break;
      case 2:
        m_nMajor = valeur.getInt();
        break;
      case 3:
        m_nMinor = valeur.getInt();
        break;
      case 4:
        m_strDescription = valeur.getString();
        break;
      default:
        super.setProp(propriete, valeur);
    }
  }

  @Override
  public String getNomType() {
    return "beaconInfoDetection";
  }
}
