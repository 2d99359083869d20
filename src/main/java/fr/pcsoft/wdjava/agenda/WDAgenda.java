package fr.pcsoft.wdjava.agenda;

import fr.pcsoft.wdjava.core.poo.PooObject;

/**
 * Type Agenda du WLangage. Aucun appelant du projet ne lit ni n'écrit encore ses propriétés : seul
 * le type existe (créé par AgendaAllocator).
 */
public class WDAgenda extends PooObject {

  public WDAgenda() {
  }

  @Override
  public String getNomType() {
    // Name of the type as seen from WLangage.
    return "Agenda";
  }
}
