/*
 * Allocator that returns a new WDRepetition each time create is called.
 */
package fr.pcsoft.wdjava.rdv;

import fr.pcsoft.wdjava.core.allocation.Allocator;

final class RepetitionFactory implements Allocator<WDRepetition> {
    @Override
    public WDRepetition create() {
        return new WDRepetition();
    }
}
