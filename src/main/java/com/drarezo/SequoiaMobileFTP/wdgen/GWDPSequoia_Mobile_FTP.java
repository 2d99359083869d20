/*
 * Sets up the whole Android FTP client on the wdjava runtime: it registers the two UI languages,
 * the four procedure collections, the seven windows, the three internal windows and one query. It
 * also declares the app's resources, canned dialogues and fixed settings. The constructor only
 * registers things. trtInitProjet later creates every global variable, prepares the database and
 * loads saved settings. Until then the static globals still hold the unallocated placeholder.
 * Window access goes through getters that check the window or look up the live internal-window
 * instance. A static reference to the last constructed project object lets other code reach it
 * through getInstance.
 */
package com.drarezo.SequoiaMobileFTP.wdgen;

import com.drarezo.SequoiaMobileFTP.R;

import fr.pcsoft.wdjava.api.WDAPIDialogue;
import fr.pcsoft.wdjava.api.WDAPIFichier;
import fr.pcsoft.wdjava.api.WDAPIPersist;
import fr.pcsoft.wdjava.api.WDAPISys;
import fr.pcsoft.wdjava.api.WDAPIThread;
import fr.pcsoft.wdjava.api.WDAPIVM;
import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.WDVarNonAllouee;
import fr.pcsoft.wdjava.core.application.EWDInfoPlateforme;
import fr.pcsoft.wdjava.core.application.WDAbstractLanceur;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.poo.WDInstance;
import fr.pcsoft.wdjava.core.poo.WDInstanceDynamique;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaineA;
import fr.pcsoft.wdjava.core.types.WDChaineMultilangue;
import fr.pcsoft.wdjava.core.types.WDChaineOptionnelle;
import fr.pcsoft.wdjava.core.types.WDEntier4;

public class GWDPSequoia_Mobile_FTP extends WDProjet
{
	/**
	 * Java runs instance field initializers after super() and before the rest of the constructor
	 * body, so every window object here already exists when ajouterFenetre registers it in the
	 * constructor.
	 */
	public GWDFFEN_EditerConfiguration_Tablette mWD_FEN_EditerConfiguration_Tablette = new GWDFFEN_EditerConfiguration_Tablette();
	public GWDFFEN_EditerConfiguration mWD_FEN_EditerConfiguration = new GWDFFEN_EditerConfiguration();
	public GWDFFEN_Principale_Tablette mWD_FEN_Principale_Tablette = new GWDFFEN_Principale_Tablette();
	public GWDFFEN_Principale mWD_FEN_Principale = new GWDFFEN_Principale();
	public GWDFFEN_Selecteur mWD_FEN_Selecteur = new GWDFFEN_Selecteur();
	public GWDFFEN_ConfigAvancee mWD_FEN_ConfigAvancee = new GWDFFEN_ConfigAvancee();
	public GWDFFEN_Droits mWD_FEN_Droits = new GWDFFEN_Droits();
	/**
	 * These three internal-window objects are never registered directly; they are only the
	 * fallbacks the getFI_ getters return when the current context has no live instance under the
	 * matching name.
	 */
	public GWDFIFI_Configurations mWD_FI_Configurations = new GWDFIFI_Configurations();
	public GWDFIFI_Configurations_Tablette mWD_FI_Configurations_Tablette = new GWDFIFI_Configurations_Tablette();
	/**
	 * The static globals declared below all start as WDVarNonAllouee.ref and get real typed values
	 * only in trtInitProjet. Code that reads them earlier gets the shared placeholder, not an
	 * integer, string or boolean.
	 */
	public GWDFIFI_Transferts mWD_FI_Transferts = new GWDFIFI_Transferts();
	// Variable globale : gnIDConnexion.
	public static WDObjet vWD_gnIDConnexion = WDVarNonAllouee.ref;
	// Variable globale : gclFTPCoordinateur.
	public static WDObjet vWD_gclFTPCoordinateur = WDVarNonAllouee.ref;
	// Variable globale : gclUIManager.
	public static WDObjet vWD_gclUIManager = WDVarNonAllouee.ref;
	// Variable globale : gstConfiguration.
	public static WDObjet vWD_gstConfiguration = WDVarNonAllouee.ref;
	// Variable globale : gnIDConfiguration.
	public static WDObjet vWD_gnIDConfiguration = WDVarNonAllouee.ref;
	// Variable globale : gsRepFTPEncours.
	public static WDObjet vWD_gsRepFTPEncours = WDVarNonAllouee.ref;
	// Variable globale : gsRepLocalEncours.
	public static WDObjet vWD_gsRepLocalEncours = WDVarNonAllouee.ref;
	// Variable globale : gbEnErreurDeConnexion.
	public static WDObjet vWD_gbEnErreurDeConnexion = WDVarNonAllouee.ref;
	// Variable globale : gbCMODDisponible.
	public static WDObjet vWD_gbCMODDisponible = WDVarNonAllouee.ref;
	// Variable globale : gbEnModeTablette.
	public static WDObjet vWD_gbEnModeTablette = WDVarNonAllouee.ref;
	// Variable globale : gsDestinationPub.
	public static WDObjet vWD_gsDestinationPub = WDVarNonAllouee.ref;
	// Variable globale : gnNbTransfertsSimultanés.
	public static WDObjet vWD_gnNbTransfertsSimultanes = WDVarNonAllouee.ref;
	// Variable globale : gnNbTransfertsEnCours.
	public static WDObjet vWD_gnNbTransfertsEnCours = WDVarNonAllouee.ref;
	/**
	 * Holds the most recently constructed project object; it stays null until the constructor has
	 * run once.
	 */
	private static GWDPSequoia_Mobile_FTP ms_instance = null;
	/**
	 * Returns null if no GWDPSequoia_Mobile_FTP has been constructed yet, and otherwise the last
	 * one built.
	 */
	public static GWDPSequoia_Mobile_FTP getInstance()
	{
		return ms_instance;
	}
	public GWDPSequoia_Mobile_FTP()
	{
		super();
		// The singleton is assigned before any registration call, so getInstance already returns
		// this object for the rest of the constructor.
		ms_instance = this;
		// The two-element arrays line up with the two text variants passed to every
		// WDChaineMultilangue.getString call in this class. The first variant is French and the
		// second is English.
		setLangueProjet(new int[] {1, 2}, new int[] {0, 0}, 2, true);
		// Collections are registered in the same order that initCollections initialises them;
		// terminaisonCollections releases them in the reverse order.
		ajouterCollectionProcedures(GWDCPProceduresGlobales.getInstance());
		ajouterCollectionProcedures(GWDCPCOL_Outils.getInstance());
		ajouterCollectionProcedures(GWDCPCOL_JAVA.getInstance());
		ajouterCollectionProcedures(GWDCPCOL_UI.getInstance());
		setPaletteCouleurGabarit(new int[] {3754721, 2531578, 7191649, 8759296, 13806676, 13206059, 11099384, 12084626, 12012126, 6639172, 10855829});
		// Windows are registered under their names with accents kept, such as "FEN_Sélecteur" and
		// "FEN_ConfigAvancée", even though the Java fields drop them. Any lookup by name must use
		// the accented form.
		ajouterFenetre("FEN_EditerConfiguration_Tablette", mWD_FEN_EditerConfiguration_Tablette);
		ajouterFenetre("FEN_EditerConfiguration", mWD_FEN_EditerConfiguration);
		ajouterFenetre("FEN_Principale_Tablette", mWD_FEN_Principale_Tablette);
		ajouterFenetre("FEN_Principale", mWD_FEN_Principale);
		ajouterFenetre("FEN_Sélecteur", mWD_FEN_Selecteur);
		ajouterFenetre("FEN_ConfigAvancée", mWD_FEN_ConfigAvancee);
		ajouterFenetre("FEN_Droits", mWD_FEN_Droits);
		// Internal windows are registered by name only; the matching getFI_ getter resolves the
		// live instance at call time.
		ajouterFenetreInterne("FI_Configurations");
		ajouterFenetreInterne("FI_Configurations_Tablette");
		ajouterFenetreInterne("FI_Transferts");
		ajouterRequeteWDR(new GWDRREQ_Configurations());
	}
	/**
	 * Each window getter runs checkOuverture on its field before returning it and always hands
	 * back that same field object, never a new one.
	 */
	public GWDFFEN_EditerConfiguration_Tablette getFEN_EditerConfiguration_Tablette()
	{
		mWD_FEN_EditerConfiguration_Tablette.checkOuverture();
		return mWD_FEN_EditerConfiguration_Tablette;
	}
	public GWDFFEN_EditerConfiguration getFEN_EditerConfiguration()
	{
		mWD_FEN_EditerConfiguration.checkOuverture();
		return mWD_FEN_EditerConfiguration;
	}
	public GWDFFEN_Principale_Tablette getFEN_Principale_Tablette()
	{
		mWD_FEN_Principale_Tablette.checkOuverture();
		return mWD_FEN_Principale_Tablette;
	}
	public GWDFFEN_Principale getFEN_Principale()
	{
		mWD_FEN_Principale.checkOuverture();
		return mWD_FEN_Principale;
	}
	public GWDFFEN_Selecteur getFEN_Selecteur()
	{
		mWD_FEN_Selecteur.checkOuverture();
		return mWD_FEN_Selecteur;
	}
	public GWDFFEN_ConfigAvancee getFEN_ConfigAvancee()
	{
		mWD_FEN_ConfigAvancee.checkOuverture();
		return mWD_FEN_ConfigAvancee;
	}
	public GWDFFEN_Droits getFEN_Droits()
	{
		mWD_FEN_Droits.checkOuverture();
		return mWD_FEN_Droits;
	}
	/**
	 * Looks up the internal window by name in the current context and returns it when one is
	 * found. Otherwise it returns the field created at construction. The cast assumes the name
	 * "FI_Configurations" is bound to this class.
	 */
	public GWDFIFI_Configurations getFI_Configurations()
	{
		WDAppelContexte.getContexte();
		GWDFIFI_Configurations lReference =(GWDFIFI_Configurations)WDContexte.getFenetreInterne("FI_Configurations");
		if(lReference==null)
		{
			lReference = mWD_FI_Configurations;
		}
		return lReference;
	}
	/**
	 * Same lookup-then-fallback as getFI_Configurations, for the tablet variant of the
	 * configurations internal window.
	 */
	public GWDFIFI_Configurations_Tablette getFI_Configurations_Tablette()
	{
		WDAppelContexte.getContexte();
		GWDFIFI_Configurations_Tablette lReference =(GWDFIFI_Configurations_Tablette)WDContexte.getFenetreInterne("FI_Configurations_Tablette");
		if(lReference==null)
		{
			lReference = mWD_FI_Configurations_Tablette;
		}
		return lReference;
	}
	/**
	 * Same lookup-then-fallback as the other internal-window getters, for the transfers internal
	 * window.
	 */
	public GWDFIFI_Transferts getFI_Transferts()
	{
		WDAppelContexte.getContexte();
		GWDFIFI_Transferts lReference =(GWDFIFI_Transferts)WDContexte.getFenetreInterne("FI_Transferts");
		if(lReference==null)
		{
			lReference = mWD_FI_Transferts;
		}
		return lReference;
	}
	/**
	 * Order matters here. Each global is created, given its initial value and registered by name.
	 * The database is migrated and initialised before the saved transfer count is read. The
	 * configuration is loaded only after every global exists, and the thread mode is set last.
	 */
	public void trtInitProjet()
	{
		// Debug mode is switched off before any global is created, so it is in place for
		// everything that follows.
		GWDCPProceduresGlobales.fWD_modeDebug(new WDBooleen(false));
		// Variable globale : gnIDConnexion
		vWD_gnIDConnexion = new WDEntier4();
		// The connection ID starts at -1 instead of the integer default of 0.
		vWD_gnIDConnexion.setValeur(-1);
		super.ajouterVariableGlobale("gnIDConnexion", vWD_gnIDConnexion);
		// Variable globale : gclFTPCoordinateur
		vWD_gclFTPCoordinateur = new WDInstanceDynamique(GWDCFTPCoordinateur.class);
		super.ajouterVariableGlobale("gclFTPCoordinateur", vWD_gclFTPCoordinateur);
		// Variable globale : gclUIManager
		vWD_gclUIManager = new WDInstance(new GWDCUIManager());
		super.ajouterVariableGlobale("gclUIManager", vWD_gclUIManager);
		// Variable globale : gstConfiguration
		vWD_gstConfiguration = new GWDCSTConfiguration();
		super.ajouterVariableGlobale("gstConfiguration", vWD_gstConfiguration);
		// Variable globale : gnIDConfiguration
		vWD_gnIDConfiguration = new WDEntier4();
		super.ajouterVariableGlobale("gnIDConfiguration", vWD_gnIDConfiguration);
		// Variable globale : gsRepFTPEncours
		vWD_gsRepFTPEncours = new WDChaineA();
		super.ajouterVariableGlobale("gsRepFTPEncours", vWD_gsRepFTPEncours);
		// Variable globale : gsRepLocalEncours
		vWD_gsRepLocalEncours = new WDChaineA();
		super.ajouterVariableGlobale("gsRepLocalEncours", vWD_gsRepLocalEncours);
		// The starting local folder is the separator, then the storage-card folder, then the
		// separator again. With a separator "/" and a storage folder "sdcard", the value would be
		// "/sdcard/".
		vWD_gsRepLocalEncours.setValeur(((WDObjet)new WDChaineOptionnelle(WDAPIFichier.fSep())).opPlus(WDAPISys.sysRepCarteStockage()).opPlus(new WDChaineOptionnelle(WDAPIFichier.fSep())));
		// Variable globale : gbEnErreurDeConnexion
		vWD_gbEnErreurDeConnexion = new WDBooleen();
		super.ajouterVariableGlobale("gbEnErreurDeConnexion", vWD_gbEnErreurDeConnexion);
		// Variable globale : gbCMODDisponible
		vWD_gbCMODDisponible = new WDBooleen();
		super.ajouterVariableGlobale("gbCMODDisponible", vWD_gbCMODDisponible);
		// Variable globale : gbEnModeTablette
		vWD_gbEnModeTablette = new WDBooleen();
		// Tablet mode is set to false explicitly before registration, so the first value seen
		// through the registered name is false.
		vWD_gbEnModeTablette.setValeur(false);
		super.ajouterVariableGlobale("gbEnModeTablette", vWD_gbEnModeTablette);
		// Variable globale : gsDestinationPub
		vWD_gsDestinationPub = new WDChaineA();
		// One of two language-specific strings is stored, using the same two-variant rule as the
		// other multilingual texts.
		vWD_gsDestinationPub.setValeur(WDChaineMultilangue.getString("http://www.pcsoft.fr/windevppc/index.html","http://windev.com/windevmobile/index.html"));
		super.ajouterVariableGlobale("gsDestinationPub", vWD_gsDestinationPub);
		// The if has no braces, so only the migration is skipped when running in the simulator.
		// fWD_initialiseBaseDeDonnees on the next line runs in every case, after any migration.
		if(!WDAPIVM.enModeSimulateur().getBoolean())
		GWDCPCOL_Outils.fWD_migrationDB();
		GWDCPCOL_Outils.fWD_initialiseBaseDeDonnees();
		// Variable globale : gnNbTransfertsSimultanés
		vWD_gnNbTransfertsSimultanes = new WDEntier4();
		// Reads the saved "NBTRANSFERTS" parameter and passes the string form of 1 as the default.
		// On a first run with nothing saved, the simultaneous-transfer limit is 1.
		vWD_gnNbTransfertsSimultanes.setValeur(WDAPIPersist.chargeParametre("NBTRANSFERTS",new WDEntier4(1).getString()));
		super.ajouterVariableGlobale("gnNbTransfertsSimultanés", vWD_gnNbTransfertsSimultanes);
		// Variable globale : gnNbTransfertsEnCours
		vWD_gnNbTransfertsEnCours = new WDEntier4();
		// The in-progress transfer counter is left at its default value rather than being given
		// one explicitly.
		super.ajouterVariableGlobale("gnNbTransfertsEnCours", vWD_gnNbTransfertsEnCours);
		// Configuration loading comes after all globals are created and registered, so anything it
		// reads or writes among them is already allocated.
		GWDCPProceduresGlobales.fWD_chargeConfiguration();
		WDAPIThread.threadMode(6);
	}
	/**
	 * Returns fixed values for each listed enum member. HAUTEUR_BARRE_SYSTEME falls through to
	 * HAUTEUR_BARRE_TITRE, so both give 25. Any member not listed leaves the switch and gets 0,
	 * the same as HAUTEUR_BARRE_BAS.
	 */
	public int getInfoPlateforme(EWDInfoPlateforme pInfo)
	{
		switch(pInfo)
		{
			case DPI_ECRAN :
				return 160;
			case HAUTEUR_ACTION_BAR :
				return 48;
			case HAUTEUR_BARRE_SYSTEME :
			case HAUTEUR_BARRE_TITRE :
				return 25;
			case HAUTEUR_BARRE_BAS :
				return 0;
			case HAUTEUR_ECRAN :
				return 480;
			case LARGEUR_ECRAN :
				return 320;
		}
		return 0;
	}
	/**
	 * Both language variants use the same date mask string, so the mask does not change with the
	 * language.
	 */
	public String getFormatMasqueDate()
	{
		return WDChaineMultilangue.getString("JJ/MM/AAAA","JJ/MM/AAAA");
	}
	/**
	 * Gives seven semicolon-separated day names starting with Monday. The second language variant
	 * is null.
	 */
	public String getJourSemaine()
	{
		return WDChaineMultilangue.getString("Lundi;Mardi;Mercredi;Jeudi;Vendredi;Samedi;Dimanche",null);
	}
	/**
	 * Gives twelve semicolon-separated month names starting with January, again with a null second
	 * variant.
	 */
	public String getMoisAnnee()
	{
		return WDChaineMultilangue.getString("Janvier;Février;Mars;Avril;Mai;Juin;Juillet;Août;Septembre;Octobre;Novembre;Décembre",null);
	}
	/**
	 * Maps each file name the app may refer to onto a packaged drawable ID. Many images are
	 * registered twice, once by bare file name and once by full project path, both pointing to the
	 * same ID. Any text after '?' is part of the registered key string.
	 */
	protected void declarerRessources()
	{
		super.ajouterFichierAssocie("C:\\Mes Projets Mobile\\Mes Exemples\\WM Client FTP\\IMAGES\\ICON\\IC_APP_48.PNG", R.drawable.ic_app_48_64, "");
		super.ajouterFichierAssocie("C:\\Mes Projets Mobile\\Mes Exemples\\WM Client FTP\\TELECHARGER.PNG", R.drawable.telecharger_55, "");
		super.ajouterFichierAssocie("C:\\Mes Projets Mobile\\Mes Exemples\\WM Client FTP\\SUPPRIMER.PNG", R.drawable.supprimer_54, "");
		super.ajouterFichierAssocie("C:\\Mes Projets Mobile\\Mes Exemples\\WM Client FTP\\IMAGES\\IC_TERMINÉ.PNG", R.drawable.ic_termine_53, "");
		super.ajouterFichierAssocie("C:\\Mes Projets Mobile\\Mes Exemples\\WM Client FTP\\IMAGES\\IC_MENU_UPLOAD_VERT_MINI.PNG", R.drawable.ic_menu_upload_vert_mini_52, "");
		super.ajouterFichierAssocie("C:\\Mes Projets Mobile\\Mes Exemples\\WM Client FTP\\IMAGES\\IC_MENU_FORWARD.PNG?E2", R.drawable.ic_menu_forward_51_selector, "");
		super.ajouterFichierAssocie("C:\\Mes Projets Mobile\\Mes Exemples\\WM Client FTP\\IMAGES\\IC_MENU_DOWNLOADS_VERT_MINI.PNG", R.drawable.ic_menu_downloads_vert_mini_50, "");
		super.ajouterFichierAssocie("C:\\Mes Projets Mobile\\Mes Exemples\\WM Client FTP\\IMAGES\\IC_ENERREUR.PNG", R.drawable.ic_enerreur_49, "");
		super.ajouterFichierAssocie("C:\\Mes Projets Mobile\\Mes Exemples\\WM Client FTP\\IMAGES\\BTN\\BTN_UPLOAD.PNG?E2", R.drawable.btn_upload_48_selector, "");
		super.ajouterFichierAssocie("C:\\Mes Projets Mobile\\Mes Exemples\\WM Client FTP\\IMAGES\\ACTION_BAR\\IC_MENU_LIGHT.PNG?E2", R.drawable.ic_menu_light_47_selector, "");
		super.ajouterFichierAssocie("C:\\Mes Projets Mobile\\Mes Exemples\\WM Client FTP\\EVOLUTION_BTN_STD.PNG?E5_A1A6A1A6A1_3NP_8_8_10_10", R.drawable.evolution_btn_std_46_np3_8_8_10_10_selector_animh1t0h6t150h1t0h6t150h1t0, "");
		super.ajouterFichierAssocie("C:\\Mes Projets Mobile\\Mes Exemples\\WM Client FTP\\GABARITS\\WM\\200 ACTIVANDROID 5\\ACTIVANDROID 5_COMBO.PNG?E5_3NP_36_1_46_8", R.drawable.activandroid_5_combo_45_np3_36_1_46_8_selector, "");
		super.ajouterFichierAssocie("C:\\Mes Projets Mobile\\Mes Exemples\\WM Client FTP\\MATERIAL DESIGN BLUE 2_COMBO.PNG?E5_3NP_32_6_42_6", R.drawable.material_design_blue_2_combo_44_np3_32_6_42_6_selector, "");
		super.ajouterFichierAssocie("C:\\Mes Projets Mobile\\Mes Exemples\\WM Client FTP\\MATERIAL DESIGN BLUE 2_CBOX.PNG?E12_8O", R.drawable.material_design_blue_2_cbox_43_selector, "");
		super.ajouterFichierAssocie("C:\\Mes Projets Mobile\\Mes Exemples\\WM Client FTP\\GABARITS\\WM\\200 ACTIVANDROID 5\\ACTIVANDROID 5_EDT.PNG?E5_3NP_8_8_8_8", R.drawable.activandroid_5_edt_42_np3_8_8_8_8_selector, "");
		super.ajouterFichierAssocie("C:\\Mes Projets Mobile\\Mes Exemples\\WM Client FTP\\IMAGES\\SAI.PNG?E5_3NP_8_8_8_8", R.drawable.sai_41_np3_8_8_8_8_selector, "");
		super.ajouterFichierAssocie("C:\\Mes Projets Mobile\\Mes Exemples\\WM Client FTP\\IMAGES\\CHECKBOX.PNG?E12_A1A6A1A6A1A6A1A6A1A6A1A6_8O", R.drawable.checkbox_40_selector_animh1t0h6t150h1t0h6t150h1t0h6t150h1t0h6t150h1t0h6t150h1t0h6t150, "");
		super.ajouterFichierAssocie("C:\\Mes Projets Mobile\\Mes Exemples\\WM Client FTP\\ACTIVANDROID 5_SELECT.PNG", R.drawable.activandroid_5_select_39, "");
		super.ajouterFichierAssocie("C:\\Mes Projets Mobile\\Mes Exemples\\WM Client FTP\\IMAGES\\TABS\\TAB.PNG?E3_3NP_9_6_10_10", R.drawable.tab_38_np3_9_6_10_10_selector, "");
		super.ajouterFichierAssocie("C:\\Mes Projets Mobile\\Mes Exemples\\WM Client FTP\\ACTIVANDROID 4-HOLODARK_SELECT.PNG?E5_3NP_4_4_4_4", R.drawable.activandroid_4_holodark_select_37_np3_4_4_4_4_selector, "");
		super.ajouterFichierAssocie("C:\\Mes Projets Mobile\\Mes Exemples\\WM Client FTP\\ACTIVANDROID 4-HOLODARK_ROLLOVER.PNG", R.drawable.activandroid_4_holodark_rollover_36, "");
		super.ajouterFichierAssocie("C:\\Mes Projets Mobile\\Mes Exemples\\WM Client FTP\\IMAGES\\ZR_SELECT.PNG?_3NP_4_4_4_4", R.drawable.zr_select_33_np3_4_4_4_4, "");
		super.ajouterFichierAssocie("C:\\Mes Projets Mobile\\Mes Exemples\\WM Client FTP\\ACTIVANDROID_TABLE_COLTITLE.GIF", R.drawable.activandroid_table_coltitle_32, "");
		super.ajouterFichierAssocie("C:\\Mes Projets Mobile\\Mes Exemples\\WM Client FTP\\ACTIVANDROID 5_BTN_STD.PNG?E5_3NP_8_8_10_10", R.drawable.activandroid_5_btn_std_31_np3_8_8_10_10_selector, "");
		// For some buttons the bare name and the path ending in "?E2" map to two different
		// drawables: the plain image and its selector variant.
		super.ajouterFichierAssocie("btn_nouveau.png", R.drawable.btn_nouveau_30, "");
		super.ajouterFichierAssocie("C:\\Mes Projets Mobile\\Mes Exemples\\WM Client FTP\\images\\menu_bar\\btn_nouveau.png?E2", R.drawable.btn_nouveau_30_selector, "");
		// Registering the bare name and the full path with the same ID lets either spelling
		// resolve to one drawable.
		super.ajouterFichierAssocie("logo_wm.png", R.drawable.logo_wm_29, "");
		super.ajouterFichierAssocie("C:\\Mes Projets Mobile\\Mes Exemples\\WM Client FTP\\images\\logo_wm.png", R.drawable.logo_wm_29, "");
		super.ajouterFichierAssocie("ic_zr_dossier_off.png", R.drawable.ic_zr_dossier_off_28, "");
		super.ajouterFichierAssocie("C:\\Mes Projets Mobile\\Mes Exemples\\WM Client FTP\\images\\zr_type\\ic_zr_dossier_off.png", R.drawable.ic_zr_dossier_off_28, "");
		super.ajouterFichierAssocie("ic_zr_download.png", R.drawable.ic_zr_download_27, "");
		super.ajouterFichierAssocie("C:\\Mes Projets Mobile\\Mes Exemples\\WM Client FTP\\images\\ic_zr_download.png", R.drawable.ic_zr_download_27, "");
		super.ajouterFichierAssocie("ic_zr_fichier_off_dark.png", R.drawable.ic_zr_fichier_off_dark_26, "");
		super.ajouterFichierAssocie("ic_zr_dossier_off_dark.png", R.drawable.ic_zr_dossier_off_dark_25, "");
		super.ajouterFichierAssocie("ic_zr_fichier_on.png", R.drawable.ic_zr_fichier_on_24, "");
		super.ajouterFichierAssocie("C:\\Mes Projets Mobile\\Mes Exemples\\WM Client FTP\\images\\zr_type\\ic_zr_fichier_on.png", R.drawable.ic_zr_fichier_on_24, "");
		super.ajouterFichierAssocie("ic_horloge.png", R.drawable.ic_horloge_23, "");
		super.ajouterFichierAssocie("C:\\Mes Projets Mobile\\Mes Exemples\\WM Client FTP\\images\\ic_horloge.png", R.drawable.ic_horloge_23, "");
		super.ajouterFichierAssocie("ic_zr_download_dark.png", R.drawable.ic_zr_download_dark_22, "");
		super.ajouterFichierAssocie("btn_prev.png", R.drawable.btn_prev_21, "");
		super.ajouterFichierAssocie("C:\\Mes Projets Mobile\\Mes Exemples\\WM Client FTP\\images\\menu_bar\\btn_prev.png?E2", R.drawable.btn_prev_21_selector, "");
		super.ajouterFichierAssocie("ic_zr_upload_dark.png", R.drawable.ic_zr_upload_dark_20, "");
		super.ajouterFichierAssocie("ic_expand_connexion.png", R.drawable.ic_expand_connexion_19, "");
		super.ajouterFichierAssocie("C:\\Mes Projets Mobile\\Mes Exemples\\WM Client FTP\\images\\ic_expand_connexion.png", R.drawable.ic_expand_connexion_19, "");
		super.ajouterFichierAssocie("ic_expand_connexion_dark.png", R.drawable.ic_expand_connexion_dark_18, "");
		super.ajouterFichierAssocie("btn_nouveau_dossier_dark.png", R.drawable.btn_nouveau_dossier_dark_17, "");
		super.ajouterFichierAssocie("btn_supprimer.png", R.drawable.btn_supprimer_16, "");
		super.ajouterFichierAssocie("C:\\Mes Projets Mobile\\Mes Exemples\\WM Client FTP\\images\\menu_bar\\btn_supprimer.png?E2", R.drawable.btn_supprimer_16_selector, "");
		super.ajouterFichierAssocie("ic_zr_upload.png", R.drawable.ic_zr_upload_15, "");
		super.ajouterFichierAssocie("C:\\Mes Projets Mobile\\Mes Exemples\\WM Client FTP\\images\\ic_zr_upload.png", R.drawable.ic_zr_upload_15, "");
		super.ajouterFichierAssocie("logo_wm_dark.png", R.drawable.logo_wm_dark_14, "");
		super.ajouterFichierAssocie("ic_zr_fichier_off.png", R.drawable.ic_zr_fichier_off_13, "");
		super.ajouterFichierAssocie("C:\\Mes Projets Mobile\\Mes Exemples\\WM Client FTP\\images\\zr_type\\ic_zr_fichier_off.png", R.drawable.ic_zr_fichier_off_13, "");
		super.ajouterFichierAssocie("ic_zr_dossier_on.png", R.drawable.ic_zr_dossier_on_12, "");
		super.ajouterFichierAssocie("C:\\Mes Projets Mobile\\Mes Exemples\\WM Client FTP\\images\\zr_type\\ic_zr_dossier_on.png", R.drawable.ic_zr_dossier_on_12, "");
		super.ajouterFichierAssocie("ic_horloge_dark.png", R.drawable.ic_horloge_dark_11, "");
		super.ajouterFichierAssocie("btn_nouveau_dark.png", R.drawable.btn_nouveau_dark_10, "");
		super.ajouterFichierAssocie("log_pcs.png", R.drawable.log_pcs_9, "");
		super.ajouterFichierAssocie("C:\\Mes Projets Mobile\\Mes Exemples\\WM Client FTP\\images\\log_pcs.png", R.drawable.log_pcs_9, "");
		super.ajouterFichierAssocie("log_pcs_dark.png", R.drawable.log_pcs_dark_8, "");
		super.ajouterFichierAssocie("btn_nouveau_dossier.png", R.drawable.btn_nouveau_dossier_7, "");
		super.ajouterFichierAssocie("C:\\Mes Projets Mobile\\Mes Exemples\\WM Client FTP\\images\\menu_bar\\btn_nouveau_dossier.png?E2", R.drawable.btn_nouveau_dossier_7_selector, "");
		super.ajouterFichierAssocie("btn_settings.png", R.drawable.btn_settings_6, "");
		super.ajouterFichierAssocie("C:\\Mes Projets Mobile\\Mes Exemples\\WM Client FTP\\images\\btn_settings.png?E2", R.drawable.btn_settings_6_selector, "");
		super.ajouterFichierAssocie("btn_prev_dark.png", R.drawable.btn_prev_dark_5, "");
		super.ajouterFichierAssocie("btn_settings_dark.png", R.drawable.btn_settings_dark_4, "");
		super.ajouterFichierAssocie("btn_supprimer_dark.png", R.drawable.btn_supprimer_dark_3, "");
	}
	/**
	 * Dialogue types 0 to 6 each get a fixed message, two buttons with return values 1 and 2, and
	 * a language-specific raw resource. Any other type is handed to the base class. In types 5 and
	 * 6 the French text uses %1 to %4 while the English text uses only %4.
	 */
	public WDObjet afficherDialogue(int pTypeDialogue, WDCallback pCallback, String ... pVariablesDs)
	{
		switch(pTypeDialogue)
		{
			case 0:
				// Type 0 asks whether to connect to the FTP server, with Connect as button 1.
				return WDAPIDialogue.dialogue(WDChaineMultilangue.getString("Se connecter à ce serveur FTP ?","Connect to this FTP server?"), new String[] {WDChaineMultilangue.getString("&Connecter","Connect"),WDChaineMultilangue.getString("&Ne pas connecter","Don't connect")}, new int[] {1, 2}, 0, 1, 1, "", 0, WDChaineMultilangue.getInt(R.raw.question_2163028186961283839_1_34,R.raw.question_2163028186961283839_2_35), pCallback, pVariablesDs);
			case 1:
				// Type 1 confirms leaving the application, with Exit as button 1.
				return WDAPIDialogue.dialogue(WDChaineMultilangue.getString("Voulez-vous vraiment quitter l'application ?","Do you want to exit from the application?"), new String[] {WDChaineMultilangue.getString("&Quitter","&Exit"),WDChaineMultilangue.getString("&Ne pas quitter","&Do not exit")}, new int[] {1, 2}, 0, 1, 1, "", 0, WDChaineMultilangue.getInt(R.raw.question_2087629975921977600_1_56,R.raw.question_2087629975921977600_2_57), pCallback, pVariablesDs);
			case 2:
				// Type 2 asks for a folder name, with OK as button 1 and Cancel as button 2.
				return WDAPIDialogue.dialogue(WDChaineMultilangue.getString("Nom du dossier :","Folder name :"), new String[] {WDChaineMultilangue.getString("OK","OK"),WDChaineMultilangue.getString("Annuler","Cancel")}, new int[] {1, 2}, 0, 1, 1, "", 0, WDChaineMultilangue.getInt(R.raw.question_2292823674934407190_1_58,R.raw.question_2292823674934407190_2_59), pCallback, pVariablesDs);
			case 3:
				// Type 3 confirms deleting the selected file or files, with Delete as button 1.
				return WDAPIDialogue.dialogue(WDChaineMultilangue.getString("Voulez-vous vraiment supprimer ce(s) fichier(s) ?","Do you want to delete this file(s)?"), new String[] {WDChaineMultilangue.getString("&Supprimer","&Delete"),WDChaineMultilangue.getString("&Ne pas supprimer","Do &not delete")}, new int[] {1, 2}, 0, 1, 1, "", 0, WDChaineMultilangue.getInt(R.raw.question_2076951587726984773_1_60,R.raw.question_2076951587726984773_2_61), pCallback, pVariablesDs);
			case 4:
				// Type 4 asks for a new name. Only the French variant ends with a line break.
				return WDAPIDialogue.dialogue(WDChaineMultilangue.getString("Nouveau nom :\r\n","New name :"), new String[] {WDChaineMultilangue.getString("OK","OK"),WDChaineMultilangue.getString("Annuler","Cancel")}, new int[] {1, 2}, 0, 1, 1, "", 0, WDChaineMultilangue.getInt(R.raw.question_2292822794463022566_1_62,R.raw.question_2292822794463022566_2_63), pCallback, pVariablesDs);
			case 5:
				// Type 5 confirms a download into the folder shown by %4, with Download as button
				// 1.
				return WDAPIDialogue.dialogue(WDChaineMultilangue.getString("Télécharger le%1 %2fichier%3 dans\r\n%4 ?","Download file(s) into\r\n%4?"), new String[] {WDChaineMultilangue.getString("&Télécharger","&Download"),WDChaineMultilangue.getString("&Ne pas télécharger","Do&n't download")}, new int[] {1, 2}, 0, 1, 1, "", 0, WDChaineMultilangue.getInt(R.raw.question_2077328698731203796_1_65,R.raw.question_2077328698731203796_2_66), pCallback, pVariablesDs);
			case 6:
				// Type 6 confirms an upload to the folder shown by %4, with Upload as button 1.
				return WDAPIDialogue.dialogue(WDChaineMultilangue.getString("Envoyer le%1 %2fichier%3 vers\r\n%4 ?","Upload file(s) to\r\n%4?"), new String[] {WDChaineMultilangue.getString("&Envoyer","Upload"),WDChaineMultilangue.getString("&Ne pas envoyer","Cancel")}, new int[] {1, 2}, 0, 1, 1, "", 0, WDChaineMultilangue.getInt(R.raw.question_2164446191868383538_1_67,R.raw.question_2164446191868383538_2_68), pCallback, pVariablesDs);
		}
		return super.afficherDialogue(pTypeDialogue, pCallback, pVariablesDs);
	}
	/**
	 * Uses the same seven type numbers, texts, buttons and resources as afficherDialogue, but
	 * passes pVariableSaisie instead of a callback. When a dialogue is added or changed, both
	 * switches must be updated in step so that the type numbers keep meaning the same thing.
	 */
	public WDObjet afficherSaisie(int pTypeDialogue, WDObjet pVariableSaisie, String ... pVariablesDs)
	{
		switch(pTypeDialogue)
		{
			case 0:
				return WDAPIDialogue.saisie(WDChaineMultilangue.getString("Se connecter à ce serveur FTP ?","Connect to this FTP server?"), new String[] {WDChaineMultilangue.getString("&Connecter","Connect"),WDChaineMultilangue.getString("&Ne pas connecter","Don't connect")}, new int[] {1, 2}, 0, 1, 1, "", 0, WDChaineMultilangue.getInt(R.raw.question_2163028186961283839_1_34,R.raw.question_2163028186961283839_2_35), pVariableSaisie, pVariablesDs);
			case 1:
				return WDAPIDialogue.saisie(WDChaineMultilangue.getString("Voulez-vous vraiment quitter l'application ?","Do you want to exit from the application?"), new String[] {WDChaineMultilangue.getString("&Quitter","&Exit"),WDChaineMultilangue.getString("&Ne pas quitter","&Do not exit")}, new int[] {1, 2}, 0, 1, 1, "", 0, WDChaineMultilangue.getInt(R.raw.question_2087629975921977600_1_56,R.raw.question_2087629975921977600_2_57), pVariableSaisie, pVariablesDs);
			case 2:
				return WDAPIDialogue.saisie(WDChaineMultilangue.getString("Nom du dossier :","Folder name :"), new String[] {WDChaineMultilangue.getString("OK","OK"),WDChaineMultilangue.getString("Annuler","Cancel")}, new int[] {1, 2}, 0, 1, 1, "", 0, WDChaineMultilangue.getInt(R.raw.question_2292823674934407190_1_58,R.raw.question_2292823674934407190_2_59), pVariableSaisie, pVariablesDs);
			case 3:
				return WDAPIDialogue.saisie(WDChaineMultilangue.getString("Voulez-vous vraiment supprimer ce(s) fichier(s) ?","Do you want to delete this file(s)?"), new String[] {WDChaineMultilangue.getString("&Supprimer","&Delete"),WDChaineMultilangue.getString("&Ne pas supprimer","Do &not delete")}, new int[] {1, 2}, 0, 1, 1, "", 0, WDChaineMultilangue.getInt(R.raw.question_2076951587726984773_1_60,R.raw.question_2076951587726984773_2_61), pVariableSaisie, pVariablesDs);
			case 4:
				return WDAPIDialogue.saisie(WDChaineMultilangue.getString("Nouveau nom :\r\n","New name :"), new String[] {WDChaineMultilangue.getString("OK","OK"),WDChaineMultilangue.getString("Annuler","Cancel")}, new int[] {1, 2}, 0, 1, 1, "", 0, WDChaineMultilangue.getInt(R.raw.question_2292822794463022566_1_62,R.raw.question_2292822794463022566_2_63), pVariableSaisie, pVariablesDs);
			case 5:
				return WDAPIDialogue.saisie(WDChaineMultilangue.getString("Télécharger le%1 %2fichier%3 dans\r\n%4 ?","Download file(s) into\r\n%4?"), new String[] {WDChaineMultilangue.getString("&Télécharger","&Download"),WDChaineMultilangue.getString("&Ne pas télécharger","Do&n't download")}, new int[] {1, 2}, 0, 1, 1, "", 0, WDChaineMultilangue.getInt(R.raw.question_2077328698731203796_1_65,R.raw.question_2077328698731203796_2_66), pVariableSaisie, pVariablesDs);
			case 6:
				return WDAPIDialogue.saisie(WDChaineMultilangue.getString("Envoyer le%1 %2fichier%3 vers\r\n%4 ?","Upload file(s) to\r\n%4?"), new String[] {WDChaineMultilangue.getString("&Envoyer","Upload"),WDChaineMultilangue.getString("&Ne pas envoyer","Cancel")}, new int[] {1, 2}, 0, 1, 1, "", 0, WDChaineMultilangue.getInt(R.raw.question_2164446191868383538_1_67,R.raw.question_2164446191868383538_2_68), pVariableSaisie, pVariablesDs);
		}
		return super.afficherSaisie(pTypeDialogue, pVariableSaisie, pVariablesDs);
	}
	/**
	 * Initialises the three classes in the listed order.
	 */
	public void initClasses()
	{
		GWDCFTPCoordinateur.init();
		GWDCUIManager.init();
		GWDCFTPTransfert.init();
	}
	/**
	 * Initialises the collections in the order they were registered in the constructor.
	 */
	public void initCollections()
	{
		GWDCPProceduresGlobales.init();
		GWDCPCOL_Outils.init();
		GWDCPCOL_JAVA.init();
		GWDCPCOL_UI.init();
	}
	/**
	 * Releases the collections in the reverse order of initCollections, so the last one
	 * initialised is the first one released.
	 */
	public void terminaisonCollections()
	{
		GWDCPCOL_UI.term();
		GWDCPCOL_JAVA.term();
		GWDCPCOL_Outils.term();
		GWDCPProceduresGlobales.term();
	}
	/**
	 * No contact email is set; the method returns an empty string.
	 */
	public String getAdresseEmail()
	{
		return "";
	}
	/**
	 * Returns null rather than a file name.
	 */
	public String getFichierWDM()
	{
		return null;
	}
	/**
	 * The application icon and name both come from the generated R resource class.
	 */
	public int getIdIconeApplication()
	{
		return R.drawable.i_c_o_n_e________2;
	}
	public int getIdNomApplication()
	{
		return R.string.app_name;
	}
	/**
	 * The analysis password is empty.
	 */
	public String getMotDePasseAnalyse()
	{
		return "";
	}
	/**
	 * The APK name and the project name are the same string.
	 */
	public String getNomAPK()
	{
		return "Sequoia Mobile FTP";
	}
	public String getNomAnalyse()
	{
		return "android_client_ftp";
	}
	public String getNomConfiguration()
	{
		return "Application Android";
	}
	public String getNomProjet()
	{
		return "Sequoia Mobile FTP";
	}
	public String getNomSociete()
	{
		return "SOCIETE EXEMPLE";
	}
	public String getPackageRacine()
	{
		return "com.drarezo.SequoiaMobileFTP";
	}
	public String getVersionApplication()
	{
		return "1.0.6.0";
	}
	/**
	 * The following flags are fixed for this project and take no runtime input.
	 */
	public boolean isActiveThemeMaterialDesign()
	{
		return true;
	}
	/**
	 * Returning false means array assignment is not done by copy.
	 */
	public boolean isAffectationTableauParCopie()
	{
		return false;
	}
	public boolean isAssistanceAutoHFActive()
	{
		return true;
	}
	public boolean isCreationAutoFichierDonnees()
	{
		return true;
	}
	public boolean isIgnoreErreurCertificatHTTPS()
	{
		return false;
	}
	public boolean isModeAnsi()
	{
		return true;
	}
	public boolean isModeGestionFichierMultiUtilisateur()
	{
		return true;
	}
	public boolean isUniteAffichageLogique()
	{
		return false;
	}
	
	/**
	 * Links the launcher to this project type by returning its Class object.
	 */
	public static class WDLanceur extends WDAbstractLanceur
	{
		public Class<? extends WDProjet> getClasseProjet()
		{
			return GWDPSequoia_Mobile_FTP.class;
		}
	}
}
