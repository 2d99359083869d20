/*
 * Base for lazy derived collections that wrap another traversal source. Iterating one creates a
 * FilteredParcours that walks the wrapped source, keeps the elements for which the subclass's
 * accept returns true, and exposes transform's result as the current value. The source object and
 * root are delegated to the wrapped source. Reading a property or index and assigning a value both
 * raise runtime errors, so the object is only meant to be iterated. release drops the reference to
 * the wrapped source.
 */
package fr.pcsoft.wdjava.core.types.collection.derived;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.locale.StringResources;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.parcours.IWDParcoursSource;

public abstract class AbstractParcourable extends fr.pcsoft.wdjava.core.types.WDTypeBase implements IWDParcoursSource {
    /**
     * Message keys looked up through StringResources: index 3 gives the type name, indexes 2 and 1
     * the unsupported-access error, and index 0 the assignment error.
     */
    private static final String[] encryptedStrings = {
            AbstractParcourable.decodeString(AbstractParcourable.encodeChars("")),
            AbstractParcourable.decodeString(AbstractParcourable.encodeChars("")),
            AbstractParcourable.decodeString(AbstractParcourable.encodeChars("")),
            AbstractParcourable.decodeString(AbstractParcourable.encodeChars(""))
    };

    /**
     * Package-visible because FilteredParcours reads it directly to start the underlying
     * traversal.
     */
    IWDParcoursSource source;

    /**
     * Decides for each candidate element whether it reaches the caller. It is called in traversal
     * order, so implementations may keep state across calls within one traversal.
     */
    protected abstract boolean accept(WDObjet element);

    /**
     * The default keeps the element unchanged; subclasses can replace the value shown to the
     * caller once accept has passed it.
     */
    protected WDObjet transform(WDObjet element) {
        return element;
    }

    @Override
    public WDObjet getSourceObjet() {
        return source.getSourceObjet();
    }

    @Override
    public WDObjet getRoot() {
        return source.getRoot();
    }

    @Override public WDObjet getElement(String str) {
        return getElement(str, true);
    }

    @Override
    public String getNomType() {
        return StringResources.getString2(encryptedStrings[3]);
    }

    @Override
    public WDObjet getElement(String nomProprieteOuIndice, boolean bEvalue) {
        // Any property or index access is rejected with an error that names this type.
        String[] strings = encryptedStrings;
        WDErreurManager.raiseError(StringResources.getMainFormatted(strings[2], strings[1], getNomType()));
        return null;
    }

    @Override
    public void release() {
        source = null;
    }

    public AbstractParcourable(IWDParcoursSource source) {
        this.source = source;
    }

    @Override
    public int getTypeVar() {
        return 158;
    }

    @Override
    public void razVariable() {
    }

    @Override
    public WDObjet getValeur() {
        // The object is its own value, so evaluating it hands back the derived collection itself.
        return this;
    }

    @Override
    public void setValeur(WDObjet wdObjet) {
        WDErreurManager.raiseError(StringResources.getMainFormatted(encryptedStrings[0], new String[0]));
    }

    @Override
    public boolean isEvaluable() {
        return false;
    }

    @Override
    public IWDParcours createParcours(WDObjet variableParcours, WDObjet key, WDObjet counter, WDObjet filter, boolean ascending, boolean byValue) {
        // Each call starts a fresh filtered walk over the wrapped source; DistinctParcourable
        // clears its seen hashes before delegating here.
        return new FilteredParcours(this, variableParcours, key, counter, filter, ascending, byValue);
    }

    private static char[] encodeChars(String str) {
        char[] chars = str.toCharArray();
        if (chars.length < 2) {
            chars[0] = (char) (chars[0] ^ 80);
        }
        return chars;
    }

    // XORs each character with a key that cycles every five positions
    private static String decodeString(char[] chars) {
        int length = chars.length;
        for (int i = 0; length > i; i++) {
            char c = chars[i];
            int i2 = i % 5;
            chars[i] = (char) (c ^ (i2 != 0 ? i2 != 1 ? i2 != 2 ? i2 != 3 ? 80 : 19 : 57 : 64 : 102));
        }
        // Interned so that equal decoded keys share one String instance.
        return new String(chars).intern();
    }
}
