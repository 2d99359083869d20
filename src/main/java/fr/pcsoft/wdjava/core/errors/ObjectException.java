/*
 * Builds localized error text for a failure tied to a WDObjet target, which the constructor stores
 * along with an empty base message. describe maps an error code to one of the message templates in
 * a string table. It fills the template's arguments with the target's type name, string value or
 * component name, or with the code itself, through StringResources.getMainFormatted. The table is
 * filled once when the class loads, each entry passing through toChars and then decrypt.
 */
package fr.pcsoft.wdjava.core.errors;

import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.locale.StringResources;
import fr.pcsoft.wdjava.ui.UIComponent;

/**
 * Exception liée à un objet.
 */
public class ObjectException extends BaseException {
  /**
   * Constructeur.
   *
   * @param target
   *          L'objet concerné par l'exception.
   */
  public ObjectException(WDObjet target) {
    super("");
    this.target = target;
  }

  /**
   * Retourne la description du code d'erreur fourni en paramètre.
   *
   * @param errorCode
   *          Le code erreur en question.
   * @return La description associée correspondante.
   */
  public String describe(int errorCode) {
    // Besides the debug assertion, a null target yields an empty description, since every later
    // branch reads the target.
    DebugLog.assertNotNull(this.target, ObjectException.strings[17]);
    if (this.target == null)
      return "";

    // Only codes from 1000 to 1999 get specific handling; any other code, such as 42, goes to the
    // else branch and is formatted with the target's type name and "42".
    if (errorCode >= 1000 && errorCode < 2000) {
      // In this range, a target that is not an ObjetAPCode gets one generic message with its type
      // name and a fixed localized argument in place of the code.
      if (this.target.isObjetAPCode() == false) {
        return StringResources.getMainFormatted(ObjectException.strings[2],
            new String[] { this.target.getNomType(), StringResources.getMainFormatted(ObjectException.strings[8]) });
      }
      // Every case except 1000 casts the target to UIComponent to read its name, so these codes
      // expect a component target; 1000 uses only the target's string value.
      switch (errorCode) {
        case 1000:
          return StringResources.getMainFormatted(ObjectException.strings[5],
              new String[] { this.target.getString() });

        case 1001:
          return StringResources.getMainFormatted(ObjectException.strings[9],
              new String[] { ((UIComponent) this.target).getName(),
                  StringResources.getMainFormatted(ObjectException.strings[0]) });

        // Joins two templates with a newline: the first takes the component name, the second the
        // type name.
        case 1004:
          return StringResources
              .getMainFormatted(ObjectException.strings[1],
                  new String[] { ((UIComponent) this.target).getName() })
              + "\n"
              + StringResources.getMainFormatted(ObjectException.strings[11], new String[] { this.target.getNomType() });

        case 1005:
          return StringResources.getMainFormatted(ObjectException.strings[13],
              new String[] { ((UIComponent) this.target).getName() });

        case 1007:
          return StringResources.getMainFormatted(ObjectException.strings[9],
              new String[] { ((UIComponent) this.target).getName(),
                  StringResources.getMainFormatted(ObjectException.strings[3]) });

        case 1010:
          return StringResources.getMainFormatted(ObjectException.strings[9],
              new String[] { ((UIComponent) this.target).getName(),
                  StringResources.getMainFormatted(ObjectException.strings[15]) });

        // Codes 1011, 1019 and 1020 share one template, filled with the component name and the
        // type name.
        case 1011:
        case 1019:
        case 1020:
          return StringResources.getMainFormatted(ObjectException.strings[10],
              new String[] { ((UIComponent) this.target).getName(), this.target.getNomType() });

        case 1012:
          return StringResources.getMainFormatted(ObjectException.strings[9],
              new String[] { ((UIComponent) this.target).getName(),
                  StringResources.getMainFormatted(ObjectException.strings[7]) });

        case 1014:
          return StringResources.getMainFormatted(ObjectException.strings[6],
              new String[] { ((UIComponent) this.target).getName(), this.target.getNomType() });

        case 1016:
          return StringResources.getMainFormatted(ObjectException.strings[14],
              new String[] { ((UIComponent) this.target).getName(), this.target.getNomType() });

        case 1017:
          return StringResources.getMainFormatted(ObjectException.strings[16],
              new String[] { ((UIComponent) this.target).getName(), StringResources.getMainFormatted(ObjectException.strings[12]) });

        case 1018:
          return StringResources.getMainFormatted(ObjectException.strings[4],
              new String[] { ((UIComponent) this.target).getName(), this.target.getNomType() });

        case 1015:
          return StringResources.getMainFormatted(ObjectException.strings[18],
              new String[] { ((UIComponent) this.target).getName(), this.target.getNomType() });

        case 1008:
          return StringResources.getMainFormatted(ObjectException.strings[19],
              new String[] { ((UIComponent) this.target).getName() });

        // An unlisted code in range, such as 1003, reuses the template of 1001, 1007, 1010 and
        // 1012, with "1003" as its second argument instead of a localized word.
        default:
          return StringResources.getMainFormatted(ObjectException.strings[9],
              new String[] { ((UIComponent) this.target).getName(), ValueConverter.intToString(errorCode) });
      }
    } else
      return StringResources.getMainFormatted(ObjectException.strings[2],
          new String[] { this.target.getNomType(), ValueConverter.intToString(errorCode) });
  }

  /**
   * @return L'objet source ayant déclenché l'erreur.
   */
  public final WDObjet getTarget() {
    return this.target;
  }

  /**
   * Set only by the constructor; read by describe and getTarget.
   */
  private WDObjet target = null;

  /**
   * Déchiffrement XOR des caractères selon leur position.
   */
  private static final String decrypt(char chars[]) {
    // Each character is XORed with one of five keys chosen by its index modulo 5, so indices 0 and
    // 5 share a key; the result is interned.
    for (int n = chars.length, i = 0; i < n; i++)
      chars[i] = (char) (chars[i] ^ ((i % 5) == 1 ? 0x32
          : ((i % 5) == 2 ? 0x73 : ((i % 5) == 0 ? 0x4A : ((i % 5) == 3 ? 0x4
              : 0x3D)))));
    return new String(chars).intern();
  }

  /**
   * Convertit le texte en tableau de caractères (un texte de moins de 2 caractères est xoré).
   */
  private static final char[] toChars(String text) {
    char[] chars = text.toCharArray();
    // A one-character text is XORed here with the key decrypt uses at index 4, and then again in
    // decrypt with the index-0 key.
    if (chars.length < 2)
      chars[0] = (char) (((int) chars[0]) ^ 0x3D);
    return chars;
  }

  /**
   * describe reads all twenty indices, so reordering entries changes which template or argument
   * each code gets.
   */
  private static final String strings[] = {
      decrypt(toChars("")),
      decrypt(toChars("")),
      decrypt(toChars("")),
      decrypt(toChars("")),
      decrypt(toChars("")),

      decrypt(toChars("")),
      decrypt(toChars("")),
      decrypt(toChars("")),
      decrypt(toChars("")),
      decrypt(toChars("")),

      decrypt(toChars("")),
      decrypt(toChars("")),
      decrypt(toChars("")),
      decrypt(toChars("")),
      decrypt(toChars("")),

      decrypt(toChars("")),
      decrypt(toChars("")),
      decrypt(toChars("")),
      decrypt(toChars("")),
      decrypt(toChars(""))
  };

}
