/*
 * Stand-in (stubs/): the SOAP library that the runtime's web-service files import
 * (org.ksoap2, org.kobjects.isodate) is served by no registry; this small replacement,
 * written from its callers, builds SOAP envelopes, posts them over HTTP and reads the replies.
 */
package org.ksoap2.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/**
 * Connexion HTTP(S) d'un appel SOAP.
 */
public class ServiceConnection {
  private final HttpURLConnection connection;

  public ServiceConnection(String url, int timeout) throws IOException {
    connection = (HttpURLConnection) new URL(url).openConnection();
    connection.setUseCaches(false);
    connection.setDoOutput(true);
    connection.setDoInput(true);
    connection.setConnectTimeout(timeout);
    connection.setReadTimeout(timeout);
  }

  public void setRequestProperty(String key, String value) {
    connection.setRequestProperty(key, value);
  }

  public void setRequestMethod(String method) throws IOException {
    connection.setRequestMethod(method);
  }

  /**
   * Vérificateur de nom d'hôte (HTTPS seulement).
   */
  public void setHostnameVerifier(HostnameVerifier verifier) {
    if (connection instanceof HttpsURLConnection) {
      ((HttpsURLConnection) connection).setHostnameVerifier(verifier);
    }
  }

  /**
   * Fabrique de sockets SSL (HTTPS seulement).
   */
  public void setSSLSocketFactory(SSLSocketFactory factory) {
    if (connection instanceof HttpsURLConnection) {
      ((HttpsURLConnection) connection).setSSLSocketFactory(factory);
    }
  }

  public OutputStream openOutputStream() throws IOException {
    return connection.getOutputStream();
  }

  public int getResponseCode() throws IOException {
    return connection.getResponseCode();
  }

  /**
   * @return le flux de la réponse, celui d'erreur si le serveur a répondu par une erreur HTTP.
   */
  public InputStream openInputStream() throws IOException {
    // On an HTTP status of 400 or more this returns the error stream, unlike ksoap2's connection,
    // whose openInputStream always returns getInputStream and offers the error stream through a
    // separate method.
    int code = connection.getResponseCode();
    if (code >= 400) {
      InputStream err = connection.getErrorStream();
      if (err != null) {
        return err;
      }
    }
    return connection.getInputStream();
  }

  public java.util.Map<String, java.util.List<String>> getResponseProperties() {
    return connection.getHeaderFields();
  }

  public String getPath() {
    return connection.getURL().getPath();
  }

  public void disconnect() {
    connection.disconnect();
  }
}
