/*
 * Shows a form of eleven edit controls for one Configuration record, with Cancel and Save buttons.
 * The ID of the record comes in through declarerGlobale as vWD_pnIDConfiguration. init reads that
 * record into the controls when the ID is non-zero, and fWD_enregistre writes the controls back,
 * then updates the ID after adding a record. Sizes come from getLargeurChamp and getLargeurBouton,
 * and the registered name and the list to refresh come from getNomFenetre and getListeOuverte,
 * which lets the tablet subclass change layout and targets through these four methods. creerChamps
 * must build the controls before initialiserObjet sets each one up and adds it to the window.
 */
package com.drarezo.SequoiaMobileFTP.wdgen;

import fr.pcsoft.wdjava.api.WDAPIDialogue;
import fr.pcsoft.wdjava.api.WDAPIFenetre;
import fr.pcsoft.wdjava.api.WDAPIHF;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.WDVarNonAllouee;
import fr.pcsoft.wdjava.core.application.IWDEnsembleElement;
import fr.pcsoft.wdjava.core.application.WDParametre;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaineMultilangue;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.ui.activite.WDActivite;
import fr.pcsoft.wdjava.ui.champs.bouton.WDBouton;
import fr.pcsoft.wdjava.ui.champs.combo.WDCombo;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.interrupteur.WDInterrupteur;
import fr.pcsoft.wdjava.ui.champs.saisie.WDSaisie;

/**
 * Window FEN_EditerConfiguration: the items of one Configuration record. Opened with the ID of a record to edit
 * it, without one (or with 0) to create a record. BTN_Enregistrer saves and closes.
 */
public class GWDFFEN_EditerConfiguration extends WDFenetre
{
	/**
	 * The activity resolves its window through the project's mWD_FEN_EditerConfiguration field, so
	 * it works on the instance the project holds instead of building a new one.
	 */
	public static class WDActiviteFenetre extends WDActivite
	{
		@Override
		protected WDFenetre getFenetre()
		{
			return GWDPSequoia_Mobile_FTP.getInstance().mWD_FEN_EditerConfiguration;
		}
	}

	public GWDFFEN_EditerConfiguration()
	{
		super();
	}

	/**
	 * These control fields stay null until creerChamps fills them; initialiserObjet, init and
	 * fWD_enregistre all use them afterwards.
	 */
	public GWDSAI_Nom mWD_SAI_Nom;
	public GWDSAI_NomServeur mWD_SAI_NomServeur;
	public GWDSAI_Port mWD_SAI_Port;
	public GWDSAI_Delai mWD_SAI_Delai;
	public GWDINT_Authentification mWD_INT_Authentification;
	public GWDSAI_Utilisateur mWD_SAI_Utilisateur;
	public GWDSAI_MotDePasse mWD_SAI_MotDePasse;
	public GWDINT_Passif mWD_INT_Passif;
	public GWDCOMBO_Securite mWD_COMBO_Securite;
	public GWDSAI_RepertoireFTP mWD_SAI_RepertoireFTP;
	public GWDSAI_RepertoireLocal mWD_SAI_RepertoireLocal;
	public GWDBTN_Enregistrer mWD_BTN_Enregistrer;
	public GWDBTN_Annuler mWD_BTN_Annuler;

	/**
	 * Holds WDVarNonAllouee.ref until declarerGlobale replaces it with the caller's parameter;
	 * init and fWD_enregistre both test it against 0 to choose between a new record and an
	 * existing one.
	 */
	public WDObjet vWD_pnIDConfiguration=WDVarNonAllouee.ref;

	/** Name the window is registered under (FEN_EditerConfiguration_Tablette for the tablet one). */
	protected String getNomFenetre()
	{
		return "FEN_EditerConfiguration";
	}

	/** Width of the edit controls (inputs, switches, combo); the window is 32 wider. */
	protected int getLargeurChamp()
	{
		// With 288 the window is 320 wide (32 + 288), which leaves a 16 margin on each side of
		// every control placed at x 16.
		return 288;
	}

	/** Width of BTN_Annuler and BTN_Enregistrer, side by side with 16 around them. */
	protected int getLargeurBouton()
	{
		// With 136, BTN_Annuler spans x 16 to 152 and BTN_Enregistrer starts at 32 + 136 = 168 and
		// ends at 304, leaving 16 on the right of the 320-wide window, the same as on the left.
		return 136;
	}

	/** The list of the configurations when it is open (null otherwise): reloaded after a save. */
	protected GWDFIFI_Configurations getListeOuverte()
	{
		// The internal window is checked in the context first, so the project getter is only
		// called when the list is loaded; otherwise the save skips the reload.
		if (WDContexte.getFenetreInterne("FI_Configurations")!=null)
		{
			return GWDPSequoia_Mobile_FTP.getInstance().getFI_Configurations();
		}
		return null;
	}

	/**
	 * Every control class below sets up its name, label, place, size and tab order in
	 * initialiserObjet; only the buttons add behaviour, through their click handlers.
	 */
	class GWDSAI_Nom extends WDSaisie
	{
		public GWDSAI_Nom()
		{
			super();
		}

		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			// getWDFenetreThis is called on the outer instance, so when the tablet subclass builds
			// these controls they attach to the tablet window.
			setFenetre(GWDFFEN_EditerConfiguration.this.getWDFenetreThis());
			setNom("SAI_Nom");
			setType(2);
			setLibelle(WDChaineMultilangue.getString("Nom de la configuration","Configuration name"));
			// The controls are 40 high and placed every 48 pixels from y 8: SAI_Nom at 8,
			// SAI_NomServeur at 56, and so on up to SAI_RepertoireLocal at 8 + 10 × 48 = 488,
			// which ends at 528.
			setPositionInitiale(16,8);
			// The width goes through getLargeurChamp, so one override widens every edit control at
			// once.
			setTailleInitiale(GWDFFEN_EditerConfiguration.this.getLargeurChamp(),40);
			setVisibleInitial(true);
			setAltitude(1);
			setAncrageInitial(8,1000,1000,1000,1000,0);
			setNumTab(1);
			terminerInitialisation();
		}
	}

	class GWDSAI_NomServeur extends WDSaisie
	{
		public GWDSAI_NomServeur()
		{
			super();
		}

		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			setFenetre(GWDFFEN_EditerConfiguration.this.getWDFenetreThis());
			setNom("SAI_NomServeur");
			setType(2);
			setLibelle(WDChaineMultilangue.getString("Serveur","Server"));
			setPositionInitiale(16,56);
			setTailleInitiale(GWDFFEN_EditerConfiguration.this.getLargeurChamp(),40);
			setVisibleInitial(true);
			setAltitude(2);
			setAncrageInitial(8,1000,1000,1000,1000,0);
			setNumTab(2);
			terminerInitialisation();
		}
	}

	class GWDSAI_Port extends WDSaisie
	{
		public GWDSAI_Port()
		{
			super();
		}

		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			setFenetre(GWDFFEN_EditerConfiguration.this.getWDFenetreThis());
			setNom("SAI_Port");
			setType(2);
			setLibelle(WDChaineMultilangue.getString("Port (0 : port par d\u00e9faut)","Port (0: default port)"));
			setTypeSaisie(1);
			setPositionInitiale(16,104);
			setTailleInitiale(GWDFFEN_EditerConfiguration.this.getLargeurChamp(),40);
			setVisibleInitial(true);
			setAltitude(3);
			setAncrageInitial(8,1000,1000,1000,1000,0);
			setNumTab(3);
			terminerInitialisation();
		}
	}

	class GWDSAI_Delai extends WDSaisie
	{
		public GWDSAI_Delai()
		{
			super();
		}

		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			setFenetre(GWDFFEN_EditerConfiguration.this.getWDFenetreThis());
			setNom("SAI_Delai");
			setType(2);
			setLibelle(WDChaineMultilangue.getString("D\u00e9lai (s)","Timeout (s)"));
			setTypeSaisie(1);
			setPositionInitiale(16,152);
			setTailleInitiale(GWDFFEN_EditerConfiguration.this.getLargeurChamp(),40);
			setVisibleInitial(true);
			setAltitude(4);
			setAncrageInitial(8,1000,1000,1000,1000,0);
			setNumTab(4);
			terminerInitialisation();
		}
	}

	class GWDINT_Authentification extends WDInterrupteur
	{
		public GWDINT_Authentification()
		{
			super();
		}

		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			setFenetre(GWDFFEN_EditerConfiguration.this.getWDFenetreThis());
			setNom("INT_Authentification");
			setType(5);
			setLibelle(WDChaineMultilangue.getString("Authentification","Authentication"));
			setPositionInitiale(16,200);
			setTailleInitiale(GWDFFEN_EditerConfiguration.this.getLargeurChamp(),40);
			setVisibleInitial(true);
			setAltitude(5);
			setAncrageInitial(8,1000,1000,1000,1000,0);
			setNumTab(5);
			terminerInitialisation();
		}
	}

	class GWDSAI_Utilisateur extends WDSaisie
	{
		public GWDSAI_Utilisateur()
		{
			super();
		}

		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			setFenetre(GWDFFEN_EditerConfiguration.this.getWDFenetreThis());
			setNom("SAI_Utilisateur");
			setType(2);
			setLibelle(WDChaineMultilangue.getString("Utilisateur","User"));
			setPositionInitiale(16,248);
			setTailleInitiale(GWDFFEN_EditerConfiguration.this.getLargeurChamp(),40);
			setVisibleInitial(true);
			setAltitude(6);
			setAncrageInitial(8,1000,1000,1000,1000,0);
			setNumTab(6);
			terminerInitialisation();
		}
	}

	class GWDSAI_MotDePasse extends WDSaisie
	{
		public GWDSAI_MotDePasse()
		{
			super();
		}

		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			setFenetre(GWDFFEN_EditerConfiguration.this.getWDFenetreThis());
			setNom("SAI_MotDePasse");
			setType(2);
			setLibelle(WDChaineMultilangue.getString("Mot de passe","Password"));
			// Only the entry is masked; init and fWD_enregistre copy this control's value to and
			// from the motdepasse item like any other input.
			setMotDePasse(true);
			setPositionInitiale(16,296);
			setTailleInitiale(GWDFFEN_EditerConfiguration.this.getLargeurChamp(),40);
			setVisibleInitial(true);
			setAltitude(7);
			setAncrageInitial(8,1000,1000,1000,1000,0);
			setNumTab(7);
			terminerInitialisation();
		}
	}

	class GWDINT_Passif extends WDInterrupteur
	{
		public GWDINT_Passif()
		{
			super();
		}

		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			setFenetre(GWDFFEN_EditerConfiguration.this.getWDFenetreThis());
			setNom("INT_Passif");
			setType(5);
			setLibelle(WDChaineMultilangue.getString("Mode passif","Passive mode"));
			setPositionInitiale(16,344);
			setTailleInitiale(GWDFFEN_EditerConfiguration.this.getLargeurChamp(),40);
			setVisibleInitial(true);
			setAltitude(8);
			setAncrageInitial(8,1000,1000,1000,1000,0);
			setNumTab(8);
			terminerInitialisation();
		}
	}

	class GWDCOMBO_Securite extends WDCombo
	{
		public GWDCOMBO_Securite()
		{
			super();
		}

		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			setFenetre(GWDFFEN_EditerConfiguration.this.getWDFenetreThis());
			setNom("COMBO_Securite");
			setType(14);
			setLibelle(WDChaineMultilangue.getString("S\u00e9curit\u00e9","Security"));
			// The option index is the nSecurite code: 1 FTP, 2 FTPS (implicit), 3 SFTP, 4 FTPES.
			setContenuInitial(WDChaineMultilangue.getString("FTP\r\nFTPS (implicite)\r\nSFTP\r\nFTPES (explicite)","FTP\r\nFTPS (implicit)\r\nSFTP\r\nFTPES (explicit)"));
			// Option 1 stays selected for a new configuration; for an existing one, init replaces
			// it with the record's securite item.
			setValeurInitiale("1");
			setPositionInitiale(16,392);
			setTailleInitiale(GWDFFEN_EditerConfiguration.this.getLargeurChamp(),40);
			setVisibleInitial(true);
			setAltitude(9);
			setAncrageInitial(8,1000,1000,1000,1000,0);
			setNumTab(9);
			terminerInitialisation();
		}
	}

	class GWDSAI_RepertoireFTP extends WDSaisie
	{
		public GWDSAI_RepertoireFTP()
		{
			super();
		}

		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			setFenetre(GWDFFEN_EditerConfiguration.this.getWDFenetreThis());
			setNom("SAI_RepertoireFTP");
			setType(2);
			setLibelle(WDChaineMultilangue.getString("R\u00e9pertoire distant","Remote directory"));
			setPositionInitiale(16,440);
			setTailleInitiale(GWDFFEN_EditerConfiguration.this.getLargeurChamp(),40);
			setVisibleInitial(true);
			setAltitude(10);
			setAncrageInitial(8,1000,1000,1000,1000,0);
			setNumTab(10);
			terminerInitialisation();
		}
	}

	class GWDSAI_RepertoireLocal extends WDSaisie
	{
		public GWDSAI_RepertoireLocal()
		{
			super();
		}

		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			setFenetre(GWDFFEN_EditerConfiguration.this.getWDFenetreThis());
			setNom("SAI_RepertoireLocal");
			setType(2);
			setLibelle(WDChaineMultilangue.getString("R\u00e9pertoire local","Local directory"));
			setPositionInitiale(16,488);
			setTailleInitiale(GWDFFEN_EditerConfiguration.this.getLargeurChamp(),40);
			setVisibleInitial(true);
			setAltitude(11);
			setAncrageInitial(8,1000,1000,1000,1000,0);
			setNumTab(11);
			terminerInitialisation();
		}
	}

	class GWDBTN_Annuler extends WDBouton
	{
		public GWDBTN_Annuler()
		{
			super();
		}

		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			setFenetre(GWDFFEN_EditerConfiguration.this.getWDFenetreThis());
			setNom("BTN_Annuler");
			setType(4);
			setLibelle(WDChaineMultilangue.getString("Annuler","Cancel"));
			// The buttons sit at y 544, 16 below the last control (528), and end at 584, 8 above
			// the bottom of the 592-high window.
			setPositionInitiale(16,544);
			setTailleInitiale(GWDFFEN_EditerConfiguration.this.getLargeurBouton(),40);
			setVisibleInitial(true);
			setAltitude(12);
			setAncrageInitial(0,1000,1000,1000,1000,0);
			setNumTab(12);
			setLibelleVAlign(1);
			setLibelleHAlign(1);
			// The click listener is switched on before terminerInitialisation; without it,
			// clicSurBoutonGauche would never run.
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
			// Closes without writing anything, so whatever was typed in the controls is dropped.
			WDAPIFenetre.ferme();
		}
	}

	class GWDBTN_Enregistrer extends WDBouton
	{
		public GWDBTN_Enregistrer()
		{
			super();
		}

		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			setFenetre(GWDFFEN_EditerConfiguration.this.getWDFenetreThis());
			setNom("BTN_Enregistrer");
			setType(4);
			setLibelle(WDChaineMultilangue.getString("Enregistrer","Save"));
			setPositionInitiale(32+GWDFFEN_EditerConfiguration.this.getLargeurBouton(),544);
			setTailleInitiale(GWDFFEN_EditerConfiguration.this.getLargeurBouton(),40);
			setVisibleInitial(true);
			setAltitude(13);
			setAncrageInitial(0,1000,1000,1000,1000,0);
			setNumTab(13);
			setLibelleVAlign(1);
			setLibelleHAlign(1);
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
			// The base handler runs first, then the save is tried.
			super.clicSurBoutonGauche();
			// The window closes only once the record is written.
			if (fWD_enregistre().getBoolean())
			{
				WDAPIFenetre.ferme();
			}
		}
	}

	/**
	 * Procédure Enregistre: writes the items into the record (hAjoute for a new one, hModifie
	 * otherwise).
	 * @return Faux when an item is refused (the record is not written)
	 */
	public WDObjet fWD_enregistre()
	{
		// initExecProcLocale is paired with finExecProcLocale in the finally block, so every exit
		// from this procedure ends its local context, including the early return false.
		initExecProcLocale("Enregistre");
		try
		{
			// A configuration without a server cannot connect, and nothing can stand for it.
			if (mWD_SAI_NomServeur.opEgal("",0))
			{
				WDAPIDialogue.erreur(WDChaineMultilangue.getString("Le serveur est obligatoire.","The server is required."),new String[]{});
				// Returning false keeps the window open, because BTN_Enregistrer closes only on
				// true; the record is not touched.
				return new WDBooleen(false);
			}
			// Same rule as MetsAJourNomConfiguration: an empty name takes the server's name.
			if (mWD_SAI_Nom.opEgal("",0))
			{
				// The name control itself receives the server name, so the user sees it and the
				// record gets it below.
				mWD_SAI_Nom.setValeur(mWD_SAI_NomServeur);
			}
			if (vWD_pnIDConfiguration.opDiff(0))
			{
				// The read puts the stored record in the file buffer before the items are
				// assigned. Reading after the assignments would overwrite them with the stored
				// values, and hModifie below works on this record.
				WDAPIHF.hLitRecherchePremier(WDAPIHF.getFichierSansCasseNiAccent("configuration"),WDAPIHF.getRubriqueSansCasseNiAccent("idconfiguration"),vWD_pnIDConfiguration);
			}
			// Each item is copied from its control, with the file and item looked up by name
			// without regard to case or accents; init reads the same items in the same order.
			WDAPIHF.getFichierSansCasseNiAccent("configuration").getRubriqueSansCasseNiAccent("nom").setValeur(mWD_SAI_Nom);
			WDAPIHF.getFichierSansCasseNiAccent("configuration").getRubriqueSansCasseNiAccent("nomserveur").setValeur(mWD_SAI_NomServeur);
			WDAPIHF.getFichierSansCasseNiAccent("configuration").getRubriqueSansCasseNiAccent("port").setValeur(mWD_SAI_Port);
			WDAPIHF.getFichierSansCasseNiAccent("configuration").getRubriqueSansCasseNiAccent("delai").setValeur(mWD_SAI_Delai);
			WDAPIHF.getFichierSansCasseNiAccent("configuration").getRubriqueSansCasseNiAccent("autentification").setValeur(mWD_INT_Authentification);
			WDAPIHF.getFichierSansCasseNiAccent("configuration").getRubriqueSansCasseNiAccent("utilisateur").setValeur(mWD_SAI_Utilisateur);
			WDAPIHF.getFichierSansCasseNiAccent("configuration").getRubriqueSansCasseNiAccent("motdepasse").setValeur(mWD_SAI_MotDePasse);
			WDAPIHF.getFichierSansCasseNiAccent("configuration").getRubriqueSansCasseNiAccent("passif").setValeur(mWD_INT_Passif);
			WDAPIHF.getFichierSansCasseNiAccent("configuration").getRubriqueSansCasseNiAccent("securite").setValeur(mWD_COMBO_Securite);
			WDAPIHF.getFichierSansCasseNiAccent("configuration").getRubriqueSansCasseNiAccent("repertoire").setValeur(mWD_SAI_RepertoireFTP);
			WDAPIHF.getFichierSansCasseNiAccent("configuration").getRubriqueSansCasseNiAccent("repertoirelocal").setValeur(mWD_SAI_RepertoireLocal);
			if (vWD_pnIDConfiguration.opEgal(0,0))
			{
				WDAPIHF.hAjoute(WDAPIHF.getFichierSansCasseNiAccent("configuration"),new WDEntier4(0));
				// Taking idconfiguration right after hAjoute gives the ID the new record received,
				// so a second save from the same window goes through hModifie instead of adding
				// another record. The comparison with vWD_gnIDConfiguration below also uses this
				// ID.
				vWD_pnIDConfiguration.setValeur(WDAPIHF.getFichierSansCasseNiAccent("configuration").getRubriqueSansCasseNiAccent("idconfiguration"));
			}
			else
			{
				// Writes the record positioned by the read above, with the item values assigned
				// before.
				WDAPIHF.hModifie(WDAPIHF.getFichierSansCasseNiAccent("configuration"));
			}
			// When the current configuration was edited, gstConfiguration is read again from the
			// record.
			if (vWD_pnIDConfiguration.opEgal(GWDPSequoia_Mobile_FTP.vWD_gnIDConfiguration,0))
			{
				GWDCPProceduresGlobales.fWD_chargeConfiguration();
			}
			// The list shows the saved name at its sorted place.
			GWDFIFI_Configurations liste = getListeOuverte();
			if (liste!=null)
			{
				liste.fWD_chargeListe();
			}
			// True tells BTN_Enregistrer to close the window.
			return new WDBooleen(true);
		}
		finally
		{
			finExecProcLocale();
		}
	}

	@Override
	public void declarerGlobale(WDObjet[] tabParam)
	{
		super.declarerGlobale(tabParam,1,1);
		// pnIDConfiguration: the record edited, 0 (the default) for a new one. It is a copy, so
		// the caller's value is not changed when a new record gets its ID.
		if((tabParam != null ? tabParam.length : 0) > 0)
		{
			vWD_pnIDConfiguration=tabParam[0];
		}
		else
		{
			vWD_pnIDConfiguration=null;
		}
		super.ajouterVariableGlobale("pnIDConfiguration",vWD_pnIDConfiguration);
		vWD_pnIDConfiguration=WDParametre.traiterParametre(vWD_pnIDConfiguration,1,true,8);
		GWDCPCOL_UI.fWD_uIInitFenetre();
	}

	@Override
	public void init()
	{
		super.init();
		// A new configuration gets its own title. In every other case, including an ID that
		// matches no record, the title stays "Configuration" as set in initialiserObjet.
		if (vWD_pnIDConfiguration.opEgal(0,0))
		{
			WDContexte.getMaFenetre().setProp(EWDPropriete.PROP_TITRE,WDChaineMultilangue.getString("Nouvelle configuration","New configuration"));
		}
		else
		{
			// The items of the record fill the window.
			WDAPIHF.hLitRecherchePremier(WDAPIHF.getFichierSansCasseNiAccent("configuration"),WDAPIHF.getRubriqueSansCasseNiAccent("idconfiguration"),vWD_pnIDConfiguration);
			// When no record matches, the controls keep their initial values: empty inputs and
			// option 1 in the combo.
			if (WDAPIHF.hTrouve(WDAPIHF.getFichierSansCasseNiAccent("configuration")).getBoolean())
			{
				mWD_SAI_Nom.setValeur(WDAPIHF.getFichierSansCasseNiAccent("configuration").getRubriqueSansCasseNiAccent("nom"));
				mWD_SAI_NomServeur.setValeur(WDAPIHF.getFichierSansCasseNiAccent("configuration").getRubriqueSansCasseNiAccent("nomserveur"));
				mWD_SAI_Port.setValeur(WDAPIHF.getFichierSansCasseNiAccent("configuration").getRubriqueSansCasseNiAccent("port"));
				mWD_SAI_Delai.setValeur(WDAPIHF.getFichierSansCasseNiAccent("configuration").getRubriqueSansCasseNiAccent("delai"));
				mWD_INT_Authentification.setValeur(WDAPIHF.getFichierSansCasseNiAccent("configuration").getRubriqueSansCasseNiAccent("autentification"));
				mWD_SAI_Utilisateur.setValeur(WDAPIHF.getFichierSansCasseNiAccent("configuration").getRubriqueSansCasseNiAccent("utilisateur"));
				mWD_SAI_MotDePasse.setValeur(WDAPIHF.getFichierSansCasseNiAccent("configuration").getRubriqueSansCasseNiAccent("motdepasse"));
				mWD_INT_Passif.setValeur(WDAPIHF.getFichierSansCasseNiAccent("configuration").getRubriqueSansCasseNiAccent("passif"));
				mWD_COMBO_Securite.setValeur(WDAPIHF.getFichierSansCasseNiAccent("configuration").getRubriqueSansCasseNiAccent("securite"));
				mWD_SAI_RepertoireFTP.setValeur(WDAPIHF.getFichierSansCasseNiAccent("configuration").getRubriqueSansCasseNiAccent("repertoire"));
				mWD_SAI_RepertoireLocal.setValeur(WDAPIHF.getFichierSansCasseNiAccent("configuration").getRubriqueSansCasseNiAccent("repertoirelocal"));
			}
		}
	}

	@Override
	protected void creerChamps()
	{
		// The controls are only constructed here; their setup happens in initialiserObjet, which
		// needs these fields to be non-null.
		mWD_SAI_Nom= new GWDSAI_Nom();
		mWD_SAI_NomServeur= new GWDSAI_NomServeur();
		mWD_SAI_Port= new GWDSAI_Port();
		mWD_SAI_Delai= new GWDSAI_Delai();
		mWD_INT_Authentification= new GWDINT_Authentification();
		mWD_SAI_Utilisateur= new GWDSAI_Utilisateur();
		mWD_SAI_MotDePasse= new GWDSAI_MotDePasse();
		mWD_INT_Passif= new GWDINT_Passif();
		mWD_COMBO_Securite= new GWDCOMBO_Securite();
		mWD_SAI_RepertoireFTP= new GWDSAI_RepertoireFTP();
		mWD_SAI_RepertoireLocal= new GWDSAI_RepertoireLocal();
		mWD_BTN_Enregistrer= new GWDBTN_Enregistrer();
		mWD_BTN_Annuler= new GWDBTN_Annuler();
	}

	@Override
	public void initialiserObjet()
	{
		// The registered name comes from getNomFenetre, so the tablet subclass registers under its
		// own name.
		super.setNom(getNomFenetre());
		super.setType(1);
		super.setCouleur(0);
		super.setCouleurFond(16777215);
		super.setPositionInitiale(0,0);
		// Example: 32 + 288 = 320 wide on the phone layout and 32 + 448 = 480 on the tablet one;
		// the 592 height is fixed and fits the buttons that end at 584.
		super.setTailleInitiale(32+getLargeurChamp(),592);
		super.setTitre(WDChaineMultilangue.getString("Configuration","Configuration"));
		super.setCouleurBarreSysteme(16736809);
		activerEcoute();
		// Each control is initialised and then added under the same name it gave itself in setNom.
		mWD_SAI_Nom.initialiserObjet();
		super.ajouter("SAI_Nom",mWD_SAI_Nom);
		mWD_SAI_NomServeur.initialiserObjet();
		super.ajouter("SAI_NomServeur",mWD_SAI_NomServeur);
		mWD_SAI_Port.initialiserObjet();
		super.ajouter("SAI_Port",mWD_SAI_Port);
		mWD_SAI_Delai.initialiserObjet();
		super.ajouter("SAI_Delai",mWD_SAI_Delai);
		mWD_INT_Authentification.initialiserObjet();
		super.ajouter("INT_Authentification",mWD_INT_Authentification);
		mWD_SAI_Utilisateur.initialiserObjet();
		super.ajouter("SAI_Utilisateur",mWD_SAI_Utilisateur);
		mWD_SAI_MotDePasse.initialiserObjet();
		super.ajouter("SAI_MotDePasse",mWD_SAI_MotDePasse);
		mWD_INT_Passif.initialiserObjet();
		super.ajouter("INT_Passif",mWD_INT_Passif);
		mWD_COMBO_Securite.initialiserObjet();
		super.ajouter("COMBO_Securite",mWD_COMBO_Securite);
		mWD_SAI_RepertoireFTP.initialiserObjet();
		super.ajouter("SAI_RepertoireFTP",mWD_SAI_RepertoireFTP);
		mWD_SAI_RepertoireLocal.initialiserObjet();
		super.ajouter("SAI_RepertoireLocal",mWD_SAI_RepertoireLocal);
		mWD_BTN_Enregistrer.initialiserObjet();
		super.ajouter("BTN_Enregistrer",mWD_BTN_Enregistrer);
		mWD_BTN_Annuler.initialiserObjet();
		super.ajouter("BTN_Annuler",mWD_BTN_Annuler);
		// Runs only after all thirteen controls have been added.
		super.terminerInitialisation();
	}

	@Override
	public boolean isAvecAscenseurAuto()
	{
		return true;
	}

	@Override
	public int getModeContexteHF()
	{
		return 1;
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
