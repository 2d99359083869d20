/*
 * Rights window for one remote file. declarerGlobale takes the path passed as the first parameter,
 * and init shows it in LIB_Fichier. Nine switches, three per row, set the wanted read, write and
 * execute rights for owner, group and others. Valider calls EnvoieDroits, which turns each row
 * into one octal digit through ChiffreDroits, joins the three digits and sends the command on
 * gnIDConnexion. Success shows a toast and closes the window; failure shows the FTP error and
 * keeps the window open for another try. Annuler closes without sending anything.
 */
package com.drarezo.SequoiaMobileFTP.wdgen;

import fr.pcsoft.wdjava.api.WDAPIDialogue;
import fr.pcsoft.wdjava.api.WDAPIFenetre;
import fr.pcsoft.wdjava.api.WDAPIFtp;
import fr.pcsoft.wdjava.api.WDAPIToast;
import fr.pcsoft.wdjava.api.WDAPIVM;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.WDVarNonAllouee;
import fr.pcsoft.wdjava.core.application.IWDEnsembleElement;
import fr.pcsoft.wdjava.core.application.WDParametre;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.types.WDChaineA;
import fr.pcsoft.wdjava.core.types.WDChaineMultilangue;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.ui.activite.WDActivite;
import fr.pcsoft.wdjava.ui.champs.bouton.WDBouton;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.interrupteur.WDInterrupteur;
import fr.pcsoft.wdjava.ui.champs.libelle.WDLibelle;

/**
 * Window FEN_Droits: the rights of a remote file for its owner, its group and the others, sent
 * to the server of the current connection (gnIDConnexion) as SITE CHMOD.
 * Parameter: psFichier, the remote path of the file (as the server knows it, for instance
 * gsRepFTPEncours + "/" + the name shown in ZR_Contenu).
 */
public class GWDFFEN_Droits extends WDFenetre
{
	/**
	 * Activity of this window. getFenetre returns the single FEN_Droits object held by the
	 * project, so the activity shows that instance and no other.
	 */
	public static class WDActiviteFenetre extends WDActivite
	{
		@Override
		protected WDFenetre getFenetre()
		{
			return GWDPSequoia_Mobile_FTP.getInstance().mWD_FEN_Droits;
		}
	}

	public GWDFFEN_Droits()
	{
		super();
	}

	/**
	 * Controls in screen order. The three rows of switches give the three digits of the mode, in
	 * the order owner, group, others.
	 */
	public GWDLIB_Fichier mWD_LIB_Fichier;
	public GWDLIB_Proprietaire mWD_LIB_Proprietaire;
	public GWDINT_ProprietaireLecture mWD_INT_ProprietaireLecture;
	public GWDINT_ProprietaireEcriture mWD_INT_ProprietaireEcriture;
	public GWDINT_ProprietaireExecution mWD_INT_ProprietaireExecution;
	public GWDLIB_Groupe mWD_LIB_Groupe;
	public GWDINT_GroupeLecture mWD_INT_GroupeLecture;
	public GWDINT_GroupeEcriture mWD_INT_GroupeEcriture;
	public GWDINT_GroupeExecution mWD_INT_GroupeExecution;
	public GWDLIB_Autres mWD_LIB_Autres;
	public GWDINT_AutresLecture mWD_INT_AutresLecture;
	public GWDINT_AutresEcriture mWD_INT_AutresEcriture;
	public GWDINT_AutresExecution mWD_INT_AutresExecution;
	public GWDBTN_Annuler mWD_BTN_Annuler;
	public GWDBTN_Valider mWD_BTN_Valider;

	/**
	 * Remote path of the file. It starts as the unallocated reference. declarerGlobale sets it
	 * from the first window parameter, or to null when no parameter is given.
	 */
	public WDObjet vWD_psFichier=WDVarNonAllouee.ref;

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
			setFenetre(GWDFFEN_Droits.this.getWDFenetreThis());
			setNom("LIB_Fichier");
			setType(3);
			// Empty text here; init puts the file path in this label.
			setLibelle(WDChaineMultilangue.getString("",""));
			setPositionInitiale(16,8);
			setTailleInitiale(288,32);
			setVisibleInitial(true);
			setAltitude(1);
			setAncrageInitial(0,1000,1000,1000,1000,0);
			setCadrageVertical(1);
			setEllipse(16384);
			setStyleLibelle(2171169,-1,creerPolice_GEN("Roboto",-9.0,1),3,0,8421504,0);
			terminerInitialisation();
		}
	}

	class GWDLIB_Proprietaire extends WDLibelle
	{
		public GWDLIB_Proprietaire()
		{
			super();
		}

		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			setFenetre(GWDFFEN_Droits.this.getWDFenetreThis());
			setNom("LIB_Proprietaire");
			setType(3);
			setLibelle(WDChaineMultilangue.getString("Propri\u00e9taire","Owner"));
			setPositionInitiale(16,48);
			setTailleInitiale(288,24);
			setVisibleInitial(true);
			setAltitude(2);
			setAncrageInitial(0,1000,1000,1000,1000,0);
			setStyleLibelle(8421504,-1,creerPolice_GEN("Roboto",-8.0,0),3,0,8421504,0);
			terminerInitialisation();
		}
	}

	/**
	 * Owner row: the read, write and execute switches are worth 4, 2 and 1 in the first digit.
	 */
	class GWDINT_ProprietaireLecture extends WDInterrupteur
	{
		public GWDINT_ProprietaireLecture()
		{
			super();
		}

		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			setFenetre(GWDFFEN_Droits.this.getWDFenetreThis());
			setNom("INT_ProprietaireLecture");
			setType(5);
			setLibelle(WDChaineMultilangue.getString("Lecture","Read"));
			setPositionInitiale(16,72);
			setTailleInitiale(96,40);
			setVisibleInitial(true);
			setAltitude(3);
			setAncrageInitial(0,1000,1000,1000,1000,0);
			// Each switch's tab number equals its altitude: 3 to 5, 7 to 9 and 11 to 13. The
			// numbers skip 6 and 10, the altitudes of the Groupe and Autres labels. Neither the
			// labels nor the buttons get a tab number.
			setNumTab(3);
			terminerInitialisation();
		}
	}

	class GWDINT_ProprietaireEcriture extends WDInterrupteur
	{
		public GWDINT_ProprietaireEcriture()
		{
			super();
		}

		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			setFenetre(GWDFFEN_Droits.this.getWDFenetreThis());
			setNom("INT_ProprietaireEcriture");
			setType(5);
			setLibelle(WDChaineMultilangue.getString("\u00c9criture","Write"));
			setPositionInitiale(112,72);
			setTailleInitiale(96,40);
			setVisibleInitial(true);
			setAltitude(4);
			setAncrageInitial(0,1000,1000,1000,1000,0);
			setNumTab(4);
			terminerInitialisation();
		}
	}

	class GWDINT_ProprietaireExecution extends WDInterrupteur
	{
		public GWDINT_ProprietaireExecution()
		{
			super();
		}

		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			setFenetre(GWDFFEN_Droits.this.getWDFenetreThis());
			setNom("INT_ProprietaireExecution");
			setType(5);
			setLibelle(WDChaineMultilangue.getString("Ex\u00e9cution","Execute"));
			setPositionInitiale(208,72);
			setTailleInitiale(96,40);
			setVisibleInitial(true);
			setAltitude(5);
			setAncrageInitial(0,1000,1000,1000,1000,0);
			setNumTab(5);
			terminerInitialisation();
		}
	}

	class GWDLIB_Groupe extends WDLibelle
	{
		public GWDLIB_Groupe()
		{
			super();
		}

		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			setFenetre(GWDFFEN_Droits.this.getWDFenetreThis());
			setNom("LIB_Groupe");
			setType(3);
			setLibelle(WDChaineMultilangue.getString("Groupe","Group"));
			setPositionInitiale(16,120);
			setTailleInitiale(288,24);
			setVisibleInitial(true);
			setAltitude(6);
			setAncrageInitial(0,1000,1000,1000,1000,0);
			setStyleLibelle(8421504,-1,creerPolice_GEN("Roboto",-8.0,0),3,0,8421504,0);
			terminerInitialisation();
		}
	}

	/**
	 * Group row: read, write and execute are worth 4, 2 and 1 in the second digit.
	 */
	class GWDINT_GroupeLecture extends WDInterrupteur
	{
		public GWDINT_GroupeLecture()
		{
			super();
		}

		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			setFenetre(GWDFFEN_Droits.this.getWDFenetreThis());
			setNom("INT_GroupeLecture");
			setType(5);
			setLibelle(WDChaineMultilangue.getString("Lecture","Read"));
			setPositionInitiale(16,144);
			setTailleInitiale(96,40);
			setVisibleInitial(true);
			setAltitude(7);
			setAncrageInitial(0,1000,1000,1000,1000,0);
			setNumTab(7);
			terminerInitialisation();
		}
	}

	class GWDINT_GroupeEcriture extends WDInterrupteur
	{
		public GWDINT_GroupeEcriture()
		{
			super();
		}

		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			setFenetre(GWDFFEN_Droits.this.getWDFenetreThis());
			setNom("INT_GroupeEcriture");
			setType(5);
			setLibelle(WDChaineMultilangue.getString("\u00c9criture","Write"));
			setPositionInitiale(112,144);
			setTailleInitiale(96,40);
			setVisibleInitial(true);
			setAltitude(8);
			setAncrageInitial(0,1000,1000,1000,1000,0);
			setNumTab(8);
			terminerInitialisation();
		}
	}

	class GWDINT_GroupeExecution extends WDInterrupteur
	{
		public GWDINT_GroupeExecution()
		{
			super();
		}

		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			setFenetre(GWDFFEN_Droits.this.getWDFenetreThis());
			setNom("INT_GroupeExecution");
			setType(5);
			setLibelle(WDChaineMultilangue.getString("Ex\u00e9cution","Execute"));
			setPositionInitiale(208,144);
			setTailleInitiale(96,40);
			setVisibleInitial(true);
			setAltitude(9);
			setAncrageInitial(0,1000,1000,1000,1000,0);
			setNumTab(9);
			terminerInitialisation();
		}
	}

	class GWDLIB_Autres extends WDLibelle
	{
		public GWDLIB_Autres()
		{
			super();
		}

		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			setFenetre(GWDFFEN_Droits.this.getWDFenetreThis());
			setNom("LIB_Autres");
			setType(3);
			setLibelle(WDChaineMultilangue.getString("Autres","Others"));
			setPositionInitiale(16,192);
			setTailleInitiale(288,24);
			setVisibleInitial(true);
			setAltitude(10);
			setAncrageInitial(0,1000,1000,1000,1000,0);
			setStyleLibelle(8421504,-1,creerPolice_GEN("Roboto",-8.0,0),3,0,8421504,0);
			terminerInitialisation();
		}
	}

	/**
	 * Others row: read, write and execute are worth 4, 2 and 1 in the third digit.
	 */
	class GWDINT_AutresLecture extends WDInterrupteur
	{
		public GWDINT_AutresLecture()
		{
			super();
		}

		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			setFenetre(GWDFFEN_Droits.this.getWDFenetreThis());
			setNom("INT_AutresLecture");
			setType(5);
			setLibelle(WDChaineMultilangue.getString("Lecture","Read"));
			setPositionInitiale(16,216);
			setTailleInitiale(96,40);
			setVisibleInitial(true);
			setAltitude(11);
			setAncrageInitial(0,1000,1000,1000,1000,0);
			setNumTab(11);
			terminerInitialisation();
		}
	}

	class GWDINT_AutresEcriture extends WDInterrupteur
	{
		public GWDINT_AutresEcriture()
		{
			super();
		}

		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			setFenetre(GWDFFEN_Droits.this.getWDFenetreThis());
			setNom("INT_AutresEcriture");
			setType(5);
			setLibelle(WDChaineMultilangue.getString("\u00c9criture","Write"));
			setPositionInitiale(112,216);
			setTailleInitiale(96,40);
			setVisibleInitial(true);
			setAltitude(12);
			setAncrageInitial(0,1000,1000,1000,1000,0);
			setNumTab(12);
			terminerInitialisation();
		}
	}

	class GWDINT_AutresExecution extends WDInterrupteur
	{
		public GWDINT_AutresExecution()
		{
			super();
		}

		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			setFenetre(GWDFFEN_Droits.this.getWDFenetreThis());
			setNom("INT_AutresExecution");
			setType(5);
			setLibelle(WDChaineMultilangue.getString("Ex\u00e9cution","Execute"));
			setPositionInitiale(208,216);
			setTailleInitiale(96,40);
			setVisibleInitial(true);
			setAltitude(13);
			setAncrageInitial(0,1000,1000,1000,1000,0);
			setNumTab(13);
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
			setFenetre(GWDFFEN_Droits.this.getWDFenetreThis());
			setNom("BTN_Annuler");
			setType(4);
			setLibelle(WDChaineMultilangue.getString("Annuler","Cancel"));
			setPositionInitiale(16,272);
			setTailleInitiale(136,40);
			setVisibleInitial(true);
			setAltitude(14);
			setAncrageInitial(0,1000,1000,1000,1000,0);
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
			// Closes without calling EnvoieDroits, so no command reaches the server.
			WDAPIFenetre.ferme();
		}
	}

	/**
	 * Valider button, placed to the right of Annuler at the same height.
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
			setFenetre(GWDFFEN_Droits.this.getWDFenetreThis());
			setNom("BTN_Valider");
			setType(4);
			setLibelle(WDChaineMultilangue.getString("Valider","OK"));
			setPositionInitiale(168,272);
			setTailleInitiale(136,40);
			setVisibleInitial(true);
			setAltitude(15);
			setAncrageInitial(0,1000,1000,1000,1000,0);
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
			// EnvoieDroits decides whether the window closes: only a command the server accepts
			// closes it.
			fWD_envoieDroits();
		}
	}

	/**
	 * Procédure ChiffreDroits: the octal digit of one class of users, the sum of read 4, write 2
	 * and execute 1.
	 */
	public WDObjet fWD_chiffreDroits(WDObjet pbLecture, WDObjet pbEcriture, WDObjet pbExecution)
	{
		// Adds 4, 2 and 1 for each switch that is on, so the result is between 0 and 7. For
		// example, read and execute on with write off gives 4 + 1 = 5; all three off gives 0.
		initExecProcLocale("ChiffreDroits");
		try
		{
			// Starts at 0. Each test below only adds to it, so the order of the three tests does
			// not change the sum.
			WDObjet vlnChiffre=new WDEntier4();
			if (pbLecture.getBoolean())
			{
				vlnChiffre.setValeur(vlnChiffre.getInt()+4);
			}
			if (pbEcriture.getBoolean())
			{
				vlnChiffre.setValeur(vlnChiffre.getInt()+2);
			}
			if (pbExecution.getBoolean())
			{
				vlnChiffre.setValeur(vlnChiffre.getInt()+1);
			}
			// Returned as an integer object. EnvoieDroits takes its string, which is a single
			// character because the value is below 8.
			return vlnChiffre;
		}
		finally
		{
			// Runs in the finally block, so it still pairs with initExecProcLocale when the
			// procedure leaves by an exception.
			finExecProcLocale();
		}
	}

	/**
	 * Procédure EnvoieDroits: sends SITE CHMOD with the three digits (owner, group, others) and
	 * the file. The window closes when the server accepts it; otherwise the FTP error is shown and
	 * the window stays open.
	 */
	public void fWD_envoieDroits()
	{
		initExecProcLocale("EnvoieDroits");
		try
		{
			WDObjet vlsDroits=new WDChaineA();
			WDObjet vlsReponse=new WDChaineA();
			// Joins the three digits in the order owner, group, others. For example, owner read
			// and write (6), group read (4) and others read (4) give "644"; with every switch off
			// the mode is "000".
			vlsDroits.setValeur(fWD_chiffreDroits(mWD_INT_ProprietaireLecture,mWD_INT_ProprietaireEcriture,mWD_INT_ProprietaireExecution).getString()+fWD_chiffreDroits(mWD_INT_GroupeLecture,mWD_INT_GroupeEcriture,mWD_INT_GroupeExecution).getString()+fWD_chiffreDroits(mWD_INT_AutresLecture,mWD_INT_AutresEcriture,mWD_INT_AutresExecution).getString());
			// Sends "SITE CHMOD ", then the three digits, one space and psFichier as received, for
			// example "SITE CHMOD 644 " followed by the path. ftpCommande reports success as a
			// boolean and writes the server's reply into vlsReponse.
			if (WDAPIFtp.ftpCommande(GWDPSequoia_Mobile_FTP.vWD_gnIDConnexion.getInt(),new WDChaineA("SITE CHMOD ").opPlus(vlsDroits).opPlus(" ").opPlus(vWD_psFichier).getString(),vlsReponse).getBoolean())
			{
				// Shows the toast first, then closes the window.
				WDAPIToast.toastAffiche(new WDChaineU(WDChaineMultilangue.getString("Droits modifi\u00e9s","Rights changed")));
				WDAPIFenetre.ferme();
			}
			else
			{
				// Shows the message with the text from fWD_erreurFTP as detail. The window stays
				// open, so the user can change the switches and press Valider again.
				WDAPIDialogue.erreur(WDChaineMultilangue.getString("Impossible de modifier les droits.","Unable to change the rights."),new String[]{GWDCPProceduresGlobales.fWD_erreurFTP().getString()});
				// Also records the runtime error details, prefixed with "CHMOD : ", through
				// fWD_trace.
				GWDCPProceduresGlobales.fWD_trace(new WDChaineA("CHMOD : ").opPlus(WDAPIVM.erreurInfo()));
			}
		}
		finally
		{
			finExecProcLocale();
		}
	}

	@Override
	public void declarerGlobale(WDObjet[] tabParam)
	{
		super.declarerGlobale(tabParam,1,0);
		// Takes the first element of tabParam when there is one and ignores any further elements.
		// With a null or empty array, psFichier is null when traiterParametre processes it.
		if((tabParam != null ? tabParam.length : 0) > 0)
		{
			vWD_psFichier=tabParam[0];
		}
		else
		{
			vWD_psFichier=null;
		}
		// Registered under the name psFichier before the next line replaces the field with the
		// value traiterParametre returns.
		super.ajouterVariableGlobale("psFichier",vWD_psFichier);
		vWD_psFichier=WDParametre.traiterParametre(vWD_psFichier,1,true,19);
		// Applies the COL_UI setup once the parameter is in place.
		GWDCPCOL_UI.fWD_uIInitFenetre();
	}

	@Override
	public void init()
	{
		super.init();
		// Shows the path that declarerGlobale stored in vWD_psFichier.
		mWD_LIB_Fichier.setValeur(vWD_psFichier);
	}

	/**
	 * Allocates the fifteen controls: four labels, nine switches and two buttons. initialiserObjet
	 * works on these fields.
	 */
	@Override
	protected void creerChamps()
	{
		mWD_LIB_Fichier= new GWDLIB_Fichier();
		mWD_LIB_Proprietaire= new GWDLIB_Proprietaire();
		mWD_INT_ProprietaireLecture= new GWDINT_ProprietaireLecture();
		mWD_INT_ProprietaireEcriture= new GWDINT_ProprietaireEcriture();
		mWD_INT_ProprietaireExecution= new GWDINT_ProprietaireExecution();
		mWD_LIB_Groupe= new GWDLIB_Groupe();
		mWD_INT_GroupeLecture= new GWDINT_GroupeLecture();
		mWD_INT_GroupeEcriture= new GWDINT_GroupeEcriture();
		mWD_INT_GroupeExecution= new GWDINT_GroupeExecution();
		mWD_LIB_Autres= new GWDLIB_Autres();
		mWD_INT_AutresLecture= new GWDINT_AutresLecture();
		mWD_INT_AutresEcriture= new GWDINT_AutresEcriture();
		mWD_INT_AutresExecution= new GWDINT_AutresExecution();
		mWD_BTN_Annuler= new GWDBTN_Annuler();
		mWD_BTN_Valider= new GWDBTN_Valider();
	}

	/**
	 * Sets the window's own properties first. It then initialises each control and registers it
	 * under the name that control gives itself in setNom, in the same order as creerChamps.
	 */
	@Override
	public void initialiserObjet()
	{
		super.setNom("FEN_Droits");
		super.setType(1);
		super.setCouleur(0);
		super.setCouleurFond(16777215);
		super.setPositionInitiale(0,0);
		super.setTailleInitiale(320,328);
		super.setTitre(WDChaineMultilangue.getString("Droits","Rights"));
		super.setCouleurBarreSysteme(16736809);
		activerEcoute();
		mWD_LIB_Fichier.initialiserObjet();
		super.ajouter("LIB_Fichier",mWD_LIB_Fichier);
		mWD_LIB_Proprietaire.initialiserObjet();
		super.ajouter("LIB_Proprietaire",mWD_LIB_Proprietaire);
		mWD_INT_ProprietaireLecture.initialiserObjet();
		super.ajouter("INT_ProprietaireLecture",mWD_INT_ProprietaireLecture);
		mWD_INT_ProprietaireEcriture.initialiserObjet();
		super.ajouter("INT_ProprietaireEcriture",mWD_INT_ProprietaireEcriture);
		mWD_INT_ProprietaireExecution.initialiserObjet();
		super.ajouter("INT_ProprietaireExecution",mWD_INT_ProprietaireExecution);
		mWD_LIB_Groupe.initialiserObjet();
		super.ajouter("LIB_Groupe",mWD_LIB_Groupe);
		mWD_INT_GroupeLecture.initialiserObjet();
		super.ajouter("INT_GroupeLecture",mWD_INT_GroupeLecture);
		mWD_INT_GroupeEcriture.initialiserObjet();
		super.ajouter("INT_GroupeEcriture",mWD_INT_GroupeEcriture);
		mWD_INT_GroupeExecution.initialiserObjet();
		super.ajouter("INT_GroupeExecution",mWD_INT_GroupeExecution);
		mWD_LIB_Autres.initialiserObjet();
		super.ajouter("LIB_Autres",mWD_LIB_Autres);
		mWD_INT_AutresLecture.initialiserObjet();
		super.ajouter("INT_AutresLecture",mWD_INT_AutresLecture);
		mWD_INT_AutresEcriture.initialiserObjet();
		super.ajouter("INT_AutresEcriture",mWD_INT_AutresEcriture);
		mWD_INT_AutresExecution.initialiserObjet();
		super.ajouter("INT_AutresExecution",mWD_INT_AutresExecution);
		mWD_BTN_Annuler.initialiserObjet();
		super.ajouter("BTN_Annuler",mWD_BTN_Annuler);
		mWD_BTN_Valider.initialiserObjet();
		super.ajouter("BTN_Valider",mWD_BTN_Valider);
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
	 * The window itself turns on no listener; only the two buttons turn on click listeners.
	 */
	@Override
	public void activerEcoute()
	{
	}
}
