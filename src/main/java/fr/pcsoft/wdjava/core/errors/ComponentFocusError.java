package fr.pcsoft.wdjava.core.errors;

import fr.pcsoft.wdjava.core.application.Platform;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.utils.VersionUtils;
import fr.pcsoft.wdjava.ui.UIComponent;
import fr.pcsoft.wdjava.ui.champs.fenetre.WindowListener;
import fr.pcsoft.wdjava.ui.utils.UIThreadUtils;

import java.io.PrintStream;
import java.io.PrintWriter;

/**
 * Conserve la référence au composant pour pouvoir remettre le focus dessus.
 */
public class ComponentFocusError extends Error {

  private UIComponent component = null;

  public ComponentFocusError(UIComponent component) {
    super();
    this.component = component;
  }

  @Override
  public String getMessage() {
    return ComponentFocusError.strings[0];
  }

  /**
   * Remet le focus sur le composant s'il appartient à une fenêtre.
   */
  public void restoreFocus() {
    if (this.component != null
        && this.component.getObjOrParentOfType(WindowListener.class) != null) {
      if (VersionUtils.getPlatform() == Platform.ANDROID
          && ((WDAppelContexte.getContexte().hasFlag(
              16,
              this.component) || WDAppelContexte.getContexte().hasFlag(
                  16,
                  this.component)))) {
        UIComponent tempComponent = this.component;
        UIThreadUtils.execute(new FocusRunnable(this, tempComponent));
      } else {
        this.component.prendreFocus();
      }
    }
  }

  /**
   * Réinitialise la référence au composant qui est à prendre le focus.
   */
  public void clearComponent() {
    this.component = null;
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
    printstream.println(ComponentFocusError.strings[1]);
  }

  /**
   * Déchiffrement XOR des caractères selon leur position.
   */
  private static final String decrypt(char chars[]) {
    for (int n = chars.length, i = 0; i < n; i++)
      chars[i] = (char) (chars[i] ^ ((i % 5) == 1 ? 0x8
          : ((i % 5) == 2 ? 0x3 : ((i % 5) == 0 ? 0x3E : ((i % 5) == 3 ? 0x4B
              : 0x41)))));
    return new String(chars).intern();
  }

  /**
   * Convertit le texte en tableau de caractères (un texte de moins de 2 caractères est xoré).
   */
  private static final char[] toChars(String text) {
    char[] chars = text.toCharArray();
    if (chars.length < 2)
      chars[0] = (char) (((int) chars[0]) ^ 0x41);
    return chars;
  }

  private static final String strings[] = {
      decrypt(toChars("")),
      decrypt(toChars(""))
  };

}
