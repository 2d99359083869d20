/*
 * Holds one long for SOAP exchange: parse reads it from a ksoap2 response value, assignFrom takes
 * it from a WDObjet, and getValue, toString and toWDObjet return it as a Long, text or WDEntier8.
 */
package fr.pcsoft.wdjava.ws.soap;

import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDEntier8;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class LongValue extends WsValue {
	
	private long	value = 0l;

	@Override
	public void reset(){
		this.value = 0l;
	}
	
	@Override
	public boolean parse( Object value ) {
		super.parse( value );
		if( value instanceof Number ){
			this.value = ( (Number) value ).longValue();
		}
		// This line decides the stored value: a SoapObject with no properties, or null, yields 0;
		// anything else goes through ValueConverter.toLong on its string form.
		this.value = ( ( value instanceof SoapObject ) && ( (SoapObject) value ).getPropertyCount() == 0 ) ? 0 : ( ( value != null ) ? ValueConverter.toLong( value.toString() )
				: 0 );		
		return true;
	}
	
	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.ws.soap.WsValue#getValue()
	 */
	@Override
	public Object getValue() {
		return Long.valueOf( this.value );
	}

	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.ws.soap.WsValue#assignFrom(fr.pcsoft.wdjava.core.WDObjet)
	 */
	@Override
	public void assignFrom( WDObjet ele ) {
		super.assignFrom( ele );
		this.value = ele.getLong();
	}

	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.ws.soap.WsValue#getValueClass()
	 */
	@Override
	public Class getValueClass() {
		// Gives the ksoap2 long type marker instead of Long.class.
		return PropertyInfo.LONG_CLASS;
	}

	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.ws.soap.WsValue#toWDObjet()
	 */
	@Override
	public WDObjet toWDObjet() {
		return new WDEntier8( this.value );
	}

	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.ws.soap.WsValue#toString()
	 */
	@Override
	public String toString(){
		return String.valueOf( this.value );
	}

	
	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.ws.soap.WsValue#clear()
	 */
	@Override
	public void clear(){
		
	}
}
