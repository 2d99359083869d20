/*
 * Identity converter for strings: parse returns the text unchanged, and format returns its
 * argument cast to String.
 */
package fr.pcsoft.wdjava.agenda;

class StringConverter2 implements ValueConverter {
    final RecurrenceRuleConverter owner;

    StringConverter2(RecurrenceRuleConverter owner) {
        this.owner = owner;
    }

    @Override
    public String format(Object value) {
        // A non-String argument raises ClassCastException.
        return formatString((String) value);
    }

    @Override
    public Object parse(String value) {
        return parseString(value);
    }

    public String formatString(String value) {
        return value;
    }

    public String parseString(String value) {
        return value;
    }
}
