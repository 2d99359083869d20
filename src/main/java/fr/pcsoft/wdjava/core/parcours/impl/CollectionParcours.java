/*
 * Walks an IWDCollection by position through the IndexedParcours base, which asks this class for
 * the element count and for each element by index. When the loop variable is a NodeVariable and an
 * auxiliary variable is set, the auxiliary variable receives the variable's node instead of the
 * default update.
 */
package fr.pcsoft.wdjava.core.parcours.impl;

import fr.pcsoft.wdjava.core.NodeVariable;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.collection.IWDCollection;

public class CollectionParcours
        extends IndexedParcours {
    protected IWDCollection collection;

    private final boolean isNodeVariable;

    @Override
    public void release() {
        super.release();
        // Drops the collection reference after the base class has released its own state.
        collection = null;
    }

    @Override
    public WDObjet getElementByIndex(int idx) {
        // Indices outside 0 to count - 1 give null without reaching the collection.
        return (idx >= 0 && idx < getNbElements()) ? collection.getElementByIndice(idx) : null;
    }

    @Override
    public final WDObjet getSource() {
        return (WDObjet) collection;
    }

    public CollectionParcours(IWDCollection collection,
                              WDObjet variable,
                              WDObjet variable2,
                              WDObjet variable3,
                              boolean option1,
                              boolean option2) {
        super(variable, variable2, variable3, null, option1, option2);
        this.collection = collection;
        // True for NodeVariable and its subclasses; a null variable gives false.
        isNodeVariable = null != variable && NodeVariable.class.isAssignableFrom(variable.getClass());
    }

    @Override
    public int getNbElements() {
        return (int) collection.getNbElementTotal();
    }

    @Override
    protected void updateVariable() {
        if (null == auxiliaryVariable ||
                !isNodeVariable) {
            super.updateVariable();
        } else {
            auxiliaryVariable.setValeur(((NodeVariable) variable).getNode());
        }
    }
}
