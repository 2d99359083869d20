/*
 * Keeps a list of agenda values that travels as one comma-separated string. The raw constructor
 * splits the text with WDICalendar.splitValues and the subclass converter, and serialize joins the
 * items back with WDICalendar.joinList using the same separator and converter.
 */
package fr.pcsoft.wdjava.agenda;

import java.util.LinkedList;
import java.util.List;

abstract class DelimitedList<T> extends AgendaElement<T> {
	private static final char SEPARATOR = ',';
	
	protected List<T> items = new LinkedList<>();
  
	public List<T> getItems() {
	    return items;
	}
	
	public void add(T item) {
	    // Null items are ignored.
	    if (item == null) return;
	    items.add(item);
	}
	
	@Override
	public String serialize() {
	    return WDICalendar.joinList(items, SEPARATOR, getConverter());
	}

	
	@Override
	public boolean isEmpty() {
	    return items.isEmpty();
	}
	
	/**
	 * getConverter is called during construction, before subclass field initialisers run, so
	 * overrides must not depend on subclass instance fields.
	 */
	public DelimitedList(String raw, AgendaConfig key) {
	    this();
        this.config = key;
        for (T item : WDICalendar.splitValues(raw, SEPARATOR, getConverter())) {
            items.add(item);
        }
	}
	
	public DelimitedList() { }
}
