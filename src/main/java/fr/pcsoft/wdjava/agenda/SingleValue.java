/*
 * Holds one agenda value that is converted with the subclass converter. The raw constructor parses
 * text into the value, the no-argument constructor takes createDefault, and serialize formats the
 * current value back to text.
 */
package fr.pcsoft.wdjava.agenda;

abstract class SingleValue<T> extends AgendaElement<T> {
    protected T value;

    public T getValue() {
        return value;
    }

    public void setValue(T newValue) {
        this.value = newValue;
    }

    @Override
    public String serialize() {
        return getConverter().format(getValue());
    }

    /**
     * Called from the base constructor before subclass fields are initialised, so implementations
     * must not read their own instance fields.
     */
    protected abstract T createDefault();

    public SingleValue() {
        this.setValue(createDefault());
    }

    protected SingleValue(String raw, AgendaConfig key) {
        this.config = key;
        this.setValue(getConverter().parse(raw));
    }
}
