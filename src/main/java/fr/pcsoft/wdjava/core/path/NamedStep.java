/*
 * Path step that returns the element named by a parsed segment through getElement; reset clears
 * that name.
 */
package fr.pcsoft.wdjava.core.path;

import fr.pcsoft.wdjava.core.WDObjet;

final class NamedStep implements PathStep {
   private String name;

   NamedStep(String pName) {
      name = pName;
   }

   @Override
   public WDObjet apply(WDObjet pObjet) {
      return pObjet.getElement(name);
   }

   @Override
   public void reset() {
      name = null;
   }
}
