package fr.pcsoft.wdjava.core;

import java.util.Locale;

/**
 * Propriétés WL (..Valeur, ..Occurrence, ..Visible...). Le nom WL d'une propriété est celui de la
 * constante sans le préfixe PROP_.
 */
public enum EWDPropriete {
  /**
   * Tables elsewhere are indexed by ordinal(), so inserting or reordering constants shifts every
   * later ordinal.
   */
  PROP_ADRESSE,
  PROP_ALGORITHMEHASH,
  PROP_ALGORITHMENORMALISATION,
  PROP_ALGORITHMESIGNATURE,
  PROP_ATTRIBUT,
  PROP_ATTRIBUTPARNOM,
  PROP_ATTRIBUTS,
  PROP_AUTEUR,
  PROP_AUTHENTIFICATION,
  PROP_AVECCERTIFICAT,
  PROP_AVECEMETTEUR,
  PROP_AVECNOMSUJET,
  PROP_AVECREPETITION,
  PROP_BORNEMAX,
  PROP_CALENDRIER,
  PROP_CATEGORIE,
  PROP_CERTIFICATCLIENT,
  PROP_CLE,
  PROP_CONTENU,
  PROP_COULEUR,
  PROP_COULEURFOND,
  PROP_CURSEUR,
  PROP_DATEDEBUT,
  PROP_DATEFIN,
  PROP_DELAI,
  PROP_DESCRIPTION,
  PROP_DUREENONREPONSE,
  PROP_DUREEVALIDITE,
  PROP_ENCODAGE,
  PROP_ENTETEHTTP,
  PROP_ESTVALEUR,
  PROP_ETAT,
  PROP_EXISTE,
  PROP_FAULTTO,
  PROP_FRERE,
  PROP_FUSEAUHORAIRE,
  PROP_HEURE,
  PROP_ID,
  PROP_IGNOREERREUR,
  PROP_IMAGE,
  PROP_IMAGEFOND,
  PROP_IMPORTANCE,
  PROP_INFORMATIONCLE,
  PROP_INNERXML,
  PROP_INVITE,
  PROP_JOURDELASEMAINE,
  PROP_JOURDUMOIS,
  PROP_JOURNEEENTIERE,
  PROP_LIBELLE,
  PROP_LIEU,
  PROP_MAJOR,
  PROP_MEMBRES,
  PROP_MESSAGEID,
  PROP_METHODEHTTP,
  PROP_MINOR,
  PROP_MINUTE,
  PROP_MOIS,
  PROP_MOTDEPASSE,
  PROP_MOTDEPASSECERTIFICATCLIENT,
  PROP_MOTDEPASSECLE,
  PROP_NAMESPACE,
  PROP_NAMESPACEDECLARE,
  PROP_NBOCCURRENCE,
  PROP_NOEUD,
  PROP_NOEUDFILS,
  PROP_NOEUDHOMONYME,
  PROP_NOEUDPARNOM,
  PROP_NOEUDRACINE,
  PROP_NOM,
  PROP_NOTE,
  PROP_OCCURRENCE,
  PROP_OPERATIONS,
  PROP_OPTION,
  PROP_ORDRE,
  PROP_PARTIEREPONSE,
  PROP_POLICEGRAS,
  PROP_PORT,
  PROP_PROFONDEUR,
  PROP_RAPPEL,
  PROP_REFERENCE,
  PROP_REPETITION,
  PROP_REPLYTO,
  PROP_RESSOURCE,
  PROP_SOURCEXML,
  PROP_TEXTE,
  PROP_TITRE,
  PROP_TO,
  PROP_TRANSFORMATION,
  PROP_TYPE,
  PROP_TYPEFICHIERCLE,
  PROP_TYPEFIN,
  PROP_TYPEMOTDEPASSE,
  PROP_URI,
  PROP_UTILISATEUR,
  PROP_UUID,
  PROP_VALEUR,
  PROP_VERSION,
  PROP_VERSIONHTTP,
  PROP_VIDE,
  PROP_VISIBLE,
  PROP_WSADDRESSING,
  PROP_WSSECURITY;

  /**
   * @return le nom WL de la propriété (Valeur, Occurrence...).
   */
  public String getNom() {
    // Drops the 5-character PROP_ prefix and lowercases all but the first letter:
    // PROP_NBOCCURRENCE gives Nboccurrence, not NbOccurrence.
    String s = name().substring(5);
    return s.charAt(0) + s.substring(1).toLowerCase(Locale.ROOT);
  }

  /**
   * Recherche une propriété par son nom WL, sans tenir compte de la casse.
   *
   * @param nom le nom de la propriété (avec ou sans le préfixe PROP_)
   * @param defaut la propriété rendue si le nom est inconnu
   */
  public static EWDPropriete findProperty(String nom, EWDPropriete defaut) {
    // The ROOT locale keeps the case mapping independent of the device language; blanks around the
    // name are ignored.
    String n = nom.trim().toUpperCase(Locale.ROOT);
    if (!n.startsWith("PROP_")) {
      n = "PROP_" + n;
    }
    // Linear scan over every constant on each call; no match returns defaut, which may be null.
    for (EWDPropriete p : values()) {
      if (p.name().equals(n)) {
        return p;
      }
    }
    return defaut;
  }
}
