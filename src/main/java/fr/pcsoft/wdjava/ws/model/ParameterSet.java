/*
 * Parallel arrays of parameter names and schema types, filled by index from within the package.
 * When the count is zero or less, both arrays stay null, so size returns 0 and both getters return
 * null for any index.
 */
package fr.pcsoft.wdjava.ws.model;

public class ParameterSet
{
	String names[];
	fr.pcsoft.wdjava.ws.b.element.SchemaType values[];
	public ParameterSet(final int nParameters)
	{
		if(nParameters > 0)
		{
			names=new String[nParameters];
			values=new fr.pcsoft.wdjava.ws.b.element.SchemaType[nParameters];
		}
	}
	
	public int size()
	{
		return null!=names?names.length:0;
	}
	
	public final String getName(final int index)
	{
		return null!=names?names[index]:null;
	}
	public final fr.pcsoft.wdjava.ws.b.element.SchemaType getValue(final int index)
	{
		return null!=values?values[index]:null;
	}
}
