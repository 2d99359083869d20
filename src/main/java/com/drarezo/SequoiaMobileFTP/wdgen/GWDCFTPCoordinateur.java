package com.drarezo.SequoiaMobileFTP.wdgen;

import fr.pcsoft.wdjava.api.WDAPITableau;
import fr.pcsoft.wdjava.api.WDAPIThread;
import fr.pcsoft.wdjava.api.WDAPIVM;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.IWDAllocateur;
import fr.pcsoft.wdjava.core.application.IWDEnsembleElement;
import fr.pcsoft.wdjava.core.application.WDParametre;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.parcours.WDParcoursFactory;
import fr.pcsoft.wdjava.core.poo.WDClasse;
import fr.pcsoft.wdjava.core.poo.WDInstanceDynamique;
import fr.pcsoft.wdjava.core.poo.WDPropriete;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaineA;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.collection.tableau.WDTableauSimple;

/**
 * File des transferts FTP. Chaque transfert ajouté reçoit un identifiant unique et le statut 1 (en
 * attente) ; le thread "FTPCOORDINATEUR" lance les transferts en attente, dans l'ordre d'ajout,
 * tant que gnNbTransfertsEnCours est inférieur à gnNbTransfertsSimultanés, puis s'arrête quand il
 * n'en reste plus. Le tableau contient les objets eux-mêmes (objets dynamiques) : l'UIManager y lit
 * les statuts que les transferts mettent à jour.
 */
class GWDCFTPCoordinateur extends WDClasse
{
	/**
	 * Membre m_tabTransferts
	 */
	public WDObjet mWD_m_tabTransferts = new WDTableauSimple(1, new int[] { 0 }, 0, new IWDAllocateur()
	{
		// Cells that the table creates on its own hold a dynamic FTPTransfert reference, the same
		// kind of object that AjouteTransfert adds.
		public WDObjet creerInstance()
		{
			return new WDInstanceDynamique(GWDCFTPTransfert.class);
		}

		public Class getClasseWD()
		{
			return GWDCFTPTransfert.class;
		}

		public int getTypeWL()
		{
			return 37;
		}

		public boolean isDynamique()
		{
			return true;
		}
	});

	/**
	 * Membre m_nDernierID
	 */
	public WDObjet mWD_m_nDernierID = new WDEntier4();

	/**
	 * Membre m_bEnFonction
	 */
	public WDObjet mWD_m_bEnFonction = new WDBooleen();

	/**
	 * Constructeur de la classe
	 */
	public GWDCFTPCoordinateur()
	{
		super();
		initExecConstructeurClasse();
		finExecConstructeurClasse();
	}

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

	@Override
	protected WDObjet getMembreByName(String _sNomMembre)
	{
		// Noms WL en minuscules.
		if (_sNomMembre.equals("m_tabtransferts"))
		{
			return mWD_m_tabTransferts;
		}
		else if (_sNomMembre.equals("m_ndernierid"))
		{
			return mWD_m_nDernierID;
		}
		else if (_sNomMembre.equals("m_benfonction"))
		{
			return mWD_m_bEnFonction;
		}
		// Any name not listed here goes to WDClasse.
		return super.getMembreByName(_sNomMembre);
	}

	@Override
	protected boolean getMembreByIndex(int _nIndice, Membre _membre)
	{
		switch (_nIndice)
		{
		case 0:
			_membre.m_refMembre = mWD_m_tabTransferts;
			_membre.m_strNomMembre = "mWD_m_tabTransferts";
			_membre.m_bStatique = false;
			_membre.m_strNomMembreWL = "m_tabTransferts";
			_membre.m_bSerialisable = true;
			_membre.m_strNomSerialisation = null;
			_membre.m_strMapping = null;
			_membre.m_nOptCopie = 0;
			_membre.m_nOptCopieEltTableau = 0;
			_membre.m_bAssocie = false;
			return true;
		case 1:
			_membre.m_refMembre = mWD_m_nDernierID;
			_membre.m_strNomMembre = "mWD_m_nDernierID";
			_membre.m_bStatique = false;
			_membre.m_strNomMembreWL = "m_nDernierID";
			_membre.m_bSerialisable = true;
			_membre.m_strNomSerialisation = null;
			_membre.m_strMapping = null;
			_membre.m_nOptCopie = 0;
			_membre.m_nOptCopieEltTableau = 0;
			_membre.m_bAssocie = false;
			return true;
		case 2:
			_membre.m_refMembre = mWD_m_bEnFonction;
			_membre.m_strNomMembre = "mWD_m_bEnFonction";
			_membre.m_bStatique = false;
			_membre.m_strNomMembreWL = "m_bEnFonction";
			_membre.m_bSerialisable = true;
			_membre.m_strNomSerialisation = null;
			_membre.m_strMapping = null;
			_membre.m_nOptCopie = 0;
			_membre.m_nOptCopieEltTableau = 0;
			_membre.m_bAssocie = false;
			return true;
		default:
			// Indices 0 a 2 : membres de la classe ; au-dela, ceux de la classe parente.
			return super.getMembreByIndex(_nIndice - 3, _membre);
		}
	}

	@Override
	protected WDPropriete getProprieteByName(String _sNomPropriete)
	{
		return super.getProprieteByName(_sNomPropriete);
	}

	@Override
	protected WDPropriete getProprieteByIndex(int _nIndice)
	{
		// Aucune propriete propre : decalage 0.
		return super.getProprieteByIndex(_nIndice + 0);
	}

	@Override
	protected void destructeur()
	{
	}

	@Override
	public int getModeContexteHF()
	{
		return 1;
	}

	/**
	 * Initialisation de la classe [Static]
	 */
	public static void init()
	{
		initDeclarationClasse("FTPCoordinateur");
		finDeclarationClasse();
	}

	/**
	 * Méthode AjouteTransfert
	 * @param _sChemin fichier à transférer (distant pour un téléchargement, local pour un envoi).
	 * @param _sRepDestination répertoire de destination (local pour un téléchargement, distant pour un envoi).
	 * @param _nType 1 fichier, 2 répertoire.
	 * @param _bTelecharger Vrai pour un téléchargement, Faux pour un envoi.
	 */
	public void fWD_ajouteTransfert(WDObjet _sChemin, WDObjet _sRepDestination, WDObjet _nType, WDObjet _bTelecharger)
	{
		initExecMethodeClasse("AjouteTransfert");
		try
		{
			WDObjet vWD_sChemin = WDParametre.traiterParametre(_sChemin, 1, false, 19);
			WDObjet vWD_sRepDestination = WDParametre.traiterParametre(_sRepDestination, 2, false, 19);
			WDObjet vWD_nType = WDParametre.traiterParametre(_nType, 3, false, 8);
			WDObjet vWD_bTelecharger = WDParametre.traiterParametre(_bTelecharger, 4, false, 1);
			WDObjet vWD_clTransfert = new WDInstanceDynamique(GWDCFTPTransfert.class);
			vWD_clTransfert.setValeur(new GWDCFTPTransfert());
			vWD_clTransfert.checkType(GWDCFTPTransfert.class).mWD_m_sFichier.setValeur(vWD_sChemin);
			vWD_clTransfert.checkType(GWDCFTPTransfert.class).mWD_m_sRepDestination.setValeur(vWD_sRepDestination);
			vWD_clTransfert.checkType(GWDCFTPTransfert.class).mWD_m_nType.setValeur(vWD_nType);
			vWD_clTransfert.checkType(GWDCFTPTransfert.class).mWD_m_bTelecharger.setValeur(vWD_bTelecharger);
			// En attente
			vWD_clTransfert.checkType(GWDCFTPTransfert.class).mWD_m_nStatut.setValeur(1);
			// The thread of Run reads the queue and clears m_bEnFonction when it is empty: adding and
			// testing m_bEnFonction in one block means no transfer is left waiting with no thread.
			synchronized (this)
			{
				// The ID is incremented and copied under the lock, so two transfers added at the
				// same moment never get the same ID.
				mWD_m_nDernierID.opInc();
				vWD_clTransfert.checkType(GWDCFTPTransfert.class).mWD_m_nID.setValeur(mWD_m_nDernierID);
				WDAPITableau.tableauAjoute(mWD_m_tabTransferts, vWD_clTransfert);
				if (!mWD_m_bEnFonction.getBoolean())
				{
					// This is set before the thread starts, so an add that arrives in between sees
					// true and does not start a second FTPCOORDINATEUR thread.
					mWD_m_bEnFonction.setValeur(true);
					WDAPIThread.threadExecute("FTPCOORDINATEUR", 0, new WDChaineA("GWDCFTPCoordinateur.fWD_run"));
				}
			}
		}
		finally
		{
			finExecMethodeClasse();
		}
	}

	/**
	 * Méthode Run : lance les transferts en attente tant que le nombre de transferts en cours le
	 * permet ; s'arrête quand aucun transfert n'attend plus.
	 */
	public void fWD_run()
	{
		initExecMethodeClasse("Run");
		try
		{
			// One reference is reused on every pass, and it is read only after a pass that found a
			// waiting transfer.
			WDObjet vWD_clSuivant = new WDInstanceDynamique(GWDCFTPTransfert.class);
			WDObjet vWD_bTrouve = new WDBooleen();
			while (true)
			{
				// Premier transfert en attente
				synchronized (this)
				{
					// Each pass scans from the first element, so the oldest waiting transfer is
					// always the one taken.
					vWD_bTrouve.setValeur(false);
					IWDParcours vWD_ParcoursTransfert = null;
					try
					{
						vWD_ParcoursTransfert = WDParcoursFactory.pourTout(mWD_m_tabTransferts, WDParcoursFactory.creerVariableParcours(mWD_m_tabTransferts), null, null, null, 0, 2);
						while (vWD_ParcoursTransfert.testParcours())
						{
							// Status 1 means waiting; a transfer with any other status is skipped.
							if (vWD_ParcoursTransfert.getVariableParcours().checkType(GWDCFTPTransfert.class).mWD_m_nStatut.opEgal(1, 0))
							{
								vWD_clSuivant.setValeur(vWD_ParcoursTransfert.getVariableParcours());
								vWD_bTrouve.setValeur(true);
								break;
							}
						}
					}
					finally
					{
						if (vWD_ParcoursTransfert != null)
						{
							// This ends the iteration after a break and after an exception alike.
							vWD_ParcoursTransfert.finParcours();
						}
					}
					if (!vWD_bTrouve.getBoolean())
					{
						// This is cleared under the same lock as the scan, so an AjouteTransfert
						// that comes after it sees false and starts a new thread for its transfer.
						mWD_m_bEnFonction.setValeur(false);
						break;
					}
				}
				// This test runs outside the lock, so AjouteTransfert is not blocked while this
				// thread waits. Both globals are read on every pass, so a new
				// gnNbTransfertsSimultanés from the settings applies at once. For example, with a
				// limit of 2 and 2 transfers in progress, nothing is launched.
				if (GWDPSequoia_Mobile_FTP.getInstance().vWD_gnNbTransfertsEnCours.opInf(GWDPSequoia_Mobile_FTP.getInstance().vWD_gnNbTransfertsSimultanes.getInt()))
				{
					vWD_clSuivant.checkType(GWDCFTPTransfert.class).fWD_lanceTransfert();
					// Run (on the executor) counts the transfer in gnNbTransfertsEnCours and then sets
					// status 2: until then the count does not include it, so the next test waits.
					while (vWD_clSuivant.checkType(GWDCFTPTransfert.class).mWD_m_nStatut.opEgal(1, 0))
					{
						// Waits a moment before testing the status again.
						WDAPIVM.multitache(new WDEntier4(-10));
					}
				}
				else
				{
					// The limit is reached, so this waits and then scans again; the same oldest
					// waiting transfer is tested next time.
					WDAPIVM.multitache(new WDEntier4(-10));
				}
			}
		}
		finally
		{
			finExecMethodeClasse();
		}
	}
}
