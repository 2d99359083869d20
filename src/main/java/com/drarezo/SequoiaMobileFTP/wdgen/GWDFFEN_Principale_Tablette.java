/*
 * Runs the tablet main screen of an FTP client. Before a connection it shows the configuration
 * internal window and a connect button. Once connected it shows the remote folder as a list you
 * can tap, with navigation, transfer, rights and disconnect buttons, while a transfer summary
 * stays on the right. Disconnecting and listing run in the named threads DECONNEXION and LISTE,
 * and the connection is awaited in CONNEXION; each thread passes its control updates to the main
 * thread by procedure name. The project globals gnIDConnexion, gsRepFTPEncours,
 * gbEnErreurDeConnexion and gbCMODDisponible are the shared state that fWD_afficheEtat turns into
 * visibility. Controls are built in creerChamps and configured in initialiserObjet; init then sets
 * visibility and starts the UI manager that surFermeture stops.
 */
package com.drarezo.SequoiaMobileFTP.wdgen;

import fr.pcsoft.wdjava.api.WDAPIDialogue;
import fr.pcsoft.wdjava.api.WDAPIFenetre;
import fr.pcsoft.wdjava.api.WDAPIFtp;
import fr.pcsoft.wdjava.api.WDAPIThread;
import fr.pcsoft.wdjava.api.WDAPIVM;
import fr.pcsoft.wdjava.api.WDAPIZoneRepetee;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.WDVarNonAllouee;
import fr.pcsoft.wdjava.core.application.IWDEnsembleElement;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaineA;
import fr.pcsoft.wdjava.core.types.WDChaineMultilangue;
import fr.pcsoft.wdjava.core.types.WDChaineOptionnelle;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDVoid;
import fr.pcsoft.wdjava.ui.activite.WDActivite;
import fr.pcsoft.wdjava.ui.cadre.WDCadreFactory;
import fr.pcsoft.wdjava.ui.champs.WDGroupe;
import fr.pcsoft.wdjava.ui.champs.bouton.WDBouton;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDChampFenetreInterne;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.image.WDChampImage;
import fr.pcsoft.wdjava.ui.champs.jauge.WDJauge;
import fr.pcsoft.wdjava.ui.champs.libelle.WDLibelle;
import fr.pcsoft.wdjava.ui.champs.zr.WDAttributZR;
import fr.pcsoft.wdjava.ui.champs.zr.WDZoneRepetee;

/**
 * Main window on a tablet: the configurations (FI_Configurations_Tablette) or the remote folder on
 * the left, the transfers (SC_Transferts, refreshed by the UI manager) on the right.
 */
public class GWDFFEN_Principale_Tablette extends WDFenetre
{
	/**
	 * Android activity of the window. It owns no window of its own and returns the instance held
	 * by the project singleton, so the activity and any code that reaches the window through the
	 * project work on the same controls and globals.
	 */
	public static class WDActiviteFenetre extends WDActivite
	{
		@Override
		protected WDFenetre getFenetre()
		{
			// The activity and the project singleton share one window instance.
			return GWDPSequoia_Mobile_FTP.getInstance().mWD_FEN_Principale_Tablette;
		}
	}

	public GWDFFEN_Principale_Tablette()
	{
		super();
	}

	/**
	 * Group for the five current-transfer controls of SC_Transferts: direction image, file name,
	 * percentage, gauge and size. It is created empty and filled at the end of initialiserObjet,
	 * once those controls exist and are initialised.
	 */
	public WDGroupe mWD_GR_TransfertEnCours;
	/**
	 * Super-control holding the transfer summary: three counters, the current-transfer controls
	 * and the transfer list. Its controls are registered both in the window and in the
	 * super-control; see its initialiserSousObjets.
	 */
	public GWDSC_Transferts mWD_SC_Transferts;
	/**
	 * Embeds the configurations in the 380 by 790 rectangle at the top left. fWD_afficheEtat shows
	 * it only while gnIDConnexion is -1.
	 */
	public GWDCFI_Configurations mWD_CFI_Configurations;
	/**
	 * Header label showing gsRepFTPEncours. Both fWD_afficheEtat and fWD_rafraichitListe rewrite
	 * it, so it follows the folder after each navigation.
	 */
	public GWDLIB_RepDistant mWD_LIB_RepDistant;
	public GWDBTN_Up mWD_BTN_Up;
	/**
	 * Looper of the remote folder. Each row carries a name, a type (2 for a folder, 1 for a file)
	 * and a check flag. It fills the same area under the header that the configurations occupy
	 * while disconnected.
	 */
	public GWDZR_Contenu mWD_ZR_Contenu;
	/**
	 * Two direction images at (388,32), the same place and size as IMG_EnCours_Sens inside
	 * SC_Transferts. Both start hidden, and no code in this class shows them.
	 */
	public GWDIMG_EnCours_Sens_Download mWD_IMG_EnCours_Sens_Download;
	public GWDIMG_EnCours_Sens_Upload mWD_IMG_EnCours_Sens_Upload;
	/**
	 * Connect and disconnect sit at the same place (0,832) with the same 120 by 44 size.
	 * fWD_afficheEtat makes exactly one of them visible, so they act as one button that flips with
	 * the connection state.
	 */
	public GWDBTN_Connecter mWD_BTN_Connecter;
	public GWDBTN_Deconnecter mWD_BTN_Deconnecter;
	/**
	 * The bottom bar lays its buttons 120 wide at x 0, 120, 240, 360 and 480, which fills the
	 * 600-wide window. Envoyer, Telecharger and Droits appear only once connected.
	 */
	public GWDBTN_Envoyer mWD_BTN_Envoyer;
	public GWDBTN_Telecharger mWD_BTN_Telecharger;
	public GWDBTN_Droits mWD_BTN_Droits;
	public GWDBTN_Quitter mWD_BTN_Quitter;

	/**
	 * Holds WDVarNonAllouee.ref until declarerGlobale replaces it with a WDEntier4 set to 1. The
	 * counter labels of SC_Transferts write 1, 2 or 3 into it, so they rely on declarerGlobale
	 * having run first.
	 */
	public WDObjet vWD_gnModeZR=WDVarNonAllouee.ref;

	/**
	 * Internal-window control whose content is the project's FI_Configurations_Tablette. It
	 * handles no event of its own, since activerEcoute is empty.
	 */
	class GWDCFI_Configurations extends WDChampFenetreInterne
	{
		public GWDCFI_Configurations()
		{
			super();
		}

		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			setFenetre(GWDFFEN_Principale_Tablette.this.getWDFenetreThis());
			setQuid(3303004298186867522L);
			setChecksum("1304289174");
			setNom("CFI_Configurations");
			setType(31);
			setBulle(WDChaineMultilangue.getString("",""));
			setLibelle(WDChaineMultilangue.getString("",""));
			setNote("",WDChaineMultilangue.getString("",""));
			setCurseurSouris(0);
			setEtatInitial(0);
			setPositionInitiale(0,0);
			setTailleInitiale(380,790);
			setPlan(0);
			setTailleMin(0,0);
			setTailleMax(Integer.MAX_VALUE,Integer.MAX_VALUE);
			setVisibleInitial(true);
			setAltitude(5);
			setAncrageInitial(2,1000,1000,1000,1000,0);
			// The embedded window is the instance held by the project singleton, not a new one
			// built here.
			setFenetreInterne(GWDPSequoia_Mobile_FTP.getInstance().mWD_FI_Configurations_Tablette);
			setTauxParallaxe(0,0);
			setPresenceLibelle(false);
			setParamAnimationChamp(42,1,200);
			activerEcoute();
			terminerInitialisation();
		}

		@Override
		public void activerEcoute()
		{
		}
	}

	/**
	 * Header of the remote folder, placed right of BTN_Up. At x 48 with width 332 it ends at 380,
	 * the width of the list below.
	 */
	class GWDLIB_RepDistant extends WDLibelle
	{
		public GWDLIB_RepDistant()
		{
			super();
		}

		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			setFenetre(GWDFFEN_Principale_Tablette.this.getWDFenetreThis());
			setQuid(3304125363383053021L);
			setChecksum("1525351007");
			setNom("LIB_RepDistant");
			setType(3);
			setBulle(WDChaineMultilangue.getString("",""));
			setTypeSaisie(0);
			setMasqueSaisie(new WDChaineU(WDChaineMultilangue.getString("0","0")));
			// Shows "/" until fWD_afficheEtat or fWD_rafraichitListe writes gsRepFTPEncours into
			// it. It starts hidden and appears only while connected.
			setLibelle(WDChaineMultilangue.getString("/","/"));
			setNote("",WDChaineMultilangue.getString("",""));
			setCurseurSouris(0);
			setEtatInitial(0);
			setPositionInitiale(48,0);
			setTailleInitiale(332,40);
			setPlan(0);
			setTailleMin(0,0);
			setTailleMax(Integer.MAX_VALUE,Integer.MAX_VALUE);
			setVisibleInitial(false);
			setAltitude(3);
			setAncrageInitial(0,1000,1000,1000,1000,0);
			setCadrageHorizontal(0);
			setCadrageVertical(1);
			setEllipse(1);
			setTauxParallaxe(0,0);
			setPresenceLibelle(true);
			setStyleLibelle(2171169,-1,creerPolice_GEN("Roboto",-8.0,0),3,0,8421504,0);
			setCadreExterieur(WDCadreFactory.creerCadre_GEN(1,1644825,0,-1,2.0,2.0,0,1),0,0,0,0);
			setParamAnimationChamp(42,1,200);
			setMiseABlancSiZero(false);
			activerEcoute();
			terminerInitialisation();
		}

		@Override
		public void activerEcoute()
		{
		}
	}

	/**
	 * Button left of the header, 48 by 40, that moves the list one folder up. It stays hidden
	 * until a connection makes fWD_afficheEtat show it.
	 */
	class GWDBTN_Up extends WDBouton
	{
		public GWDBTN_Up()
		{
			super();
		}

		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			setFenetre(GWDFFEN_Principale_Tablette.this.getWDFenetreThis());
			setQuid(3303990399070161297L);
			setChecksum("1390387099");
			setNom("BTN_Up");
			setType(4);
			setBulle(WDChaineMultilangue.getString("",""));
			setLibelle(WDChaineMultilangue.getString("",""));
			setMenuContextuelSysteme();
			setNote("",WDChaineMultilangue.getString("",""));
			setCurseurSouris(0);
			setNavigable(true);
			setEtatInitial(0);
			setPositionInitiale(0,0);
			setTailleInitiale(48,40);
			setPlan(0);
			setImageEtat(2);
			setImageFondEtat(5);
			setTailleMin(0,0);
			setTailleMax(Integer.MAX_VALUE,Integer.MAX_VALUE);
			setVisibleInitial(false);
			setAltitude(4);
			setAncrageInitial(0,1000,1000,1000,1000,0);
			setNumTab(1);
			setLettreAppel(65535);
			setTypeBouton(0);
			setTypeActionPredefinie(0);
			setBoutonOnOff(false);
			setTauxParallaxe(0,0);
			setLibelleVAlign(1);
			setLibelleHAlign(1);
			setPresenceLibelle(false);
			setImage(WDChaineMultilangue.getString("C:\\Mes Projets Mobile\\Mes Exemples\\WM Client FTP\\images\\menu_bar\\btn_prev.png?E2","C:\\Mes Projets Mobile\\Mes Exemples\\WM Client FTP\\images\\menu_bar\\btn_prev.png?E2"),0,2,1,null,null,null);
			setStyleLibelleRepos(16777215,creerPolice_GEN("Roboto",-8.0,0),0,8421504);
			setStyleLibelleSurvol(16777215,creerPolice_GEN("Roboto",-8.0,0),0,8421504);
			setStyleLibelleEnfonce(16777215,creerPolice_GEN("Roboto",-8.0,0),0,8421504);
			setCadreRepos(WDCadreFactory.creerCadre_GEN(1,14848074,6426624,-1,2.0,2.0,0,1));
			setCadreSurvol(WDCadreFactory.creerCadre_GEN(1,14848074,6426624,-1,2.0,2.0,0,1));
			setCadreEnfonce(WDCadreFactory.creerCadre_GEN(1,14848074,6426624,16741186,2.0,2.0,0,1));
			setImageFond(WDChaineMultilangue.getString("",""),1,0,1,1);
			setParamAnimationChamp(42,1,200);
			activerEcoute();
			terminerInitialisation();
		}

		@Override
		public void clicSurBoutonGauche()
		{
			super.clicSurBoutonGauche();
			// Goes up to the parent of the remote folder.
			GWDPSequoia_Mobile_FTP.vWD_gsRepFTPEncours.setValeur(GWDCPProceduresGlobales.fWD_sDeterminerRepPereDistant(GWDPSequoia_Mobile_FTP.vWD_gsRepFTPEncours));
			// Rebuilds the list from the updated gsRepFTPEncours. fWD_rafraichitListe also
			// rewrites the header before starting the listing thread.
			fWD_rafraichitListe();
		}

		@Override
		public void activerEcoute()
		{
			activerEcouteurClic();
		}
	}

	/**
	 * Looper of the remote folder. Rows are added by fWD_ajouteLigne on the main thread and
	 * cleared by fWD_rafraichitListe and fWD_videListe. The display and selection events give
	 * folders and files different looks and different tap behaviour.
	 */
	class GWDZR_Contenu extends WDZoneRepetee
	{
		public GWDATT_Nom mWD_ATT_Nom = new GWDATT_Nom();
		public GWDATT_Type mWD_ATT_Type = new GWDATT_Type();
		public GWDATT_Check mWD_ATT_Check = new GWDATT_Check();
		public GWDIMG_Element mWD_IMG_Element = new GWDIMG_Element();
		public GWDLIB_Element_Nom mWD_LIB_Element_Nom = new GWDLIB_Element_Nom();

		public GWDZR_Contenu()
		{
			super();
		}

		@Override
		public void initialiserSousObjets()
		{
			super.initialiserSousObjets();
			// Attributes are registered in the order ATT_Nom, ATT_Type, ATT_Check. This matches
			// the order of the three values fWD_ajouteLigne passes for each new row: name, type,
			// false.
			mWD_ATT_Nom.initialiserObjet();
			ajouterAttributZR(mWD_ATT_Nom);
			mWD_ATT_Type.initialiserObjet();
			ajouterAttributZR(mWD_ATT_Type);
			mWD_ATT_Check.initialiserObjet();
			ajouterAttributZR(mWD_ATT_Check);
			mWD_IMG_Element.initialiserObjet();
			ajouterChamp("IMG_Element",mWD_IMG_Element);
			mWD_LIB_Element_Nom.initialiserObjet();
			ajouterChamp("LIB_Element_Nom",mWD_LIB_Element_Nom);
			creerAttributAuto();
		}

		/**
		 * Row name, bound to the value of LIB_Element_Nom so the entry name appears in the row
		 * label. selectionLigne and BTN_Droits read it to build remote paths.
		 */
		class GWDATT_Nom extends WDAttributZR
		{
			public GWDATT_Nom()
			{
				super();
			}

			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				setNom("ATT_Nom");
				setChampAssocie(GWDZR_Contenu.this.mWD_LIB_Element_Nom);
				setProprieteAssocie(EWDPropriete.PROP_VALEUR);
				GWDZR_Contenu.this.activerEcoute();
				terminerInitialisation();
			}
		}

		/**
		 * Row type, with no control behind it. 2 marks a folder and 1 a file, as set by
		 * fWD_ajouteElement; affichageLigne and selectionLigne branch on the value 2.
		 */
		class GWDATT_Type extends WDAttributZR
		{
			public GWDATT_Type()
			{
				super();
			}

			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				setNom("ATT_Type");
				GWDZR_Contenu.this.activerEcoute();
				terminerInitialisation();
			}
		}

		/**
		 * Row check flag, with no control behind it. New rows start false, a tap on a file row
		 * flips it, and the row icon mirrors it.
		 */
		class GWDATT_Check extends WDAttributZR
		{
			public GWDATT_Check()
			{
				super();
			}

			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				setNom("ATT_Check");
				GWDZR_Contenu.this.activerEcoute();
				terminerInitialisation();
			}
		}

		@Override
		public void activerEcoute()
		{
			// Switches on both the row-display and the row-selection events, which affichageLigne
			// and selectionLigne below handle.
			activerEcouteurSelection();
			activerEcouteurAffichageLigne();
		}

		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			setFenetre(GWDFFEN_Principale_Tablette.this.getWDFenetreThis());
			// Each row is 380 by 40. In the 750-high looper placed at y 40 that gives 18 full rows
			// on screen (750 / 40 = 18.75), and the looper ends at y 790, level with the
			// configurations.
			setRectCompPrincipal(0,0,380,40);
			setQuid(3303675447217308573L);
			setChecksum("1075436191");
			setNom("ZR_Contenu");
			setType(30);
			setBulle(WDChaineMultilangue.getString("",""));
			setLibelle(WDChaineMultilangue.getString("Zone r\u00e9p\u00e9t\u00e9e","Looper"));
			setNote("",WDChaineMultilangue.getString("",""));
			setCurseurSouris(0);
			setNavigable(true);
			setEtatInitial(0);
			setPositionInitiale(0,40);
			setTailleInitiale(380,750);
			setValeurInitiale("");
			setPlan(0);
			setTailleMin(0,0);
			setTailleMax(Integer.MAX_VALUE,Integer.MAX_VALUE);
			setVisibleInitial(false);
			setAltitude(1);
			setAncrageInitial(2,1000,1000,1000,1000,0);
			setNumTab(1);
			setModeAscenseur(1,1);
			setModeSelection(99);
			setSaisieEnCascade(false);
			setLettreAppel(65535);
			setEnregistrementSortieLigne(true);
			setPersistant(false);
			setParamAffichage(0,0,1,380,40);
			setBtnEnrouleDeroule(false);
			setScrollRapide(false,null);
			setDeplacementParDnd(0);
			setSwipe(0,"",false,false,"",false,false);
			setRecyclageChamp(false);
			setTauxParallaxe(0,0);
			setPresenceLibelle(false);
			setStyleLibelle(16777215,creerPolice_GEN("Roboto",-9.0,0),-1,0,8421504);
			setCadreExterieur(WDCadreFactory.creerCadre_GEN(1,1644825,0,-1,2.0,2.0,1,1),0,0,0,0);
			setStyleSeparateurVerticaux(true,1644825);
			setStyleSeparateurHorizontaux(1,15066597);
			setDessinerLigneVide(false);
			// Enables pull-to-refresh. Pulling the list runs raffraichissementPTR, which lists the
			// current remote folder again.
			setPullToRefresh("FI_PULL_TO_REFRESH",14848074);
			setCadreCelluleSelection(WDCadreFactory.creerCadre_GEN("C:\\Mes Projets Mobile\\Mes Exemples\\WM Client FTP\\images\\zr_select.png?_3NP_4_4_4_4",new int[]{1,4,1,4,2,4,1,4,1},new int[]{4,4,4,4},-1,1,1));
			setCouleurCellule(-1,-1,0,-1,-1);
			setImagePlusMoins("");
			setParamAnimationChamp(42,1,200);
			// Events are switched on before the attributes and row controls are initialised. Each
			// attribute's initialiserObjet also calls this looper's activerEcoute.
			activerEcoute();
			initialiserSousObjets();
			terminerInitialisation();
		}

		@Override
		public void affichageLigne()
		{
			// Runs for each row being drawn. get(this) addresses that row, so the values read and
			// the properties set here apply to it.
			super.affichageLigne();
			// Folder rows show the folder icon in bold; file rows show whether they are checked for a
			// download.
			if ((((GWDZR_Contenu.this.get(GWDZR_Contenu.this).get("ATT_Type"))).opEgal(2,0)))
			{
				// Folder row: bold name and the folder icon. ATT_Check is not consulted.
				GWDZR_Contenu.this.get(GWDZR_Contenu.this).get("LIB_Element_Nom").setProp(EWDPropriete.PROP_POLICEGRAS,true);
				GWDZR_Contenu.this.get(GWDZR_Contenu.this).get("IMG_Element").setValeur(WDChaineMultilangue.getString("C:\\Mes Projets Mobile\\Mes Exemples\\WM Client FTP\\images\\zr_type\\ic_zr_dossier_off.png","C:\\Mes Projets Mobile\\Mes Exemples\\WM Client FTP\\images\\zr_type\\ic_zr_dossier_off.png"));
			}
			else
			{
				// Each branch sets both the bold flag and the icon, so every row takes both
				// properties from its own type and flag, whatever they held before.
				GWDZR_Contenu.this.get(GWDZR_Contenu.this).get("LIB_Element_Nom").setProp(EWDPropriete.PROP_POLICEGRAS,false);
				if ((GWDZR_Contenu.this.get(GWDZR_Contenu.this).get("ATT_Check").getBoolean()))
				{
					GWDZR_Contenu.this.get(GWDZR_Contenu.this).get("IMG_Element").setValeur(WDChaineMultilangue.getString("C:\\Mes Projets Mobile\\Mes Exemples\\WM Client FTP\\images\\zr_type\\ic_zr_fichier_on.png","C:\\Mes Projets Mobile\\Mes Exemples\\WM Client FTP\\images\\zr_type\\ic_zr_fichier_on.png"));
				}
				else
				{
					GWDZR_Contenu.this.get(GWDZR_Contenu.this).get("IMG_Element").setValeur(WDChaineMultilangue.getString("C:\\Mes Projets Mobile\\Mes Exemples\\WM Client FTP\\images\\zr_type\\ic_zr_fichier_off.png","C:\\Mes Projets Mobile\\Mes Exemples\\WM Client FTP\\images\\zr_type\\ic_zr_fichier_off.png"));
				}
			}
		}

		@Override
		public void selectionLigne()
		{
			// The handler reads mWD_ATT_Type, mWD_ATT_Nom and mWD_ATT_Check directly; these refer
			// to the row just tapped.
			super.selectionLigne();
			// A folder row opens the folder; a file row is checked or unchecked for the next download.
			if (GWDZR_Contenu.this.mWD_ATT_Type.opEgal(2,0))
			{
				// The new folder is the current one joined with "/" and the row name. From "/pub",
				// tapping the row "docs" gives "/pub/docs", and the list is then rebuilt for that
				// folder.
				GWDPSequoia_Mobile_FTP.vWD_gsRepFTPEncours.setValeur(GWDPSequoia_Mobile_FTP.vWD_gsRepFTPEncours.opPlus(new WDChaineOptionnelle("/")).opPlus(GWDZR_Contenu.this.mWD_ATT_Nom));
				fWD_rafraichitListe();
			}
			else
			{
				// A file row only flips its flag, false to true or true to false; the folder stays
				// the same and nothing is listed again.
				GWDZR_Contenu.this.mWD_ATT_Check.setValeur(!(GWDZR_Contenu.this.mWD_ATT_Check.getBoolean()));
				// The icon is set here with the same on and off images that affichageLigne uses,
				// so the new check state shows at once.
				if ((GWDZR_Contenu.this.mWD_ATT_Check.getBoolean()))
				{
					GWDZR_Contenu.this.get(GWDZR_Contenu.this).get("IMG_Element").setValeur(WDChaineMultilangue.getString("C:\\Mes Projets Mobile\\Mes Exemples\\WM Client FTP\\images\\zr_type\\ic_zr_fichier_on.png","C:\\Mes Projets Mobile\\Mes Exemples\\WM Client FTP\\images\\zr_type\\ic_zr_fichier_on.png"));
				}
				else
				{
					GWDZR_Contenu.this.get(GWDZR_Contenu.this).get("IMG_Element").setValeur(WDChaineMultilangue.getString("C:\\Mes Projets Mobile\\Mes Exemples\\WM Client FTP\\images\\zr_type\\ic_zr_fichier_off.png","C:\\Mes Projets Mobile\\Mes Exemples\\WM Client FTP\\images\\zr_type\\ic_zr_fichier_off.png"));
				}
			}
		}

		@Override
		public WDObjet raffraichissementPTR()
		{
			// The event method must return a WDObjet, so after relisting it returns an empty
			// WDVoid named after the event.
			super.raffraichissementPTR();
			// Pull-to-refresh lists the remote folder again.
			fWD_rafraichitListe();

			return new WDVoid("raffraichissementPTR");
		}

		/**
		 * Row icon, 32 by 32 at (8,4), which centres it in the 40-high row (4 + 32 + 4). It starts
		 * on the folder image and is then set per row by affichageLigne and selectionLigne.
		 */
		class GWDIMG_Element extends WDChampImage
		{
			public GWDIMG_Element()
			{
				super();
			}

			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				setFenetre(GWDFFEN_Principale_Tablette.this.getWDFenetreThis());
				setQuid(3300602805796411964L);
				setChecksum("1602803988");
				setNom("IMG_Element");
				setType(30001);
				setBulle(WDChaineMultilangue.getString("",""));
				setLibelle(WDChaineMultilangue.getString("",""));
				setMenuContextuelSysteme();
				setNote("",WDChaineMultilangue.getString("",""));
				setCurseurSouris(0);
				setNavigable(false);
				setEtatInitial(0);
				setValeurInitiale(WDChaineMultilangue.getString("C:\\Mes Projets Mobile\\Mes Exemples\\WM Client FTP\\images\\zr_type\\ic_zr_dossier_off.png","C:\\Mes Projets Mobile\\Mes Exemples\\WM Client FTP\\images\\zr_type\\ic_zr_dossier_off.png"));
				setPositionInitiale(8,4);
				setTailleInitiale(32,32);
				setPlan(0);
				setTailleMin(0,0);
				setTailleMax(Integer.MAX_VALUE,Integer.MAX_VALUE);
				setVisibleInitial(true);
				setAltitude(1);
				setAncrageInitial(0,1000,1000,1000,1000,0);
				setTransparence(1);
				setParamImage(1,0,true,2500);
				setSymetrie(0);
				setZoneClicage(true);
				setPCodeMultitouch(false);
				setChargementEnTacheDeFond(false);
				setOrientationExif(false);
				setParamAnimation(1,1,false,300,true,false);
				setAnimationInitiale(false);
				setTauxParallaxe(0,0);
				setPresenceLibelle(false);
				setStyleLibelle(3355443,creerPolice_GEN("Roboto",-9.0,0),-1,0,3355443);
				setCadreExterieur(WDCadreFactory.creerCadre_GEN(1,-1,-1,-1,2.0,2.0,0,1),0,0,0,0);
				setParamAnimationChamp(42,1,200);
				activerEcoute();
				terminerInitialisation();
			}

			@Override
			public void activerEcoute()
			{
			}
		}


		/**
		 * Row name label, from x 48 to 376 across the 380-wide row and the full 40 height. Its
		 * value is bound to ATT_Nom.
		 */
		class GWDLIB_Element_Nom extends WDLibelle
		{
			public GWDLIB_Element_Nom()
			{
				super();
			}

			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				setFenetre(GWDFFEN_Principale_Tablette.this.getWDFenetreThis());
				setQuid(3302565979866916507L);
				setChecksum("1765972169");
				setNom("LIB_Element_Nom");
				setType(3);
				setBulle(WDChaineMultilangue.getString("",""));
				setTypeSaisie(0);
				setMasqueSaisie(new WDChaineU(WDChaineMultilangue.getString("0","0")));
				setLibelle(WDChaineMultilangue.getString("",""));
				setNote("",WDChaineMultilangue.getString("",""));
				setCurseurSouris(0);
				setEtatInitial(0);
				setPositionInitiale(48,0);
				setTailleInitiale(328,40);
				setPlan(0);
				setTailleMin(0,0);
				setTailleMax(Integer.MAX_VALUE,Integer.MAX_VALUE);
				setVisibleInitial(true);
				setAltitude(2);
				setAncrageInitial(8,1000,1000,1000,1000,0);
				setCadrageHorizontal(0);
				setCadrageVertical(1);
				setEllipse(1);
				setTauxParallaxe(0,0);
				setPresenceLibelle(true);
				setStyleLibelle(2171169,-1,creerPolice_GEN("Roboto",-9.0,0),3,0,8421504,0);
				setCadreExterieur(WDCadreFactory.creerCadre_GEN(1,1644825,0,-1,2.0,2.0,0,1),0,0,0,0);
				setParamAnimationChamp(42,1,200);
				setMiseABlancSiZero(false);
				activerEcoute();
				terminerInitialisation();
			}

			@Override
			public void activerEcoute()
			{
			}
		}

	}

	/**
	 * Starts with the download image as its value, in the same 32 by 32 box as IMG_EnCours_Sens
	 * and the upload image.
	 */
	class GWDIMG_EnCours_Sens_Download extends WDChampImage
	{
		public GWDIMG_EnCours_Sens_Download()
		{
			super();
		}

		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			setFenetre(GWDFFEN_Principale_Tablette.this.getWDFenetreThis());
			setQuid(3302907656751944087L);
			setChecksum("1207648029");
			setNom("IMG_EnCours_Sens_Download");
			setType(30001);
			setBulle(WDChaineMultilangue.getString("",""));
			setLibelle(WDChaineMultilangue.getString("",""));
			setMenuContextuelSysteme();
			setNote("",WDChaineMultilangue.getString("",""));
			setCurseurSouris(0);
			setNavigable(false);
			setEtatInitial(0);
			setValeurInitiale(WDChaineMultilangue.getString("C:\\Mes Projets Mobile\\Mes Exemples\\WM Client FTP\\images\\ic_zr_download.png","C:\\Mes Projets Mobile\\Mes Exemples\\WM Client FTP\\images\\ic_zr_download.png"));
			setPositionInitiale(388,32);
			setTailleInitiale(32,32);
			setPlan(0);
			setTailleMin(0,0);
			setTailleMax(Integer.MAX_VALUE,Integer.MAX_VALUE);
			setVisibleInitial(false);
			setAltitude(14);
			setAncrageInitial(0,1000,1000,1000,1000,0);
			setTransparence(1);
			setParamImage(1,0,true,2500);
			setSymetrie(0);
			setZoneClicage(true);
			setPCodeMultitouch(false);
			setChargementEnTacheDeFond(false);
			setOrientationExif(false);
			setParamAnimation(1,1,false,300,true,false);
			setAnimationInitiale(false);
			setTauxParallaxe(0,0);
			setPresenceLibelle(false);
			setStyleLibelle(3355443,creerPolice_GEN("Roboto",-9.0,0),-1,0,3355443);
			setCadreExterieur(WDCadreFactory.creerCadre_GEN(1,-1,-1,-1,2.0,2.0,0,1),0,0,0,0);
			setParamAnimationChamp(42,1,200);
			activerEcoute();
			terminerInitialisation();
		}

		@Override
		public void activerEcoute()
		{
		}
	}

	/**
	 * Upload counterpart of IMG_EnCours_Sens_Download: same box, the upload image as its initial
	 * value, and also hidden at start.
	 */
	class GWDIMG_EnCours_Sens_Upload extends WDChampImage
	{
		public GWDIMG_EnCours_Sens_Upload()
		{
			super();
		}

		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			setFenetre(GWDFFEN_Principale_Tablette.this.getWDFenetreThis());
			setQuid(3301369198146582117L);
			setChecksum("1469194039");
			setNom("IMG_EnCours_Sens_Upload");
			setType(30001);
			setBulle(WDChaineMultilangue.getString("",""));
			setLibelle(WDChaineMultilangue.getString("",""));
			setMenuContextuelSysteme();
			setNote("",WDChaineMultilangue.getString("",""));
			setCurseurSouris(0);
			setNavigable(false);
			setEtatInitial(0);
			setValeurInitiale(WDChaineMultilangue.getString("C:\\Mes Projets Mobile\\Mes Exemples\\WM Client FTP\\images\\ic_zr_upload.png","C:\\Mes Projets Mobile\\Mes Exemples\\WM Client FTP\\images\\ic_zr_upload.png"));
			setPositionInitiale(388,32);
			setTailleInitiale(32,32);
			setPlan(0);
			setTailleMin(0,0);
			setTailleMax(Integer.MAX_VALUE,Integer.MAX_VALUE);
			setVisibleInitial(false);
			setAltitude(15);
			setAncrageInitial(0,1000,1000,1000,1000,0);
			setTransparence(1);
			setParamImage(1,0,true,2500);
			setSymetrie(0);
			setZoneClicage(true);
			setPCodeMultitouch(false);
			setChargementEnTacheDeFond(false);
			setOrientationExif(false);
			setParamAnimation(1,1,false,300,true,false);
			setAnimationInitiale(false);
			setTauxParallaxe(0,0);
			setPresenceLibelle(false);
			setStyleLibelle(3355443,creerPolice_GEN("Roboto",-9.0,0),-1,0,3355443);
			setCadreExterieur(WDCadreFactory.creerCadre_GEN(1,-1,-1,-1,2.0,2.0,0,1),0,0,0,0);
			setParamAnimationChamp(42,1,200);
			activerEcoute();
			terminerInitialisation();
		}

		@Override
		public void activerEcoute()
		{
		}
	}

	/**
	 * Visible only while gnIDConnexion is -1. After confirmation it starts the connection and the
	 * CONNEXION waiting thread.
	 */
	class GWDBTN_Connecter extends WDBouton
	{
		public GWDBTN_Connecter()
		{
			super();
		}

		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			setFenetre(GWDFFEN_Principale_Tablette.this.getWDFenetreThis());
			setQuid(3303742420583228068L);
			setChecksum("1142409356");
			setNom("BTN_Connecter");
			setType(4);
			setBulle(WDChaineMultilangue.getString("",""));
			setLibelle(WDChaineMultilangue.getString("Connecter","Connect"));
			setMenuContextuelSysteme();
			setNote("",WDChaineMultilangue.getString("",""));
			setCurseurSouris(0);
			setNavigable(true);
			setEtatInitial(0);
			setPositionInitiale(0,832);
			setTailleInitiale(120,44);
			setPlan(0);
			setImageEtat(1);
			setImageFondEtat(5);
			setTailleMin(0,0);
			setTailleMax(Integer.MAX_VALUE,Integer.MAX_VALUE);
			setVisibleInitial(true);
			setAltitude(20);
			setAncrageInitial(1,1000,1000,1000,1000,0);
			setNumTab(2);
			setLettreAppel(65535);
			setTypeBouton(0);
			setTypeActionPredefinie(0);
			setBoutonOnOff(false);
			setTauxParallaxe(0,0);
			setLibelleVAlign(1);
			setLibelleHAlign(1);
			setPresenceLibelle(true);
			setImage(WDChaineMultilangue.getString("",""),0,2,1,null,null,null);
			setStyleLibelleRepos(16777215,creerPolice_GEN("Roboto",-8.0,0),0,8421504);
			setStyleLibelleSurvol(16777215,creerPolice_GEN("Roboto",-8.0,0),0,8421504);
			setStyleLibelleEnfonce(16777215,creerPolice_GEN("Roboto",-8.0,0),0,8421504);
			setCadreRepos(WDCadreFactory.creerCadre_GEN(1,14848074,6426624,16736809,2.0,2.0,0,1));
			setCadreSurvol(WDCadreFactory.creerCadre_GEN(1,14848074,6426624,16736809,2.0,2.0,0,1));
			setCadreEnfonce(WDCadreFactory.creerCadre_GEN(1,14848074,6426624,16741186,2.0,2.0,0,1));
			setImageFond(WDChaineMultilangue.getString("",""),1,0,1,1);
			setParamAnimationChamp(42,1,200);
			activerEcoute();
			terminerInitialisation();
		}

		@Override
		public void clicSurBoutonGauche()
		{
			super.clicSurBoutonGauche();
			// Asks for confirmation (dialog 0), then connects in the background with the current
			// configuration; a thread waits for the connection and lists the remote folder.
			if (WDAPIDialogue.dialogue(0).opEgal(1,0))
			{
				// Clears the error flag before connecting. fWD_attendConnexion stops waiting as
				// soon as the flag is true, so a flag left over from an earlier failure would end
				// the new wait at once.
				GWDPSequoia_Mobile_FTP.vWD_gbEnErreurDeConnexion.setValeur(false);
				GWDCPProceduresGlobales.fWD_connecte();
				// The waiting thread starts only after fWD_connecte returns, and it reaches the
				// window procedure through its qualified name.
				WDAPIThread.threadExecute("CONNEXION",0,new WDChaineA("GWDFFEN_Principale_Tablette.fWD_attendConnexion"));
			}
		}

		@Override
		public void activerEcoute()
		{
			activerEcouteurClic();
		}
	}

	/**
	 * Shares the position of BTN_Connecter and starts hidden; fWD_afficheEtat shows it while
	 * connected.
	 */
	class GWDBTN_Deconnecter extends WDBouton
	{
		public GWDBTN_Deconnecter()
		{
			super();
		}

		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			setFenetre(GWDFFEN_Principale_Tablette.this.getWDFenetreThis());
			setQuid(3302310408824205679L);
			setChecksum("1510401893");
			setNom("BTN_Deconnecter");
			setType(4);
			setBulle(WDChaineMultilangue.getString("",""));
			setLibelle(WDChaineMultilangue.getString("D\u00e9connecter","Disconnect"));
			setMenuContextuelSysteme();
			setNote("",WDChaineMultilangue.getString("",""));
			setCurseurSouris(0);
			setNavigable(true);
			setEtatInitial(0);
			setPositionInitiale(0,832);
			setTailleInitiale(120,44);
			setPlan(0);
			setImageEtat(1);
			setImageFondEtat(5);
			setTailleMin(0,0);
			setTailleMax(Integer.MAX_VALUE,Integer.MAX_VALUE);
			setVisibleInitial(false);
			setAltitude(21);
			setAncrageInitial(1,1000,1000,1000,1000,0);
			setNumTab(3);
			setLettreAppel(65535);
			setTypeBouton(0);
			setTypeActionPredefinie(0);
			setBoutonOnOff(false);
			setTauxParallaxe(0,0);
			setLibelleVAlign(1);
			setLibelleHAlign(1);
			setPresenceLibelle(true);
			setImage(WDChaineMultilangue.getString("",""),0,2,1,null,null,null);
			setStyleLibelleRepos(16777215,creerPolice_GEN("Roboto",-8.0,0),0,8421504);
			setStyleLibelleSurvol(16777215,creerPolice_GEN("Roboto",-8.0,0),0,8421504);
			setStyleLibelleEnfonce(16777215,creerPolice_GEN("Roboto",-8.0,0),0,8421504);
			setCadreRepos(WDCadreFactory.creerCadre_GEN(1,14848074,6426624,16736809,2.0,2.0,0,1));
			setCadreSurvol(WDCadreFactory.creerCadre_GEN(1,14848074,6426624,16736809,2.0,2.0,0,1));
			setCadreEnfonce(WDCadreFactory.creerCadre_GEN(1,14848074,6426624,16741186,2.0,2.0,0,1));
			setImageFond(WDChaineMultilangue.getString("",""),1,0,1,1);
			setParamAnimationChamp(42,1,200);
			activerEcoute();
			terminerInitialisation();
		}

		@Override
		public void clicSurBoutonGauche()
		{
			super.clicSurBoutonGauche();
			// Disconnecting talks to the server, so it runs in a thread.
			WDAPIThread.threadExecute("DECONNEXION",0,new WDChaineA("GWDFFEN_Principale_Tablette.fWD_deconnexion"));
		}

		@Override
		public void activerEcoute()
		{
			activerEcouteurClic();
		}
	}

	/**
	 * Upload button, visible only while connected. It opens FEN_Sélecteur with false.
	 */
	class GWDBTN_Envoyer extends WDBouton
	{
		public GWDBTN_Envoyer()
		{
			super();
		}

		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			setFenetre(GWDFFEN_Principale_Tablette.this.getWDFenetreThis());
			setQuid(3302835175242500211L);
			setChecksum("1135166737");
			setNom("BTN_Envoyer");
			setType(4);
			setBulle(WDChaineMultilangue.getString("",""));
			setLibelle(WDChaineMultilangue.getString("Envoyer","Upload"));
			setMenuContextuelSysteme();
			setNote("",WDChaineMultilangue.getString("",""));
			setCurseurSouris(0);
			setNavigable(true);
			setEtatInitial(0);
			setPositionInitiale(120,832);
			setTailleInitiale(120,44);
			setPlan(0);
			setImageEtat(1);
			setImageFondEtat(5);
			setTailleMin(0,0);
			setTailleMax(Integer.MAX_VALUE,Integer.MAX_VALUE);
			setVisibleInitial(false);
			setAltitude(22);
			setAncrageInitial(1,1000,1000,1000,1000,0);
			setNumTab(4);
			setLettreAppel(65535);
			setTypeBouton(0);
			setTypeActionPredefinie(0);
			setBoutonOnOff(false);
			setTauxParallaxe(0,0);
			setLibelleVAlign(1);
			setLibelleHAlign(1);
			setPresenceLibelle(true);
			setImage(WDChaineMultilangue.getString("",""),0,2,1,null,null,null);
			setStyleLibelleRepos(16777215,creerPolice_GEN("Roboto",-8.0,0),0,8421504);
			setStyleLibelleSurvol(16777215,creerPolice_GEN("Roboto",-8.0,0),0,8421504);
			setStyleLibelleEnfonce(16777215,creerPolice_GEN("Roboto",-8.0,0),0,8421504);
			setCadreRepos(WDCadreFactory.creerCadre_GEN(1,14848074,6426624,16736809,2.0,2.0,0,1));
			setCadreSurvol(WDCadreFactory.creerCadre_GEN(1,14848074,6426624,16736809,2.0,2.0,0,1));
			setCadreEnfonce(WDCadreFactory.creerCadre_GEN(1,14848074,6426624,16741186,2.0,2.0,0,1));
			setImageFond(WDChaineMultilangue.getString("",""),1,0,1,1);
			setParamAnimationChamp(42,1,200);
			activerEcoute();
			terminerInitialisation();
		}

		@Override
		public void clicSurBoutonGauche()
		{
			super.clicSurBoutonGauche();
			// FEN_S\u00e9lecteur in upload mode: the checked local files go to the remote folder.
			WDAPIFenetre.ouvre("FEN_S\u00e9lecteur",new WDBooleen(false));
		}

		@Override
		public void activerEcoute()
		{
			activerEcouteurClic();
		}
	}

	/**
	 * Download button, visible only while connected. It passes true where BTN_Envoyer passes
	 * false.
	 */
	class GWDBTN_Telecharger extends WDBouton
	{
		public GWDBTN_Telecharger()
		{
			super();
		}

		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			setFenetre(GWDFFEN_Principale_Tablette.this.getWDFenetreThis());
			setQuid(3303723631899862187L);
			setChecksum("1123620729");
			setNom("BTN_Telecharger");
			setType(4);
			setBulle(WDChaineMultilangue.getString("",""));
			setLibelle(WDChaineMultilangue.getString("T\u00e9l\u00e9charger","Download"));
			setMenuContextuelSysteme();
			setNote("",WDChaineMultilangue.getString("",""));
			setCurseurSouris(0);
			setNavigable(true);
			setEtatInitial(0);
			setPositionInitiale(240,832);
			setTailleInitiale(120,44);
			setPlan(0);
			setImageEtat(1);
			setImageFondEtat(5);
			setTailleMin(0,0);
			setTailleMax(Integer.MAX_VALUE,Integer.MAX_VALUE);
			setVisibleInitial(false);
			setAltitude(23);
			setAncrageInitial(1,1000,1000,1000,1000,0);
			setNumTab(5);
			setLettreAppel(65535);
			setTypeBouton(0);
			setTypeActionPredefinie(0);
			setBoutonOnOff(false);
			setTauxParallaxe(0,0);
			setLibelleVAlign(1);
			setLibelleHAlign(1);
			setPresenceLibelle(true);
			setImage(WDChaineMultilangue.getString("",""),0,2,1,null,null,null);
			setStyleLibelleRepos(16777215,creerPolice_GEN("Roboto",-8.0,0),0,8421504);
			setStyleLibelleSurvol(16777215,creerPolice_GEN("Roboto",-8.0,0),0,8421504);
			setStyleLibelleEnfonce(16777215,creerPolice_GEN("Roboto",-8.0,0),0,8421504);
			setCadreRepos(WDCadreFactory.creerCadre_GEN(1,14848074,6426624,16736809,2.0,2.0,0,1));
			setCadreSurvol(WDCadreFactory.creerCadre_GEN(1,14848074,6426624,16736809,2.0,2.0,0,1));
			setCadreEnfonce(WDCadreFactory.creerCadre_GEN(1,14848074,6426624,16741186,2.0,2.0,0,1));
			setImageFond(WDChaineMultilangue.getString("",""),1,0,1,1);
			setParamAnimationChamp(42,1,200);
			activerEcoute();
			terminerInitialisation();
		}

		@Override
		public void clicSurBoutonGauche()
		{
			super.clicSurBoutonGauche();
			// FEN_S\u00e9lecteur in download mode: the files checked here go to the local folder chosen there.
			WDAPIFenetre.ouvre("FEN_S\u00e9lecteur",new WDBooleen(true));
		}

		@Override
		public void activerEcoute()
		{
			activerEcouteurClic();
		}
	}

	/**
	 * Rights button. fWD_afficheEtat shows it only when connected and gbCMODDisponible is true.
	 */
	class GWDBTN_Droits extends WDBouton
	{
		public GWDBTN_Droits()
		{
			super();
		}

		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			setFenetre(GWDFFEN_Principale_Tablette.this.getWDFenetreThis());
			setQuid(3302468958034851884L);
			setChecksum("1668950628");
			setNom("BTN_Droits");
			setType(4);
			setBulle(WDChaineMultilangue.getString("",""));
			setLibelle(WDChaineMultilangue.getString("Droits","Rights"));
			setMenuContextuelSysteme();
			setNote("",WDChaineMultilangue.getString("",""));
			setCurseurSouris(0);
			setNavigable(true);
			setEtatInitial(0);
			setPositionInitiale(360,832);
			setTailleInitiale(120,44);
			setPlan(0);
			setImageEtat(1);
			setImageFondEtat(5);
			setTailleMin(0,0);
			setTailleMax(Integer.MAX_VALUE,Integer.MAX_VALUE);
			setVisibleInitial(false);
			setAltitude(24);
			setAncrageInitial(1,1000,1000,1000,1000,0);
			setNumTab(6);
			setLettreAppel(65535);
			setTypeBouton(0);
			setTypeActionPredefinie(0);
			setBoutonOnOff(false);
			setTauxParallaxe(0,0);
			setLibelleVAlign(1);
			setLibelleHAlign(1);
			setPresenceLibelle(true);
			setImage(WDChaineMultilangue.getString("",""),0,2,1,null,null,null);
			setStyleLibelleRepos(16777215,creerPolice_GEN("Roboto",-8.0,0),0,8421504);
			setStyleLibelleSurvol(16777215,creerPolice_GEN("Roboto",-8.0,0),0,8421504);
			setStyleLibelleEnfonce(16777215,creerPolice_GEN("Roboto",-8.0,0),0,8421504);
			setCadreRepos(WDCadreFactory.creerCadre_GEN(1,14848074,6426624,16736809,2.0,2.0,0,1));
			setCadreSurvol(WDCadreFactory.creerCadre_GEN(1,14848074,6426624,16736809,2.0,2.0,0,1));
			setCadreEnfonce(WDCadreFactory.creerCadre_GEN(1,14848074,6426624,16741186,2.0,2.0,0,1));
			setImageFond(WDChaineMultilangue.getString("",""),1,0,1,1);
			setParamAnimationChamp(42,1,200);
			activerEcoute();
			terminerInitialisation();
		}

		@Override
		public void clicSurBoutonGauche()
		{
			super.clicSurBoutonGauche();
			// Rights of the remote file of the current row (SITE CHMOD).
			if (GWDFFEN_Principale_Tablette.this.mWD_ZR_Contenu.getProp(EWDPropriete.PROP_OCCURRENCE).opSup(0) && GWDFFEN_Principale_Tablette.this.mWD_ZR_Contenu.getValeur().opSup(0))
			{
				// Opens only if the looper has rows and its value, the selected row, is above 0.
				// ATT_Type is not tested, so a selected folder row also qualifies. The path is
				// built as in a folder change: "/pub" and "readme.txt" give "/pub/readme.txt".
				WDAPIFenetre.ouvre("FEN_Droits",GWDPSequoia_Mobile_FTP.vWD_gsRepFTPEncours.opPlus(new WDChaineOptionnelle("/")).opPlus(GWDFFEN_Principale_Tablette.this.mWD_ZR_Contenu.get(GWDFFEN_Principale_Tablette.this.mWD_ZR_Contenu).get("ATT_Nom")));
			}
		}

		@Override
		public void activerEcoute()
		{
			activerEcouteurClic();
		}
	}

	/**
	 * Exit button, always visible at the right end of the bottom bar, from x 480 to 600.
	 */
	class GWDBTN_Quitter extends WDBouton
	{
		public GWDBTN_Quitter()
		{
			super();
		}

		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			setFenetre(GWDFFEN_Principale_Tablette.this.getWDFenetreThis());
			setQuid(3301057835887498142L);
			setChecksum("1157832714");
			setNom("BTN_Quitter");
			setType(4);
			setBulle(WDChaineMultilangue.getString("",""));
			setLibelle(WDChaineMultilangue.getString("Quitter","Exit"));
			setMenuContextuelSysteme();
			setNote("",WDChaineMultilangue.getString("",""));
			setCurseurSouris(0);
			setNavigable(true);
			setEtatInitial(0);
			setPositionInitiale(480,832);
			setTailleInitiale(120,44);
			setPlan(0);
			setImageEtat(1);
			setImageFondEtat(5);
			setTailleMin(0,0);
			setTailleMax(Integer.MAX_VALUE,Integer.MAX_VALUE);
			setVisibleInitial(true);
			setAltitude(26);
			setAncrageInitial(1,1000,1000,1000,1000,0);
			setNumTab(7);
			setLettreAppel(65535);
			setTypeBouton(0);
			setTypeActionPredefinie(0);
			setBoutonOnOff(false);
			setTauxParallaxe(0,0);
			setLibelleVAlign(1);
			setLibelleHAlign(1);
			setPresenceLibelle(true);
			setImage(WDChaineMultilangue.getString("",""),0,2,1,null,null,null);
			setStyleLibelleRepos(16777215,creerPolice_GEN("Roboto",-8.0,0),0,8421504);
			setStyleLibelleSurvol(16777215,creerPolice_GEN("Roboto",-8.0,0),0,8421504);
			setStyleLibelleEnfonce(16777215,creerPolice_GEN("Roboto",-8.0,0),0,8421504);
			setCadreRepos(WDCadreFactory.creerCadre_GEN(1,14848074,6426624,16736809,2.0,2.0,0,1));
			setCadreSurvol(WDCadreFactory.creerCadre_GEN(1,14848074,6426624,16736809,2.0,2.0,0,1));
			setCadreEnfonce(WDCadreFactory.creerCadre_GEN(1,14848074,6426624,16741186,2.0,2.0,0,1));
			setImageFond(WDChaineMultilangue.getString("",""),1,0,1,1);
			setParamAnimationChamp(42,1,200);
			activerEcoute();
			terminerInitialisation();
		}

		@Override
		public void clicSurBoutonGauche()
		{
			super.clicSurBoutonGauche();
			// Asks for confirmation (dialog 1), then closes the window, which ends the application.
			if (WDAPIDialogue.dialogue(1).opEgal(1,0))
			{
				WDAPIFenetre.ferme();
			}
		}

		@Override
		public void activerEcoute()
		{
			activerEcouteurClic();
		}
	}

	/**
	 * Super-control of the transfer summary, from x 384 to the window edge at 600. Its counter
	 * labels set gnModeZR, and ZR_Transferts draws the direction arrow of each row.
	 */
	class GWDSC_Transferts extends WDGroupe
	{
		public GWDLIB_EnAttente mWD_LIB_EnAttente = new GWDLIB_EnAttente();
		public GWDLIB_Termine mWD_LIB_Termine = new GWDLIB_Termine();
		public GWDLIB_EnErreur mWD_LIB_EnErreur = new GWDLIB_EnErreur();
		public GWDIMG_EnCours_Sens mWD_IMG_EnCours_Sens = new GWDIMG_EnCours_Sens();
		public GWDLIB_FichierEnCoursDeTransfert mWD_LIB_FichierEnCoursDeTransfert = new GWDLIB_FichierEnCoursDeTransfert();
		public GWDLIB_PourcentageEnCoursDeTransfert mWD_LIB_PourcentageEnCoursDeTransfert = new GWDLIB_PourcentageEnCoursDeTransfert();
		public GWDJAUGE_Jauge mWD_JAUGE_Jauge = new GWDJAUGE_Jauge();
		public GWDLIB_TailleEnCoursDeTransfert mWD_LIB_TailleEnCoursDeTransfert = new GWDLIB_TailleEnCoursDeTransfert();
		public GWDZR_Transferts mWD_ZR_Transferts = new GWDZR_Transferts();

		public GWDSC_Transferts()
		{
			super();
		}

		/**
		 * Describes the controls of the super-control and adds them to the window.
		 */
		public void initialiserSousObjets()
		{
			// Each control is initialised first, then registered in the window under its own name,
			// then attached to the super-control. This lets window-level lookups by name such as
			// "LIB_EnAttente" find it while the super-control holds it too.
			mWD_LIB_EnAttente.initialiserObjet();
			GWDFFEN_Principale_Tablette.this.ajouter("LIB_EnAttente",mWD_LIB_EnAttente);
			ajouterChamp(mWD_LIB_EnAttente);
			mWD_LIB_Termine.initialiserObjet();
			GWDFFEN_Principale_Tablette.this.ajouter("LIB_Termine",mWD_LIB_Termine);
			ajouterChamp(mWD_LIB_Termine);
			mWD_LIB_EnErreur.initialiserObjet();
			GWDFFEN_Principale_Tablette.this.ajouter("LIB_EnErreur",mWD_LIB_EnErreur);
			ajouterChamp(mWD_LIB_EnErreur);
			mWD_IMG_EnCours_Sens.initialiserObjet();
			GWDFFEN_Principale_Tablette.this.ajouter("IMG_EnCours_Sens",mWD_IMG_EnCours_Sens);
			ajouterChamp(mWD_IMG_EnCours_Sens);
			mWD_LIB_FichierEnCoursDeTransfert.initialiserObjet();
			GWDFFEN_Principale_Tablette.this.ajouter("LIB_FichierEnCoursDeTransfert",mWD_LIB_FichierEnCoursDeTransfert);
			ajouterChamp(mWD_LIB_FichierEnCoursDeTransfert);
			mWD_LIB_PourcentageEnCoursDeTransfert.initialiserObjet();
			GWDFFEN_Principale_Tablette.this.ajouter("LIB_PourcentageEnCoursDeTransfert",mWD_LIB_PourcentageEnCoursDeTransfert);
			ajouterChamp(mWD_LIB_PourcentageEnCoursDeTransfert);
			mWD_JAUGE_Jauge.initialiserObjet();
			GWDFFEN_Principale_Tablette.this.ajouter("JAUGE_Jauge",mWD_JAUGE_Jauge);
			ajouterChamp(mWD_JAUGE_Jauge);
			mWD_LIB_TailleEnCoursDeTransfert.initialiserObjet();
			GWDFFEN_Principale_Tablette.this.ajouter("LIB_TailleEnCoursDeTransfert",mWD_LIB_TailleEnCoursDeTransfert);
			ajouterChamp(mWD_LIB_TailleEnCoursDeTransfert);
			mWD_ZR_Transferts.initialiserObjet();
			GWDFFEN_Principale_Tablette.this.ajouter("ZR_Transferts",mWD_ZR_Transferts);
			ajouterChamp(mWD_ZR_Transferts);
		}

		/**
		 * Counter of waiting or running transfers, at x 384 and starting at "0". With LIB_Termine
		 * at 456 and LIB_EnErreur at 528, each 72 wide, the three counters fill the strip up to
		 * 600.
		 */
		class GWDLIB_EnAttente extends WDLibelle
		{
			public GWDLIB_EnAttente()
			{
				super();
			}

			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				setFenetre(GWDFFEN_Principale_Tablette.this.getWDFenetreThis());
				setQuid(3300537110325326142L);
				setChecksum("1537108714");
				setNom("LIB_EnAttente");
				setType(3);
				setBulle(WDChaineMultilangue.getString("En attente ou en cours","Waiting or running"));
				setTypeSaisie(0);
				setMasqueSaisie(new WDChaineU(WDChaineMultilangue.getString("0","0")));
				setLibelle(WDChaineMultilangue.getString("0","0"));
				setNote("",WDChaineMultilangue.getString("",""));
				setCurseurSouris(0);
				setEtatInitial(0);
				setPositionInitiale(384,0);
				setTailleInitiale(72,24);
				setPlan(0);
				setTailleMin(0,0);
				setTailleMax(Integer.MAX_VALUE,Integer.MAX_VALUE);
				setVisibleInitial(true);
				setAltitude(6);
				setAncrageInitial(0,1000,1000,1000,1000,0);
				setCadrageHorizontal(1);
				setCadrageVertical(1);
				setEllipse(1);
				setTauxParallaxe(0,0);
				setPresenceLibelle(true);
				setStyleLibelle(16736809,-1,creerPolice_GEN("Roboto",-9.0,1),3,0,8421504,0);
				setCadreExterieur(WDCadreFactory.creerCadre_GEN(1,1644825,0,-1,2.0,2.0,0,1),0,0,0,0);
				setParamAnimationChamp(42,1,200);
				setMiseABlancSiZero(false);
				activerEcoute();
				terminerInitialisation();
			}

			/**
			 * A click chooses which transfers ZR_Transferts lists by writing 1 into gnModeZR, the
			 * window global created in declarerGlobale. The click itself does not refill the list
			 * here.
			 */
			@Override
			public void clicSurBoutonGauche()
			{
				super.clicSurBoutonGauche();
				// Lists the running and waiting transfers below.
				GWDFFEN_Principale_Tablette.this.vWD_gnModeZR.setValeur(1);
			}

			@Override
			public void activerEcoute()
			{
				activerEcouteurClic();
			}
		}


		class GWDLIB_Termine extends WDLibelle
		{
			public GWDLIB_Termine()
			{
				super();
			}

			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				setFenetre(GWDFFEN_Principale_Tablette.this.getWDFenetreThis());
				setQuid(3301175003289999295L);
				setChecksum("1274999765");
				setNom("LIB_Termine");
				setType(3);
				setBulle(WDChaineMultilangue.getString("Termin\u00e9s","Done"));
				setTypeSaisie(0);
				setMasqueSaisie(new WDChaineU(WDChaineMultilangue.getString("0","0")));
				setLibelle(WDChaineMultilangue.getString("0","0"));
				setNote("",WDChaineMultilangue.getString("",""));
				setCurseurSouris(0);
				setEtatInitial(0);
				setPositionInitiale(456,0);
				setTailleInitiale(72,24);
				setPlan(0);
				setTailleMin(0,0);
				setTailleMax(Integer.MAX_VALUE,Integer.MAX_VALUE);
				setVisibleInitial(true);
				setAltitude(7);
				setAncrageInitial(0,1000,1000,1000,1000,0);
				setCadrageHorizontal(1);
				setCadrageVertical(1);
				setEllipse(1);
				setTauxParallaxe(0,0);
				setPresenceLibelle(true);
				setStyleLibelle(3381555,-1,creerPolice_GEN("Roboto",-9.0,1),3,0,8421504,0);
				setCadreExterieur(WDCadreFactory.creerCadre_GEN(1,1644825,0,-1,2.0,2.0,0,1),0,0,0,0);
				setParamAnimationChamp(42,1,200);
				setMiseABlancSiZero(false);
				activerEcoute();
				terminerInitialisation();
			}

			/**
			 * Same as LIB_EnAttente, writing mode 2 for the finished transfers.
			 */
			@Override
			public void clicSurBoutonGauche()
			{
				super.clicSurBoutonGauche();
				// Lists the done transfers below.
				GWDFFEN_Principale_Tablette.this.vWD_gnModeZR.setValeur(2);
			}

			@Override
			public void activerEcoute()
			{
				activerEcouteurClic();
			}
		}


		class GWDLIB_EnErreur extends WDLibelle
		{
			public GWDLIB_EnErreur()
			{
				super();
			}

			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				setFenetre(GWDFFEN_Principale_Tablette.this.getWDFenetreThis());
				setQuid(3300312521628562073L);
				setChecksum("1312520691");
				setNom("LIB_EnErreur");
				setType(3);
				setBulle(WDChaineMultilangue.getString("En erreur","In error"));
				setTypeSaisie(0);
				setMasqueSaisie(new WDChaineU(WDChaineMultilangue.getString("0","0")));
				setLibelle(WDChaineMultilangue.getString("0","0"));
				setNote("",WDChaineMultilangue.getString("",""));
				setCurseurSouris(0);
				setEtatInitial(0);
				setPositionInitiale(528,0);
				setTailleInitiale(72,24);
				setPlan(0);
				setTailleMin(0,0);
				setTailleMax(Integer.MAX_VALUE,Integer.MAX_VALUE);
				setVisibleInitial(true);
				setAltitude(8);
				setAncrageInitial(0,1000,1000,1000,1000,0);
				setCadrageHorizontal(1);
				setCadrageVertical(1);
				setEllipse(1);
				setTauxParallaxe(0,0);
				setPresenceLibelle(true);
				setStyleLibelle(13382451,-1,creerPolice_GEN("Roboto",-9.0,1),3,0,8421504,0);
				setCadreExterieur(WDCadreFactory.creerCadre_GEN(1,1644825,0,-1,2.0,2.0,0,1),0,0,0,0);
				setParamAnimationChamp(42,1,200);
				setMiseABlancSiZero(false);
				activerEcoute();
				terminerInitialisation();
			}

			/**
			 * Same as LIB_EnAttente, writing mode 3 for the failed transfers.
			 */
			@Override
			public void clicSurBoutonGauche()
			{
				super.clicSurBoutonGauche();
				// Lists the failed transfers below.
				GWDFFEN_Principale_Tablette.this.vWD_gnModeZR.setValeur(3);
			}

			@Override
			public void activerEcoute()
			{
				activerEcouteurClic();
			}
		}


		/**
		 * Direction image of the current transfer, hidden at start and a member of
		 * GR_TransfertEnCours. Its box at (388,32), 32 by 32, is also used by the two
		 * IMG_EnCours_Sens_* images of the window.
		 */
		class GWDIMG_EnCours_Sens extends WDChampImage
		{
			public GWDIMG_EnCours_Sens()
			{
				super();
			}

			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				setFenetre(GWDFFEN_Principale_Tablette.this.getWDFenetreThis());
				setQuid(3304235792300338779L);
				setChecksum("1635779593");
				setNom("IMG_EnCours_Sens");
				setType(30001);
				setBulle(WDChaineMultilangue.getString("",""));
				setLibelle(WDChaineMultilangue.getString("",""));
				setMenuContextuelSysteme();
				setNote("",WDChaineMultilangue.getString("",""));
				setCurseurSouris(0);
				setNavigable(false);
				setEtatInitial(0);
				setValeurInitiale(WDChaineMultilangue.getString("C:\\Mes Projets Mobile\\Mes Exemples\\WM Client FTP\\images\\ic_zr_download.png","C:\\Mes Projets Mobile\\Mes Exemples\\WM Client FTP\\images\\ic_zr_download.png"));
				setPositionInitiale(388,32);
				setTailleInitiale(32,32);
				setPlan(0);
				setTailleMin(0,0);
				setTailleMax(Integer.MAX_VALUE,Integer.MAX_VALUE);
				setVisibleInitial(false);
				setAltitude(9);
				setAncrageInitial(0,1000,1000,1000,1000,0);
				setTransparence(1);
				setParamImage(1,0,true,2500);
				setSymetrie(0);
				setZoneClicage(true);
				setPCodeMultitouch(false);
				setChargementEnTacheDeFond(false);
				setOrientationExif(false);
				setParamAnimation(1,1,false,300,true,false);
				setAnimationInitiale(false);
				setTauxParallaxe(0,0);
				setPresenceLibelle(false);
				setStyleLibelle(3355443,creerPolice_GEN("Roboto",-9.0,0),-1,0,3355443);
				setCadreExterieur(WDCadreFactory.creerCadre_GEN(1,-1,-1,-1,2.0,2.0,0,1),0,0,0,0);
				setParamAnimationChamp(42,1,200);
				activerEcoute();
				terminerInitialisation();
			}

			@Override
			public void activerEcoute()
			{
			}
		}


		/**
		 * Name of the file being transferred, from x 424 to 524 on the y 24 line. It is hidden at
		 * start and belongs to GR_TransfertEnCours.
		 */
		class GWDLIB_FichierEnCoursDeTransfert extends WDLibelle
		{
			public GWDLIB_FichierEnCoursDeTransfert()
			{
				super();
			}

			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				setFenetre(GWDFFEN_Principale_Tablette.this.getWDFenetreThis());
				setQuid(3300933267549794250L);
				setChecksum("1033264750");
				setNom("LIB_FichierEnCoursDeTransfert");
				setType(3);
				setBulle(WDChaineMultilangue.getString("",""));
				setTypeSaisie(0);
				setMasqueSaisie(new WDChaineU(WDChaineMultilangue.getString("0","0")));
				setLibelle(WDChaineMultilangue.getString("",""));
				setNote("",WDChaineMultilangue.getString("",""));
				setCurseurSouris(0);
				setEtatInitial(0);
				setPositionInitiale(424,24);
				setTailleInitiale(100,20);
				setPlan(0);
				setTailleMin(0,0);
				setTailleMax(Integer.MAX_VALUE,Integer.MAX_VALUE);
				setVisibleInitial(false);
				setAltitude(10);
				setAncrageInitial(0,1000,1000,1000,1000,0);
				setCadrageHorizontal(0);
				setCadrageVertical(1);
				setEllipse(1);
				setTauxParallaxe(0,0);
				setPresenceLibelle(true);
				setStyleLibelle(2171169,-1,creerPolice_GEN("Roboto",-8.0,0),3,0,8421504,0);
				setCadreExterieur(WDCadreFactory.creerCadre_GEN(1,1644825,0,-1,2.0,2.0,0,1),0,0,0,0);
				setParamAnimationChamp(42,1,200);
				setMiseABlancSiZero(false);
				activerEcoute();
				terminerInitialisation();
			}

			@Override
			public void activerEcoute()
			{
			}
		}


		/**
		 * Percentage of the current transfer, from x 528 to 596 on the same y 24 line as the file
		 * name. It is hidden at start.
		 */
		class GWDLIB_PourcentageEnCoursDeTransfert extends WDLibelle
		{
			public GWDLIB_PourcentageEnCoursDeTransfert()
			{
				super();
			}

			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				setFenetre(GWDFFEN_Principale_Tablette.this.getWDFenetreThis());
				setQuid(3303313802621378040L);
				setChecksum("1613792680");
				setNom("LIB_PourcentageEnCoursDeTransfert");
				setType(3);
				setBulle(WDChaineMultilangue.getString("",""));
				setTypeSaisie(0);
				setMasqueSaisie(new WDChaineU(WDChaineMultilangue.getString("0","0")));
				setLibelle(WDChaineMultilangue.getString("",""));
				setNote("",WDChaineMultilangue.getString("",""));
				setCurseurSouris(0);
				setEtatInitial(0);
				setPositionInitiale(528,24);
				setTailleInitiale(68,20);
				setPlan(0);
				setTailleMin(0,0);
				setTailleMax(Integer.MAX_VALUE,Integer.MAX_VALUE);
				setVisibleInitial(false);
				setAltitude(11);
				setAncrageInitial(0,1000,1000,1000,1000,0);
				setCadrageHorizontal(2);
				setCadrageVertical(1);
				setEllipse(1);
				setTauxParallaxe(0,0);
				setPresenceLibelle(true);
				setStyleLibelle(2171169,-1,creerPolice_GEN("Roboto",-8.0,1),3,0,8421504,0);
				setCadreExterieur(WDCadreFactory.creerCadre_GEN(1,1644825,0,-1,2.0,2.0,0,1),0,0,0,0);
				setParamAnimationChamp(42,1,200);
				setMiseABlancSiZero(false);
				activerEcoute();
				terminerInitialisation();
			}

			@Override
			public void activerEcoute()
			{
			}
		}


		/**
		 * Progress gauge under the name and percentage, 172 wide from x 424 to 596 and 8 high at y
		 * 46. It is hidden at start.
		 */
		class GWDJAUGE_Jauge extends WDJauge
		{
			public GWDJAUGE_Jauge()
			{
				super();
			}

			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				setFenetre(GWDFFEN_Principale_Tablette.this.getWDFenetreThis());
				setQuid(3302711986974936517L);
				setChecksum("1011978839");
				setNom("JAUGE_Jauge");
				setType(12);
				setBulle(WDChaineMultilangue.getString("",""));
				setLibelle(WDChaineMultilangue.getString("",""));
				setNote("",WDChaineMultilangue.getString("",""));
				setCurseurSouris(0);
				setEtatInitial(0);
				setPositionInitiale(424,46);
				setTailleInitiale(172,8);
				setPlan(0);
				setTailleMin(0,0);
				setTailleMax(Integer.MAX_VALUE,Integer.MAX_VALUE);
				setVisibleInitial(false);
				setAltitude(12);
				setAncrageInitial(0,1000,1000,1000,1000,0);
				setTauxParallaxe(0,0);
				setPresenceLibelle(false);
				setParamAnimationChamp(42,1,200);
				activerEcoute();
				terminerInitialisation();
			}

			@Override
			public void activerEcoute()
			{
			}
		}


		/**
		 * Size of the current transfer at y 56, 16 high, so it ends at y 72, just above
		 * ZR_Transferts at y 74.
		 */
		class GWDLIB_TailleEnCoursDeTransfert extends WDLibelle
		{
			public GWDLIB_TailleEnCoursDeTransfert()
			{
				super();
			}

			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				setFenetre(GWDFFEN_Principale_Tablette.this.getWDFenetreThis());
				setQuid(3303871172293482040L);
				setChecksum("1271160680");
				setNom("LIB_TailleEnCoursDeTransfert");
				setType(3);
				setBulle(WDChaineMultilangue.getString("",""));
				setTypeSaisie(0);
				setMasqueSaisie(new WDChaineU(WDChaineMultilangue.getString("0","0")));
				setLibelle(WDChaineMultilangue.getString("",""));
				setNote("",WDChaineMultilangue.getString("",""));
				setCurseurSouris(0);
				setEtatInitial(0);
				setPositionInitiale(424,56);
				setTailleInitiale(172,16);
				setPlan(0);
				setTailleMin(0,0);
				setTailleMax(Integer.MAX_VALUE,Integer.MAX_VALUE);
				setVisibleInitial(false);
				setAltitude(13);
				setAncrageInitial(0,1000,1000,1000,1000,0);
				setCadrageHorizontal(0);
				setCadrageVertical(1);
				setEllipse(1);
				setTauxParallaxe(0,0);
				setPresenceLibelle(true);
				setStyleLibelle(2171169,-1,creerPolice_GEN("Roboto",-7.0,0),3,0,8421504,0);
				setCadreExterieur(WDCadreFactory.creerCadre_GEN(1,1644825,0,-1,2.0,2.0,0,1),0,0,0,0);
				setParamAnimationChamp(42,1,200);
				setMiseABlancSiZero(false);
				activerEcoute();
				terminerInitialisation();
			}

			@Override
			public void activerEcoute()
			{
			}
		}


		/**
		 * Transfer list. Each row holds ATT_ID, ATT_Fichier (shown in LIB_Fichier), ATT_Type and
		 * ATT_Telecharger, and ATT_Telecharger picks the row's arrow.
		 */
		class GWDZR_Transferts extends WDZoneRepetee
		{
			public GWDATT_ID mWD_ATT_ID = new GWDATT_ID();
			public GWDATT_Fichier mWD_ATT_Fichier = new GWDATT_Fichier();
			public GWDATT_Type mWD_ATT_Type = new GWDATT_Type();
			public GWDATT_Telecharger mWD_ATT_Telecharger = new GWDATT_Telecharger();
			public GWDIMG_Sens mWD_IMG_Sens = new GWDIMG_Sens();
			public GWDLIB_Fichier mWD_LIB_Fichier = new GWDLIB_Fichier();

			public GWDZR_Transferts()
			{
				super();
			}

			@Override
			public void initialiserSousObjets()
			{
				super.initialiserSousObjets();
				// As in ZR_Contenu, the attributes are registered before the row controls, and
				// creerAttributAuto runs last.
				mWD_ATT_ID.initialiserObjet();
				ajouterAttributZR(mWD_ATT_ID);
				mWD_ATT_Fichier.initialiserObjet();
				ajouterAttributZR(mWD_ATT_Fichier);
				mWD_ATT_Type.initialiserObjet();
				ajouterAttributZR(mWD_ATT_Type);
				mWD_ATT_Telecharger.initialiserObjet();
				ajouterAttributZR(mWD_ATT_Telecharger);
				mWD_IMG_Sens.initialiserObjet();
				ajouterChamp("IMG_Sens",mWD_IMG_Sens);
				mWD_LIB_Fichier.initialiserObjet();
				ajouterChamp("LIB_Fichier",mWD_LIB_Fichier);
				creerAttributAuto();
			}

			class GWDATT_ID extends WDAttributZR
			{
				public GWDATT_ID()
				{
					super();
				}

				@Override
				public void initialiserObjet()
				{
					super.initialiserObjet();
					setNom("ATT_ID");
					GWDZR_Transferts.this.activerEcoute();
					terminerInitialisation();
				}
			}

			class GWDATT_Fichier extends WDAttributZR
			{
				public GWDATT_Fichier()
				{
					super();
				}

				@Override
				public void initialiserObjet()
				{
					super.initialiserObjet();
					setNom("ATT_Fichier");
					// Binds the file attribute to the value of LIB_Fichier. ATT_ID, ATT_Type and
					// ATT_Telecharger have no control.
					setChampAssocie(GWDZR_Transferts.this.mWD_LIB_Fichier);
					setProprieteAssocie(EWDPropriete.PROP_VALEUR);
					GWDZR_Transferts.this.activerEcoute();
					terminerInitialisation();
				}
			}

			class GWDATT_Type extends WDAttributZR
			{
				public GWDATT_Type()
				{
					super();
				}

				@Override
				public void initialiserObjet()
				{
					super.initialiserObjet();
					setNom("ATT_Type");
					GWDZR_Transferts.this.activerEcoute();
					terminerInitialisation();
				}
			}

			class GWDATT_Telecharger extends WDAttributZR
			{
				public GWDATT_Telecharger()
				{
					super();
				}

				@Override
				public void initialiserObjet()
				{
					super.initialiserObjet();
					setNom("ATT_Telecharger");
					GWDZR_Transferts.this.activerEcoute();
					terminerInitialisation();
				}
			}

			@Override
			public void activerEcoute()
			{
				// Only row display is switched on, so affichageLigne runs for each row drawn,
				// while tapping a row runs no code of this class.
				activerEcouteurAffichageLigne();
			}

			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				setFenetre(GWDFFEN_Principale_Tablette.this.getWDFenetreThis());
				// Rows are 216 by 24, so the 716-high list shows 29 full rows (716 / 24 = 29.8).
				setRectCompPrincipal(0,0,216,24);
				setQuid(3302560699899076651L);
				setChecksum("1760692217");
				setNom("ZR_Transferts");
				setType(30);
				setBulle(WDChaineMultilangue.getString("",""));
				setLibelle(WDChaineMultilangue.getString("Zone r\u00e9p\u00e9t\u00e9e","Looper"));
				setNote("",WDChaineMultilangue.getString("",""));
				setCurseurSouris(0);
				setNavigable(true);
				setEtatInitial(0);
				// Starts at (384,74), right under the current-transfer controls that end at y 72,
				// and reaches 74 + 716 = 790, level with the bottom of the left-hand list.
				setPositionInitiale(384,74);
				setTailleInitiale(216,716);
				setValeurInitiale("");
				setPlan(0);
				setTailleMin(0,0);
				setTailleMax(Integer.MAX_VALUE,Integer.MAX_VALUE);
				setVisibleInitial(true);
				setAltitude(16);
				setAncrageInitial(10,1000,1000,1000,1000,0);
				setNumTab(1);
				setModeAscenseur(1,1);
				setModeSelection(99);
				setSaisieEnCascade(false);
				setLettreAppel(65535);
				setEnregistrementSortieLigne(true);
				setPersistant(false);
				setParamAffichage(0,0,1,216,24);
				setBtnEnrouleDeroule(false);
				setScrollRapide(false,null);
				setDeplacementParDnd(0);
				setSwipe(0,"",false,false,"",false,false);
				setRecyclageChamp(false);
				setTauxParallaxe(0,0);
				setPresenceLibelle(false);
				setStyleLibelle(16777215,creerPolice_GEN("Roboto",-9.0,0),-1,0,8421504);
				setCadreExterieur(WDCadreFactory.creerCadre_GEN(1,1644825,0,-1,2.0,2.0,1,1),0,0,0,0);
				setStyleSeparateurVerticaux(true,1644825);
				setStyleSeparateurHorizontaux(1,15066597);
				setDessinerLigneVide(false);
				setCadreCelluleSelection(WDCadreFactory.creerCadre_GEN("C:\\Mes Projets Mobile\\Mes Exemples\\WM Client FTP\\images\\zr_select.png?_3NP_4_4_4_4",new int[]{1,4,1,4,2,4,1,4,1},new int[]{4,4,4,4},-1,1,1));
				setCouleurCellule(-1,-1,0,-1,-1);
				setImagePlusMoins("");
				setParamAnimationChamp(42,1,200);
				activerEcoute();
				initialiserSousObjets();
				terminerInitialisation();
			}

			@Override
			public void affichageLigne()
			{
				// ATT_Telecharger true gives the download arrow and false the upload arrow. Both
				// branches set the image, so every row shows its own direction.
				super.affichageLigne();
				// The arrow shows the direction of the transfer of the row.
				if ((GWDZR_Transferts.this.get(GWDZR_Transferts.this).get("ATT_Telecharger").getBoolean()))
				{
					GWDZR_Transferts.this.get(GWDZR_Transferts.this).get("IMG_Sens").setValeur(WDChaineMultilangue.getString("C:\\Mes Projets Mobile\\Mes Exemples\\WM Client FTP\\images\\ic_zr_download.png","C:\\Mes Projets Mobile\\Mes Exemples\\WM Client FTP\\images\\ic_zr_download.png"));
				}
				else
				{
					GWDZR_Transferts.this.get(GWDZR_Transferts.this).get("IMG_Sens").setValeur(WDChaineMultilangue.getString("C:\\Mes Projets Mobile\\Mes Exemples\\WM Client FTP\\images\\ic_zr_upload.png","C:\\Mes Projets Mobile\\Mes Exemples\\WM Client FTP\\images\\ic_zr_upload.png"));
				}
			}

			/**
			 * Arrow of a transfer row, 20 by 20 at (4,2), which centres it in the 24-high row.
			 */
			class GWDIMG_Sens extends WDChampImage
			{
				public GWDIMG_Sens()
				{
					super();
				}

				@Override
				public void initialiserObjet()
				{
					super.initialiserObjet();
					setFenetre(GWDFFEN_Principale_Tablette.this.getWDFenetreThis());
					setQuid(3302137178640516687L);
					setChecksum("1337172229");
					setNom("IMG_Sens");
					setType(30001);
					setBulle(WDChaineMultilangue.getString("",""));
					setLibelle(WDChaineMultilangue.getString("",""));
					setMenuContextuelSysteme();
					setNote("",WDChaineMultilangue.getString("",""));
					setCurseurSouris(0);
					setNavigable(false);
					setEtatInitial(0);
					setValeurInitiale(WDChaineMultilangue.getString("C:\\Mes Projets Mobile\\Mes Exemples\\WM Client FTP\\images\\ic_zr_download.png","C:\\Mes Projets Mobile\\Mes Exemples\\WM Client FTP\\images\\ic_zr_download.png"));
					setPositionInitiale(4,2);
					setTailleInitiale(20,20);
					setPlan(0);
					setTailleMin(0,0);
					setTailleMax(Integer.MAX_VALUE,Integer.MAX_VALUE);
					setVisibleInitial(true);
					setAltitude(1);
					setAncrageInitial(0,1000,1000,1000,1000,0);
					setTransparence(1);
					setParamImage(1,0,true,2500);
					setSymetrie(0);
					setZoneClicage(true);
					setPCodeMultitouch(false);
					setChargementEnTacheDeFond(false);
					setOrientationExif(false);
					setParamAnimation(1,1,false,300,true,false);
					setAnimationInitiale(false);
					setTauxParallaxe(0,0);
					setPresenceLibelle(false);
					setStyleLibelle(3355443,creerPolice_GEN("Roboto",-9.0,0),-1,0,3355443);
					setCadreExterieur(WDCadreFactory.creerCadre_GEN(1,-1,-1,-1,2.0,2.0,0,1),0,0,0,0);
					setParamAnimationChamp(42,1,200);
					activerEcoute();
					terminerInitialisation();
				}

				@Override
				public void activerEcoute()
				{
				}
			}


			/**
			 * File label of a transfer row, from x 28 to 212 within the 216-wide row, bound to
			 * ATT_Fichier.
			 */
			class GWDLIB_Fichier extends WDLibelle
			{
				public GWDLIB_Fichier()
				{
					super();
				}

				@Override
				public void initialiserObjet()
				{
					super.initialiserObjet();
					setFenetre(GWDFFEN_Principale_Tablette.this.getWDFenetreThis());
					setQuid(3303421730142159631L);
					setChecksum("1721719877");
					setNom("LIB_Fichier");
					setType(3);
					setBulle(WDChaineMultilangue.getString("",""));
					setTypeSaisie(0);
					setMasqueSaisie(new WDChaineU(WDChaineMultilangue.getString("0","0")));
					setLibelle(WDChaineMultilangue.getString("",""));
					setNote("",WDChaineMultilangue.getString("",""));
					setCurseurSouris(0);
					setEtatInitial(0);
					setPositionInitiale(28,0);
					setTailleInitiale(184,24);
					setPlan(0);
					setTailleMin(0,0);
					setTailleMax(Integer.MAX_VALUE,Integer.MAX_VALUE);
					setVisibleInitial(true);
					setAltitude(2);
					setAncrageInitial(8,1000,1000,1000,1000,0);
					setCadrageHorizontal(0);
					setCadrageVertical(1);
					setEllipse(1);
					setTauxParallaxe(0,0);
					setPresenceLibelle(true);
					setStyleLibelle(2171169,-1,creerPolice_GEN("Roboto",-8.0,0),3,0,8421504,0);
					setCadreExterieur(WDCadreFactory.creerCadre_GEN(1,1644825,0,-1,2.0,2.0,0,1),0,0,0,0);
					setParamAnimationChamp(42,1,200);
					setMiseABlancSiZero(false);
					activerEcoute();
					terminerInitialisation();
				}

				@Override
				public void activerEcoute()
				{
				}
			}

		}

	}

	/**
	 * Declares the window globals before init runs. Mode 1 is the starting value, so ZR_Transferts
	 * begins on the running and waiting transfers.
	 */
	@Override
	public void declarerGlobale(WDObjet[] tabParam)
	{
		super.declarerGlobale(tabParam,0,0);
		// Transfers listed by ZR_Transferts: 1 running and waiting (default), 2 done, 3 in error.
		vWD_gnModeZR=new WDEntier4();
		vWD_gnModeZR.setValeur(1);
		// Registers the variable under the name "gnModeZR". The field keeps the same object, so
		// writes through the field or through the name reach one value.
		super.ajouterVariableGlobale("gnModeZR",vWD_gnModeZR);
		// Theme colours of the project, as every window of the project.
		GWDCPCOL_UI.fWD_uIInitFenetre();
	}
	/**
	 * Runs after the controls exist. fWD_afficheEtat first sets visibility from gnIDConnexion,
	 * then the UI manager starts.
	 */
	@Override
	public void init()
	{
		super.init();
		fWD_afficheEtat();
		// The UI manager refreshes the transfer summary of this window every 100 ms until it closes.
		GWDPSequoia_Mobile_FTP.vWD_gclUIManager.checkType(GWDCUIManager.class).fWD_demarre();
	}
	/**
	 * Only constructs the controls. initialiserObjet dereferences every field created here, so
	 * this must run before it; the sub-controls of ZR_Contenu and SC_Transferts come from their
	 * own field initialisers.
	 */
	@Override
	protected void creerChamps()
	{
		mWD_GR_TransfertEnCours = new WDGroupe();
		mWD_SC_Transferts = new GWDSC_Transferts();
		mWD_CFI_Configurations= new GWDCFI_Configurations();
		mWD_LIB_RepDistant= new GWDLIB_RepDistant();
		mWD_BTN_Up= new GWDBTN_Up();
		mWD_ZR_Contenu= new GWDZR_Contenu();
		mWD_IMG_EnCours_Sens_Download= new GWDIMG_EnCours_Sens_Download();
		mWD_IMG_EnCours_Sens_Upload= new GWDIMG_EnCours_Sens_Upload();
		mWD_BTN_Connecter= new GWDBTN_Connecter();
		mWD_BTN_Deconnecter= new GWDBTN_Deconnecter();
		mWD_BTN_Envoyer= new GWDBTN_Envoyer();
		mWD_BTN_Telecharger= new GWDBTN_Telecharger();
		mWD_BTN_Droits= new GWDBTN_Droits();
		mWD_BTN_Quitter= new GWDBTN_Quitter();

	}
	/**
	 * Sets the window's own properties, then initialises each control and adds it under its name.
	 * The window's activerEcoute is empty, so the window itself handles no event.
	 */
	@Override
	public void initialiserObjet()
	{
		super.setQuid(3300803315621939636L);
		super.setChecksum("1803313212");
		super.setNom("FEN_Principale_Tablette");
		super.setType(1);
		super.setBulle(WDChaineMultilangue.getString("",""));
		super.setMenuContextuelSysteme();
		super.setCurseurSouris(0);
		super.setNote("",WDChaineMultilangue.getString("",""));
		super.setCouleur(0);
		super.setCouleurFond(15658734);
		super.setPositionInitiale(0,0);
		// The 600 by 880 design size: the bottom bar at y 832 is 44 high and ends at 876.
		super.setTailleInitiale(600,880);
		super.setTitre(WDChaineMultilangue.getString("Sequoia Mobile FTP","Sequoia Mobile FTP"));
		super.setTailleMin(-1,-1);
		super.setTailleMax(20000,20000);
		super.setVisibleInitial(true);
		super.setPositionFenetre(2);
		super.setPersistant(true);
		super.setGFI(true);
		super.setAnimationFenetre(0);
		super.setImageFond(WDChaineMultilangue.getString("",""),4,0,1);
		super.setCouleurTexteAutomatique(-201326592);
		super.setCouleurBarreSysteme(16736809);
		super.setCopieEcranAutorisee(true);
		activerEcoute();
		// The group and the super-control are named and added first. The super-control's nine
		// sub-controls are initialised right after, before the other controls.
		mWD_GR_TransfertEnCours.init("GR_TransfertEnCours");
		ajouter("GR_TransfertEnCours",mWD_GR_TransfertEnCours);
		mWD_SC_Transferts.init("SC_Transferts");
		ajouter("SC_Transferts",mWD_SC_Transferts);
		mWD_SC_Transferts.initialiserSousObjets();
		mWD_CFI_Configurations.initialiserObjet();
		super.ajouter("CFI_Configurations",mWD_CFI_Configurations);
		mWD_LIB_RepDistant.initialiserObjet();
		super.ajouter("LIB_RepDistant",mWD_LIB_RepDistant);
		mWD_BTN_Up.initialiserObjet();
		super.ajouter("BTN_Up",mWD_BTN_Up);
		mWD_ZR_Contenu.initialiserObjet();
		super.ajouter("ZR_Contenu",mWD_ZR_Contenu);
		mWD_IMG_EnCours_Sens_Download.initialiserObjet();
		super.ajouter("IMG_EnCours_Sens_Download",mWD_IMG_EnCours_Sens_Download);
		mWD_IMG_EnCours_Sens_Upload.initialiserObjet();
		super.ajouter("IMG_EnCours_Sens_Upload",mWD_IMG_EnCours_Sens_Upload);
		mWD_BTN_Connecter.initialiserObjet();
		super.ajouter("BTN_Connecter",mWD_BTN_Connecter);
		mWD_BTN_Deconnecter.initialiserObjet();
		super.ajouter("BTN_Deconnecter",mWD_BTN_Deconnecter);
		mWD_BTN_Envoyer.initialiserObjet();
		super.ajouter("BTN_Envoyer",mWD_BTN_Envoyer);
		mWD_BTN_Telecharger.initialiserObjet();
		super.ajouter("BTN_Telecharger",mWD_BTN_Telecharger);
		mWD_BTN_Droits.initialiserObjet();
		super.ajouter("BTN_Droits",mWD_BTN_Droits);
		mWD_BTN_Quitter.initialiserObjet();
		super.ajouter("BTN_Quitter",mWD_BTN_Quitter);
		// The five current-transfer controls join GR_TransfertEnCours only here, after
		// initialiserSousObjets has initialised them.
		mWD_GR_TransfertEnCours.ajouterChamp(mWD_SC_Transferts.mWD_IMG_EnCours_Sens);
		mWD_GR_TransfertEnCours.ajouterChamp(mWD_SC_Transferts.mWD_LIB_FichierEnCoursDeTransfert);
		mWD_GR_TransfertEnCours.ajouterChamp(mWD_SC_Transferts.mWD_LIB_PourcentageEnCoursDeTransfert);
		mWD_GR_TransfertEnCours.ajouterChamp(mWD_SC_Transferts.mWD_JAUGE_Jauge);
		mWD_GR_TransfertEnCours.ajouterChamp(mWD_SC_Transferts.mWD_LIB_TailleEnCoursDeTransfert);
		super.terminerInitialisation();
	}
	/**
	 * The overrides below return fixed display settings for the window, such as opening maximised
	 * with a title bar.
	 */
	@Override
	public String getNomGabarit()
	{
		return "200 ACTIVANDROID 5#WM";
	}
	@Override
	public boolean isMaximisee()
	{
		return true;
	}
	@Override
	public boolean isUniteAffichageLogique()
	{
		return false;
	}
	@Override
	public boolean isGabaritSombre()
	{
		return false;
	}
	@Override
	public boolean isAvecBarreDeTitre()
	{
		return true;
	}
	@Override
	public boolean isMasquageAutomatiqueActionBar()
	{
		return false;
	}
	@Override
	public boolean isAvecAscenseurAuto()
	{
		return false;
	}
	@Override
	public boolean isIgnoreModeNuit()
	{
		return false;
	}
	@Override
	public int getModeContexteHF()
	{
		return 1;
	}
	@Override
	public int getModeActionBar()
	{
		return 1;
	}
	@Override
	public int getModeBarreSysteme()
	{
		return 1;
	}
	/**
	 * getProjet and getEnsemble both return the project singleton, the same object
	 * WDActiviteFenetre reads the window from.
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
	@Override
	public void activerEcoute()
	{
	}

	/**
	 * Procédure AfficheEtat - shows the controls of the connection state (gnIDConnexion).
	 */
	public void fWD_afficheEtat()
	{
		// Each procedure pairs initExecProcLocale with finExecProcLocale in a finally block, so
		// the procedure context is closed even when a call throws.
		initExecProcLocale("AfficheEtat");
		try
		{
			WDObjet vWD_bConnecte=new WDBooleen();
			// A gnIDConnexion of -1 means no connection; any other value counts as connected.
			vWD_bConnecte.setValeur(GWDPSequoia_Mobile_FTP.vWD_gnIDConnexion.opDiff(-1));
			// Not connected: the configurations and the connect button. Connected: the remote folder and
			// the transfer buttons; the rights need SITE CHMOD on the server.
			mWD_CFI_Configurations.setProp(EWDPropriete.PROP_VISIBLE,!(vWD_bConnecte.getBoolean()));
			mWD_BTN_Connecter.setProp(EWDPropriete.PROP_VISIBLE,!(vWD_bConnecte.getBoolean()));
			// The connected controls take the same flag the disconnected ones take negated, so the
			// two sets always swap together: true hides the configurations and connect button and
			// shows the header, BTN_Up, the list and three buttons.
			mWD_LIB_RepDistant.setProp(EWDPropriete.PROP_VISIBLE,vWD_bConnecte);
			mWD_BTN_Up.setProp(EWDPropriete.PROP_VISIBLE,vWD_bConnecte);
			mWD_ZR_Contenu.setProp(EWDPropriete.PROP_VISIBLE,vWD_bConnecte);
			mWD_BTN_Deconnecter.setProp(EWDPropriete.PROP_VISIBLE,vWD_bConnecte);
			mWD_BTN_Envoyer.setProp(EWDPropriete.PROP_VISIBLE,vWD_bConnecte);
			mWD_BTN_Telecharger.setProp(EWDPropriete.PROP_VISIBLE,vWD_bConnecte);
			// Droits needs both tests; a connection with gbCMODDisponible false still leaves it
			// hidden.
			mWD_BTN_Droits.setProp(EWDPropriete.PROP_VISIBLE,vWD_bConnecte.getBoolean() && GWDPSequoia_Mobile_FTP.vWD_gbCMODDisponible.getBoolean());
			// Rewrites the header with gsRepFTPEncours on every call, including while
			// disconnected.
			mWD_LIB_RepDistant.setValeur(GWDPSequoia_Mobile_FTP.vWD_gsRepFTPEncours);
		}
		finally
		{
			finExecProcLocale();
		}
	}

	/**
	 * Procédure AttendConnexion (thread) - waits for the background connection.
	 */
	public void fWD_attendConnexion()
	{
		initExecProcLocale("AttendConnexion");
		try
		{
			// Counts the 100 ms waits. The loop ends on the first of three events: gsRepFTPEncours
			// becomes non-empty, gbEnErreurDeConnexion becomes true, or the count reaches (nDelai
			// + 5) * 10. With nDelai at 10 the limit is 150 waits, about 15 s. A gsRepFTPEncours
			// that is not empty when the thread starts ends the wait at once.
			WDObjet vWD_nAttente=new WDEntier4();
			// Connecte runs in the background: waits (100 ms steps, at most the configured delay plus 5 s)
			// until it has set the remote folder or reported an error, then shows the result.
			while (GWDPSequoia_Mobile_FTP.vWD_gsRepFTPEncours.opEgal("",0) && !(GWDPSequoia_Mobile_FTP.vWD_gbEnErreurDeConnexion.getBoolean()) && vWD_nAttente.opInf((GWDPSequoia_Mobile_FTP.vWD_gstConfiguration.checkType(GWDCSTConfiguration.class).mWD_nDelai.getInt()+5)*10))
			{
				// The pause between two checks. Nothing else happens in the loop, so the thread
				// only polls the three conditions.
				WDAPIVM.multitache(new WDEntier4(-10));
				vWD_nAttente.opInc();
			}
			// Runs on the main thread whatever ended the wait. If gnIDConnexion is still -1, the
			// configurations and connect button stay visible.
			WDAPIVM.executeThreadPrincipal(new WDChaineA("GWDFFEN_Principale_Tablette.fWD_afficheEtat"),new WDObjet[0]);
			// Lists the folder only for a live connection; after an error or a timeout nothing is
			// listed.
			if (GWDPSequoia_Mobile_FTP.vWD_gnIDConnexion.opDiff(-1))
			{
				WDAPIVM.executeThreadPrincipal(new WDChaineA("GWDFFEN_Principale_Tablette.fWD_rafraichitListe"),new WDObjet[0]);
			}
		}
		finally
		{
			finExecProcLocale();
		}
	}

	/**
	 * Procédure Deconnexion (thread) - disconnects, then shows the configurations again.
	 */
	public void fWD_deconnexion()
	{
		initExecProcLocale("Deconnexion");
		try
		{
			// fWD_deconnecte runs in the DECONNEXION thread. The list is then emptied before
			// fWD_afficheEtat sets visibility from the new gnIDConnexion; both steps run on the
			// main thread.
			GWDCPProceduresGlobales.fWD_deconnecte();
			WDAPIVM.executeThreadPrincipal(new WDChaineA("GWDFFEN_Principale_Tablette.fWD_videListe"),new WDObjet[0]);
			WDAPIVM.executeThreadPrincipal(new WDChaineA("GWDFFEN_Principale_Tablette.fWD_afficheEtat"),new WDObjet[0]);
		}
		finally
		{
			finExecProcLocale();
		}
	}

	/**
	 * Procédure RafraichitListe - lists gsRepFTPEncours in ZR_Contenu.
	 */
	public void fWD_rafraichitListe()
	{
		initExecProcLocale("RafraichitListe");
		try
		{
			// The remote listing talks to the server, so it runs in a thread; the rows are added on the
			// main thread. A listing still running ends first (60 s at most), so that its rows are not
			// mixed with the new ones.
			WDAPIThread.threadAttend("LISTE", 6000);
			// Clears the list after the wait on the previous listing, so rows from the new
			// listing's fWD_ajouteLigne calls go into an empty list.
			WDAPIZoneRepetee.zoneRepeteeSupprimeTout(mWD_ZR_Contenu);
			mWD_LIB_RepDistant.setValeur(GWDPSequoia_Mobile_FTP.vWD_gsRepFTPEncours);
			// Runs fWD_listeRepertoire in the thread named LISTE, the name the next refresh waits
			// for. Rows are built through fWD_ajouteElement and fWD_ajouteLigne.
			WDAPIThread.threadExecute("LISTE",0,new WDChaineA("GWDFFEN_Principale_Tablette.fWD_listeRepertoire"));
		}
		finally
		{
			finExecProcLocale();
		}
	}

	/**
	 * Procédure ListeRepertoire (thread) - one row per entry of the remote folder.
	 */
	public void fWD_listeRepertoire()
	{
		initExecProcLocale("ListeRepertoire");
		try
		{
			WDAPIFtp.ftpListeFichier(GWDPSequoia_Mobile_FTP.vWD_gnIDConnexion.getInt(),GWDPSequoia_Mobile_FTP.vWD_gsRepFTPEncours.opPlus(new WDChaineOptionnelle("/")).opPlus("*").getString(),new WDChaineA("GWDFFEN_Principale_Tablette.fWD_ajouteElement"));
			// Once the listing call returns, visibility and the header are refreshed on the main
			// thread.
			WDAPIVM.executeThreadPrincipal(new WDChaineA("GWDFFEN_Principale_Tablette.fWD_afficheEtat"),new WDObjet[0]);
		}
		finally
		{
			finExecProcLocale();
		}
	}

	/**
	 * Procédure AjouteElement - FTPListeFichier callback: name, size, date, time, attribute.
	 */
	public WDObjet fWD_ajouteElement(WDObjet vWDP_sNom, WDObjet vWDP_nTaille, WDObjet vWDP_sDate, WDObjet vWDP_sHeure, WDObjet vWDP_sAttribut)
	{
		initExecProcLocale("AjouteElement");
		try
		{
			// Only the name and the attribute are used. The attribute is compared to "D" exactly,
			// and any other value counts as a file.
			WDObjet vWD_nType=new WDEntier4();
			// Type 2 for a folder (attribute "D"), 1 for a file, as FEN_S\u00e9lecteur reads ATT_Type.
			if (vWDP_sAttribut.opEgal("D",0))
			{
				vWD_nType.setValeur(2);
			}
			else
			{
				vWD_nType.setValeur(1);
			}
			// Adds the row through the main thread, with the name and the computed type as its two
			// parameters.
			WDAPIVM.executeThreadPrincipal(new WDChaineA("GWDFFEN_Principale_Tablette.fWD_ajouteLigne"),new WDObjet[]{vWDP_sNom,vWD_nType});
			// Returns true for each entry, which FTPListeFichier takes as a request to go on to
			// the next one.
			return new WDBooleen(true);
		}
		finally
		{
			finExecProcLocale();
		}
	}

	/**
	 * Procédure AjouteLigne - adds an unchecked row (ATT_Nom, ATT_Type, ATT_Check).
	 */
	public void fWD_ajouteLigne(WDObjet vWDP_sNom, WDObjet vWDP_nType)
	{
		initExecProcLocale("AjouteLigne");
		try
		{
			// Values go in attribute order: ATT_Nom gets the name, ATT_Type the type and ATT_Check
			// false. Every new file row therefore starts unchecked with the file-off icon.
			WDAPIZoneRepetee.zoneRepeteeAjouteLigne(mWD_ZR_Contenu,new WDObjet[]{vWDP_sNom,vWDP_nType,new WDBooleen(false)});
		}
		finally
		{
			finExecProcLocale();
		}
	}

	/**
	 * Procédure VideListe - empties the remote list.
	 */
	public void fWD_videListe()
	{
		initExecProcLocale("VideListe");
		try
		{
			// Called through the main thread after a disconnection; it leaves the looper with no
			// rows.
			WDAPIZoneRepetee.zoneRepeteeSupprimeTout(mWD_ZR_Contenu);
		}
		finally
		{
			finExecProcLocale();
		}
	}

	/**
	 * Closing the window stops the UI manager started by its initialisation. The manager's last
	 * refresh still runs on this window: it closes once the manager's thread has ended, 5 s at most.
	 */
	@Override
	public void surFermeture()
	{
		// Only an opened window has run init and started the UI manager, so only then is the
		// manager stopped and waited for.
		if (isOuverte())
		{
			GWDPSequoia_Mobile_FTP.vWD_gclUIManager.checkType(GWDCUIManager.class).fWD_arrete();
			// Blocks the closing thread until UIMANAGER ends or the wait runs out, whichever comes
			// first.
			WDAPIThread.threadAttend("UIMANAGER", 500);
		}
		// The framework's own closing runs last, after the manager has been stopped.
		super.surFermeture();
	}
}
