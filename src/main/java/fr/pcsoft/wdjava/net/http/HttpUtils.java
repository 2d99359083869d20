package fr.pcsoft.wdjava.net.http;

import java.security.GeneralSecurityException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * Réglages des connexions HTTP(S).
 */
public final class HttpUtils {

  /** Délai par défaut de connexion et de lecture, en millisecondes. */
  private static final int DEFAULT_TIMEOUT = 20000;

  /** Option SSL : ignorer un nom d'hôte qui ne correspond pas au certificat. */
  public static final int SSL_IGNORE_HOSTNAME = 2;

  private HttpUtils() {
  }

  /**
   * 20000 ms, i.e. 20 seconds, used for both connecting and reading.
   */
  public static int getDefaultTimeout() {
    return DEFAULT_TIMEOUT;
  }

  /**
   * @return un vérificateur qui accepte tout nom d'hôte (option {@link #SSL_IGNORE_HOSTNAME}).
   */
  public static HostnameVerifier getHostnameVerifier() {
    // Returns true for every host, whatever the session holds.
    return (hostname, session) -> true;
  }

  /**
   * @param flags options SSL demandées ; toute option autre que {@link #SSL_IGNORE_HOSTNAME}
   *        demande d'ignorer les erreurs de certificat (certificat non reconnu, expiré...)
   * @return la fabrique de sockets qui accepte tout certificat serveur si des erreurs de
   *         certificat sont à ignorer, sinon celle par défaut.
   */
  public static SSLSocketFactory getSSLSocketFactory(int flags) {
    // SSL_IGNORE_HOSTNAME is masked out: flags 0 and 2 keep the default factory, while 1, 3 or 4
    // build one that accepts any server certificate.
    if ((flags & ~SSL_IGNORE_HOSTNAME) == 0) {
      return (SSLSocketFactory) SSLSocketFactory.getDefault();
    }
    TrustManager trustAll = new X509TrustManager() {
      @Override
      public void checkClientTrusted(X509Certificate[] chain, String authType) {
      }

      @Override
      public void checkServerTrusted(X509Certificate[] chain, String authType) {
      }

      @Override
      public X509Certificate[] getAcceptedIssuers() {
        // An empty array, never null.
        return new X509Certificate[0];
      }
    };
    try {
      // A new context is built on every call; nothing is cached.
      SSLContext context = SSLContext.getInstance("TLS");
      context.init(null, new TrustManager[] {trustAll}, null);
      return context.getSocketFactory();
    } catch (GeneralSecurityException e) {
      // Rethrown unchecked so that callers need not declare GeneralSecurityException.
      throw new IllegalStateException(e);
    }
  }
}
