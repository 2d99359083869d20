/*
 * Walks a CursorCollection like any other collection, but also rejects a loop variable whose type
 * differs from the collection's element type. It keeps the collection as owner for that check and
 * passes the same object to CollectionParcours as the collection to read. The error is built from
 * a message format, the variable's type name and the name of the expected element type.
 */
package fr.pcsoft.wdjava.core.poo.cursor;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.locale.StringResources;
import fr.pcsoft.wdjava.core.parcours.impl.CollectionParcours;
import fr.pcsoft.wdjava.core.types.collection.IWDCollection;
import fr.pcsoft.wdjava.core.ValueConverter;

class CursorCollectionParcours
        extends CollectionParcours {
    /**
     * The collection whose getTypeElement defines the only loop variable type accepted.
     */
    final CursorCollection owner;

    /**
     * Message format for the type-mismatch error in validateElementType.
     */
    private static final String message;

    static {
        message = xorDecode(toKeyChars(""));
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void validateElementType() {
        super.validateElementType();
        // The base class checks run first; then getTypeVar must equal the element type exactly,
        // compared with != and with no conversion step.
        if (parcoursVariable.getTypeVar() != owner.getTypeElement()) {
            WDErreurManager.raiseError(StringResources.getMainFormatted(message,
                    new String[]{
                            parcoursVariable.getNomType(),
                            ValueConverter.getTypeName(owner.getTypeElement())
                    }));
        }
    }

    CursorCollectionParcours(CursorCollection collection,
                             IWDCollection iwdCollection,
                             WDObjet variable,
                             WDObjet variable2,
                             WDObjet variable3,
                             boolean option1,
                             boolean option2) {
        // Only three variables reach the base walk; the owner stays in this class for the type
        // check.
        super(iwdCollection,
                variable,
                variable2,
                variable3,
                option1,
                option2);
        this.owner = collection;
    }

    // Decodes a string masked with a five-character XOR key
    private static String xorDecode(char[] keyChars) {
        @SuppressWarnings("null")
        int length = keyChars.length;
        // Uses the same five-mask XOR scheme as the other classes, with this class's own masks.
        for (int i = 0; length > i; i++) {
            @SuppressWarnings("null")
            char c = keyChars[i];
            switch (i % 5) {
                case 0:
                    keyChars[i] = (char) (c ^ 0x52);
                    break;
                case 1:
                    keyChars[i] = (char) (c ^ 0x18);
                    break;
                case 2:
                    keyChars[i] = (char) (c ^ 0x44);
                    break;
                case 3:
                    keyChars[i] = (char) (c ^ 0x4a);
                    break;
                default:
                    keyChars[i] = (char) (c ^ 0x69);
                    break;
            }
        }
        String string = new String(keyChars);
        return string.intern();
    }

    private static char[] toKeyChars(String string) {
        char[] cs = string.toCharArray();
        if (cs.length < 2)
            cs[0] ^= 0x69;
        return cs;
    }
}
