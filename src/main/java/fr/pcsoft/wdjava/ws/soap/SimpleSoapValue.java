/*
 * Leaf SOAP node whose element name is the inherited value and whose content is a WsValue. A null
 * flag records whether anything was assigned or parsed, and invalidate makes the node read-only.
 * copy also duplicates the WsValue through clone, so the copy does not share the data object.
 */
package fr.pcsoft.wdjava.ws.soap;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Noeud SOAP simple : un nom d'élément ({@link #getValue()}) et une valeur typée {@link WsValue}.
 */
class SimpleSoapValue extends AbstractSoapValue implements Cloneable {

  private WsValue data;
  /**
   * Starts true: a new node counts as empty until setWDObjet or matches gives it a value.
   */
  private boolean nul = true;
  private boolean valid = true;

  SimpleSoapValue(WsValue data) {
    this.data = data;
  }

  @Override
  public String getName() {
    return getValue();
  }

  @Override
  public void setWDObjet(WDObjet value) {
    data.assignFrom(value);
    nul = false;
  }

  @Override
  public boolean matches(Object value) {
    // Null input marks the node empty, yet parse still runs on it.
    nul = (value == null);
    return data.parse(value);
  }

  @Override
  public boolean isEmpty() {
    return nul;
  }

  /**
   * @return null : un noeud simple n'a pas de type complexe.
   */
  @Override
  public Class getValueType() {
    return null;
  }

  @Override
  public void clear() {
    // Both the inherited state and the typed data are cleared; the nul and valid flags keep their
    // values.
    super.clear();
    data.clear();
  }

  @Override
  public Object getRawValue() {
    return data;
  }

  @Override
  public WDObjet getWDObjet() {
    return data.toWDObjet();
  }

  @Override
  public boolean isNull() {
    return nul;
  }

  @Override
  public SoapValue copy() {
    SimpleSoapValue copy = (SimpleSoapValue) super.copy();
    copy.data = data.duplicate();
    return copy;
  }

  @Override
  public void invalidate() {
    valid = false;
  }

  @Override
  public boolean isReadOnly() {
    return !valid;
  }
}
