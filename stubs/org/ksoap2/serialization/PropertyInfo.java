/*
 * Stand-in (stubs/): the SOAP library that the runtime's web-service files import
 * (org.ksoap2, org.kobjects.isodate) is served by no registry; this small replacement,
 * written from its callers, builds SOAP envelopes, posts them over HTTP and reads the replies.
 */
package org.ksoap2.serialization;

/**
 * Description d'une propriété d'un objet SOAP : nom, espace de noms, type, valeur.
 */
public class PropertyInfo {
  public static final Class STRING_CLASS = String.class;
  public static final Class INTEGER_CLASS = Integer.class;
  public static final Class LONG_CLASS = Long.class;
  public static final Class OBJECT_CLASS = Object.class;

  /**
   * ksoap2's class also has flags and elementType, which are absent here.
   */
  public String name;
  public String namespace;
  public Object type = OBJECT_CLASS;
  private Object value;

  public Object getValue() {
    return value;
  }

  public void setValue(Object value) {
    this.value = value;
  }
}
