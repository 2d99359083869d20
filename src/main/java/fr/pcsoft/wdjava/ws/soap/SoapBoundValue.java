package fr.pcsoft.wdjava.ws.soap;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Noeud SOAP dont la valeur réelle n'est construite qu'au premier accès ({@link #createValue()}) ;
 * ses méthodes passent à cette valeur. Le nom ({@link #getValue()}) reste celui de ce noeud.
 */
public abstract class SoapBoundValue extends AbstractSoapValue implements Cloneable {

  private SoapValue target = null;
  private String prefix = null;

  /**
   * @return la valeur réelle, construite à la demande.
   */
  protected abstract SoapValue createValue();

  /**
   * @return la valeur réelle (construite au premier appel).
   */
  public final SoapValue getTarget() {
    // The target is built once. It takes this node's name only when that name is non-empty;
    // otherwise it keeps its own.
    if (target == null) {
      target = createValue();
      if (getValue() != null && !getValue().isEmpty()) {
        target.setValue(getValue());
      }
    }
    return target;
  }

  public final void setPrefix(String prefix) {
    this.prefix = prefix;
  }

  public final String getPrefix() {
    return prefix;
  }

  @Override
  public String getName() {
    return getValue();
  }

  @Override
  public void setWDObjet(WDObjet value) {
    getTarget().setWDObjet(value);
  }

  @Override
  public boolean matches(Object value) {
    return getTarget().matches(value);
  }

  @Override
  public boolean isEmpty() {
    // Before first access the node counts as empty without building the target. isNull and
    // isReadOnly below follow the same rule.
    return target == null || target.isEmpty();
  }

  @Override
  public Class getValueType() {
    return getTarget().getValueType();
  }

  @Override
  public void clear() {
    super.clear();
    if (target != null) {
      target.clear();
    }
  }

  @Override
  public Object getRawValue() {
    return getTarget().getRawValue();
  }

  @Override
  public WDObjet getWDObjet() {
    return getTarget().getWDObjet();
  }

  @Override
  public boolean isNull() {
    return target == null || target.isNull();
  }

  @Override
  public SoapValue copy() {
    SoapBoundValue copy = (SoapBoundValue) super.copy();
    // An unbuilt target stays unbuilt in the copy, which builds its own on first access.
    if (target != null) {
      copy.target = target.copy();
    }
    return copy;
  }

  @Override
  public void invalidate() {
    // Builds the target if needed, because the read-only state is held by the target.
    getTarget().invalidate();
  }

  @Override
  public boolean isReadOnly() {
    // Before the target is built the node is never read-only.
    return target != null && target.isReadOnly();
  }
}
