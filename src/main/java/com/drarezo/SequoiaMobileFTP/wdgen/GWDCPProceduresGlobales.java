/*
 * Holds the application's global FTP procedures and two shared globals, all running against a
 * project singleton that stores the connection id, current directories and a configuration
 * structure. init must run before the procedures, because it gives the FTP error-fragment table
 * and the debug flag their values. The configuration id is persisted under "IDCONFIG" and resolved
 * against the HF file "configuration" into the shared structure. The connect routines then build a
 * URL-style host from it and fill the shared connection id, which deconnecte and checkConnexion
 * reset or rebuild. Every procedure wraps its body in initExecProcGlobale / finExecProcGlobale so
 * the runtime sees matching enter and exit calls even when an exception escapes.
 */
package com.drarezo.SequoiaMobileFTP.wdgen;

import fr.pcsoft.wdjava.api.WDAPIChaine;
import fr.pcsoft.wdjava.api.WDAPIDialogue;
import fr.pcsoft.wdjava.api.WDAPIFtp;
import fr.pcsoft.wdjava.api.WDAPIHF;
import fr.pcsoft.wdjava.api.WDAPIPersist;
import fr.pcsoft.wdjava.api.WDAPISys;
import fr.pcsoft.wdjava.api.WDAPITrace;
import fr.pcsoft.wdjava.api.WDAPIVM;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.WDVarNonAllouee;
import fr.pcsoft.wdjava.core.application.IWDEnsembleElement;
import fr.pcsoft.wdjava.core.application.WDCollProcAndroid;
import fr.pcsoft.wdjava.core.application.WDParametre;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.application.executor.WDProcExecutorThread;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.parcours.WDParcoursFactory;
import fr.pcsoft.wdjava.core.parcours.hf.WDParcoursFichier;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaineA;
import fr.pcsoft.wdjava.core.types.WDChaineMultilangue;
import fr.pcsoft.wdjava.core.types.WDChaineOptionnelle;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.collection.WDSerie;
import fr.pcsoft.wdjava.core.types.collection.tableau.WDTableauSimple;
import fr.pcsoft.wdjava.database.hf.Column;
import fr.pcsoft.wdjava.database.hf.Table;

/**
 * Singleton collection of global procedures; its static state is shared by every caller, so the
 * globals below behave as process-wide variables.
 */
public class GWDCPProceduresGlobales extends WDCollProcAndroid
{
	/**
	 * Both accessors return the same project singleton, once cast as the owning project and once
	 * as its element set.
	 */
	@Override
	public WDProjet getProjet()
	{
		return (WDProjet) (GWDPSequoia_Mobile_FTP.getInstance());
	}

	@Override
	public IWDEnsembleElement getEnsemble()
	{
		return GWDPSequoia_Mobile_FTP.getInstance();
	}

	/* Debut de partie non modifiable. */
	private final static GWDCPProceduresGlobales ms_instance=new GWDCPProceduresGlobales();

	/**
	 * Recupere l'instance de la collection d'action.
	 */
	public final static GWDCPProceduresGlobales getInstance()
	{
		return ms_instance;
	}

	/**
	 * Methode d'initialisation des variables globales de la collection d'actions.
	 */
	public static void init()
	{
		// initDeclarationCollection opens the declaration phase; the finally below closes it even
		// if building a default value throws.
		ms_instance.initDeclarationCollection();
		try
		{
			// Construction de la valeur par defaut.
			vWD_gtabErreursFTP=new WDTableauSimple(1, new int[]{0}, 0, 19);
			vWD_gtabErreursFTP.setValeur(new WDSerie(new WDObjet[]{
new WDChaineA("La session FTP spécifiée n'existe pas ou la connexion au serveur a été perdue."),
new WDChaineA("Délai d'attente dépassé."),
new WDChaineA("La dernière réponse du serveur est"),
new WDChaineA("La commande FTP a échoué."),
new WDChaineA("Echec de la connexion au serveur FTP "),
new WDChaineA("Impossible de modifier le répertoire courant en")
			}));
			// Registering by name lets the runtime find the global as "gtabErreursFTP"; the Java
			// field alone would stay unknown to it.
			ms_instance.declarerVariableGlobale("gtabErreursFTP", vWD_gtabErreursFTP);
			// Construction de la valeur par defaut.
			vWD_gbEnModeDebug=new WDBooleen();
			// Debug tracing starts off; only modeDebug turns it on, and trace checks it on every
			// call.
			vWD_gbEnModeDebug.setValeur(false);
			ms_instance.declarerVariableGlobale("gbEnModeDebug", vWD_gbEnModeDebug);
		}
		finally
		{
			finDeclarationCollection();
		}
	}

	/**
	 * Methode de terminaison des variables globales de la collection d'actions.
	 */
	public static void term()
	{
		// Terminaison is bracketed like declaration: the begin call must precede
		// finTerminaisonCollection.
		ms_instance.initTerminaisonCollection();

		finTerminaisonCollection();
	}

	/* Fin de partie non modifiable. */

	// Icis sont declares les variables globales de la collection d'actions.
	/**
	 * Variable globale gtabErreursFTP.
	 */
	public static WDObjet vWD_gtabErreursFTP=WDVarNonAllouee.ref;

	/**
	 * Variable globale gbEnModeDebug.
	 */
	public static WDObjet vWD_gbEnModeDebug=WDVarNonAllouee.ref;

	/**
	 * Procédure ChargeConfiguration
	 */
	public static void fWD_chargeConfiguration()
	{
		// Reads the persisted id, finds its record and copies every field into the shared
		// configuration; if no record matches, the shared structure keeps whatever values it held
		// before.
		ms_instance.initExecProcGlobale("ChargeConfiguration");
		try
		{
			// On commence par charger l'identifiant de la configuration en cours et en local
			GWDPSequoia_Mobile_FTP.getInstance().vWD_gnIDConfiguration.setValeur(WDAPIPersist.chargeParametre("IDCONFIG", new WDEntier4(0).getString()));
			{
				// Recherche de la configuration en cours dans le fichier HF configuration.
				
				Table fichierSansCasseNiAccent = WDAPIHF.getFichierSansCasseNiAccent("configuration");
				Column rubriqueSansCasseNiAccent = WDAPIHF.getRubriqueSansCasseNiAccent("idconfiguration");
				// hLitRecherchePremier positions the file on the first record whose
				// idconfiguration equals the current id; hTrouve below tells whether such a record
				// exists.
				WDAPIHF.hLitRecherchePremier(fichierSansCasseNiAccent, rubriqueSansCasseNiAccent,GWDPSequoia_Mobile_FTP.getInstance().vWD_gnIDConfiguration);
				
				if (WDAPIHF.hTrouve(WDAPIHF.getFichierSansCasseNiAccent("configuration")).getBoolean())
				{
					// Each field is copied straight from the current record; they are read with no
					// type conversion of their own, so the structure members must accept the
					// column values.
					GWDPSequoia_Mobile_FTP.getInstance().vWD_gstConfiguration.checkType(GWDCSTConfiguration.class).mWD_sNom.setValeur(WDAPIHF.getFichierSansCasseNiAccent("configuration").getRubriqueSansCasseNiAccent("nom"));
					GWDPSequoia_Mobile_FTP.getInstance().vWD_gstConfiguration.checkType(GWDCSTConfiguration.class).mWD_sNomServeur.setValeur(WDAPIHF.getFichierSansCasseNiAccent("configuration").getRubriqueSansCasseNiAccent("nomserveur"));
					GWDPSequoia_Mobile_FTP.getInstance().vWD_gstConfiguration.checkType(GWDCSTConfiguration.class).mWD_nPort.setValeur(WDAPIHF.getFichierSansCasseNiAccent("configuration").getRubriqueSansCasseNiAccent("port"));
					GWDPSequoia_Mobile_FTP.getInstance().vWD_gstConfiguration.checkType(GWDCSTConfiguration.class).mWD_nDelai.setValeur(WDAPIHF.getFichierSansCasseNiAccent("configuration").getRubriqueSansCasseNiAccent("delai"));
					GWDPSequoia_Mobile_FTP.getInstance().vWD_gstConfiguration.checkType(GWDCSTConfiguration.class).mWD_bAuthentification.setValeur(WDAPIHF.getFichierSansCasseNiAccent("configuration").getRubriqueSansCasseNiAccent("autentification"));
					GWDPSequoia_Mobile_FTP.getInstance().vWD_gstConfiguration.checkType(GWDCSTConfiguration.class).mWD_sUtilisateur.setValeur(WDAPIHF.getFichierSansCasseNiAccent("configuration").getRubriqueSansCasseNiAccent("utilisateur"));
					GWDPSequoia_Mobile_FTP.getInstance().vWD_gstConfiguration.checkType(GWDCSTConfiguration.class).mWD_sMotDePasse.setValeur(WDAPIHF.getFichierSansCasseNiAccent("configuration").getRubriqueSansCasseNiAccent("motdepasse"));
					GWDPSequoia_Mobile_FTP.getInstance().vWD_gstConfiguration.checkType(GWDCSTConfiguration.class).mWD_bPassif.setValeur(WDAPIHF.getFichierSansCasseNiAccent("configuration").getRubriqueSansCasseNiAccent("passif"));
					GWDPSequoia_Mobile_FTP.getInstance().vWD_gstConfiguration.checkType(GWDCSTConfiguration.class).mWD_nSecurite.setValeur(WDAPIHF.getFichierSansCasseNiAccent("configuration").getRubriqueSansCasseNiAccent("securite"));
					// An empty remote directory falls back to the server root "/", so the remote
					// directory is never left empty after a successful lookup.
					if (WDAPIHF.getFichierSansCasseNiAccent("configuration").getRubriqueSansCasseNiAccent("repertoire").opEgal("", 0))
					{
						GWDPSequoia_Mobile_FTP.getInstance().vWD_gstConfiguration.checkType(GWDCSTConfiguration.class).mWD_sRepertoireFTP.setValeur("/");
					}
					else
					{
						// Répertoire courant = répertoire de départ dans la configuration
						GWDPSequoia_Mobile_FTP.getInstance().vWD_gstConfiguration.checkType(GWDCSTConfiguration.class).mWD_sRepertoireFTP.setValeur(WDAPIHF.getFichierSansCasseNiAccent("configuration").getRubriqueSansCasseNiAccent("repertoire"));
					}
					// Local directories always end with "/": either the storage-card path wrapped
					// as "/" + path + "/", or the stored path with "/" appended, e.g.
					// "/sdcard/ftp" becomes "/sdcard/ftp/".
					if (WDAPIHF.getFichierSansCasseNiAccent("configuration").getRubriqueSansCasseNiAccent("repertoirelocal").opEgal("", 0))
					{
						GWDPSequoia_Mobile_FTP.getInstance().vWD_gstConfiguration.checkType(GWDCSTConfiguration.class).mWD_sRepertoireLocal.setValeur(new WDChaineOptionnelle("/").opPlus(WDAPISys.sysRepCarteStockage()).opPlus(new WDChaineOptionnelle("/")));
					}
					else
					{
						// Répertoire courant = répertoire de départ dans la configuration
						GWDPSequoia_Mobile_FTP.getInstance().vWD_gstConfiguration.checkType(GWDCSTConfiguration.class).mWD_sRepertoireLocal.setValeur(WDAPIHF.getFichierSansCasseNiAccent("configuration").getRubriqueSansCasseNiAccent("repertoirelocal").opPlus(new WDChaineOptionnelle("/")));
					}
				}
			}
		}
		finally
		{
			finExecProcGlobale();
		}
	}

	/**
	 * Procédure Deconnecte
	 * @return Booléen
	 */
	public static WDObjet fWD_deconnecte()
	{
		// Returns true when there is nothing to close or the close succeeds, and false only when
		// ftpDeconnecte reports failure.
		ms_instance.initExecProcGlobale("Deconnecte");
		try
		{
			// -1 is the "no connection" sentinel; with it the server call is skipped and the state
			// is simply reset.
			if (!(GWDPSequoia_Mobile_FTP.getInstance().vWD_gnIDConnexion.opEgal(-1, 0)))
			{
				if (!(WDAPIFtp.ftpDeconnecte(GWDPSequoia_Mobile_FTP.getInstance().vWD_gnIDConnexion.getInt()).getBoolean()))
				{
					// On failure the error flag is raised, but the id and remote directory are
					// still reset, so a later connect starts a new session rather than reusing the
					// broken id.
					GWDPSequoia_Mobile_FTP.getInstance().vWD_gbEnErreurDeConnexion.setValeur(true);
					GWDPSequoia_Mobile_FTP.getInstance().vWD_gnIDConnexion.setValeur(-1);
					GWDPSequoia_Mobile_FTP.getInstance().vWD_gsRepFTPEncours.setValeur("");
					return new WDBooleen(false);
				}
			}
			// The local current directory is not touched here; only the remote one is cleared.
			GWDPSequoia_Mobile_FTP.getInstance().vWD_gnIDConnexion.setValeur(-1);
			GWDPSequoia_Mobile_FTP.getInstance().vWD_gsRepFTPEncours.setValeur("");
			return new WDBooleen(true);
		}
		finally
		{
			finExecProcGlobale();
		}
	}

	/**
	 * Procédure ChangeConfiguration
	 * @param _nId
	 */
	public static void fWD_changeConfiguration(final WDObjet _nId)
	{
		// Selects a configuration by id, persists the choice and reloads it; the order matters
		// because chargeConfiguration reads the id back from the persisted parameter, not from the
		// argument.
		ms_instance.initExecProcGlobale("ChangeConfiguration");
		try
		{
			WDObjet vWD_Id = WDParametre.traiterParametre(_nId, 1, false, 8);
			// Id 0 means "pick the first record". If the file is empty, hEnDehors is true and the
			// id stays 0, which is then saved as is.
			if (vWD_Id.opEgal(0, 0))
			{
				// Sélection de la première configuration
				WDAPIHF.hLitPremier(WDAPIHF.getFichierSansCasseNiAccent("configuration"));
				if (!WDAPIHF.hEnDehors(WDAPIHF.getFichierSansCasseNiAccent("configuration")).getBoolean())
				{
					vWD_Id.setValeur(WDAPIHF.getFichierSansCasseNiAccent("configuration").getRubriqueSansCasseNiAccent("idconfiguration"));
				}
			}
			// Enregistrement de la configuration en cours
			WDAPIPersist.sauveParametre("IDCONFIG", vWD_Id.getString());
			// The global id is set as well, although chargeConfiguration overwrites it right away
			// with the value just saved.
			GWDPSequoia_Mobile_FTP.getInstance().vWD_gnIDConfiguration.setValeur(vWD_Id);
			// Chargement des données de la configuration
			fWD_chargeConfiguration();
		}
		finally
		{
			finExecProcGlobale();
		}
	}

	/**
	 * Procédure ChangeConfiguration
	 */
	public static void fWD_changeConfiguration()
	{
		// Calling with no argument is the same as asking for the first configuration.
		fWD_changeConfiguration(new WDEntier4(0));
	}

	/**
	 * Procédure sDeterminerRepPereDistant - Détermination du répertoire parent du répertoire courant distant.
	 * @param _sRepCourant
	 * @return Chaîne
	 */
	public static WDObjet fWD_sDeterminerRepPereDistant(final WDObjet _sRepCourant)
	{
		// Computes the parent of a remote path. It normalises the path to end with a separator,
		// turns backslashes into "/", and keeps the prefix up to the "/" that positionOccurrence
		// finds for occurrence 2 with its last argument set to 1.
		ms_instance.initExecProcGlobale("sDeterminerRepPereDistant");
		try
		{
			WDObjet vWD_sRepPere = new WDChaineA();
			vWD_sRepPere.setValeur(WDAPIChaine.completeRep(_sRepCourant.getString()));
			vWD_sRepPere.setValeur(WDAPIChaine.remplace(vWD_sRepPere, new WDChaineA("\\"), new WDChaineA("/")));
			vWD_sRepPere.setValeur(vWD_sRepPere.extraireSousChaine(1, WDAPIChaine.positionOccurrence(vWD_sRepPere, new WDChaineA("/"), 2, 1).getInt()));
			// When that position comes out as 0 the extracted prefix is empty, and the root "/" is
			// returned so the caller always gets a usable remote directory.
			if (vWD_sRepPere.opEgal("", 0))
			{
				vWD_sRepPere.setValeur("/");
			}
			return vWD_sRepPere;
		}
		finally
		{
			finExecProcGlobale();
		}
	}

	/**
	 * Procédure sDeterminerRepPereLocal - Détermination du répertoire parent du répertoire courant local.
	 * @param _sRepCourant
	 * @return Chaîne
	 */
	public static WDObjet fWD_sDeterminerRepPereLocal(final WDObjet _sRepCourant)
	{
		// Same extraction as the remote version, but backslashes are not converted and there is no
		// fallback, so an empty result is returned as empty.
		ms_instance.initExecProcGlobale("sDeterminerRepPereLocal");
		try
		{
			WDObjet vWD_sRepPere = new WDChaineA();
			vWD_sRepPere.setValeur(WDAPIChaine.completeRep(_sRepCourant.getString()));
			vWD_sRepPere.setValeur(vWD_sRepPere.extraireSousChaine(1, WDAPIChaine.positionOccurrence(vWD_sRepPere, new WDChaineA("/"), 2, 1).getInt()));
			return vWD_sRepPere;
		}
		finally
		{
			finExecProcGlobale();
		}
	}

	/**
	 * Procédure ErreurFTP
	 * @return Chaîne
	 */
	public static WDObjet fWD_erreurFTP()
	{
		// Builds a user-facing text for the last runtime error. It maps known French FTP fragments
		// to translated messages through WDChaineMultilangue and, when nation() equals 5, returns
		// the raw error text unchanged.
		ms_instance.initExecProcGlobale("ErreurFTP");
		try
		{
			WDObjet vWD_sMessageErreur = new WDChaineA();
			WDObjet vWD_sMessage = new WDChaineA();
			WDObjet vWD_sRetour = new WDChaineA();
			
			// erreurInfo must be read first, before any other call that could replace the last
			// error.
			vWD_sMessageErreur.setValeur(WDAPIVM.erreurInfo());
			
			vWD_sMessage.setValeur("");
			vWD_sRetour.setValeur("");
			
			// Selon la nation, recherche du message d'erreur FTP connu pour le traduire
			if (WDAPIVM.nation().opDiff(5))
			{
				// Boucle qui parcours la collection des erreurs FTP existante
				{
					IWDParcours vWD_ParcoursVariable=null;
					try
					{
						// Loop over gtabErreursFTP in table order; the first fragment found inside
						// the error text wins, so an error containing two fragments maps to the
						// earlier one.
						vWD_ParcoursVariable=WDParcoursFactory.pourTout(vWD_gtabErreursFTP, WDParcoursFactory.creerVariableParcours(vWD_gtabErreursFTP), null, null, null, 0, 2);
						while(vWD_ParcoursVariable.testParcours())
						{
							// A fragment counts as found when chaineOccurrence returns more than
							// zero hits; the break keeps the first match.
							if (WDAPIChaine.chaineOccurrence(vWD_sMessageErreur, vWD_ParcoursVariable.getVariableParcours(), 4).opSup(0))
							{
								vWD_sMessage.setValeur(vWD_ParcoursVariable.getVariableParcours());
								break;
							}
						}
					}
					finally
					{
						if (vWD_ParcoursVariable!=null)
						{
							vWD_ParcoursVariable.finParcours();
						}
					}
				}
				// Each known fragment gets its own multilingual text, e.g. an error containing
				// "Délai d'attente dépassé." returns the timeout message in the current language.
				if (vWD_sMessage.opEgal("La session FTP spécifiée n'existe pas ou la connexion au serveur a été perdue.", 0))
				{
					vWD_sRetour.setValeur(WDChaineMultilangue.getString("La session FTP spécifiée n'existe pas ou la connexion au serveur a été perdue.", "FTP session not found or connection to server lost."));
				}
				else
				{
					if (vWD_sMessage.opEgal("Délai d'attente dépassé.", 0))
					{
						vWD_sRetour.setValeur(WDChaineMultilangue.getString("Délai d'attente dépassé.", "The timeout period has expired."));
					}
					else
					{
						if (vWD_sMessage.opEgal("La commande FTP a échoué.", 0))
						{
							vWD_sRetour.setValeur(WDChaineMultilangue.getString("La commande FTP a échoué.", "The FTP command failed."));
						}
						else
						{
							// A connection failure is not echoed; the user is told to check the
							// connection settings instead.
							if (vWD_sMessage.opEgal("Echec de la connexion au serveur FTP ", 0))
							{
								vWD_sRetour.setValeur(WDChaineMultilangue.getString("Vérifiez vos paramètres de connexion.", "Check your connection settings."));
							}
							else
							{
								if (vWD_sMessage.opEgal("Impossible de modifier le répertoire courant en", 0))
								{
									vWD_sRetour.setValeur(WDChaineMultilangue.getString("Impossible de modifier le répertoire courant.", "Unable to modify the current directory."));
								}
								else
								{
									if (vWD_sMessage.opEgal("Impossible de récupérer le répertoire courant.", 0))
									{
										vWD_sRetour.setValeur(WDChaineMultilangue.getString("Impossible de récupérer le répertoire courant.", "Unable to retrieve the current directory."));
									}
									else
									{
										// A matched fragment with no branch of its own, such as
										// the last-server-response text, is returned as the bare
										// fragment; with no match the result is the empty string.
										vWD_sRetour.setValeur(vWD_sMessage);
									}
								}
							}
						}
					}
				}
			}
			else
			{
				vWD_sRetour.setValeur(vWD_sMessageErreur);
			}
			return vWD_sRetour;
		}
		finally
		{
			finExecProcGlobale();
		}
	}

	/**
	 * Procédure Connecte
	 */
	public static void fWD_connecte_autoWX()
	{
		// Connexion et chargement de la configuration
		
		ms_instance.initExecProcGlobale("Connecte");
		try
		{
			// Buffer that ftpCommande fills with the server's reply to SITE help; the chmod search
			// reads it afterwards.
			WDObjet vWD_sReponse = new WDChaineA();
			try
			{
				// Connexion au serveur
				fWD_trace(new WDChaineA("Connexion à ").opPlus(GWDPSequoia_Mobile_FTP.getInstance().vWD_gstConfiguration.checkType(GWDCSTConfiguration.class).mWD_sNomServeur));
				// Connexion si elle n'existe pas et maj du répertoire courant
				if (GWDPSequoia_Mobile_FTP.getInstance().vWD_gnIDConnexion.opEgal(-1, 0))
				{
					GWDPSequoia_Mobile_FTP.getInstance().vWD_gnIDConnexion.setValeur(fWD_fTPConnecteConfiguration());
				}
				// Checked again after the connect attempt, so this tests whether a usable session
				// now exists, either reused or new.
				if (GWDPSequoia_Mobile_FTP.getInstance().vWD_gnIDConnexion.opDiff(-1))
				{
					// Répertoires de départ
					GWDPSequoia_Mobile_FTP.getInstance().vWD_gsRepFTPEncours.setValeur(GWDPSequoia_Mobile_FTP.getInstance().vWD_gstConfiguration.checkType(GWDCSTConfiguration.class).mWD_sRepertoireFTP);
					GWDPSequoia_Mobile_FTP.getInstance().vWD_gsRepLocalEncours.setValeur(GWDPSequoia_Mobile_FTP.getInstance().vWD_gstConfiguration.checkType(GWDCSTConfiguration.class).mWD_sRepertoireLocal);
					// Vérification de la disponibilité de la commande SITE CHMOD
					if (GWDPSequoia_Mobile_FTP.getInstance().vWD_gstConfiguration.checkType(GWDCSTConfiguration.class).mWD_nSecurite.opEgal(1, 0))
					{
						if (!WDAPIFtp.ftpCommande(GWDPSequoia_Mobile_FTP.getInstance().vWD_gnIDConnexion.getInt(), "SITE help", vWD_sReponse).getBoolean())
						{
							// Echec de la commande d'aide du site : CHMOD considéré indisponible
							GWDPSequoia_Mobile_FTP.getInstance().vWD_gbCMODDisponible.setValeur(false);
						}
						else
						{
							// Si le paramètre chmod est disponible dans le help du site, la fonction est disponible
							// Recherche du paramètre
							
							GWDPSequoia_Mobile_FTP.getInstance().vWD_gbCMODDisponible.setValeur(WDAPIChaine.chaineOccurrence(vWD_sReponse, new WDChaineA("chmod"), 4).opSup(0));
							fWD_trace(vWD_sReponse.opPlus(" || ").opPlus(GWDPSequoia_Mobile_FTP.getInstance().vWD_gbCMODDisponible));
						}
					}
					else
					{
						// Connexion sécurisée : pas de CHMOD
						GWDPSequoia_Mobile_FTP.getInstance().vWD_gbCMODDisponible.setValeur(false);
					}
					fWD_trace(new WDChaineA("Connexion effectuée."));
				}
				else
				{
					// On failure the user sees a dialog whose detail comes from erreurFTP, and the
					// raw error text is traced as well.
					GWDPSequoia_Mobile_FTP.getInstance().vWD_gbEnErreurDeConnexion.setValeur(true);
					WDAPIDialogue.erreur(WDChaineMultilangue.getString("Erreur lors de la connexion.", "Error during the connection."), new String[]{fWD_erreurFTP().getString()});
					fWD_trace(new WDChaineU(WDChaineMultilangue.getString("Erreur lors de la connexion : ", "Error during the connection: ")).opPlus(WDAPIVM.erreurInfo()));
				}
			}
			catch(WDException e)
			{
				// Any runtime exception during connection is traced and swallowed; CHMOD is then
				// forced off because its availability could not be checked.
				fWD_trace(new WDChaineA("Exception de connexion : ").opPlus(WDAPIVM.exceptionInfo()));
				// Si impossible de vérifier qu'il existe le paramètre on positionne à False la valeur car alors on ne peut pas l'utiliser
				GWDPSequoia_Mobile_FTP.getInstance().vWD_gbCMODDisponible.setValeur(false);
			}
		}
		finally
		{
			finExecProcGlobale();
		}
	}

	/**
	 * Action Connecte
	 */
	public static void fWD_connecte()
	{
		// Hands the "Connecte" procedure to the executor thread by name; the name must match the
		// one fWD_connecte_autoWX passes to initExecProcGlobale.
		WDProcExecutorThread.getInstance().initExecAutoProcedure_GEN("Connecte", 1, 100L, 0, 0);
	}

	/**
	 * Procédure MetsAJourNomConfiguration
	 */
	public static void fWD_metsAJourNomConfiguration()
	{
		// Fills every blank configuration name with its server name, so lists that show names
		// never show an empty entry.
		ms_instance.initExecProcGlobale("MetsAJourNomConfiguration");
		try
		{
			// Met à jour le champ "nom" vide des configurations avec le nomServeur
			{
				// Création du parcours sur les enregistrements du fichier HF configuration du premier au dernier.
				
				IWDParcours vWD_ParcoursParcfichier=null;
				try
				{
					// pourTout walks every record of the file; the current record is the one read
					// and modified on each pass.
					vWD_ParcoursParcfichier=WDParcoursFichier.pourTout(WDAPIHF.getFichierSansCasseNiAccent("configuration"), null, true);
					while(vWD_ParcoursParcfichier.testParcours())
					{
						if (WDAPIHF.getFichierSansCasseNiAccent("configuration").getRubriqueSansCasseNiAccent("nom").opEgal("", 0))
						{
							WDAPIHF.getFichierSansCasseNiAccent("configuration").getRubriqueSansCasseNiAccent("nom").setValeur(WDAPIHF.getFichierSansCasseNiAccent("configuration").getRubriqueSansCasseNiAccent("nomserveur"));
							// hModifie writes back only records whose name was blank; other
							// records are left untouched.
							WDAPIHF.hModifie(WDAPIHF.getFichierSansCasseNiAccent("configuration"));
						}
					}
				}
				finally
				{
					if (vWD_ParcoursParcfichier!=null)
					{
						// finParcours runs in finally so the walk over the file is closed even if
						// a write throws.
						vWD_ParcoursParcfichier.finParcours();
					}
				}
			}
		}
		finally
		{
			finExecProcGlobale();
		}
	}

	/**
	 * Procédure CheckConnexion - Teste si la connexion est toujours valide en envoyant une commande NOOP ou tente de se reconnecter avec la dernière configuration.
	 */
	public static void fWD_checkConnexion()
	{
		// Makes sure a session exists. In mode 1 it probes with NOOP and rebuilds the session on a
		// failed command or a reply without "200"; with no session it simply connects.
		ms_instance.initExecProcGlobale("CheckConnexion");
		try
		{
			WDObjet vWD_sMessage = new WDChaineA();
			try
			{
				if (GWDPSequoia_Mobile_FTP.getInstance().vWD_gnIDConnexion.opDiff(-1))
				{
					if (GWDPSequoia_Mobile_FTP.getInstance().vWD_gstConfiguration.checkType(GWDCSTConfiguration.class).mWD_nSecurite.opEgal(1, 0))
					{
						// Test si la connexion est toujours valide (vers un FTP)
						//					Si ça ne marche pas, on en recrée une
						if (!(WDAPIFtp.ftpCommande(GWDPSequoia_Mobile_FTP.getInstance().vWD_gnIDConnexion.getInt(), "NOOP", vWD_sMessage).getBoolean()) || WDAPIChaine.chaineOccurrence(vWD_sMessage, new WDChaineA("200")).opInf(1))
						{
							// Nettoyage de la session (au cas où elle trainerait encore qq part)
							WDAPIFtp.ftpDeconnecte(GWDPSequoia_Mobile_FTP.getInstance().vWD_gnIDConnexion.getInt());
							// Temporisation
							WDAPIVM.multitache(new WDEntier4(-10));
							// Création de la nouvelle session
							GWDPSequoia_Mobile_FTP.getInstance().vWD_gnIDConnexion.setValeur(fWD_fTPConnecteConfiguration());
							// Temporisation
							WDAPIVM.multitache(new WDEntier4(-10));
						}
					}
				}
				else
				{
					// The new id is stored as returned, so a failed connect leaves the value that
					// ftpConnecte gave back for the next check.
					GWDPSequoia_Mobile_FTP.getInstance().vWD_gnIDConnexion.setValeur(fWD_fTPConnecteConfiguration());
					// Temporisation
					WDAPIVM.multitache(new WDEntier4(-10));
				}
			}
			catch(WDException e)
			{
				// Exceptions are only traced, so callers continue with whatever connection id is
				// current.
				fWD_trace(new WDChaineA("Exception CheckConnexion : ").opPlus(WDAPIVM.exceptionInfo()));
			}
		}
		finally
		{
			finExecProcGlobale();
		}
	}

	/**
	 * Procédure ModeDebug
	 * @param _bValeur
	 */
	public static void fWD_modeDebug(final WDObjet _bValeur)
	{
		ms_instance.initExecProcGlobale("ModeDebug");
		try
		{
			// The parameter is converted before being stored, so the global keeps the runtime
			// boolean type that trace tests.
			WDObjet vWD_bValeur = WDParametre.traiterParametre(_bValeur, 1, false, 1);
			vWD_gbEnModeDebug.setValeur(vWD_bValeur);
		}
		finally
		{
			finExecProcGlobale();
		}
	}

	/**
	 * Procédure Trace
	 * @param _sMessage
	 */
	public static void fWD_trace(final WDObjet _sMessage)
	{
		ms_instance.initExecProcGlobale("Trace");
		try
		{
			WDObjet vWD_sMessage = WDParametre.traiterParametre(_sMessage, 1, true, 19);
			// Messages are dropped entirely unless debug mode is on; callers can always call trace
			// without checking the flag themselves.
			if (vWD_gbEnModeDebug.getBoolean())
			{
				WDAPITrace.trace(vWD_sMessage);
			}
		}
		finally
		{
			finExecProcGlobale();
		}
	}

	/**
	 * Procédure FTPConnecteConfiguration
	 * @param _stConfig
	 * @return Entier
	 */
	public static WDObjet fWD_fTPConnecteConfiguration(final WDObjet _stConfig)
	{
		// Opens an FTP session from a configuration structure and returns the id that ftpConnecte
		// gives back. The security mode picks a URL prefix and a default port used when the port
		// is 0.
		ms_instance.initExecProcGlobale("FTPConnecteConfiguration");
		try
		{
			WDObjet vWD_nIDConnexion = new WDEntier4();
			WDObjet vWD_sDebutCmd = new WDChaineA();
			WDObjet vWD_stConfig=WDParametre.traiterParametreClasse(_stConfig, 1, false, GWDCSTConfiguration.class, 36);
			// Faut-il chiffrer la connexion ?
			{
				WDObjet watchParam1 = null;
				watchParam1=vWD_stConfig.checkType(GWDCSTConfiguration.class).mWD_nSecurite;
				if (watchParam1.opEgal(1, 0))
				{
					vWD_sDebutCmd.setValeur("");
					
					// Port par défaut si non spécifié dans la configuration
					{
						WDObjet watchParam2 = null;
						watchParam2=vWD_stConfig.checkType(GWDCSTConfiguration.class).mWD_nPort;
						if (watchParam2.opEgal(0, 0))
						{
							// The default is written into mWD_nPort of vWD_stConfig only when the
							// port is 0; a configured port is kept.
							vWD_stConfig.checkType(GWDCSTConfiguration.class).mWD_nPort.setValeur(21);
						}
					}
				}
				else
				{
					WDObjet watchParam3 = null;
					watchParam3=vWD_stConfig.checkType(GWDCSTConfiguration.class).mWD_nSecurite;
					if (watchParam3.opEgal(3, 0))
					{
						// SFTP / SSH
						vWD_sDebutCmd.setValeur("sftp://");
						// Port par défaut si non spécifié dans la configuration
						{
							WDObjet watchParam4 = null;
							watchParam4=vWD_stConfig.checkType(GWDCSTConfiguration.class).mWD_nPort;
							if (watchParam4.opEgal(0, 0))
							{
								vWD_stConfig.checkType(GWDCSTConfiguration.class).mWD_nPort.setValeur(22);
							}
						}
					}
					else
					{
						WDObjet watchParam5 = null;
						watchParam5=vWD_stConfig.checkType(GWDCSTConfiguration.class).mWD_nSecurite;
						if (watchParam5.opEgal(2, 0))
						{
							// Sécurisation implicite
							vWD_sDebutCmd.setValeur("ftps://");
							// Port par défaut si non spécifié dans la configuration
							{
								WDObjet watchParam6 = null;
								watchParam6=vWD_stConfig.checkType(GWDCSTConfiguration.class).mWD_nPort;
								if (watchParam6.opEgal(0, 0))
								{
									vWD_stConfig.checkType(GWDCSTConfiguration.class).mWD_nPort.setValeur(990);
								}
							}
						}
						else
						{
							WDObjet watchParam7 = null;
							watchParam7=vWD_stConfig.checkType(GWDCSTConfiguration.class).mWD_nSecurite;
							if (watchParam7.opEgal(4, 0))
							{
								// Sécurisation explicite
								vWD_sDebutCmd.setValeur("ftpes://");
								// Port par défaut si non spécifié dans la configuration
								{
									WDObjet watchParam8 = null;
									watchParam8=vWD_stConfig.checkType(GWDCSTConfiguration.class).mWD_nPort;
									if (watchParam8.opEgal(0, 0))
									{
										vWD_stConfig.checkType(GWDCSTConfiguration.class).mWD_nPort.setValeur(21);
									}
								}
							}
						}
					}
				}
			}
			// Connexion au serveur FTP
			vWD_nIDConnexion.setValeur(WDAPIFtp.ftpConnecte(vWD_sDebutCmd.opPlus(vWD_stConfig.checkType(GWDCSTConfiguration.class).mWD_sNomServeur).getString(), vWD_stConfig.checkType(GWDCSTConfiguration.class).mWD_sUtilisateur.getString(), vWD_stConfig.checkType(GWDCSTConfiguration.class).mWD_sMotDePasse.getString(), vWD_stConfig.checkType(GWDCSTConfiguration.class).mWD_nPort.getInt(), vWD_stConfig.checkType(GWDCSTConfiguration.class).mWD_bPassif.getInt(), vWD_stConfig.checkType(GWDCSTConfiguration.class).mWD_nDelai.getInt()));
			return vWD_nIDConnexion;
		}
		finally
		{
			finExecProcGlobale();
		}
	}

	/**
	 * Procédure FTPConnecteConfiguration
	 * @return Entier
	 */
	public static WDObjet fWD_fTPConnecteConfiguration()
	{
		// The no-argument form connects with the shared current configuration loaded by
		// chargeConfiguration.
		return fWD_fTPConnecteConfiguration(GWDPSequoia_Mobile_FTP.getInstance().vWD_gstConfiguration);
	}

	@Override
	protected String getNomCollection()
	{
		// Collection name the runtime uses to identify this procedure set.
		return "ProcéduresGlobales";
	}

}
