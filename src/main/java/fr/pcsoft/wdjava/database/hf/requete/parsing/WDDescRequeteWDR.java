package fr.pcsoft.wdjava.database.hf.requete.parsing;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import fr.pcsoft.wdjava.core.erreur.WDErreurManager;

/**
 * Description d'une requete du projet (requete WDR) : ses fichiers, son code SQL d'origine et son
 * arbre SQL. Le projet genere en derive une classe par requete et l'enregistre avec
 * WDProjet.ajouterRequeteWDR ; la requete s'execute sous son nom logique
 * ({@link #getNomLogique()}) avec son code SQL d'origine tel quel.
 */
public abstract class WDDescRequeteWDR {
  /**
   * Built lazily by getRacineArbreSQL. It stays null while initArbre fails, so every later call
   * tries again.
   */
  private Requete m_arbre = null;

  /** Alias du fichier d'indice donne (0 pour le premier), null apres le dernier. */
  public abstract String getAliasFichier(int indice);

  /** Nom du fichier d'indice donne (0 pour le premier), null apres le dernier. */
  public abstract String getNomFichier(int indice);

  /** Nom de la ressource WDR. */
  public abstract String getNomFichierWDR();

  /** Code SQL de la requete, tel que saisi. */
  public abstract String getCodeSQLOriginal();

  /** Identifiant de la ressource WDR. */
  public abstract int getIdWDR();

  /** Nom de la requete dans le projet. */
  public abstract String getNomLogique();

  /** Construit l'arbre SQL de la requete. */
  public abstract Requete initArbre() throws WDInvalidSQLException;

  /**
   * Arbre SQL de la requete (construit au premier appel) ; une erreur WL s'il ne peut pas l'etre.
   */
  public Requete getRacineArbreSQL() {
    if (m_arbre == null) {
      try {
        m_arbre = initArbre();
      } catch (WDInvalidSQLException e) {
        // The exception message becomes the error detail. If raiseError returns, this method
        // returns null.
        WDErreurManager.raiseError("La requete <" + getNomLogique() + "> est invalide.", e.getMessage());
      }
    }
    return m_arbre;
  }

  /** Element d'une clause : rubrique ou fichier, avec son nom et son alias. */
  public static class Element {
    private String m_strNom;
    private String m_strAlias;

    public void setNom(String nom) {
      m_strNom = nom;
    }

    public void setAlias(String alias) {
      m_strAlias = alias;
    }
  }

  /** Rubrique d'une clause (SELECT, ORDER BY...), avec son fichier et ses options. */
  public static class Rubrique extends Element {
    private String m_strNomFichier;
    private String m_strAliasFichier;
    /**
     * EnumMap keeps one value per option, in declaration order (TRI, then INDEX_RUB). Adding the
     * same option twice replaces its value.
     */
    private final Map<EWDOptionRequete, String> m_options = new EnumMap<EWDOptionRequete, String>(EWDOptionRequete.class);

    public void setNomFichier(String nomFichier) {
      m_strNomFichier = nomFichier;
    }

    public void setAliasFichier(String aliasFichier) {
      m_strAliasFichier = aliasFichier;
    }

    /**
     * Values are strings, e.g. TRI "1" for descending, or INDEX_RUB "2" for the second sort item.
     */
    public void ajouterOption(EWDOptionRequete option, String valeur) {
      m_options.put(option, valeur);
    }
  }

  /** Fichier de la clause FROM. */
  public static class Fichier extends Element {
  }

  /** Clause de la requete : une liste d'elements. */
  public static class Clause {
    /**
     * Elements stay in insertion order, duplicates included.
     */
    private final List<Element> m_elements = new ArrayList<Element>();

    public void ajouterElement(Element element) {
      m_elements.add(element);
    }
  }

  /** Clause SELECT. */
  public static class Select extends Clause {
    private int m_nType;

    public void setType(int type) {
      m_nType = type;
    }
  }

  /** Clause FROM. */
  public static class From extends Clause {
  }

  /** Clause ORDER BY. */
  public static class OrderBy extends Clause {
  }

  /** Racine de l'arbre : le type de requete et ses clauses. */
  public static class Requete {
    private final int m_nType;
    /**
     * Clauses stay in the order added. getClause returns the first match, so a second clause of
     * the same class is never returned by it.
     */
    private final List<Clause> m_clauses = new ArrayList<Clause>();

    public Requete(int type) {
      m_nType = type;
    }

    public void ajouterClause(Clause clause) {
      m_clauses.add(clause);
    }

    /** Premiere clause de cette classe, ou null. */
    public <T extends Clause> T getClause(Class<T> classe) {
      for (Clause clause : m_clauses) {
        // isInstance also matches subclasses, so getClause(Clause.class) returns the first clause
        // of any kind.
        if (classe.isInstance(clause)) {
          return classe.cast(clause);
        }
      }
      return null;
    }
  }
}
