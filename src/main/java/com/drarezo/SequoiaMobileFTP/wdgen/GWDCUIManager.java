/*
 * Runs a background loop that sorts the global FTP coordinator's transfers by status and pushes
 * the counts, the progress of the first in-progress transfer and a transfer list to the phone or
 * tablet main window. fWD_demarre sets bEnFonction and starts fWD_run on a thread. Each pass of
 * fWD_run rebuilds the status arrays and hands them to fWD_rafraichitUI, which runs the phone or
 * tablet refresh on the main thread. The three boolean members are the only state shared between
 * the loop thread and callers: fWD_arrete sets bStop to end the loop, and fWD_refresh sets
 * bRafrachitVite to skip one pause.
 */
package com.drarezo.SequoiaMobileFTP.wdgen;

import fr.pcsoft.wdjava.api.WDAPIChaine;
import fr.pcsoft.wdjava.api.WDAPITableau;
import fr.pcsoft.wdjava.api.WDAPIThread;
import fr.pcsoft.wdjava.api.WDAPIVM;
import fr.pcsoft.wdjava.api.WDAPIZoneRepetee;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.WDVarNonAllouee;
import fr.pcsoft.wdjava.core.allocation.IWDAllocateur;
import fr.pcsoft.wdjava.core.application.IWDEnsembleElement;
import fr.pcsoft.wdjava.core.application.WDParametre;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.parcours.WDParcoursFactory;
import fr.pcsoft.wdjava.core.poo.WDClasse;
import fr.pcsoft.wdjava.core.poo.WDInstance;
import fr.pcsoft.wdjava.core.poo.WDPropriete;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaineA;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.collection.tableau.WDTableauSimple;

/**
 * Exposes its three boolean members to the framework by lowercase name and by index, and keeps
 * every method between initExecMethodeClasse and finExecMethodeClasse calls.
 */
class GWDCUIManager extends WDClasse {
	
	/* -------------------------------
	 * Constructeur
	 * ------------------------------- */
	public GWDCUIManager() {
		
		// The three WDBooleen members are field initializers, so Java has already created them
		// when this bracket runs.
		initExecConstructeurClasse();
		finExecConstructeurClasse();
		
	} // GWDCUIManager
	
	/* -------------------------------
	 * Projet
	 * ------------------------------- */
	@Override
	public WDProjet getProjet() {
		// The same project singleton is returned here and by getEnsemble, so project and ensemble
		// are one object.
		return GWDPSequoia_Mobile_FTP.getInstance();
	} // getProjet
	
	/* -------------------------------
	 * Ensemble
	 * ------------------------------- */
	@Override
	public IWDEnsembleElement getEnsemble() {
		return GWDPSequoia_Mobile_FTP.getInstance();
	} // getEnsemble
	
	/* -------------------------------
	 * Membre par nom
	 * ------------------------------- */
	@Override
	protected WDObjet getMembreByName(String _sNomMembre) {
		
		// Keys are compared with case-sensitive equals, so callers must pass the name in
		// lowercase; "bStop" would miss and go on to the superclass lookup.
		if( _sNomMembre.equals("bstop") )
			return mWD_bStop;
		if( _sNomMembre.equals("benfonction") )
			return mWD_bEnFonction;
		if( _sNomMembre.equals("brafrachitvite") )
			return mWD_bRafrachitVite;
		
		return super.getMembreByName(_sNomMembre);
	} // getMembreByName
	
	/* -------------------------------
	 * Membre par index
	 * ------------------------------- */
	@Override
	protected boolean getMembreByIndex(int _nIndex, Membre _membre) {
		
		// Local indices 0 to 2 describe bStop, bEnFonction and bRafrachitVite in that order, each
		// as a serialisable, non-static member with no serialisation name or mapping.
		switch(_nIndex) {
		case 0:
			_membre.m_refMembre = mWD_bStop;
			_membre.m_strNomMembre = "mWD_bStop";
			_membre.m_bStatique = false;
			_membre.m_strNomMembreWL = "bStop";
			_membre.m_bSerialisable = true;
			_membre.m_strNomSerialisation = null;
			_membre.m_strMapping = null;
			_membre.m_nOptCopie = 0;
			_membre.m_nOptCopieEltTableau = 0;
			_membre.m_bAssocie = false;
			return true;
		case 1:
			_membre.m_refMembre = mWD_bEnFonction;
			_membre.m_strNomMembre = "mWD_bEnFonction";
			_membre.m_bStatique = false;
			_membre.m_strNomMembreWL = "bEnFonction";
			_membre.m_bSerialisable = true;
			_membre.m_strNomSerialisation = null;
			_membre.m_strMapping = null;
			_membre.m_nOptCopie = 0;
			_membre.m_nOptCopieEltTableau = 0;
			_membre.m_bAssocie = false;
			return true;
		case 2:
			_membre.m_refMembre = mWD_bRafrachitVite;
			_membre.m_strNomMembre = "mWD_bRafrachitVite";
			_membre.m_bStatique = false;
			_membre.m_strNomMembreWL = "bRafrachitVite";
			_membre.m_bSerialisable = true;
			_membre.m_strNomSerialisation = null;
			_membre.m_strMapping = null;
			_membre.m_nOptCopie = 0;
			_membre.m_nOptCopieEltTableau = 0;
			_membre.m_bAssocie = false;
			return true;
		}
		
		// Indices past the local three are shifted down before delegating: index 4 reaches the
		// superclass as index 1, and a negative result is left for the superclass to reject.
		return super.getMembreByIndex(_nIndex - 3, _membre);
		
	} // getMembreByIndex
	
	/* -------------------------------
	 * Propriete par nom
	 * ------------------------------- */
	@Override
	protected WDPropriete getProprieteByName(String _sNomPropriete) {
		
		// The class declares no properties of its own, so every lookup goes to the superclass.
		return super.getProprieteByName(_sNomPropriete);
	} // getProprieteByName
	
	/* -------------------------------
	 * Propriete par index
	 * ------------------------------- */
	@Override
	protected WDPropriete getProprieteByIndex(int _nIndex) {
		
		// Decalage entre l'index recherche et le premier index
		// "local" (utilise dans le fonctionnement interne des classes)
		final int nOffset = 0;
		
		return super.getProprieteByIndex(_nIndex + nOffset);
	} // getProprieteByIndex
	
	/* -------------------------------
	 * Destructeur
	 * ------------------------------- */
	@Override
	protected void destructeur() {
	}
	
	/* -------------------------------
	 * Classe
	 * ------------------------------- */
	
	/* Mode de contexte */
	@Override
	public int getModeContexteHF() {
		return 1;
	} // getModeContexteHF
	
	/* Creation de classe */
	public static void init() {
		
		// Registers the class under the name "UIManager"; the declaration start and end calls come
		// as a pair with nothing declared between them.
		initDeclarationClasse("UIManager");
		finDeclarationClasse();
		
	} // init
	
	/* ===============================
	 * Membres de classe
	 * =============================== */
	
	// bStop
	public WDObjet mWD_bStop = new WDBooleen();
	// bEnFonction
	public WDObjet mWD_bEnFonction = new WDBooleen();
	// bRafrachitVite
	public WDObjet mWD_bRafrachitVite = new WDBooleen();
	
	/* ===============================
	 * Fonctions
	 * =============================== */
	
	/* -------------------------------
	 * Fonction "Run"
	 * ------------------------------- */
	public void fWD_run() {
		// The finally block at the end makes sure finExecMethodeClasse runs even if a refresh
		// throws and ends the loop.
		initExecMethodeClasse("Run");
		try {
			/* -----------
			 * variables locales
			 * ----------- */
			// tabEnCours
			WDVarNonAllouee varNonAlloueetabEnCours = WDVarNonAllouee.ref;
			// tabTermine
			WDVarNonAllouee varNonAlloueetabTermine = WDVarNonAllouee.ref;
			// tabAttente
			WDVarNonAllouee varNonAlloueetabAttente = WDVarNonAllouee.ref;
			// tabErreur
			WDVarNonAllouee varNonAlloueetabErreur = WDVarNonAllouee.ref;
			// tabTransferts
			WDVarNonAllouee varNonAlloueetabTransferts = WDVarNonAllouee.ref;
			// tabStatut1_1
			WDObjet tabStatut1_1 = new WDTableauSimple(1, new int[] { 0 }, 0, new IWDAllocateur() {													
							// Allocator the array uses to create its elements: each one is a fresh
							// GWDCFTPTransfert, and every bucket array below and tabListe further
							// down use this same allocator.
							public WDObjet creerInstance() {
								return new GWDCFTPTransfert();
							}
							
							@Override
							public Class getClasseWD() {
								return GWDCFTPTransfert.class;
							}
							
							@Override
							public int getTypeWL() {
								return 37;
							}
							
							@Override
							public boolean isDynamique() {
								return false;
							}
						});
			// tabStatut2_1
			WDObjet tabStatut2_1 = new WDTableauSimple(1, new int[] { 0 }, 0, new IWDAllocateur() {													
							public WDObjet creerInstance() {
								return new GWDCFTPTransfert();
							}
							
							@Override
							public Class getClasseWD() {
								return GWDCFTPTransfert.class;
							}
							
							@Override
							public int getTypeWL() {
								return 37;
							}
							
							@Override
							public boolean isDynamique() {
								return false;
							}
						});
			// tabStatut4_1
			WDObjet tabStatut4_1 = new WDTableauSimple(1, new int[] { 0 }, 0, new IWDAllocateur() {													
							public WDObjet creerInstance() {
								return new GWDCFTPTransfert();
							}
							
							@Override
							public Class getClasseWD() {
								return GWDCFTPTransfert.class;
							}
							
							@Override
							public int getTypeWL() {
								return 37;
							}
							
							@Override
							public boolean isDynamique() {
								return false;
							}
						});
			// tabStatut5_1
			WDObjet tabStatut5_1 = new WDTableauSimple(1, new int[] { 0 }, 0, new IWDAllocateur() {													
							public WDObjet creerInstance() {
								return new GWDCFTPTransfert();
							}
							
							@Override
							public Class getClasseWD() {
								return GWDCFTPTransfert.class;
							}
							
							@Override
							public int getTypeWL() {
								return 37;
							}
							
							@Override
							public boolean isDynamique() {
								return false;
							}
						});
			// tabStatut3_1
			WDObjet tabStatut3_1 = new WDTableauSimple(1, new int[] { 0 }, 0, new IWDAllocateur() {													
							public WDObjet creerInstance() {
								return new GWDCFTPTransfert();
							}
							
							@Override
							public Class getClasseWD() {
								return GWDCFTPTransfert.class;
							}
							
							@Override
							public int getTypeWL() {
								return 37;
							}
							
							@Override
							public boolean isDynamique() {
								return false;
							}
						});
			// Logged once per call to fWD_run, before the first pass.
			GWDCPProceduresGlobales.fWD_trace(new WDChaineA("Démarrage de l\'UI manager"));
			// bStop is read only here, at the top of each pass, so a stop request takes effect
			// after the current pass, including its refresh and pause.
			while( ! (mWD_bStop.getBoolean()) ) {
				// Buckets are emptied at the start of each pass so every pass reflects only the
				// coordinator's current list and no transfer is counted twice.
				WDAPITableau.tableauSupprimeTout(tabStatut1_1);
				WDAPITableau.tableauSupprimeTout(tabStatut2_1);
				WDAPITableau.tableauSupprimeTout(tabStatut4_1);
				WDAPITableau.tableauSupprimeTout(tabStatut5_1);
				WDAPITableau.tableauSupprimeTout(tabStatut3_1);
				IWDParcours parcours1 = null;
				try {
					// Walks the coordinator's m_tabTransferts, reached through the project's
					// global gclFTPCoordinateur, one transfer at a time.
					parcours1 = WDParcoursFactory.pourTout(((WDObjet)(GWDPSequoia_Mobile_FTP.getInstance().vWD_gclFTPCoordinateur.checkType(GWDCFTPCoordinateur.class).mWD_m_tabTransferts)), WDParcoursFactory.creerVariableParcours(((WDObjet)(GWDPSequoia_Mobile_FTP.getInstance().vWD_gclFTPCoordinateur.checkType(GWDCFTPCoordinateur.class).mWD_m_tabTransferts))), null, null, null, 0, 2);
					while( parcours1.testParcours() ) {
						// Each transfer goes into at most one bucket by its m_nStatut (1, 2, 3, 4
						// or 5); a transfer with any other status is left out of every bucket and
						// so out of every count.
						if( ((WDObjet)(parcours1.getVariableParcours().checkType(GWDCFTPTransfert.class).mWD_m_nStatut)).opEgal(3, 0) ) {
							WDAPITableau.tableauAjoute(tabStatut3_1, parcours1.getVariableParcours());
						}
						else if( ((WDObjet)(parcours1.getVariableParcours().checkType(GWDCFTPTransfert.class).mWD_m_nStatut)).opEgal(1, 0) ) {
							WDAPITableau.tableauAjoute(tabStatut1_1, parcours1.getVariableParcours());
						}
						else if( ((WDObjet)(parcours1.getVariableParcours().checkType(GWDCFTPTransfert.class).mWD_m_nStatut)).opEgal(2, 0) ) {
							WDAPITableau.tableauAjoute(tabStatut2_1, parcours1.getVariableParcours());
						}
						else if( ((WDObjet)(parcours1.getVariableParcours().checkType(GWDCFTPTransfert.class).mWD_m_nStatut)).opEgal(5, 0) ) {
							WDAPITableau.tableauAjoute(tabStatut5_1, parcours1.getVariableParcours());
						}
						else if( ((WDObjet)(parcours1.getVariableParcours().checkType(GWDCFTPTransfert.class).mWD_m_nStatut)).opEgal(4, 0) ) {
							WDAPITableau.tableauAjoute(tabStatut4_1, parcours1.getVariableParcours());
						}
					}
				}
				finally {
					// Closing the traversal in finally releases it even when a type check on an
					// element throws.
					if( parcours1 != null ) {
						parcours1.finParcours();
					}
				}
				// The buckets become the refresh's arguments as status 1 for waiting, status 2 for
				// in progress, status 4 for finished and status 5 for error; the status 3 bucket
				// is not passed.
				fWD_rafraichitUI(tabStatut1_1, tabStatut2_1, tabStatut4_1, tabStatut5_1);
				// Normally each pass ends with a multitache pause; after fWD_refresh the pause is
				// skipped once and the flag is cleared, so the next pass starts at once.
				if( ! (mWD_bRafrachitVite.getBoolean()) ) {
					WDAPIVM.multitache(new WDEntier4(-10));
				}
				else {
					mWD_bRafrachitVite.setValeur(false);
				}
			}
			// After a stop request, one more pause and one refresh push the last sorted state to
			// the screen.
			WDAPIVM.multitache(new WDEntier4(-10));
			// The buckets are not rebuilt here, so this shows the last pass's state; if bStop was
			// already true at entry, the buckets are empty and the UI shows zero counts with the
			// in-progress group hidden.
			fWD_rafraichitUI(tabStatut1_1, tabStatut2_1, tabStatut4_1, tabStatut5_1);
			// Both flags are reset on exit so a later fWD_demarre starts a loop that is not
			// stopped at once.
			mWD_bEnFonction.setValeur(false);
			mWD_bStop.setValeur(false);
			GWDCPProceduresGlobales.fWD_trace(new WDChaineA("Arrêt de l\'UI manager."));
		} // Fin code de methode
		finally {
			finExecMethodeClasse();
		}
	} // fWD_run
	
	/* -------------------------------
	 * Fonction "Demarre"
	 * ------------------------------- */
	public void fWD_demarre() {
		initExecMethodeClasse("Démarre");
		try {
			// The flag is set before the thread starts, so it already reads true while fWD_run is
			// starting up.
			mWD_bEnFonction.setValeur(true);
			// fWD_run is named by a string here, so renaming that method breaks the thread start
			// without a compile error.
			WDAPIThread.threadExecute("UIMANAGER", 0, new WDChaineA("GWDCUIManager.fWD_run"));
		} // Fin code de methode
		finally {
			finExecMethodeClasse();
		}
	} // fWD_demarre
	
	/* -------------------------------
	 * Fonction "RafraichitUI"
	 * ------------------------------- */
	public void fWD_rafraichitUI(WDObjet vWDP_tabAttente, WDObjet vWDP_tabEnCours, WDObjet vWDP_tabTermine, WDObjet vWDP_tabErreur) {
		initExecMethodeClasse("RafraichitUI");
		try {
			/* -----------
			 * variables locales
			 * ----------- */
			// tabAttente
			WDObjet tabAttente = WDParametre.traiterParametreTableau(vWDP_tabAttente, 1, false, new int[] { 0 }, 37, GWDCFTPTransfert.class);
			// tabEnCours
			WDObjet tabEnCours = WDParametre.traiterParametreTableau(vWDP_tabEnCours, 2, false, new int[] { 0 }, 37, GWDCFTPTransfert.class);
			// tabTermine
			WDObjet tabTermine = WDParametre.traiterParametreTableau(vWDP_tabTermine, 3, false, new int[] { 0 }, 37, GWDCFTPTransfert.class);
			// tabErreur
			WDObjet tabErreur = WDParametre.traiterParametreTableau(vWDP_tabErreur, 4, false, new int[] { 0 }, 37, GWDCFTPTransfert.class);
			// The global gbEnModeTablette picks the layout: the tablet window's controls when
			// true, the phone window's when false.
			if( GWDPSequoia_Mobile_FTP.getInstance().vWD_gbEnModeTablette.getBoolean() ) {
				// UI updates are handed to the main thread because this method is called from the
				// UIMANAGER loop thread; the target procedure is again named by string, with the
				// four arrays as arguments.
				WDAPIVM.executeThreadPrincipal(new WDChaineA("GWDCUIManager.fWD_rafraichitUITablette"), new WDObjet[] { tabAttente, tabEnCours, tabTermine, tabErreur });
			}
			else {
				WDAPIVM.executeThreadPrincipal(new WDChaineA("GWDCUIManager.fWD_rafraichitUITelephone"), new WDObjet[] { tabAttente, tabEnCours, tabTermine, tabErreur });
			}
		} // Fin code de methode
		finally {
			finExecMethodeClasse();
		}
	} // fWD_rafraichitUI
	
	/* -------------------------------
	 * Fonction "RafraichitUITéléphone"
	 * ------------------------------- */
	public void fWD_rafraichitUITelephone(WDObjet vWDP_tabAttente, WDObjet vWDP_tabEnCours, WDObjet vWDP_tabTermine, WDObjet vWDP_tabErreur) {
		// The four parameters are normalized into arrays of GWDCFTPTransfert before use, like in
		// the other refresh methods.
		initExecMethodeClasse("RafraichitUITéléphone");
		try {
			/* -----------
			 * variables locales
			 * ----------- */
			WDVarNonAllouee varNonAllouee = WDVarNonAllouee.ref;
			// nPourcentage
			WDObjet nPourcentage = new WDEntier4();
			// tabAttente
			WDObjet tabAttente = WDParametre.traiterParametreTableau(vWDP_tabAttente, 1, false, new int[] { 0 }, 37, GWDCFTPTransfert.class);
			// tabEnCours
			WDObjet tabEnCours = WDParametre.traiterParametreTableau(vWDP_tabEnCours, 2, false, new int[] { 0 }, 37, GWDCFTPTransfert.class);
			// tabTermine
			WDObjet tabTermine = WDParametre.traiterParametreTableau(vWDP_tabTermine, 3, false, new int[] { 0 }, 37, GWDCFTPTransfert.class);
			// tabErreur
			WDObjet tabErreur = WDParametre.traiterParametreTableau(vWDP_tabErreur, 4, false, new int[] { 0 }, 37, GWDCFTPTransfert.class);
			// cl
			WDObjet cl = new WDInstance(new GWDCFTPTransfert());
			
			// The waiting label counts in-progress transfers too: 3 waiting and 1 in progress
			// display as 4.
			GWDPSequoia_Mobile_FTP.getInstance().getFEN_Principale().mWD_LIB_EnAttente.setValeur(((WDObjet)(tabAttente.getProp(EWDPropriete.PROP_OCCURRENCE))).opPlus(((WDObjet)(tabEnCours.getProp(EWDPropriete.PROP_OCCURRENCE)))));
			GWDPSequoia_Mobile_FTP.getInstance().getFEN_Principale().mWD_LIB_Termine.setValeur(((WDObjet)(tabTermine.getProp(EWDPropriete.PROP_OCCURRENCE))));
			GWDPSequoia_Mobile_FTP.getInstance().getFEN_Principale().mWD_LIB_EnErreur.setValeur(((WDObjet)(tabErreur.getProp(EWDPropriete.PROP_OCCURRENCE))));
			// Progress details are shown only when at least one transfer is in progress; otherwise
			// the group is hidden.
			if( ((WDObjet)(tabEnCours.getProp(EWDPropriete.PROP_OCCURRENCE))).opSup(0) ) {
				GWDPSequoia_Mobile_FTP.getInstance().getFEN_Principale().mWD_GR_TransfertEnCours.setProp(EWDPropriete.PROP_VISIBLE, true);
				// Only the first in-progress transfer is shown; arrays are indexed from 1 here.
				cl.setValeur(((WDObjet)(tabEnCours.get(1))));
				// The division is done only when the total is positive, so a zero total leaves
				// nPourcentage at its initial 0 instead of dividing by zero.
				if( ((WDObjet)(cl.checkType(GWDCFTPTransfert.class).mWD_m_nOctetsTotal)).opSup(0) ) {
					// 250 transferred bytes out of 1000 gives 250 * 100 / 1000 = 25; the result is
					// stored in an integer variable.
					nPourcentage.setValeur(((WDObjet)(cl.checkType(GWDCFTPTransfert.class).mWD_m_nOctetsTransferes)).opMult(100).opDiv(((WDObjet)(cl.checkType(GWDCFTPTransfert.class).mWD_m_nOctetsTotal))));
				}
				// The gauge runs from 0 to the total byte count, so its fill matches the
				// transferred bytes without extra scaling.
				GWDPSequoia_Mobile_FTP.getInstance().getFEN_Principale().mWD_JAUGE_Jauge.setProp(EWDPropriete.PROP_BORNEMAX, ((WDObjet)(cl.checkType(GWDCFTPTransfert.class).mWD_m_nOctetsTotal)));
				GWDPSequoia_Mobile_FTP.getInstance().getFEN_Principale().mWD_JAUGE_Jauge.setValeur(((WDObjet)(cl.checkType(GWDCFTPTransfert.class).mWD_m_nOctetsTransferes)));
				GWDPSequoia_Mobile_FTP.getInstance().getFEN_Principale().mWD_LIB_FichierEnCoursDeTransfert.setValeur(((WDObjet)(cl.checkType(GWDCFTPTransfert.class).mWD_m_sFichier)));
				// Builds text such as "transferred/total", with both sizes turned into readable
				// size strings before being placed in %1 and %2.
				GWDPSequoia_Mobile_FTP.getInstance().getFEN_Principale().mWD_LIB_TailleEnCoursDeTransfert.setValeur((WDAPIChaine.chaineConstruit(new WDChaineA("%1/%2"), new String[] { ((WDAPIChaine.tailleVersChaine((((WDObjet)(cl.checkType(GWDCFTPTransfert.class).mWD_m_nOctetsTransferes)).getLong())))).getString(), ((WDAPIChaine.tailleVersChaine((((WDObjet)(cl.checkType(GWDCFTPTransfert.class).mWD_m_nOctetsTotal)).getLong())))).getString() })));
				// Displays the integer percentage followed by " %", for example "25 %".
				GWDPSequoia_Mobile_FTP.getInstance().getFEN_Principale().mWD_LIB_PourcentageEnCoursDeTransfert.setValeur(((nPourcentage).opPlus(" %")));
				// m_bTelecharger chooses the download image when true and the upload image
				// otherwise.
				if( ((WDObjet)(cl.checkType(GWDCFTPTransfert.class).mWD_m_bTelecharger)).getBoolean() ) {
					GWDPSequoia_Mobile_FTP.getInstance().getFEN_Principale().mWD_IMG_EnCours_Sens.setValeur(GWDPSequoia_Mobile_FTP.getInstance().getFEN_Principale().mWD_IMG_EnCours_Sens_Download);
				}
				else {
					GWDPSequoia_Mobile_FTP.getInstance().getFEN_Principale().mWD_IMG_EnCours_Sens.setValeur(GWDPSequoia_Mobile_FTP.getInstance().getFEN_Principale().mWD_IMG_EnCours_Sens_Upload);
				}
			}
			else {
				GWDPSequoia_Mobile_FTP.getInstance().getFEN_Principale().mWD_GR_TransfertEnCours.setProp(EWDPropriete.PROP_VISIBLE, false);
			}
			// The repeater contents are refreshed by the phone window's own procedure, which gets
			// the same four arrays.
			GWDPSequoia_Mobile_FTP.getInstance().getFEN_Principale().fWD_rafraichitZRTelephone(tabAttente, tabEnCours, tabTermine, tabErreur);
		} // Fin code de methode
		finally {
			finExecMethodeClasse();
		}
	} // fWD_rafraichitUITelephone
	
	/* -------------------------------
	 * Fonction "RafraichitUITablette"
	 * ------------------------------- */
	public void fWD_rafraichitUITablette(WDObjet vWDP_tabAttente, WDObjet vWDP_tabEnCours, WDObjet vWDP_tabTermine, WDObjet vWDP_tabErreur) {
		initExecMethodeClasse("RafraichitUITablette");
		try {
			/* -----------
			 * variables locales
			 * ----------- */
			WDVarNonAllouee varNonAllouee = WDVarNonAllouee.ref;
			// nPourcentage
			WDObjet nPourcentage = new WDEntier4();
			// tabAttente
			WDObjet tabAttente = WDParametre.traiterParametreTableau(vWDP_tabAttente, 1, false, new int[] { 0 }, 37, GWDCFTPTransfert.class);
			// tabEnCours
			WDObjet tabEnCours = WDParametre.traiterParametreTableau(vWDP_tabEnCours, 2, false, new int[] { 0 }, 37, GWDCFTPTransfert.class);
			// tabTermine
			WDObjet tabTermine = WDParametre.traiterParametreTableau(vWDP_tabTermine, 3, false, new int[] { 0 }, 37, GWDCFTPTransfert.class);
			// tabErreur
			WDObjet tabErreur = WDParametre.traiterParametreTableau(vWDP_tabErreur, 4, false, new int[] { 0 }, 37, GWDCFTPTransfert.class);
			// cl
			WDObjet cl = new WDInstance(new GWDCFTPTransfert());
			
			// Same logic as the phone refresh, but the labels, gauge and repeater sit inside the
			// tablet window's SC_Transferts control.
			GWDPSequoia_Mobile_FTP.getInstance().getFEN_Principale_Tablette().mWD_SC_Transferts.mWD_LIB_EnAttente.setValeur(((WDObjet)(tabAttente.getProp(EWDPropriete.PROP_OCCURRENCE))).opPlus(((WDObjet)(tabEnCours.getProp(EWDPropriete.PROP_OCCURRENCE)))));
			GWDPSequoia_Mobile_FTP.getInstance().getFEN_Principale_Tablette().mWD_SC_Transferts.mWD_LIB_Termine.setValeur(((WDObjet)(tabTermine.getProp(EWDPropriete.PROP_OCCURRENCE))));
			GWDPSequoia_Mobile_FTP.getInstance().getFEN_Principale_Tablette().mWD_SC_Transferts.mWD_LIB_EnErreur.setValeur(((WDObjet)(tabErreur.getProp(EWDPropriete.PROP_OCCURRENCE))));
			if( ((WDObjet)(tabEnCours.getProp(EWDPropriete.PROP_OCCURRENCE))).opSup(0) ) {
				// The in-progress group itself belongs to the tablet window directly, not to
				// SC_Transferts.
				GWDPSequoia_Mobile_FTP.getInstance().getFEN_Principale_Tablette().mWD_GR_TransfertEnCours.setProp(EWDPropriete.PROP_VISIBLE, true);
				// As on the phone, only the first in-progress transfer is shown, and the
				// percentage stays 0 when its total is not positive.
				cl.setValeur(((WDObjet)(tabEnCours.get(1))));
				if( ((WDObjet)(cl.checkType(GWDCFTPTransfert.class).mWD_m_nOctetsTotal)).opSup(0) ) {
					nPourcentage.setValeur(((WDObjet)(cl.checkType(GWDCFTPTransfert.class).mWD_m_nOctetsTransferes)).opMult(100).opDiv(((WDObjet)(cl.checkType(GWDCFTPTransfert.class).mWD_m_nOctetsTotal))));
				}
				GWDPSequoia_Mobile_FTP.getInstance().getFEN_Principale_Tablette().mWD_SC_Transferts.mWD_JAUGE_Jauge.setProp(EWDPropriete.PROP_BORNEMAX, ((WDObjet)(cl.checkType(GWDCFTPTransfert.class).mWD_m_nOctetsTotal)));
				GWDPSequoia_Mobile_FTP.getInstance().getFEN_Principale_Tablette().mWD_SC_Transferts.mWD_JAUGE_Jauge.setValeur(((WDObjet)(cl.checkType(GWDCFTPTransfert.class).mWD_m_nOctetsTransferes)));
				GWDPSequoia_Mobile_FTP.getInstance().getFEN_Principale_Tablette().mWD_SC_Transferts.mWD_LIB_FichierEnCoursDeTransfert.setValeur(((WDObjet)(cl.checkType(GWDCFTPTransfert.class).mWD_m_sFichier)));
				GWDPSequoia_Mobile_FTP.getInstance().getFEN_Principale_Tablette().mWD_SC_Transferts.mWD_LIB_TailleEnCoursDeTransfert.setValeur((WDAPIChaine.chaineConstruit(new WDChaineA("%1/%2"), new String[] { ((WDAPIChaine.tailleVersChaine((((WDObjet)(cl.checkType(GWDCFTPTransfert.class).mWD_m_nOctetsTransferes)).getLong())))).getString(), ((WDAPIChaine.tailleVersChaine((((WDObjet)(cl.checkType(GWDCFTPTransfert.class).mWD_m_nOctetsTotal)).getLong())))).getString() })));
				GWDPSequoia_Mobile_FTP.getInstance().getFEN_Principale_Tablette().mWD_SC_Transferts.mWD_LIB_PourcentageEnCoursDeTransfert.setValeur(((nPourcentage).opPlus(" %")));
				if( ((WDObjet)(cl.checkType(GWDCFTPTransfert.class).mWD_m_bTelecharger)).getBoolean() ) {
					// The direction images are read from the tablet window while the target image
					// sits inside SC_Transferts.
					GWDPSequoia_Mobile_FTP.getInstance().getFEN_Principale_Tablette().mWD_SC_Transferts.mWD_IMG_EnCours_Sens.setValeur(GWDPSequoia_Mobile_FTP.getInstance().getFEN_Principale_Tablette().mWD_IMG_EnCours_Sens_Download);
				}
				else {
					GWDPSequoia_Mobile_FTP.getInstance().getFEN_Principale_Tablette().mWD_SC_Transferts.mWD_IMG_EnCours_Sens.setValeur(GWDPSequoia_Mobile_FTP.getInstance().getFEN_Principale_Tablette().mWD_IMG_EnCours_Sens_Upload);
				}
			}
			else {
				GWDPSequoia_Mobile_FTP.getInstance().getFEN_Principale_Tablette().mWD_GR_TransfertEnCours.setProp(EWDPropriete.PROP_VISIBLE, false);
			}
			// The tablet repeater is filled by this class's fWD_rafraichitZRTablette, unlike the
			// phone path, which calls the window.
			fWD_rafraichitZRTablette(tabAttente, tabEnCours, tabTermine, tabErreur);
		} // Fin code de methode
		finally {
			finExecMethodeClasse();
		}
	} // fWD_rafraichitUITablette
	
	/* -------------------------------
	 * Fonction "Arrête"
	 * ------------------------------- */
	public void fWD_arrete() {
		initExecMethodeClasse("Arrête");
		try {
			// Only asks the loop to end; fWD_run sees the flag at its next pass and resets it to
			// false on exit, so a flag set while no loop runs stays set until the next run clears
			// it.
			mWD_bStop.setValeur(true);
			// bEnFonction drops to false right away, before the loop thread has actually left its
			// loop.
			mWD_bEnFonction.setValeur(false);
			GWDCPProceduresGlobales.fWD_trace(new WDChaineA("On demande l\'arrêt de l\'ui manager."));
		} // Fin code de methode
		finally {
			finExecMethodeClasse();
		}
	} // fWD_arrete
	
	/* -------------------------------
	 * Fonction "Refresh"
	 * ------------------------------- */
	public void fWD_refresh() {
		initExecMethodeClasse("Refresh");
		try {
			// Read and cleared by fWD_run at the end of its current pass, so calls made within one
			// pass add up to a single skipped pause.
			mWD_bRafrachitVite.setValeur(true);
		} // Fin code de methode
		finally {
			finExecMethodeClasse();
		}
	} // fWD_refresh
	
	/* -------------------------------
	 * Fonction "RafraichitZRTablette"
	 * ------------------------------- */
	public void fWD_rafraichitZRTablette(WDObjet vWDP_tabAttente, WDObjet vWDP_tabEnCours, WDObjet vWDP_tabTermine, WDObjet vWDP_tabErreur) {
		initExecMethodeClasse("RafraichitZRTablette");
		try {
			/* -----------
			 * variables locales
			 * ----------- */
			// cl
			WDVarNonAllouee varNonAlloueecl = WDVarNonAllouee.ref;
			// tabAttente
			WDObjet tabAttente = WDParametre.traiterParametreTableau(vWDP_tabAttente, 1, false, new int[] { 0 }, 37, GWDCFTPTransfert.class);
			// tabEnCours
			WDObjet tabEnCours = WDParametre.traiterParametreTableau(vWDP_tabEnCours, 2, false, new int[] { 0 }, 37, GWDCFTPTransfert.class);
			// tabTermine
			WDObjet tabTermine = WDParametre.traiterParametreTableau(vWDP_tabTermine, 3, false, new int[] { 0 }, 37, GWDCFTPTransfert.class);
			// tabErreur
			WDObjet tabErreur = WDParametre.traiterParametreTableau(vWDP_tabErreur, 4, false, new int[] { 0 }, 37, GWDCFTPTransfert.class);
			// tabListe
			WDObjet tabListe = new WDTableauSimple(1, new int[] { 0 }, 0, new IWDAllocateur() {													
							public WDObjet creerInstance() {
								return new GWDCFTPTransfert();
							}
							
							@Override
							public Class getClasseWD() {
								return GWDCFTPTransfert.class;
							}
							
							@Override
							public int getTypeWL() {
								return 37;
							}
							
							@Override
							public boolean isDynamique() {
								return false;
							}
						});
			
			// The tablet window's gnModeZR picks the list: 1 for in-progress then waiting, 2 for
			// finished, 3 for errors.
			if( ((WDObjet)(GWDPSequoia_Mobile_FTP.getInstance().getFEN_Principale_Tablette().vWD_gnModeZR)).opEgal(1, 0) ) {
				// The list starts from the in-progress transfers, so they come before the waiting
				// ones in the repeater.
				tabListe.setValeur(tabEnCours);
				IWDParcours parcours1 = null;
				try {
					// Waiting transfers are appended one by one after the in-progress entries.
					parcours1 = WDParcoursFactory.pourTout(tabAttente, WDParcoursFactory.creerVariableParcours(tabAttente), null, null, null, 0, 2);
					while( parcours1.testParcours() ) {
						WDAPITableau.tableauAjoute(tabListe, parcours1.getVariableParcours());
					}
				}
				finally {
					if( parcours1 != null ) {
						parcours1.finParcours();
					}
				}
			}
			else if( ((WDObjet)(GWDPSequoia_Mobile_FTP.getInstance().getFEN_Principale_Tablette().vWD_gnModeZR)).opEgal(3, 0) ) {
				tabListe.setValeur(tabErreur);
			}
			else if( ((WDObjet)(GWDPSequoia_Mobile_FTP.getInstance().getFEN_Principale_Tablette().vWD_gnModeZR)).opEgal(2, 0) ) {
				tabListe.setValeur(tabTermine);
			}
			else {
				// Any other mode returns before the repeater is cleared, so it keeps whatever rows
				// it held.
				return ;
			}
			// The repeater is cleared each time for modes 1 to 3, so an empty list leaves it empty
			// rather than showing stale rows.
			WDAPIZoneRepetee.zoneRepeteeSupprimeTout(GWDPSequoia_Mobile_FTP.getInstance().getFEN_Principale_Tablette().mWD_SC_Transferts.mWD_ZR_Transferts);
			if( ((WDObjet)(tabListe.getProp(EWDPropriete.PROP_OCCURRENCE))).opSup(0) ) {
				IWDParcours parcours2 = null;
				try {
					parcours2 = WDParcoursFactory.pourTout(tabListe, WDParcoursFactory.creerVariableParcours(tabListe), null, null, null, 0, 2);
					while( parcours2.testParcours() ) {
						// Each transfer becomes one row whose values are, in order, m_nID,
						// m_sFichier, m_nType and m_bTelecharger; this order must match the
						// repeater's attributes.
						WDAPIZoneRepetee.zoneRepeteeAjouteLigne(GWDPSequoia_Mobile_FTP.getInstance().getFEN_Principale_Tablette().mWD_SC_Transferts.mWD_ZR_Transferts,	new WDObjet[] { ((WDObjet)(parcours2.getVariableParcours().checkType(GWDCFTPTransfert.class).mWD_m_nID)),	((WDObjet)(parcours2.getVariableParcours().checkType(GWDCFTPTransfert.class).mWD_m_sFichier)),	((WDObjet)(parcours2.getVariableParcours().checkType(GWDCFTPTransfert.class).mWD_m_nType)),	((WDObjet)(parcours2.getVariableParcours().checkType(GWDCFTPTransfert.class).mWD_m_bTelecharger)) });
						
					}
				}
				finally {
					if( parcours2 != null ) {
						parcours2.finParcours();
					}
				}
			}
		} // Fin code de methode
		finally {
			finExecMethodeClasse();
		}
	} // fWD_rafraichitZRTablette
	
} // GWDCUIManager
