package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.ws.b.element.ComplexType;
import fr.pcsoft.wdjava.ws.b.element.Element2;
import fr.pcsoft.wdjava.ws.b.element.SchemaType;
import fr.pcsoft.wdjava.ws.b.element.TypeNode;
import fr.pcsoft.wdjava.ws.model.ServiceRegistry;
import fr.pcsoft.wdjava.ws.soap.SoapComplexValue;
import fr.pcsoft.wdjava.ws.soap.SoapValue;

/**
 * Variable WL d'un type (ou élément) XSD d'un webservice : une vue sur un noeud de l'arbre de
 * valeurs SOAP. Les sous-éléments s'atteignent par leur nom ({@link #getElement(String)}) ; un
 * sous-élément répété est un tableau ({@link XsdElementCollection}).
 */
public class WDWSEntiteXSD extends WDObjet {

  /** Le modèle du webservice. */
  ServiceRegistry serviceRegistry;
  /** Le type ou l'élément XSD. */
  TypeNode typeNode;
  /** La valeur (null tant qu'elle n'est pas créée). */
  SoapValue soapValue = null;

  public WDWSEntiteXSD(ServiceRegistry serviceRegistry, TypeNode typeNode) {
    this.serviceRegistry = serviceRegistry;
    this.typeNode = typeNode;
  }

  /**
   * Entité de l'élément ou du type de ce nom dans le modèle, avec sa valeur par défaut.
   */
  public WDWSEntiteXSD(ServiceRegistry serviceRegistry, String name) {
    // findObject can return null. Then no value is created, and getElement() returns null.
    this(serviceRegistry, serviceRegistry.findObject(name));
    if (typeNode != null) {
      createSoapValue();
    }
  }

  public final TypeNode getTypeNode() {
    return typeNode;
  }

  /**
   * @return le type de l'entité (comparé par {@link TypeNode#matches(Object)}).
   */
  public final TypeNode getResolvedType() {
    return typeNode;
  }

  /**
   * @return le nom du type XSD.
   */
  public final String getXsdTypeName() {
    // "" without a type, so getNomType() never returns null.
    return typeNode != null ? typeNode.getTypeName() : "";
  }

  @Override
  public String getNomType() {
    return getXsdTypeName();
  }

  /**
   * Crée la valeur par défaut du type (arbre des sous-éléments), nommée d'après l'élément.
   */
  public final void createSoapValue() {
    // Needs a non-null typeNode. Each call replaces the value tree, so earlier writes to this
    // entity are lost.
    SchemaType type = typeNode.resolveType();
    soapValue = type != null ? type.getContentModel() : null;
    if (soapValue != null) {
      // The node's value carries the element name, which WDWSClient uses as property name.
      soapValue.setValue(typeNode.getTypeName());
    }
  }

  public final SoapValue getSoapValue() {
    return soapValue;
  }

  /**
   * @return le sous-élément de ce nom, null si le type n'en a pas.
   */
  @Override
  public WDWSEntiteXSD getElement(String name) {
    return getElement(name, true);
  }

  /**
   * @param bEvalue sans effet : le sous-élément est toujours rendu
   * @return le sous-élément de ce nom (un tableau s'il est répété), null si le type n'en a pas.
   */
  @Override
  public WDWSEntiteXSD getElement(String name, boolean bEvalue) {
    Element2 child = findChildElement(name);
    // Only a complex value has children. A simple or missing value gives null even if the schema
    // declares the child.
    if (child == null || !(soapValue instanceof SoapComplexValue)) {
      return null;
    }
    // NONE or more than one occurrence gives a collection over all occurrences, built anew on each
    // call.
    if (child.getMaxOccurs() == Element2.NONE || child.getMaxOccurs() > 1) {
      return new XsdElementCollection(this, serviceRegistry, typeNode, child);
    }
    SoapComplexValue complex = (SoapComplexValue) soapValue;
    // An existing child node is reused, so repeated calls share one node. Otherwise a default one
    // is created and added, so later writes reach the parent tree.
    SoapValue value = complex.findChild(child.getTypeName(), false);
    WDWSEntiteXSD entite = new WDWSEntiteXSD(serviceRegistry, child);
    if (value == null) {
      entite.createSoapValue();
      complex.addChild(entite.soapValue);
    } else {
      entite.soapValue = value;
    }
    return entite;
  }

  /**
   * Même chose que {@link #getElement(String)}.
   */
  public WDWSEntiteXSD getChild(String name) {
    return getElement(name);
  }

  private Element2 findChildElement(String name) {
    if (typeNode == null) {
      return null;
    }
    SchemaType type = typeNode.resolveType();
    if (!(type instanceof ComplexType)) {
      return null;
    }
    ComplexType complex = (ComplexType) type;
    for (int i = 0; i < complex.getChildCount(); i++) {
      Element2 e = complex.getChild(i);
      // Exact, case-sensitive match. The first child with that name wins.
      if (e != null && e.getTypeName().equals(name)) {
        return e;
      }
    }
    return null;
  }

  @Override
  public void setValeur(WDObjet valeur) {
    // Writing to a fresh entity builds its default tree first.
    if (soapValue == null) {
      createSoapValue();
    }
    soapValue.setWDObjet(valeur);
  }

  @Override
  public void setValeur(String valeur) {
    setValeur(new WDChaine(valeur));
  }

  /**
   * @return la valeur d'un élément simple ("" pour un élément complexe ou sans valeur).
   */
  @Override
  public String getString() {
    WDObjet v = soapValue != null ? soapValue.getWDObjet() : null;
    return v != null ? v.getString() : "";
  }

  @Override
  public void release() {
    // Only drops references. Nothing is released in the value tree.
    soapValue = null;
    typeNode = null;
    serviceRegistry = null;
  }
}
