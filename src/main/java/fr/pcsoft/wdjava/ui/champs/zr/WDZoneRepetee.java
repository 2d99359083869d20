/*
 * Implements a repeated control as a ListView whose rows are Ligne objects, each holding attribute
 * values and per-row field property overrides. One shared Champ per field serves every row. To
 * draw a row, afficherLigne makes it current, runs affichageLigne, pushes the row's values into
 * each field, applies the field to the row's view, then restores it. Taps, long presses and clicks
 * first set the current row, then run WL code through executerTraitement. VueZoneRepetee adds a
 * pull-down gesture that runs raffraichissementPTR.
 */
package fr.pcsoft.wdjava.ui.champs.zr;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.ui.cadre.WDCadre;
import fr.pcsoft.wdjava.ui.champs.Champ;
import fr.pcsoft.wdjava.ui.champs.ChampLayout;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.color.ColorConverter;
import fr.pcsoft.wdjava.ui.font.FontStyle;
import fr.pcsoft.wdjava.ui.menu.WDMenuContextuel;
import fr.pcsoft.wdjava.ui.navigation.AdapterListControl;

/**
 * Zone répétée : une liste défilante de lignes. Chaque ligne porte une valeur par attribut ; les
 * champs de la zone (libellés, images, boutons) dessinent chaque ligne à partir des attributs qui
 * leur sont associés.<br>
 * Comme variable, la zone vaut l'indice (à partir de 1) de sa ligne courante, -1 sans ligne
 * courante. zr[i] est la ligne i ; zr[i].ATT_x (get("ATT_x")) la valeur de l'attribut dans la
 * ligne, zr[i].LIB_x (get("LIB_x")) le champ LIB_x dans la ligne, dont les propriétés modifiées ne
 * valent que pour cette ligne.<br>
 * La vue est une ListView ; l'évènement affichageLigne est exécuté pour chaque ligne dessinée (la
 * ligne est alors la ligne courante), selectionLigne quand l'utilisateur choisit une ligne.
 */
public class WDZoneRepetee extends AdapterListControl {
  /** Zones répétées créées (pour ZoneRépétéeTrie qui ne nomme pas sa zone). */
  private static final List<WeakReference<WDZoneRepetee>> ms_zones = new ArrayList<WeakReference<WDZoneRepetee>>();

  /**
   * The attribute order is the order in which ajouterLigne assigns values.
   */
  private final ArrayList<WDAttributZR> m_tabAttributs = new ArrayList<WDAttributZR>();
  /**
   * Fields by declared name, in declaration order; a single Champ serves every row.
   */
  private final LinkedHashMap<String, Champ> m_champs = new LinkedHashMap<String, Champ>();
  private final ArrayList<Ligne> m_lignes = new ArrayList<Ligne>();
  /**
   * 1-based index of the current row, -1 when there is none; afficherLigne changes it only while a
   * row is being drawn.
   */
  private int m_nLigneCourante = -1;
  /** Première ligne affichée (ZoneRépétéePosition). */
  private int m_nPremiereLigne = 1;
  private WDMenuContextuel m_menuContextuel = null;
  private boolean m_bEcouteSelection = false;
  private boolean m_bEcouteAffichageLigne = false;
  /**
   * True while a row is drawn, so that writes made by affichageLigne do not ask for another redraw
   * from inside getView.
   */
  private boolean m_bAffichageEnCours = false;
  /**
   * Design size of a row, passed to each row view and used as the row height.
   */
  private int m_nLargeurLigne = 0;
  private int m_nHauteurLigne = 0;
  /** Fenêtre interne d'attente du "tirer pour rafraîchir" (null : pas de rafraîchissement). */
  private String m_strFenetrePTR = null;
  private int m_nCouleurPTR = 0;
  private int m_nEpaisseurSeparateur = 0;
  private int m_nCouleurSeparateur = 0;
  // Paramètres gardés tels que décrits.
  private String m_strValeurInitiale = "";
  private int m_nModeSelection = 0;
  private int m_nModeAscenseur = 0;
  private boolean m_bSaisieEnCascade = false;
  private boolean m_bEnregistrementSortieLigne = false;
  private boolean m_bBtnEnrouleDeroule = false;
  private boolean m_bScrollRapide = false;
  private int m_nDeplacementParDnd = 0;
  private int m_nSwipe = 0;
  private boolean m_bRecyclageChamp = false;
  private boolean m_bDessinerLigneVide = false;
  private WDCadre m_cadreSelection = null;
  private int[] m_tabCouleurCellule = null;
  private String m_strImagePlusMoins = "";
  private int m_nCouleurLibelle = 0;
  private boolean m_bSeparateurVerticaux = false;
  private int m_nCouleurSeparateurVerticaux = 0;

  private VueZoneRepetee m_vueZone = null;

  public WDZoneRepetee() {
    // model is the adapter the ListView reads; it lists m_lignes directly.
    model = new Adaptateur();
    synchronized (ms_zones) {
      // Weak references, so that the registry does not keep zones alive; cleared entries are
      // removed in getZoneAvecAttributs.
      ms_zones.add(new WeakReference<WDZoneRepetee>(this));
    }
  }

  // ---------------------------------------------------------------- description

  /**
   * Déclaration des attributs et des champs de la zone (redéfini par le code généré).
   */
  public void initialiserSousObjets() {
  }

  public void ajouterAttributZR(WDAttributZR attribut) {
    attribut.setZoneRepetee(this);
    m_tabAttributs.add(attribut);
  }

  public void ajouterChamp(String strNom, Champ champ) {
    champ.setPere(this);
    m_champs.put(strNom, champ);
  }

  /**
   * Crée les attributs automatiques : la valeur de chaque champ de la zone qu'aucun attribut ne
   * donne est mémorisée par ligne.
   */
  public void creerAttributAuto() {
    for (Map.Entry<String, Champ> entree : m_champs.entrySet()) {
      // Example: a field LIB_Nom with no attribute bound to its value gets an attribute named
      // LIB_Nom. Auto attributes come after the declared ones, so ajouterLigne fills them last.
      if (getAttribut(entree.getValue(), EWDPropriete.PROP_VALEUR) == null) {
        final WDAttributZR attribut = new WDAttributZR();
        attribut.setNom(entree.getKey());
        attribut.setChampAssocie(entree.getValue());
        attribut.setProprieteAssocie(EWDPropriete.PROP_VALEUR);
        ajouterAttributZR(attribut);
      }
    }
  }

  public void activerEcouteurSelection() {
    m_bEcouteSelection = true;
  }

  public void activerEcouteurAffichageLigne() {
    m_bEcouteAffichageLigne = true;
  }

  /**
   * Rectangle d'une ligne (x, y, largeur, hauteur).
   */
  public void setRectCompPrincipal(int nX, int nY, int nLargeur, int nHauteur) {
    m_nLargeurLigne = nLargeur;
    m_nHauteurLigne = nHauteur;
  }

  public void setMenuContextuel(WDMenuContextuel menu) {
    m_menuContextuel = menu;
  }

  public void setValeurInitiale(String strValeur) {
    m_strValeurInitiale = strValeur;
  }

  public void setModeAscenseur(int nModeVertical, int nModeHorizontal) {
    m_nModeAscenseur = nModeVertical;
  }

  public void setModeSelection(int nMode) {
    m_nModeSelection = nMode;
  }

  public void setSaisieEnCascade(boolean bSaisieEnCascade) {
    m_bSaisieEnCascade = bSaisieEnCascade;
  }

  public void setEnregistrementSortieLigne(boolean bEnregistrement) {
    m_bEnregistrementSortieLigne = bEnregistrement;
  }

  /**
   * Disposition des lignes ; les deux derniers paramètres sont la taille d'une ligne.
   */
  public void setParamAffichage(int nMode, int nSens, int nNbColonnes, int nLargeurCellule, int nHauteurCellule) {
    m_nLargeurLigne = nLargeurCellule;
    m_nHauteurLigne = nHauteurCellule;
  }

  public void setBtnEnrouleDeroule(boolean bBouton) {
    m_bBtnEnrouleDeroule = bBouton;
  }

  public void setScrollRapide(boolean bScrollRapide, String strImage) {
    m_bScrollRapide = bScrollRapide;
  }

  public void setDeplacementParDnd(int nMode) {
    m_nDeplacementParDnd = nMode;
  }

  public void setSwipe(int nMode, String strFenetreGauche, boolean bOption1, boolean bOption2, String strFenetreDroite,
      boolean bOption3, boolean bOption4) {
    m_nSwipe = nMode;
  }

  public void setRecyclageChamp(boolean bRecyclage) {
    m_bRecyclageChamp = bRecyclage;
  }

  public void setStyleLibelle(int nCouleur, FontStyle police, int nOption1, int nOption2, int nCouleurFond) {
    m_nCouleurLibelle = nCouleur;
  }

  public void setStyleSeparateurVerticaux(boolean bSeparateur, int nCouleur) {
    m_bSeparateurVerticaux = bSeparateur;
    m_nCouleurSeparateurVerticaux = nCouleur;
  }

  /**
   * Séparateur entre les lignes : épaisseur (0 : aucun) et couleur WL.
   */
  public void setStyleSeparateurHorizontaux(int nEpaisseur, int nCouleur) {
    m_nEpaisseurSeparateur = nEpaisseur;
    m_nCouleurSeparateur = nCouleur;
  }

  public void setDessinerLigneVide(boolean bDessiner) {
    m_bDessinerLigneVide = bDessiner;
  }

  /**
   * Active le "tirer pour rafraîchir" : strFenetre est la fenêtre interne d'attente (fournie par
   * le runtime), nCouleur la couleur WL de l'indicateur.
   */
  public void setPullToRefresh(String strFenetre, int nCouleur) {
    m_strFenetrePTR = strFenetre != null && strFenetre.length() > 0 ? strFenetre : null;
    m_nCouleurPTR = nCouleur;
  }

  public void setCadreCelluleSelection(WDCadre cadre) {
    m_cadreSelection = cadre;
  }

  public void setCouleurCellule(int nCouleurFond, int nCouleurFondSelection, int nOption, int nCouleurTexte,
      int nCouleurTexteSelection) {
    m_tabCouleurCellule = new int[] {nCouleurFond, nCouleurFondSelection, nOption, nCouleurTexte, nCouleurTexteSelection};
  }

  public void setImagePlusMoins(String strImage) {
    m_strImagePlusMoins = strImage;
  }

  // ---------------------------------------------------------------- évènements (redéfinis)

  /**
   * Affichage d'une ligne : la ligne affichée est la ligne courante.
   */
  public void affichageLigne() {
  }

  /**
   * Sélection d'une ligne par l'utilisateur.
   */
  public void selectionLigne() {
  }

  /**
   * Tirer pour rafraîchir.
   */
  public WDObjet raffraichissementPTR() {
    return null;
  }

  // ---------------------------------------------------------------- lignes

  /**
   * Ajoute une ligne ; les valeurs sont données dans l'ordre des attributs.
   * 
   * @return l'indice de la nouvelle ligne
   */
  public int ajouterLigne(WDObjet[] tabValeurs) {
    final Ligne ligne = new Ligne();
    // Values beyond the attribute count are dropped, and attributes without a value show the
    // field's own value. Example: 2 attributes and 3 values keep the first two.
    for (int i = 0; i < tabValeurs.length && i < m_tabAttributs.size(); i++) {
      // Stored as clones, so later changes to the caller's variables do not reach the row.
      ligne.m_valeurs.put(m_tabAttributs.get(i), copier(tabValeurs[i]));
    }
    m_lignes.add(ligne);
    rafraichir();
    // The new row is last, so its 1-based index is the new size.
    return m_lignes.size();
  }

  /**
   * Supprime toutes les lignes.
   */
  public void supprimerTout() {
    m_lignes.clear();
    m_nLigneCourante = -1;
    // The scroll position is reset along with the current row.
    m_nPremiereLigne = 1;
    rafraichir();
  }

  public int getNbLignes() {
    return m_lignes.size();
  }

  /**
   * Ligne d'indice nIndice (à partir de 1).
   */
  public Ligne getLigne(int nIndice) {
    if (nIndice < 1 || nIndice > m_lignes.size()) {
      WDErreurManager.raiseError("L'indice " + nIndice + " est invalide pour la zone répétée <" + getNom() + "> ("
          + m_lignes.size() + " ligne(s)).");
    }
    return m_lignes.get(nIndice - 1);
  }

  /**
   * Indice de la ligne courante ; erreur s'il n'y en a pas.
   */
  int getIndiceCourantValide() {
    if (m_nLigneCourante < 1) {
      WDErreurManager.raiseError("La zone répétée <" + getNom() + "> n'a pas de ligne courante.");
    }
    return m_nLigneCourante;
  }

  /**
   * Change la ligne courante (sans évènement de sélection) ; -1 : aucune.
   */
  public void setLigneCourante(int nIndice) {
    // Out of range, 0 included, means no current row; the list's check mark is moved only when a
    // row is set.
    m_nLigneCourante = nIndice >= 1 && nIndice <= m_lignes.size() ? nIndice : -1;
    if (m_vueZone != null && m_nLigneCourante > 0) {
      m_vueZone.m_liste.setItemChecked(m_nLigneCourante - 1, true);
    }
  }

  public int getLigneCourante() {
    return m_nLigneCourante;
  }

  /**
   * Première ligne affichée (à partir de 1).
   */
  public int getPremiereLigneAffichee() {
    return m_nPremiereLigne;
  }

  /**
   * Fait défiler la zone pour que la ligne nIndice soit la première affichée.
   */
  public void setPremiereLigneAffichee(int nIndice) {
    // Clamped to 1 through the number of rows. Example with 10 rows: 15 gives 10 and 0 gives 1;
    // with no rows the result is 1.
    m_nPremiereLigne = Math.max(1, Math.min(nIndice, m_lignes.size()));
    if (m_vueZone != null) {
      m_vueZone.m_liste.setSelection(m_nPremiereLigne - 1);
    }
  }

  /**
   * Trie les lignes. strCriteres : attributs séparés par des tabulations, chacun précédé de "+"
   * (croissant, par défaut) ou "-" (décroissant). Le tri est stable ; la ligne courante reste la
   * même ligne.
   */
  public void trier(String strCriteres) {
    final String[] tabNoms = strCriteres.split("\t");
    final WDAttributZR[] tabAttributs = new WDAttributZR[tabNoms.length];
    final boolean[] tabDecroissant = new boolean[tabNoms.length];
    for (int i = 0; i < tabNoms.length; i++) {
      String strNom = tabNoms[i].trim();
      // The sign is optional; without one the order is ascending.
      if (strNom.startsWith("+") || strNom.startsWith("-")) {
        tabDecroissant[i] = strNom.charAt(0) == '-';
        strNom = strNom.substring(1);
      }
      // Names are matched without case, and an unknown name raises an error.
      tabAttributs[i] = getAttribut(strNom);
      if (tabAttributs[i] == null) {
        WDErreurManager.raiseError("L'attribut <" + strNom + "> n'existe pas dans la zone répétée <" + getNom() + ">.");
      }
    }
    // The current row is remembered as an object and found again after sorting, so that the index
    // follows the row.
    final Ligne courante = m_nLigneCourante > 0 ? m_lignes.get(m_nLigneCourante - 1) : null;
    // Collections.sort is stable, so rows that are equal on every criterion keep their order.
    Collections.sort(m_lignes, new Comparator<Ligne>() {
      @Override
      public int compare(Ligne l1, Ligne l2) {
        for (int i = 0; i < tabAttributs.length; i++) {
          final int n = comparer(l1.getValeurAttribut(tabAttributs[i]), l2.getValeurAttribut(tabAttributs[i]));
          if (n != 0) {
            // Example: the criteria "+ATT_Nom" tab "-ATT_Age" compare names first and, for equal
            // names, compare ages in reverse.
            return tabDecroissant[i] ? -n : n;
          }
        }
        return 0;
      }
    });
    if (courante != null) {
      setLigneCourante(m_lignes.indexOf(courante) + 1);
    }
    rafraichir();
  }

  /**
   * Attribut de ce nom (attribut déclaré ou automatique), ou null.
   */
  public WDAttributZR getAttribut(String strNom) {
    for (WDAttributZR attribut : m_tabAttributs) {
      if (attribut.getNom().equalsIgnoreCase(strNom)) {
        return attribut;
      }
    }
    return null;
  }

  /**
   * Attribut associé à cette propriété de ce champ, ou null.
   */
  WDAttributZR getAttribut(Champ champ, EWDPropriete propriete) {
    for (WDAttributZR attribut : m_tabAttributs) {
      // Fields are compared by identity.
      if (attribut.getChampAssocie() == champ && attribut.getProprieteAssocie() == propriete) {
        return attribut;
      }
    }
    return null;
  }

  /**
   * Champ de la zone de ce nom, ou null.
   */
  public Champ getChamp(String strNom) {
    for (Map.Entry<String, Champ> entree : m_champs.entrySet()) {
      if (entree.getKey().equalsIgnoreCase(strNom)) {
        return entree.getValue();
      }
    }
    return null;
  }

  /**
   * Zone répétée de la fenêtre en cours (ou, hors de toute fenêtre, la dernière créée) qui a tous
   * ces attributs : celle que la fenêtre affiche, sinon la dernière créée.
   */
  public static WDZoneRepetee getZoneAvecAttributs(String[] tabNoms) {
    final WDFenetre fenetre = WDContexte.getMaFenetre();
    WDZoneRepetee trouvee = null;
    synchronized (ms_zones) {
      for (Iterator<WeakReference<WDZoneRepetee>> it = ms_zones.iterator(); it.hasNext();) {
        final WDZoneRepetee zone = it.next().get();
        if (zone == null) {
          it.remove();
          continue;
        }
        // Inside a window, only that window's zones count; outside any window, every live zone
        // does.
        if (fenetre != null && zone.getFenetreMere() != fenetre) {
          continue;
        }
        boolean bToutes = true;
        for (String strNom : tabNoms) {
          bToutes &= zone.getAttribut(strNom) != null;
        }
        // La zone affichée par la fenêtre passe avant celles d'une ouverture précédente.
        if (bToutes && (trouvee == null || fenetre == null || fenetre.getChamp(trouvee.getNom()) != trouvee)) {
          trouvee = zone;
        }
      }
    }
    return trouvee;
  }

  /**
   * Copie d'une valeur mise dans une ligne (la valeur d'un champ pour un champ).
   */
  private static WDObjet copier(WDObjet valeur) {
    if (valeur instanceof Champ) {
      // A field stands for its value: the row keeps a clone of that value, not the field itself.
      return ((Champ) valeur).getValeur().getClone();
    }
    return valeur.getClone();
  }

  // ---------------------------------------------------------------- valeur et propriétés

  @Override
  public WDObjet getValeur() {
    // As a variable, the zone is the index of its current row.
    return new WDEntier4(m_nLigneCourante);
  }

  @Override
  protected void setValeurChamp(WDObjet valeur) {
    // Setting the value moves the current row without running selectionLigne.
    setLigneCourante(valeur.getInt());
  }

  @Override
  public WDObjet get(int nIndice) {
    // zr[i] goes through getLigne, so indexes are 1-based and checked.
    return getLigne(nIndice);
  }

  @Override
  public WDObjet getProp(EWDPropriete prop) {
    if (prop == EWDPropriete.PROP_OCCURRENCE) {
      return new WDEntier4(m_lignes.size());
    }
    return super.getProp(prop);
  }

  // ---------------------------------------------------------------- vue

  @Override
  public View creerVue(Context context) {
    m_vueZone = new VueZoneRepetee(context);
    return m_vueZone;
  }

  @Override
  public void liberer() {
    super.liberer();
    // Without a view, rafraichir and setLigneCourante only update the data.
    m_vueZone = null;
  }

  /**
   * Redessine les lignes affichées.
   */
  private void rafraichir() {
    if (m_vueZone != null && !m_bAffichageEnCours) {
      // Skipped while a row is drawn, because the ListView is already building that row.
      model.notifyDataSetChanged();
    }
  }

  /**
   * Dessine la ligne nIndice dans sa vue : l'évènement affichageLigne est exécuté (la ligne est la
   * ligne courante pendant l'évènement), puis chaque champ prend les valeurs de la ligne.
   */
  private void afficherLigne(int nIndice, VueLigne vue) {
    final Ligne ligne = m_lignes.get(nIndice - 1);
    final int nAncienneLigne = m_nLigneCourante;
    m_bAffichageEnCours = true;
    // WL code in affichageLigne sees the row being drawn as the current row.
    m_nLigneCourante = nIndice;
    try {
      if (m_bEcouteAffichageLigne) {
        executerTraitement("affichageLigne", new Runnable() {
          @Override
          public void run() {
            affichageLigne();
          }
        });
      }
      for (Map.Entry<Champ, View> entree : vue.m_vues.entrySet()) {
        appliquerLigne(ligne, entree.getKey(), entree.getValue());
        // Row views are recycled, so the click listener is installed again with the index of the
        // row now drawn; only views that already handle clicks get one.
        if (entree.getValue().hasOnClickListeners()) {
          ecouterClicDansLigne(entree.getKey(), entree.getValue(), nIndice);
        }
      }
    } finally {
      // Restored even if the event fails, so drawing never moves the real current row.
      m_nLigneCourante = nAncienneLigne;
      m_bAffichageEnCours = false;
    }
  }

  /**
   * Donne au champ les valeurs de la ligne, l'applique à sa vue dans la ligne, puis rend au champ
   * ses valeurs.
   */
  private void appliquerLigne(Ligne ligne, Champ champ, View vue) {
    final Map<EWDPropriete, WDObjet> proprietes = ligne.getProprietes(champ);
    final Map<EWDPropriete, WDObjet> sauvegarde = new LinkedHashMap<EWDPropriete, WDObjet>();
    // Only the properties this row overrides are saved and replaced; the others keep the field's
    // own value.
    for (Map.Entry<EWDPropriete, WDObjet> entree : proprietes.entrySet()) {
      sauvegarde.put(entree.getKey(), champ.getProp(entree.getKey()));
      champ.setProp(entree.getKey(), entree.getValue());
    }
    champ.appliquerA(vue);
    // Restoring leaves the shared field as it was, both for the next row and for code outside the
    // zone.
    for (Map.Entry<EWDPropriete, WDObjet> entree : sauvegarde.entrySet()) {
      champ.setProp(entree.getKey(), entree.getValue());
    }
  }

  /**
   * Le clic sur un champ d'une ligne fait de cette ligne la ligne courante avant d'exécuter le code
   * du champ.
   */
  private void ecouterClicDansLigne(final Champ champ, View vue, final int nIndice) {
    vue.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Unlike a draw, this change lasts, so the field's code and any later code see this row as
        // current.
        setLigneCourante(nIndice);
        executerTraitement("Clic sur " + champ.getNom(), new Runnable() {
          @Override
          public void run() {
            champ.clicSurBoutonGauche();
          }
        });
      }
    });
  }

  /**
   * Choix d'une ligne par l'utilisateur.
   */
  private void selectionnerParUtilisateur(int nIndice) {
    setLigneCourante(nIndice);
    // The current row changes either way; selectionLigne runs only when the generated code enabled
    // it.
    if (m_bEcouteSelection) {
      executerTraitement("selectionLigne", new Runnable() {
        @Override
        public void run() {
          selectionLigne();
        }
      });
    }
  }

  /**
   * Rafraîchissement demandé en tirant la zone vers le bas.
   */
  private void rafraichirParPTR() {
    executerTraitement("raffraichissementPTR", new Runnable() {
      @Override
      public void run() {
        // The returned value is not used.
        raffraichissementPTR();
      }
    });
  }

  // ---------------------------------------------------------------- classes internes

  /**
   * Une ligne de la zone répétée : la valeur de chaque attribut et les propriétés des champs
   * modifiées pour cette ligne.
   */
  public class Ligne extends WDObjet {
    /**
     * Holds only the attributes given a value in this row; the others fall back in
     * getValeurAttribut.
     */
    final HashMap<WDAttributZR, WDObjet> m_valeurs = new HashMap<WDAttributZR, WDObjet>();
    /**
     * Per-row overrides of field properties that no attribute binds.
     */
    final HashMap<Champ, LinkedHashMap<EWDPropriete, WDObjet>> m_proprietes = new HashMap<Champ, LinkedHashMap<EWDPropriete, WDObjet>>();

    /**
     * ligne.ATT_x : la valeur de l'attribut ; ligne.CHAMP : le champ dans cette ligne.
     */
    @Override
    public WDObjet get(String strNom) {
      // Fields are looked up before attributes, so a name used by both resolves to the field.
      final Champ champ = getChamp(strNom);
      if (champ != null) {
        return new CelluleChamp(this, champ);
      }
      final WDAttributZR attribut = getAttribut(strNom);
      if (attribut != null) {
        return new CelluleAttribut(this, attribut);
      }
      WDErreurManager.raiseError("<" + strNom + "> n'est ni un attribut ni un champ de la zone répétée <" + getNom() + ">.");
      return null;
    }

    /**
     * Valeur de l'attribut dans la ligne ; sans valeur, celle du champ associé (ou une chaîne vide).
     */
    public WDObjet getValeurAttribut(WDAttributZR attribut) {
      final WDObjet valeur = m_valeurs.get(attribut);
      if (valeur != null) {
        return valeur;
      }
      if (attribut.getChampAssocie() != null) {
        // With no value in this row, the field's current property is returned as it is.
        return attribut.getChampAssocie().getProp(attribut.getProprieteAssocie());
      }
      return new WDChaineU("");
    }

    public void setValeurAttribut(WDAttributZR attribut, WDObjet valeur) {
      final WDObjet courante = m_valeurs.get(attribut);
      if (courante != null) {
        // An existing value is updated in place, so objects already obtained from this row see the
        // change; a field given as the value counts as its value.
        courante.setValeur(valeur instanceof Champ ? ((Champ) valeur).getValeur() : valeur);
      } else {
        m_valeurs.put(attribut, copier(valeur));
      }
      rafraichir();
    }

    /**
     * Propriété du champ dans cette ligne.
     */
    WDObjet getPropriete(Champ champ, EWDPropriete propriete) {
      // A property bound to an attribute is read through that attribute; otherwise from the row's
      // override, then from the field.
      final WDAttributZR attribut = getAttribut(champ, propriete);
      if (attribut != null) {
        return getValeurAttribut(attribut);
      }
      final Map<EWDPropriete, WDObjet> proprietes = m_proprietes.get(champ);
      final WDObjet valeur = proprietes != null ? proprietes.get(propriete) : null;
      return valeur != null ? valeur : champ.getProp(propriete);
    }

    void setPropriete(Champ champ, EWDPropriete propriete, WDObjet valeur) {
      // Same order as getPropriete: a bound property is written to its attribute.
      final WDAttributZR attribut = getAttribut(champ, propriete);
      if (attribut != null) {
        setValeurAttribut(attribut, valeur);
        return;
      }
      LinkedHashMap<EWDPropriete, WDObjet> proprietes = m_proprietes.get(champ);
      if (proprietes == null) {
        proprietes = new LinkedHashMap<EWDPropriete, WDObjet>();
        m_proprietes.put(champ, proprietes);
      }
      proprietes.put(propriete, copier(valeur));
      rafraichir();
    }

    /**
     * Propriétés du champ qui ont une valeur propre à cette ligne.
     */
    Map<EWDPropriete, WDObjet> getProprietes(Champ champ) {
      final LinkedHashMap<EWDPropriete, WDObjet> resultat = new LinkedHashMap<EWDPropriete, WDObjet>();
      // Attribute values come first, then overrides; putAll lets an override win for the same
      // property.
      for (WDAttributZR attribut : m_tabAttributs) {
        if (attribut.getChampAssocie() == champ && m_valeurs.get(attribut) != null) {
          resultat.put(attribut.getProprieteAssocie(), m_valeurs.get(attribut));
        }
      }
      final Map<EWDPropriete, WDObjet> proprietes = m_proprietes.get(champ);
      if (proprietes != null) {
        resultat.putAll(proprietes);
      }
      return resultat;
    }
  }

  /**
   * ligne.ATT_x : la valeur d'un attribut dans une ligne, lue et modifiée en place.
   */
  private static final class CelluleAttribut extends WDObjet {
    private final Ligne m_ligne;
    private final WDAttributZR m_attribut;

    CelluleAttribut(Ligne ligne, WDAttributZR attribut) {
      m_ligne = ligne;
      m_attribut = attribut;
    }

    @Override
    public WDObjet getValeur() {
      // Each read goes back to the row, so the cell follows later changes to it.
      return m_ligne.getValeurAttribut(m_attribut);
    }

    @Override
    public void setValeur(WDObjet valeur) {
      m_ligne.setValeurAttribut(m_attribut, valeur);
    }
  }

  /**
   * ligne.CHAMP : un champ de la zone dans une ligne ; sa valeur et ses propriétés ne valent que
   * pour cette ligne.
   */
  private static final class CelluleChamp extends WDObjet {
    private final Ligne m_ligne;
    private final Champ m_champ;

    CelluleChamp(Ligne ligne, Champ champ) {
      m_ligne = ligne;
      m_champ = champ;
    }

    @Override
    public WDObjet getValeur() {
      return m_ligne.getPropriete(m_champ, EWDPropriete.PROP_VALEUR);
    }

    @Override
    public void setValeur(WDObjet valeur) {
      m_ligne.setPropriete(m_champ, EWDPropriete.PROP_VALEUR, valeur);
    }

    @Override
    public WDObjet getProp(EWDPropriete propriete) {
      return m_ligne.getPropriete(m_champ, propriete);
    }

    @Override
    public void setProp(EWDPropriete propriete, WDObjet valeur) {
      m_ligne.setPropriete(m_champ, propriete, valeur);
    }
  }

  /**
   * Vue d'une ligne : les vues des champs de la zone, placées comme dans la ligne décrite. Un appui
   * sur la ligne en fait la ligne courante avant les traitements de ses champs.
   */
  private final class VueLigne extends ChampLayout {
    final LinkedHashMap<Champ, View> m_vues = new LinkedHashMap<Champ, View>();
    int m_nIndice = 0;

    VueLigne(Context context) {
      super(context);
      // Keeps child views from taking focus, so that the ListView still receives item clicks.
      setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
      setTailleConception(versPixels(context, m_nLargeurLigne), versPixels(context, m_nHauteurLigne));
      // Each row view builds its own view of every field once and keeps them when it is recycled.
      for (Champ champ : m_champs.values()) {
        final View vue = champ.creerVue(context);
        if (vue != null) {
          m_vues.put(champ, vue);
          addView(vue, champ.creerLayoutParams(context));
        }
      }
      // Every row has the same height: the design height.
      setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, versPixels(context, m_nHauteurLigne)));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
      if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
        // The row becomes current on touch down, before its child views handle the event;
        // returning super's answer lets the touch reach them.
        setLigneCourante(m_nIndice);
      }
      return super.onInterceptTouchEvent(ev);
    }
  }

  /**
   * Adaptateur des lignes pour la ListView (le modèle de la zone).
   */
  private final class Adaptateur extends BaseAdapter {
    @Override
    public int getCount() {
      return m_lignes.size();
    }

    @Override
    public Object getItem(int position) {
      return m_lignes.get(position);
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      // A recycled row view is reused along with its field views; anything else passed in is
      // replaced.
      final VueLigne vue = convertView instanceof VueLigne ? (VueLigne) convertView : new VueLigne(parent.getContext());
      // Set on every bind, since recycled views move between rows.
      vue.m_nIndice = position + 1;
      afficherLigne(position + 1, vue);
      return vue;
    }
  }

  /**
   * Vue de la zone : la liste des lignes et, si le rafraîchissement est activé, l'indicateur
   * d'attente qui apparaît quand on tire la liste vers le bas depuis son début.
   */
  private final class VueZoneRepetee extends FrameLayout {
    final ListView m_liste;
    final ProgressBar m_indicateur;
    private final int m_nSeuil;
    private final int m_nSlop;
    private float m_fYDepart = -1;
    private boolean m_bTirage = false;

    VueZoneRepetee(Context context) {
      super(context);
      m_liste = new ListView(context);
      m_liste.setAdapter(model);
      // Single choice, so setItemChecked marks one row at a time.
      m_liste.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
      if (m_nEpaisseurSeparateur > 0) {
        m_liste.setDivider(new ColorDrawable(ColorConverter.toArgb(m_nCouleurSeparateur)));
        m_liste.setDividerHeight(versPixels(context, m_nEpaisseurSeparateur));
      } else {
        // A thickness of 0 removes the divider the ListView would otherwise draw.
        m_liste.setDividerHeight(0);
      }
      m_liste.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
          // ListView positions are 0-based, while rows are 1-based.
          selectionnerParUtilisateur(position + 1);
        }
      });
      m_liste.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
          if (m_menuContextuel == null) {
            // Without a context menu, the long press is not consumed.
            return false;
          }
          setLigneCourante(position + 1);
          m_menuContextuel.afficher(view);
          return true;
        }
      });
      m_liste.setOnScrollListener(new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
          // Ignored while the list is empty, so the value set by setPremiereLigneAffichee stays.
          if (totalItemCount > 0) {
            m_nPremiereLigne = firstVisibleItem + 1;
          }
        }
      });
      addView(m_liste, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

      m_indicateur = new ProgressBar(context);
      m_indicateur.setIndeterminate(true);
      m_indicateur.setIndeterminateTintList(ColorStateList.valueOf(ColorConverter.toArgb(m_nCouleurPTR)));
      m_indicateur.setVisibility(View.GONE);
      // Indicator size, threshold and slop are pixel values; the slop tells a pull apart from a
      // tap.
      final int nTaille = versPixels(context, 40);
      addView(m_indicateur, new FrameLayout.LayoutParams(nTaille, nTaille, Gravity.CENTER_HORIZONTAL | Gravity.TOP));
      m_nSeuil = versPixels(context, 64);
      m_nSlop = ViewConfiguration.get(context).getScaledTouchSlop();
      // A current row set before the view existed is marked now.
      if (m_nLigneCourante > 0) {
        m_liste.setItemChecked(m_nLigneCourante - 1, true);
      }
    }

    /** Vrai si la liste montre son début. */
    private boolean isAuDebut() {
      // The list is at its top when it has no child, or when its first item's top is not above the
      // padding.
      return m_liste.getChildCount() == 0
          || m_liste.getFirstVisiblePosition() == 0 && m_liste.getChildAt(0).getTop() >= m_liste.getPaddingTop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
      // Without a waiting window the gesture is off, and every touch goes to the list.
      if (m_strFenetrePTR == null) {
        return false;
      }
      switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
          m_fYDepart = ev.getY();
          m_bTirage = false;
          break;
        case MotionEvent.ACTION_MOVE:
          // A pull starts once the finger moves down by more than the slop while the list shows
          // its top. Returning true then takes the following events from the list into
          // onTouchEvent.
          if (m_fYDepart >= 0 && ev.getY() - m_fYDepart > m_nSlop && isAuDebut()) {
            m_bTirage = true;
          }
          break;
        default:
          break;
      }
      return m_bTirage;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
      if (!m_bTirage) {
        return super.onTouchEvent(ev);
      }
      final float fDistance = ev.getY() - m_fYDepart;
      switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_MOVE:
          m_indicateur.setVisibility(View.VISIBLE);
          // The indicator follows half the pull, capped at half the threshold. With a threshold of
          // 64 pixels, a 100-pixel pull moves it 32 and a 40-pixel pull moves it 20.
          m_indicateur.setTranslationY(Math.min(fDistance, m_nSeuil) / 2);
          break;
        case MotionEvent.ACTION_UP:
          m_bTirage = false;
          m_fYDepart = -1;
          // Released past the threshold, the event is posted to run after this touch is handled,
          // and the indicator is hidden once it returns, even on error.
          if (fDistance >= m_nSeuil) {
            m_indicateur.setVisibility(View.VISIBLE);
            post(new Runnable() {
              @Override
              public void run() {
                try {
                  rafraichirParPTR();
                } finally {
                  m_indicateur.setVisibility(View.GONE);
                }
              }
            });
          } else {
            m_indicateur.setVisibility(View.GONE);
          }
          break;
        case MotionEvent.ACTION_CANCEL:
          // A cancelled gesture resets and hides the indicator without refreshing.
          m_bTirage = false;
          m_fYDepart = -1;
          m_indicateur.setVisibility(View.GONE);
          break;
        default:
          break;
      }
      // While a pull is under way, every event is consumed.
      return true;
    }
  }
}
