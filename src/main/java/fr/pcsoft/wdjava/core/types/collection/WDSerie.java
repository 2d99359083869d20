/*
 * Wraps a fixed array as a read-only collection. Only indexed reading and the count are
 * implemented, and other operations raise BaseCollection's errors.
 */
package fr.pcsoft.wdjava.core.types.collection;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Série de valeurs WL ([a, b, c]) : sert à remplir un tableau.
 */
public class WDSerie extends BaseCollection {
  private final WDObjet[] valeurs;

  public WDSerie(WDObjet[] valeurs) {
    this.valeurs = valeurs;
  }

  @Override
  public WDObjet getElementByIndice(long indice) {
    // An index outside 0 to length-1 gives null instead of throwing.
    return indice >= 0 && indice < valeurs.length ? valeurs[(int) indice] : null;
  }

  @Override
  public long getNbElementTotal() {
    return valeurs.length;
  }

  @Override
  public Class<?> getElementClass() {
    return WDObjet.class;
  }

  @Override
  public int getTypeElement() {
    // 0 is not one of the type codes that WDTypeBase lists.
    return 0;
  }

  @Override
  public WDObjet createEmptyElement() {
    erreurOperation("création d'élément");
    return null;
  }

  @Override
  public String getNomType() {
    return "Série";
  }
}
