/*
 * Keeps the elements for which a user procedure returns true, running the procedure once per
 * candidate element with that element as its only argument.
 */
package fr.pcsoft.wdjava.core.types.collection.derived;

import fr.pcsoft.wdjava.core.CallbackSource;
import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.parcours.IWDParcoursSource;

final class FilterParcourable extends AbstractParcourable {
    final CallbackSource procedure;
    private final WDCallback callback;

    FilterParcourable(IWDParcoursSource source, CallbackSource procedure) {
        super(source);
        this.procedure = procedure;
        callback = WDCallback.create(this.procedure, -1, true);
    }

    @Override
    protected boolean accept(WDObjet element) {
        WDObjet result = callback.execute(new WDObjet[]{element});
        // A null or void result counts as a rejection, so a procedure that returns nothing drops
        // every element.
        return result != null && !result.isVoid() && result.getBoolean();
    }
}
