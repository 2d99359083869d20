/*
 * Runnable that compares a previously captured date string with the current string of date, and
 * calls the event's propertyListener with the given property and origin flag only when they
 * differ.
 */
package fr.pcsoft.wdjava.rdv;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;

class DateChangeNotifier implements Runnable {
    final WDRendezVous rendezVous;

    final String strOldDate;
    final WDObjet date;
    final EWDPropriete propriete;
    final boolean bFromWLangage;

    DateChangeNotifier(WDRendezVous rendezVous, String strOldDate, WDObjet date,
                       EWDPropriete propriete, boolean bFromWLangage) {
        this.rendezVous = rendezVous;
        this.strOldDate = strOldDate;
        this.date = date;
        this.propriete = propriete;
        this.bFromWLangage = bFromWLangage;
    }

    @Override
    public void run() {
        // strOldDate must be non-null; equal strings produce no notification.
        if (!strOldDate.equals(date.getString())) {
            WDRendezVous evt = rendezVous;
            evt.propertyListener.onPropertyChanged(evt, propriete, bFromWLangage);
        }
    }
}
