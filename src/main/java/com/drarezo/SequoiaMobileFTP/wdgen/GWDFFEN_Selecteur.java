/*
 * Implements a local file browser that lists the current local directory in a repeater. Depending
 * on the boolean received in declarerGlobale, the user either picks files to upload or picks the
 * destination folder for a download. The shared state is the project's current local directory:
 * navigation handlers append a folder name to it or replace it with its parent, then call
 * fWD_rafraichitListe. That call clears the rows, refills them through the AjouteDossier and
 * AjouteFichier callbacks and reapplies the stored sort. Row taps and icon taps toggle ATT_Check
 * and keep the selection counter, the validate button and the action-bar Delete option in step,
 * while fWD_valider queues every checked entry on the project's FTP coordinator and closes the
 * window.
 */
package com.drarezo.SequoiaMobileFTP.wdgen;

import fr.pcsoft.wdjava.api.WDAPIChaine;
import fr.pcsoft.wdjava.api.WDAPIDialogue;
import fr.pcsoft.wdjava.api.WDAPIDivers;
import fr.pcsoft.wdjava.api.WDAPIDiversSTD;
import fr.pcsoft.wdjava.api.WDAPIFenetre;
import fr.pcsoft.wdjava.api.WDAPIFichier;
import fr.pcsoft.wdjava.api.WDAPINum;
import fr.pcsoft.wdjava.api.WDAPITableau;
import fr.pcsoft.wdjava.api.WDAPIToast;
import fr.pcsoft.wdjava.api.WDAPIVM;
import fr.pcsoft.wdjava.api.WDAPIZoneRepetee;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.WDVarNonAllouee;
import fr.pcsoft.wdjava.core.application.IWDEnsembleElement;
import fr.pcsoft.wdjava.core.application.WDParametre;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.parcours.WDParcoursFactory;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaineA;
import fr.pcsoft.wdjava.core.types.WDChaineMultilangue;
import fr.pcsoft.wdjava.core.types.WDChaineOptionnelle;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDDate;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDEntier8;
import fr.pcsoft.wdjava.core.types.WDHeure;
import fr.pcsoft.wdjava.core.types.WDVoid;
import fr.pcsoft.wdjava.core.types.collection.tableau.WDTableauSimple;
import fr.pcsoft.wdjava.ui.actionbar.WDActionBar;
import fr.pcsoft.wdjava.ui.activite.WDActivite;
import fr.pcsoft.wdjava.ui.cadre.WDCadreFactory;
import fr.pcsoft.wdjava.ui.champs.WDGroupe;
import fr.pcsoft.wdjava.ui.champs.bouton.WDBouton;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.image.WDChampImage;
import fr.pcsoft.wdjava.ui.champs.libelle.WDLibelle;
import fr.pcsoft.wdjava.ui.champs.zr.WDAttributZR;
import fr.pcsoft.wdjava.ui.champs.zr.WDZoneRepetee;
import fr.pcsoft.wdjava.ui.menu.WDMenuContextuel;
import fr.pcsoft.wdjava.ui.menu.WDMenuPrincipal;
import fr.pcsoft.wdjava.ui.menu.WDOptionMenu;

/**
 * Window object that owns every control, menu and window-scoped variable of the selector. The
 * project keeps an instance of it, which the activity below resolves. All nested handler classes
 * reach the shared fields through GWDFFEN_Selecteur.this.
 */
public class GWDFFEN_Selecteur extends WDFenetre
{
	/**
	 * Activity wrapper used by the Android runtime. It builds no window of its own and returns the
	 * instance stored on the project singleton, so the activity and the project work on the same
	 * window object.
	 */
	public static class WDActiviteFenetre extends WDActivite
	{
		@Override
		protected WDFenetre getFenetre()
		{
			return GWDPSequoia_Mobile_FTP.getInstance().mWD_FEN_Selecteur;
		}
	}

	public GWDFFEN_Selecteur()
	{
		super();
	}

	/**
	 * Control and menu references stay null until creerChamps instantiates them, and
	 * initialiserObjet then configures them. No handler may use them before both steps have run.
	 */
	public GWDACTB_ActionBar mWD_ACTB_ActionBar;
	public GWDM_Menu mWD__Menu;
	public GWDMMENU_SansNom1 mWD_MENU_SansNom1;
	public GWDMMENU_SansNom2 mWD_MENU_SansNom2;
	public WDGroupe mWD_GR_Selectionne;
	public GWDZR_Contenu mWD_ZR_Contenu;
	public GWDIMG_Bottom_Bar mWD_IMG_Bottom_Bar;
	public GWDBTN_Up mWD_BTN_Up;
	public GWDIMG_Rep_Bar mWD_IMG_Rep_Bar;
	public GWDLIB_RepEncours mWD_LIB_RepEncours;
	public GWDBTN_Back1 mWD_BTN_Back1;
	public GWDBTN_Valider mWD_BTN_Valider;
	public GWDBTN_Nouveau_Dossier mWD_BTN_Nouveau_Dossier;
	public GWDIMG_Dossier_off mWD_IMG_Dossier_off;
	public GWDIMG_Dossier_on mWD_IMG_Dossier_on;
	public GWDIMG_Fichier_On mWD_IMG_Fichier_On;
	public GWDIMG_Fichier_Off mWD_IMG_Fichier_Off;

	/**
	 * Mode flag taken from the first window parameter. True means download mode: the current
	 * directory is the destination. False means upload mode: rows are checked for sending. It
	 * holds the unallocated marker until declarerGlobale replaces it.
	 */
	public WDObjet vWD_gbTelecharger=WDVarNonAllouee.ref;
	/**
	 * Row index remembered when a subfolder is entered, or -1 when none is remembered.
	 * fWD_remonteRepertoireParent reads it to put the cursor back on that row after going up.
	 */
	public WDObjet vWD_gnPositionZR=WDVarNonAllouee.ref;
	/**
	 * Number of checked rows. The toggle handlers raise and lower it, and each reload resets it to
	 * 0. A value above 0 enables the upload button and shows the Delete option.
	 */
	public WDObjet vWD_gnNbFichiersSelectionnes=WDVarNonAllouee.ref;
	/**
	 * Current sort option, 1 to 6, as interpreted by fWD_trieZR. fWD_trieZR stores it on every
	 * sort, and the sort menu options read it to alternate the direction.
	 */
	public WDObjet vWD_gnTrieEnCours=WDVarNonAllouee.ref;
	/**
	 * Main menu with a single Delete option. The option is shown in the action bar and removes
	 * every checked row in one batch.
	 */
	class GWDM_Menu extends WDMenuPrincipal
	{
		public GWDMOPT_Delete mWD_OPT_Delete = new GWDMOPT_Delete(true);

		public GWDM_Menu()
		{
			super();
		}

		@Override
		public void initialiserSousObjets()
		{
			mWD_OPT_Delete.initialiserObjet();
			ajouterMenu(mWD_OPT_Delete);
		}

		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			setFenetre(GWDFFEN_Selecteur.this.getWDFenetreThis());
			setQuid(3094072888539606764L);
			setNom("_Menu");
			setType(40001);
			setStyleOptionRepos(-150994944, -16777215, GWDFFEN_Selecteur.this.creerPolice_GEN("Tahoma", -11.0, 0));
			setStyleOptionSurvol(-150994944, -16777215, GWDFFEN_Selecteur.this.creerPolice_GEN("Tahoma", -11.0, 0));
			// The window's activerEcoute override has an empty body, so this call registers
			// nothing. The Delete option registers its own listener in
			// GWDMOPT_Delete.activerEcoute.
			GWDFFEN_Selecteur.this.activerEcoute();
			initialiserSousObjets();
		}

		/**
		 * Action-bar option that deletes all checked rows after a confirmation. The toggle
		 * handlers show it when the checked count is above 0 and hide it at 0, and every reload
		 * hides it.
		 */
		class GWDMOPT_Delete extends WDOptionMenu
		{
			public GWDMOPT_Delete(boolean pbForceInitDico)
			{
				super(pbForceInitDico, true);
			}

			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				setFenetre(GWDFFEN_Selecteur.this.getWDFenetreThis());
				setConteneurMenu(GWDM_Menu.this);
				setQuid(3035362841956312592L);
				setNom("OPT_Delete");
				setType(40001);
				setLibelle(WDChaineMultilangue.getString("Supprimer", "Delete"));
				setEtat(0);
				setImage("C:\\Mes Projets Mobile\\Mes Exemples\\WM Client FTP\\supprimer@dpi1x.png");
				setVisible(true);
				setCochee(false);
				setNumero(10);
				// Displayed in the action bar. Selection handlers and fWD_rafraichitListe switch
				// it through PROP_VISIBLE; its state is left unchanged.
				setAffichageDansActionBar(true);
				setIconePredefinie(-1);
				activerEcoute();
			}

			/**
			 * Hooks menu selection events so that selectionOptionMenu runs when the user picks
			 * this option.
			 */
			public void activerEcoute()
			{
				activerEcouteurSelectionMenu();
			}

			@Override
			public void selectionOptionMenu()
			{
				super.selectionOptionMenu();
				WDVarNonAllouee ref = WDVarNonAllouee.ref;
				WDObjet vlAttDossier=new WDChaineA();
				WDObjet vlNomElement=new WDChaineA();
				WDObjet vlChemin=new WDChaineA();
				WDObjet vlbSupprime=new WDBooleen();
				// One-dimensional dynamic array, initially empty. It receives the 1-based indexes
				// of the checked rows in ascending order.
				WDObjet vlZoneRep=new WDTableauSimple(1,new int[]{0}, 0,8);
				vlbSupprime.setValeur(true);
				// Collect the indexes of the checked rows
				WDEntier8 vlOcc=new WDEntier8(GWDFFEN_Selecteur.this.mWD_ZR_Contenu.getProp(EWDPropriete.PROP_OCCURRENCE));
				// Rows are numbered from 1 to the occurrence count, so the scan starts at 1 and
				// includes vlOcc itself. With an empty repeater the loop body never runs and the
				// array stays empty.
				WDObjet vlCompteur=new WDEntier8(1);
				while (vlCompteur.opInfEgal(vlOcc))
				{
					if (GWDFFEN_Selecteur.this.mWD_ZR_Contenu.get(vlCompteur).get("ATT_Check").getBoolean())
					{
						WDAPITableau.tableauAjoute(vlZoneRep,vlCompteur);
					}
					vlCompteur.opInc();
				}
				// With two or more checked rows the suffix becomes "s" and the count text is
				// filled; with one or zero rows both stay empty. Example: 3 checked rows give
				// vlAttDossier "s" and vlNomElement "3 ".
				if (vlZoneRep.getProp(EWDPropriete.PROP_OCCURRENCE).opSup(1))
				{
					vlAttDossier.setValeur("s");
					vlNomElement.setValeur(vlZoneRep.getProp(EWDPropriete.PROP_OCCURRENCE).opPlus(" "));
				}

				// Asks for confirmation with dialog 3. Only reply 1 goes on; any other reply
				// leaves the disk and the rows untouched.
				if (WDAPIDialogue.dialogue(3)
					   .opEgal(1,0))
				{
					WDAPIFenetre.titreSuivant(WDChaineMultilangue.getString("Suppression...","Deletion..."));
					// Shows the busy cursor during the deletions. The failure branches and the end
					// of the block both switch it off again.
					WDAPIDivers.sablier(new WDBooleen(true).getInt());

					IWDParcours vlParcours=null;
					try
					{
						// Walks the stored row indexes in array order. The loop variable yields a
						// row number, which is then used to read that row's attributes.
						vlParcours=WDParcoursFactory.pourTout( vlZoneRep,WDParcoursFactory.creerVariableParcours(vlZoneRep),null,null,null,0,2);
						while(vlParcours.testParcours())
						{
							GWDPSequoia_Mobile_FTP.getInstance();
							// Full local path is the current directory + "/" + the row's ATT_Nom.
							// Example: "Docs" and "a.txt" give "Docs/a.txt".
							vlChemin.setValeur(GWDPSequoia_Mobile_FTP.vWD_gsRepLocalEncours.opPlus(new WDChaineOptionnelle("/")).opPlus(GWDFFEN_Selecteur.this.mWD_ZR_Contenu.get(vlParcours.getVariableParcours()).get("ATT_Nom")));
							// ATT_Type 1 marks a file, because fWD_ajouteFichier adds files with 1
							// and fWD_ajouteDossier adds folders with 2. Files go through
							// fSupprime and every other type goes through fRepSupprime.
							if((((GWDFFEN_Selecteur.this.mWD_ZR_Contenu.get(vlParcours.getVariableParcours()).get("ATT_Type"))).opEgal(1,0)))
							{
								if (!(WDAPIFichier.fSupprime(vlChemin.getString()).getBoolean()))
								{
									WDAPIDivers.sablier(new WDBooleen(false).getInt());
									WDAPIDialogue.erreur(WDChaineMultilangue.getString("Impossible de supprimer le fichier.","Unable to delete the file."),new String[]{WDAPIFichier.fExtraitChemin(vlChemin.getString(),4).getString(),WDChaineMultilangue.getString("Assurez vous de disposer des droits n\u00e9cessaires .","Make sure that you have the necessary rights .")});
									// The trace records the extracted path and the runtime's last
									// error information, while the dialog shows only the message
									// and a rights hint.
									GWDCPProceduresGlobales.fWD_trace(((WDObjet)new WDChaineU(WDChaineMultilangue.getString("Impossible de supprimer le fichier : ","Unable to delete the file: "))).opPlus("\r\n").opPlus(WDAPIFichier.fExtraitChemin(vlChemin.getString(),4)).opPlus("\r\n").opPlus(WDAPIVM.erreurInfo()));
									vlbSupprime.setValeur(false);
									// Stops at the first failure. Entries later in the array stay
									// on disk, and vlbSupprime stays false so no success toast
									// appears.
									break;
								}
							}
							else
							{
								if (!(WDAPIFichier.fRepSupprime(vlChemin.getString()).getBoolean()))
								{
									WDAPIDivers.sablier(new WDBooleen(false).getInt());
									// Unlike the file branch, the folder error dialog shows the
									// full path taken from vlChemin.
									WDAPIDialogue.erreur(WDChaineMultilangue.getString("Impossible de supprimer le r\u00e9pertoire.","Unable to delete the directory."),new String[]{vlChemin.getString(),WDChaineMultilangue.getString("Assurez vous de disposer des droits n\u00e9cessaires .","Make sure that you have the necessary rights .")});
									GWDCPProceduresGlobales.fWD_trace(((WDObjet)new WDChaineU(WDChaineMultilangue.getString("Impossible de supprimer le r\u00e9pertoire.","Unable to delete the directory."))).opPlus("\r\n").opPlus(WDAPIFichier.fExtraitChemin(vlChemin.getString(),4)).opPlus("\r\n").opPlus(WDAPIVM.erreurInfo()));
									vlbSupprime.setValeur(false);
									break;
								}
							}
						}
					}
					finally
					{
						// Releases the iterator whether the loop ended normally, left through
						// break or threw.
						if(vlParcours!=null)
						{
							vlParcours.finParcours();
						}
					}
					// The toast appears only when no deletion failed.
					if (vlbSupprime.getBoolean())
					{
						// chaineConstruit puts vlAttDossier in place of every %1. One row gives
						// "Fichier supprimé" and several rows give "Fichiers supprimés"; the
						// English text has one %1 and reads "Files deleted".
						WDAPIToast.toastAffiche(WDAPIChaine.chaineConstruit(new WDChaineU(WDChaineMultilangue.getString("Fichier%1 supprim\u00e9%1","File%1 deleted")),vlAttDossier));
					}
					WDAPIDivers.sablier(new WDBooleen(false).getInt());
					// The list is reloaded even after a failure, so entries already deleted
					// disappear. The reload also clears all checks and resets the counter to 0.
					fWD_rafraichitListe();
				}
			}
		}
	}

	/**
	 * Action bar of the window. fWD_chargeTheme overrides its background colour according to the
	 * theme.
	 */
	class GWDACTB_ActionBar extends WDActionBar
	{
		public GWDACTB_ActionBar()
		{
			super();
		}

		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			setFenetre(GWDFFEN_Selecteur.this.getWDFenetreThis());
			setNom("ACTB_ActionBar");
			setNote("",WDChaineMultilangue.getString("",""));
			setParamBoutonGauche(true,1,WDChaineMultilangue.getString("",""),WDChaineMultilangue.getString("",""));
			setParamBoutonDroit(false,0,WDChaineMultilangue.getString("",""),WDChaineMultilangue.getString("",""));
			setStyleActionBar(16777215,16736809,true);
			setImageFond(WDChaineMultilangue.getString("",""));
			setStyleBarreNavigation(-16777215,8421504);
			terminerInitialisation();
		}
	}

	/**
	 * Context menu with one option that has no selection handler. The window registers it, but
	 * ZR_Contenu links MENU_SansNom2 instead.
	 */
	class GWDMMENU_SansNom1 extends WDMenuContextuel
	{
		public GWDMOPT_1 mWD_OPT_1 = new GWDMOPT_1(true);

		public GWDMMENU_SansNom1()
		{
			super();
		}

		@Override
		public void initialiserSousObjets()
		{
			mWD_OPT_1.initialiserObjet();
			ajouterMenu(mWD_OPT_1);
		}

		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			setFenetre(GWDFFEN_Selecteur.this.getWDFenetreThis());
			setQuid(3229901821639038885L);
			setNom("MENU_SansNom1");
			setType(40001);
			setTitreMenu(WDChaineMultilangue.getString("", ""));
			setStyleOptionRepos(-16777215, -16777215, GWDFFEN_Selecteur.this.creerPolice_GEN("Tahoma", -11.0, 0));
			setStyleOptionSurvol(-16777215, -16777215, GWDFFEN_Selecteur.this.creerPolice_GEN("Tahoma", -11.0, 0));
			GWDFFEN_Selecteur.this.activerEcoute();
			initialiserSousObjets();
		}

		/**
		 * Reports that this context menu does not use action-bar mode.
		 */
		@Override
		public boolean isModeActionBar()
		{
			return false;
		}

		/**
		 * Option with a blank caption and no selectionOptionMenu override, so picking it runs only
		 * the base behaviour.
		 */
		class GWDMOPT_1 extends WDOptionMenu
		{
			public GWDMOPT_1(boolean pbForceInitDico)
			{
				super(pbForceInitDico);
			}

			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				setFenetre(GWDFFEN_Selecteur.this.getWDFenetreThis());
				setConteneurMenu(GWDMMENU_SansNom1.this);
				setQuid(3229910235558149380L);
				setNom("OPT_1");
				setType(40001);
				setLibelle(WDChaineMultilangue.getString(" "," "));
				setEtat(0);
				setImage("");
				setVisible(true);
				setCochee(false);
				setNumero(2);
				setAffichageDansActionBar(false);
				setIconePredefinie(-1);
				// Calls the window's activerEcoute, whose body is empty, so this option registers
				// no selection listener.
				GWDFFEN_Selecteur.this.activerEcoute();
			}
		}
	}

	/**
	 * Context menu linked to ZR_Contenu. Every option acts either on the repeater's current row or
	 * on the sort order.
	 */
	class GWDMMENU_SansNom2 extends WDMenuContextuel
	{
		public GWDMOPT_Renommer mWD_OPT_Renommer = new GWDMOPT_Renommer(true);
		public GWDMOPT_Supprimer mWD_OPT_Supprimer = new GWDMOPT_Supprimer(true);
		public GWDMOPT_TrieParDate mWD_OPT_TrieParDate = new GWDMOPT_TrieParDate(true);
		public GWDMOPT_TrieParnom mWD_OPT_TrieParnom = new GWDMOPT_TrieParnom(true);
		public GWDMOPT_TrieParTaille mWD_OPT_TrieParTaille = new GWDMOPT_TrieParTaille(true);
		public GWDMOPT_Ouvrir mWD_OPT_Ouvrir = new GWDMOPT_Ouvrir(true);
		public GWDMOPT_Partager mWD_OPT_Partager = new GWDMOPT_Partager(true);

		public GWDMMENU_SansNom2()
		{
			super();
		}

		@Override
		public void initialiserSousObjets()
		{
			mWD_OPT_Renommer.initialiserObjet();
			ajouterMenu(mWD_OPT_Renommer);
			mWD_OPT_Supprimer.initialiserObjet();
			ajouterMenu(mWD_OPT_Supprimer);
			mWD_OPT_TrieParDate.initialiserObjet();
			ajouterMenu(mWD_OPT_TrieParDate);
			mWD_OPT_TrieParnom.initialiserObjet();
			ajouterMenu(mWD_OPT_TrieParnom);
			mWD_OPT_TrieParTaille.initialiserObjet();
			ajouterMenu(mWD_OPT_TrieParTaille);
			mWD_OPT_Ouvrir.initialiserObjet();
			ajouterMenu(mWD_OPT_Ouvrir);
			mWD_OPT_Partager.initialiserObjet();
			ajouterMenu(mWD_OPT_Partager);
		}

		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			setFenetre(GWDFFEN_Selecteur.this.getWDFenetreThis());
			setQuid(3317404684941061747L);
			setNom("MENU_SansNom2");
			setType(40001);
			setTitreMenu(WDChaineMultilangue.getString("", ""));
			setStyleOptionRepos(-16777215, -16777215, GWDFFEN_Selecteur.this.creerPolice_GEN("Tahoma", -11.0, 0));
			setStyleOptionSurvol(-16777215, -16777215, GWDFFEN_Selecteur.this.creerPolice_GEN("Tahoma", -11.0, 0));
			GWDFFEN_Selecteur.this.activerEcoute();
			initialiserSousObjets();
		}

		@Override
		public boolean isModeActionBar()
		{
			return false;
		}

		/**
		 * Shares the current row's file through the system share feature. Folder rows are ignored.
		 */
		class GWDMOPT_Partager extends WDOptionMenu
		{
			public GWDMOPT_Partager(boolean pbForceInitDico)
			{
				super(pbForceInitDico);
			}

			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				setFenetre(GWDFFEN_Selecteur.this.getWDFenetreThis());
				setConteneurMenu(GWDMMENU_SansNom2.this);
				setQuid(2783021383779408427L);
				setNom("OPT_Partager");
				setType(40001);
				setLibelle(WDChaineMultilangue.getString("Partager","Share"));
				setEtat(0);
				setImage("");
				setVisible(true);
				setCochee(false);
				setNumero(9);
				setAffichageDansActionBar(false);
				setIconePredefinie(-1);
				activerEcoute();
			}

			public void activerEcoute()
			{
				activerEcouteurSelectionMenu();
			}

			@Override
			public void selectionOptionMenu()
			{
				super.selectionOptionMenu();
				// The repeater's value is its current row number. A value of 0 or less means no
				// row is current, so nothing is shared.
				if (GWDFFEN_Selecteur.this.mWD_ZR_Contenu.opInfEgal(0))
				{
					return;
				}
				// Only rows with ATT_Type 1, which are files, are shared. For folders nothing
				// happens and no message is shown.
				if ((((GWDFFEN_Selecteur.this.mWD_ZR_Contenu.get(GWDFFEN_Selecteur.this.mWD_ZR_Contenu).get("ATT_Type"))).opEgal(1,0)))
				{
					WDObjet[] vlParams=new WDObjet[2];
					vlParams[0]=new WDEntier4(1);
					GWDPSequoia_Mobile_FTP.getInstance();
					// The shared path has the same form as in delete and rename: the current
					// directory + "/" + ATT_Nom.
					vlParams[1]=GWDPSequoia_Mobile_FTP.vWD_gsRepLocalEncours.opPlus(new WDChaineOptionnelle("/")).opPlus(GWDFFEN_Selecteur.this.mWD_ZR_Contenu.get(GWDFFEN_Selecteur.this.mWD_ZR_Contenu).get("ATT_Nom"));
					// A false result from lancePartage is reported with the same "can't open"
					// toast text that Ouvrir uses.
					if (!(WDAPIDiversSTD.lancePartage(vlParams).getBoolean()))
					{
						WDAPIToast.toastAffiche(new WDChaineU(WDChaineMultilangue.getString("Impossible d'ouvrir ce fichier.","Can't open this file.")));
					}
				}
			}
		}

		/**
		 * Opens the current row. A file is handed to its associated application; a folder is
		 * entered and the list is reloaded.
		 */
		class GWDMOPT_Ouvrir extends WDOptionMenu
		{
			public GWDMOPT_Ouvrir(boolean pbForceInitDico)
			{
				super(pbForceInitDico);
			}

			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				setFenetre(GWDFFEN_Selecteur.this.getWDFenetreThis());
				setConteneurMenu(GWDMMENU_SansNom2.this);
				setQuid(2564825909162257037L);
				setNom("OPT_Ouvrir");
				setType(40001);
				setLibelle(WDChaineMultilangue.getString("Ouvrir","Open"));
				setEtat(0);
				setImage("");
				setVisible(true);
				setCochee(false);
				setNumero(8);
				setAffichageDansActionBar(false);
				setIconePredefinie(-1);
				activerEcoute();
			}

			public void activerEcoute()
			{
				activerEcouteurSelectionMenu();
			}

			@Override
			public void selectionOptionMenu()
			{
				super.selectionOptionMenu();
				if (GWDFFEN_Selecteur.this.mWD_ZR_Contenu.opInfEgal(0))
				{
					return;
				}
				if ((((GWDFFEN_Selecteur.this.mWD_ZR_Contenu.get(GWDFFEN_Selecteur.this.mWD_ZR_Contenu).get("ATT_Type"))).opEgal(1,0)))
				{
					// lanceAppliAssociee receives the current directory + "/" + the name. A false
					// result shows a toast rather than an error dialog.
					if (!(WDAPIDiversSTD.lanceAppliAssociee(GWDPSequoia_Mobile_FTP.getInstance().vWD_gsRepLocalEncours.opPlus(new WDChaineOptionnelle("/")).opPlus(GWDFFEN_Selecteur.this.mWD_ZR_Contenu.get(GWDFFEN_Selecteur.this.mWD_ZR_Contenu).get("ATT_Nom")).getString()).getBoolean()))
					{
						WDAPIToast.toastAffiche(new WDChaineU(WDChaineMultilangue.getString("Impossible d'ouvrir ce fichier.","Can't open this file.")));
					}
				}
				else
				{
					// Any row that is not type 1 is treated as a folder. Entering it requires at
					// least one row in the repeater.
					if (GWDFFEN_Selecteur.this.mWD_ZR_Contenu.getProp(EWDPropriete.PROP_OCCURRENCE).opSup(0))
					{
						// Saves the current row before the list changes, so that going back up can
						// restore it.
						GWDFFEN_Selecteur.this.vWD_gnPositionZR.setValeur(WDAPIZoneRepetee.zoneRepeteePosition(GWDFFEN_Selecteur.this.mWD_ZR_Contenu));
						// Appends "/" + name + "/" to the shared current directory. Example:
						// "Music" and "Rock" give "Music/Rock/". Every reader of that project
						// variable then sees the new directory.
						GWDPSequoia_Mobile_FTP.getInstance().vWD_gsRepLocalEncours.setValeur(GWDPSequoia_Mobile_FTP.getInstance().vWD_gsRepLocalEncours.opPlus(((WDObjet)new WDChaineOptionnelle("/")).opPlus(GWDFFEN_Selecteur.this.mWD_ZR_Contenu.get(GWDFFEN_Selecteur.this.mWD_ZR_Contenu).get("ATT_Nom").opPlus(new WDChaineOptionnelle("/")))));
						// The path label shows the directory with a leading slash, e.g.
						// "/Music/Rock/".
						GWDFFEN_Selecteur.this.mWD_LIB_RepEncours.setValeur(((WDObjet)new WDChaineOptionnelle("/")).opPlus(GWDPSequoia_Mobile_FTP.getInstance().vWD_gsRepLocalEncours));
						fWD_rafraichitListe();
					}
				}
			}
		}

		/**
		 * Sort option for size. Each pick alternates between ascending order (5) and descending
		 * order (6).
		 */
		class GWDMOPT_TrieParTaille extends WDOptionMenu
		{
			public GWDMOPT_TrieParTaille(boolean pbForceInitDico)
			{
				super(pbForceInitDico);
			}

			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				setFenetre(GWDFFEN_Selecteur.this.getWDFenetreThis());
				setConteneurMenu(GWDMMENU_SansNom2.this);
				setQuid(3284057807482516349L);
				setNom("OPT_TrieParTaille");
				setType(40001);
				setLibelle(WDChaineMultilangue.getString("Trier par taille","Order by size"));
				setEtat(0);
				setImage("");
				setVisible(true);
				setCochee(false);
				setNumero(12);
				setAffichageDansActionBar(false);
				setIconePredefinie(-1);
				activerEcoute();
			}

			public void activerEcoute()
			{
				activerEcouteurSelectionMenu();
			}

			/**
			 * Example: with gnTrieEnCours at 5 the next pick sorts with 6. From any other value,
			 * including a name or date sort, it starts again at 5.
			 */
			@Override
			public void selectionOptionMenu()
			{
				super.selectionOptionMenu();
				// Toggle between ascending and descending size order
				if (GWDFFEN_Selecteur.this.vWD_gnTrieEnCours.opEgal(5,0))
				{
					GWDFFEN_Selecteur.this.fWD_trieZR(new WDEntier4(6));
				}
				else
				{
					GWDFFEN_Selecteur.this.fWD_trieZR(new WDEntier4(5));
				}
			}
		}

		/**
		 * Sort option for name with folders and files grouped. Each pick alternates between option
		 * 3 and option 4.
		 */
		class GWDMOPT_TrieParnom extends WDOptionMenu
		{
			public GWDMOPT_TrieParnom(boolean pbForceInitDico)
			{
				super(pbForceInitDico);
			}

			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				setFenetre(GWDFFEN_Selecteur.this.getWDFenetreThis());
				setConteneurMenu(GWDMMENU_SansNom2.this);
				setQuid(3445743565768520134L);
				setNom("OPT_TrieParnom");
				setType(40001);
				setLibelle(WDChaineMultilangue.getString("Trier par nom","Order by name"));
				setEtat(0);
				setImage("");
				setVisible(true);
				setCochee(false);
				setNumero(7);
				setAffichageDansActionBar(false);
				setIconePredefinie(-1);
				activerEcoute();
			}

			public void activerEcoute()
			{
				activerEcouteurSelectionMenu();
			}

			/**
			 * If the current order is 3 the pick switches to 4, otherwise to 3. Because 3 is the
			 * default, the first pick after opening gives 4, which lists files first with names in
			 * descending order.
			 */
			@Override
			public void selectionOptionMenu()
			{
				super.selectionOptionMenu();
				if (GWDFFEN_Selecteur.this.vWD_gnTrieEnCours.opEgal(3,0))
				{
					GWDFFEN_Selecteur.this.fWD_trieZR(new WDEntier4(4));
				}
				else
				{
					GWDFFEN_Selecteur.this.fWD_trieZR(new WDEntier4(3));
				}
			}
		}

		/**
		 * Sort option for date and time. Each pick alternates between option 1 (ascending) and
		 * option 2 (descending).
		 */
		class GWDMOPT_TrieParDate extends WDOptionMenu
		{
			public GWDMOPT_TrieParDate(boolean pbForceInitDico)
			{
				super(pbForceInitDico);
			}

			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				setFenetre(GWDFFEN_Selecteur.this.getWDFenetreThis());
				setConteneurMenu(GWDMMENU_SansNom2.this);
				setQuid(3445743527113675208L);
				setNom("OPT_TrieParDate");
				setType(40001);
				setLibelle(WDChaineMultilangue.getString("Trier par date","Order by date"));
				setEtat(0);
				setImage("");
				setVisible(true);
				setCochee(false);
				setNumero(6);
				setAffichageDansActionBar(false);
				setIconePredefinie(-1);
				activerEcoute();
			}

			public void activerEcoute()
			{
				activerEcouteurSelectionMenu();
			}

			/**
			 * From any order other than 1, the first pick sorts by ascending date and time. A
			 * second pick reverses it.
			 */
			@Override
			public void selectionOptionMenu()
			{
				super.selectionOptionMenu();
				if (GWDFFEN_Selecteur.this.vWD_gnTrieEnCours.opEgal(1,0))
				{
					GWDFFEN_Selecteur.this.fWD_trieZR(new WDEntier4(2));
				}
				else
				{
					GWDFFEN_Selecteur.this.fWD_trieZR(new WDEntier4(1));
				}
			}
		}

		/**
		 * Deletes only the current row and asks no confirmation. The action-bar Delete option, by
		 * contrast, handles all checked rows.
		 */
		class GWDMOPT_Supprimer extends WDOptionMenu
		{
			public GWDMOPT_Supprimer(boolean pbForceInitDico)
			{
				super(pbForceInitDico);
			}

			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				setFenetre(GWDFFEN_Selecteur.this.getWDFenetreThis());
				setConteneurMenu(GWDMMENU_SansNom2.this);
				setQuid(3317404800905664339L);
				setNom("OPT_Supprimer");
				setType(40001);
				setLibelle(WDChaineMultilangue.getString("Supprimer","Delete"));
				setEtat(0);
				setImage("");
				setVisible(true);
				setCochee(false);
				setNumero(5);
				setAffichageDansActionBar(false);
				setIconePredefinie(-1);
				activerEcoute();
			}

			public void activerEcoute()
			{
				activerEcouteurSelectionMenu();
			}

			/**
			 * Uses fSupprime for files and fRepSupprime for folders. The list is reloaded only on
			 * success, so a failure leaves the rows and their checks as they were.
			 */
			@Override
			public void selectionOptionMenu()
			{
				super.selectionOptionMenu();
				WDObjet vlChemin=new WDChaineA();
				WDObjet vlRepLocalEncours=new WDChaineA();
				// No current row (value 0 or less) means there is nothing to delete.
				if (GWDFFEN_Selecteur.this.mWD_ZR_Contenu.opInfEgal(0))
				{
					return;
				}
				if ((((GWDFFEN_Selecteur.this.mWD_ZR_Contenu.get(GWDFFEN_Selecteur.this.mWD_ZR_Contenu).get("ATT_Type"))).opEgal(1,0)))
				{
					GWDPSequoia_Mobile_FTP.getInstance();
					vlChemin.setValeur(GWDPSequoia_Mobile_FTP.getInstance().vWD_gsRepLocalEncours.opPlus(new WDChaineOptionnelle("/")).opPlus(GWDFFEN_Selecteur.this.mWD_ZR_Contenu.get(GWDFFEN_Selecteur.this.mWD_ZR_Contenu).get("ATT_Nom")));
					if ((WDAPIFichier.fSupprime(vlChemin.getString()).getBoolean()))
					{
						WDAPIToast.toastAffiche(new WDChaineU(WDChaineMultilangue.getString("Fichier supprim\u00e9","Deleted file")));
						fWD_rafraichitListe();
					}
					else
					{
						// The error dialog gives only a rights hint. The trace line adds the
						// runtime error information.
						WDAPIDialogue.erreur(WDChaineMultilangue.getString("Impossible de supprimer le fichier.","Unable to delete the file."),new String[]{WDChaineMultilangue.getString("Assurez vous de disposer des droits n\u00e9cessaires .","Make sure that you have the necessary rights .")});
						GWDCPProceduresGlobales.fWD_trace(((WDObjet)new WDChaineU(WDChaineMultilangue.getString("Impossible de supprimer le fichier : ","Unable to delete the file: "))).opPlus(WDAPIVM.erreurInfo()));
					}
				}
				else
				{
					GWDPSequoia_Mobile_FTP.getInstance();
					vlRepLocalEncours.setValeur(GWDPSequoia_Mobile_FTP.getInstance().vWD_gsRepLocalEncours.opPlus(new WDChaineOptionnelle("/")).opPlus(GWDFFEN_Selecteur.this.mWD_ZR_Contenu.get(GWDFFEN_Selecteur.this.mWD_ZR_Contenu).get("ATT_Nom")));
					if ((WDAPIFichier.fRepSupprime(vlRepLocalEncours.getString()).getBoolean()))
					{
						WDAPIToast.toastAffiche(new WDChaineU(WDChaineMultilangue.getString("R\u00e9pertoire supprim\u00e9","Deleted directory")));
						fWD_rafraichitListe();
					}
					else
					{
						WDAPIDialogue.erreur(WDChaineMultilangue.getString("Impossible de supprimer le r\u00e9pertoire.","Unable to delete the directory."),new String[]{WDChaineMultilangue.getString("Assurez vous de disposer des droits n\u00e9cessaires.","")});
						GWDCPProceduresGlobales.fWD_trace(((WDObjet)new WDChaineU(WDChaineMultilangue.getString("Impossible de supprimer le r\u00e9pertoire : ","Unable to delete the directory: "))).opPlus(WDAPIVM.erreurInfo()));
					}
				}
			}
		}

		/**
		 * Renames the current row's entry inside the current local directory after the user edits
		 * its name.
		 */
		class GWDMOPT_Renommer extends WDOptionMenu
		{
			public GWDMOPT_Renommer(boolean pbForceInitDico)
			{
				super(pbForceInitDico);
			}

			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				setFenetre(GWDFFEN_Selecteur.this.getWDFenetreThis());
				setConteneurMenu(GWDMMENU_SansNom2.this);
				setQuid(3317404684941127283L);
				setNom("OPT_Renommer");
				setType(40001);
				setLibelle(WDChaineMultilangue.getString("Renommer","Rename"));
				setEtat(0);
				setImage("");
				setVisible(true);
				setCochee(false);
				setNumero(4);
				setAffichageDansActionBar(false);
				setIconePredefinie(-1);
				activerEcoute();
			}

			public void activerEcoute()
			{
				activerEcouteurSelectionMenu();
			}

			/**
			 * Prompts with the current name filled in, then calls fRenomme with the old and new
			 * paths in the same directory. An unchanged or empty name ends silently.
			 */
			@Override
			public void selectionOptionMenu()
			{
				super.selectionOptionMenu();
				WDObjet vlTmpNomElement=new WDChaineA();
				WDObjet vlNomFichier=new WDChaineA();
				if (GWDFFEN_Selecteur.this.mWD_ZR_Contenu.opInfEgal(0))
				{
					return;
				}
				// The original name is kept in vlTmpNomElement because the input dialog writes the
				// edited text back into vlNomFichier.
				vlTmpNomElement.setValeur(GWDFFEN_Selecteur.this.mWD_ZR_Contenu.get(GWDFFEN_Selecteur.this.mWD_ZR_Contenu).get("ATT_Nom"));
				vlNomFichier.setValeur(vlTmpNomElement);
				WDObjet vlReponse = WDAPIDialogue.saisie(4,vlNomFichier);
				// Reply 1 confirms the input; any other reply leaves the entry unchanged.
				if(vlReponse.opEgal(1,0))
				{
					// Example: keeping "a.txt" or clearing the field returns without any call;
					// typing "b.txt" goes on to the rename.
					if (!(vlNomFichier.opDiff("") && vlNomFichier.opDiff(vlTmpNomElement)))
					{
						return;
					}

					// Both paths are built from the same current directory, so the entry is
					// renamed in place and never moved.
					if (WDAPIFichier.fRenomme(GWDPSequoia_Mobile_FTP.getInstance().vWD_gsRepLocalEncours.opPlus(new WDChaineOptionnelle("/")).opPlus(vlTmpNomElement).getString(),GWDPSequoia_Mobile_FTP.getInstance().vWD_gsRepLocalEncours.opPlus(new WDChaineOptionnelle("/")).opPlus(vlNomFichier).getString()).getBoolean())
					{
						WDAPIToast.toastAffiche(new WDChaineU(WDChaineMultilangue.getString("Fichier renomm\u00e9","Renamed file")));
						// The reload shows the new name and places the row according to the stored
						// sort order.
						fWD_rafraichitListe();
					}
					else
					{
						WDAPIDialogue.erreur(WDChaineMultilangue.getString("Impossible de renommer le fichier.","Unable to rename the file."),new String[]{WDChaineMultilangue.getString("Assurez vous de disposer des droits n\u00e9cessaires .","Make sure that you have the necessary rights .")});
						GWDCPProceduresGlobales.fWD_trace(((WDObjet)new WDChaineU(WDChaineMultilangue.getString("Impossible de renommer le fichier","Unable to rename the file"))).opPlus(WDAPIVM.erreurInfo()));
					}
				}
				else
				{
					vlReponse.opEgal(2,0);
				}
			}
		}
	}

	/**
	 * Repeater that lists the current directory. Each row carries eight attributes and seven
	 * controls, and its handlers implement folder navigation and check toggling.
	 */
	class GWDZR_Contenu extends WDZoneRepetee
	{
		/**
		 * Attribute and row-control objects are created together with the repeater.
		 * initialiserSousObjets then configures and registers them.
		 */
		public GWDATT_Nom mWD_ATT_Nom = new GWDATT_Nom();
		public GWDATT_Type mWD_ATT_Type = new GWDATT_Type();
		public GWDATT_Date mWD_ATT_Date = new GWDATT_Date();
		public GWDATT_Heure mWD_ATT_Heure = new GWDATT_Heure();
		public GWDATT_Taille mWD_ATT_Taille = new GWDATT_Taille();
		public GWDATT_Dossier mWD_ATT_Dossier = new GWDATT_Dossier();
		public GWDATT_Check mWD_ATT_Check = new GWDATT_Check();
		public GWDATT_TailleBrut mWD_ATT_TailleBrut = new GWDATT_TailleBrut();
		public GWDIMG_Element mWD_IMG_Element = new GWDIMG_Element();
		public GWDLIB_Element_Nom mWD_LIB_Element_Nom = new GWDLIB_Element_Nom();
		public GWDLIB_Date mWD_LIB_Date = new GWDLIB_Date();
		public GWDLIB_Heure mWD_LIB_Heure = new GWDLIB_Heure();
		public GWDBTN_DansDossier mWD_BTN_DansDossier = new GWDBTN_DansDossier();
		public GWDLIB_Taille mWD_LIB_Taille = new GWDLIB_Taille();
		public GWDIMG_Sep mWD_IMG_Sep = new GWDIMG_Sep();

		public GWDZR_Contenu()
		{
			super();
		}

		/**
		 * Attributes are registered in the order Nom, Type, Date, Heure, Taille, Dossier, Check,
		 * TailleBrut. This matches the positional order of the value arrays that fWD_ajouteDossier
		 * and fWD_ajouteFichier pass to zoneRepeteeAjouteLigne, so reordering either side would
		 * put values in the wrong attributes.
		 */
		@Override
		public void initialiserSousObjets()
		{
			super.initialiserSousObjets();
			mWD_ATT_Nom.initialiserObjet();
			ajouterAttributZR(mWD_ATT_Nom);
			mWD_ATT_Type.initialiserObjet();
			ajouterAttributZR(mWD_ATT_Type);
			mWD_ATT_Date.initialiserObjet();
			ajouterAttributZR(mWD_ATT_Date);
			mWD_ATT_Heure.initialiserObjet();
			ajouterAttributZR(mWD_ATT_Heure);
			mWD_ATT_Taille.initialiserObjet();
			ajouterAttributZR(mWD_ATT_Taille);
			mWD_ATT_Dossier.initialiserObjet();
			ajouterAttributZR(mWD_ATT_Dossier);
			mWD_ATT_Check.initialiserObjet();
			ajouterAttributZR(mWD_ATT_Check);
			mWD_ATT_TailleBrut.initialiserObjet();
			ajouterAttributZR(mWD_ATT_TailleBrut);
			mWD_IMG_Element.initialiserObjet();
			ajouterChamp("IMG_Element",mWD_IMG_Element);
			mWD_LIB_Element_Nom.initialiserObjet();
			ajouterChamp("LIB_Element_Nom",mWD_LIB_Element_Nom);
			mWD_LIB_Date.initialiserObjet();
			ajouterChamp("LIB_Date",mWD_LIB_Date);
			mWD_LIB_Heure.initialiserObjet();
			ajouterChamp("LIB_Heure",mWD_LIB_Heure);
			mWD_BTN_DansDossier.initialiserObjet();
			ajouterChamp("BTN_DansDossier",mWD_BTN_DansDossier);
			mWD_LIB_Taille.initialiserObjet();
			ajouterChamp("LIB_Taille",mWD_LIB_Taille);
			mWD_IMG_Sep.initialiserObjet();
			ajouterChamp("IMG_Sep",mWD_IMG_Sep);
			creerAttributAuto();
		}

		/**
		 * Name attribute. Its value is shown in LIB_Element_Nom, and it is the entry name used to
		 * build every path.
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
				// Each attribute calls the repeater's activerEcoute, which registers the selection
				// listener and the row-display listener again.
				GWDZR_Contenu.this.activerEcoute();
				terminerInitialisation();
			}
		}

		/**
		 * Type attribute with no bound control. It holds 1 for files and 2 for folders, and every
		 * handler that must tell them apart reads it.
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
				setProprieteAssocie(EWDPropriete.PROP_VALEUR);
				GWDZR_Contenu.this.activerEcoute();
				terminerInitialisation();
			}
		}

		/**
		 * Date attribute bound to LIB_Date. The date sorts use it as their first key.
		 */
		class GWDATT_Date extends WDAttributZR
		{
			public GWDATT_Date()
			{
				super();
			}

			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				setNom("ATT_Date");
				setChampAssocie(GWDZR_Contenu.this.mWD_LIB_Date);
				setProprieteAssocie(EWDPropriete.PROP_VALEUR);
				GWDZR_Contenu.this.activerEcoute();
				terminerInitialisation();
			}
		}

		/**
		 * Time attribute bound to LIB_Heure. It is the second key in the date sorts, so it orders
		 * entries that share the same date.
		 */
		class GWDATT_Heure extends WDAttributZR
		{
			public GWDATT_Heure()
			{
				super();
			}

			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				setNom("ATT_Heure");
				setChampAssocie(GWDZR_Contenu.this.mWD_LIB_Heure);
				setProprieteAssocie(EWDPropriete.PROP_VALEUR);
				GWDZR_Contenu.this.activerEcoute();
				terminerInitialisation();
			}
		}

		/**
		 * Size text attribute. It fills the caption of LIB_Taille rather than its value, and it is
		 * empty for folders.
		 */
		class GWDATT_Taille extends WDAttributZR
		{
			public GWDATT_Taille()
			{
				super();
			}

			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				setNom("ATT_Taille");
				setChampAssocie(GWDZR_Contenu.this.mWD_LIB_Taille);
				setProprieteAssocie(EWDPropriete.PROP_LIBELLE);
				GWDZR_Contenu.this.activerEcoute();
				terminerInitialisation();
			}
		}

		/**
		 * Controls the visibility of BTN_DansDossier on each row. fWD_ajouteDossier stores true
		 * and fWD_ajouteFichier stores false, so the enter-folder arrow shows only on folders.
		 */
		class GWDATT_Dossier extends WDAttributZR
		{
			public GWDATT_Dossier()
			{
				super();
			}

			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				setNom("ATT_Dossier");
				setChampAssocie(GWDZR_Contenu.this.mWD_BTN_DansDossier);
				setProprieteAssocie(EWDPropriete.PROP_VISIBLE);
				GWDZR_Contenu.this.activerEcoute();
				terminerInitialisation();
			}
		}

		/**
		 * Check flag with no control. The toggle handlers set it, affichageLigne picks the on or
		 * off icon from it, and both delete and validate collect the rows where it is true.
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
				setProprieteAssocie(EWDPropriete.PROP_VALEUR);
				GWDZR_Contenu.this.activerEcoute();
				terminerInitialisation();
			}
		}

		/**
		 * Sort key for size. Files get a 20-digit zero-padded string so that text order equals
		 * numeric order; folders get 0.
		 */
		class GWDATT_TailleBrut extends WDAttributZR
		{
			public GWDATT_TailleBrut()
			{
				super();
			}

			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				setNom("ATT_TailleBrut");
				setProprieteAssocie(EWDPropriete.PROP_VALEUR);
				GWDZR_Contenu.this.activerEcoute();
				terminerInitialisation();
			}
		}

		/**
		 * Registers both the selection event, handled by selectionLigne, and the per-row display
		 * event, handled by affichageLigne.
		 */
		@Override
		public void activerEcoute()
		{
			activerEcouteurSelection();
			activerEcouteurAffichageLigne();
		}

		/**
		 * Configures the repeater, links MENU_SansNom2 as its context menu and enables
		 * pull-to-refresh. The menu object must already exist, which creerChamps ensures by
		 * creating it before any initialisation.
		 */
		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			setFenetre(GWDFFEN_Selecteur.this.getWDFenetreThis());
			setRectCompPrincipal(0,0,320,72);
			setQuid(3229901821639301060L);
			setChecksum("1057340497");
			setNom("ZR_Contenu");
			setType(30);
			setBulle(WDChaineMultilangue.getString("",""));
			setLibelle(WDChaineMultilangue.getString("Zone r\u00e9p\u00e9t\u00e9e","Looper"));
			setMenuContextuel(GWDFFEN_Selecteur.this.mWD_MENU_SansNom2);
			setNote("",WDChaineMultilangue.getString("",""));
			setCurseurSouris(0);
			setNavigable(true);
			setEtatInitial(0);
			setPositionInitiale(0,48);
			setTailleInitiale(320,290);
			setValeurInitiale("");
			setPlan(0);
			setTailleMin(0,0);
			setTailleMax(Integer.MAX_VALUE,Integer.MAX_VALUE);
			setVisibleInitial(true);
			setAltitude(1);
			setAncrageInitial(10,1000,1000,1000,1000,0);
			setNumTab(1);
			setModeAscenseur(1,1);
			setModeSelection(99);
			setSaisieEnCascade(false);
			setLettreAppel(65535);
			setEnregistrementSortieLigne(true);
			setPersistant(false);
			setParamAffichage(0,0,1,320,72);
			setBtnEnrouleDeroule(false);
			setScrollRapide(false,null);
			setDeplacementParDnd(0);
			setSwipe(0,"",false,false,"",false,false);
			setRecyclageChamp(false);
			setTauxParallaxe(0,0);
			setPresenceLibelle(false);
			setStyleLibelle(16777215,creerPolice_GEN("Droid Sans",-9.0,0),-1,0,8421504);
			setCadreExterieur(WDCadreFactory.creerCadre_GEN(1,1644825,0,-1,2.0,2.0,1,1),0,0,0,0);
			setStyleSeparateurVerticaux(true,1644825);
			setStyleSeparateurHorizontaux(0,15066597);
			setDessinerLigneVide(false);
			// A pull gesture triggers raffraichissementPTR, which reloads the directory.
			setPullToRefresh("FI_PULL_TO_REFRESH",14848074);
			setCadreCelluleSelection(WDCadreFactory.creerCadre_GEN("C:\\Mes Projets Mobile\\Mes Exemples\\WM Client FTP\\images\\zr_select.png?_3NP_4_4_4_4",new int[]{1,4,1,4,2,4,1,4,1},new int[]{4,4,4,4},-1,1,1));
			setCouleurCellule(-1,-1,0,-1,-1);
			setImagePlusMoins("");
			setParamAnimationChamp(42,1,200);
			// Listeners are registered before the sub-objects are set up, and
			// terminerInitialisation closes the setup.
			activerEcoute();
			initialiserSousObjets();
			terminerInitialisation();
		}

		/**
		 * Runs when a row is displayed and recomputes its look from the row's attributes. Folder
		 * names are bold and file names plain, and one of four icon controls is chosen by type and
		 * check state.
		 */
		@Override
		public void affichageLigne()
		{
			super.affichageLigne();
			// Example: a file row with ATT_Check true gets IMG_Fichier_On; a folder row with
			// ATT_Check false gets IMG_Dossier_off.
			if ((((GWDZR_Contenu.this.get(GWDZR_Contenu.this).get("ATT_Type"))).opEgal(1,0)))
			{
				GWDZR_Contenu.this.get(GWDZR_Contenu.this).get("LIB_Element_Nom").setProp(EWDPropriete.PROP_POLICEGRAS,false);
				if ((GWDZR_Contenu.this.get(GWDZR_Contenu.this).get("ATT_Check").getBoolean()))
				{
					// The icon is taken from an off-screen image control. When fWD_chargeTheme
					// changes those controls' images, rows displayed afterwards use the themed
					// icons.
					GWDZR_Contenu.this.get(GWDZR_Contenu.this).get("IMG_Element").setValeur(GWDFFEN_Selecteur.this.mWD_IMG_Fichier_On);
				}
				else
				{
					GWDZR_Contenu.this.get(GWDZR_Contenu.this).get("IMG_Element").setValeur(GWDFFEN_Selecteur.this.mWD_IMG_Fichier_Off);
				}
			}
			else
			{
				GWDZR_Contenu.this.get(GWDZR_Contenu.this).get("LIB_Element_Nom").setProp(EWDPropriete.PROP_POLICEGRAS,true);
				if ((GWDZR_Contenu.this.get(GWDZR_Contenu.this).get("ATT_Check").getBoolean()))
				{
					GWDZR_Contenu.this.get(GWDZR_Contenu.this).get("IMG_Element").setValeur(GWDFFEN_Selecteur.this.mWD_IMG_Dossier_on);
				}
				else
				{
					GWDZR_Contenu.this.get(GWDZR_Contenu.this).get("IMG_Element").setValeur(GWDFFEN_Selecteur.this.mWD_IMG_Dossier_off);
				}
			}
		}

		/**
		 * On folder rows, enters the folder. On other rows, in upload mode only, it flips
		 * ATT_Check, adjusts gnNbFichiersSelectionnes, swaps the icon, and updates the validate
		 * button and the Delete option.
		 */
		@Override
		public void selectionLigne()
		{
			super.selectionLigne();
			// A folder row opens the folder; otherwise the row toggles its selection (upload mode only)
			if (GWDZR_Contenu.this.mWD_ATT_Type.opEgal(2,0))
			{
				// Entering a folder requires at least one row. The position saved next is restored
				// by fWD_remonteRepertoireParent.
				if (getProp(EWDPropriete.PROP_OCCURRENCE).opSup(0))
				{
					GWDFFEN_Selecteur.this.vWD_gnPositionZR.setValeur(WDAPIZoneRepetee.zoneRepeteePosition(GWDZR_Contenu.this));
					// Appends "/" + name + "/" to the shared current directory before the reload
					// lists it.
					GWDPSequoia_Mobile_FTP.getInstance().vWD_gsRepLocalEncours.setValeur(GWDPSequoia_Mobile_FTP.getInstance().vWD_gsRepLocalEncours.opPlus(((WDObjet)new WDChaineOptionnelle("/")).opPlus(this.get(this).get("ATT_Nom").opPlus(new WDChaineOptionnelle("/")))));
					GWDFFEN_Selecteur.this.mWD_LIB_RepEncours.setValeur(((WDObjet)new WDChaineOptionnelle("/")).opPlus(GWDPSequoia_Mobile_FTP.getInstance().vWD_gsRepLocalEncours));
					fWD_rafraichitListe();
				}
			}
			else
			{
				// In download mode rows cannot be checked, so tapping a file row does nothing.
				if (!(GWDFFEN_Selecteur.this.vWD_gbTelecharger.getBoolean()))
				{
					if ((GWDZR_Contenu.this.get(GWDZR_Contenu.this).get("ATT_Check").getBoolean()))
					{
						// Unchecking lowers the counter and checking raises it. The counter
						// therefore equals the number of checked rows, as long as only these
						// handlers change checks and each reload resets both.
						GWDFFEN_Selecteur.this.vWD_gnNbFichiersSelectionnes.opDec();
						this.get(this).get("ATT_Check").setValeur(false);
						if ((((GWDZR_Contenu.this.get(GWDZR_Contenu.this).get("ATT_Type"))).opEgal(1,0)))
						{
							GWDZR_Contenu.this.get(GWDZR_Contenu.this).get("IMG_Element").setValeur(GWDFFEN_Selecteur.this.mWD_IMG_Fichier_Off);
						}
						else
						{
							GWDZR_Contenu.this.get(GWDZR_Contenu.this).get("IMG_Element").setValeur(GWDFFEN_Selecteur.this.mWD_IMG_Dossier_off);
						}
					}
					else
					{
						GWDFFEN_Selecteur.this.vWD_gnNbFichiersSelectionnes.opInc();
						this.get(this).get("ATT_Check").setValeur(true);
						if ((((GWDZR_Contenu.this.get(GWDZR_Contenu.this).get("ATT_Type"))).opEgal(1,0)))
						{
							GWDZR_Contenu.this.get(GWDZR_Contenu.this).get("IMG_Element").setValeur(GWDFFEN_Selecteur.this.mWD_IMG_Fichier_On);
						}
						else
						{
							GWDZR_Contenu.this.get(GWDZR_Contenu.this).get("IMG_Element").setValeur(GWDFFEN_Selecteur.this.mWD_IMG_Dossier_on);
						}
					}

					// Example: checking a first file moves the counter from 0 to 1, which enables
					// the validate button and shows Delete. Unchecking it brings the counter back
					// to 0 and reverses both.
					if ((GWDFFEN_Selecteur.this.vWD_gnNbFichiersSelectionnes.opSup(0)))
					{
						if (!(GWDFFEN_Selecteur.this.vWD_gbTelecharger.getBoolean()))
						{
							fWD_activeBouton(new WDBooleen(true));
						}
						GWDFFEN_Selecteur.this.mWD__Menu.mWD_OPT_Delete.setProp(EWDPropriete.PROP_VISIBLE,true);
					}
					else
					{
						if (!(GWDFFEN_Selecteur.this.vWD_gbTelecharger.getBoolean()))
						{
							fWD_activeBouton(new WDBooleen(false));
						}
						GWDFFEN_Selecteur.this.mWD__Menu.mWD_OPT_Delete.setProp(EWDPropriete.PROP_VISIBLE,false);
					}
				}
			}
		}

		/**
		 * Pull-to-refresh handler. It reloads the directory and returns a void result object named
		 * after the event.
		 */
		@Override
		public WDObjet raffraichissementPTR()
		{
			super.raffraichissementPTR();
			fWD_rafraichitListe();

			return new WDVoid("raffraichissementPTR");
		}

		/**
		 * Row icon control. Besides showing the type and check icon, a tap on it toggles the row's
		 * check in upload mode or enters the folder in download mode.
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
				setFenetre(GWDFFEN_Selecteur.this.getWDFenetreThis());
				setQuid(2487759621656776250L);
				setChecksum("435153067");
				setNom("IMG_Element");
				setType(30001);
				setBulle(WDChaineMultilangue.getString("",""));
				setLibelle(WDChaineMultilangue.getString("",""));
				setMenuContextuelSysteme();
				setNote("",WDChaineMultilangue.getString("",""));
				setCurseurSouris(0);
				setNavigable(false);
				setEtatInitial(0);
				setPositionInitiale(12,12);
				setTailleInitiale(48,48);
				// The initial image is the unchecked-folder icon; affichageLigne replaces it on
				// each row.
				setValeurInitiale(WDChaineMultilangue.getString("C:\\Mes Projets Mobile\\Mes Exemples\\WM Client FTP\\images\\zr_type\\ic_zr_dossier_off@dpi1x.png","C:\\Mes Projets Mobile\\Mes Exemples\\WM Client FTP\\images\\zr_type\\ic_zr_dossier_off@dpi1x.png"));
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

			/**
			 * Repeats the toggle logic of selectionLigne on the repeater's current row. In upload
			 * mode there is no type test, so tapping the icon checks or unchecks folders as well
			 * as files.
			 */
			@Override
			public void clicSurBoutonGauche()
			{
				super.clicSurBoutonGauche();
				if (!(GWDFFEN_Selecteur.this.vWD_gbTelecharger.getBoolean()))
				{
					if ((GWDFFEN_Selecteur.this.mWD_ZR_Contenu.get(GWDFFEN_Selecteur.this.mWD_ZR_Contenu).get("ATT_Check").getBoolean()))
					{
						GWDFFEN_Selecteur.this.vWD_gnNbFichiersSelectionnes.opDec();
						GWDFFEN_Selecteur.this.mWD_ZR_Contenu.get(GWDFFEN_Selecteur.this.mWD_ZR_Contenu).get("ATT_Check").setValeur(false);
						if ((((GWDFFEN_Selecteur.this.mWD_ZR_Contenu.get(GWDFFEN_Selecteur.this.mWD_ZR_Contenu).get("ATT_Type"))).opEgal(1,0)))
						{
							GWDFFEN_Selecteur.this.mWD_ZR_Contenu.get(GWDFFEN_Selecteur.this.mWD_ZR_Contenu).get("IMG_Element").setValeur(GWDFFEN_Selecteur.this.mWD_IMG_Fichier_Off);
						}
						else
						{
							GWDFFEN_Selecteur.this.mWD_ZR_Contenu.get(GWDFFEN_Selecteur.this.mWD_ZR_Contenu).get("IMG_Element").setValeur(GWDFFEN_Selecteur.this.mWD_IMG_Dossier_off);
						}
					}
					else
					{
						GWDFFEN_Selecteur.this.vWD_gnNbFichiersSelectionnes.opInc();
						GWDFFEN_Selecteur.this.mWD_ZR_Contenu.get(GWDFFEN_Selecteur.this.mWD_ZR_Contenu).get("ATT_Check").setValeur(true);
						if ((((GWDFFEN_Selecteur.this.mWD_ZR_Contenu.get(GWDFFEN_Selecteur.this.mWD_ZR_Contenu).get("ATT_Type"))).opEgal(1,0)))
						{
							GWDFFEN_Selecteur.this.mWD_ZR_Contenu.get(GWDFFEN_Selecteur.this.mWD_ZR_Contenu).get("IMG_Element").setValeur(GWDFFEN_Selecteur.this.mWD_IMG_Fichier_On);
						}
						else
						{
							GWDFFEN_Selecteur.this.mWD_ZR_Contenu.get(GWDFFEN_Selecteur.this.mWD_ZR_Contenu).get("IMG_Element").setValeur(GWDFFEN_Selecteur.this.mWD_IMG_Dossier_on);
						}
					}

					if ((GWDFFEN_Selecteur.this.vWD_gnNbFichiersSelectionnes.opSup(0)))
					{
						if (!(GWDFFEN_Selecteur.this.vWD_gbTelecharger.getBoolean()))
						{
							fWD_activeBouton(new WDBooleen(true));
						}
						GWDFFEN_Selecteur.this.mWD__Menu.mWD_OPT_Delete.setProp(EWDPropriete.PROP_VISIBLE,true);
					}
					else
					{
						if (!(GWDFFEN_Selecteur.this.vWD_gbTelecharger.getBoolean()))
						{
							fWD_activeBouton(new WDBooleen(false));
						}
						GWDFFEN_Selecteur.this.mWD__Menu.mWD_OPT_Delete.setProp(EWDPropriete.PROP_VISIBLE,false);
					}
				}
				else
				{
					// In download mode, tapping a folder's icon enters the folder when the type
					// attribute equals 2. Tapping a file's icon does nothing.
					if (GWDZR_Contenu.this.mWD_ATT_Type.opEgal(2,0))
					{
						if (GWDFFEN_Selecteur.this.mWD_ZR_Contenu.getProp(EWDPropriete.PROP_OCCURRENCE).opSup(0))
						{
							GWDFFEN_Selecteur.this.vWD_gnPositionZR.setValeur(WDAPIZoneRepetee.zoneRepeteePosition(GWDFFEN_Selecteur.this.mWD_ZR_Contenu));
							GWDPSequoia_Mobile_FTP.getInstance().vWD_gsRepLocalEncours.setValeur(GWDPSequoia_Mobile_FTP.getInstance().vWD_gsRepLocalEncours.opPlus(((WDObjet)new WDChaineOptionnelle("/")).opPlus(GWDFFEN_Selecteur.this.mWD_ZR_Contenu.get(GWDFFEN_Selecteur.this.mWD_ZR_Contenu).get("ATT_Nom").opPlus(new WDChaineOptionnelle("/")))));
							GWDFFEN_Selecteur.this.mWD_LIB_RepEncours.setValeur(((WDObjet)new WDChaineOptionnelle("/")).opPlus(GWDPSequoia_Mobile_FTP.getInstance().vWD_gsRepLocalEncours));
							fWD_rafraichitListe();
						}
					}
				}
			}

			@Override
			public void activerEcoute()
			{
				activerEcouteurClic();
			}
		}

		/**
		 * Name label of a row, filled from ATT_Nom. fWD_chargeTheme sets its text colour and
		 * affichageLigne sets its boldness.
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
				setFenetre(GWDFFEN_Selecteur.this.getWDFenetreThis());
				setQuid(2487759621657038394L);
				setChecksum("435412931");
				setNom("LIB_Element_Nom");
				setType(3);
				setBulle(WDChaineMultilangue.getString("",""));
				setTypeSaisie(0);
				setMasqueSaisie(new WDChaineU(WDChaineMultilangue.getString("0","0")));
				setLibelle(WDChaineMultilangue.getString("Nom de l'\u00e9l\u00e9ment","Element name"));
				setNote("",WDChaineMultilangue.getString("",""));
				setCurseurSouris(0);
				setEtatInitial(0);
				setPositionInitiale(72,14);
				setTailleInitiale(216,24);
				setPlan(0);
				setCadrageHorizontal(0);
				setCadrageVertical(1);
				setTailleMin(0,0);
				setTailleMax(Integer.MAX_VALUE,Integer.MAX_VALUE);
				setVisibleInitial(true);
				setAltitude(2);
				setAncrageInitial(8,600,1000,1000,1000,0);
				setEllipse(16384);
				setTauxParallaxe(0,0);
				setPresenceLibelle(true);
				setStyleLibelle(2171169,-1,creerPolice_GEN("Roboto",-8.0,0),3,0,8421504,0);
				setCadreExterieur(WDCadreFactory.creerCadre_GEN(1,14803425,6381921,-1,2.0,2.0,0,1),0,0,0,0);
				setParamAnimationChamp(42,1,200);
				setMiseABlancSiZero(true);
				activerEcoute();
				terminerInitialisation();
			}

			/**
			 * No listener is registered, so the label reacts to no events; taps are handled by the
			 * repeater.
			 */
			@Override
			public void activerEcoute()
			{
			}
		}

		/**
		 * Date label of a row, filled from ATT_Date through its value. fWD_chargeTheme sets its
		 * text colour.
		 */
		class GWDLIB_Date extends WDLibelle
		{
			public GWDLIB_Date()
			{
				super();
			}

			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				setFenetre(GWDFFEN_Selecteur.this.getWDFenetreThis());
				setQuid(2487759621657169482L);
				setChecksum("435544019");
				setNom("LIB_Date");
				setType(3);
				setBulle(WDChaineMultilangue.getString("",""));
				setTypeSaisie(2);
				setFormatMemorise("AAAAMMJJ");
				setMasqueSaisie(new WDChaineU(WDChaineMultilangue.getString("UseSystemMask","UseSystemMask")));
				setLibelle(WDChaineMultilangue.getString("20092011","20092011"));
				setNote("",WDChaineMultilangue.getString("",""));
				setCurseurSouris(0);
				setEtatInitial(0);
				setPositionInitiale(72,41);
				setTailleInitiale(60,14);
				setPlan(0);
				setCadrageHorizontal(0);
				setCadrageVertical(1);
				setTailleMin(0,0);
				setTailleMax(Integer.MAX_VALUE,Integer.MAX_VALUE);
				setVisibleInitial(true);
				setAltitude(3);
				setAncrageInitial(0,1000,1000,1000,1000,0);
				setEllipse(0);
				setTauxParallaxe(0,0);
				setPresenceLibelle(true);
				setStyleLibelle(7500402,-1,creerPolice_GEN("Roboto",-5.0,0),3,0,8421504,0);
				setCadreExterieur(WDCadreFactory.creerCadre_GEN(1,1644825,0,-1,2.0,2.0,0,1),0,0,0,0);
				setParamAnimationChamp(42,1,200);
				setMiseABlancSiZero(true);
				activerEcoute();
				terminerInitialisation();
			}

			@Override
			public void activerEcoute()
			{
			}
		}

		/**
		 * Time label of a row, filled from ATT_Heure and displayed with an hours:minutes mask.
		 */
		class GWDLIB_Heure extends WDLibelle
		{
			public GWDLIB_Heure()
			{
				super();
			}

			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				setFenetre(GWDFFEN_Selecteur.this.getWDFenetreThis());
				setQuid(2487759621657300554L);
				setChecksum("435675091");
				setNom("LIB_Heure");
				setType(3);
				setBulle(WDChaineMultilangue.getString("",""));
				setTypeSaisie(3);
				setFormatMemorise("HHMMSS");
				setMasqueSaisie(new WDChaineU(WDChaineMultilangue.getString("HH:MM","HH:MM")));
				setLibelle(WDChaineMultilangue.getString("2012","2012"));
				setNote("",WDChaineMultilangue.getString("",""));
				setCurseurSouris(0);
				setEtatInitial(0);
				setPositionInitiale(134,41);
				setTailleInitiale(60,14);
				setPlan(0);
				setCadrageHorizontal(0);
				setCadrageVertical(1);
				setTailleMin(0,0);
				setTailleMax(Integer.MAX_VALUE,Integer.MAX_VALUE);
				setVisibleInitial(true);
				setAltitude(4);
				setAncrageInitial(0,1000,1000,1000,1000,0);
				setEllipse(0);
				setTauxParallaxe(0,0);
				setPresenceLibelle(true);
				setStyleLibelle(7500402,-1,creerPolice_GEN("Roboto",-5.0,0),3,0,8421504,0);
				setCadreExterieur(WDCadreFactory.creerCadre_GEN(1,1644825,0,-1,2.0,2.0,0,1),0,0,0,0);
				setParamAnimationChamp(42,1,200);
				setMiseABlancSiZero(true);
				activerEcoute();
				terminerInitialisation();
			}

			@Override
			public void activerEcoute()
			{
			}
		}

		/**
		 * Arrow button shown only on folder rows through ATT_Dossier. A tap enters the folder of
		 * the repeater's current row.
		 */
		class GWDBTN_DansDossier extends WDBouton
		{
			public GWDBTN_DansDossier()
			{
				super();
			}

			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				setFenetre(GWDFFEN_Selecteur.this.getWDFenetreThis());
				setQuid(2487759621657431626L);
				setChecksum("435806619");
				setNom("BTN_DansDossier");
				setType(4);
				setBulle(WDChaineMultilangue.getString("",""));
				setLibelle(WDChaineMultilangue.getString("",""));
				setMenuContextuelSysteme();
				setNote("",WDChaineMultilangue.getString("",""));
				setCurseurSouris(0);
				setNavigable(true);
				setEtatInitial(0);
				setPositionInitiale(286,19);
				setTailleInitiale(32,32);
				setPlan(0);
				setImageEtat(2);
				setImageFondEtat(1);
				setTailleMin(0,0);
				setTailleMax(Integer.MAX_VALUE,Integer.MAX_VALUE);
				setVisibleInitial(true);
				setAltitude(5);
				setAncrageInitial(4,1000,1000,1000,1000,0);
				setNumTab(1);
				setLettreAppel(65535);
				setTypeBouton(0);
				setTypeActionPredefinie(0);
				setBoutonOnOff(false);
				setTauxParallaxe(0,0);
				setLibelleVAlign(1);
				setLibelleHAlign(1);
				setPresenceLibelle(false);
				setImage(WDChaineMultilangue.getString("C:\\Mes Projets Mobile\\Mes Exemples\\WM Client FTP\\images\\ic_menu_forward@dpi160.png?E2","C:\\Mes Projets Mobile\\Mes Exemples\\WM Client FTP\\images\\ic_menu_forward@dpi160.png?E2"),0,2,2,null,null,null);
				setStyleLibelleRepos(0,creerPolice_GEN("Droid Sans",-9.0,0),0,8421504);
				setStyleLibelleSurvol(0,creerPolice_GEN("Droid Sans",-9.0,0),0,8421504);
				setStyleLibelleEnfonce(0,creerPolice_GEN("Droid Sans",-9.0,0),0,8421504);
				setCadreRepos(WDCadreFactory.creerCadre_GEN(1,1644825,0,-1,2.0,2.0,0,1));
				setCadreSurvol(WDCadreFactory.creerCadre_GEN(1,1644825,0,-1,2.0,2.0,0,1));
				setCadreEnfonce(WDCadreFactory.creerCadre_GEN(1,1644825,0,-1,2.0,2.0,0,1));
				setImageFond(WDChaineMultilangue.getString("",""),3,0,1,1);
				setParamAnimationChamp(42,1,200);
				activerEcoute();
				terminerInitialisation();
			}

			@Override
			public void clicSurBoutonGauche()
			{
				super.clicSurBoutonGauche();
				// Follows the same steps as selectionLigne: save the row position, append the name
				// to the current directory, update the label, then reload.
				if (GWDFFEN_Selecteur.this.mWD_ZR_Contenu.getProp(EWDPropriete.PROP_OCCURRENCE).opSup(0))
				{
					GWDFFEN_Selecteur.this.vWD_gnPositionZR.setValeur(WDAPIZoneRepetee.zoneRepeteePosition(GWDFFEN_Selecteur.this.mWD_ZR_Contenu));
					GWDPSequoia_Mobile_FTP.getInstance().vWD_gsRepLocalEncours.setValeur(GWDPSequoia_Mobile_FTP.getInstance().vWD_gsRepLocalEncours.opPlus(((WDObjet)new WDChaineOptionnelle("/")).opPlus(GWDFFEN_Selecteur.this.mWD_ZR_Contenu.get(GWDFFEN_Selecteur.this.mWD_ZR_Contenu).get("ATT_Nom").opPlus(new WDChaineOptionnelle("/")))));
					GWDFFEN_Selecteur.this.mWD_LIB_RepEncours.setValeur(((WDObjet)new WDChaineOptionnelle("/")).opPlus(GWDPSequoia_Mobile_FTP.getInstance().vWD_gsRepLocalEncours));
					fWD_rafraichitListe();
				}
			}

			@Override
			public void activerEcoute()
			{
				activerEcouteurClic();
			}
		}

		/**
		 * Size label of a row. ATT_Taille fills its caption with the text produced by
		 * tailleVersChaine, which is empty for folders.
		 */
		class GWDLIB_Taille extends WDLibelle
		{
			public GWDLIB_Taille()
			{
				super();
			}

			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				setFenetre(GWDFFEN_Selecteur.this.getWDFenetreThis());
				setQuid(2487759621657562698L);
				setChecksum("435937235");
				setNom("LIB_Taille");
				setType(3);
				setBulle(WDChaineMultilangue.getString("",""));
				setTypeSaisie(0);
				setMasqueSaisie(new WDChaineU(WDChaineMultilangue.getString("0","0")));
				setLibelle(WDChaineMultilangue.getString("859 ko","859 ko"));
				setNote("",WDChaineMultilangue.getString("",""));
				setCurseurSouris(0);
				setEtatInitial(0);
				setPositionInitiale(246,43);
				setTailleInitiale(62,14);
				setPlan(0);
				setCadrageHorizontal(2);
				setCadrageVertical(1);
				setTailleMin(0,0);
				setTailleMax(Integer.MAX_VALUE,Integer.MAX_VALUE);
				setVisibleInitial(true);
				setAltitude(6);
				setAncrageInitial(4,1000,1000,1000,1000,0);
				setEllipse(0);
				setTauxParallaxe(0,0);
				setPresenceLibelle(true);
				setStyleLibelle(7500402,-1,creerPolice_GEN("Roboto",-5.0,0),3,0,8421504,0);
				setCadreExterieur(WDCadreFactory.creerCadre_GEN(1,1644825,0,-1,2.0,2.0,0,1),0,0,0,0);
				setParamAnimationChamp(42,1,200);
				setMiseABlancSiZero(true);
				activerEcoute();
				terminerInitialisation();
			}

			@Override
			public void activerEcoute()
			{
			}
		}

		/**
		 * Thin separator image at the bottom of each row. fWD_chargeTheme sets its background
		 * colour.
		 */
		class GWDIMG_Sep extends WDChampImage
		{
			public GWDIMG_Sep()
			{
				super();
			}

			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				setFenetre(GWDFFEN_Selecteur.this.getWDFenetreThis());
				setQuid(2601191773061162705L);
				setChecksum("-300679373");
				setNom("IMG_Sep");
				setType(30001);
				setBulle(WDChaineMultilangue.getString("",""));
				setLibelle(WDChaineMultilangue.getString("",""));
				setMenuContextuelSysteme();
				setNote("",WDChaineMultilangue.getString("",""));
				setCurseurSouris(0);
				setNavigable(false);
				setEtatInitial(0);
				setPositionInitiale(72,71);
				setTailleInitiale(248,1);
				setValeurInitiale(WDChaineMultilangue.getString("",""));
				setPlan(0);
				setTailleMin(0,0);
				setTailleMax(Integer.MAX_VALUE,Integer.MAX_VALUE);
				setVisibleInitial(true);
				setAltitude(7);
				setAncrageInitial(8,1000,1000,1000,1000,0);
				setTransparence(1);
				setParamImage(1,0,true,100);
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
				setCadreExterieur(WDCadreFactory.creerCadre_GEN(1,-1,-1,15066597,2.0,2.0,0,1),0,0,0,0);
				setParamAnimationChamp(42,1,200);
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
	 * Creates the window variables: the mode flag from the first parameter, the remembered
	 * position at -1, the checked counter and the sort option at 3. It also applies the theme.
	 */
	@Override
	public void declarerGlobale(WDObjet[] tabParam)
	{
		super.declarerGlobale(tabParam,1,1);
		// A missing or empty parameter array leaves the flag null before
		// WDParametre.traiterParametre processes it.
		if((tabParam != null ? tabParam.length : 0) > 0)
		{
			vWD_gbTelecharger=tabParam[0];
		}
		else
		{
			vWD_gbTelecharger=null;
		}
		// Registers the variable under its accented name so that the runtime can find it by that
		// name.
		super.ajouterVariableGlobale("gbT\u00e9l\u00e9charger",vWD_gbTelecharger);
		vWD_gbTelecharger=WDParametre.traiterParametre(vWD_gbTelecharger,1,false,1);
		vWD_gnPositionZR=new WDEntier4();
		// -1 means that no row position is remembered yet.
		vWD_gnPositionZR.setValeur(-1);
		super.ajouterVariableGlobale("gnPositionZR",vWD_gnPositionZR);

		vWD_gnNbFichiersSelectionnes=new WDEntier4();
		super.ajouterVariableGlobale("gnNbFichiersS\u00e9lectionn\u00e9s",vWD_gnNbFichiersSelectionnes);

		// The UI helper is initialised before fWD_chargeTheme, which reads the theme through
		// GWDCPCOL_UI.fWD_tHEME.
		GWDCPCOL_UI.fWD_uIInitFenetre();
		fWD_chargeTheme();
		// The sort variable is created after the theme call; fWD_chargeTheme does not read it.
		vWD_gnTrieEnCours=new WDEntier4();
		// Default order: by name
		vWD_gnTrieEnCours.setValeur(3);
		super.ajouterVariableGlobale("gnTrieEnCours",vWD_gnTrieEnCours);

	}
	/**
	 * In upload mode, sets the upload title and disables the button; in download mode, enables the
	 * button. It then shows the current directory in the label and loads it.
	 */
	@Override
	public void init()
	{
		super.init();
		if(!(vWD_gbTelecharger.getBoolean()))
		{
			WDContexte.getMaFenetre().setProp(EWDPropriete.PROP_TITRE,WDChaineMultilangue.getString("S\u00e9lectionnez les fichiers \u00e0 envoyer","Select files to send"));
			// Upload starts disabled because nothing is checked yet.
			fWD_activeBouton(new WDBooleen(false));
		}
		else
		{
			// In download mode the current directory itself is the destination, so the button is
			// usable immediately.
			fWD_activeBouton(new WDBooleen(true));
		}

		GWDPSequoia_Mobile_FTP.getInstance();
		// The label is "/" + directory + "/". Example: "Download" gives "/Download/".
		mWD_LIB_RepEncours.setValeur(((WDObjet)new WDChaineOptionnelle("/")).opPlus(GWDPSequoia_Mobile_FTP.vWD_gsRepLocalEncours).opPlus(new WDChaineOptionnelle("/")));
		// The reload recomputes the button state: it first disables the button, then re-enables it
		// in download mode.
		fWD_rafraichitListe();
	}
	/**
	 * Instantiates every control and menu before initialiserObjet configures them. ZR_Contenu's
	 * setup links MENU_SansNom2, so that menu is created here, ahead of its own initialisation.
	 */
	@Override
	protected void creerChamps()
	{
		mWD_GR_Selectionne = new WDGroupe();
		mWD_ZR_Contenu= new GWDZR_Contenu();
		mWD_IMG_Bottom_Bar= new GWDIMG_Bottom_Bar();
		mWD_BTN_Up= new GWDBTN_Up();
		mWD_IMG_Rep_Bar= new GWDIMG_Rep_Bar();
		mWD_LIB_RepEncours= new GWDLIB_RepEncours();
		mWD_BTN_Back1= new GWDBTN_Back1();
		mWD_BTN_Valider= new GWDBTN_Valider();
		mWD_BTN_Nouveau_Dossier= new GWDBTN_Nouveau_Dossier();
		mWD_IMG_Dossier_off= new GWDIMG_Dossier_off();
		mWD_IMG_Dossier_on= new GWDIMG_Dossier_on();
		mWD_IMG_Fichier_On= new GWDIMG_Fichier_On();
		mWD_IMG_Fichier_Off= new GWDIMG_Fichier_Off();
		mWD_ACTB_ActionBar= new GWDACTB_ActionBar();
		mWD__Menu= new GWDM_Menu();
		mWD_MENU_SansNom1= new GWDMMENU_SansNom1();
		mWD_MENU_SansNom2= new GWDMMENU_SansNom2();

	}
	/**
	 * Sets the window properties, then initialises and registers each control, the action bar, the
	 * main menu and both context menus, and finishes with terminerInitialisation.
	 */
	@Override
	public void initialiserObjet()
	{
		super.setQuid(3229901671313969120L);
		super.setChecksum("1060159054");
		super.setNom("FEN_S\u00e9lecteur");
		super.setType(1);
		super.setBulle(WDChaineMultilangue.getString("",""));
		super.setMenuContextuelSysteme();
		super.setCurseurSouris(0);
		super.setNote("",WDChaineMultilangue.getString("",""));
		super.setCouleur(0);
		super.setCouleurFond(16777215);
		super.setPositionInitiale(0,0);
		super.setTailleInitiale(320,399);
		super.setTitre(WDChaineMultilangue.getString("S\u00e9lectionnez un r\u00e9pertoire local","Select a local directory"));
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
		mWD_GR_Selectionne.init("GR_Selectionn\u00e9");
		ajouter("GR_Selectionn\u00e9",mWD_GR_Selectionne);
		mWD_ZR_Contenu.initialiserObjet();
		super.ajouter("ZR_Contenu",mWD_ZR_Contenu);
		mWD_IMG_Bottom_Bar.initialiserObjet();
		super.ajouter("IMG_Bottom_Bar",mWD_IMG_Bottom_Bar);
		mWD_BTN_Up.initialiserObjet();
		super.ajouter("BTN_Up",mWD_BTN_Up);
		mWD_IMG_Rep_Bar.initialiserObjet();
		super.ajouter("IMG_Rep_Bar",mWD_IMG_Rep_Bar);
		mWD_LIB_RepEncours.initialiserObjet();
		super.ajouter("LIB_RepEncours",mWD_LIB_RepEncours);
		mWD_BTN_Back1.initialiserObjet();
		super.ajouter("BTN_Back1",mWD_BTN_Back1);
		mWD_BTN_Valider.initialiserObjet();
		super.ajouter("BTN_Valider",mWD_BTN_Valider);
		mWD_BTN_Nouveau_Dossier.initialiserObjet();
		super.ajouter("BTN_Nouveau_Dossier",mWD_BTN_Nouveau_Dossier);
		mWD_IMG_Dossier_off.initialiserObjet();
		super.ajouter("IMG_Dossier_off",mWD_IMG_Dossier_off);
		mWD_IMG_Dossier_on.initialiserObjet();
		super.ajouter("IMG_Dossier_on",mWD_IMG_Dossier_on);
		mWD_IMG_Fichier_On.initialiserObjet();
		super.ajouter("IMG_Fichier_On",mWD_IMG_Fichier_On);
		mWD_IMG_Fichier_Off.initialiserObjet();
		super.ajouter("IMG_Fichier_Off",mWD_IMG_Fichier_Off);
		mWD_ACTB_ActionBar.initialiserObjet();
		super.ajouterActionBar(mWD_ACTB_ActionBar);
		mWD__Menu.initialiserObjet();
		ajouterMenuPrincipal(mWD__Menu);
		mWD_MENU_SansNom1.initialiserObjet();
		ajouterMenuContextuel(mWD_MENU_SansNom1);
		mWD_MENU_SansNom2.initialiserObjet();
		ajouterMenuContextuel(mWD_MENU_SansNom2);
		super.terminerInitialisation();
	}
	@Override
	public String getNomGabarit()
	{
		return "200 ACTIVANDROID 5#WM";
	}
	/**
	 * The window opens maximised.
	 */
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
	 * Both the project and the element set are the project singleton.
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
	 * Window-level listener registration does nothing; the menus and options that call it register
	 * nothing through it.
	 */
	@Override
	public void activerEcoute()
	{
	}

	/**
	 * Label showing the current directory with a leading slash. init and every navigation handler
	 * update it.
	 */
	class GWDLIB_RepEncours extends WDLibelle
	{
		public GWDLIB_RepEncours()
		{
			super();
		}

		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			setFenetre(GWDFFEN_Selecteur.this.getWDFenetreThis());
			setQuid(3229902358512631777L);
			setChecksum("1059745870");
			setNom("LIB_RepEncours");
			setType(3);
			setBulle(WDChaineMultilangue.getString("",""));
			setTypeSaisie(0);
			setMasqueSaisie(new WDChaineU(WDChaineMultilangue.getString("0","0")));
			setLibelle(WDChaineMultilangue.getString("/ ","/ "));
			setNote("",WDChaineMultilangue.getString("",""));
			setCurseurSouris(0);
			setEtatInitial(0);
			setPositionInitiale(72,14);
			setTailleInitiale(206,20);
			setPlan(0);
			setCadrageHorizontal(0);
			setCadrageVertical(1);
			setTailleMin(0,0);
			setTailleMax(Integer.MAX_VALUE,Integer.MAX_VALUE);
			setVisibleInitial(true);
			setAltitude(5);
			setAncrageInitial(8,1000,1000,1000,1000,0);
			setEllipse(0);
			setTauxParallaxe(0,0);
			setPresenceLibelle(true);
			setStyleLibelle(7500402,-1,creerPolice_GEN("Roboto",-8.0,0),3,0,8421504,0);
			setCadreExterieur(WDCadreFactory.creerCadre_GEN(1,1644825,0,-1,2.0,2.0,0,1),0,0,0,0);
			setParamAnimationChamp(42,1,200);
			setMiseABlancSiZero(true);
			activerEcoute();
			terminerInitialisation();
		}

		@Override
		public void activerEcoute()
		{
		}
	}

	/**
	 * Bottom validate button. fWD_activeBouton sets its caption and its enablement, and a tap runs
	 * fWD_valider.
	 */
	class GWDBTN_Valider extends WDBouton
	{
		public GWDBTN_Valider()
		{
			super();
		}

		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			setFenetre(GWDFFEN_Selecteur.this.getWDFenetreThis());
			setQuid(3317364033942982478L);
			setChecksum("1876802417");
			setNom("BTN_Valider");
			setType(4);
			setBulle(WDChaineMultilangue.getString("",""));
			// This design caption is replaced by fWD_activeBouton with a mode-specific text.
			setLibelle(WDChaineMultilangue.getString("T\u00e9l\u00e9charger ici","Download here"));
			setMenuContextuelSysteme();
			setNote("",WDChaineMultilangue.getString("",""));
			setCurseurSouris(0);
			setNavigable(true);
			setEtatInitial(0);
			setPositionInitiale(0,337);
			setTailleInitiale(320,64);
			setPlan(0);
			setImageEtat(1);
			setImageFondEtat(5);
			setTailleMin(0,0);
			setTailleMax(Integer.MAX_VALUE,Integer.MAX_VALUE);
			setVisibleInitial(true);
			setAltitude(7);
			setAncrageInitial(9,1000,1000,250,1000,0);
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
			setStyleLibelleRepos(16777215,creerPolice_GEN("Roboto",-8.0,1),0,8421504);
			setStyleLibelleSurvol(16777215,creerPolice_GEN("Roboto",-8.0,1),0,8421504);
			setStyleLibelleEnfonce(16777215,creerPolice_GEN("Roboto",-8.0,1),0,8421504);
			setCadreRepos(WDCadreFactory.creerCadre_GEN(1,14848074,6426624,16736809,2.0,2.0,0,1));
			setCadreSurvol(WDCadreFactory.creerCadre_GEN(1,14848074,6426624,16736809,2.0,2.0,0,1));
			setCadreEnfonce(WDCadreFactory.creerCadre_GEN(1,14848074,6426624,16741186,2.0,2.0,0,1));
			setImageFond9Images(new int[]{1,2,1,2,2,2,1,2,1},12,12,17,15);
			setImageFond(WDChaineMultilangue.getString("",""),1,0,1,1);
			setParamAnimationChamp(42,1,200);
			activerEcoute();
			terminerInitialisation();
		}

		@Override
		public void clicSurBoutonGauche()
		{
			super.clicSurBoutonGauche();
			fWD_valider();
		}

		@Override
		public void activerEcoute()
		{
			activerEcouteurClic();
		}
	}

	/**
	 * Background bar behind the path label and the top buttons. fWD_chargeTheme colours it.
	 */
	class GWDIMG_Rep_Bar extends WDChampImage
	{
		public GWDIMG_Rep_Bar()
		{
			super();
		}

		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			setFenetre(GWDFFEN_Selecteur.this.getWDFenetreThis());
			setQuid(3317362633719289361L);
			setChecksum("1812449294");
			setNom("IMG_Rep_Bar");
			setType(30001);
			setBulle(WDChaineMultilangue.getString("",""));
			setLibelle(WDChaineMultilangue.getString("",""));
			setMenuContextuelSysteme();
			setNote("",WDChaineMultilangue.getString("",""));
			setCurseurSouris(0);
			setNavigable(false);
			setEtatInitial(0);
			setPositionInitiale(-1,0);
			setTailleInitiale(322,48);
			setValeurInitiale(WDChaineMultilangue.getString("",""));
			setPlan(0);
			setTailleMin(0,0);
			setTailleMax(Integer.MAX_VALUE,Integer.MAX_VALUE);
			setVisibleInitial(true);
			setAltitude(4);
			setAncrageInitial(8,1000,1000,1000,1000,0);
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
			setStyleLibelle(16777215,creerPolice_GEN("Droid Sans",-9.0,0),-1,0,8421504);
			setCadreExterieur(WDCadreFactory.creerCadre_GEN(1,14540253,6118749,15921906,2.0,2.0,0,1),0,0,0,0);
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
	 * Up button. It moves to the parent directory, and it closes the window when the directory is
	 * already "" or "/".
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
			setFenetre(GWDFFEN_Selecteur.this.getWDFenetreThis());
			setQuid(3240549539225830430L);
			setChecksum("798312929");
			setNom("BTN_Up");
			setType(4);
			setBulle(WDChaineMultilangue.getString("",""));
			setLibelle(WDChaineMultilangue.getString("Up","Up"));
			setMenuContextuelSysteme();
			setNote("",WDChaineMultilangue.getString("",""));
			setCurseurSouris(0);
			setNavigable(true);
			setEtatInitial(0);
			setPositionInitiale(-100,-28);
			setTailleInitiale(65,48);
			setPlan(0);
			setImageEtat(1);
			setImageFondEtat(5);
			setTailleMin(0,0);
			setTailleMax(Integer.MAX_VALUE,Integer.MAX_VALUE);
			setVisibleInitial(true);
			setAltitude(3);
			setAncrageInitial(0,1000,1000,1000,1000,0);
			setNumTab(2);
			setLettreAppel(0);
			setTypeBouton(3);
			setTypeActionPredefinie(0);
			setBoutonOnOff(false);
			setTauxParallaxe(0,0);
			setLibelleVAlign(1);
			setLibelleHAlign(1);
			setPresenceLibelle(true);
			setImage(WDChaineMultilangue.getString("",""),0,2,1,null,null,null);
			setStyleLibelleRepos(8816262,creerPolice_GEN("Arial",-8.0,0),0,8421504);
			setStyleLibelleSurvol(8816262,creerPolice_GEN("Arial",-8.0,0),0,8421504);
			setStyleLibelleEnfonce(8816262,creerPolice_GEN("Arial",-8.0,0),0,8421504);
			setCadreRepos(WDCadreFactory.creerCadre_GEN(2,-1,12566463,-1,2.0,2.0,1,1));
			setCadreSurvol(WDCadreFactory.creerCadre_GEN(2,-1,12566463,-1,2.0,2.0,1,1));
			setCadreEnfonce(WDCadreFactory.creerCadre_GEN(2,-1,12566463,-1,2.0,2.0,1,1));
			setImageFond9Images(new int[]{1,4,1,2,2,2,1,4,1},10,10,8,8);
			setImageFond(WDChaineMultilangue.getString("C:\\Mes Projets Mobile\\Mes Exemples\\WM Client FTP\\Evolution_Btn_Std.png?E5_A1A6A1A6A1_3NP_8_8_10_10","C:\\Mes Projets Mobile\\Mes Exemples\\WM Client FTP\\Evolution_Btn_Std.png?E5_A1A6A1A6A1_3NP_8_8_10_10"),1,0,1,6);
			setParamAnimationChamp(42,1,200);
			activerEcoute();
			terminerInitialisation();
		}

		/**
		 * fWD_remonteRepertoireParent returns false only when the current directory is "" or "/".
		 */
		@Override
		public void clicSurBoutonGauche()
		{
			super.clicSurBoutonGauche();
			// Already at the root: close the window
			if (fWD_remonteRepertoireParent().opEgal(false,0))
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
	 * Bottom bar behind the validate button. fWD_chargeTheme colours it.
	 */
	class GWDIMG_Bottom_Bar extends WDChampImage
	{
		public GWDIMG_Bottom_Bar()
		{
			super();
		}

		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			setFenetre(GWDFFEN_Selecteur.this.getWDFenetreThis());
			setQuid(3317363819151838410L);
			setChecksum("1834024923");
			setNom("IMG_Bottom_Bar");
			setType(8);
			setBulle(WDChaineMultilangue.getString("",""));
			setLibelle(WDChaineMultilangue.getString("",""));
			setMenuContextuelSysteme();
			setNote("",WDChaineMultilangue.getString("",""));
			setCurseurSouris(0);
			setNavigable(false);
			setEtatInitial(0);
			setPositionInitiale(0,337);
			setTailleInitiale(320,64);
			setValeurInitiale(WDChaineMultilangue.getString("",""));
			setPlan(0);
			setTailleMin(0,0);
			setTailleMax(Integer.MAX_VALUE,Integer.MAX_VALUE);
			setVisibleInitial(true);
			setAltitude(2);
			setAncrageInitial(9,1000,1000,1000,1000,0);
			setTransparence(1);
			setParamImage(1,0,true,2500);
			setSymetrie(0);
			setZoneClicage(false);
			setPCodeMultitouch(false);
			setChargementEnTacheDeFond(false);
			setOrientationExif(false);
			setParamAnimation(1,1,false,300,true,false);
			setAnimationInitiale(false);
			setTauxParallaxe(0,0);
			setPresenceLibelle(false);
			setStyleLibelle(2171169,creerPolice_GEN("Arial",-8.0,0),-1,0,8421504);
			setCadreExterieur(WDCadreFactory.creerCadre_GEN(2,15132390,6710886,15921906,2.0,2.0,1,1),0,0,0,0);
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
	 * Back button in the top bar. It moves to the parent directory but, unlike BTN_Up, ignores the
	 * result and never closes the window.
	 */
	class GWDBTN_Back1 extends WDBouton
	{
		public GWDBTN_Back1()
		{
			super();
		}

		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			setFenetre(GWDFFEN_Selecteur.this.getWDFenetreThis());
			setQuid(2601181215462794718L);
			setChecksum("-869438074");
			setNom("BTN_Back1");
			setType(4);
			setBulle(WDChaineMultilangue.getString("",""));
			setLibelle(WDChaineMultilangue.getString("",""));
			setMenuContextuelSysteme();
			setNote("",WDChaineMultilangue.getString("",""));
			setCurseurSouris(0);
			setNavigable(true);
			setEtatInitial(0);
			setPositionInitiale(4,0);
			setTailleInitiale(48,48);
			setPlan(0);
			setImageEtat(1);
			setImageFondEtat(2);
			setTailleMin(0,0);
			setTailleMax(Integer.MAX_VALUE,Integer.MAX_VALUE);
			setVisibleInitial(true);
			setAltitude(6);
			setAncrageInitial(0,1000,1000,1000,1000,0);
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
			setStyleLibelleRepos(0,creerPolice_GEN("Droid Sans",-9.0,0),0,8421504);
			setStyleLibelleSurvol(0,creerPolice_GEN("Droid Sans",-9.0,0),0,8421504);
			setStyleLibelleEnfonce(0,creerPolice_GEN("Droid Sans",-9.0,0),0,8421504);
			setCadreRepos(WDCadreFactory.creerCadre_GEN(2,1644825,0,13553358,2.0,2.0,1,1));
			setCadreSurvol(WDCadreFactory.creerCadre_GEN(2,1644825,0,13553358,2.0,2.0,1,1));
			setCadreEnfonce(WDCadreFactory.creerCadre_GEN(2,1644825,0,13553358,2.0,2.0,1,1));
			setImageFond(WDChaineMultilangue.getString("C:\\Mes Projets Mobile\\Mes Exemples\\WM Client FTP\\images\\menu_bar\\btn_prev@dpi160.png?E2","C:\\Mes Projets Mobile\\Mes Exemples\\WM Client FTP\\images\\menu_bar\\btn_prev@dpi160.png?E2"),6,0,1,1);
			setParamAnimationChamp(42,1,200);
			activerEcoute();
			terminerInitialisation();
		}

		@Override
		public void clicSurBoutonGauche()
		{
			super.clicSurBoutonGauche();
			fWD_remonteRepertoireParent();
		}

		@Override
		public void activerEcoute()
		{
			activerEcouteurClic();
		}
	}

	/**
	 * Rebuilds the repeater from disk. It clears the selection state, empties the rows, lists
	 * subfolders then files through callbacks, restores the button in download mode and reapplies
	 * the current sort.
	 */
	public void fWD_rafraichitListe()
	{
		// Enters a named local-procedure context, which the finally block leaves even if listing
		// throws.
		initExecProcLocale("RafraichitListe");
		try
		{
			// The counter, the button and the Delete option are reset first because every row, and
			// every check with it, is about to be removed.
			vWD_gnNbFichiersSelectionnes.setValeur(0);
			fWD_activeBouton(new WDBooleen(false));
			mWD__Menu.mWD_OPT_Delete.setProp(EWDPropriete.PROP_VISIBLE,false);
			WDAPIZoneRepetee.zoneRepeteeSupprimeTout(mWD_ZR_Contenu);
			GWDPSequoia_Mobile_FTP.getInstance();
			// Each subdirectory of the current directory is passed to the procedure named by the
			// string, fWD_ajouteDossier. Folders are therefore added before files.
			WDAPIFichier.fListeRepertoire(GWDPSequoia_Mobile_FTP.vWD_gsRepLocalEncours.getString(),new WDChaineA("FEN_S\u00e9lecteur.AjouteDossier"),new WDEntier4(0),2);
			GWDCPProceduresGlobales.fWD_trace(new WDChaineA("liste fichiers"));
			GWDPSequoia_Mobile_FTP.getInstance();
			WDAPIFichier.fListeFichier(GWDPSequoia_Mobile_FTP.vWD_gsRepLocalEncours.opPlus("*").getString(),new WDChaineA("FEN_S\u00e9lecteur.AjouteFichier"),new WDEntier4(0),2);
			// In download mode the button is enabled again, because fWD_activeBouton(false) above
			// disabled it and no check is needed to validate.
			if ((vWD_gbTelecharger.getBoolean()))
			{
				fWD_activeBouton(new WDBooleen(true));
			}

			// Sorts with gnTrieEnCours so the new rows follow the last chosen order.
			fWD_trieZR();
		}
		finally
		{
			finExecProcLocale();
		}
	}

	/**
	 * Listing callback for one subfolder. It builds the folder's path, reads its date and time,
	 * and appends a folder row.
	 */
	public void fWD_ajouteDossier(WDObjet pRepRecherche,WDObjet pDossier)
	{
		initExecProcLocale("AjouteDossier");
		try
		{
			WDObjet vlChemin=new WDChaineA();
			WDObjet vlDate=new WDDate();
			WDObjet vlHeure=new WDHeure();
			WDObjet pRepRecherche_=WDParametre.traiterParametre(pRepRecherche,1,false,19);
			WDObjet pDossier_=WDParametre.traiterParametre(pDossier,2,false,19);
			// The path is the searched directory + "/" + the folder name; it is used only to read
			// the date and time.
			vlChemin.setValeur(pRepRecherche_.opPlus(new WDChaineOptionnelle("/")).opPlus(pDossier_));
			vlDate.setValeur(WDAPIFichier.fDate(vlChemin.getString()));
			vlHeure.setValeur(WDAPIFichier.fHeure(vlChemin.getString()));
			// Row values by attribute: name, type 2, date, time, empty size text, arrow visible,
			// unchecked, raw size 0.
			WDAPIZoneRepetee.zoneRepeteeAjouteLigne(mWD_ZR_Contenu,new WDObjet[]{pDossier_,new WDEntier4(2),vlDate,vlHeure,new WDChaineA(""),new WDBooleen(true),new WDBooleen(false),new WDEntier4(0)});
		}
		finally
		{
			finExecProcLocale();
		}
	}

	/**
	 * Listing callback for one file. It reads the file's size, date and time and appends a file
	 * row.
	 */
	public void fWD_ajouteFichier(WDObjet pFichierRecherche,WDObjet pFichier)
	{
		initExecProcLocale("AjouteFichier");
		try
		{
			WDObjet vlChemin=new WDChaineA();
			WDObjet vlTaille=new WDEntier4();
			WDObjet vlTailleOctet=new WDChaineA();
			WDObjet vlDate=new WDDate();
			WDObjet vlHeure=new WDHeure();
			WDObjet pFichierRecherche_=WDParametre.traiterParametre(pFichierRecherche,1,false,19);
			WDObjet pFichier_=WDParametre.traiterParametre(pFichier,2,false,19);
			vlChemin.setValeur(pFichierRecherche_.opPlus(new WDChaineOptionnelle("/")).opPlus(pFichier_));
			// fTaille gives the size. tailleVersChaine turns it into the readable text shown in
			// LIB_Taille, and the raw number is also kept for the padded sort key.
			vlTaille.setValeur(WDAPIFichier.fTaille(vlChemin.getString()));
			vlTailleOctet.setValeur(WDAPIChaine.tailleVersChaine(vlTaille.getLong()));
			vlDate.setValeur(WDAPIFichier.fDate(vlChemin.getString()));
			vlHeure.setValeur(WDAPIFichier.fHeure(vlChemin.getString()));
			// The zero-padded raw size is used as a sort key
			WDAPIZoneRepetee.zoneRepeteeAjouteLigne(mWD_ZR_Contenu,new WDObjet[]{pFichier_,new WDEntier4(1),vlDate,vlHeure,vlTailleOctet,new WDBooleen(false),new WDBooleen(false),WDAPINum.numeriqueVersChaine(vlTaille,"020d")});
		}
		finally
		{
			finExecProcLocale();
		}
	}
	/**
	 * Moves the shared current directory to its parent and reloads. It returns true when it moved
	 * and false when the directory is "" or "/", which callers treat as the top.
	 */
	public WDObjet fWD_remonteRepertoireParent()
	{
		initExecProcLocale("RemonteR\u00e9pertoireParent");
		try
		{
			if ((GWDPSequoia_Mobile_FTP.getInstance().vWD_gsRepLocalEncours.opDiff("") && GWDPSequoia_Mobile_FTP.getInstance().vWD_gsRepLocalEncours.opDiff("/")))
			{
				// The parent is computed from the current value by
				// GWDCPProceduresGlobales.fWD_sDeterminerRepPereLocal.
				GWDPSequoia_Mobile_FTP.getInstance().vWD_gsRepLocalEncours.setValeur(GWDCPProceduresGlobales.fWD_sDeterminerRepPereLocal(GWDPSequoia_Mobile_FTP.getInstance().vWD_gsRepLocalEncours));
				mWD_LIB_RepEncours.setValeur(((WDObjet)new WDChaineOptionnelle("/")).opPlus(GWDPSequoia_Mobile_FTP.getInstance().vWD_gsRepLocalEncours));
				fWD_rafraichitListe();
				// Restore the row position remembered when entering the subfolder
				if (vWD_gnPositionZR.opDiff(-1) && mWD_ZR_Contenu.getProp(EWDPropriete.PROP_OCCURRENCE).opSupEgal(vWD_gnPositionZR))
				{
					// Example: a folder entered from row 7, then a return to a list of 10 rows,
					// puts the cursor on row 7 and resets the position to -1. With only 5 rows the
					// position is not applied and is kept.
					WDAPIZoneRepetee.zoneRepeteePosition(mWD_ZR_Contenu,vWD_gnPositionZR.getInt());
					vWD_gnPositionZR.setValeur(-1);
				}

				return new WDBooleen(true);
			}

			return new WDBooleen(false);
		}
		finally
		{
			finExecProcLocale();
		}
	}

	/**
	 * Sets the validate button's caption for the current mode, and sets its background colour and
	 * state from pbActif.
	 */
	public void fWD_activeBouton(WDObjet pbActif)
	{
		initExecProcLocale("ActiveBouton");
		try
		{
			WDObjet pbActif_=WDParametre.traiterParametre(pbActif,1,false,1);
			// The caption follows the mode, not pbActif: the download text when gbTelecharger is
			// true, the upload text otherwise.
			if ((vWD_gbTelecharger.getBoolean()))
			{
				mWD_BTN_Valider.setValeur(WDChaineMultilangue.getString("TELECHARGER ICI","DOWNLOAD HERE"));
			}
			else
			{
				mWD_BTN_Valider.setValeur(WDChaineMultilangue.getString("ENVOYER","UPLOAD"));
			}

			// Active: blue background and state 0.
			if (pbActif_.getBoolean())
			{
				mWD_BTN_Valider.setProp(EWDPropriete.PROP_COULEURFOND,GWDCPCOL_UI.vWD_COUL_BLEU);
				mWD_BTN_Valider.setProp(EWDPropriete.PROP_ETAT,0);
			}
			else
			{
				// Inactive: the dark navigation-bar colour under theme 2, light grey #DDDDDD
				// otherwise, and state 1.
				if (GWDCPCOL_UI.fWD_tHEME().opEgal(2,0))
				{
					mWD_BTN_Valider.setProp(EWDPropriete.PROP_COULEURFOND,GWDCPCOL_UI.vWD_COUL_NAVBAR_DARK);
				}
				else
				{
					mWD_BTN_Valider.setProp(EWDPropriete.PROP_COULEURFOND,WDAPIDiversSTD.htmlVersRVB("#DDDDDD"));
				}

				mWD_BTN_Valider.setProp(EWDPropriete.PROP_ETAT,1);
			}

		}
		finally
		{
			finExecProcLocale();
		}
	}

	/**
	 * Gathers the checked rows and confirms with a dialog showing their count and the target
	 * directory. It then queues one transfer per row on the project coordinator and closes the
	 * window; a cancelled dialog keeps the window open.
	 */
	public void fWD_valider()
	{
		initExecProcLocale("Valider");
		try
		{
			WDVarNonAllouee ref = WDVarNonAllouee.ref;
			WDObjet vlNbFichiers=new WDChaineA();
			WDObjet vlDossier=new WDChaineA();
			WDObjet vlChemin=new WDChaineA();
			WDObjet vlType=new WDEntier4();
			// Holds the 1-based indexes of the checked rows in the scanned repeater.
			WDObjet vlZoneRep=new WDTableauSimple(1,new int[]{0}, 0,8);
			// Both branches have the same shape. They differ in which repeater is scanned, which
			// directory is the source, which is the destination, and the flag passed to
			// fWD_ajouteTransfert.
			if ((vWD_gbTelecharger.getBoolean()))
			{
				// Download: the checked rows belong to the main window's remote listing
				WDEntier8 vlOcc=new WDEntier8(GWDPSequoia_Mobile_FTP.getInstance().getFEN_Principale().mWD_ZR_Contenu.getProp(EWDPropriete.PROP_OCCURRENCE));
				for(
				WDObjet h_Compteur=new WDEntier8(1);h_Compteur.opInfEgal(vlOcc);h_Compteur.opInc())
				{
					if ((GWDPSequoia_Mobile_FTP.getInstance().getFEN_Principale().mWD_ZR_Contenu.get(h_Compteur).get("ATT_Check").getBoolean()))
					{
						WDAPITableau.tableauAjoute(vlZoneRep,h_Compteur);
					}
				}

				// Example: 3 checked rows give the suffix "s" and the count text "3 "; a single
				// row leaves both empty.
				if (vlZoneRep.getProp(EWDPropriete.PROP_OCCURRENCE).opSup(1))
				{
					vlDossier.setValeur("s");
					vlNbFichiers.setValeur(vlZoneRep.getProp(EWDPropriete.PROP_OCCURRENCE).opPlus(" "));
				}

				// Dialog parameters: the suffix, the count text, the suffix again, and the local
				// current directory, which is the download destination.
				String[] vlParams=new String[4];
				vlParams[0]=vlDossier.getString();
				vlParams[1]=vlNbFichiers.getString();
				vlParams[2]=vlDossier.getString();
				GWDPSequoia_Mobile_FTP.getInstance();
				vlParams[3]=GWDPSequoia_Mobile_FTP.vWD_gsRepLocalEncours.getString();
				// Dialog 5 confirms downloads; only reply 1 queues transfers.
				if (WDAPIDialogue.dialogue(5,vlParams).opEgal(1,0))
				{
					IWDParcours parcours_0=null;
					try
					{
						parcours_0=WDParcoursFactory.pourTout( vlZoneRep,WDParcoursFactory.creerVariableParcours( vlZoneRep),null,null,null,0,2);
						while (parcours_0.testParcours())
						{
							GWDPSequoia_Mobile_FTP.getInstance();
							// The source is the remote current directory + "/" + the name of the
							// main window's row.
							vlChemin.setValeur(GWDPSequoia_Mobile_FTP.vWD_gsRepFTPEncours.opPlus(new WDChaineOptionnelle("/")).opPlus(GWDPSequoia_Mobile_FTP.getInstance().getFEN_Principale().mWD_ZR_Contenu.get(parcours_0.getVariableParcours()).get("ATT_Nom")));
							vlType.setValeur(GWDPSequoia_Mobile_FTP.getInstance().getFEN_Principale().mWD_ZR_Contenu.get(parcours_0.getVariableParcours()).get("ATT_Type"));
							GWDPSequoia_Mobile_FTP.getInstance();
							// checkType casts the project's coordinator variable to
							// GWDCFTPCoordinateur.
							GWDCFTPCoordinateur vlCoordinateur=GWDPSequoia_Mobile_FTP.vWD_gclFTPCoordinateur.checkType(GWDCFTPCoordinateur.class);
							GWDPSequoia_Mobile_FTP.getInstance();
							// Queues a transfer from the remote path into the local current
							// directory, with the row's type and the download flag set to true.
							vlCoordinateur.fWD_ajouteTransfert(vlChemin,GWDPSequoia_Mobile_FTP.vWD_gsRepLocalEncours,vlType,new WDBooleen(true));
						}
					}
					finally
					{
						if (parcours_0 != null)
						{
							parcours_0.finParcours();
						}
					}
					// The window closes right after the last transfer is queued.
					WDAPIFenetre.ferme();
				}
			}
			else
			{
				// Upload mode scans this window's own rows.
				WDEntier8 vlOcc=new WDEntier8(mWD_ZR_Contenu.getProp(EWDPropriete.PROP_OCCURRENCE));
				for(
				WDObjet h_Compteur=new WDEntier8(1);h_Compteur.opInfEgal(vlOcc);h_Compteur.opInc())
				{
					if ((mWD_ZR_Contenu.get(h_Compteur).get("ATT_Check").getBoolean()))
					{
						WDAPITableau.tableauAjoute(vlZoneRep,h_Compteur);
					}
				}

				if (vlZoneRep.getProp(EWDPropriete.PROP_OCCURRENCE).opSup(1))
				{
					vlDossier.setValeur("s");
					vlNbFichiers.setValeur(vlZoneRep.getProp(EWDPropriete.PROP_OCCURRENCE).opPlus(" "));
				}

				String[] vlParams=new String[4];
				vlParams[0]=vlDossier.getString();
				vlParams[1]=vlNbFichiers.getString();
				vlParams[2]=vlDossier.getString();
				GWDPSequoia_Mobile_FTP.getInstance();
				// Here the fourth parameter is the remote current directory, which is the upload
				// destination.
				vlParams[3]=GWDPSequoia_Mobile_FTP.vWD_gsRepFTPEncours.getString();
				// Dialog 6 confirms uploads; only reply 1 goes on.
				if (WDAPIDialogue.dialogue(6,vlParams).opEgal(1,0))
				{
					IWDParcours parcours_1=null;
					try
					{
						parcours_1=WDParcoursFactory.pourTout( vlZoneRep,WDParcoursFactory.creerVariableParcours( vlZoneRep),null,null,null,0,2);
						while (parcours_1.testParcours())
						{
							GWDPSequoia_Mobile_FTP.getInstance();
							// The source is the local current directory + "/" + the row name.
							vlChemin.setValeur(GWDPSequoia_Mobile_FTP.vWD_gsRepLocalEncours.opPlus(new WDChaineOptionnelle("/")).opPlus(mWD_ZR_Contenu.get(parcours_1.getVariableParcours()).get("ATT_Nom")));
							vlType.setValeur(mWD_ZR_Contenu.get(parcours_1.getVariableParcours()).get("ATT_Type"));
							GWDPSequoia_Mobile_FTP.getInstance();
							GWDCFTPCoordinateur vlCoordinateur=GWDPSequoia_Mobile_FTP.vWD_gclFTPCoordinateur.checkType(GWDCFTPCoordinateur.class);
							GWDPSequoia_Mobile_FTP.getInstance();
							// The destination is the remote current directory, and the download
							// flag is false.
							vlCoordinateur.fWD_ajouteTransfert(vlChemin,GWDPSequoia_Mobile_FTP.vWD_gsRepFTPEncours,vlType,new WDBooleen(false));
						}
					}
					finally
					{
						if (parcours_1 != null)
						{
							parcours_1.finParcours();
						}
					}
					WDAPIFenetre.ferme();
				}
			}

		}
		finally
		{
			finExecProcLocale();
		}
	}

	/**
	 * Stores the option in gnTrieEnCours and sorts the repeater. Options 1 and 2 sort by date and
	 * time up and down; 3 puts folders first with names A to Z; 4 puts files first with names Z to
	 * A; 5 and 6 sort by raw size up and down.
	 */
	public void fWD_trieZR(WDObjet pnOption)
	{
		initExecProcLocale("TrieZR");
		try
		{
			WDObjet pnOption_=WDParametre.traiterParametre(pnOption,1,false,8);
			// The option is stored before sorting, even when it matches none of the six cases; in
			// that case no sort runs.
			vWD_gnTrieEnCours.setValeur(pnOption_);
			if (pnOption_.opEgal(1,0))
			{
				WDAPIZoneRepetee.zoneRepeteeTrie("+ATT_Date\t+ATT_Heure");
			}
			else
			{
				if (pnOption_.opEgal(2,0))
				{
					WDAPIZoneRepetee.zoneRepeteeTrie("-ATT_Date\t-ATT_Heure");
				}
				else
				{
					if (pnOption_.opEgal(4,0))
					{
						// Ascending type puts files (1) before folders (2), with names in
						// descending order.
						WDAPIZoneRepetee.zoneRepeteeTrie("+ATT_Type\t-ATT_Nom");
					}
					else
					{
						if (pnOption_.opEgal(3,0))
						{
							// Descending type puts folders (2) before files (1), with names
							// ascending within each group.
							WDAPIZoneRepetee.zoneRepeteeTrie("-ATT_Type\t+ATT_Nom");
						}
						else
						{
							if (pnOption_.opEgal(5,0))
							{
								// Sorting the padded size text gives numeric order, e.g.
								// "00000000000000000859" comes before "00000000000000012000". The
								// name breaks ties.
								WDAPIZoneRepetee.zoneRepeteeTrie("+ATT_TailleBrut\t+ATT_Nom");
							}
							else
							{
								if (pnOption_.opEgal(6,0))
								{
									WDAPIZoneRepetee.zoneRepeteeTrie("-ATT_TailleBrut\t-ATT_Nom");
								}
							}
						}
					}
				}
			}

		}
		finally
		{
			finExecProcLocale();
		}
	}
	/**
	 * Reapplies the stored order. fWD_rafraichitListe calls it after reloading.
	 */
	public void fWD_trieZR()
	{
		fWD_trieZR(vWD_gnTrieEnCours);
	}

	/**
	 * Applies colours and image names for theme 2 or theme 1, as returned by
	 * GWDCPCOL_UI.fWD_tHEME. Any other value leaves the design settings in place.
	 */
	public void fWD_chargeTheme()
	{
		initExecProcLocale("ChargeTheme");
		try
		{
			WDObjet vlTheme=GWDCPCOL_UI.fWD_tHEME();
			// Theme 2 uses the *_DARK colour constants and the dark variants of the off icons and
			// the top buttons.
			if (vlTheme.opEgal(2,0))
			{
				mWD_ACTB_ActionBar.setProp(EWDPropriete.PROP_COULEURFOND,GWDCPCOL_UI.vWD_COUL_NAVBAR_DARK);
				WDContexte.getMaFenetre().setProp(EWDPropriete.PROP_COULEURFOND,GWDCPCOL_UI.vWD_COUL_FONDFEN_DARK);
				mWD_IMG_Rep_Bar.setProp(EWDPropriete.PROP_COULEURFOND,GWDCPCOL_UI.vWD_COUL_NAVBAR_DARK);
				mWD_ZR_Contenu.mWD_LIB_Taille.setProp(EWDPropriete.PROP_COULEUR,GWDCPCOL_UI.vWD_COUL_TEXT2_DARK);
				mWD_ZR_Contenu.mWD_LIB_Heure.setProp(EWDPropriete.PROP_COULEUR,GWDCPCOL_UI.vWD_COUL_TEXT2_DARK);
				mWD_ZR_Contenu.mWD_LIB_Date.setProp(EWDPropriete.PROP_COULEUR,GWDCPCOL_UI.vWD_COUL_TEXT2_DARK);
				mWD_LIB_RepEncours.setProp(EWDPropriete.PROP_COULEUR,GWDCPCOL_UI.vWD_COUL_TEXT1_DARK);
				mWD_ZR_Contenu.mWD_LIB_Element_Nom.setProp(EWDPropriete.PROP_COULEUR,GWDCPCOL_UI.vWD_COUL_TEXT1_DARK);
				mWD_IMG_Bottom_Bar.setProp(EWDPropriete.PROP_COULEURFOND,GWDCPCOL_UI.vWD_COUL_NAVBAR_DARK);
				mWD_ZR_Contenu.mWD_IMG_Sep.setProp(EWDPropriete.PROP_COULEURFOND,GWDCPCOL_UI.vWD_COUL_SEP_DARK);
				// Only the off icons change per theme; the on icons keep their design image.
				mWD_IMG_Fichier_Off.setValeur("ic_zr_fichier_off_dark@dpi1x.png");
				mWD_IMG_Dossier_off.setValeur("ic_zr_dossier_off_dark@dpi1x.png");
				mWD_BTN_Nouveau_Dossier.setProp(EWDPropriete.PROP_IMAGEFOND,"btn_nouveau_dossier_dark@dpi160.png");
				mWD_BTN_Back1.setProp(EWDPropriete.PROP_IMAGEFOND,"btn_prev_dark@dpi160.png");
			}
			else
			{
				// Theme 1 sets the light colours, a white window background and the standard
				// images.
				if (vlTheme.opEgal(1,0))
				{
					mWD_ACTB_ActionBar.setProp(EWDPropriete.PROP_COULEURFOND,GWDCPCOL_UI.vWD_COUL_NAVBAR_LIGHT);
					WDContexte.getMaFenetre().setProp(EWDPropriete.PROP_COULEURFOND,16777215);
					mWD_IMG_Rep_Bar.setProp(EWDPropriete.PROP_COULEURFOND,WDAPIDiversSTD.htmlVersRVB("#F2F2F2"));
					mWD_ZR_Contenu.mWD_LIB_Taille.setProp(EWDPropriete.PROP_COULEUR,GWDCPCOL_UI.vWD_COUL_TEXT2_LIGHT);
					mWD_ZR_Contenu.mWD_LIB_Heure.setProp(EWDPropriete.PROP_COULEUR,GWDCPCOL_UI.vWD_COUL_TEXT2_LIGHT);
					mWD_ZR_Contenu.mWD_LIB_Date.setProp(EWDPropriete.PROP_COULEUR,GWDCPCOL_UI.vWD_COUL_TEXT2_LIGHT);
					mWD_LIB_RepEncours.setProp(EWDPropriete.PROP_COULEUR,GWDCPCOL_UI.vWD_COUL_TEXT2_LIGHT);
					mWD_ZR_Contenu.mWD_LIB_Element_Nom.setProp(EWDPropriete.PROP_COULEUR,GWDCPCOL_UI.vWD_COUL_TEXT1_LIGHT);
					mWD_IMG_Bottom_Bar.setProp(EWDPropriete.PROP_COULEURFOND,WDAPIDiversSTD.htmlVersRVB("#F2F2F2"));
					mWD_ZR_Contenu.mWD_IMG_Sep.setProp(EWDPropriete.PROP_COULEURFOND,GWDCPCOL_UI.vWD_COUL_SEP_LIGHT);
					mWD_IMG_Fichier_Off.setValeur("ic_zr_fichier_off@dpi1x.png");
					mWD_IMG_Dossier_off.setValeur("ic_zr_dossier_off@dpi1x.png");
					mWD_BTN_Nouveau_Dossier.setProp(EWDPropriete.PROP_IMAGEFOND,"btn_nouveau_dossier@dpi160.png");
					mWD_BTN_Back1.setProp(EWDPropriete.PROP_IMAGEFOND,"btn_prev@dpi160.png");
				}
			}

		}
		finally
		{
			finExecProcLocale();
		}
	}

	/**
	 * Top-bar button that asks for a folder name and creates that folder in the current local
	 * directory.
	 */
	class GWDBTN_Nouveau_Dossier extends WDBouton
	{
		public GWDBTN_Nouveau_Dossier()
		{
			super();
		}

		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			setFenetre(GWDFFEN_Selecteur.this.getWDFenetreThis());
			setQuid(2601190510253451779L);
			setChecksum("-388007393");
			setNom("BTN_Nouveau_Dossier");
			setType(4);
			setBulle(WDChaineMultilangue.getString("",""));
			setLibelle(WDChaineMultilangue.getString("",""));
			setMenuContextuelSysteme();
			setNote("",WDChaineMultilangue.getString("",""));
			setCurseurSouris(0);
			setNavigable(true);
			setEtatInitial(0);
			setPositionInitiale(270,0);
			setTailleInitiale(48,48);
			setPlan(0);
			setImageEtat(1);
			setImageFondEtat(2);
			setTailleMin(0,0);
			setTailleMax(Integer.MAX_VALUE,Integer.MAX_VALUE);
			setVisibleInitial(true);
			setAltitude(8);
			setAncrageInitial(4,1000,1000,1000,1000,0);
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
			setStyleLibelleRepos(0,creerPolice_GEN("Droid Sans",-9.0,0),0,8421504);
			setStyleLibelleSurvol(0,creerPolice_GEN("Droid Sans",-9.0,0),0,8421504);
			setStyleLibelleEnfonce(0,creerPolice_GEN("Droid Sans",-9.0,0),0,8421504);
			setCadreRepos(WDCadreFactory.creerCadre_GEN(2,1644825,0,13553358,2.0,2.0,1,1));
			setCadreSurvol(WDCadreFactory.creerCadre_GEN(2,1644825,0,13553358,2.0,2.0,1,1));
			setCadreEnfonce(WDCadreFactory.creerCadre_GEN(2,1644825,0,13553358,2.0,2.0,1,1));
			setImageFond(WDChaineMultilangue.getString("C:\\Mes Projets Mobile\\Mes Exemples\\WM Client FTP\\images\\menu_bar\\btn_nouveau@dpi160.png?E2","C:\\Mes Projets Mobile\\Mes Exemples\\WM Client FTP\\images\\menu_bar\\btn_nouveau@dpi160.png?E2"),6,0,1,1);
			setParamAnimationChamp(42,1,200);
			activerEcoute();
			terminerInitialisation();
		}

		@Override
		public void activerEcoute()
		{
			activerEcouteurClic();
		}

		/**
		 * Prompts for a name. On reply 1 with a non-empty name it creates current directory + "/"
		 * + name; success reloads the list before the toast, and failure shows an error and writes
		 * a trace.
		 */
		@Override
		public void clicSurBoutonGauche()
		{
			super.clicSurBoutonGauche();
			WDObjet vlNewDossier=new WDChaineA();
			// The input dialog writes the typed name into vlNewDossier.
			WDObjet vlReponse=WDAPIDialogue.saisie(2,vlNewDossier);
			if(vlReponse.opEgal(1,0))
			{
				// An empty name is ignored without any message.
				if (vlNewDossier.opDiff(""))
				{
					GWDPSequoia_Mobile_FTP.getInstance();
					if ((WDAPIFichier.fRepCree(GWDPSequoia_Mobile_FTP.getInstance().vWD_gsRepLocalEncours.opPlus(new WDChaineOptionnelle("/")).opPlus(vlNewDossier).getString()).getBoolean()))
					{
						fWD_rafraichitListe();
						WDAPIToast.toastAffiche(new WDChaineU(WDChaineMultilangue.getString("R\u00e9pertoire cr\u00e9\u00e9","Directory created")));
					}
					else
					{
						WDAPIDialogue.erreur(WDChaineMultilangue.getString("Impossible de cr\u00e9er le r\u00e9pertoire.","Unable to create the directory."),new String[]{WDChaineMultilangue.getString("Assurez vous de disposer des droits n\u00e9cessaires .","Make sure that you have the necessary rights .")});
						GWDCPProceduresGlobales.fWD_trace(((WDObjet)new WDChaineU(WDChaineMultilangue.getString("Impossible de cr\u00e9er le r\u00e9pertoire : ","Unable to create the directory: "))).opPlus(WDAPIVM.erreurInfo()));
					}
				}
			}
			else
			{
				vlReponse.opEgal(2,0);
			}
		}
	}

	/**
	 * Icon source for unchecked folders. Its negative position places it outside the window; the
	 * row handlers copy its image, and fWD_chargeTheme swaps it between light and dark.
	 */
	class GWDIMG_Dossier_off extends WDChampImage
	{
		public GWDIMG_Dossier_off()
		{
			super();
		}

		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			setFenetre(GWDFFEN_Selecteur.this.getWDFenetreThis());
			setQuid(2669196865106848018L);
			setChecksum("1230150586");
			setNom("IMG_Dossier_off");
			setType(30001);
			setBulle(WDChaineMultilangue.getString("",""));
			setLibelle(WDChaineMultilangue.getString("",""));
			setMenuContextuelSysteme();
			setNote("",WDChaineMultilangue.getString("",""));
			setCurseurSouris(0);
			setNavigable(false);
			setEtatInitial(0);
			setPositionInitiale(-196,-29);
			setTailleInitiale(48,48);
			setValeurInitiale(WDChaineMultilangue.getString("C:\\Mes Projets Mobile\\Mes Exemples\\WM Client FTP\\images\\zr_type\\ic_zr_dossier_off@dpi1x.png","C:\\Mes Projets Mobile\\Mes Exemples\\WM Client FTP\\images\\zr_type\\ic_zr_dossier_off@dpi1x.png"));
			setPlan(0);
			setTailleMin(0,0);
			setTailleMax(Integer.MAX_VALUE,Integer.MAX_VALUE);
			setVisibleInitial(true);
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
	 * Icon source for checked folders, also placed outside the window. The theme does not change
	 * its image.
	 */
	class GWDIMG_Dossier_on extends WDChampImage
	{
		public GWDIMG_Dossier_on()
		{
			super();
		}

		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			setFenetre(GWDFFEN_Selecteur.this.getWDFenetreThis());
			setQuid(2669196865107110178L);
			setChecksum("1230412746");
			setNom("IMG_Dossier_on");
			setType(30001);
			setBulle(WDChaineMultilangue.getString("",""));
			setLibelle(WDChaineMultilangue.getString("",""));
			setMenuContextuelSysteme();
			setNote("",WDChaineMultilangue.getString("",""));
			setCurseurSouris(0);
			setNavigable(false);
			setEtatInitial(0);
			setPositionInitiale(-193,29);
			setTailleInitiale(48,48);
			setValeurInitiale(WDChaineMultilangue.getString("C:\\Mes Projets Mobile\\Mes Exemples\\WM Client FTP\\images\\zr_type\\ic_zr_dossier_on@dpi1x.png","C:\\Mes Projets Mobile\\Mes Exemples\\WM Client FTP\\images\\zr_type\\ic_zr_dossier_on@dpi1x.png"));
			setPlan(0);
			setTailleMin(0,0);
			setTailleMax(Integer.MAX_VALUE,Integer.MAX_VALUE);
			setVisibleInitial(true);
			setAltitude(10);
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
	 * Icon source for checked files, read by affichageLigne and the toggle handlers. The theme
	 * does not change its image.
	 */
	class GWDIMG_Fichier_On extends WDChampImage
	{
		public GWDIMG_Fichier_On()
		{
			super();
		}

		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			setFenetre(GWDFFEN_Selecteur.this.getWDFenetreThis());
			setQuid(2669196865107372322L);
			setChecksum("1230674890");
			setNom("IMG_Fichier_On");
			setType(30001);
			setBulle(WDChaineMultilangue.getString("",""));
			setLibelle(WDChaineMultilangue.getString("",""));
			setMenuContextuelSysteme();
			setNote("",WDChaineMultilangue.getString("",""));
			setCurseurSouris(0);
			setNavigable(false);
			setEtatInitial(0);
			setPositionInitiale(-246,29);
			setTailleInitiale(48,48);
			setValeurInitiale(WDChaineMultilangue.getString("C:\\Mes Projets Mobile\\Mes Exemples\\WM Client FTP\\images\\zr_type\\ic_zr_fichier_on@dpi1x.png","C:\\Mes Projets Mobile\\Mes Exemples\\WM Client FTP\\images\\zr_type\\ic_zr_fichier_on@dpi1x.png"));
			setPlan(0);
			setTailleMin(0,0);
			setTailleMax(Integer.MAX_VALUE,Integer.MAX_VALUE);
			setVisibleInitial(true);
			setAltitude(11);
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
	 * Icon source for unchecked files. fWD_chargeTheme swaps it between the light and dark images.
	 */
	class GWDIMG_Fichier_Off extends WDChampImage
	{
		public GWDIMG_Fichier_Off()
		{
			super();
		}

		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			setFenetre(GWDFFEN_Selecteur.this.getWDFenetreThis());
			setQuid(2669196865107634482L);
			setChecksum("1230937050");
			setNom("IMG_Fichier_Off");
			setType(30001);
			setBulle(WDChaineMultilangue.getString("",""));
			setLibelle(WDChaineMultilangue.getString("",""));
			setMenuContextuelSysteme();
			setNote("",WDChaineMultilangue.getString("",""));
			setCurseurSouris(0);
			setNavigable(false);
			setEtatInitial(0);
			setPositionInitiale(-249,-29);
			setTailleInitiale(48,48);
			setValeurInitiale(WDChaineMultilangue.getString("C:\\Mes Projets Mobile\\Mes Exemples\\WM Client FTP\\images\\zr_type\\ic_zr_fichier_off@dpi1x.png","C:\\Mes Projets Mobile\\Mes Exemples\\WM Client FTP\\images\\zr_type\\ic_zr_fichier_off@dpi1x.png"));
			setPlan(0);
			setTailleMin(0,0);
			setTailleMax(Integer.MAX_VALUE,Integer.MAX_VALUE);
			setVisibleInitial(true);
			setAltitude(12);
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

}
