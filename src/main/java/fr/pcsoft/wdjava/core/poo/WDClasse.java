package fr.pcsoft.wdjava.core.poo;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.IWDEnsembleElement;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;

/**
 * Base des classes WL generees. Les membres sont exposes par nom ({@link #getMembreByName}, nom WL
 * en minuscules sans accents) et par indice ({@link #getMembreByIndex}, les membres de la classe
 * puis ceux de la classe parente). Chaque methode ouvre un niveau du contexte d'execution
 * ({@link #initExecMethodeClasse(String)}) que son bloc finally ferme.
 */
public abstract class WDClasse extends PooObject implements WDValue {

  /**
   * Description d'un membre, remplie par {@link WDClasse#getMembreByIndex(int, Membre)}.
   */
  public static class Membre {
    public WDObjet m_refMembre;
    public String m_strNomMembre;
    public boolean m_bStatique;
    public String m_strNomMembreWL;
    public boolean m_bSerialisable;
    public String m_strNomSerialisation;
    public String m_strMapping;
    public int m_nOptCopie;
    public int m_nOptCopieEltTableau;
    public boolean m_bAssocie;
  }

  public WDProjet getProjet() {
    return WDProjet.getInstance();
  }

  /**
   * A class's element set is always the current project.
   */
  public IWDEnsembleElement getEnsemble() {
    return getProjet();
  }

  /**
   * Membre de ce nom (nom WL en minuscules sans accents), ou null.
   */
  protected WDObjet getMembreByName(String strNomMembre) {
    return null;
  }

  /**
   * Remplit membre avec le membre numero nIndice ; faux au-dela du dernier membre.
   */
  protected boolean getMembreByIndex(int nIndice, Membre membre) {
    return false;
  }

  /**
   * Propriete de ce nom (nom WL en minuscules sans accents), ou null.
   */
  protected WDPropriete getProprieteByName(String strNomPropriete) {
    return null;
  }

  /**
   * Propriete numero nIndice, ou null.
   */
  protected WDPropriete getProprieteByIndex(int nIndice) {
    return null;
  }

  /**
   * Code du destructeur de la classe.
   */
  protected void destructeur() {
  }

  /**
   * Mode de gestion du contexte HF des methodes de la classe.
   */
  public int getModeContexteHF() {
    // 0 unless a generated class overrides it.
    return 0;
  }

  // ---------------------------------------------------------------- execution

  protected void initExecConstructeurClasse() {
    // Must be paired with finExecConstructeurClasse, in a finally block, or the execution context
    // stays one level too deep.
    WDAppelContexte.getContexte().debutExecution(this, "Constructeur");
  }

  protected void finExecConstructeurClasse() {
    WDAppelContexte.getContexte().finExecution();
  }

  /**
   * Debut de la methode strNomMethode (nom WL) : l'instance devient l'objet en cours du thread.
   */
  protected void initExecMethodeClasse(String strNomMethode) {
    WDAppelContexte.getContexte().debutExecution(this, strNomMethode);
  }

  protected void finExecMethodeClasse() {
    WDAppelContexte.getContexte().finExecution();
  }

  /**
   * Debut du code de declaration (membres globaux) de la classe WL strNomClasse.
   */
  protected static void initDeclarationClasse(String strNomClasse) {
    // No instance: declaration code runs before any object of the class is current.
    WDAppelContexte.getContexte().debutExecution(null, strNomClasse);
  }

  protected static void finDeclarationClasse() {
    WDAppelContexte.getContexte().finExecution();
  }

  // ---------------------------------------------------------------- valeur WL

  /**
   * Membre ou propriete par son nom WL (casse et accents ignores).
   */
  @Override
  public WDObjet getElement(String strNom, boolean bEvalue) {
    // Normalized once here, so generated lookups only ever see lowercase, accent-free names.
    String strCle = WDProjet.normaliserNom(strNom);
    // Members are looked up before properties, so a member hides a property with the same name.
    WDObjet membre = getMembreByName(strCle);
    if (membre != null) {
      return membre;
    }
    WDPropriete propriete = getProprieteByName(strCle);
    if (propriete != null) {
      // Runs the property's read procedure on every access.
      return propriete.getValeur();
    }
    WDErreurManager.raiseError("Le membre <" + strNom + "> n'existe pas dans la classe <" + getNomType() + ">.");
    return null;
  }

  /**
   * Affectation d'un objet a un autre : les membres non globaux de source sont copies.
   */
  @Override
  public void setValeur(WDObjet source) {
    // Accepts only an object of this class or a derived class, including one reached through an
    // object variable.
    WDClasse autre = source != null ? source.checkType(getClass()) : null;
    if (autre == null) {
      WDErreurManager.raiseError("Impossible d'affecter une valeur de type <" + (source != null ? source.getNomType() : "Null") + "> a un objet de la classe <" + getNomType() + ">.");
      return;
    }
    // Assigning an object to itself copies nothing.
    if (autre != this) {
      copierMembres(autre, this);
    }
  }

  @Override
  public WDObjet getClone() {
    try {
      // Needs a no-argument constructor, which runs in full before the members are copied over.
      WDClasse copie = Reflection.getDefaultConstructor(getClass()).newInstance();
      copierMembres(this, copie);
      return copie;
    } catch (ReflectiveOperationException e) {
      WDErreurManager.raiseError("Impossible de copier un objet de la classe <" + getNomType() + ">.");
      return null;
    }
  }

  private static void copierMembres(WDClasse source, WDClasse destination) {
    Membre membreSource = new Membre();
    Membre membreDestination = new Membre();
    // Members are paired by index. The walk stops when either object runs out of members.
    for (int i = 0; source.getMembreByIndex(i, membreSource) && destination.getMembreByIndex(i, membreDestination); i++) {
      // Static members are shared by all instances, so they are never overwritten. Unset slots on
      // either side are skipped.
      if (!membreDestination.m_bStatique && membreDestination.m_refMembre != null && membreSource.m_refMembre != null) {
        membreDestination.m_refMembre.setValeur(membreSource.m_refMembre);
      }
    }
  }

  /**
   * Nom WL de la classe (nom Java sans le prefixe des classes generees).
   */
  @Override
  public String getNomType() {
    String strNom = getClass().getSimpleName();
    // For example, GWDCClient gives Client. A name without the prefix is returned unchanged.
    return strNom.startsWith("GWDC") ? strNom.substring(4) : strNom;
  }

  @Override
  public boolean isObjetAPCode() {
    return true;
  }
}
