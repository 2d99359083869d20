/*
 * Builds WDICalendar.Location components, either parsed from raw text with its config key or
 * empty; the agenda type is not passed on.
 */
package fr.pcsoft.wdjava.agenda;

final class LocationFactory implements ComponentFactory<WDICalendar.Location> {
    @Override
    public WDICalendar.Location create(String raw, AgendaType type, AgendaConfig key) {
        return new WDICalendar.Location(raw, key);
    }
    @Override
    public WDICalendar.Location create() {
        return new WDICalendar.Location();
    }
}
