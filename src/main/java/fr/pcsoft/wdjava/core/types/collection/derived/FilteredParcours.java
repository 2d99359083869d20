/*
 * Runs the wrapped source's traversal and surfaces only the elements the parent accepts, holding
 * the transformed value of the last accepted one. Position getters pass through to the underlying
 * traversal. getVariableParcours returns the stored value, which is null until the first
 * successful testParcours.
 */
package fr.pcsoft.wdjava.core.types.collection.derived;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;

class FilteredParcours implements IWDParcours {
    final AbstractParcourable parent;
    final WDObjet variableParcours;
    final WDObjet key;
    final WDObjet counter;
    final WDObjet filter;
    final boolean ascending;
    final boolean byValue;
    private IWDParcours current;
    private WDObjet currentValue;

    @Override
    public boolean testParcours() {
        boolean done = false;
        // Skips rejected elements and returns false only when the underlying traversal is
        // exhausted. Example: with values 1, 2, 3 and an accept that wants even numbers, the first
        // call consumes 1 and 2 and returns true; the second consumes 3 and returns false.
        while (!done && current.testParcours()) {
            WDObjet variableParcours = current.getVariableParcours();
            if (parent.accept(variableParcours)) {
                // transform runs only after accept has succeeded, so a mapping procedure is never
                // called for rejected elements.
                currentValue = parent.transform(variableParcours);
                done = true;
            }
        }
        return done;
    }

    @Override
    public void finParcours() {
        current.finParcours();
    }

    FilteredParcours(AbstractParcourable abstractParcourable, WDObjet variableParcours, WDObjet key, WDObjet counter, WDObjet filter, boolean ascending, boolean byValue) {
        parent = abstractParcourable;

        this.variableParcours = variableParcours;
        this.key = key;
        this.counter = counter;
        this.filter = filter;
        this.ascending = ascending;
        this.byValue = byValue;

        current = parent.source.createParcours(variableParcours, key, counter, filter, ascending, byValue);
        currentValue = null;
    }

    @Override
    public Object getElementCourant() {
        return current.getElementCourant();
    }

    @Override
    public int getIndex() {
        return current.getIndex();
    }

    @Override
    public void release() {
        if (current != null) {
            current.release();
            current = null;
        }
    }

    @Override
    public void reset() {
        // currentValue is kept, so until the next testParcours it still holds the value from
        // before the reset.
        current.reset();
    }

    @Override
    public WDObjet getSource() {
        return current.getSource();
    }

    @Override
    public WDObjet getVariableParcours() {
        return currentValue;
    }
}
