package fr.pcsoft.wdjava.ws.soap;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.ws.b.element.DataType;

/**
 * Valeur typée d'un type simple XSD : lue depuis la réponse SOAP ({@link #parse(Object)}),
 * affectée depuis une valeur WL ({@link #assignFrom(WDObjet)}), écrite par {@link #toString()}.
 */
public abstract class WsValue implements Cloneable {

  /**
   * @return un noeud SOAP simple portant une valeur vide du type XSD donné.
   */
  public static SoapValue create(DataType type) {
    WsValue value;
    // The switch reads SoapTypeMap.switchMap at the type's ordinal, not the ordinal itself. Any
    // new DataType needs an entry there.
    switch (SoapTypeMap.switchMap[type.ordinal()]) {
      case 1:
        value = new IntegerValue();
        break;
      case 4:
        value = new DateTimeValue();
        break;
      case 5:
        value = new DateValue();
        break;
      case 6:
        value = new TimeValue();
        break;
      case 7:
        value = new LongValue();
        break;
      case 11:
        value = new DurationValue();
        break;
      default:
        // double, decimal, boolean, base64, string : forme texte XSD
        value = new StringValue();
        break;
    }
    // The value is wrapped in a simple node that starts out null.
    return new SimpleSoapValue(value);
  }

  /**
   * Lit la valeur reçue (texte, nombre, date ou SoapObject vide).
   *
   * @return true si la valeur a été lue.
   */
  public boolean parse(Object value) {
    // Accepts anything; subclasses decide what they can read.
    return true;
  }

  /**
   * Affecte une valeur WL.
   */
  public void assignFrom(WDObjet value) {
  }

  /**
   * Remet la valeur par défaut du type.
   */
  public abstract void reset();

  /**
   * @return la valeur Java (Integer, String...).
   */
  public abstract Object getValue();

  /**
   * @return la classe de la valeur pour la sérialisation SOAP.
   */
  public abstract Class getValueClass();

  /**
   * @return la valeur WL.
   */
  public abstract WDObjet toWDObjet();

  /**
   * Vide la valeur.
   */
  public void clear() {
  }

  /**
   * @return une copie indépendante de la valeur.
   */
  WsValue duplicate() {
    try {
      // A shallow clone: mutable objects held in fields are shared with the copy.
      return (WsValue) clone();
    } catch (CloneNotSupportedException e) {
      // Cannot occur while WsValue implements Cloneable; it is wrapped as unchecked.
      throw new IllegalStateException(e);
    }
  }
}
