package fr.pcsoft.wdjava.core.path;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.locale.StringResources;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.util.LinkedList;

/**
 * Représente une expression de chemin de liaison de données, analysée et prête à être évaluée.
 *
 * <p>Une {@link PathExpression} encapsule une chaîne de chemin analysée par
 * {@link fr.pcsoft.wdjava.core.path.PathParser} sous forme d'une liste de
 * {@link fr.pcsoft.wdjava.core.path.PathStep} exécutables, ainsi que l'objet cible ({@link WDObjet}) auquel
 * ce chemin s'applique et la propriété à laquelle se lier.</p>
 *
 * <p>Cette classe sert à :
 * <ul>
 *   <li>Évaluer la valeur exposée par un chemin via {@link #evaluate(WDObjet)} et ses variantes.</li>
 *   <li>Transférer la valeur du chemin vers une propriété d'un objet ({@link #writeTo(WDObjet)}).</li>
 *   <li>Transférer une propriété d'un objet vers la valeur du chemin ({@link #readFrom(WDObjet)}).</li>
 * </ul>
 * </p>
 *
 * <p>La cible est conservée via une {@link WeakReference}.</p>
 */
public final class PathExpression {
   private static final String message = decrypt(toKeyChars(""));

   /**
    * Propriété cible du chemin. Par défaut {@code EWDPropriete#PROP_VALEUR}.
    */
   EWDPropriete property = EWDPropriete.PROP_VALEUR;

   /**
    * Objet racine du chemin, stocké en référence faible.
    */
   WeakReference<WDObjet> target;

   /**
    * Liste ordonnée des étapes exécutables du chemin. {@code null} tant qu'aucune étape n'a été ajoutée.
    */
   LinkedList<PathStep> steps = null;

   /**
    * Construit une expression à partir d'une chaîne de chemin brute.
    * L'analyse est effectuée immédiatement via {@link PathParser} ; une erreur d'analyse est signalée
    * à {@link WDErreurManager}.
    *
    * @param pExpression expression de chemin à analyser.
    */
   PathExpression(String pExpression) {
      try {
         new PathParser(this).parse(pExpression);
      } catch (ParseException e) {
         WDErreurManager.raiseError(StringResources.getMainFormatted(message, pExpression));
      }
   }

   /**
    * Libère toutes les ressources associées à cette expression (références faibles, étapes, propriété).
    * L'objet ne sera plus utilisable après l'appel.
    */
   public final void clear() {
      if (target != null) {
         target.clear();
         target = null;
      }
      property = null;
      if (steps != null) {
         for (PathStep step : steps) {
            step.reset();
         }
         steps.clear();
         steps = null;
      }
   }

   /**
    * Applique uniquement l'étape d'index donné à l'objet fourni.
    *
    * @param pStart objet auquel appliquer l'étape.
    * @param pIndex index de l'étape à appliquer.
    * @return le résultat de l'étape, ou {@code null} si l'index est hors limites.
    */
   public final WDObjet evaluateAt(WDObjet pStart, int pIndex) {
      return steps == null || pIndex < 0 || pIndex >= steps.size() ? null : steps.get(pIndex).apply(pStart);
   }

   /**
    * Évalue le chemin à partir d'une étape donnée.
    * Les étapes avant {@code pIndex} ne sont pas appliquées ; un index nul évalue tout le chemin.
    *
    * @param pStart objet de départ.
    * @param pIndex index de la première étape à appliquer.
    * @return l'objet résultant.
    */
   public final WDObjet evaluateFrom(WDObjet pStart, int pIndex) {
      WDObjet rct = pStart;
      if (pIndex == 0) {
         rct = evaluate(rct);
      } else if (steps != null) {
         for (int index = pIndex; index < steps.size(); index++) {
            rct = steps.get(index).apply(rct);
         }
      }
      return rct;
   }

   /**
    * Évalue l'intégralité du chemin à partir d'un objet de départ.
    *
    * @param pStart objet de départ.
    * @return l'objet résultant de la navigation complète.
    */
   public final WDObjet evaluate(WDObjet pStart) {
      WDObjet rct = pStart;
      if (steps != null) {
         for (PathStep step : steps) {
            rct = step.apply(rct);
         }
      }
      return rct;
   }

   /**
    * Écrit la valeur courante du chemin vers l'objet donné, sur sa propriété {@link #property}.
    * Si la cible ou la valeur est nulle, aucune action n'est effectuée.
    *
    * @param pObjet objet de destination.
    */
   public void writeTo(WDObjet pObjet) {
      WDObjet value = getTarget() != null ? evaluate(getTarget()) : null;
      if (value != null) {
         pObjet.setProp(property, value);
      }
   }

   /**
    * Lit la propriété {@link #property} de l'objet fourni et l'affecte à la valeur du chemin.
    * Si la cible ou la valeur du chemin est nulle, aucune action n'est effectuée.
    *
    * @param pObjet objet source ; sa propriété fournit la valeur à propager.
    */
   public void readFrom(WDObjet pObjet) {
      WDObjet value = getTarget() != null ? evaluate(getTarget()) : null;
      if (value != null) {
         value.setValeur(pObjet.getProp(property));
      }
   }

   /**
    * Renvoie l'objet cible (résolu depuis la {@link WeakReference}) ou {@code null} s'il est libéré.
    *
    * @return l'objet cible, ou {@code null} si la référence faible a été collectée.
    */
   public final WDObjet getTarget() {
      WDObjet rct =  target != null ? target.get() : null;
      if (rct == null || rct.isReleased()) {
         rct = null;
         target = null;
      }
      return rct;
   }

   private static String decrypt(char[] dt) {
      int taille = dt.length;
      for (int idx = 0; taille > idx; idx++) {
         char cur = dt[idx];
         int xor = 33;
         switch (idx % 5) {
            case 0:
               xor = 87;
               break;
            case 1:
               break;
            case 2:
               xor = 27;
               break;
            case 3:
               xor = 60;
               break;
            default:
               break;
         }
         dt[idx] = (char) (cur ^ xor);
      }
      return new String(dt).intern();
   }

   private static char[] toKeyChars(String pText) {
      char[] rct = pText.toCharArray();
      if (rct.length < 2) {
         rct[0] ^= 33;
      }
      return rct;
   }
}
