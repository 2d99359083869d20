package fr.pcsoft.wdjava.core.errors;

import fr.pcsoft.wdjava.core.locale.StringResources;
import fr.pcsoft.wdjava.core.system.AndroidVersion;
import fr.pcsoft.wdjava.core.utils.StringUtils;

/**
 * Exception conservant une référence à un contexte.
 */
public class ContextException extends BaseException {
  /**
   * Constructeur avec message et contexte.<br>
   * Si le message est vide, un message par défaut est utilisé.
   *
   * @param sMessage
   *          le message
   *
   * @param Context
   *          le contexte
   */
  public ContextException(String sMessage, AndroidVersion Context) {
    super((StringUtils.isEmpty(sMessage)
        ? StringResources.getMainFormatted(ContextException.defaultMessage)
        : sMessage));
    this.context = Context;
  }

  /**
   * Constructeur avec un message vide.
   *
   * @param Context
   *          le contexte
   */
  public ContextException(AndroidVersion Context) {
    this("", Context);
  }

  /**
   * @return le contexte associé à l'exception.
   */
  public final AndroidVersion getContext() {
    return this.context;
  }

  /**
   * le contexte.
   */
  private AndroidVersion context = null;

  //------------------------------------------------------------------------------------------------//

  /**
   * Déchiffrement XOR des caractères selon leur position.
   */
  private static final String decrypt(char chars[]) {
    for (int n = chars.length, i = 0; i < n; i++)
      chars[i] = (char) (chars[i] ^ ((i % 5) == 1 ? 0x56
          : ((i % 5) == 2 ? 0x44 : ((i % 5) == 0 ? 0x34 : ((i % 5) == 3 ? 0x3
              : 0x3F)))));
    return new String(chars).intern();
  }

  /**
   * Convertit le texte en tableau de caractères (un texte de moins de 2 caractères est xoré).
   */
  private static final char[] toChars(String text) {
    char[] chars = text.toCharArray();
    if (chars.length < 2)
      chars[0] = (char) (((int) chars[0]) ^ 0x3F);
    return chars;
  }

  private static final String defaultMessage = decrypt(toChars(""));

}
