/*
 * Abstract base for XSD entities that behave as WL arrays. It extends WDWSEntiteXSD, so a
 * collection is itself an XSD entity built from a ServiceRegistry and a TypeNode. It restates the
 * IWDCollection operations as abstract methods that each concrete subclass supplies. fillFrom
 * loads the content of another collection. The other methods cover appending, deleting, looking
 * up, reordering, resetting and traversing elements.
 */
package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.CallbackSource;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.collection.IWDCollection;
import fr.pcsoft.wdjava.ws.model.ServiceRegistry;
import fr.pcsoft.wdjava.ws.b.element.TypeNode;


abstract class WDWSEntiteCollection extends WDWSEntiteXSD implements IWDCollection
{
   /**
    * The constructor only forwards the registry and type node to WDWSEntiteXSD, since this class
    * adds no state of its own.
    */
   WDWSEntiteCollection(final ServiceRegistry context, final TypeNode typeNode)
   {
   	super(context, typeNode);
   }
   
   
   public abstract void fillFrom( IWDCollection collection );
      

   // Opérations WL des tableaux (ajout, suppression, parcours...) que la collection doit fournir.

   public abstract void reportUnsupported();

   public abstract WDObjet addElement( WDObjet element, int occurrence );

   public abstract void clearElements();

   public abstract WDObjet createElement();

   public abstract WDObjet createInitializedElement();

   public abstract int deleteElements( int index, WDObjet[] count );

   public abstract int executeAction( CallbackSource callback, int first, int second, WDObjet[] arguments );

   public abstract int getTypeElement();

   public abstract WDEntier4 getOccurrence();

   public abstract Class getElementClass();

   /**
    * Beyond the loop variable, the cursor receives start, end and step bounds plus two flags. How
    * the bounds are used is left to each implementation.
    */
   public abstract IWDParcours createCursor( WDObjet variable, WDObjet start, WDObjet end, WDObjet step,
         boolean orderByCol, boolean option );

   public abstract WDObjet getElementByName( String name, boolean option );

   public abstract boolean isElementList();

   public abstract int indexOf( WDObjet... elements );

   public abstract void insertElements( WDObjet insertAt, WDObjet... elements );

   public abstract int lastIndexOf( WDObjet value );

   public abstract void moveElement( int from, int to );

   public abstract void removeElement( WDObjet element );

   public abstract void replaceElement( WDObjet element, WDObjet replacement, int index );

   public abstract void resetElements();

   public abstract void setElementAt( int index, CallbackSource callback );

   public abstract void swapElements( int first, int second );
}
