/*
 * Stand-in (stubs/): the SOAP library that the runtime's web-service files import
 * (org.ksoap2, org.kobjects.isodate) is served by no registry; this small replacement,
 * written from its callers, builds SOAP envelopes, posts them over HTTP and reads the replies.
 */
package org.ksoap2;

/**
 * En-tête HTTP (nom, valeur) envoyé avec une requête SOAP ou reçu avec sa réponse.
 */
public class HeaderProperty {
  private final String key;
  private final String value;

  public HeaderProperty(String key, String value) {
    this.key = key;
    this.value = value;
  }

  public String getKey() {
    return key;
  }

  public String getValue() {
    return value;
  }
}
