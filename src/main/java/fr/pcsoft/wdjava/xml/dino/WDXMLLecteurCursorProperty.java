package fr.pcsoft.wdjava.xml.dino;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.poo.WDJNIProperty;
import fr.pcsoft.wdjava.core.locale.StringResources;
import fr.pcsoft.wdjava.core.types.WDEntier4;

class WDXMLLecteurCursorProperty extends WDJNIProperty
{
	/**
	 * The underlying XML reader.
	 */
	final WDXMLLecteur lecteur;

	@Override
	public WDObjet createIndexValue()
	{
		return new WDEntier4();
	}

	@Override
	protected int getPropertyId()
	{
		return lecteur.getNativePropertyId(EWDPropriete.PROP_CURSEUR);
	}

	@Override
	public String getNomType()
	{
		return StringResources.getString2(typeName);
	}

	WDXMLLecteurCursorProperty(WDXMLLecteur pLecteur) 
	{
		super();
		lecteur = pLecteur;
	}

	@Override
	public WDObjet createValue()
	{
		return new WDXMLLecteur();
	}

	/**
	 * @return the JNI identifier of the underlying XML reader.
	 */
	@Override
	public long getIdentifiantJNI()
	{
		return lecteur.getIdentifiantJNI();
	}

	/**
	 * @return the {@link Class} implementing the underlying XML reader: {@link WDXMLLecteur}.
	 */
	@Override
	public Class getValueClass()
	{
		return WDXMLLecteur.class;
	}

	private final  static String	typeName	= decryptName(prepareName(""));

	// Decodes the type name with a XOR key repeating every 5 characters.
	private static String decryptName(char[] pName)
	{

		for (int i = 0, l = pName.length; i < l; i++)
		{
			pName[i] = (char) (pName[i] ^ (i % 5 == 0 ? 123 : (i % 5 == 1 ? 41 : (i % 5 == 2 ? 49 : (i % 5 == 3 ? 36 : 118)))));
		}

		return new String(pName).intern();
	}

	private static char[] prepareName(String pName)
	{
		char[] rName = pName.toCharArray();

		// Names shorter than 2 characters get an extra XOR on their first character.
		if (rName.length < 2)
		{
			rName[0] = (char) (rName[0] ^ 'v');

		}
		return rName;
	}

	/**
	 * Elements cannot be accessed by name here.
	 * 
	 * @return always {@code null}
	 */
	@Override
	public WDObjet getElement(String pNomPropriete)
	{
		return null;
	}

	/**
	 * Elements cannot be accessed by name here.
	 * 
	 * @return always {@code null}
	 */
	@Override
	public WDObjet getElement(String pNomPropriete, boolean pExistant)
	{
		return null;
	}

	/**
	 * @return the type code of the elements.
	 */
	@Override
	public int getTypeElement()
	{
		return 111;
	}
}
