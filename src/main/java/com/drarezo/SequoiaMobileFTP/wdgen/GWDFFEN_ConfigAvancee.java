/*
 * Advanced settings window. init presets the two combos from the values in use. Save stores each
 * value under its persistent parameter name, copies it into its global, then closes; Cancel closes
 * with nothing written. creerChamps allocates the four controls, and initialiserObjet then sets
 * their properties and registers them under the names given in setNom, so creerChamps has to run
 * first. declarerGlobale applies the shared UI setup of COL_UI to the window.
 */
package com.drarezo.SequoiaMobileFTP.wdgen;

import fr.pcsoft.wdjava.api.WDAPIFenetre;
import fr.pcsoft.wdjava.api.WDAPIPersist;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.IWDEnsembleElement;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.types.WDChaineMultilangue;
import fr.pcsoft.wdjava.ui.activite.WDActivite;
import fr.pcsoft.wdjava.ui.champs.bouton.WDBouton;
import fr.pcsoft.wdjava.ui.champs.combo.WDCombo;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

/**
 * Window FEN_ConfigAvancée: the settings of the application that the project reads at start, the
 * number of simultaneous transfers (NBTRANSFERTS) and the theme (PREF_THEME, 1 light, 2 dark).
 */
public class GWDFFEN_ConfigAvancee extends WDFenetre
{
	/**
	 * Activity of this window. getFenetre hands back the one window object held by the project, so
	 * the activity shows that instance and no other.
	 */
	public static class WDActiviteFenetre extends WDActivite
	{
		@Override
		protected WDFenetre getFenetre()
		{
			return GWDPSequoia_Mobile_FTP.getInstance().mWD_FEN_ConfigAvancee;
		}
	}

	public GWDFFEN_ConfigAvancee()
	{
		super();
	}

	public GWDCOMBO_NbTransferts mWD_COMBO_NbTransferts;
	public GWDCOMBO_Theme mWD_COMBO_Theme;
	public GWDBTN_Annuler mWD_BTN_Annuler;
	public GWDBTN_Enregistrer mWD_BTN_Enregistrer;

	class GWDCOMBO_NbTransferts extends WDCombo
	{
		public GWDCOMBO_NbTransferts()
		{
			super();
		}

		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			setFenetre(GWDFFEN_ConfigAvancee.this.getWDFenetreThis());
			setNom("COMBO_NbTransferts");
			setType(14);
			setLibelle(WDChaineMultilangue.getString("Transferts simultan\u00e9s","Simultaneous transfers"));
			// Option n is n transfers at a time.
			setContenuInitial(WDChaineMultilangue.getString("1\r\n2\r\n3\r\n4\r\n5","1\r\n2\r\n3\r\n4\r\n5"));
			// Initial value only; init replaces it with gnNbTransfertsSimultanés.
			setValeurInitiale("1");
			setPositionInitiale(16,8);
			setTailleInitiale(288,40);
			setVisibleInitial(true);
			setAltitude(1);
			setAncrageInitial(8,1000,1000,1000,1000,0);
			setNumTab(1);
			terminerInitialisation();
		}
	}

	class GWDCOMBO_Theme extends WDCombo
	{
		public GWDCOMBO_Theme()
		{
			super();
		}

		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			setFenetre(GWDFFEN_ConfigAvancee.this.getWDFenetreThis());
			setNom("COMBO_Theme");
			setType(14);
			setLibelle(WDChaineMultilangue.getString("Th\u00e8me","Theme"));
			// The option index is the theme code of COL_UI: 1 light, 2 dark.
			setContenuInitial(WDChaineMultilangue.getString("Clair\r\nSombre","Light\r\nDark"));
			// Initial value only; init replaces it with the theme that COL_UI reports.
			setValeurInitiale("1");
			setPositionInitiale(16,56);
			setTailleInitiale(288,40);
			setVisibleInitial(true);
			setAltitude(2);
			setAncrageInitial(8,1000,1000,1000,1000,0);
			setNumTab(2);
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
			setFenetre(GWDFFEN_ConfigAvancee.this.getWDFenetreThis());
			setNom("BTN_Annuler");
			setType(4);
			setLibelle(WDChaineMultilangue.getString("Annuler","Cancel"));
			setPositionInitiale(16,112);
			setTailleInitiale(136,40);
			setVisibleInitial(true);
			setAltitude(3);
			setAncrageInitial(0,1000,1000,1000,1000,0);
			setNumTab(3);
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
			super.clicSurBoutonGauche();
			// Closes without saving, so the globals and the stored NBTRANSFERTS and PREF_THEME
			// keep their earlier values.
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
			setFenetre(GWDFFEN_ConfigAvancee.this.getWDFenetreThis());
			setNom("BTN_Enregistrer");
			setType(4);
			setLibelle(WDChaineMultilangue.getString("Enregistrer","Save"));
			setPositionInitiale(168,112);
			setTailleInitiale(136,40);
			setVisibleInitial(true);
			setAltitude(4);
			setAncrageInitial(0,1000,1000,1000,1000,0);
			setNumTab(4);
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
			super.clicSurBoutonGauche();
			// Saved for the next start, and given to the globals read from now on: the transfer
			// coordinator reads gnNbTransfertsSimultanés, the windows opened next read gnTHEME.
			WDAPIPersist.sauveParametre("NBTRANSFERTS",mWD_COMBO_NbTransferts.getString());
			// setValeur receives the combo itself, so the global takes the combo's selected value.
			// In this list each option's text equals its position, so choosing option 3 gives 3
			// either way.
			GWDPSequoia_Mobile_FTP.vWD_gnNbTransfertsSimultanes.setValeur(mWD_COMBO_NbTransferts);
			WDAPIPersist.sauveParametre("PREF_THEME",mWD_COMBO_Theme.getString());
			GWDCPCOL_UI.vWD_gnTHEME.setValeur(mWD_COMBO_Theme);
			// Closing comes after both saves, so both settings are written before the window goes
			// away.
			WDAPIFenetre.ferme();
		}
	}

	@Override
	public void declarerGlobale(WDObjet[] tabParam)
	{
		super.declarerGlobale(tabParam);
		// Runs the UI setup of COL_UI after the parent has declared the window's globals.
		GWDCPCOL_UI.fWD_uIInitFenetre();
	}

	@Override
	public void init()
	{
		super.init();
		// The combos show the values in use.
		mWD_COMBO_NbTransferts.setValeur(GWDPSequoia_Mobile_FTP.vWD_gnNbTransfertsSimultanes);
		// The theme combo takes fWD_tHEME() from COL_UI rather than the stored parameter, so it
		// shows the theme in effect.
		mWD_COMBO_Theme.setValeur(GWDCPCOL_UI.fWD_tHEME());
	}

	/**
	 * Only allocates the controls. initialiserObjet works on these fields, so they must exist
	 * before it runs.
	 */
	@Override
	protected void creerChamps()
	{
		mWD_COMBO_NbTransferts= new GWDCOMBO_NbTransferts();
		mWD_COMBO_Theme= new GWDCOMBO_Theme();
		mWD_BTN_Annuler= new GWDBTN_Annuler();
		mWD_BTN_Enregistrer= new GWDBTN_Enregistrer();
	}

	@Override
	public void initialiserObjet()
	{
		super.setNom("FEN_ConfigAvanc\u00e9e");
		super.setType(1);
		super.setCouleur(0);
		super.setCouleurFond(16777215);
		super.setPositionInitiale(0,0);
		super.setTailleInitiale(320,168);
		super.setTitre(WDChaineMultilangue.getString("Param\u00e8tres avanc\u00e9s","Advanced settings"));
		super.setCouleurBarreSysteme(16736809);
		activerEcoute();
		// Each control is initialised and then added under the same name it gave itself in setNom.
		// The order follows the controls' altitudes, 1 to 4.
		mWD_COMBO_NbTransferts.initialiserObjet();
		super.ajouter("COMBO_NbTransferts",mWD_COMBO_NbTransferts);
		mWD_COMBO_Theme.initialiserObjet();
		super.ajouter("COMBO_Theme",mWD_COMBO_Theme);
		mWD_BTN_Annuler.initialiserObjet();
		super.ajouter("BTN_Annuler",mWD_BTN_Annuler);
		mWD_BTN_Enregistrer.initialiserObjet();
		super.ajouter("BTN_Enregistrer",mWD_BTN_Enregistrer);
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

	/**
	 * The window itself turns on no listener; each button turns on its own click listener in its
	 * initialiserObjet.
	 */
	@Override
	public void activerEcoute()
	{
	}
}
