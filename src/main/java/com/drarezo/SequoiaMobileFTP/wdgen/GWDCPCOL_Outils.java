/*
 * Provides two database maintenance procedures through a singleton procedure collection bound to
 * the project. MigrationDB runs only on Android when an older SQLite database file exists in the
 * data directory. It copies each configuration record read through the SQLite connection into an
 * external Configuration.fic, switches the file back to the HFSQL connection and deletes the old
 * database. InitialiseBaseDeDonnées creates each listed file when it is absent, tries a structure
 * update on one specific error code, collects failure messages, traces the result and then
 * refreshes the configuration name. Each procedure sits between initExecProcGlobale and
 * finExecProcGlobale, with the closing call in a finally block.
 */
package com.drarezo.SequoiaMobileFTP.wdgen;

import fr.pcsoft.wdjava.api.WDAPIFichier;
import fr.pcsoft.wdjava.api.WDAPIHF;
import fr.pcsoft.wdjava.api.WDAPIVM;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.IWDEnsembleElement;
import fr.pcsoft.wdjava.core.application.WDCollProcAndroid;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.parcours.WDParcoursFactory;
import fr.pcsoft.wdjava.core.parcours.hf.WDParcoursFichier;
import fr.pcsoft.wdjava.core.types.WDChaineA;
import fr.pcsoft.wdjava.core.types.WDChaineMultilangue;
import fr.pcsoft.wdjava.core.types.WDChaineOptionnelle;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.collection.WDSerie;
import fr.pcsoft.wdjava.core.types.collection.tableau.WDTableauSimple;

public class GWDCPCOL_Outils extends WDCollProcAndroid
{
	/**
	 * Created when the class loads; every static procedure below opens and closes its runtime
	 * context through this one instance.
	 */
	private static final GWDCPCOL_Outils ms_instance = new GWDCPCOL_Outils();
	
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
	
	public static final GWDCPCOL_Outils getInstance()
	{
	    return ms_instance;
	}
	
	public static void init()
	{
		// No global variables are declared here, so the declaration phase is opened and closed at
		// once.
		ms_instance.initDeclarationCollection();

		finDeclarationCollection();
	}

	public static void term()
	{
		ms_instance.initTerminaisonCollection();

		finTerminaisonCollection();
	}
	
	/**
	 * Migrates configuration records from the SQLite database file into the HFSQL file, then
	 * removes the SQLite file.
	 */
	public static void fWD_migrationDB()
	{
		ms_instance.initExecProcGlobale("MigrationDB");
		
		try
		{
			// Déclarations
			WDObjet dNomBase=null;
			WDObjet dConfiguration=null;
			

			// Initialisations
			dNomBase=new WDChaineA();
			dConfiguration=new WDChaineA();
			

			// Début du traitement
			dNomBase.setValeur(WDAPIFichier.fRepDonnees().opPlus(new WDChaineOptionnelle(WDAPIFichier.fSep())).opPlus("Android Client FTP.db"));
			// Both checks must pass. Outside Android, or when the file is missing, the procedure
			// does nothing, so a later call after a successful delete skips the migration.
			if(WDAPIVM.enModeAndroid().getBoolean() && (WDAPIFichier.fFichierExiste(dNomBase.getString()).getBoolean()))
			{
				// Connexion sur la base Configuration SQLite
				WDAPIHF.hChangeConnexion(WDAPIHF.getFichierSansCasseNiAccent("configuration"),WDAPIHF.getConnexion("ConnexionSQLite"));

				// Déclaration du fichier de configuration en tant que fichier externe
				WDAPIHF.hDeclareExterne(WDAPIFichier.fRepDonnees().opPlus(new WDChaineOptionnelle(WDAPIFichier.fSep())).opPlus("Configuration.fic").getString(),dConfiguration);
					
				// Ajout dans le nouveau fichier de configuration
				IWDParcours parcours = null;
				try
				{
					// Walks every record of the configuration file as read through the SQLite
					// connection set just above.
					parcours=(WDParcoursFichier.pourTout(WDAPIHF.getFichierSansCasseNiAccent("configuration"),null,true));
					while(parcours.testParcours())
					{
						// Copies the current record into the external description and appends it.
						// The numeric option values are passed as they stand.
						WDAPIHF.hCopieEnreg(dConfiguration,WDAPIHF.getFichierSansCasseNiAccent("configuration"),new WDEntier4(2048));
						WDAPIHF.hAjoute(dConfiguration,new WDEntier4(1024));
					}
				}
				finally
				{
					// The iterator stays null if pourTout throws, so it is only closed when it was
					// created.
					if(parcours!=null)
					{
						parcours.finParcours();
					}
				}
				
				
				// Connexion sur la base du poste
				WDAPIHF.hChangeConnexion(WDAPIHF.getFichierSansCasseNiAccent("configuration"),WDAPIHF.getConnexion("ConnexionHFSQL"));

				// This delete is reached only if every copy succeeded. An exception earlier leaves
				// the old database in place for the next run.
				WDAPIFichier.fSupprime(dNomBase.getString());
			}

		}
		finally
		{
			finExecProcGlobale();
		}
	}
	
	/**
	 * Brings each listed data file into existence and up to date, gathering a message for each
	 * failure instead of stopping.
	 */
	public static void fWD_initialiseBaseDeDonnees()
	{
		ms_instance.initExecProcGlobale("InitialiseBaseDeDonnées");
		
		try
		{
			// Déclarations
			WDObjet dListeFichiers=null;
			WDObjet dMessagesErreurs=null;
			

			// Initialisations
			dListeFichiers=new WDTableauSimple(1,new int[]{0},0,19);
			dMessagesErreurs=new WDChaineA();
			

			// Début du traitement
			dListeFichiers.setValeur(new WDSerie(new WDObjet[]{
new WDChaineA("Configuration")}));

			WDAPIHF.hVerifieStructure(new WDChaineA("*"),524288);
			IWDParcours parcours = null;
			try
			{
				// Iterates over dListeFichiers, which currently holds only "Configuration". Adding
				// a name to the series above extends the processing to that file.
				parcours=(WDParcoursFactory.pourTout(dListeFichiers,WDParcoursFactory.creerVariableParcours(dListeFichiers),null,null,null,0,2));
				while(parcours.testParcours())
				{
					try
					{
						// A failure here raises WDException, which is handled per file so the loop
						// goes on to the next name.
						WDAPIHF.hCreationSiInexistant(parcours.getVariableParcours());
					} catch(WDException erreur){
// Only error code 70016 leads to a structure modification attempt. Any other error is recorded as
// an access error.
if(WDAPIHF.hErreur(2000).opEgal(70016,0))
						{
							GWDCPProceduresGlobales.fWD_trace(new WDChaineA("Mise à jour de la structure du fichier <").opPlus(parcours.getVariableParcours()).opPlus("> en cours..."));
							// Structure non identique : mise à jour de la structure du fichier
							if(!WDAPIHF.hModifieStructure(parcours.getVariableParcours()).getBoolean())
							{
								// Each failure adds a CRLF, a bilingual prefix, the file name and
								// the runtime's error details, so several failures stack up on
								// separate lines.
								dMessagesErreurs.setValeur(dMessagesErreurs.opPlus(new WDChaineOptionnelle("\r\n").opPlus(new WDChaineU(WDChaineMultilangue.getString("- Erreur de modification de structure pour le fichier <","- Error while modifying the structure for the file <"))).opPlus(parcours.getVariableParcours()).opPlus("> : ").opPlus(WDAPIHF.hErreurInfo())));
							}
						}
						else
						{
							dMessagesErreurs.setValeur(dMessagesErreurs.opPlus(new WDChaineOptionnelle("\r\n").opPlus(new WDChaineU(WDChaineMultilangue.getString("- Erreur d'accès au fichier <","- Error while accessing the file <"))).opPlus(parcours.getVariableParcours()).opPlus("> : ").opPlus(WDAPIHF.hErreurInfo())));
						}
					}
					   finally	   	   {	   	   	   WDException.reset();	   	   }
				}
			}
			finally
			{
				if(parcours!=null)
				{
					parcours.finParcours();
				}
			}
			
			// Called again with the next constant after the loop, so the structure checks bracket
			// the creation loop.
			WDAPIHF.hVerifieStructure(new WDChaineA("*"),524289);
			
// A non-empty message string means at least one file failed.
if(dMessagesErreurs.opDiff(""))
			{
				// Des erreurs lors de la mise à jour
				GWDCPProceduresGlobales.fWD_trace(new WDChaineA("Erreurs apparus lors de la mise à jour de la structure :").opPlus(dMessagesErreurs));
			}
			else
			{
				// Tout s'est bien passé
				GWDCPProceduresGlobales.fWD_trace(new WDChaineA("Mise à jour OK"));
			}
			
			// Mets à jour le nom de la configuration
			GWDCPProceduresGlobales.fWD_metsAJourNomConfiguration();

		}
		finally
		{
			finExecProcGlobale();
		}
	}

	// ================== Accès introspectif ==================
	// --- Informations sur la collection
	@Override
	protected String getNomCollection()
	{
		// The name under which the runtime knows this collection.
		return "COL_Outils";
	}
	
}
