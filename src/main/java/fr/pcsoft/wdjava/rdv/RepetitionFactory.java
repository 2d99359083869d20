package fr.pcsoft.wdjava.rdv;

import fr.pcsoft.wdjava.core.allocation.Instanciator;

final class RepetitionFactory implements Instanciator<WDRepetition> {
    @Override
    public WDRepetition newInstance() {
        return new WDRepetition();
    }
}
