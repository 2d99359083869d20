package fr.pcsoft.wdjava.net;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Authentification HTTP.
 */
public final class HttpAuth {

  private HttpAuth() {
  }

  /**
   * @return la valeur de l'en-tête d'authentification Basic : "Basic " + base64(utilisateur:mot de passe).
   */
  public static String encodeCredentials(String user, String password) {
    // A null user or password counts as empty: user "a" with no password gives "Basic YTo=".
    String pair = (user != null ? user : "") + ":" + (password != null ? password : "");
    return "Basic " + Base64.getEncoder().encodeToString(pair.getBytes(StandardCharsets.UTF_8));
  }
}
