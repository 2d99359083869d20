/*
 * Drops repeated elements from the wrapped source, keeping the first occurrence of each
 * getHashCode value and rejecting later ones. Elements with equal hashes are therefore treated as
 * equal. Traversal itself is the inherited filtered walk.
 */
package fr.pcsoft.wdjava.core.types.collection.derived;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.parcours.IWDParcoursSource;

import java.util.HashSet;
import java.util.Set;

final class DistinctParcourable extends AbstractParcourable {
    private final Set<Integer> seen = new HashSet<Integer>();

    DistinctParcourable(IWDParcoursSource source) {
        super(source);
    }

    @Override
    protected boolean accept(WDObjet element) {
        // Example: hashes 4, 7, 4 give pass, pass, then reject for the second 4.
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
        return super.createParcours(variableParcours, key, counter, filter, ascending, byValue);
    }
}
