/*
 * Holds one String for SOAP exchange: parse reads it from a ksoap2 response value, assignFrom
 * takes it from a WDObjet, and getValue, toString and toWDObjet return it as text or a WDChaine.
 */
package fr.pcsoft.wdjava.ws.soap;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaine;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class StringValue extends WsValue {
	
	private String	value = "";
	
	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.ws.soap.WsValue#assignFrom(fr.pcsoft.wdjava.core.WDObjet)
	 */
	@Override
	public void assignFrom( WDObjet ele ) {
		super.assignFrom( ele );
		this.value = ele.getString();
	}

	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.ws.soap.WsValue#reset()
	 */
	@Override
	public void reset() {
		this.value = "";
	}
	
	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.ws.soap.WsValue#getValue()
	 */
	@Override
	public Object getValue() {
		return this.value ;
	}
	
	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.ws.soap.WsValue#getValueClass()
	 */
	@Override
	public Class getValueClass() {
		return PropertyInfo.STRING_CLASS;
	}

	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.ws.soap.WsValue#parse(java.lang.Object)
	 */
	@Override
	public boolean parse( Object value ) {
		super.parse( value );		
		// A SoapObject with no properties, or null, becomes the empty string; any other object is
		// stored as its toString text.
		this.value  = ( ( value instanceof SoapObject ) && ( (SoapObject) value ).getPropertyCount() == 0 ) ? "" : ( ( value != null ) ? value.toString() : "" );
		return true;
	}

	
	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.ws.soap.WsValue#toWDObjet()
	 */
	@Override
	public WDObjet toWDObjet() {
		return new WDChaine( this.value );
	}

	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.ws.soap.WsValue#toString()
	 */
	@Override
	public String toString(){
		return this.value;
	}

	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.ws.soap.WsValue#clear()
	 */
	@Override
	public void clear(){
		// Unlike reset, which restores the empty string, this leaves null, so getValue and
		// toString return null until the next parse, assignFrom or reset.
		this.value = null;
	}
}
