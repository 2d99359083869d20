/*
 * Entry points that build the derived collections. Each one wraps its input sources without
 * traversing them, except except, whose constructor walks the excluded source immediately.
 */
package fr.pcsoft.wdjava.core.types.collection.derived;

import fr.pcsoft.wdjava.core.CallbackSource;
import fr.pcsoft.wdjava.core.parcours.IWDParcoursSource;

public class ParcourableFactory {

    public static AbstractParcourable map(IWDParcoursSource source, CallbackSource procedure) {
        return new MapParcourable(source, procedure);
    }

    public static AbstractParcourable filter(IWDParcoursSource source, CallbackSource procedure) {
        return new FilterParcourable(source, procedure);
    }

    public static AbstractParcourable distinct(IWDParcoursSource source) {
        return new DistinctParcourable(source);
    }

    /**
     * Note the argument order: excluded comes first here but second in the constructor.
     */
    public static AbstractParcourable except(IWDParcoursSource excluded, IWDParcoursSource source) {
        return new ExceptParcourable(source, excluded);
    }

    public static AbstractParcourable concatenate(IWDParcoursSource first, IWDParcoursSource second, boolean allowDuplicate) {
        // The second source also serves as the wrapped source, so getSourceObjet and getRoot on
        // the result report the second collection.
        return new ConcatParcourable(second, first, second, allowDuplicate);
    }
}
