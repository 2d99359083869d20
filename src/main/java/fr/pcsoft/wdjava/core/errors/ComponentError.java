package fr.pcsoft.wdjava.core.errors;

import fr.pcsoft.wdjava.ui.UIComponent;

import java.io.PrintStream;
import java.io.PrintWriter;

/**
 * Une erreur qui permet de conserver une référence à un composant.
 */
public class ComponentError extends Error {
  public ComponentError(UIComponent component) {
    super();
    this.component = component;
  }

  @Override
  public String getMessage() {
    return ComponentError.strings[0];
  }

  public final UIComponent getComponent() {
    return this.component;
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
  public void printStackTrace(PrintStream printstream) {
    printstream.println(ComponentError.strings[1]);
  }

  /**
   * Déchiffrement XOR des caractères selon leur position.
   */
  private static final String decrypt(char chars[]) {
    for (int n = chars.length, i = 0; i < n; i++)
      chars[i] = (char) (chars[i] ^ ((i % 5) == 1 ? 0x64
          : ((i % 5) == 2 ? 0x11 : ((i % 5) == 0 ? 0x1D : ((i % 5) == 3 ? 0x41
              : 0x1F)))));
    return new String(chars).intern();
  }

  /**
   * Convertit le texte en tableau de caractères (un texte de moins de 2 caractères est xoré).
   */
  private static final char[] toChars(String text) {
    char[] chars = text.toCharArray();
    if (chars.length < 2)
      chars[0] = (char) (((int) chars[0]) ^ 0x1F);
    return chars;
  }

  private UIComponent component = null;

  private static final String strings[] = {
      decrypt(toChars("")),
      decrypt(toChars(""))
  };

}
