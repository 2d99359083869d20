/*
 * Describes a traversable object: it exposes a source object and a root, and builds an IWDParcours
 * for a given variable. The MODE constants select which aggregate ParcoursUtils.aggregate
 * computes.
 */
package fr.pcsoft.wdjava.core.parcours;

import fr.pcsoft.wdjava.core.WDObjet;

public interface IWDParcoursSource {
    int MODE_SUM = 1;
    int MODE_MIN = 3;
    int MODE_MAX = 4;
    int MODE_AVG = 2;

    WDObjet getRoot();

    IWDParcours createParcours(WDObjet variable,
                               WDObjet variable2,
                               WDObjet variable3,
                               WDObjet variable4,
                               boolean option1,
                               boolean option2);

    WDObjet getSourceObjet();
}
