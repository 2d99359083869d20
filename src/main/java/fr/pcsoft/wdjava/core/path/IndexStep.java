package fr.pcsoft.wdjava.core.path;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Étape d'un chemin qui accède à un élément par position (index numérique entre crochets).
 *
 * <p>L'index est appliqué via {@link WDObjet#get(int)} sur l'objet courant.</p>
 */
final class IndexStep implements PathStep {
   private int index;

   /**
    * Construit une étape d'index pour la valeur numérique donnée.
    *
    * @param pValue index de l'élément à atteindre.
    */
   IndexStep(int pValue) {
      index = pValue;
   }

   @Override
   public void reset() {
      // L'index n'a rien à détruire : un simple entier.
   }

   /**
    * Renvoie l'élément d'indice {@link #index} de l'objet donné.
    *
    * @param pObjet objet indexé.
    * @return l'élément obtenu par {@link WDObjet#get(int)}.
    */
   @Override
   public WDObjet apply(WDObjet pObjet) {
      return pObjet.get(index);
   }
}
