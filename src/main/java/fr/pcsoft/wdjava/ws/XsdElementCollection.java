/*
 * Presents the repeated children of one XSD type inside a parent SOAP complex value as a WL array.
 * The elements are the children of elementList found by elementType's type name. Counting, indexed
 * reads and appends all scan or extend that list. Each element that is read is wrapped in a new
 * WDWSEntiteXSD holding the child SOAP value. Wrappers go into a per-position soft-reference
 * cache, which fillFrom, resetElements and release discard. Reordering, inserting, deleting,
 * clearing and several other operations only raise an error.
 */
package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.CallbackSource;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.locale.StringResources;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.collection.IWDCollection;
import fr.pcsoft.wdjava.ws.model.ServiceRegistry;
import fr.pcsoft.wdjava.ws.b.element.TypeNode;
import fr.pcsoft.wdjava.ws.soap.SoapComplexValue;
import fr.pcsoft.wdjava.ws.soap.SoapValue;

import java.lang.ref.SoftReference;

class XsdElementCollection extends WDWSEntiteCollection {
	/**
	 * Entity whose SOAP value holds the elements. Its serviceRegistry is handed to every element
	 * wrapper built here.
	 */
	final WDWSEntiteXSD owner;
	/**
	 * The owner's SOAP value, cast to a complex value at construction. release sets it to null,
	 * after which getNbElementTotal reports 0.
	 */
	private SoapComplexValue elementList;
	/**
	 * Type of each element. Its type name selects the matching children and is written as the
	 * value of every child this class adds.
	 */
	final TypeNode elementType;
	/**
	 * Per-position cache of wrappers, null until first use. Soft references let the garbage
	 * collector reclaim wrappers, and a cleared slot is rebuilt on the next read.
	 */
	private SoftReference<WDWSEntiteXSD>[] elementCache = null;

	XsdElementCollection(final WDWSEntiteXSD parent, final ServiceRegistry registry, TypeNode typeNode,
						 TypeNode elementType) {
		super(registry, typeNode);
		this.owner = parent;
		this.elementType = elementType;
		// A cast of this kind fails with ClassCastException if the owner's SOAP value is not a
		// SoapComplexValue.
		this.elementList = (SoapComplexValue) this.owner.soapValue;
	}

	@Override
	public void fillFrom(IWDCollection collection) {
		int len = (int) collection.getNbElementTotal();
		// Cached wrappers are dropped because they are indexed by position and the children are
		// about to change.
		this.elementCache = null;
		if (len > 0) {
			int idx;
			String iter = this.elementType.getTypeName();
			// Only the first existing child of the element type is looked up. If none exists,
			// nothing is copied, even from a non-empty source.
			idx = this.elementList.indexOfChild(iter, 0, false);
			if (idx >= 0) {
				// The first source element overwrites the first child in place, and each later one
				// goes into a new child inserted right after. For example, with 3 source elements
				// and the first child at position 4, the new children land at positions 5 and 6.
				this.elementList.getChild(idx).setWDObjet(collection.getElementByIndice(0L));

				for (int i = 1; i < len; ++i) {
					// Each new child starts from the resolved type's content model and is named
					// with the type name, as appended children are.
					SoapValue node = this.elementType.resolveType().getContentModel();
					node.setWDObjet(collection.getElementByIndice(i));
					node.setValue(iter);
					this.elementList.insertChild(node, idx + i);
				}
			}
		}
	}

	@Override
	public void reportUnsupported() {
		WDErreurManager.raiseError(new String[]{StringResources.getMainFormatted(encodedStrings[0], new String[0]), this.getNomType()});
	}

	/**
	 * Returns the wrapper for the zero-based elementIndex, or null when the index is out of range.
	 * When create is true, an index equal to the current count appends a new element. A live
	 * cached wrapper is returned first. A slot whose referent was reclaimed is emptied before the
	 * fallback scan.
	 */
	private WDObjet getElementAt(long elementIndex, boolean create) {
		if(this.elementCache != null && elementIndex >= 0 && elementIndex < this.elementCache.length) {
			final SoftReference<WDWSEntiteXSD> ref = this.elementCache[(int)elementIndex];
			if(ref != null) {
				WDWSEntiteXSD element = ref.get();
				if(element != null)
					return element;
				
				this.elementCache[(int)elementIndex] = null;
			}
		}
		
		WDWSEntiteXSD element = null;
		
		String typeName = this.elementType.getTypeName();
		int iElementIndex;
		int idx;

		// The count is taken once, and any index outside 0 to count-1 skips the scan.
		int nbElementsTotal = (int) this.getNbElementTotal();
		if(elementIndex >= 0 && elementIndex < nbElementsTotal) {
			// Visits matching children in document order, counting each one, until the counter
			// reaches elementIndex. For example, index 2 stops at the third match. A search that
			// runs out first leaves element null.
			idx = this.elementList.indexOfChild(typeName, 0, false);
			iElementIndex = 0;

			while(true) {
				if(idx < 0) {
					break;
				}

				if(iElementIndex == elementIndex) {
					element = new WDWSEntiteXSD(this.owner.serviceRegistry, this.elementType);
					// No copy is made here: the wrapper holds whatever getChild returns for that
					// position.
					element.soapValue = this.elementList.getChild(idx);
					break;
				}

				++iElementIndex;
				idx = this.elementList.indexOfChild(typeName, idx + 1, false);
			}
		} else if(create && elementIndex == nbElementsTotal) {
			// Index just past the end: append a new element
			element = new WDWSEntiteXSD(this.owner.serviceRegistry, this.elementType);
			// The new value is named after the type and appended at the end, so it becomes the
			// match at index nbElementsTotal.
			element.createSoapValue();
			SoapValue soapValue = element.getSoapValue();
			soapValue.setValue(this.elementType.getTypeName());
			this.elementList.addChild(soapValue);
		}

		if(element != null) {
			// A new cache is sized to the current count, which already includes an element
			// appended just above.
			if(this.elementCache == null)
				this.elementCache = new SoftReference[(int)this.getNbElementTotal()];			
			
			// Grows the cache when the index lies past its end while keeping the existing slots.
			// For example, a cache of 3 slots becomes 5 slots for index 4.
			if(this.elementCache.length - 1 < elementIndex) {
				final SoftReference<WDWSEntiteXSD>[] oldCache = this.elementCache;
				this.elementCache = new SoftReference[(int)elementIndex + 1];
				System.arraycopy(oldCache, 0, this.elementCache, 0, oldCache.length);
			}				
			
			this.elementCache[(int)elementIndex] = new SoftReference<>(element);
		}
		return element;
	}

	@Override
	public WDObjet addElement(final WDObjet element, final int occurrence) {
		WDWSEntiteXSD wdElement;
		if(element == null) {
			wdElement = new WDWSEntiteXSD(this.owner.serviceRegistry, this.elementType);
		} else {
			wdElement = element.checkType(WDWSEntiteXSD.class);
			// Anything that is not a WDWSEntiteXSD whose resolved type matches the element type
			// raises an error naming the offending type and the expected type name.
			if(wdElement == null || !wdElement.getResolvedType().matches(this.elementType.resolveType())) {
				String s = wdElement != null ? wdElement.getXsdTypeName() : element.getNomType();
				WDErreurManager.raiseError(StringResources.getMainFormatted(encodedStrings[3], new String[]{s, this
						.elementType.getTypeName()}));
			}
		}

		// An element without a SOAP value gets a fresh one. An existing value is passed through
		// copy() before it is inserted.
		SoapValue value = wdElement.getSoapValue();
		if(value == null) {
			wdElement.createSoapValue();
			value = wdElement.getSoapValue();
		} else {
			value = value.copy();
		}

		// Naming the value after the element type is what lets getNbElementTotal and getElementAt
		// find it.
		value.setValue(this.elementType.getTypeName());
		// When no element exists yet, an existing child found by the type name receives the value
		// as its own child. Otherwise the value is appended to elementList.
		if(this.getNbElementTotal() == 0) {
			SoapValue previousElement = this.elementList.findChild(this.elementType.getTypeName(), false);
			if(previousElement != null) {
				DebugLog.assertNotNull(previousElement.getValueType(), encodedStrings[4]);
				((SoapComplexValue) previousElement).addChild(value);
			} else {
				this.elementList.addChild(value);
			}
		} else {
			this.elementList.addChild(value);
		}

		return new WDEntier4(this.getNbElementTotal());
	}

	@Override
	public void clearElements() {
		WDErreurManager.raiseError(new String[]{StringResources.getMainFormatted(encodedStrings[0], new String[0]), this.getNomType()});
	}

	// XOR-decodes an embedded string with a five-character key.
	private static String decodeString(char[] charArray) {
		int length = charArray.length;
		int pos = 0;
		int limit = length;
		while (limit > pos) {
			char aChar = charArray[pos];
			byte keySlot = (byte) (pos % 5);
			charArray[pos] = (char) (aChar ^ (char) (keySlot != 0 ? (keySlot != 1 ? (keySlot != 2 ? (keySlot == 3 ? 47 : 13) : 121) : 9) : 102));
			limit = length;
			pos++;
		}
		return new String(charArray).intern();
	}

	private static char[] toCharArrayKeyed(String s) {
		char[] chars = s.toCharArray();
		if (chars.length < 2) {
			chars[0] = (char) (chars[0] ^ '\r');
		}
		return chars;
	}

	@Override
	public WDObjet createElement() {
		// Returns a new WDEntier4, not an element wrapper. createInitializedElement is the method
		// that builds a WDWSEntiteXSD.
		return new WDEntier4();
	}

	@Override
	public WDObjet createInitializedElement() {
		// The wrapper gets its own SOAP value and is not attached to elementList.
		WDWSEntiteXSD initialelement = new WDWSEntiteXSD(this.owner.serviceRegistry, this.elementType);
		initialelement.createSoapValue();
		return initialelement;
	}

	@Override
	public int deleteElements(final int aiIndex, final WDObjet[] aiNbElements) {
		WDErreurManager.raiseError(new String[]{StringResources.getMainFormatted(encodedStrings[0], new String[0]), this.getNomType()});
		return 0;
	}

	@Override
	public int executeAction(final CallbackSource callback, int first, int second, WDObjet[] arguments) {
		WDErreurManager.raiseError(StringResources.getMainFormatted(encodedStrings[0], new String[]{this.getNomType()}));
		return 0;
	}

	@Override
	public int getTypeElement() {
		return 2009;
	}

	@Override
	public WDObjet get(final int index) {
		if(index < 0) {
			WDErreurManager.raiseError(StringResources.getMainFormatted(encodedStrings[1], new String[0]));
		}

		WDObjet element = this.getElementAt(index - 1, true);
		if(element == null) {
			WDErreurManager.raiseError(StringResources.getMainFormatted(encodedStrings[2], new String[]{String.valueOf(index),
					String.valueOf(this.getNbElementTotal())}));
		}
		return element;
	}

	@Override
	public WDEntier4 getOccurrence() {
		return new WDEntier4(this.getNbElementTotal());
	}

	@Override
	public Class getElementClass() {
		return TypeNode.class;
	}

	@Override
	public IWDParcours createCursor(final WDObjet soapElement, final WDObjet start, final WDObjet end, final WDObjet step,
									final boolean cOrderByCol, final boolean option) {
		// The collection passes itself both as the cursor's owner and as the collection being
		// walked.
		return new ElementReplaceCursor(this, this, soapElement, start, end, cOrderByCol, option);
	}

	@Override
	public WDObjet getElementByIndice(final long index) {
		// Zero-based and read-only: an index at or past the end yields null rather than appending.
		return this.getElementAt(index, false);
	}

	@Override
	public WDObjet getElementByName(final String name, final boolean option) {
		return this.getElement(name, option);
	}

	@Override
	public boolean isElementList() {
		return true;
	}

	@Override
	public int indexOf(final WDObjet... elem) {
		if(elem.length > 0) {
			WDObjet eElement = this.addElement(elem[0], 0);
			return eElement.getInt();
		} else {
			return -1;
		}
	}

	@Override
	public void insertElements(final WDObjet insertAt, final WDObjet... elements) {
		WDErreurManager.raiseError(new String[]{StringResources.getMainFormatted(encodedStrings[0], new String[0]), this.getNomType()});
	}

	@Override
	public int lastIndexOf(final WDObjet value) {
		WDErreurManager.raiseError(new String[]{StringResources.getMainFormatted(encodedStrings[0], new String[0]), this.getNomType()});
		return 0;
	}

	@Override
	public void moveElement(final int from, final int to) {
		WDErreurManager.raiseError(new String[]{StringResources.getMainFormatted(encodedStrings[0], new String[0]), this.getNomType()});
	}

	@Override
	public void removeElement(final WDObjet element) {
		WDErreurManager.raiseError(new String[]{StringResources.getMainFormatted(encodedStrings[0], new String[0]), this.getNomType()});
	}

	@Override
	public void replaceElement(final WDObjet element, final WDObjet replacement, final int index) {
		WDErreurManager.raiseError(new String[]{StringResources.getMainFormatted(encodedStrings[0], new String[0]), this.getNomType()});
	}

	@Override
	public void resetElements() {
		// Drops the cache and removes every child with the element type name. It then adds back
		// one child built from the content model and named with the type name.
		this.elementCache = null;
		this.elementList.removeChildren(this.elementType.getTypeName());
		SoapValue emptyValue = this.elementType.resolveType().getContentModel();
		emptyValue.setValue(this.elementType.getTypeName());
		this.elementList.addChild(emptyValue);
	}

	@Override
	public void setElementAt(final int index, final CallbackSource callback) {
		WDErreurManager.raiseError(new String[]{StringResources.getMainFormatted(encodedStrings[0], new String[0]), this.getNomType()});
	}

	@Override
	public void swapElements(final int first, final int second) {
		WDErreurManager.raiseError(new String[]{StringResources.getMainFormatted(encodedStrings[0], new String[0]), this.getNomType()});
	}

	@Override
	public long getNbElementTotal() {
		// Counts children by the element type name. Returns 0 once release has cleared
		// elementList.
		return this.elementList != null ? this.elementList.countChildren(this.elementType.getTypeName(), true) : 0L;
	}

	@Override
	public void release() {
		super.release();
		// Both references are dropped after the base release, so later reads see an empty
		// collection rather than the old SOAP tree.
		this.elementList = null;
		this.elementCache = null;
	}

	static {
		String[] decoded = new String[]{decodeString(toCharArrayKeyed("")), decodeString(toCharArrayKeyed("")), decodeString(toCharArrayKeyed("")), decodeString(toCharArrayKeyed("")), decodeString(toCharArrayKeyed(""))};
		encodedStrings = decoded;
	}

	/**
	 * Message resources used by the error calls. Slot 0 is for unsupported operations, 1 for a
	 * negative index, 2 for an index not found, 3 for a wrong element type, and 4 for the debug
	 * assertion in addElement.
	 */
	private static final String[] encodedStrings;
}
