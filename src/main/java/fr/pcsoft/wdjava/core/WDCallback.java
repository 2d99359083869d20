package fr.pcsoft.wdjava.core;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import fr.pcsoft.wdjava.core.application.WDCollProc;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDEntier8;

/**
 * Procedure ou methode designee par son nom, prete a etre appelee (depuis n'importe quel thread).
 * <p>
 * Le nom est resolu a la creation, sur le thread appelant ({@link #create(String, int, boolean)}) :
 * <ul>
 * <li>"Classe.methode" (nom de classe Java, "GWDCUIManager.fWD_run") : methode de l'objet de cette
 * classe en cours d'execution dans le thread appelant, sinon methode statique de la classe, sinon
 * methode de la fenetre du projet de cette classe ;</li>
 * <li>"Fenetre.Procedure" (noms WL, "FEN_Selecteur.AjouteDossier") : procedure locale de la
 * fenetre enregistree sous ce nom dans le projet ;</li>
 * <li>"Collection.Procedure" (noms WL, "COL_Outils.MigrationDB") : procedure globale de la
 * collection ;</li>
 * <li>"Classe.Methode" (noms WL) : methode de l'objet de la classe WL en cours d'execution ;</li>
 * <li>"Procedure" : procedure locale de l'objet ou de la fenetre en cours d'execution, sinon
 * procedure globale d'une collection du projet.</li>
 * </ul>
 * Un nom WL "AjouteDossier" designe la methode Java generee "fWD_ajouteDossier" (accents retires,
 * premiere lettre en minuscule) ; la casse et les accents du nom WL sont ignores.
 */
public class WDCallback implements CallbackSource {

  /** Prefixe des methodes Java generees pour les procedures WL. */
  private static final String PREFIXE_JAVA = "fWD_";

  /**
   * Kept after release for the error message.
   */
  private final String m_strNom;
  private Object m_cible;
  private Method m_methode;

  private WDCallback(String strNom, Object cible, Method methode) {
    m_strNom = strNom;
    m_cible = cible;
    m_methode = methode;
    // Lets generated methods that are not public be invoked.
    m_methode.setAccessible(true);
  }

  // ---------------------------------------------------------------- creation

  /**
   * Procedure designee par source : un WDCallback (rendu tel quel) ou une valeur WL (son nom).
   *
   * @param nNbParametres nombre de parametres de l'appel, -1 si inconnu.
   * @param bErreur vrai pour declencher une erreur WL si la procedure n'existe pas (sinon null).
   */
  public static WDCallback create(CallbackSource source, int nNbParametres, boolean bErreur) {
    // Returned as is: the parameter count and bErreur are not applied again.
    if (source instanceof WDCallback) {
      return (WDCallback) source;
    }
    if (source instanceof WDObjet) {
      return create(((WDObjet) source).getString(), nNbParametres, bErreur);
    }
    // Any other source is resolved by its string form; null resolves the name "null".
    return create(String.valueOf(source), nNbParametres, bErreur);
  }

  /**
   * Procedure dont le nom est la valeur WL source.
   */
  public static WDCallback create(WDObjet source, int nNbParametres, boolean bErreur) {
    return create(source.getString(), nNbParametres, bErreur);
  }

  /**
   * Procedure designee par son nom (voir la description de la classe).
   */
  public static WDCallback create(String strNom, int nNbParametres, boolean bErreur) {
    WDCallback callback = resoudre(strNom, "", nNbParametres);
    if (callback == null && bErreur) {
      WDErreurManager.raiseError("La procédure <" + strNom + "> n'existe pas.");
    }
    // If raiseError returns, the caller still gets null.
    return callback;
  }

  /**
   * Procedure globale strNom de la collection, ou null.
   */
  public static WDCallback find(WDCollProc collection, String strNom, int nNbParametres) {
    if (collection == null) {
      return null;
    }
    Method methode = chercherMethode(collection.getClass(), strNom, "", nNbParametres, true);
    // Static methods only, so no target object is kept.
    return methode != null ? new WDCallback(strNom, null, methode) : null;
  }

  /**
   * Methode strNom (nom Java ou WL, suivi de strSuffixe) de l'objet cible, ou null.
   */
  public static WDCallback createMethode(Object cible, String strNom, String strSuffixe, int nNbParametres) {
    Method methode = chercherMethode(cible.getClass(), strNom, strSuffixe, nNbParametres, false);
    if (methode == null) {
      return null;
    }
    // A static match is bound to no object, so cible is not retained.
    return new WDCallback(strNom, Modifier.isStatic(methode.getModifiers()) ? null : cible, methode);
  }

  /**
   * Resolution d'un nom de procedure dans le contexte du thread appelant.
   *
   * @param strSuffixe suffixe du nom Java ("_autoWX" pour le code d'une procedure automatique).
   * @return la procedure, ou null si aucune ne correspond.
   */
  public static WDCallback resoudre(String strNom, String strSuffixe, int nNbParametres) {
    strNom = strNom.trim();
    WDContexte contexte = WDAppelContexte.getContexte();
    WDProjet projet = WDProjet.getInstance();
    // The last dot splits: "A.B.C" gives element "A.B" and procedure "C".
    int nPoint = strNom.lastIndexOf('.');
    if (nPoint < 0) {
      // Local procedure of the running object (window, class), then global procedures.
      for (Object element : contexte.getElementsEnCours()) {
        // Running elements are tried in the order the context lists them; the first match wins
        // over any global procedure.
        Method methode = chercherMethode(element.getClass(), strNom, strSuffixe, nNbParametres, false);
        if (methode != null) {
          return new WDCallback(strNom, Modifier.isStatic(methode.getModifiers()) ? null : element, methode);
        }
      }
      if (projet != null) {
        for (WDCollProc collection : projet.getCollections()) {
          Method methode = chercherMethode(collection.getClass(), strNom, strSuffixe, nNbParametres, true);
          if (methode != null) {
            return new WDCallback(strNom, null, methode);
          }
        }
      }
      return null;
    }
    String strElement = strNom.substring(0, nPoint).trim();
    String strProcedure = strNom.substring(nPoint + 1).trim();

    // Java class name: running object of that class, static method, or the project's window.
    Object enCours = contexte.getElementEnCours(strElement);
    // Precedence: running object, then project window, then collection, then a class of the
    // project's package.
    if (enCours == null) {
      // WL class name: generated class "GWDC" + name.
      enCours = getElementEnCoursSansCasse(contexte, "GWDC" + sansAccents(strElement));
    }
    if (enCours != null) {
      Method methode = chercherMethode(enCours.getClass(), strProcedure, strSuffixe, nNbParametres, false);
      if (methode != null) {
        return new WDCallback(strNom, Modifier.isStatic(methode.getModifiers()) ? null : enCours, methode);
      }
    }
    if (projet != null) {
      Object fenetre = projet.getFenetre(strElement);
      // Falls back to the exact simple class name when no window is registered under strElement.
      if (fenetre == null) {
        for (Object f : projet.getFenetres()) {
          if (f.getClass().getSimpleName().equals(strElement)) {
            fenetre = f;
            break;
          }
        }
      }
      if (fenetre != null) {
        Method methode = chercherMethode(fenetre.getClass(), strProcedure, strSuffixe, nNbParametres, false);
        if (methode != null) {
          return new WDCallback(strNom, Modifier.isStatic(methode.getModifiers()) ? null : fenetre, methode);
        }
      }
      WDCollProc collection = projet.getCollectionByName(strElement);
      // Same fallback for collections: the exact simple class name.
      if (collection == null) {
        for (WDCollProc c : projet.getCollections()) {
          if (c.getClass().getSimpleName().equals(strElement)) {
            collection = c;
            break;
          }
        }
      }
      if (collection != null) {
        Method methode = chercherMethode(collection.getClass(), strProcedure, strSuffixe, nNbParametres, true);
        if (methode != null) {
          return new WDCallback(strNom, null, methode);
        }
      }
      // Static method of a generated class of the project's package.
      try {
        // initialize=true runs the class's static initializer; the class must be in the project's
        // package and loader.
        Class<?> classe = Class.forName(projet.getClass().getPackage().getName() + "." + strElement, true, projet.getClass().getClassLoader());
        Method methode = chercherMethode(classe, strProcedure, strSuffixe, nNbParametres, true);
        if (methode != null) {
          return new WDCallback(strNom, null, methode);
        }
      } catch (ClassNotFoundException e) {
        // Not a Java class name.
      }
    }
    return null;
  }

  /**
   * Also matches a superclass name, ignoring case, so an object of a derived class answers for its
   * parent's name.
   */
  private static Object getElementEnCoursSansCasse(WDContexte contexte, String strNomClasse) {
    for (Object element : contexte.getElementsEnCours()) {
      for (Class<?> c = element.getClass(); c != null; c = c.getSuperclass()) {
        if (c.getSimpleName().equalsIgnoreCase(strNomClasse)) {
          return element;
        }
      }
    }
    return null;
  }

  private static String sansAccents(String strNom) {
    // "Sélecteur" gives "Selecteur", so names are compared without accents.
    return java.text.Normalizer.normalize(strNom, java.text.Normalizer.Form.NFD).replaceAll("\\p{M}", "");
  }

  /**
   * Methode Java de classe (ou de ses parentes) qui implemente la procedure strProcedure : nom Java
   * exact ("fWD_run"), ou nom WL converti ("Run" -> "fWD_run"), suivi de strSuffixe. Parmi les
   * surcharges, celle qui a nNbParametres parametres, sinon la plus courte qui en accepte autant
   * (nNbParametres = -1 : la plus courte).
   */
  static Method chercherMethode(Class<?> classe, String strProcedure, String strSuffixe, int nNbParametres, boolean bStatiqueSeulement) {
    String strNomJava = sansAccents(strProcedure);
    String strNomConverti = strNomJava;
    // "AjouteDossier" gives "fWD_ajouteDossier"; a name that is already prefixed, or empty, is
    // left unchanged.
    if (!strNomJava.startsWith(PREFIXE_JAVA) && strNomJava.length() > 0) {
      strNomConverti = PREFIXE_JAVA + Character.toLowerCase(strNomJava.charAt(0)) + strNomJava.substring(1);
    }
    Method meilleure = null;
    for (Class<?> c = classe; c != null && c != Object.class; c = c.getSuperclass()) {
      for (Method methode : c.getDeclaredMethods()) {
        // Skips bridge and other synthetic methods; collections accept static methods only.
        if (methode.isSynthetic() || (bStatiqueSeulement && !Modifier.isStatic(methode.getModifiers()))) {
          continue;
        }
        String strNom = methode.getName();
        // Case-insensitive on both the raw and the converted name, each followed by the suffix.
        if (!strNom.equalsIgnoreCase(strNomJava + strSuffixe) && !strNom.equalsIgnoreCase(strNomConverti + strSuffixe)) {
          continue;
        }
        int n = methode.getParameterTypes().length;
        // The first exact count wins, searching the subclass before its parents.
        if (n == nNbParametres) {
          return methode;
        }
        // Otherwise the fewest parameters above the count wins: called with 2, overloads of 1, 3
        // and 4 give the 3; -1 picks the shortest; ties keep the first found.
        if (n > nNbParametres && (meilleure == null || n < meilleure.getParameterTypes().length)) {
          meilleure = methode;
        }
      }
    }
    // Null when only overloads with fewer parameters exist.
    return meilleure;
  }

  // ---------------------------------------------------------------- appel

  /**
   * Appelle la procedure. Les parametres manquants sont passes a null (parametre non precise) ;
   * les parametres Java simples (String, int, long, double, boolean) recoivent la valeur WL
   * convertie.
   *
   * @return la valeur de retour (convertie en valeur WL), ou null pour une procedure sans retour.
   */
  public WDObjet execute(WDObjet... parametres) {
    // After release, the call raises an error and returns null.
    if (m_methode == null) {
      WDErreurManager.raiseError("La procédure <" + m_strNom + "> a été libérée.");
      return null;
    }
    Class<?>[] types = m_methode.getParameterTypes();
    Object[] arguments = new Object[types.length];
    for (int i = 0; i < types.length; i++) {
      // Missing arguments become null; extra ones are ignored.
      WDObjet p = parametres != null && i < parametres.length ? parametres[i] : null;
      arguments[i] = convertir(p, types[i]);
    }
    Object resultat;
    try {
      // cible is null for static methods.
      resultat = m_methode.invoke(m_cible, arguments);
    } catch (InvocationTargetException e) {
      Throwable cause = e.getCause();
      // Unwraps the procedure's own exception so callers see it directly; checked exceptions are
      // wrapped in IllegalStateException.
      if (cause instanceof RuntimeException) {
        throw (RuntimeException) cause;
      }
      if (cause instanceof Error) {
        throw (Error) cause;
      }
      throw new IllegalStateException(cause);
    } catch (IllegalAccessException e) {
      throw new IllegalStateException(e);
    }
    return versWDObjet(resultat);
  }

  private static Object convertir(WDObjet p, Class<?> type) {
    if (type.isPrimitive()) {
      if (type == boolean.class) {
        // Primitives cannot hold null, so an absent parameter becomes false or zero.
        return p != null && p.getBoolean();
      }
      if (type == int.class) {
        return p != null ? p.getInt() : 0;
      }
      if (type == long.class) {
        return p != null ? p.getLong() : 0L;
      }
      if (type == double.class) {
        return p != null ? p.getDouble() : 0.0;
      }
      if (type == float.class) {
        return p != null ? (float) p.getDouble() : 0f;
      }
      if (type == short.class) {
        return p != null ? (short) p.getInt() : (short) 0;
      }
      // Narrowing casts keep the low bits: 300 passed to a byte gives 44.
      if (type == byte.class) {
        return p != null ? (byte) p.getInt() : (byte) 0;
      }
      return p != null ? (char) p.getInt() : (char) 0;
    }
    // The caller's object itself is passed, not a copy.
    if (p == null || type.isInstance(p)) {
      return p;
    }
    if (type == String.class) {
      return p.getString();
    }
    return p.checkType(type);
  }

  private static WDObjet versWDObjet(Object resultat) {
    if (resultat == null || resultat instanceof WDObjet) {
      return (WDObjet) resultat;
    }
    if (resultat instanceof Boolean) {
      return new WDBooleen((Boolean) resultat);
    }
    // Short and byte widen to a 4-byte integer.
    if (resultat instanceof Integer || resultat instanceof Short || resultat instanceof Byte) {
      return new WDEntier4(((Number) resultat).intValue());
    }
    if (resultat instanceof Long) {
      return new WDEntier8((Long) resultat);
    }
    // Doubles, floats and any other results fall through to a string: 1.5 becomes "1.5".
    return new WDChaineU(resultat.toString());
  }

  // ---------------------------------------------------------------- informations

  /**
   * Nom sous lequel la procedure a ete designee.
   */
  public String getNom() {
    return m_strNom;
  }

  /**
   * Libere la procedure (et l'objet auquel elle est liee) ; elle ne peut plus etre appelee.
   */
  public void release() {
    // Dropping both references lets the target be collected; execute then refuses to call.
    m_cible = null;
    m_methode = null;
  }

  /**
   * Nombre de parametres declares par la procedure.
   */
  public int getParameterCount() {
    return m_methode.getParameterTypes().length;
  }

  /**
   * Objet sur lequel la methode est appelee (null pour une procedure globale).
   */
  public Object getCible() {
    return m_cible;
  }

  // ---------------------------------------------------------------- parametres

  /** Parametre entier d'un rappel. */
  public static WDEntier4 fromInt(int nValeur) {
    return new WDEntier4(nValeur);
  }

  /** Parametre entier sur 8 octets d'un rappel. */
  public static WDEntier8 fromLong(long nValeur) {
    return new WDEntier8(nValeur);
  }

  /** Parametre booleen d'un rappel. */
  public static WDBooleen fromBoolean(boolean bValeur) {
    return new WDBooleen(bValeur);
  }

  /** Parametre chaine d'un rappel. */
  public static WDChaineU fromString(String strValeur) {
    return new WDChaineU(strValeur);
  }
}
