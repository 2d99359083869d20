/*
 * Builds the internal window that holds one looper listing transfers, plus the gnModeZR window
 * global. Each row carries four attributes (ATT_ID, ATT_Fichier, ATT_Type, ATT_Telecharger) and
 * two controls, the IMG_Sens arrow and the LIB_Fichier label. creerChamps must create the looper
 * before initialiserObjet sets it up and registers it under "ZR_Transferts". The looper's
 * initialiserObjet configures itself, turns on its row-display listener, then initialises and
 * registers its attributes and controls. On each displayed row, affichageLigne picks the arrow
 * image from ATT_Telecharger.
 */
package com.drarezo.SequoiaMobileFTP.wdgen;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.WDVarNonAllouee;
import fr.pcsoft.wdjava.core.application.IWDEnsembleElement;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.types.WDChaineMultilangue;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.ui.cadre.WDCadreFactory;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetreInterne;
import fr.pcsoft.wdjava.ui.champs.image.WDChampImage;
import fr.pcsoft.wdjava.ui.champs.libelle.WDLibelle;
import fr.pcsoft.wdjava.ui.champs.zr.WDAttributZR;
import fr.pcsoft.wdjava.ui.champs.zr.WDZoneRepetee;

/**
 * Internal window of the phone main window: the list of the transfers of one kind, chosen by
 * gnModeZR. FEN_Principale.RafraichitZRTéléphone fills it.
 */
public class GWDFIFI_Transferts extends WDFenetreInterne
{
	public GWDFIFI_Transferts()
	{
		super();
	}

	/**
	 * Null until creerChamps runs; initialiserObjet dereferences it, so creerChamps has to come
	 * first.
	 */
	public GWDZR_Transferts mWD_ZR_Transferts;

	/**
	 * Holds the shared unallocated reference until declarerGlobale replaces it with an allocated
	 * integer.
	 */
	public WDObjet vWD_gnModeZR=WDVarNonAllouee.ref;

	class GWDZR_Transferts extends WDZoneRepetee
	{
		/**
		 * These objects are built with the looper but stay unconfigured until
		 * initialiserSousObjets calls their initialiserObjet.
		 */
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

		/**
		 * Each attribute and control is initialised before it is added. The names "IMG_Sens" and
		 * "LIB_Fichier" given here are the ones affichageLigne looks up, so renaming one breaks
		 * the row display.
		 */
		@Override
		public void initialiserSousObjets()
		{
			super.initialiserSousObjets();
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

		/**
		 * ATT_ID, ATT_Type and ATT_Telecharger are bound to no control, so their values live only
		 * in the row data. affichageLigne reads ATT_Telecharger.
		 */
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
				// Each attribute re-enables the looper's row-display listener, which is what makes
				// affichageLigne run.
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
				// ATT_Fichier links to the label object, which the field initialiser has already
				// built, even though the label's own initialiserObjet only runs later in
				// initialiserSousObjets.
				setChampAssocie(GWDZR_Transferts.this.mWD_LIB_Fichier);
				// Binding to PROP_VALEUR makes the attribute's value the text shown by LIB_Fichier
				// on each row.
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

		/**
		 * Overridden so that the looper's only listener is the per-row display hook behind
		 * affichageLigne.
		 */
		@Override
		public void activerEcoute()
		{
			activerEcouteurAffichageLigne();
		}

		@Override
		public void initialiserObjet()
		{
			super.initialiserObjet();
			setFenetre(GWDFIFI_Transferts.this.getWDFenetreThis());
			// This 320 by 24 rectangle frames the row controls: IMG_Sens spans x 4..24 and y
			// 2..22, and LIB_Fichier spans x 28..316.
			setRectCompPrincipal(0,0,320,24);
			setQuid(3303276884972625426L);
			setChecksum("1576875142");
			setNom("ZR_Transferts");
			setType(30);
			setBulle(WDChaineMultilangue.getString("",""));
			setLibelle(WDChaineMultilangue.getString("Zone r\u00e9p\u00e9t\u00e9e","Looper"));
			setNote("",WDChaineMultilangue.getString("",""));
			setCurseurSouris(0);
			setNavigable(true);
			setEtatInitial(0);
			setPositionInitiale(0,0);
			// 320 by 70 matches the initial size that the enclosing window sets for itself.
			setTailleInitiale(320,70);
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
			setParamAffichage(0,0,1,320,24);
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
			// The listener is enabled before the sub-objects are initialised, and
			// terminerInitialisation is called only after all of them have been added.
			activerEcoute();
			initialiserSousObjets();
			terminerInitialisation();
		}

		/**
		 * The parent display runs first. The row's ATT_Telecharger is then read as a boolean to
		 * choose the image.
		 */
		@Override
		public void affichageLigne()
		{
			super.affichageLigne();
			// The arrow shows the direction of the transfer of the row: down for a download, up for an upload.
			if ((GWDZR_Transferts.this.get(GWDZR_Transferts.this).get("ATT_Telecharger").getBoolean()))
			{
				// Both branches overwrite IMG_Sens, so no row keeps the arrow from an earlier
				// display. Both language variants of each string are identical.
				GWDZR_Transferts.this.get(GWDZR_Transferts.this).get("IMG_Sens").setValeur(WDChaineMultilangue.getString("C:\\Mes Projets Mobile\\Mes Exemples\\WM Client FTP\\images\\ic_zr_download.png","C:\\Mes Projets Mobile\\Mes Exemples\\WM Client FTP\\images\\ic_zr_download.png"));
			}
			else
			{
				GWDZR_Transferts.this.get(GWDZR_Transferts.this).get("IMG_Sens").setValeur(WDChaineMultilangue.getString("C:\\Mes Projets Mobile\\Mes Exemples\\WM Client FTP\\images\\ic_zr_upload.png","C:\\Mes Projets Mobile\\Mes Exemples\\WM Client FTP\\images\\ic_zr_upload.png"));
			}
		}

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
				setFenetre(GWDFIFI_Transferts.this.getWDFenetreThis());
				setQuid(3302194593371760364L);
				setChecksum("1394586788");
				setNom("IMG_Sens");
				setType(30001);
				setBulle(WDChaineMultilangue.getString("",""));
				setLibelle(WDChaineMultilangue.getString("",""));
				setMenuContextuelSysteme();
				setNote("",WDChaineMultilangue.getString("",""));
				setCurseurSouris(0);
				setNavigable(false);
				setEtatInitial(0);
				// Until affichageLigne runs, every row shows the download arrow.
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

			/**
			 * Left empty, so the image registers no event listener.
			 */
			@Override
			public void activerEcoute()
			{
			}
		}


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
				setFenetre(GWDFIFI_Transferts.this.getWDFenetreThis());
				setQuid(3304221346992002984L);
				setChecksum("1621334328");
				setNom("LIB_Fichier");
				// The label displays the file name written through ATT_Fichier.
				setType(3);
				setBulle(WDChaineMultilangue.getString("",""));
				setTypeSaisie(0);
				setMasqueSaisie(new WDChaineU(WDChaineMultilangue.getString("0","0")));
				setLibelle(WDChaineMultilangue.getString("",""));
				setNote("",WDChaineMultilangue.getString("",""));
				setCurseurSouris(0);
				setEtatInitial(0);
				setPositionInitiale(28,0);
				setTailleInitiale(288,24);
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

	/**
	 * No parameters are declared, hence the zero counts passed to super.
	 */
	@Override
	public void declarerGlobale(WDObjet[] tabParam)
	{
		super.declarerGlobale(tabParam,0,0);
		// Transfers listed: 1 running and waiting (default), 2 done, 3 in error.
		vWD_gnModeZR=new WDEntier4();
		vWD_gnModeZR.setValeur(1);
		super.ajouterVariableGlobale("gnModeZR",vWD_gnModeZR);

	}
	@Override
	public void init()
	{
		super.init();

	}
	/**
	 * Only the looper is created here. Its configuration waits for initialiserObjet.
	 */
	@Override
	protected void creerChamps()
	{
		mWD_ZR_Transferts= new GWDZR_Transferts();

	}
	/**
	 * Window properties are set first, then the looper is initialised and added under the name
	 * "ZR_Transferts". terminerInitialisation is called last.
	 */
	@Override
	public void initialiserObjet()
	{
		super.setQuid(3303952280023804501L);
		super.setChecksum("1352268167");
		super.setNom("FI_Transferts");
		super.setType(2);
		super.setBulle(WDChaineMultilangue.getString("",""));
		super.setMenuContextuelSysteme();
		super.setCurseurSouris(0);
		super.setNote("",WDChaineMultilangue.getString("",""));
		super.setCouleur(0);
		super.setCouleurFond(15658734);
		super.setPositionInitiale(0,0);
		super.setTailleInitiale(320,70);
		super.setTitre(WDChaineMultilangue.getString("",""));
		super.setTailleMin(-1,-1);
		super.setTailleMax(20000,20000);
		super.setVisibleInitial(true);
		super.setPositionFenetre(2);
		super.setPersistant(false);
		super.setGFI(true);
		super.setAnimationFenetre(0);
		super.setImageFond(WDChaineMultilangue.getString("",""),4,0,1);
		super.setCouleurTexteAutomatique(-201326592);
		super.setCopieEcranAutorisee(true);
		activerEcoute();
		mWD_ZR_Transferts.initialiserObjet();
		super.ajouter("ZR_Transferts",mWD_ZR_Transferts);
		super.terminerInitialisation();
	}
	@Override
	public String getNomGabarit()
	{
		return "200 ACTIVANDROID 5#WM";
	}
	/**
	 * These fixed answers are what the framework reads to lay out the window; here it is maximised
	 * and has no title bar.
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
		return false;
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
		return 0;
	}
	@Override
	public int getModeBarreSysteme()
	{
		return 1;
	}
	/**
	 * getProjet and getEnsemble both return the same project singleton.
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
	 * Left empty, so the window itself registers no event listener.
	 */
	@Override
	public void activerEcoute()
	{
	}
}
