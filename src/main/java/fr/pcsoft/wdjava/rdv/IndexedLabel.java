/*
 * Exception type, built on BaseException, that carries an integer code returned by getErrorCode;
 * the constructors that take no code leave it at 0.
 */
package fr.pcsoft.wdjava.rdv;

import fr.pcsoft.wdjava.core.errors.BaseException;

public class IndexedLabel extends BaseException {
    private int code = 0;

    public IndexedLabel(String message, String tag) {
        super(message, tag);
    }

    public IndexedLabel(String message) {
        super(message);
    }

    public IndexedLabel(int code, String message) {
        super(message);
        this.code = code;
    }

    @Override
    public int getErrorCode() {
        return this.code;
    }
}
