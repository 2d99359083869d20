/*
 * Handles one WDClasse member at a time, copying its value into the child of owner whose name
 * matches the member. Members with no matching child are ignored.
 */
package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.ElementHandler;
import fr.pcsoft.wdjava.core.poo.WDClasse;
import fr.pcsoft.wdjava.core.utils.StringUtils;

class MembreValueSetter implements ElementHandler<WDClasse.Membre>
{

   final WDXSDEntiteJNI owner;
   
   @Override
   public void setMembreValue(final WDClasse.Membre memMembre)
   {
      WDXSDEntiteJNI membre = null;
      // An empty mapping falls back to the WL member name.
      String nomMembreXML = StringUtils.isEmpty( memMembre.m_strMapping ) ? memMembre.m_strNomMembreWL : memMembre.m_strMapping;
      if ((membre = owner.findMembre( nomMembreXML )) != null)
      {
         membre.setValeur( memMembre.m_refMembre );
      }
   }

   MembreValueSetter(final WDXSDEntiteJNI owner)
   {
      super();
      this.owner = owner;
   }


   
}
