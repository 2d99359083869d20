/*
 * Lists the saved configurations in a looper filled from REQ_Configurations, one row per record,
 * with the ID held in an attribute and the name shown in LIB_Nom. The list is loaded in init and
 * again whenever fWD_chargeListe is called, and that call empties the looper first. Selecting a
 * row passes its ID to ChangeConfiguration. The row's Modifier button opens the edit window with
 * that ID, while BTN_Ajouter opens it with no ID. The registered name and the edit window's name
 * come from two overridable methods, so a subclass can point elsewhere.
 */
package com.drarezo.SequoiaMobileFTP.wdgen;

import fr.pcsoft.wdjava.api.WDAPIFenetre;
import fr.pcsoft.wdjava.api.WDAPIHF;
import fr.pcsoft.wdjava.api.WDAPIZoneRepetee;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.IWDEnsembleElement;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.parcours.hf.WDParcoursFichier;
import fr.pcsoft.wdjava.core.types.WDChaineMultilangue;
import fr.pcsoft.wdjava.core.types.WDEntier8;
import fr.pcsoft.wdjava.ui.champs.bouton.WDBouton;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetreInterne;
import fr.pcsoft.wdjava.ui.champs.libelle.WDLibelle;
import fr.pcsoft.wdjava.ui.champs.zr.WDAttributZR;
import fr.pcsoft.wdjava.ui.champs.zr.WDZoneRepetee;

/**
 * Internal window FI_Configurations: the list of the saved configurations (REQ_Configurations,
 * sorted by name). Choosing a row makes it the current configuration; the button of a row edits
 * it, BTN_Ajouter creates one and BTN_ConfigAvancee opens the advanced settings.
 */
public class GWDFIFI_Configurations extends WDFenetreInterne
{
	public GWDFIFI_Configurations()
	{
		super();
	}

	public GWDZR_Configurations mWD_ZR_Configurations;
	public GWDBTN_Ajouter mWD_BTN_Ajouter;
	public GWDBTN_ConfigAvancee mWD_BTN_ConfigAvancee;

	/** Name the internal window is registered under (FI_Configurations_Tablette for the tablet one). */
	protected String getNomFenetre()
	{
		// initialiserObjet passes this name to setNom, and the edit window looks up the loaded
		// internal window by this same name before reloading it.
		return "FI_Configurations";
	}

	/** The window that edits or creates a configuration. */
	protected String getFenetreEdition()
	{
		// BTN_Ajouter and BTN_Modifier both open the window named here.
		return "FEN_EditerConfiguration";
	}

	/**
	 * Each row holds two attributes: ATT_IDConfiguration keeps the record's ID without showing it,
	 * and ATT_Nom is bound to LIB_Nom's value.
	 */
	class GWDZR_Configurations extends WDZoneRepetee
	{
		public GWDATT_IDConfiguration mWD_ATT_IDConfiguration = new GWDATT_IDConfiguration();
		public GWDATT_Nom mWD_ATT_Nom = new GWDATT_Nom();
		public GWDLIB_Nom mWD_LIB_Nom = new GWDLIB_Nom();
		public GWDBTN_Modifier mWD_BTN_Modifier = new GWDBTN_Modifier();

		public GWDZR_Configurations()
		{
			super();
		}

		@Override
		public void initialiserSousObjets()
		{
			super.initialiserSousObjets();
			mWD_ATT_IDConfiguration.initialiserObjet();
			// The attributes are added ID first, then name; fWD_chargeListe passes its values in
			// that same order.
			ajouterAttributZR(mWD_ATT_IDConfiguration);
			mWD_ATT_Nom.initialiserObjet();
			ajouterAttributZR(mWD_ATT_Nom);
			mWD_LIB_Nom.initialiserObjet();
			ajouterChamp("LIB_Nom",mWD_LIB_Nom);
			mWD_BTN_Modifier.initialiserObjet();
			ajouterChamp("BTN_Modifier",mWD_BTN_Modifier);
			creerAttributAuto();
		}

		class GWDATT_IDConfiguration extends WDAttributZR
		{
			public GWDATT_IDConfiguration()
			{
				super();
			}

			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				setNom("ATT_IDConfiguration");
				// No control is associated with this attribute, so the ID travels with the row
				// without being displayed.
				setProprieteAssocie(EWDPropriete.PROP_VALEUR);
				terminerInitialisation();
			}
		}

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
				setChampAssocie(GWDZR_Configurations.this.mWD_LIB_Nom);
				setProprieteAssocie(EWDPropriete.PROP_VALEUR);
				terminerInitialisation();
			}
		}

		@Override
		public void activerEcoute()
		{
			// Only selection is listened to on the looper; clicks inside a row reach BTN_Modifier
			// through its own listener.
			activerEcouteurSelection();
		}

		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			setFenetre(GWDFIFI_Configurations.this.getWDFenetreThis());
			// Rows are 280 × 56, so the 344-high looper shows six full rows (6 × 56 = 336).
			setRectCompPrincipal(0,0,280,56);
			setNom("ZR_Configurations");
			setType(30);
			setLibelle(WDChaineMultilangue.getString("Configurations","Configurations"));
			setPositionInitiale(0,0);
			setTailleInitiale(280,344);
			setVisibleInitial(true);
			setAltitude(1);
			setAncrageInitial(10,1000,1000,1000,1000,0);
			setParamAffichage(0,0,1,280,56);
			setStyleSeparateurHorizontaux(1,15066597);
			setPresenceLibelle(false);
			activerEcoute();
			initialiserSousObjets();
			terminerInitialisation();
		}

		@Override
		public void selectionLigne()
		{
			super.selectionLigne();
			// The configuration of the row becomes the current one (saved in IDCONFIG); the list is
			// only shown while no connection is open.
			GWDCPProceduresGlobales.fWD_changeConfiguration(new WDEntier8(GWDZR_Configurations.this.mWD_ATT_IDConfiguration));
		}

		class GWDLIB_Nom extends WDLibelle
		{
			public GWDLIB_Nom()
			{
				super();
			}

			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				setFenetre(GWDFIFI_Configurations.this.getWDFenetreThis());
				setNom("LIB_Nom");
				setType(3);
				setLibelle(WDChaineMultilangue.getString("Nom","Name"));
				setPositionInitiale(16,0);
				// LIB_Nom spans x 16 to 224 and BTN_Modifier spans x 224 to 280, so together they
				// fill the 280-wide row.
				setTailleInitiale(208,56);
				setCadrageHorizontal(0);
				setCadrageVertical(1);
				setVisibleInitial(true);
				setAltitude(2);
				setAncrageInitial(8,1000,1000,1000,1000,0);
				setEllipse(16384);
				setStyleLibelle(2171169,-1,creerPolice_GEN("Roboto",-9.0,0),3,0,8421504,0);
				terminerInitialisation();
			}
		}

		class GWDBTN_Modifier extends WDBouton
		{
			public GWDBTN_Modifier()
			{
				super();
			}

			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				setFenetre(GWDFIFI_Configurations.this.getWDFenetreThis());
				setNom("BTN_Modifier");
				setType(4);
				setLibelle(WDChaineMultilangue.getString("Modifier","Edit"));
				setPositionInitiale(224,8);
				setTailleInitiale(56,40);
				setVisibleInitial(true);
				setAltitude(3);
				setAncrageInitial(4,1000,1000,1000,1000,0);
				setLibelleVAlign(1);
				setLibelleHAlign(1);
				setStyleLibelleRepos(2962943,creerPolice_GEN("Roboto",-8.0,0),0,8421504);
				activerEcoute();
				terminerInitialisation();
			}

			@Override
			public void activerEcoute()
			{
				activerEcouteurClic();
			}

			@Override
			public void clicSurBoutonGauche()
			{
				super.clicSurBoutonGauche();
				// Edits the configuration of the row (the click made it the current row).
				WDAPIFenetre.ouvre(GWDFIFI_Configurations.this.getFenetreEdition(),new WDEntier8(GWDZR_Configurations.this.mWD_ATT_IDConfiguration));
			}
		}
	}

	class GWDBTN_Ajouter extends WDBouton
	{
		public GWDBTN_Ajouter()
		{
			super();
		}

		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			setFenetre(GWDFIFI_Configurations.this.getWDFenetreThis());
			setNom("BTN_Ajouter");
			setType(4);
			setLibelle(WDChaineMultilangue.getString("Nouvelle configuration","New configuration"));
			// The looper ends at 344; BTN_Ajouter sits 8 below it (352 to 392), and
			// BTN_ConfigAvancee sits at 400 to 440, 8 above the bottom of the 448-high window.
			setPositionInitiale(0,352);
			setTailleInitiale(280,40);
			setVisibleInitial(true);
			setAltitude(4);
			setAncrageInitial(9,1000,1000,1000,1000,0);
			setLibelleVAlign(1);
			setLibelleHAlign(1);
			setStyleLibelleRepos(2962943,creerPolice_GEN("Roboto",-9.0,1),0,8421504);
			activerEcoute();
			terminerInitialisation();
		}

		@Override
		public void activerEcoute()
		{
			activerEcouteurClic();
		}

		@Override
		public void clicSurBoutonGauche()
		{
			super.clicSurBoutonGauche();
			// Without an ID the edit window creates a new configuration.
			WDAPIFenetre.ouvre(GWDFIFI_Configurations.this.getFenetreEdition());
		}
	}

	class GWDBTN_ConfigAvancee extends WDBouton
	{
		public GWDBTN_ConfigAvancee()
		{
			super();
		}

		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			setFenetre(GWDFIFI_Configurations.this.getWDFenetreThis());
			setNom("BTN_ConfigAvancee");
			setType(4);
			setLibelle(WDChaineMultilangue.getString("Param\u00e8tres avanc\u00e9s","Advanced settings"));
			setPositionInitiale(0,400);
			setTailleInitiale(280,40);
			setVisibleInitial(true);
			setAltitude(5);
			setAncrageInitial(9,1000,1000,1000,1000,0);
			setLibelleVAlign(1);
			setLibelleHAlign(1);
			setStyleLibelleRepos(8421504,creerPolice_GEN("Roboto",-9.0,0),0,8421504);
			activerEcoute();
			terminerInitialisation();
		}

		@Override
		public void activerEcoute()
		{
			activerEcouteurClic();
		}

		@Override
		public void clicSurBoutonGauche()
		{
			super.clicSurBoutonGauche();
			WDAPIFenetre.ouvre("FEN_ConfigAvanc\u00e9e");
		}
	}

	/**
	 * Procédure ChargeListe : fills the looper from REQ_Configurations (ID and name, sorted by name).
	 * FEN_EditerConfiguration calls it after a save while this window is loaded.
	 */
	public void fWD_chargeListe()
	{
		initExecProcLocale("ChargeListe");
		try
		{
			// Emptying the looper first keeps a reload after a save from adding the rows a second
			// time.
			WDAPIZoneRepetee.zoneRepeteeSupprimeTout(mWD_ZR_Configurations);
			IWDParcours vlParcours=null;
			try
			{
				// Each pass runs on the next row of the query; the first pass executes it.
				vlParcours=WDParcoursFichier.pourTout(WDAPIHF.getFichierSansCasseNiAccent("REQ_Configurations"),null,true);
				while(vlParcours.testParcours())
				{
					// One row per query row: the ID feeds ATT_IDConfiguration and Nom feeds
					// ATT_Nom, which LIB_Nom displays.
					WDAPIZoneRepetee.zoneRepeteeAjouteLigne(mWD_ZR_Configurations,new WDObjet[]{WDAPIHF.getFichierSansCasseNiAccent("REQ_Configurations").getRubriqueSansCasseNiAccent("IDConfiguration"),WDAPIHF.getFichierSansCasseNiAccent("REQ_Configurations").getRubriqueSansCasseNiAccent("Nom")});
				}
			}
			finally
			{
				// finParcours runs even if adding a row throws; the null check covers pourTout
				// failing before vlParcours is assigned.
				if(vlParcours!=null)
				{
					vlParcours.finParcours();
				}
			}
		}
		finally
		{
			finExecProcLocale();
		}
	}

	@Override
	public void init()
	{
		super.init();
		// Loads the list when the window opens; later reloads come only from calls to
		// fWD_chargeListe.
		fWD_chargeListe();
	}

	@Override
	protected void creerChamps()
	{
		// initialiserObjet uses these three fields, so they must be built here first.
		mWD_ZR_Configurations= new GWDZR_Configurations();
		mWD_BTN_Ajouter= new GWDBTN_Ajouter();
		mWD_BTN_ConfigAvancee= new GWDBTN_ConfigAvancee();
	}

	@Override
	public void initialiserObjet()
	{
		super.setNom(getNomFenetre());
		super.setType(1);
		super.setTailleInitiale(280,448);
		super.setCouleurFond(16777215);
		// The internal window itself listens to nothing; the looper and the buttons switch on
		// their own listeners.
		activerEcoute();
		mWD_ZR_Configurations.initialiserObjet();
		super.ajouter("ZR_Configurations",mWD_ZR_Configurations);
		mWD_BTN_Ajouter.initialiserObjet();
		super.ajouter("BTN_Ajouter",mWD_BTN_Ajouter);
		mWD_BTN_ConfigAvancee.initialiserObjet();
		super.ajouter("BTN_ConfigAvancee",mWD_BTN_ConfigAvancee);
		super.terminerInitialisation();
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
	public void activerEcoute()
	{
	}
}
