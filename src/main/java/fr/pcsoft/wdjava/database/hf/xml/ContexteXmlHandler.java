package fr.pcsoft.wdjava.database.hf.xml;

import fr.pcsoft.wdjava.core.application.Platform;
import fr.pcsoft.wdjava.core.utils.VersionUtils;
import fr.pcsoft.wdjava.core.utils.EncodingUtils;
import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.database.hf.WDHF_Connexion;
import fr.pcsoft.wdjava.database.hf.WDHF_Contexte;
import fr.pcsoft.wdjava.database.hf.Table;
import fr.pcsoft.wdjava.database.hf.Column;
import fr.pcsoft.wdjava.database.hf.SqlDialect;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Gestionnaire XML (Handler) utilisé pour analyser le contenu d'un contexte HF
 * lors de son import depuis une description XML.
 */
public class ContexteXmlHandler extends DefaultHandler implements SqlDialect {
	/**
	 * Clé de cryptage utilisée pour décrypter l'adresse à partir de la version 2 du fichier.
	 */
	private static final String	CLEF_CRYPTAGE			= decodeString( prepareKey( "" ) );

	private static final String	ATTR_VALEUR_VRAI		= decodeString( prepareKey( "" ) );
	private static final String	ATTR_VALEUR				= decodeString( prepareKey( "" ) );
	private static final String	ELEMENT_ADRESSE			= decodeString( prepareKey( "" ) );
	private static final String	ELEMENT_TAILLE			= decodeString( prepareKey( "" ) );
	private static final String	FIELD					= decodeString( prepareKey( "" ) );
	private static final String	ATTR_PORT				= decodeString( prepareKey( "" ) );
	private static final String	ELEMENT_TABLE_COLONNE	= decodeString( prepareKey( "" ) );
	private static final String	ELEMENT_INDEX			= decodeString( prepareKey( "" ) );
	private static final String	ATTR_AUTO_GENERATION	= decodeString( prepareKey( "" ) );
	private static final String	ELEMENT_UTILISATEUR		= decodeString( prepareKey( "" ) );
	private static final String	ELEMENT_LIGNE			= decodeString( prepareKey( "" ) );
	private static final String	ELEMENT_PASSWORD		= decodeString( prepareKey( "" ) );
	private static final String	REF_COLONNE				= decodeString( prepareKey( "" ) );
	private static final String	DESCRIPTION				= decodeString( prepareKey( "" ) );
	private static final String	ELEMENT_CONNEXION		= decodeString( prepareKey( "" ) );
	private static final String	ATTR_NOM_UNIQUE			= decodeString( prepareKey( "" ) );
	private static final String	ATTR_CHARSET     		= decodeString( prepareKey( "" ) );
	private static final String	REF_INDEX_SEC			= decodeString( prepareKey( "" ) );
	private static final String	REF_INDEX_PRIMAIRE		= decodeString( prepareKey( "" ) );
	private static final String	ELEMENT_TABLE			= decodeString( prepareKey( "" ) );
	private static final String	LISTE_COLONNES			= decodeString( prepareKey( "" ) );
	private static final String	ATTR_CLE				= decodeString( prepareKey( "" ) );
	private static final String	ATTR_LABEL				= decodeString( prepareKey( "" ) );
	private static final String	KEY						= decodeString( prepareKey( "" ) );
	private static final String	ATTR_VERSION			= decodeString( prepareKey( "" ) );
	private static final String	ROOT					= decodeString( prepareKey( "" ) );
	private static final String	ELEMENT_TABLE_LIEE		= decodeString( prepareKey( "" ) );
	private static final String	ELEMENT_NB				= decodeString( prepareKey( "" ) );
	private static final String	ELEMENT_SERVEUR			= decodeString( prepareKey( "" ) );

	/**
	 * Flag permettant de savoir si l'on est dans l'élément racine ou non.
	 */
	private boolean								inRoot					= false;
	/**
	 * Flag permettant de savoir si l'on est dans un élément table ou non.
	 */
	private boolean								inTable					= false;
	/**
	 * Flag permettant de savoir si l'on est dans un élément index ou non.
	 */
	private boolean								inIndex					= false;
	/**
	 * Flag permettant de savoir si l'on est dans un élément connexion ou non.
	 */
	private boolean								inConnexion				= false;
	/**
	 * Flag permettant de savoir si l'on est dans un élément clé ou non.
	 */
	private boolean								inKey					= false;
	/**
	 * Flag permettant de savoir si l'on est dans un élément field.
	 */
	private boolean								inField					= false;

	/**
	 * Redéfinition du champ de balise XML courant.
	 */
	private String								currentElement			= "";
	/**
	 * Texte de l'élément courant, reçu en un ou plusieurs morceaux.
	 */
	private final StringBuilder					currentText				= new StringBuilder();
	/**
	 * Référence sur la connexion en cours de création.
	 */
	private WDHF_Connexion						connexion				= null;
	/**
	 * Référence sur la table en cours de création.
	 */
	private Table								table					= null;
	/**
	 * Référence sur la table index (ou clé).
	 */
	private Column								index					= null;

	/**
	 * Information de version du fichier.
	 */
	private int									version					= 1;

	/**
	 * Nom complet du champ pour classe.
	 */
	private String								fieldName				= "";

	/**
	 * Référence sur le contexte de la connexion HF créée à partir du fichier XML.
	 */
	private WDHF_Contexte						contexte				= null;

	public ContexteXmlHandler( WDHF_Contexte contexte ) {
		this.contexte = contexte;
	}

	@Override
	public void characters( char[] text, int start, int lenght ) throws SAXException {
		String value = currentText.append( text, start, lenght ).toString().trim();

		if ( value.equals( "" ) )
			return;

		if ( inRoot ) {
			if ( inConnexion ) {
				// On est dans un élément connexion
				if ( connexion != null ) {
					if ( currentElement.equals( ELEMENT_UTILISATEUR ) ) {
						connexion.setUser( value );
					} else if ( currentElement.equals( ELEMENT_PASSWORD ) ) {
						connexion.setPassword( value );
					} else if ( currentElement.equals( ELEMENT_ADRESSE ) ) {
						// À partir de la version 2, la valeur est cryptée
						if ( version >= 2 )
							connexion.setAddress( StringUtils.fromByteArray( EncodingUtils.decode( StringUtils.decrypt( value, CLEF_CRYPTAGE ) ) ) );
						else
							connexion.setAddress( value );
					} else if ( currentElement.equals( ELEMENT_SERVEUR ) ) {
						connexion.setServer( value );
					}
				}
			} else {
				if ( inTable ) {
					if ( inIndex ) {
						if ( inKey && inField ) {
							// Précision d'un champ de classe utiliser dans l'index
							if ( currentElement.equals( REF_COLONNE ) ) {
								// Mended: Boolean.getBoolean read a system property named by the value (always false).
								index.addField( fieldName, !Boolean.parseBoolean( value ) );
								currentElement = "";
							}
						} else {
							// Définition des propriétés d'affichage
							if ( currentElement.equals( ELEMENT_NB ) )
								index.setCount( Integer.parseInt( value ) );
							else if ( currentElement.equals( ELEMENT_TAILLE ) )
								index.setSize( Integer.parseInt( value ) );
							else if ( currentElement.equals( REF_COLONNE ) )
								index.setColumnRef( !Boolean.parseBoolean( value ) ); // mended, as above
							else if ( currentElement.equals( ELEMENT_LIGNE ) )
								index.setLine( Integer.parseInt( value ) );
						}
					}
				}
			}
		}
	}

	@Override
	public void startElement( String nameSpaceUri, String pLocalName, String qName, Attributes atts ) throws SAXException {
		String lLocalName = pLocalName;
		currentText.setLength( 0 );

		// Hors Android, on se base sur le nom qualifié
		if ( VersionUtils.getPlatform() != Platform.ANDROID )
			lLocalName = qName;


		if ( inRoot ) {
			// on est dans l'élément root => On cherche à identifier l'élément courant
			if ( !inConnexion && !inIndex ) {
				if ( lLocalName.equals( ELEMENT_CONNEXION ) ) {
					// Chargement du nom de la connexion à partir du fichier
					if ( connexion == null )
						connexion = new WDHF_Connexion( atts.getValue( ATTR_CLE ), Integer.parseInt( atts.getValue( ATTR_PORT ) ) );
					inConnexion = true;
				} else if ( lLocalName.equals( ELEMENT_TABLE ) ) {
					inTable = true;
					if ( table == null ) {
						// Création de la nouvelle table
						table = new Table( atts.getValue( ATTR_CLE ) );

						if ( atts.getValue( DESCRIPTION ) == null )
							table.setDescription( "" );
						else
							table.setDescription( atts.getValue( DESCRIPTION ) );

						table.setFileName( atts.getValue( ATTR_VALEUR ) );

						if ( atts.getValue( ATTR_AUTO_GENERATION ) != null )
							table.setAutoGeneration( atts.getValue( ATTR_AUTO_GENERATION ).equals( "" ) );

						if ( atts.getValue( ELEMENT_TABLE_LIEE ) != null )
							table.setLinkedTable( atts.getValue( ELEMENT_TABLE_LIEE ) );
					}
				} else if ( lLocalName.equals( ELEMENT_INDEX ) ) {
					// Info déclarée dans la table
					inIndex = true;

					if ( index == null ) {
						index = new Column( atts.getValue( ATTR_CLE ) );
					}
				}
			} else {
				// Info déclarée dans la connexion ou dans l'index
				currentElement = lLocalName;

				if ( inIndex ) {
					if ( lLocalName.equals( ELEMENT_TABLE_COLONNE ) ) {
						// Indique que la clé est une colonne de la table
						if ( !atts.getValue( ATTR_VALEUR_VRAI ).equals( "" ) )
							index.setTableColumn( true );
						else {
							index.setLabel( atts.getValue( ATTR_LABEL ) );
							index.setUnique( atts.getValue( ATTR_NOM_UNIQUE ).equals( "" ) );
						}
					} else if ( lLocalName.equals( KEY ) ) {
						inKey = true;
					} else if ( lLocalName.equals( FIELD ) ) {
						inField = true;
						if ( fieldName.equals( "" ) )
							fieldName = atts.getValue( ATTR_CLE );
					} else {
						if ( currentElement.equals( REF_INDEX_PRIMAIRE ) )
							index.setIndexType( 1 );
						else if ( currentElement.equals( REF_INDEX_SEC ) )
							index.setIndexType( 2 );
					}
				}
			}
		} else {
			// on cherche l'élément racine
			if ( lLocalName.equals( ROOT ) ) {
				inRoot = true;

				// Récupération de l'information de version du fichier
				String v = atts.getValue( ATTR_VERSION );
				if ( v != null )
					version = ValueConverter.toInt( v );


				String charset = atts.getValue( ATTR_CHARSET );
				if ( charset != null )
					contexte.setCharset( charset );
			}
		}
	}

	@Override
	public void endElement( String pNameSpaceUri, String pLocalName, String pQName ) throws SAXException {
		String lLocalName = pLocalName;

		// Hors Android, on se base sur le nom qualifié
		if ( VersionUtils.getPlatform() != Platform.ANDROID )
			lLocalName = pQName;

		if ( lLocalName.equals( ROOT ) ) {
			inRoot = false;
		} else if ( lLocalName.equals( ELEMENT_CONNEXION ) ) {
			inConnexion = false;
			if ( connexion != null ) {
				// On met à jour les infos décrites dans le noeud connexion

				contexte.addConnexion( connexion );
				connexion = null;
			}
		} else if ( lLocalName.equals( ELEMENT_TABLE ) ) {
			inTable = false;
			if ( table != null ) {
				// On commit les modifications sur la table
				contexte.addTable( table );
				table = null;
			}
		} else if ( lLocalName.equals( ELEMENT_INDEX ) ) {
			inIndex = false;

			if ( table != null )
				table.addColumn( index );

			index = null;
		} else if ( lLocalName.equals( KEY ) ) {
			inKey = false;
		} else if ( lLocalName.equals( FIELD ) ) {
			inField = false;
			fieldName = "";
		}
	}

	/**
	 * Libère les références détenues par le gestionnaire.
	 */
	public void reset() {
		currentElement = null;
		connexion = null;
		table = null;
		index = null;
		fieldName = null;
		contexte = null;
	}

	/**
	 * Permet de décoder une chaine de caractères.
	 *
	 * @param pKey Tableau de caractères à décoder.
	 * @return Chaine de caractères décodée.
	 */
	private static String decodeString( char pKey[] ) {
		int lLongueur = pKey.length;

		// On décode la clé
		for ( int i = 0; i < lLongueur; i++ ) {
			char c = pKey[i];
			switch ( i % 5 ) {
				case 0:
					pKey[i] = (char) ( c ^ 5 );
					break;
				case 1:
					pKey[i] = (char) ( c ^ 41 );
					break;
				case 2:
					pKey[i] = (char) ( c ^ 23 );
					break;
				case 3:
					pKey[i] = (char) ( c ^ 21 );
					break;
				default:
					pKey[i] = (char) ( c ^ 70 );
			}
		}
		return String.valueOf( pKey ).intern();
	}

	/**
	 * Permet de réaliser la préparation de la clé d'encodage.
	 *
	 * @param pKey Clé à préparer.
	 * @return Clé préparée.
	 */
	private static char[] prepareKey( String pKey ) {
		char[] result = pKey.toCharArray();
		if ( result.length < 2 )
			result[0] ^= 70;
		return result;
	}
}
