package fr.pcsoft.wdjava.ui.champs;

import java.util.HashMap;
import java.util.Map;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.ui.ExecutableChamp;
import fr.pcsoft.wdjava.ui.cadre.WDCadre;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.color.ColorConverter;
import fr.pcsoft.wdjava.ui.font.FontStyle;

/**
 * Base des champs : leur description (nom, position, taille, ancrage, etat, visibilite, couleurs,
 * cadre, police) et leur vue Android, creee a l'ouverture de la fenetre puis tenue a jour par les
 * setters et les proprietes.
 * <p>
 * Les coordonnees sont en unites de l'ecran de reference (160 dpi : une unite = 1 dp).
 */
public abstract class Champ extends WDObjet implements IChamp, ExecutableChamp {

  /**
   * Null until setFenetre; getCompPrincipal needs it and its activity to build the view.
   */
  protected WDFenetre m_fenetre = null;
  /**
   * Null: the window is the direct container (see getPere).
   */
  protected Champ m_pere = null;
  protected String m_strNom = "";
  protected String m_strLibelle = "";
  protected String m_strBulle = "";
  /**
   * Only state 0 enables the view (see appliquerA).
   */
  protected int m_nEtat = 0;
  /**
   * Position and size are in reference units, converted by versPixels in creerLayoutParams.
   */
  protected int m_nX = 0;
  protected int m_nY = 0;
  protected int m_nLargeur = 0;
  protected int m_nHauteur = 0;
  protected int m_nAncrage = 0;
  protected int m_nAltitude = 0;
  protected boolean m_bVisible = true;
  /** Couleur WL du texte, null : celle du style. */
  protected Integer m_nCouleur = null;
  /** Couleur WL de fond, null : celle du cadre. */
  protected Integer m_nCouleurFond = null;
  protected WDCadre m_cadre = null;
  protected FontStyle m_police = null;
  /**
   * Built on demand by getCompPrincipal; liberer drops it.
   */
  protected View m_vue = null;
  /**
   * Set by activerEcouteurClic; appliquerA then installs the click listener.
   */
  private boolean m_bEcouteClic = false;
  private boolean m_bLibere = false;
  /** Proprietes que le champ ne montre pas : gardees pour etre relues. */
  private final Map<EWDPropriete, WDObjet> m_proprietes = new HashMap<EWDPropriete, WDObjet>();
  /** Ecouteurs des changements du champ. */
  private final java.util.List<ChampListener> m_ecouteurs = new java.util.ArrayList<ChampListener>();

  // ---------------------------------------------------------------- initialisation

  /**
   * Debut de la description du champ (le code genere appelle ensuite ses setters).
   */
  public void initialiserObjet() {
  }

  /**
   * Branche les traitements du champ (redefini par le code genere).
   */
  public void activerEcoute() {
  }

  /**
   * Fin de la description : la vue, si elle existe deja, prend l'etat decrit.
   */
  public void terminerInitialisation() {
    // Applies the description to a view that already exists; no-op without one.
    majVue();
  }

  public void setFenetre(WDFenetre fenetre) {
    m_fenetre = fenetre;
  }

  /**
   * Conteneur du champ (zone repetee, groupe de champs...).
   */
  public void setPere(Champ pere) {
    m_pere = pere;
  }

  public void setNom(String strNom) {
    m_strNom = strNom;
  }

  public void setQuid(long lQuid) {
  }

  public void setType(int nType) {
  }

  public void setChecksum(String strChecksum) {
  }

  public void setBulle(String strBulle) {
    m_strBulle = strBulle;
  }

  public void setNote(String strNote, String strNoteTraduite) {
  }

  public void setLibelle(String strLibelle) {
    m_strLibelle = strLibelle;
    // A label change reaches the view at once, unlike the initial setters, which wait for majVue.
    majVue();
  }

  public void setCurseurSouris(int nCurseur) {
  }

  public void setEtatInitial(int nEtat) {
    m_nEtat = nEtat;
  }

  public void setPositionInitiale(int nX, int nY) {
    m_nX = nX;
    m_nY = nY;
  }

  public void setTailleInitiale(int nLargeur, int nHauteur) {
    m_nLargeur = nLargeur;
    m_nHauteur = nHauteur;
  }

  public void setTailleMin(int nLargeur, int nHauteur) {
  }

  public void setTailleMax(int nLargeur, int nHauteur) {
  }

  public void setPlan(int nPlan) {
  }

  public void setVisibleInitial(boolean bVisible) {
    m_bVisible = bVisible;
  }

  public void setAltitude(int nAltitude) {
    m_nAltitude = nAltitude;
  }

  /**
   * Ancrage : nAncrage combine les drapeaux de {@link ChampLayoutParams} ; les taux (pour mille)
   * sont ceux de l'editeur.
   */
  public void setAncrageInitial(int nAncrage, int nTauxDroite, int nTauxLargeur, int nTauxBas, int nTauxHauteur, int nOption) {
    m_nAncrage = nAncrage;
  }

  public void setTauxParallaxe(int nTauxX, int nTauxY) {
  }

  public void setPresenceLibelle(boolean bPresence) {
  }

  public void setCadreExterieur(WDCadre cadre, int nMargeGauche, int nMargeHaut, int nMargeDroite, int nMargeBas) {
    m_cadre = cadre;
  }

  public void setParamAnimationChamp(int nType, int nOption, int nDuree) {
  }

  /**
   * Le clic sur le champ execute {@link #clicSurBoutonGauche()}.
   */
  public void activerEcouteurClic() {
    m_bEcouteClic = true;
    // Installs the listener on an existing view now, or on the view when it is created.
    majVue();
  }

  /**
   * Code du clic sur le champ (redefini par le code genere).
   */
  public void clicSurBoutonGauche() {
  }

  public void setMenuContextuelSysteme() {
  }

  public void setNavigable(boolean bNavigable) {
  }

  public void setNumTab(int nNumTab) {
  }

  public void setLettreAppel(int nLettre) {
  }

  public void setPersistant(boolean bPersistant) {
  }

  // ---------------------------------------------------------------- acces

  @Override
  public String getName() {
    return m_strNom;
  }

  public String getNom() {
    return m_strNom;
  }

  @Override
  public int getDisplayUnit() {
    return 0;
  }

  /**
   * Fenetre du champ (la fenetre elle-meme pour une fenetre).
   */
  public WDFenetre getFenetreMere() {
    return m_fenetre;
  }

  @Override
  public ExecutableChamp getPere() {
    // Falls back to the window when there is no container.
    return m_pere != null ? m_pere : m_fenetre;
  }

  /**
   * Premier conteneur du champ de ce type, ou null.
   */
  public <T> T getParentOfType(Class<T> classe) {
    // Starts at the container, not the field itself; getObjOrParentOfType checks the field first.
    for (ExecutableChamp pere = getPere(); pere != null; pere = pere.getPere()) {
      if (classe.isInstance(pere)) {
        return classe.cast(pere);
      }
    }
    return null;
  }

  @Override
  public <T> T getObjOrParentOfType(Class<T> classe) {
    return classe.isInstance(this) ? classe.cast(this) : getParentOfType(classe);
  }

  @Override
  public WDObjet appelPCode(int nEvenement, WDObjet... tabParam) {
    return null;
  }

  /**
   * Ajoute un ecouteur des changements du champ (visibilite...).
   */
  public void addChampListener(ChampListener ecouteur) {
    // Duplicates are ignored, so a single removeChampLister call removes a listener.
    if (!m_ecouteurs.contains(ecouteur)) {
      m_ecouteurs.add(ecouteur);
    }
  }

  /**
   * Retire un ecouteur ajoute par {@link #addChampListener}.
   */
  public void removeChampLister(ChampListener ecouteur) {
    m_ecouteurs.remove(ecouteur);
  }

  public int getAltitude() {
    return m_nAltitude;
  }

  public boolean isVisible() {
    return m_bVisible;
  }

  /**
   * Visible et dans des conteneurs visibles.
   */
  public boolean isVisibleExt() {
    // Walks up m_pere only; a field without a container depends on its own flag alone.
    return m_bVisible && (m_pere == null || m_pere.isVisibleExt());
  }

  /**
   * Vrai quand la fenetre du champ a ete fermee.
   */
  @Override
  public boolean isReleased() {
    return m_bLibere;
  }

  // ---------------------------------------------------------------- vue

  /**
   * Cree une vue neuve pour le champ (sans la garder) ; null pour un champ sans vue.
   */
  public abstract View creerVue(Context context);

  /**
   * Vue du champ, creee a la premiere demande quand la fenetre a son activite.
   */
  public View getCompPrincipal() {
    // No view for the window itself or before the window has an activity; null is returned then.
    if (m_vue == null && m_fenetre != null && m_fenetre != this && m_fenetre.getActivite() != null) {
      // The activity is the view's context.
      m_vue = creerVue(m_fenetre.getActivite());
      majVue();
    }
    return m_vue;
  }

  /**
   * Vue qui porte le champ dans son conteneur (ici la vue principale).
   */
  public View getCompConteneur() {
    return getCompPrincipal();
  }

  /**
   * Oublie la vue : la fenetre du champ est fermee.
   */
  public void liberer() {
    m_vue = null;
    m_bLibere = true;
  }

  /**
   * Place de la vue dans un {@link ChampLayout}, en pixels.
   */
  public ChampLayoutParams creerLayoutParams(Context context) {
    // All four values are scaled, e.g. 100 units at density 2.0 give 200 px; anchoring flags pass
    // unchanged.
    return new ChampLayoutParams(versPixels(context, m_nX), versPixels(context, m_nY), versPixels(context, m_nLargeur), versPixels(context, m_nHauteur), m_nAncrage);
  }

  /**
   * Unites de l'ecran de reference (160 dpi) en pixels de l'ecran.
   */
  public static int versPixels(Context context, double dUnites) {
    // Rounded to the nearest pixel, e.g. 10 units at density 1.5 give 15 px.
    return (int) Math.round(dUnites * context.getResources().getDisplayMetrics().density);
  }

  /**
   * Applique l'etat du champ a sa vue, si elle existe.
   */
  protected void majVue() {
    if (m_vue != null) {
      appliquerA(m_vue);
    }
  }

  /**
   * Applique l'etat du champ (visibilite, etat, fond) a une vue creee par {@link #creerVue}.
   */
  public void appliquerA(View vue) {
    vue.setVisibility(m_bVisible ? View.VISIBLE : View.GONE);
    // Any state other than 0 disables the view.
    vue.setEnabled(m_nEtat == 0);
    // An empty tooltip clears it.
    vue.setTooltipText(m_strBulle.isEmpty() ? null : m_strBulle);
    if (m_cadre != null) {
      // A frame takes precedence; the field colour is passed on as its fill override.
      vue.setBackground(m_cadre.creerFond(vue.getContext(), m_nCouleurFond));
    } else if (m_nCouleurFond != null) {
      // -1 gives transparent; any other WL colour is converted to ARGB.
      vue.setBackgroundColor(m_nCouleurFond == -1 ? 0 : ColorConverter.toArgb(m_nCouleurFond));
    }
    if (m_bEcouteClic) {
      // setOnClickListener replaces the previous listener, so repeated majVue calls do not stack
      // handlers.
      vue.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Runs inside the window's execution context, under the name "Clic sur <name>".
          executerTraitement("Clic sur " + m_strNom, new Runnable() {
            @Override
            public void run() {
              clicSurBoutonGauche();
            }
          });
        }
      });
    }
  }

  /**
   * Ajoute la vue du champ dans un conteneur, a sa position.
   */
  public void ajouterVueDans(ViewGroup conteneur) {
    View vue = getCompPrincipal();
    if (vue != null) {
      // Layout params use the container's context, so its density sets the pixel sizes.
      conteneur.addView(vue, creerLayoutParams(conteneur.getContext()));
    }
  }

  /**
   * Execute un traitement du champ dans le contexte de sa fenetre (MaFenetre).
   */
  protected void executerTraitement(String strTraitement, Runnable traitement) {
    WDAppelContexte.getContexte().debutExecution(m_fenetre, strTraitement);
    // finExecution runs even if the treatment throws, keeping start and end paired.
    try {
      traitement.run();
    } finally {
      WDAppelContexte.getContexte().finExecution();
    }
  }

  // ---------------------------------------------------------------- valeur et proprietes

  /**
   * Valeur du champ (texte d'un libelle, image d'un champ image...) : les conversions et les
   * operateurs du champ passent par elle.
   */
  @Override
  public WDObjet getValeur() {
    // By default the value is the label text.
    return new WDChaine(m_strLibelle);
  }

  /**
   * Change la valeur du champ ; recoit la valeur d'un autre champ quand on lui affecte un champ.
   */
  protected void setValeurChamp(WDObjet valeur) {
    setLibelle(valeur.getString());
  }

  @Override
  public void setValeur(WDObjet valeur) {
    // Assigning a field passes its value, not the field object.
    setValeurChamp(valeur instanceof Champ ? ((Champ) valeur).getValeur() : valeur);
  }

  @Override
  public WDObjet getProp(EWDPropriete prop) {
    switch (prop) {
      case PROP_VALEUR:
        return getValeur();
      case PROP_VISIBLE:
        return new WDBooleen(m_bVisible);
      case PROP_ETAT:
        return new WDEntier4(m_nEtat);
      case PROP_LIBELLE:
        return new WDChaine(m_strLibelle);
      case PROP_COULEUR:
        if (m_nCouleur != null) {
          return new WDEntier4(m_nCouleur);
        }
        // No colour of its own: falls through to the stored properties.
        break;
      case PROP_COULEURFOND:
        // The field colour wins over the frame's; with neither, the stored or inherited value is
        // used.
        if (m_nCouleurFond != null || m_cadre != null) {
          return new WDEntier4(m_nCouleurFond != null ? m_nCouleurFond : m_cadre.getCouleurFond());
        }
        break;
      case PROP_POLICEGRAS:
        return new WDBooleen(m_police != null && m_police.isGras());
      default:
        break;
    }
    WDObjet valeur = m_proprietes.get(prop);
    return valeur != null ? valeur : super.getProp(prop);
  }

  @Override
  public void setProp(EWDPropriete prop, WDObjet valeur) {
    switch (prop) {
      case PROP_VALEUR:
        // Returns directly: setValeur goes through setLibelle, which already refreshes the view.
        setValeur(valeur);
        return;
      case PROP_VISIBLE:
        boolean bVisible = valeur.getBoolean();
        // Listeners hear only an actual change; iterating a copy lets them add or remove listeners
        // meanwhile.
        boolean bChange = bVisible != m_bVisible;
        m_bVisible = bVisible;
        if (bChange) {
          for (ChampListener ecouteur : new java.util.ArrayList<ChampListener>(m_ecouteurs)) {
            ecouteur.onVisibilityChanged(this, bVisible);
          }
        }
        break;
      case PROP_ETAT:
        m_nEtat = valeur.getInt();
        break;
      case PROP_LIBELLE:
        m_strLibelle = valeur.getString();
        break;
      case PROP_COULEUR:
        m_nCouleur = valeur.getInt();
        break;
      case PROP_COULEURFOND:
        m_nCouleurFond = valeur.getInt();
        break;
      case PROP_POLICEGRAS:
        // A FontStyle is created only when none exists; avecGras's result replaces m_police.
        m_police = (m_police != null ? m_police : new FontStyle(null, 0, 0)).avecGras(valeur.getBoolean());
        break;
      default:
        // Other properties are stored as given, with no view refresh.
        m_proprietes.put(prop, valeur);
        return;
    }
    // Every other handled property refreshes the view.
    majVue();
  }
}
