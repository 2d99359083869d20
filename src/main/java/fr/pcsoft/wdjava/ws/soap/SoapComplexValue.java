/*
 * Holds the ordered child nodes of a complex XSD value, used both to build a SOAP request and to
 * read a reply back into it. A repeated element is several children with the same name, and every
 * lookup by name walks the list from the front. The nul flag starts true. It turns false when a
 * child is added through addChild or insertChild, when an entity is copied in, or when matches
 * reads a SoapObject; addValue leaves it as it is. copy and setWDObjet give the new node its own
 * list, filled with each child's own copy().
 */
package fr.pcsoft.wdjava.ws.soap;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.ws.WDWSEntiteXSD;
import fr.pcsoft.wdjava.ws.b.element.SchemaType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

/**
 * Noeud SOAP d'un type complexe : un nom d'élément ({@link #getValue()}) et ses noeuds fils, dans
 * l'ordre du schéma. Les éléments répétés sont des fils de même nom.
 */
public class SoapComplexValue extends AbstractSoapValue implements Cloneable {

  /**
   * Not final, because setWDObjet and copy replace the list instead of editing it.
   */
  private ArrayList<SoapValue> children;
  private SchemaType type = null;
  private String prefix = null;
  private boolean embedded = false;
  private boolean nul = true;
  /**
   * Once invalidate has run, isReadOnly reports true; nothing shown here sets the flag back.
   */
  private boolean valid = true;

  public SoapComplexValue(int capacity) {
    // Math.max keeps the capacity at 1 or more, since ArrayList throws on a negative capacity; a
    // capacity of 0 or less still gives a usable list.
    children = new ArrayList<SoapValue>(Math.max(capacity, 1));
  }

  public final void setType(SchemaType type) {
    this.type = type;
  }

  public final SchemaType getType() {
    return type;
  }

  /**
   * Espace de noms de l'élément (éléments qualifiés).
   */
  public final void setPrefix(String prefix) {
    this.prefix = prefix;
  }

  public final String getPrefix() {
    return prefix;
  }

  /**
   * Noeud contenu dans un autre noeud complexe (et non racine d'une entité).
   */
  public final void setEmbedded(boolean embedded) {
    this.embedded = embedded;
  }

  public final boolean isEmbedded() {
    return embedded;
  }

  /**
   * @return un noeud qui construira à la demande une nouvelle valeur du même type : sert aux types
   *         récursifs, pendant la construction de ce noeud.
   */
  public final SoapValue getReference() {
    // The type is captured now, so a later setType does not change what the reference builds. The
    // content model is only built when createValue is called, which lets a type refer to itself
    // without building forever.
    final SchemaType t = type;
    return new SoapBoundValue() {
      @Override
      protected SoapValue createValue() {
        return t.getContentModel();
      }
    };
  }

  public final void addValue(SoapValue value) {
    // Unlike addChild, this leaves nul unchanged, so a node filled only through addValue still
    // reports isNull.
    children.add(value);
  }

  public final void addChild(SoapValue value) {
    children.add(value);
    nul = false;
  }

  public final void insertChild(SoapValue value, int index) {
    children.add(index, value);
    nul = false;
  }

  public final SoapValue getChild(int index) {
    return children.get(index);
  }

  public final int getChildCount() {
    return children.size();
  }

  /**
   * @return l'indice du premier fils de ce nom à partir de l'indice from, -1 s'il n'y en a pas.
   */
  public final int indexOfChild(String name, int from, boolean ignoreCase) {
    // A negative from is treated as 0, and a from past the end returns -1.
    for (int i = Math.max(from, 0); i < children.size(); i++) {
      if (sameName(children.get(i).getValue(), name, ignoreCase)) {
        return i;
      }
    }
    return -1;
  }

  /**
   * @return le premier fils de ce nom, null s'il n'y en a pas.
   */
  public final SoapValue findChild(String name, boolean ignoreCase) {
    int i = indexOfChild(name, 0, ignoreCase);
    return i >= 0 ? children.get(i) : null;
  }

  /**
   * @return le nombre de fils de ce nom.
   */
  public final int countChildren(String name, boolean ignoreCase) {
    int n = 0;
    for (SoapValue v : children) {
      if (sameName(v.getValue(), name, ignoreCase)) {
        n++;
      }
    }
    return n;
  }

  /**
   * Retire tous les fils de ce nom.
   */
  public final void removeChildren(String name) {
    // Removal goes through the iterator so the list can shrink during the walk without a
    // ConcurrentModificationException. The match here is always case-sensitive.
    Iterator<SoapValue> it = children.iterator();
    while (it.hasNext()) {
      if (sameName(it.next().getValue(), name, false)) {
        it.remove();
      }
    }
  }

  private static boolean sameName(String a, String b, boolean ignoreCase) {
    // A child with a null name matches only a null name.
    if (a == null) {
      return b == null;
    }
    return ignoreCase ? a.equalsIgnoreCase(b) : a.equals(b);
  }

  @Override
  public String getName() {
    return getValue();
  }

  /**
   * Copie les fils d'une entité XSD de même structure.
   */
  @Override
  public void setWDObjet(WDObjet value) {
    // Anything that is not an entity backed by a complex value leaves this node and its nul flag
    // unchanged.
    WDWSEntiteXSD entite = value != null ? value.checkType(WDWSEntiteXSD.class) : null;
    if (entite != null && entite.getSoapValue() instanceof SoapComplexValue) {
      SoapComplexValue source = (SoapComplexValue) entite.getSoapValue();
      children = new ArrayList<SoapValue>(source.children.size());
      for (SoapValue v : source.children) {
        children.add(v.copy());
      }
      nul = false;
    }
  }

  /**
   * Lit un objet de la réponse SOAP : chaque propriété va au premier fils encore vide de son nom.
   */
  @Override
  public boolean matches(Object value) {
    // A null input reads as an empty value and counts as a match. Any other non-SoapObject value,
    // such as a plain string, marks the node as not null but returns false.
    if (!(value instanceof SoapObject)) {
      nul = (value == null);
      return value == null;
    }
    SoapObject so = (SoapObject) value;
    nul = false;
    // done marks children already filled, so repeated names go to successive children. With
    // children [item, item, total] and properties item, item, total, positions 0, 1 and 2 are
    // filled. A third item would find no free child and be dropped.
    boolean[] done = new boolean[children.size()];
    for (int i = 0; i < so.getPropertyCount(); i++) {
      PropertyInfo info = so.getPropertyInfo(i);
      for (int j = 0; j < children.size(); j++) {
        if (!done[j] && sameName(children.get(j).getValue(), info.name, false)) {
          done[j] = true;
          // The child's own result is ignored. A child with no matching property keeps its earlier
          // content.
          children.get(j).matches(info.getValue());
          break;
        }
      }
    }
    // For a SoapObject this is always true, even when no property matched a child.
    return true;
  }

  @Override
  public boolean isEmpty() {
    return children.isEmpty();
  }

  @Override
  public Class getValueType() {
    return getClass();
  }

  @Override
  public void clear() {
    // Child values are cleared but the children stay, so the structure can be filled again.
    super.clear();
    for (SoapValue v : children) {
      v.clear();
    }
  }

  /**
   * @return la liste des fils.
   */
  @Override
  public Object getRawValue() {
    // This returns the live list, not the read-only view from getChildren.
    return children;
  }

  /**
   * @return null : une valeur complexe se lit par l'entité XSD qui la porte.
   */
  @Override
  public WDObjet getWDObjet() {
    return null;
  }

  @Override
  public boolean isNull() {
    return nul;
  }

  @Override
  public SoapValue copy() {
    // A new list is built so the copy never holds this node's ArrayList, and each child is copied
    // through its own copy().
    SoapComplexValue copy = (SoapComplexValue) super.copy();
    copy.children = new ArrayList<SoapValue>(children.size());
    for (SoapValue v : children) {
      copy.children.add(v.copy());
    }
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

  /**
   * @return les fils (lecture seule).
   */
  public final List<SoapValue> getChildren() {
    // The view follows later changes to this node's children, but rejects writes.
    return java.util.Collections.unmodifiableList(children);
  }
}
