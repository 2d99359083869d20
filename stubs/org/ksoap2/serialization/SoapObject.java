/*
 * Stand-in (stubs/): the SOAP library that the runtime's web-service files import
 * (org.ksoap2, org.kobjects.isodate) is served by no registry; this small replacement,
 * written from its callers, builds SOAP envelopes, posts them over HTTP and reads the replies.
 */
package org.ksoap2.serialization;

import java.util.ArrayList;

/**
 * Élément SOAP générique : un nom qualifié et des propriétés ordonnées (valeurs texte, valeurs
 * typées ou autres SoapObject).
 */
public class SoapObject implements KvmSerializable {
  private final String namespace;
  private final String name;
  private final ArrayList<PropertyInfo> properties = new ArrayList<PropertyInfo>();

  public SoapObject(String namespace, String name) {
    this.namespace = namespace;
    this.name = name;
  }

  public String getNamespace() {
    return namespace;
  }

  public String getName() {
    return name;
  }

  /**
   * Ajoute une propriété (sans espace de noms).
   */
  public SoapObject addProperty(String name, Object value) {
    return addProperty(null, name, value);
  }

  /**
   * Ajoute une propriété dans l'espace de noms donné (null : celui du parent en mode .NET, aucun
   * sinon).
   */
  public SoapObject addProperty(String namespace, String name, Object value) {
    PropertyInfo info = new PropertyInfo();
    info.namespace = namespace;
    info.name = name;
    info.type = value == null ? PropertyInfo.OBJECT_CLASS : value.getClass();
    info.setValue(value);
    properties.add(info);
    return this;
  }

  @Override
  public int getPropertyCount() {
    return properties.size();
  }

  @Override
  public Object getProperty(int index) {
    return properties.get(index).getValue();
  }

  /**
   * @return la première propriété de ce nom, null s'il n'y en a pas.
   */
  public Object getProperty(String name) {
    for (PropertyInfo info : properties) {
      if (info.name.equals(name)) {
        return info.getValue();
      }
    }
    // A missing name gives null in this stub, unlike ksoap2, which throws a RuntimeException for
    // an unknown property.
    return null;
  }

  public PropertyInfo getPropertyInfo(int index) {
    return properties.get(index);
  }

  @Override
  public void getPropertyInfo(int index, PropertyInfo info) {
    PropertyInfo p = properties.get(index);
    info.name = p.name;
    info.namespace = p.namespace;
    info.type = p.type;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder(name).append('{');
    for (PropertyInfo p : properties) {
      sb.append(p.name).append('=').append(p.getValue()).append("; ");
    }
    return sb.append('}').toString();
  }
}
