package fr.pcsoft.wdjava.core.allocation;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDTypeBase;

/**
 * Fabrique des instances d'un type du framework (objets WL avancés, objets liés à un objet natif).
 *
 * @param <T>
 *          type créé
 */
public interface Allocator<T> {
  /**
   * @return une nouvelle instance vide.
   */
  T create();

  /**
   * @param id
   *          identifiant de l'objet natif existant
   * @return une instance liée à l'objet natif.
   * @throws UnsupportedOperationException
   *           si le type n'est jamais lié à un objet natif
   */
  default T createFromId(long id) {
    // Only types that can be bound to an existing native object override this.
    throw new UnsupportedOperationException(getClass().getName());
  }

  /**
   * Crée une valeur d'un type simple WL initialisée.
   *
   * @param type
   *          le code WL du type (voir {@link WDTypeBase})
   * @param value
   *          la valeur initiale : un WDObjet, sinon sa forme chaîne (toString)
   * @return la nouvelle valeur.
   */
  static WDObjet create(int type, Object value) {
    // A null value leaves the new value at the type's initial value.
    WDObjet result = WDTypeBase.creerValeur(type);
    if (value instanceof WDObjet) {
      // A WL value is assigned through setValeur, so the target type's conversion rules apply.
      result.setValeur((WDObjet) value);
    } else if (value != null) {
      // Any other object is assigned as text, so Integer 5 is assigned as "5" and converted by the
      // target type.
      result.setValeur(new WDChaine(value.toString()));
    }
    return result;
  }
}
