/*
 * Wraps a WDObjet together with the ValueOwner it came from, and exposes them as a key/value entry
 * whose key is the owner's number. A null value counts as empty: PROP_VIDE reports true, getValue
 * returns a fresh WDChaine, getValueString returns an empty string and hasValue returns false.
 */
package fr.pcsoft.wdjava.ui.image.exif;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.KeyValueEntry;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.WDValueHolder;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;

public class ValueRef extends WDValueHolder implements KeyValueEntry<Integer,WDObjet> {
	private WDObjet value;
	private ValueOwner owner;

	public ValueRef(ValueOwner owner, WDObjet value) {
		this.owner = owner;
		this.value = value;
	}

	@Override
	public WDObjet getProp(EWDPropriete prop) {
		if(prop==EWDPropriete.PROP_VIDE) {
			return new WDBooleen(value==null);
		}
		return super.getProp(prop);
	}

	public final String getOwnerName() {
		return owner!=null?owner.getName():"";
	}

	/**
	 * Requires a non-null owner, which release clears.
	 */
	@Override
	public Integer getKey() {
		return owner.getNumber();
	}

	@Override
	public void release() {
		value = null;
		owner = null;
	}

	/**
	 * Assigning another ValueRef shares its value object and takes its owner; any other object is
	 * cloned into the value and the current owner is kept.
	 */
	@Override
	public void setValeur(WDObjet r) {
		ValueRef ref = r.checkType(ValueRef.class);
		if(ref!=null){
			value = ref.value;
			owner = ref.owner;
		}
		else {
			value = r.getClone();
		}
	}

	@Override
	public WDObjet getValue() {
		return value ==null?new WDChaine():value;
	}

	@Override
	public WDObjet getRefProxy() {
		return getValue();
	}

	public final String getValueString() {
		return value!=null?value.getString():"";
	}

	@Override
	public boolean isAvailable() {
		return true;
	}

	@Override
	public boolean hasValue() {
		return value !=null;
	}
}
