/*
 * Stand-in (stubs/): the SOAP library that the runtime's web-service files import
 * (org.ksoap2, org.kobjects.isodate) is served by no registry; this small replacement,
 * written from its callers, builds SOAP envelopes, posts them over HTTP and reads the replies.
 */
package org.ksoap2.serialization;

/**
 * Objet sérialisable propriété par propriété dans un corps SOAP.
 */
public interface KvmSerializable {
  /**
   * No setProperty here, unlike ksoap2's interface.
   */
  int getPropertyCount();

  Object getProperty(int index);

  /**
   * Remplit info (nom, espace de noms, type) pour la propriété d'indice index.
   */
  void getPropertyInfo(int index, PropertyInfo info);
}
