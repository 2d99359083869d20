/*
 * Yields the elements of the wrapped source whose getHashCode value does not occur in a second,
 * excluded source. The excluded source is walked once, eagerly, in the constructor. Later changes
 * to it therefore do not affect the result, and every traversal reuses the same hash set.
 */
package fr.pcsoft.wdjava.core.types.collection.derived;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.parcours.IWDParcoursSource;

import java.util.HashSet;
import java.util.Set;

final class ExceptParcourable extends AbstractParcourable {
    final IWDParcoursSource excluded;
    private final Set<Integer> seen = new HashSet<Integer>();

    ExceptParcourable(IWDParcoursSource source, IWDParcoursSource excluded) throws RuntimeException, Error {
        super(source);
        this.excluded = excluded;
        IWDParcoursSource excludedSource = this.excluded;
        // The excluded collection's own object is used as the loop variable, walking in ascending
        // order and by key. The finally block ends the walk even if a hash lookup throws.
        IWDParcours parcours = excludedSource.createParcours(excludedSource.getSourceObjet(), null, null, null, true, false);
        try {
            while (parcours.testParcours()) {
                seen.add(parcours.getVariableParcours().getHashCode());
            }
        } finally {
            parcours.finParcours();
        }
    }

    // Accepts an element only if its hash was not collected from the excluded collection
    @Override
    protected boolean accept(WDObjet element) {
        return !seen.contains(element.getHashCode());
    }
}
