package fr.pcsoft.wdjava.core.path;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDIndirection;
import fr.pcsoft.wdjava.core.WDObjet;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.util.LinkedList;

/**
 * Analyseur (parser) d'expressions de chemin de liaison (data binding).
 *
 * <p>Remplit l'objet {@link PathExpression} propriétaire :</p>
 * <ul>
 *   <li>la cible, variable trouvée via {@link WDIndirection} ;</li>
 *   <li>les étapes ({@link PathStep}) : nom d'élément, propriété (segment précédé de {@code ".."})
 *       ou index numérique entre crochets ;</li>
 *   <li>la propriété finale, dont le nom suit une tabulation.</li>
 * </ul>
 * <p>Les segments sont séparés par {@code "."} ou {@code ":"}.</p>
 */
final class PathParser {

   /** Expression propriétaire, qui reçoit la cible, les étapes et la propriété */
   final PathExpression owner;

   private static final String[] messages = new String[] {
         decrypt(toKeyChars("")),
         decrypt(toKeyChars("")),
         decrypt(toKeyChars("")),
         decrypt(toKeyChars("")),
         decrypt(toKeyChars("")),
         decrypt(toKeyChars("")),
         decrypt(toKeyChars(""))};

   /** Conteneur dans lequel rechercher le segment suivant tant qu'aucune cible n'est trouvée */
   private WDObjet current;

   /** Indique que la prochaine étape doit être résolue comme propriété */
   private boolean propertyMode;

   /**
    * Analyse l'expression donnée caractère par caractère et remplit l'instance
    * {@link PathExpression} propriétaire {@link #owner}.
    *
    * @param pExpression expression de chemin à analyser.
    * @throws ParseException si l'expression est invalide.
    */
   final void parse(String pExpression) throws ParseException{
      StringBuilder buffer = new StringBuilder();
      String dechets = pExpression.trim();
      int idx = 0;

      for (int size = dechets.length(); idx < size; ++idx) {
         char c = dechets.charAt(idx);
         if (c == '.' || c == ':') {
            boolean nextPropertyMode = false;
            if (c == ':') {
               if (idx == 0) {
                  continue;
               }
            } else if (c == '.' && idx < size - 1) {
               int ni = idx + 1;
               if (dechets.charAt(ni) == '.') {
                  // Double point « .. » : le segment suivant est une propriété
                  idx = ni;
                  nextPropertyMode = true;
               }
            }
            String name = buffer.toString();
            if (name.equals("") || this.resolveSegment(name)) {
               buffer.setLength(0);
            } else if (c == '.' && this.owner.target == null) {
               // Tant qu'aucune cible n'est trouvée, le point reste dans le nom recherché
               buffer.append('.');
            } else {
               throw new ParseException(messages[3] + name + messages[5], 0);
            }
            this.propertyMode = nextPropertyMode;
         } else if (c == '\t') {
            // Une tabulation introduit le nom de la propriété finale
            String name = buffer.toString();
            if (!name.equals("") && !this.resolveSegment(name)) {
               throw new ParseException(messages[3] + name + messages[5], 0);
            }

            buffer.setLength(0);
            String propertyName = dechets.substring(idx + 1);
            this.owner.property = EWDPropriete.findProperty(propertyName, null);
            if (this.owner.property == null) {
               throw new ParseException(messages[2] + propertyName + messages[5], idx);
            }
            return;
         } else if (c == '[') {
            int closeIndex = dechets.indexOf(']', idx + 1);
            if (closeIndex < 0) {
               throw new ParseException(messages[0], idx);
            }

            String name = buffer.toString();
            if (!name.isEmpty() && this.resolveSegment(name)) {
               buffer.setLength(0);
            }

            if (!this.parseIndex(dechets.substring(idx + 1, closeIndex))) {
               throw new ParseException(messages[6], idx);
            }

            idx = closeIndex;
         } else {
            buffer.append(c);
         }
      }

      String name = buffer.toString();
      if (!name.equals("") && !this.resolveSegment(name)) {
         throw new ParseException(messages[3] + name + messages[4], dechets.length());
      } else if (this.owner.target == null) {
         throw new ParseException(messages[1], dechets.length());
      }

   }

   /**
    * Résout un segment de nom.
    * Si la cible est déjà connue, ajoute une étape (propriété ou élément nommé) à {@link PathExpression#steps}.
    * Sinon, cherche le nom via {@link WDIndirection} (dans {@link #current} s'il est renseigné) ;
    * une variable trouvée devient la cible {@link PathExpression#target} (en {@link WeakReference}),
    * sinon un conteneur trouvé devient {@link #current}.
    *
    * @param pName segment de nom à résoudre.
    * @return {@code false} si le segment n'a pas pu être résolu.
    */
   private boolean resolveSegment(String pName) {
      if (this.owner.target != null) {
         PathStep step;

         if (propertyMode) {
            EWDPropriete property = EWDPropriete.findProperty(pName, null);
            if (property == null) {
               return false;
            }
            this.propertyMode = false;
            step = new PropertyStep(property);
         } else {
            step = new NamedStep(pName);
         }
         if (null == owner.steps) {
            // Initialisation des étapes
            owner.steps = new LinkedList<>();
         }
         owner.steps.add(step);
         return true;
      } else if (propertyMode) {
         return false;
      } else {
         // Recherche de la cible, sinon d'un conteneur où poursuivre la recherche
         WDObjet target = current == null
               ? WDIndirection.get2(pName, WDIndirection.VARIABLE)
               : WDIndirection.rechercherVariableDans(pName, current, WDIndirection.VARIABLE);
         if (target == null) {
            current = current == null
                  ? WDIndirection.get2(pName, WDIndirection.CONTENEUR)
                  : WDIndirection.rechercherVariableDans(pName, current, WDIndirection.CONTENEUR);
            if (current == null) {
               return false;
            }
         }
         if (target != null) {
            owner.target = new WeakReference<>(target);
         }
         return true;
      }
   }


   PathParser(PathExpression owner) {
      this.owner = owner;
      current = null;
      propertyMode = false;
   }

   /**
    * Ajoute une étape d'indexation numérique.
    *
    * @param pIndex chaîne décrivant un index numérique (interprétée comme entier).
    * @return {@code false} si la chaîne n'est pas un entier.
    */
   private boolean parseIndex(String pIndex) throws ParseException {
      try {
         int index  = Integer.parseInt(pIndex);
         IndexStep step = new IndexStep(index);
         if (null == owner.steps) {
            // Initialisation des étapes
            owner.steps = new LinkedList<>();
         }
         owner.steps.add(step);
      } catch (NumberFormatException e) {
         return false;
      }
      return true;
   }

   private static String decrypt(char[] dt) {
      int taille = dt.length;
      for (int idx = 0; taille > idx; idx++) {
         char cur = dt[idx];
         int xor = 0;
         switch (idx % 5) {
            case 0:
               xor = 84;
               break;
            case 1:
               xor = 29;
               break;
            case 2:
               xor = 69;
               break;
            case 3:
               xor = 14;
               break;
            default:
               xor = 94;
               break;
         }
         dt[idx] = (char) (cur ^ xor);
      }
      return new String(dt).intern();
   }

   private static char[] toKeyChars(String pText) {
      char[] rct = pText.toCharArray();
      if (rct.length < 2) {
         rct[0] ^= 94;
      }
      return rct;
   }
}
