package fr.pcsoft.wdjava.database.hf;

import java.util.ArrayList;
import java.util.List;

/**
 * Parametres d'un code SQL de requete : les noms ecrits entre accolades ({pNom}).
 */
public final class ParameterParser {

  private ParameterParser() {
  }

  /**
   * Noms des parametres du code SQL, sans doublon, dans leur ordre d'apparition ; null si le code
   * n'en a pas. Une accolade dans une chaine entre quotes n'est pas un parametre.
   */
  public static String[] extractParameters(String codeSql) {
    if (codeSql == null) {
      return null;
    }
    List<String> noms = new ArrayList<String>();
    boolean dansChaine = false;
    for (int i = 0; i < codeSql.length(); i++) {
      char c = codeSql.charAt(i);
      // A doubled quote toggles twice, so the scan stays inside the string, e.g. 'it''s {x}'
      // yields no parameter.
      if (c == '\'') {
        dansChaine = !dansChaine;
      } else if (c == '{' && !dansChaine) {
        int fin = codeSql.indexOf('}', i + 1);
        // An unclosed brace ends the scan; names found before it are kept.
        if (fin < 0) {
          break;
        }
        String nom = codeSql.substring(i + 1, fin).trim();
        if (nom.length() > 0 && !noms.contains(nom)) {
          noms.add(nom);
        }
        // Jumps to the closing brace, and the loop's i++ moves past it. Example: "a={p1} OR b={ p1
        // }" gives ["p1"].
        i = fin;
      }
    }
    // Returns null, not an empty array, when no name was found.
    return noms.isEmpty() ? null : noms.toArray(new String[0]);
  }
}
