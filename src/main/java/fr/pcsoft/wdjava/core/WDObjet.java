/*
 * Base behaviour of every WL value. By default each conversion, assignment, element access and
 * property access is handed to the value that getValeur returns when it is not the object itself.
 * An object that has no such value raises a WL error, so a simple value has to override every
 * operation it supports. The operators sort each operand into a category (text, integer, real,
 * other) and pick concatenation, integer arithmetic or real arithmetic from the pair. Numbers are
 * read from text by longueurNombre and lireNombre, which are shared by comparison, indexing and
 * arithmetic.
 */
package fr.pcsoft.wdjava.core;

import java.math.BigDecimal;

import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.NumericType;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDChaineOptionnelle;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDEntier8;
import fr.pcsoft.wdjava.core.types.WDReel;

/**
 * Base de toute valeur WL : types simples, champs, instances de classe, fichiers...
 * <p>
 * Un objet qui porte une valeur (un champ, un élément) la rend par {@link #getValeur()} : les
 * conversions, les opérateurs et les affectations d'un objet sans implémentation propre passent
 * alors par cette valeur. Une opération qu'un objet ne sait pas faire déclenche une erreur WL
 * ({@link fr.pcsoft.wdjava.core.erreur.WDException}).
 * <p>
 * Règles des opérateurs :
 * <ul>
 * <li>{@code +} concatène dès qu'un des opérandes est une chaîne, additionne sinon ;</li>
 * <li>une chaîne comparée à un nombre est comparée numériquement si elle contient un nombre,
 * comme une chaîne sinon ;</li>
 * <li>deux entiers donnent un entier ({@code /} donne toujours un réel).</li>
 * </ul>
 */
public abstract class WDObjet {

  /** Catégories de valeurs pour les opérateurs. */
  private static final int CAT_TEXTE = 1;
  /**
   * These categories are read only by categorie and its callers. Booleans fall into CAT_ENTIER.
   */
  private static final int CAT_ENTIER = 2;
  private static final int CAT_REEL = 3;
  private static final int CAT_AUTRE = 4;

  /**
   * @return la valeur portée par l'objet : l'objet lui-même pour une valeur simple.
   */
  public WDObjet getValeur() {
    return this;
  }

  /**
   * @return la valeur portée quand elle est distincte de l'objet, null sinon.
   */
  private WDObjet valeurPortee() {
    // Null means the object carries no separate value. This is what stops the delegating methods
    // at a simple value instead of calling themselves without end.
    WDObjet v = getValeur();
    return v == this ? null : v;
  }

  /**
   * @return le nom WL du type de l'objet.
   */
  public String getNomType() {
    // By default the type name is the Java simple class name.
    return getClass().getSimpleName();
  }

  /**
   * @return le code WL du type de la variable (0 si l'objet n'a pas de type WL simple).
   */
  public int getTypeVar() {
    WDObjet v = valeurPortee();
    // A type code is looked up along the chain of carried values, and 0 ends the chain.
    return v != null ? v.getTypeVar() : 0;
  }

  /**
   * Conversion de l'objet en une classe Java.
   *
   * @return l'objet lui-même s'il est de la classe demandée, sinon l'objet porté (instance d'une
   *         variable, valeur d'un champ) s'il l'est, null sinon.
   */
  public <T> T checkType(Class<T> classe) {
    // Walks down the carried values until one of them is an instance of the class, so a control
    // can answer for the type of the value it holds.
    if (classe.isInstance(this)) {
      return classe.cast(this);
    }
    WDObjet v = valeurPortee();
    return v != null ? v.checkType(classe) : null;
  }

  // ---------------------------------------------------------------- Lecture de la valeur

  public String getString() {
    WDObjet v = valeurPortee();
    if (v != null) {
      return v.getString();
    }
    // This is reached only by an object that carries no value and does not override getString, and
    // it raises a conversion error that names the type.
    erreurConversion("chaîne");
    return null;
  }

  public int getInt() {
    // getInt is built from getLong, so a subclass that overrides getLong supports both.
    return (int) getLong();
  }

  public long getLong() {
    WDObjet v = valeurPortee();
    if (v != null) {
      return v.getLong();
    }
    erreurConversion("entier");
    return 0;
  }

  public double getDouble() {
    WDObjet v = valeurPortee();
    if (v != null) {
      return v.getDouble();
    }
    erreurConversion("réel");
    return 0;
  }

  public boolean getBoolean() {
    WDObjet v = valeurPortee();
    if (v != null) {
      return v.getBoolean();
    }
    erreurConversion("booléen");
    return false;
  }

  /**
   * @return la valeur en décimal exact (une chaîne est lue comme un nombre).
   */
  public BigDecimal getBigDecimal() {
    // Integers are converted exactly through getLong. Text is parsed by lireNombre, so "12abc"
    // gives 12 and "abc" gives 0. Every other value goes through getDouble.
    switch (categorie(this)) {
      case CAT_ENTIER:
        return BigDecimal.valueOf(getLong());
      case CAT_TEXTE:
        return lireNombre(getString());
      default:
        return BigDecimal.valueOf(getDouble());
    }
  }

  /**
   * @return le contenu binaire de la valeur (buffer).
   */
  public byte[] getDonneeBinaire() {
    WDObjet v = valeurPortee();
    if (v != null) {
      return v.getDonneeBinaire();
    }
    erreurConversion("buffer");
    return null;
  }

  /**
   * @return la valeur écrite dans un document XML de sérialisation.
   */
  public String getValeurXMLPourSerialisation() {
    return getString();
  }

  /**
   * @return un code de hachage de la valeur (deux valeurs égales ont le même code).
   */
  public int getHashCode() {
    WDObjet v = valeurPortee();
    // With no carried value, this falls back to the object's own hashCode.
    return v != null ? v.getHashCode() : hashCode();
  }

  // ---------------------------------------------------------------- Prédicats

  public boolean isChaine() {
    WDObjet v = valeurPortee();
    return v != null && v.isChaine();
  }

  /**
   * @return true pour une valeur numérique (entier, réel).
   */
  public boolean isNumerique() {
    // This uses checkType, so an object whose carried value is numeric also counts as numeric.
    return checkType(NumericType.class) != null;
  }

  /**
   * @return true pour un contenu binaire (buffer, mémo binaire).
   */
  public boolean isMemoBinaire() {
    WDObjet v = valeurPortee();
    return v != null && v.isMemoBinaire();
  }

  /**
   * @return true pour une valeur "vide" (procédure sans valeur de retour).
   */
  public boolean isVoid() {
    return false;
  }

  /**
   * @return true si l'objet vaut Null.
   */
  public boolean isNull() {
    return false;
  }

  /**
   * @return true si l'objet est défini par du code WL (classe, structure).
   */
  public boolean isObjetAPCode() {
    return false;
  }

  /**
   * @return true si l'objet a été libéré.
   */
  public boolean isReleased() {
    return false;
  }

  /**
   * @return true si l'objet est alloué.
   */
  public boolean isAllloue() {
    return true;
  }

  /**
   * @return true si l'objet peut être évalué comme une valeur.
   */
  public boolean isEvaluable() {
    return true;
  }

  // ---------------------------------------------------------------- Affectation

  public void setValeur(WDObjet valeur) {
    // Assigning to an object that carries a value writes into that value.
    WDObjet v = valeurPortee();
    if (v != null) {
      v.setValeur(valeur);
      return;
    }
    erreurOperation("affectation");
  }

  public void setValeur(String valeur) {
    // Each primitive overload wraps its argument and calls setValeur(WDObjet), so a subclass only
    // needs to override that one method to accept them all.
    setValeur(new WDChaine(valeur));
  }

  public void setValeur(int valeur) {
    setValeur(new WDEntier4(valeur));
  }

  public void setValeur(long valeur) {
    setValeur(new WDEntier8(valeur));
  }

  public void setValeur(double valeur) {
    setValeur(new WDReel(valeur));
  }

  public void setValeur(boolean valeur) {
    setValeur(new WDBooleen(valeur));
  }

  public void setValeur(byte[] valeur) {
    // A byte array is not wrapped: it is passed unchanged down the chain of carried values.
    WDObjet v = valeurPortee();
    if (v != null) {
      v.setValeur(valeur);
      return;
    }
    erreurOperation("affectation");
  }

  /**
   * Remet la variable à sa valeur initiale.
   */
  public void razVariable() {
    // Unlike assignment, resetting an object with no carried value does nothing and raises no
    // error.
    WDObjet v = valeurPortee();
    if (v != null) {
      v.razVariable();
    }
  }

  /**
   * Libère les ressources de l'objet.
   */
  public void release() {
  }

  /**
   * @return une copie de l'objet.
   */
  public WDObjet getClone() {
    WDObjet v = valeurPortee();
    if (v != null) {
      return v.getClone();
    }
    erreurOperation("copie");
    return null;
  }

  // ---------------------------------------------------------------- Éléments et propriétés

  /**
   * Accès à un élément par son indice (tableau, chaîne...).
   */
  public WDObjet get(int indice) {
    WDObjet v = valeurPortee();
    if (v != null) {
      return v.get(indice);
    }
    erreurOperation("accès par indice");
    return null;
  }

  /**
   * Accès à un élément ou un membre par son nom.
   */
  public WDObjet get(String nom) {
    return getElement(nom);
  }

  /**
   * Accès à un élément désigné par une valeur WL : un nombre est un indice, sinon un nom.
   */
  public WDObjet get(WDObjet cle) {
    // Text that holds a whole number is used as an index. Both "3" and " 3 " call get(3), because
    // estNumerique trims the text. "2.7" is cut to index 2, and "abc" is looked up by name. A key
    // that is not text is always used as an index, through getInt.
    if (categorie(cle) == CAT_TEXTE) {
      String s = cle.getString();
      return estNumerique(s) ? get((int) lireNombre(s).longValue()) : get(s);
    }
    return get(cle.getInt());
  }

  public WDObjet getElement(String nom) {
    return getElement(nom, true);
  }

  /**
   * Accès à un membre par son nom.
   *
   * @param bEvalue true pour évaluer le membre
   */
  public WDObjet getElement(String nom, boolean bEvalue) {
    WDObjet v = valeurPortee();
    if (v != null) {
      return v.getElement(nom, bEvalue);
    }
    // This error is raised only at the end of the chain, by an object that carries no value.
    WDErreurManager.raiseError("L'élément <" + nom + "> est inconnu pour le type <" + getNomType() + ">.");
    return null;
  }

  public WDObjet getProp(EWDPropriete propriete) {
    WDObjet v = valeurPortee();
    if (v != null) {
      return v.getProp(propriete);
    }
    erreurPropriete(propriete);
    return null;
  }

  public void setProp(EWDPropriete propriete, WDObjet valeur) {
    WDObjet v = valeurPortee();
    if (v != null) {
      v.setProp(propriete, valeur);
      return;
    }
    erreurPropriete(propriete);
  }

  public void setProp(EWDPropriete propriete, boolean valeur) {
    setProp(propriete, new WDBooleen(valeur));
  }

  public void setProp(EWDPropriete propriete, int valeur) {
    setProp(propriete, new WDEntier4(valeur));
  }

  public void setProp(EWDPropriete propriete, String valeur) {
    setProp(propriete, new WDChaine(valeur));
  }

  /**
   * Extraction chaine[[debut A fin]] (positions à partir de 1, fin comprise).
   */
  public WDObjet extraireSousChaine(int debut, int fin) {
    // Positions are clamped to the string. For "Bonjour", 2 to 4 gives d=1 and f=4, so "onj". 3 to
    // 100 gives "njour". A start past the end gives "".
    String s = getString();
    int d = Math.max(debut, 1) - 1;
    int f = Math.min(fin, s.length());
    return new WDChaine(d < f ? s.substring(d, f) : "");
  }

  // ---------------------------------------------------------------- Opérateurs arithmétiques

  public WDObjet opPlus(WDObjet o) {
    // The text test comes first, so 2 + "3" is concatenated rather than added. Two integers give
    // an integer through entier, and any real operand gives a WDReel.
    int c1 = categorie(this);
    int c2 = categorie(o);
    if (c1 == CAT_TEXTE || c2 == CAT_TEXTE) {
      return new WDChaine(concatener(getString(), o));
    }
    if (c1 == CAT_AUTRE || c2 == CAT_AUTRE) {
      erreurOperation("addition");
    }
    if (c1 == CAT_ENTIER && c2 == CAT_ENTIER) {
      return entier(getLong() + o.getLong(), this, o);
    }
    return new WDReel(getDouble() + o.getDouble());
  }

  public WDObjet opPlus(String s) {
    return opPlus(new WDChaine(s));
  }

  public WDObjet opPlus(int i) {
    return opPlus(new WDEntier4(i));
  }

  public WDObjet opMoins(WDObjet o) {
    // Unlike opPlus, subtraction reads text as a number. For "10" - 3, nombre turns "10" into the
    // Long 10, and entier then gives a WDEntier4 holding 7. For "2.5" - 1, "2.5" is read as a
    // Double, so the result is a WDReel holding 1.5.
    Number a = nombre(this);
    Number b = nombre(o);
    // The result is an integer only when both operands are Long. That happens for integers,
    // booleans and text with no decimal part.
    if (a instanceof Long && b instanceof Long) {
      return entier(a.longValue() - b.longValue(), this, o);
    }
    return new WDReel(a.doubleValue() - b.doubleValue());
  }

  public WDObjet opMoins(int i) {
    return opMoins(new WDEntier4(i));
  }

  public WDObjet opMult(WDObjet o) {
    Number a = nombre(this);
    Number b = nombre(o);
    if (a instanceof Long && b instanceof Long) {
      return entier(a.longValue() * b.longValue(), this, o);
    }
    return new WDReel(a.doubleValue() * b.doubleValue());
  }

  public WDObjet opMult(int i) {
    return opMult(new WDEntier4(i));
  }

  /**
   * Division : le résultat est toujours un réel ; une division par 0 est une erreur.
   */
  public WDObjet opDiv(WDObjet o) {
    double a = nombre(this).doubleValue();
    double b = nombre(o).doubleValue();
    // The test b == 0 is true for -0.0 as well as for 0.0.
    if (b == 0) {
      WDErreurManager.raiseError("Division par 0.");
    }
    return new WDReel(a / b);
  }

  public WDObjet opDiv(int i) {
    return opDiv(new WDEntier4(i));
  }

  /**
   * Incrémente la variable de 1.
   */
  public void opInc() {
    // The new value is computed by opPlus and written back through setValeur. On a string value
    // this appends text instead of adding, because opPlus concatenates whenever an operand is
    // text.
    setValeur(opPlus(1));
  }

  /**
   * Décrémente la variable de 1.
   */
  public void opDec() {
    setValeur(opMoins(1));
  }

  // ---------------------------------------------------------------- Comparaisons

  /**
   * Égalité WL.
   *
   * @param option 0 : comparaison exacte des chaînes
   */
  public boolean opEgal(WDObjet o, int option) {
    // Equality is comparer returning 0, so "12" equals 12, and so does " 12 ", because the number
    // reading trims the text.
    return comparer(this, o) == 0;
  }

  public boolean opEgal(WDObjet o) {
    return opEgal(o, 0);
  }

  public boolean opEgal(int i, int option) {
    return opEgal(new WDEntier4(i), option);
  }

  public boolean opEgal(String s, int option) {
    return opEgal(new WDChaine(s), option);
  }

  public boolean opEgal(boolean b, int option) {
    // Against a boolean the value is converted with getBoolean, without going through comparer.
    return getBoolean() == b;
  }

  public boolean opDiff(WDObjet o) {
    return !opEgal(o, 0);
  }

  public boolean opDiff(int i) {
    return !opEgal(i, 0);
  }

  public boolean opDiff(String s) {
    return !opEgal(s, 0);
  }

  public boolean opInf(WDObjet o) {
    return comparer(this, o) < 0;
  }

  public boolean opInf(int i) {
    return opInf(new WDEntier4(i));
  }

  public boolean opInfEgal(WDObjet o) {
    return comparer(this, o) <= 0;
  }

  public boolean opInfEgal(int i) {
    return opInfEgal(new WDEntier4(i));
  }

  public boolean opSup(WDObjet o) {
    return comparer(this, o) > 0;
  }

  public boolean opSup(int i) {
    return opSup(new WDEntier4(i));
  }

  public boolean opSupEgal(WDObjet o) {
    return comparer(this, o) >= 0;
  }

  public boolean opSupEgal(int i) {
    return opSupEgal(new WDEntier4(i));
  }

  // ---------------------------------------------------------------- Règles communes

  /**
   * Comparaison WL de deux valeurs : négatif, 0 ou positif.
   */
  protected static int comparer(WDObjet a, WDObjet b) {
    int c1 = categorie(a);
    int c2 = categorie(b);
    // Two strings compare by UTF-16 code units, with case counting, so "10" sorts before "9".
    if (c1 == CAT_TEXTE && c2 == CAT_TEXTE) {
      return Integer.signum(a.getString().compareTo(b.getString()));
    }
    if (c1 == CAT_TEXTE && isNombre(c2)) {
      String s = a.getString();
      // Text that holds a number is compared as a number, so "2.50" equals 2.5. Text that does not
      // is compared as a string against the number's getString.
      return estNumerique(s) ? comparerNombres(lireNombre(s), b, c2) : Integer.signum(s.compareTo(b.getString()));
    }
    if (isNombre(c1) && c2 == CAT_TEXTE) {
      // The swapped comparison is negated, so mixed text and number give the same result in either
      // order.
      return -comparer(b, a);
    }
    if (isNombre(c1) && isNombre(c2)) {
      if (c1 == CAT_ENTIER && c2 == CAT_ENTIER) {
        // Two integers compare exactly as long values. If a real is on either side, both are
        // compared as doubles.
        return Long.compare(a.getLong(), b.getLong());
      }
      return comparerReels(a.getDouble(), b.getDouble());
    }
    // Every other pair, including values in the "other" category, is compared through getString,
    // which raises a conversion error if a value cannot give a string.
    return Integer.signum(a.getString().compareTo(b.getString()));
  }

  private static int comparerNombres(BigDecimal a, WDObjet b, int categorieB) {
    if (categorieB == CAT_ENTIER) {
      // An integer operand is compared exactly as a BigDecimal, and compareTo ignores scale: "3.0"
      // equals 3, and "3.5" is greater than 3.
      return a.compareTo(BigDecimal.valueOf(b.getLong()));
    }
    return comparerReels(a.doubleValue(), b.getDouble());
  }

  /** Comparaison de deux réels où -0 et 0 sont égaux. */
  private static int comparerReels(double x, double y) {
    // Double.compare alone would put -0.0 below 0.0, and the == test makes them equal.
    return x == y ? 0 : Double.compare(x, y);
  }

  private static boolean isNombre(int categorie) {
    return categorie == CAT_ENTIER || categorie == CAT_REEL;
  }

  /**
   * Catégorie d'une valeur : chaîne, entier (et booléen), réel ou autre.
   */
  private static int categorie(WDObjet o) {
    // Text is tested first, so a string that holds digits is still treated as text here.
    if (o.isChaine()) {
      return CAT_TEXTE;
    }
    NumericType n = o.checkType(NumericType.class);
    if (n != null) {
      // Among numeric types only WDReel counts as real. Every other NumericType is an integer.
      return n instanceof WDReel ? CAT_REEL : CAT_ENTIER;
    }
    if (o.checkType(WDBooleen.class) != null) {
      return CAT_ENTIER;
    }
    return CAT_AUTRE;
  }

  /**
   * Valeur numérique d'un opérande : Long pour un entier, Double pour un réel ; une chaîne est lue
   * comme un nombre.
   */
  private static Number nombre(WDObjet o) {
    switch (categorie(o)) {
      case CAT_ENTIER:
        return o.getLong();
      case CAT_TEXTE: {
        BigDecimal d = lireNombre(o.getString());
        // A scale of 0 or less means no decimal part. "12" becomes the Long 12, while "12.0"
        // becomes the Double 12.0, so "12.0" - 2 gives a real. Text with no number gives the Long
        // 0.
        if (d.scale() <= 0) {
          return d.longValue();
        }
        return d.doubleValue();
      }
      default:
        return o.getDouble();
    }
  }

  /**
   * Entier résultat d'une opération : Entier 8 si un opérande l'est ou si la valeur dépasse un
   * entier 4, Entier 4 sinon.
   */
  private static WDObjet entier(long valeur, WDObjet a, WDObjet b) {
    // Casting to int and comparing finds results that do not fit in 32 bits. 2000000000 +
    // 2000000000 = 4000000000 gives a WDEntier8. An Entier 8 operand also keeps the result an
    // Entier 8, even when it is small.
    if (valeur != (int) valeur || a.checkType(WDEntier8.class) != null || b.checkType(WDEntier8.class) != null) {
      return new WDEntier8(valeur);
    }
    return new WDEntier4((int) valeur);
  }

  /**
   * Concatène une chaîne optionnelle ou non à un texte : une chaîne optionnelle n'est ajoutée que si
   * le texte ne finit pas déjà par elle.
   */
  private static String concatener(String texte, WDObjet o) {
    WDChaineOptionnelle opt = o.checkType(WDChaineOptionnelle.class);
    if (opt != null) {
      String s = opt.getString();
      // When the text already ends with the optional part, that many leading characters of the
      // optional string are dropped. With optional part "\" and string "\file", "dir\" becomes
      // "dir\file", and "dir" becomes "dir\file" too.
      return texte.endsWith(opt.m_sOptionnel) ? texte + s.substring(opt.m_sOptionnel.length()) : texte + s;
    }
    return texte + o.getString();
  }

  /**
   * @return true si le texte (aux espaces près) est un nombre.
   */
  protected static boolean estNumerique(String s) {
    String t = s.trim();
    // Blank text is never numeric. "12." is numeric, while ".", "-" and "1e5" are not.
    return t.length() > 0 && longueurNombre(t) == t.length();
  }

  /**
   * Lit le nombre en tête du texte (espaces ignorés) : "12abc" vaut 12, "abc" vaut 0.
   */
  protected static BigDecimal lireNombre(String s) {
    String t = s.trim();
    int n = longueurNombre(t);
    if (n == 0) {
      return BigDecimal.ZERO;
    }
    String nb = t.substring(0, n);
    // A leading '+' and a trailing '.' are removed, so "+12." is read as 12 with scale 0 and
    // nombre treats it as a Long.
    if (nb.charAt(0) == '+') {
      nb = nb.substring(1);
    }
    if (nb.endsWith(".")) {
      nb = nb.substring(0, nb.length() - 1);
    }
    return new BigDecimal(nb);
  }

  /**
   * @return la longueur du nombre (signe, chiffres, partie décimale) au début du texte, 0 s'il n'y
   *         en a pas.
   */
  private static int longueurNombre(String t) {
    // Scans an optional sign, then digits, then a '.' followed by digits. The decimal part counts
    // if there is at least one digit on either side of the point: "-.5" gives 3, "12.x" gives 3,
    // and "+" or "abc" gives 0.
    int i = 0;
    int n = t.length();
    if (i < n && (t.charAt(i) == '+' || t.charAt(i) == '-')) {
      i++;
    }
    int chiffres = 0;
    while (i < n && Character.isDigit(t.charAt(i))) {
      i++;
      chiffres++;
    }
    if (i < n && t.charAt(i) == '.') {
      int j = i + 1;
      int decimales = 0;
      while (j < n && Character.isDigit(t.charAt(j))) {
        j++;
        decimales++;
      }
      if (chiffres + decimales > 0) {
        return j;
      }
    }
    // A sign with no digits after it gives 0, so it is not taken as a number.
    return chiffres > 0 ? i : 0;
  }

  // ---------------------------------------------------------------- Erreurs

  private void erreurConversion(String cible) {
    WDErreurManager.raiseError("Impossible de convertir le type <" + getNomType() + "> en " + cible + ".");
  }

  /**
   * Erreur WL : opération impossible sur ce type.
   */
  protected void erreurOperation(String operation) {
    WDErreurManager.raiseError("Opération impossible (" + operation + ") sur le type <" + getNomType() + ">.");
  }

  private void erreurPropriete(EWDPropriete propriete) {
    WDErreurManager.raiseError("La propriété <" + propriete.getNom() + "> n'est pas disponible pour le type <"
        + getNomType() + ">.");
  }
}
