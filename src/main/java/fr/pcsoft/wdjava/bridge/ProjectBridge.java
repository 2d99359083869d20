package fr.pcsoft.wdjava.bridge;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDCollProc;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.application.ApplicationManager;
import fr.pcsoft.wdjava.core.errors.CodedException;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.locale.StringResources;
import fr.pcsoft.wdjava.core.poo.WDInstance;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDBuffer;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDChaineA;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.utils.MaskUtils;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.geo.GeoResources;
import fr.pcsoft.wdjava.geo.GeoException;
import fr.pcsoft.wdjava.ui.masque.WDMasqueSaisieWL;

import java.nio.charset.StandardCharsets;

/**
 * Classe permettant d'interfacer le projet avec le code Java embarqué.
 */
public class ProjectBridge {

	private static final String projectClassName=decrypt(toChars(""));
	private static final String bridgeKey=decrypt(toChars(""));
	private static final String dialogKey=decrypt(toChars(""));
	private static final String serviceKey=decrypt(toChars(""));
	private static final String maskKey=decrypt(toChars(""));
	private static final String[] strings={
		decrypt(toChars("")),
		decrypt(toChars("")),
		decrypt(toChars("")),
		decrypt(toChars("")),
		decrypt(toChars("")),
		decrypt(toChars("")),
		decrypt(toChars("")),
		decrypt(toChars("")),
		decrypt(toChars("")),
		decrypt(toChars("")),
		decrypt(toChars("")),
		decrypt(toChars("")),
		decrypt(toChars("")),
	};

	/**
	 * Instance interne de l'appel.
	 */
	private static ProjectBridge instance=null;
	static {
		try {
			final Class<WDProjet> cLocalWDProjet=(Class<WDProjet>)Class.forName(projectClassName);
			if (ApplicationManager.getManager().hasProject(cLocalWDProjet)) {
				instance=new ProjectBridge(cLocalWDProjet);
			}
		} catch (ClassNotFoundException e) {
			DebugLog.logError(decrypt(toChars("")),e);
		}
	}
	
	// Instance du projet WD
	private WDProjet projet;

	/**
	 * Constructeur à partir de la classe du projet.
	 */
	private ProjectBridge(Class<WDProjet> pAppClass) {
		this.projet=ApplicationManager.getManager().getProject(pAppClass);
	}

	/**
	 * Retourne la collection contenant la procédure passé en paramètre
	 * 
	 * @param pCollectionName
	 *            le nom de la collection à trouver.
	 * @return la collection.
	 * @throws CodedException
	 *             si la collection n'a pas été trouvée.
	 */
	private WDCollProc getCollection(String pCollectionName) throws CodedException {
		final WDCollProc result = this.projet.getCollectionByName(pCollectionName);
		if (result!=null) {
			return result;
		}
		throw new CodedException(StringResources.getMainFormatted(strings[6],
		                                                                          pCollectionName));
	}

	/**
	 * Procédure interne permettant d'appeler un callback du projet.
	 * 
	 * @param pCollection
	 *            le nom de la collection ayant la procédure à appeler.
	 * @param pCallbackName
	 *            le nom de la procédure à appeler.
	 * @param pArgs
	 *            la liste des éventuels paramètres à fournir au callback.
	 * @throws CodedException
	 *             si une erreur survient lors de l'appel
	 * @return le résultat de l'appel
	 */
	WDObjet invokeCallback(String pCollection, String pCallbackName,
			WDObjet... pArgs) throws CodedException {
		pCallbackName = StringUtils.format(strings[1], pCallbackName);
		final WDCallback c = WDCallback.find(this.getCollection(pCollection),
				pCallbackName, pArgs.length);
		if (c != null) {
			return c.execute(pArgs);
		}
		throw new CodedException(StringResources.getMainFormatted(strings[2], pCallbackName));
	}

	/**
	 * Retourne l'instance de l'appel. Si l'instance est à <code>null</code>, la
	 * fonction signale une erreur.
	 * 
	 * @return l'instance de l'appel.
	 */
	public static ProjectBridge getInstance() {
		if (instance == null) {
			WDErreurManager.handleException(new CodedException(StringResources.getMainFormatted(strings[9],
					new String[0])));
		}
		return instance;
	}

	/**
	 * Appelle le projet avec la chaîne encodée en UTF-8 et retourne le résultat
	 * sous forme de buffer.
	 */
	public final WDObjet getUtf8Buffer(String pText) {
		WDObjet wdresult=null;
		try {
			final WDChaineA s = new WDChaineA(pText,
					StandardCharsets.UTF_8.name());
			final WDObjet o = invokeCallback(serviceKey,
					strings[0], s);
			WDBuffer b = new WDBuffer(o.getDonneeBinaire());
			wdresult=b;
		} catch (CodedException e) {
			WDErreurManager.handleException(e);
		}
		return wdresult;
	}

	// Types de masque
	private static final int MASQUE_DE_SAISIE = 0;
	private static final int MASQUE_DE_SAISIE_WL = 1;

	/**
	 * Appelle la procédure de vérification du projet avec la valeur passée en
	 * paramètre.
	 * 
	 * @param pValue
	 *            la valeur à vérifier
	 * @return le résultat de l'appel ou <code>null</code> en cas d'erreur.
	 * @throws GeoException
	 *             si l'appel renvoie un message d'erreur.
	 */
	public final WDObjet getCheckedValue(String pValue) throws GeoException {
		WDObjet value = null;
		try {
			final WDChaine wdChaineMasque = new WDChaine(pValue);
			final WDChaine wdChaineMessageErreur = new WDChaine(GeoResources.getErrorMessage());
			final WDObjet wdDestMessageErreur = new WDChaine();
			value = invokeCallback(dialogKey, strings[11], wdChaineMasque,
					wdChaineMessageErreur, wdDestMessageErreur);
			final String msgErreur = wdDestMessageErreur.getString();
			if (!StringUtils.isEmpty(msgErreur)) {
				throw new GeoException(msgErreur);
			}
		} catch (CodedException e) {
			WDErreurManager.handleException(e);
		}
		return value;
	}

	/**
	 * Modifie le masque de saisie associé au masqueWL passé en paramètre.
	 * 
	 * @param pValue
	 *            le nom du masque à modifier.
	 * @param pAssociatedMaskType
	 *            le type de masque associé à saisir
	 * @return le masqueWL nouvellement modifié ou <code>null</code> en cas d'erreur
	 */
	public final WDMasqueSaisieWL showMaskedInput(String pValue, int pAssociatedMaskType) {
		WDMasqueSaisieWL masqueWL = null;
		if (pAssociatedMaskType == MASQUE_DE_SAISIE_WL || pAssociatedMaskType == MASQUE_DE_SAISIE) {
			final String[] associatedMask = MaskUtils.splitMask(pValue);
			if (associatedMask != null) {
				// Création des variables pour l'appel.
				final WDChaine wdChaineMasque = new WDChaine(associatedMask[1]);
				final WDObjet wdBooleen = new WDBooleen(pAssociatedMaskType==MASQUE_DE_SAISIE_WL);
				masqueWL = new WDMasqueSaisieWL();
				final WDInstance wdInstance = new WDInstance(masqueWL);
				try {
					invokeCallback(maskKey, strings[8], wdChaineMasque,
							wdBooleen, wdInstance);
				} catch (CodedException e) {
					WDErreurManager.handleException(e);
					masqueWL = null;
				}
			} else {
				WDErreurManager.reportError(StringResources.getMainFormatted(strings[4], pValue));
			}
		} else {
			WDErreurManager.reportError(StringResources.getMainFormatted(strings[3],
					String.valueOf(pAssociatedMaskType)));
		}
		return masqueWL;
	}

	/**
	 * Modifie le masque de saisie associé au masqueWL passé en paramètre, avec
	 * un type de masque entier (0, 1 ou 2).
	 * 
	 * @param pValue
	 *            le nom du masque à modifier.
	 * @param pMaskType
	 *            le type de masque à saisir
	 * @return le masqueWL nouvellement modifié ou <code>null</code> en cas d'erreur
	 */
	public final WDMasqueSaisieWL showTypedMaskedInput(String pValue, int pMaskType) {
		WDMasqueSaisieWL masqueWL = null;
		if (pMaskType == 0 || pMaskType == 1 || pMaskType == 2) {
			final String[] associatedMask = MaskUtils.splitMask(pValue);
			if (associatedMask != null) {
				// Création des variables pour l'appel.
				final WDChaine wdChaineMasque = new WDChaine(associatedMask[1]);
				final WDEntier4 wdEntier = new WDEntier4(pMaskType);
				masqueWL = new WDMasqueSaisieWL();
				final WDInstance wdInstance = new WDInstance(masqueWL);
				try {
					invokeCallback(maskKey, strings[5], wdChaineMasque,
							wdEntier, wdInstance);
				} catch (CodedException e) {
					WDErreurManager.handleException(e);
					masqueWL = null;
				}
			} else {
				WDErreurManager.reportError(StringResources.getMainFormatted(strings[4], pValue));
			}
		} else {
			WDErreurManager.reportError(StringResources.getMainFormatted(strings[3],
					String.valueOf(pMaskType)));
		}
		return masqueWL;
	}

	// --------------------------------------------------------------------
	// Callback d'appel au projet
	public final WDObjet invokeIndexed(int pIndex, WDObjet pParametre) {
		WDObjet wdresult=null;
		try {
			final WDChaineA wdChaineA = new WDChaineA(String.valueOf(pIndex));
			final WDChaineA wdChaineA2 = new WDChaineA(pParametre);
			wdresult = invokeCallback(serviceKey,
					strings[10], wdChaineA, wdChaineA2);
		} catch (CodedException e) {
			WDErreurManager.handleException(e);
		}
		return wdresult;
	}

	public final WDObjet invokeTriple(WDObjet pFirstObject, WDObjet pSecondObject, WDObjet pThirdObject) {
		WDObjet wdresult=null;
		try {
			wdresult = invokeCallback(serviceKey,
					strings[12], pFirstObject, pSecondObject, pThirdObject);
		} catch (CodedException e) {
			WDErreurManager.handleException(e);
		}
		return wdresult;
	}

	/**
	 * Retourne le nom de ce pont.
	 */
	public final String getName() {
		return strings[7];
	}

	private static String decrypt(char[] pChars) {
		for(int i=0,size=pChars.length;size>i;i++) {
			pChars[i]^=i%5==0
				?' '
				:i%5==1
					?0x1d
					:i%5==2
						?0x72
						:i%5==3
							?0x01
							:0x2d;
		}
		return new String(pChars).intern();
	}

	private static char[] toChars(String pText) {
		final char[] result=pText.toCharArray();
		if (result.length<2) {
			result[0]^=0x2d;
		}
		return result;
	}
}
