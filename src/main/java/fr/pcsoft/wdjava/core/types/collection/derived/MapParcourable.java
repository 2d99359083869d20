/*
 * Replaces each element of the wrapped source with what a user procedure returns for it, and
 * accepts every element so nothing is skipped.
 */
package fr.pcsoft.wdjava.core.types.collection.derived;

import fr.pcsoft.wdjava.core.CallbackSource;
import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.parcours.IWDParcoursSource;

final class MapParcourable extends AbstractParcourable {
    final CallbackSource procedure;
    private final WDCallback callback;

    MapParcourable(IWDParcoursSource source, CallbackSource procedure) {
        super(source);
        this.procedure = procedure;
        callback = WDCallback.create(this.procedure, -1, true);
    }

    @Override
    protected WDObjet transform(WDObjet element) {
        // The procedure's result, possibly null, becomes the loop variable the caller sees.
        return callback.execute(new WDObjet[] {element});
    }

    @Override
    protected boolean accept(WDObjet element) {
        return true;
    }
}
