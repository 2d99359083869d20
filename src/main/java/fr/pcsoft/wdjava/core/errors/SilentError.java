package fr.pcsoft.wdjava.core.errors;

import java.io.PrintStream;
import java.io.PrintWriter;

/**
 * Erreur dont les méthodes printStackTrace n'affichent pas la pile d'appels.
 */
public class SilentError extends Error {
  @Override
  public void printStackTrace(PrintStream printstream) {
    printstream.println(SilentError.strings[1]);
  }

  @Override
  public void printStackTrace() {
    // NE RIEN FAIRE
  }

  @Override
  public void printStackTrace(PrintWriter printwriter) {
    // NE RIEN FAIRE
  }

  @Override
  public String getMessage() {
    return SilentError.strings[0];
  }

  /**
   * Déchiffrement XOR des caractères selon leur position.
   */
  private static final String decrypt(char chars[]) {
    for (int n = chars.length, i = 0; i < n; i++)
      chars[i] = (char) (chars[i] ^ ((i % 5) == 1 ? 42
          : (((i % 5) == 2) ? 113
              : (((i % 5) == 0) ? 32 : ((i % 5) == 3) ? 34 : 8))));
    return new String(chars).intern();
  }

  /**
   * Convertit le texte en tableau de caractères (un texte de moins de 2 caractères est xoré).
   */
  private static final char[] toChars(String text) {
    char[] chars = text.toCharArray();
    if (chars.length < 2)
      chars[0] = (char) (((int) chars[0]) ^ 0x8);
    return chars;
  }

  private static final String strings[] = {
      decrypt(toChars("")),
      decrypt(toChars(""))
  };
}
