/*
 * Walks an XsdElementCollection with the generic CollectionParcours cursor. Each time the loop
 * variable is updated, it checks that the variable is a WDWSEntiteXSD bound to the collection's
 * element type. The constructor hands the bounds and flags straight to the base class and keeps
 * the owning collection. That collection's elementType, and its owner's serviceRegistry, drive the
 * rebinding in updateVariable. A variable of any other type raises an error built from
 * errorMessage.
 */
package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.locale.StringResources;
import fr.pcsoft.wdjava.core.parcours.impl.CollectionParcours;
import fr.pcsoft.wdjava.core.types.collection.IWDCollection;


class ElementReplaceCursor extends CollectionParcours {
	private static final String errorMessage;
	final XsdElementCollection elementCollection;

	@Override
	protected void updateVariable() {
		super.updateVariable();
		WDWSEntiteXSD xsd = this.variable.checkType(WDWSEntiteXSD.class);
		if(xsd == null) {
			// The message is formatted with the variable's own type name followed by the name
			// ValueConverter gives for type code 2005.
			WDErreurManager.raiseError(StringResources.getMainFormatted(errorMessage, new String[]{this.variable.getNomType(), ValueConverter
					.getTypeName(2005)}));
		} else if(xsd.getTypeNode() != this.elementCollection.elementType) {
			// Rebind the loop variable to the collection's element type
			xsd.serviceRegistry = this.elementCollection.owner.serviceRegistry;
			xsd.typeNode = this.elementCollection.elementType;
			// Clearing and nulling the old SOAP value before createSoapValue means the variable
			// keeps none of its previous content after rebinding.
			xsd.soapValue.clear();
			xsd.soapValue = null;
			xsd.createSoapValue();
		}

	}

	ElementReplaceCursor(XsdElementCollection owner, IWDCollection collection, WDObjet variable, WDObjet start, WDObjet end,
						 boolean orderByCol, boolean option) {
		super(collection, variable, start, end, orderByCol, option);
		this.elementCollection = owner;
	}

	// XOR-decodes an embedded string with a five-character key.
	private static String decodeString(char[] chars) {
		int length = chars.length;
		int pos = 0;
		int limit = length;
		while (limit > pos) {
			char aChar = chars[pos];
			byte keySlot = (byte) (pos % 5);
			chars[pos] = (char) (aChar ^ (char) (keySlot != 0 ? (keySlot != 1 ? (keySlot != 2 ? (keySlot == 3 ? 65 : 107) : 118) : 81) : 107));
			limit = length;
			pos++;
		}
		return new String(chars).intern();
	}

	private static char[] toCharArrayKeyed(String s) {
		char[] chars = s.toCharArray();
		if (chars.length < 2) {
			chars[0] = (char) (chars[0] ^ 'k');
		}
		return chars;
	}

	static {
		errorMessage = decodeString(toCharArrayKeyed(""));
	}
}
