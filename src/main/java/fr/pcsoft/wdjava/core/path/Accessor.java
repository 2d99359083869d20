/*
 * Declares a generic accessor: resolve produces a WDObjet from a Binding, getValue returns the
 * typed value T, and open, close, refresh, reset and release manage its state; refresh alone may
 * throw WDException.
 */
package fr.pcsoft.wdjava.core.path;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDException;

public interface Accessor<T> {
   WDObjet resolve(Binding pBinding);

   String getLabel();

   void setIndex(int pIndex);

   void setLabel(String pLabel);

   Object getItem(int pNumero);

   void reset();

   void setName(String pNomControle);

   void release();

   void refresh() throws WDException;

   void open();

   void close();

   AccessorOwner getOwner();

   int getCount();

   boolean isActive();

   boolean isVisible();

   boolean isEnabled();

   T getValue();

   int getSize();

   void update();
}
