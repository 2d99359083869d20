/*
 * Walks the first source's traversal to its end, then the second's, asking the parent's accept
 * about each element and skipping rejected ones. Both underlying traversals are created up front
 * with the same loop variable, key, counter and filter. active selects which one answers the
 * getters, so the index, current element and source come from the half in progress.
 */
package fr.pcsoft.wdjava.core.types.collection.derived;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;

class ConcatParcours implements IWDParcours {
    final ConcatParcourable parent;
    final WDObjet variableParcours;
    final WDObjet key;
    final WDObjet counter;
    final WDObjet filter;
    final boolean ascending;
    final boolean byValue;
    private IWDParcours first;
    private IWDParcours second;
    private IWDParcours active;

    @Override
    public boolean testParcours() {
        boolean done = false;
        boolean finished = false;

        // Advance the active half until an element is accepted or the half runs out; done records
        // which of the two ended the loop.
        while (!finished) {
            done = !this.active.testParcours();
            if (done) break;
            finished = parent.accept(getVariableParcours());
        }

        // Once the first source is exhausted, continue with the second one
        if (done && active == first) {
            active.finParcours();
            active = second;
            // This recursion happens at most once: active is now second, so the nested call cannot
            // switch again. Its answer, which is false when the second half is also exhausted,
            // becomes the result.
            finished = testParcours();
        }
        return finished;
    }

    @Override
    public int getIndex() {
        return active.getIndex();
    }

    ConcatParcours(ConcatParcourable parent, WDObjet variableParcours, WDObjet key, WDObjet counter, WDObjet filter, boolean ascending, boolean byValue) {
        this.parent = parent;
        this.variableParcours = variableParcours;
        this.key = key;
        this.counter = counter;
        this.filter = filter;
        this.ascending = ascending;
        this.byValue = byValue;

        first = this.parent.first.createParcours(variableParcours, key, counter, filter, ascending, byValue);
        second = this.parent.second.createParcours(variableParcours, key, counter, filter, ascending, byValue);
        active = first;
    }

    @Override
    public void release() {
        if (first != null) {
            first.release();
            first = null;
        }
        if (second != null) {
            second.release();
            second = null;
        }
    }

    @Override
    public Object getElementCourant() {
        return active.getElementCourant();
    }

    @Override
    public void reset() {
        first.reset();
        second.reset();
        // Restarting always begins again with the first half.
        active = first;
    }

    @Override
    public WDObjet getVariableParcours() {
        return active.getVariableParcours();
    }

    @Override
    public WDObjet getSource() {
        return active.getSource();
    }

    @Override
    public void finParcours() {
        // Only the active half is ended here; if the switch already happened, testParcours has
        // ended the first half.
        active.finParcours();
    }
}
