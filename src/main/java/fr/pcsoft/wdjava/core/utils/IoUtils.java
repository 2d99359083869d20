package fr.pcsoft.wdjava.core.utils;

import fr.pcsoft.wdjava.core.ValueHolder;
import fr.pcsoft.wdjava.file.FileEncoding;
import fr.pcsoft.wdjava.file.FileException;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Utilitaires de flux.
 */
public final class IoUtils {
  /**
   * Size of the chunk copyToFile reads and writes at a time.
   */
  private static final int BUFFER_SIZE = 8192;

  private IoUtils() {
  }

  /**
   * Copie tout le contenu du flux dans le fichier (écrasé s'il existe). Le flux n'est pas fermé.
   */
  public static void copyToFile(InputStream in, File file) throws IOException {
    // Opening truncates an existing file; if reading fails midway, the bytes copied so far stay in
    // it.
    OutputStream out = new FileOutputStream(file);
    try {
      byte[] buffer = new byte[BUFFER_SIZE];
      int n;
      while ((n = in.read(buffer)) != -1) {
        out.write(buffer, 0, n);
      }
      out.flush();
    } finally {
      // Closed in finally so the file handle is released even when read or write throws; the input
      // stream is left to the caller.
      out.close();
    }
  }

  /**
   * Ferme l'objet en ignorant les erreurs ; null est accepté.
   */
  public static void closeQuietly(Closeable closeable) {
    if (closeable != null) {
      try {
        closeable.close();
      } catch (IOException e) {
        // Rien à faire
      }
    }
  }

  /**
   * Ouvre un fichier en lecture.
   *
   * @param path
   *          le chemin du fichier
   * @param detectedEncoding
   *          si non null, la marque d'ordre des octets (BOM) en tête du fichier est lue et sautée,
   *          et l'encodage qu'elle indique y est rangé (null si le fichier n'a pas de BOM)
   * @return le flux, positionné après le BOM éventuel.
   * @throws FileException
   *           si le fichier ne peut pas être ouvert
   */
  public static InputStream openInputStream(String path, ValueHolder<FileEncoding> detectedEncoding)
      throws FileException {
    return openInputStream(new File(path), detectedEncoding);
  }

  /**
   * Comme {@link #openInputStream(String, ValueHolder)}, pour un fichier.
   */
  public static InputStream openInputStream(File file, ValueHolder<FileEncoding> detectedEncoding)
      throws FileException {
    // Buffered so readBom can use mark and reset, which FileInputStream does not support.
    InputStream in;
    try {
      in = new BufferedInputStream(new FileInputStream(file));
    } catch (IOException e) {
      throw new FileException(e.getMessage());
    }
    // With a null holder no BOM is read and the stream stays at byte 0.
    if (detectedEncoding != null) {
      try {
        detectedEncoding.set(readBom(in));
      } catch (IOException e) {
        // Closed before rethrowing: the caller never receives this stream, so nothing else could
        // close it.
        closeQuietly(in);
        throw new FileException(e.getMessage());
      }
    }
    return in;
  }

  /**
   * Lit le BOM en tête du flux (qui doit supporter mark/reset) : le flux est laissé après le BOM,
   * ou à son début s'il n'y en a pas.
   */
  private static FileEncoding readBom(InputStream in) throws IOException {
    // A read limit of 3 covers the longest BOM checked; reset rewinds so bytes are consumed only
    // when they form a BOM.
    in.mark(3);
    // On a file shorter than three bytes read returns -1, which matches no BOM, so the result is
    // null. Example: EF BB BF 41 gives UTF8 with the stream left on 41.
    int b0 = in.read();
    int b1 = in.read();
    int b2 = in.read();
    in.reset();
    FileEncoding encoding = null;
    int bomLength = 0;
    if (b0 == 0xEF && b1 == 0xBB && b2 == 0xBF) {
      encoding = FileEncoding.UTF8;
      bomLength = 3;
    } else if (b0 == 0xFF && b1 == 0xFE) {
      encoding = FileEncoding.UTF16LE;
      bomLength = 2;
    } else if (b0 == 0xFE && b1 == 0xFF) {
      encoding = FileEncoding.UTF16BE;
      bomLength = 2;
    }
    for (int i = 0; i < bomLength; i++) {
      in.read();
    }
    return encoding;
  }
}
