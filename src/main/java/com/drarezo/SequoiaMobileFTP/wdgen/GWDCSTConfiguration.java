/*
 * Holds one connection configuration as eleven WL-typed members: six strings (sNom, sNomServeur,
 * sUtilisateur, sMotDePasse, sRepertoireFTP, sRepertoireLocal), three integers (nPort, nDelai,
 * nSecurite) and two booleans (bAuthentification, bPassif). The runtime reaches these members in
 * two ways: by lowercase WL name through getMembreByName, and by position through
 * getMembreByIndex. Both methods list the same eleven fields. Positions follow the declaration
 * order, from 0 for sNom to 10 for sRepertoireLocal. Positions from 11 on are handed to the parent
 * with 11 removed.
 */
package com.drarezo.SequoiaMobileFTP.wdgen;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.IWDEnsembleElement;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.poo.WDClasse;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaineA;
import fr.pcsoft.wdjava.core.types.WDEntier4;

/**
 * Structure STConfiguration : une configuration de connexion (un enregistrement du fichier
 * Configuration). Une affectation copie les membres. nSecurite : 1 FTP, 2 FTPS implicite, 3 SFTP,
 * 4 FTPES ; nPort 0 : port par defaut du protocole.
 */
class GWDCSTConfiguration extends WDClasse
{
	/**
	 * Membre sNom
	 */
	public WDObjet mWD_sNom = new WDChaineA();

	/**
	 * Membre sNomServeur
	 */
	public WDObjet mWD_sNomServeur = new WDChaineA();

	/**
	 * Membre nPort
	 */
	public WDObjet mWD_nPort = new WDEntier4();

	/**
	 * Membre nDelai
	 */
	public WDObjet mWD_nDelai = new WDEntier4();

	/**
	 * Membre bAuthentification
	 */
	public WDObjet mWD_bAuthentification = new WDBooleen();

	/**
	 * Membre sUtilisateur
	 */
	public WDObjet mWD_sUtilisateur = new WDChaineA();

	/**
	 * Membre sMotDePasse
	 */
	public WDObjet mWD_sMotDePasse = new WDChaineA();

	/**
	 * Membre bPassif
	 */
	public WDObjet mWD_bPassif = new WDBooleen();

	/**
	 * Membre nSecurite
	 */
	public WDObjet mWD_nSecurite = new WDEntier4();

	/**
	 * Membre sRepertoireFTP
	 */
	public WDObjet mWD_sRepertoireFTP = new WDChaineA();

	/**
	 * Membre sRepertoireLocal
	 */
	public WDObjet mWD_sRepertoireLocal = new WDChaineA();

	/**
	 * Returns the single project object. getEnsemble below returns the same instance, so the
	 * project and the element set are one object for this structure.
	 */
	@Override
	public WDProjet getProjet()
	{
		return GWDPSequoia_Mobile_FTP.getInstance();
	}

	@Override
	public IWDEnsembleElement getEnsemble()
	{
		return GWDPSequoia_Mobile_FTP.getInstance();
	}

	/**
	 * Compares the requested name with equals, so only the exact lowercase spelling matches. A
	 * name that matches none of the eleven, for instance "sNom" with its capital N, is handed to
	 * the parent's lookup.
	 */
	@Override
	protected WDObjet getMembreByName(String _sNomMembre)
	{
		// Noms WL en minuscules.
		if (_sNomMembre.equals("snom"))
		{
			// Each branch returns the member object itself, not a copy, so the caller reads and
			// changes this structure's own value.
			return mWD_sNom;
		}
		else if (_sNomMembre.equals("snomserveur"))
		{
			return mWD_sNomServeur;
		}
		else if (_sNomMembre.equals("nport"))
		{
			return mWD_nPort;
		}
		else if (_sNomMembre.equals("ndelai"))
		{
			return mWD_nDelai;
		}
		else if (_sNomMembre.equals("bauthentification"))
		{
			return mWD_bAuthentification;
		}
		else if (_sNomMembre.equals("sutilisateur"))
		{
			return mWD_sUtilisateur;
		}
		else if (_sNomMembre.equals("smotdepasse"))
		{
			return mWD_sMotDePasse;
		}
		else if (_sNomMembre.equals("bpassif"))
		{
			return mWD_bPassif;
		}
		else if (_sNomMembre.equals("nsecurite"))
		{
			return mWD_nSecurite;
		}
		else if (_sNomMembre.equals("srepertoireftp"))
		{
			return mWD_sRepertoireFTP;
		}
		else if (_sNomMembre.equals("srepertoirelocal"))
		{
			return mWD_sRepertoireLocal;
		}
		// Reached for any name not matched above; what an unknown name gives is decided by the
		// parent class.
		return super.getMembreByName(_sNomMembre);
	}

	/**
	 * Fills the caller's Membre descriptor for one position and returns true. Each case sets the
	 * Java field name in m_strNomMembre and the WL name in m_strNomMembreWL for the same field.
	 * Each also marks the member as non-static and serialisable, with no serialisation name and no
	 * mapping. Adding a member needs a case here, in declaration order, and a matching branch in
	 * getMembreByName.
	 */
	@Override
	protected boolean getMembreByIndex(int _nIndice, Membre _membre)
	{
		switch (_nIndice)
		{
		case 0:
			// m_refMembre points at the field object, so writing through the descriptor changes
			// this structure's member.
			_membre.m_refMembre = mWD_sNom;
			_membre.m_strNomMembre = "mWD_sNom";
			_membre.m_bStatique = false;
			_membre.m_strNomMembreWL = "sNom";
			_membre.m_bSerialisable = true;
			_membre.m_strNomSerialisation = null;
			_membre.m_strMapping = null;
			_membre.m_nOptCopie = 0;
			_membre.m_nOptCopieEltTableau = 0;
			_membre.m_bAssocie = false;
			return true;
		case 1:
			_membre.m_refMembre = mWD_sNomServeur;
			_membre.m_strNomMembre = "mWD_sNomServeur";
			_membre.m_bStatique = false;
			_membre.m_strNomMembreWL = "sNomServeur";
			_membre.m_bSerialisable = true;
			_membre.m_strNomSerialisation = null;
			_membre.m_strMapping = null;
			_membre.m_nOptCopie = 0;
			_membre.m_nOptCopieEltTableau = 0;
			_membre.m_bAssocie = false;
			return true;
		case 2:
			_membre.m_refMembre = mWD_nPort;
			_membre.m_strNomMembre = "mWD_nPort";
			_membre.m_bStatique = false;
			_membre.m_strNomMembreWL = "nPort";
			_membre.m_bSerialisable = true;
			_membre.m_strNomSerialisation = null;
			_membre.m_strMapping = null;
			_membre.m_nOptCopie = 0;
			_membre.m_nOptCopieEltTableau = 0;
			_membre.m_bAssocie = false;
			return true;
		case 3:
			_membre.m_refMembre = mWD_nDelai;
			_membre.m_strNomMembre = "mWD_nDelai";
			_membre.m_bStatique = false;
			_membre.m_strNomMembreWL = "nDelai";
			_membre.m_bSerialisable = true;
			_membre.m_strNomSerialisation = null;
			_membre.m_strMapping = null;
			_membre.m_nOptCopie = 0;
			_membre.m_nOptCopieEltTableau = 0;
			_membre.m_bAssocie = false;
			return true;
		case 4:
			_membre.m_refMembre = mWD_bAuthentification;
			_membre.m_strNomMembre = "mWD_bAuthentification";
			_membre.m_bStatique = false;
			_membre.m_strNomMembreWL = "bAuthentification";
			_membre.m_bSerialisable = true;
			_membre.m_strNomSerialisation = null;
			_membre.m_strMapping = null;
			_membre.m_nOptCopie = 0;
			_membre.m_nOptCopieEltTableau = 0;
			_membre.m_bAssocie = false;
			return true;
		case 5:
			_membre.m_refMembre = mWD_sUtilisateur;
			_membre.m_strNomMembre = "mWD_sUtilisateur";
			_membre.m_bStatique = false;
			_membre.m_strNomMembreWL = "sUtilisateur";
			_membre.m_bSerialisable = true;
			_membre.m_strNomSerialisation = null;
			_membre.m_strMapping = null;
			_membre.m_nOptCopie = 0;
			_membre.m_nOptCopieEltTableau = 0;
			_membre.m_bAssocie = false;
			return true;
		case 6:
			_membre.m_refMembre = mWD_sMotDePasse;
			_membre.m_strNomMembre = "mWD_sMotDePasse";
			_membre.m_bStatique = false;
			_membre.m_strNomMembreWL = "sMotDePasse";
			_membre.m_bSerialisable = true;
			_membre.m_strNomSerialisation = null;
			_membre.m_strMapping = null;
			_membre.m_nOptCopie = 0;
			_membre.m_nOptCopieEltTableau = 0;
			_membre.m_bAssocie = false;
			return true;
		case 7:
			_membre.m_refMembre = mWD_bPassif;
			_membre.m_strNomMembre = "mWD_bPassif";
			_membre.m_bStatique = false;
			_membre.m_strNomMembreWL = "bPassif";
			_membre.m_bSerialisable = true;
			_membre.m_strNomSerialisation = null;
			_membre.m_strMapping = null;
			_membre.m_nOptCopie = 0;
			_membre.m_nOptCopieEltTableau = 0;
			_membre.m_bAssocie = false;
			return true;
		case 8:
			_membre.m_refMembre = mWD_nSecurite;
			_membre.m_strNomMembre = "mWD_nSecurite";
			_membre.m_bStatique = false;
			_membre.m_strNomMembreWL = "nSecurite";
			_membre.m_bSerialisable = true;
			_membre.m_strNomSerialisation = null;
			_membre.m_strMapping = null;
			_membre.m_nOptCopie = 0;
			_membre.m_nOptCopieEltTableau = 0;
			_membre.m_bAssocie = false;
			return true;
		case 9:
			_membre.m_refMembre = mWD_sRepertoireFTP;
			_membre.m_strNomMembre = "mWD_sRepertoireFTP";
			_membre.m_bStatique = false;
			_membre.m_strNomMembreWL = "sRepertoireFTP";
			_membre.m_bSerialisable = true;
			_membre.m_strNomSerialisation = null;
			_membre.m_strMapping = null;
			_membre.m_nOptCopie = 0;
			_membre.m_nOptCopieEltTableau = 0;
			_membre.m_bAssocie = false;
			return true;
		case 10:
			_membre.m_refMembre = mWD_sRepertoireLocal;
			_membre.m_strNomMembre = "mWD_sRepertoireLocal";
			_membre.m_bStatique = false;
			_membre.m_strNomMembreWL = "sRepertoireLocal";
			_membre.m_bSerialisable = true;
			_membre.m_strNomSerialisation = null;
			_membre.m_strMapping = null;
			_membre.m_nOptCopie = 0;
			_membre.m_nOptCopieEltTableau = 0;
			_membre.m_bAssocie = false;
			return true;
		// Positions 11 and above belong to the parent. Subtracting 11, the number of own members,
		// turns position 11 into the parent's 0 and 12 into its 1. Adding a member means raising
		// this 11 as well.
		default:
			// Indices 0 a 10 : membres de la structure.
			return super.getMembreByIndex(_nIndice - 11, _membre);
		}
	}
}
