package fr.pcsoft.wdjava.rdv;

import fr.pcsoft.wdjava.core.poo.PooObject;

/**
 * Type Répétition : la règle de répétition d'un rendez-vous. Aucun appelant du projet ne lit ni
 * n'écrit encore ses propriétés (voir DateFieldIndex) : seul le type existe.
 */
public class WDRepetition extends PooObject {

  public WDRepetition() {
  }

  @Override
  public String getNomType() {
    // Name under which WL code sees this type.
    return "Repetition";
  }
}
