package fr.pcsoft.wdjava.file;

import fr.pcsoft.wdjava.api.WDAPIFichier;
import fr.pcsoft.wdjava.core.application.ApplicationManager;

import java.io.File;
import java.io.IOException;

/**
 * Chemins de fichiers du WLangage.
 */
public final class FilePaths {

  private FilePaths() {
  }

  /**
   * Fichier désigné par un chemin WL : un chemin relatif part du répertoire des données de
   * l'application (répertoire courant de l'application sous Android).
   */
  public static File getFile(String path) {
    File file = new File(path);
    if (!file.isAbsolute()) {
      // Only relative paths are joined to the data directory; an absolute path is returned
      // unchanged.
      file = new File(ApplicationManager.getInstance().getDataDir(), path);
    }
    return file;
  }

  /**
   * Chemin avec les séparateurs du système et sans séparateur final.
   */
  public static String normalizePath(String path) {
    // Both slash kinds become the system separator, e.g. a\b/c/ gives a/b/c on Android.
    String s = path.replace('\\', File.separatorChar).replace('/', File.separatorChar);
    // Requiring length above 1 keeps a lone root: "/" and "//" both end as "/".
    while (s.length() > 1 && s.charAt(s.length() - 1) == File.separatorChar) {
      s = s.substring(0, s.length() - 1);
    }
    return s;
  }

  /**
   * Parties d'un chemin, comme fExtraitChemin (combinaison de WDAPIFichier.F_DISQUE,
   * F_REPERTOIRE, F_FICHIER, F_EXTENSION ; 12 = nom et extension).
   */
  public static String extractPart(String path, int parts) {
    return WDAPIFichier.fExtraitChemin(path, parts).getString();
  }

  /**
   * Crée un fichier temporaire vide dans le répertoire donné.
   */
  public static File createTempFile(String prefix, String suffix, File dir) throws IOException {
    if (dir != null && !dir.exists()) {
      // The mkdirs result is not checked. If the directory still does not exist, createTempFile
      // throws IOException. A null dir uses the system temporary directory.
      dir.mkdirs();
    }
    return File.createTempFile(prefix, suffix, dir);
  }

  /**
   * Chemin termine par un separateur.
   */
  public static String withTrailingSeparator(String path) {
    // Only File.separator is checked, so on Android "a\" still gets "/" appended.
    return path.endsWith(File.separator) ? path : path + File.separator;
  }

  /**
   * Contenu du fichier désigné par un chemin WL.
   *
   * @throws FileException si le fichier n'existe pas ou ne peut pas être lu
   */
  public static byte[] readBytes(String path) throws FileException {
    File file = getFile(path);
    // isFile is also false for a directory, which is then reported as not existing.
    if (!file.isFile()) {
      throw new FileException("Le fichier <" + path + "> n'existe pas.");
    }
    try {
      return java.nio.file.Files.readAllBytes(file.toPath());
    } catch (IOException e) {
      throw new FileException("Le fichier <" + path + "> ne peut pas être lu.", e.getMessage());
    }
  }
}
