package fr.pcsoft.wdjava.core.types.collection.tableau;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.IWDAllocateur;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDTypeBase;
import fr.pcsoft.wdjava.core.types.collection.BaseCollection;
import fr.pcsoft.wdjava.core.types.collection.IWDCollection;

/**
 * Tableau WL à une dimension ; indices WL à partir de 1.
 * <p>
 * Les éléments sont des valeurs du type du tableau : une valeur ajoutée ou affectée est copiée dans
 * un nouvel élément (conversion comprise). Pour un tableau d'objets, l'allocateur crée l'élément et
 * l'affectation de l'objet à cet élément fait la copie (ou la prise de référence pour des objets
 * dynamiques).
 */
public class WDTableauSimple extends BaseCollection {
  private final int typeElement;
  private final IWDAllocateur allocateur;
  /**
   * Compound steps lock this list itself, which is the mutex synchronizedList uses for its own
   * calls.
   */
  private List<WDObjet> elements = Collections.synchronizedList(new ArrayList<WDObjet>());

  /**
   * @param nbDimensions nombre de dimensions (1)
   * @param tailles nombre d'éléments initial de chaque dimension
   * @param options options de déclaration
   * @param typeElement code WL du type des éléments
   */
  public WDTableauSimple(int nbDimensions, int[] tailles, int options, int typeElement) {
    this.typeElement = typeElement;
    this.allocateur = null;
    allouer(tailles);
  }

  /**
   * @param allocateur allocateur des éléments (tableau d'objets)
   */
  public WDTableauSimple(int nbDimensions, int[] tailles, int options, IWDAllocateur allocateur) {
    this.typeElement = allocateur.getTypeWL();
    this.allocateur = allocateur;
    allouer(tailles);
  }

  private void allouer(int[] tailles) {
    // Only the first dimension is used. Null or empty sizes give an empty array.
    int n = tailles != null && tailles.length > 0 ? tailles[0] : 0;
    for (int i = 0; i < n; i++) {
      elements.add(createEmptyElement());
    }
  }

  /**
   * Nouvel élément contenant une copie de la valeur.
   */
  private WDObjet copie(WDObjet valeur) {
    WDObjet element = createEmptyElement();
    // setValeur converts the value to the element type.
    element.setValeur(valeur);
    return element;
  }

  @Override
  public WDObjet createEmptyElement() {
    // Object arrays get their elements from the allocator. Simple arrays create them from the WL
    // type code.
    return allocateur != null ? allocateur.creerInstance() : WDTypeBase.creerValeur(typeElement);
  }

  @Override
  public Class<?> getElementClass() {
    // For a simple type, a throwaway element is created just to read its class.
    return allocateur != null ? allocateur.getClasseWD() : createEmptyElement().getClass();
  }

  @Override
  public int getTypeElement() {
    return typeElement;
  }

  @Override
  public WDObjet getElementByIndice(long indice) {
    synchronized (elements) {
      return indice >= 0 && indice < elements.size() ? elements.get((int) indice) : null;
    }
  }

  @Override
  public long getNbElementTotal() {
    return elements.size();
  }

  @Override
  public WDObjet appendElement(WDObjet valeur, int option) {
    // Bit 1 stores the caller's object itself, so later changes to it show in the array. The copy
    // is made before locking.
    WDObjet element = (option & 1) != 0 ? valeur : copie(valeur);
    synchronized (elements) {
      elements.add(element);
      // The size is read inside the lock, so the returned WL index is that of this element even
      // with concurrent appends.
      return new WDEntier4(elements.size());
    }
  }

  @Override
  public void insertElement(WDObjet valeur, WDObjet position, int option) {
    WDObjet element = (option & 1) != 0 ? valeur : copie(valeur);
    synchronized (elements) {
      int i = position.getInt();
      // Position size+1 is allowed and appends: with 3 elements, position 4 inserts at the end.
      if (i < 1 || i > elements.size() + 1) {
        WDErreurManager.raiseError("L'indice " + i + " est invalide : le tableau a " + elements.size() + " élément(s).");
      }
      elements.add(i - 1, element);
    }
  }

  @Override
  public int removeElementAt(WDObjet position) {
    synchronized (elements) {
      int i = position.getInt();
      if (i < 1 || i > elements.size()) {
        WDErreurManager.raiseError("L'indice " + i + " est invalide : le tableau a " + elements.size() + " élément(s).");
      }
      elements.remove(i - 1);
      return 1;
    }
  }

  @Override
  public void removeAllElements() {
    elements.clear();
  }

  /**
   * Affectation d'un tableau ou d'une série : le tableau reçoit une copie de chaque valeur.
   */
  @Override
  public void setValeur(WDObjet valeur) {
    IWDCollection source = valeur.checkType(IWDCollection.class);
    if (source == null) {
      erreurOperation("affectation");
    }
    // Assigning the array to itself leaves it unchanged without copying.
    if (source == this) {
      return;
    }
    // Copies are built outside the lock and swapped in in one locked step, so readers never see a
    // half-filled array.
    List<WDObjet> copies = new ArrayList<WDObjet>();
    long n = source.getNbElementTotal();
    for (long i = 0; i < n; i++) {
      copies.add(copie(source.getElementByIndice(i)));
    }
    synchronized (elements) {
      elements.clear();
      elements.addAll(copies);
    }
  }

  @Override
  public WDObjet getClone() {
    WDTableauSimple clone = (WDTableauSimple) super.getClone();
    // super.getClone shares this list. The clone gets its own list of cloned elements, so neither
    // side sees the other's changes.
    clone.elements = Collections.synchronizedList(new ArrayList<WDObjet>());
    // Locked because iterating a synchronized list is not atomic by itself.
    synchronized (elements) {
      for (WDObjet e : elements) {
        clone.elements.add(e.getClone());
      }
    }
    return clone;
  }

  @Override
  public void razVariable() {
    elements.clear();
  }

  @Override
  public void release() {
    elements.clear();
  }
}
