package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;

/**
 * Résultat d'une procédure qui ne renvoie pas de valeur : l'utiliser comme une valeur est une erreur.
 */
public class WDVoid extends WDTypeBase {
  private final String nomProcedure;

  /**
   * @param nomProcedure le nom de la procédure appelée
   */
  public WDVoid(String nomProcedure) {
    this.nomProcedure = nomProcedure;
  }

  @Override
  public WDObjet getValeur() {
    // Any use as a value ends here with a WL error naming the procedure.
    WDErreurManager.raiseError("La procédure <" + nomProcedure + "> ne renvoie pas de valeur.");
    return null;
  }

  @Override
  public boolean isVoid() {
    // Lets callers test for "no value" without calling getValeur.
    return true;
  }

  @Override
  public String getNomType() {
    return "Void";
  }
}
