/*
 * Joins two sources into one sequence and hands iteration to ConcatParcours instead of the
 * inherited filtered walk. accept is consulted for every element from either side. When duplicates
 * are not allowed, elements are compared by getHashCode, and the seen set covers both halves, so
 * an element of the second source that matches one of the first is dropped.
 */
package fr.pcsoft.wdjava.core.types.collection.derived;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.parcours.IWDParcoursSource;

import java.util.HashSet;
import java.util.Set;

final class ConcatParcourable extends AbstractParcourable {
    final IWDParcoursSource first;
    final IWDParcoursSource second;
    final boolean allowDuplicate;
    private final Set<Integer> seen = new HashSet<Integer>();

    ConcatParcourable(IWDParcoursSource source, IWDParcoursSource first, IWDParcoursSource second, boolean allowDuplicate) {
        super(source);
        this.first = first;
        this.second = second;
        this.allowDuplicate = allowDuplicate;
    }

    @Override
    protected boolean accept(WDObjet element) {
        // With duplicates allowed, the set is never filled.
        if (allowDuplicate) return true;
        int hashCode = element.getHashCode();
        if (seen.contains(hashCode)) {
            return false;
        }
        seen.add(hashCode);
        return true;
    }

    @Override
    public IWDParcours createParcours(WDObjet variableParcours, WDObjet key, WDObjet counter, WDObjet filter, boolean ascending, boolean byValue) {
        // chaque parcours ecarte les doublons depuis son debut
        seen.clear();
        return new ConcatParcours(this, variableParcours, key, counter, filter, ascending, byValue);
    }
}
