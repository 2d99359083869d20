package fr.pcsoft.wdjava.core.path;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Étape d'une expression de chemin qui renvoie la valeur d'une propriété WLangage
 * de l'objet évalué : {@code objet.getProp(propriété)}.
 *
 * <p>La propriété est résolue depuis son nom via {@code EWDPropriete.findProperty}
 * lors de l'analyse par {@code PathParser}.</p>
 */
class PropertyStep implements PathStep {
   private EWDPropriete property;

   @Override
   public void reset() {
      property = null;
   }

   /**
    * Construit une étape pour une propriété WLangage donnée.
    *
    * @param pPropriete propriété à lire sur l'objet évalué.
    */
   PropertyStep(EWDPropriete pPropriete) {
      property = pPropriete;
   }

   @Override
   public WDObjet apply(WDObjet pObjet) {
      return pObjet.getProp(property);
   }
}
