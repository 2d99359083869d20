/*
 * Holds the state of one FTP upload or download and runs it. fWD_lanceTransfert logs the launch
 * and calls fWD_run, which schedules the method registered as "Run" (fWD_run_autoWX) on the thread
 * executor. fWD_run_autoWX opens its own connection or falls back to the application's shared one,
 * sends or fetches the file, and records the outcome in m_nStatut and m_sErreur. While the FTP
 * call runs, it is given fWD_gereTransfert by name; that method updates the byte counters and
 * status and refreshes the global UI manager. The application-wide count of running transfers is
 * raised at the start of a run and lowered on both the connected and unconnected branches.
 */
package com.drarezo.SequoiaMobileFTP.wdgen;

class GWDCFTPTransfert extends fr.pcsoft.wdjava.core.poo.WDClasse
{
    /**
     * Used here only in trace messages: appended to "TRANSFERT_" at launch and substituted as %3
     * in the start trace.
     */
    public fr.pcsoft.wdjava.core.WDObjet mWD_m_nID = new fr.pcsoft.wdjava.core.types.WDEntier4();
    /**
     * Passed as the first path argument to both ftpRecupere and ftpEnvoie, and shown as %1 in
     * every transfer trace.
     */
    public fr.pcsoft.wdjava.core.WDObjet mWD_m_sFichier = new fr.pcsoft.wdjava.core.types.WDChaineA();
    public fr.pcsoft.wdjava.core.WDObjet mWD_m_nType = new fr.pcsoft.wdjava.core.types.WDEntier4();
    /**
     * Passed as the second path argument to both FTP calls, whatever the direction of the
     * transfer.
     */
    public fr.pcsoft.wdjava.core.WDObjet mWD_m_sRepDestination = new fr.pcsoft.wdjava.core.types.WDChaineA();
    /**
     * When true, the run downloads with ftpRecupere; when false, it uploads with ftpEnvoie.
     */
    public fr.pcsoft.wdjava.core.WDObjet mWD_m_bTelecharger = new fr.pcsoft.wdjava.core.types.WDBooleen();
    /**
     * Status codes written here are 2 while connecting or in progress, 4 on completion and 5 on
     * failure; a value of 3 makes fWD_gereTransfert return false without touching the counters.
     */
    public fr.pcsoft.wdjava.core.WDObjet mWD_m_nStatut = new fr.pcsoft.wdjava.core.types.WDEntier4();
    /**
     * Filled from fWD_erreurFTP on either failure path; on a failed transfer it is also the text
     * of the toast.
     */
    public fr.pcsoft.wdjava.core.WDObjet mWD_m_sErreur = new fr.pcsoft.wdjava.core.types.WDChaineA();
    /**
     * The byte counters change only while the reported progress is below the size, so after
     * completion they keep the last partial values reported.
     */
    public fr.pcsoft.wdjava.core.WDObjet mWD_m_nOctetsTotal = new fr.pcsoft.wdjava.core.types.WDEntier4();
    public fr.pcsoft.wdjava.core.WDObjet mWD_m_nOctetsTransferes = new fr.pcsoft.wdjava.core.types.WDEntier4();

    /**
     * Constructeur de la classe
     */
    public GWDCFTPTransfert()
    {
        // initExecConstructeurClasse and finExecConstructeurClasse are called as a pair with
        // nothing between them, because the class has no constructor logic.
        super();
        initExecConstructeurClasse();
        finExecConstructeurClasse();
    }

    public fr.pcsoft.wdjava.core.application.WDProjet getProjet()
    {
        // Both accessors return the same project singleton, so every instance belongs to that
        // project.
        return GWDPSequoia_Mobile_FTP.getInstance();
    }

    public fr.pcsoft.wdjava.core.application.IWDEnsembleElement getEnsemble()
    {
        return GWDPSequoia_Mobile_FTP.getInstance();
    }

    /**
     * Matches lower-case member names with case-sensitive String.equals, so "m_nID" does not match
     * here; it falls through to the superclass lookup.
     */
    protected fr.pcsoft.wdjava.core.WDObjet getMembreByName(final String strNomMembre_p )
    {
        if( strNomMembre_p.equals("m_nid") )
        {
            return mWD_m_nID;
        }
        else if( strNomMembre_p.equals("m_sfichier") )
        {
            return mWD_m_sFichier;
        }
        else if( strNomMembre_p.equals("m_ntype") )
        {
            return mWD_m_nType;
        }
        else if( strNomMembre_p.equals("m_srepdestination") )
        {
            return mWD_m_sRepDestination;
        }
        else if( strNomMembre_p.equals("m_btelecharger") )
        {
            return mWD_m_bTelecharger;
        }
        else if( strNomMembre_p.equals("m_nstatut") )
        {
            return mWD_m_nStatut;
        }
        else if( strNomMembre_p.equals("m_serreur") )
        {
            return mWD_m_sErreur;
        }
        else if( strNomMembre_p.equals("m_noctetstotal") )
        {
            return mWD_m_nOctetsTotal;
        }
        else if( strNomMembre_p.equals("m_noctetstransferes") )
        {
            return mWD_m_nOctetsTransferes;
        }
        return super.getMembreByName( strNomMembre_p );

    }

    /**
     * Describes the nine fields in declaration order for indices 0 to 8. Each entry is marked
     * non-static and serialisable, with no custom serialisation name, no mapping and copy options
     * 0.
     */
    protected boolean getMembreByIndex(final int iIndiceMembre_p, final fr.pcsoft.wdjava.core.poo.WDClasse.Membre AttributMembre_p )
    {
        switch( iIndiceMembre_p )
        {
            case 0:
                AttributMembre_p.m_refMembre = mWD_m_nID;
                AttributMembre_p.m_strNomMembre = "mWD_m_nID";
                AttributMembre_p.m_bStatique = false;
                AttributMembre_p.m_strNomMembreWL = "m_nID";
                AttributMembre_p.m_bSerialisable = true;
                AttributMembre_p.m_strNomSerialisation = null;
                AttributMembre_p.m_strMapping = null;
                AttributMembre_p.m_nOptCopie = 0;
                AttributMembre_p.m_nOptCopieEltTableau = 0;
                AttributMembre_p.m_bAssocie = false;
                return true;

            case 1:
                AttributMembre_p.m_refMembre = mWD_m_sFichier;
                AttributMembre_p.m_strNomMembre = "mWD_m_sFichier";
                AttributMembre_p.m_bStatique = false;
                AttributMembre_p.m_strNomMembreWL = "m_sFichier";
                AttributMembre_p.m_bSerialisable = true;
                AttributMembre_p.m_strNomSerialisation = null;
                AttributMembre_p.m_strMapping = null;
                AttributMembre_p.m_nOptCopie = 0;
                AttributMembre_p.m_nOptCopieEltTableau = 0;
                AttributMembre_p.m_bAssocie = false;
                return true;

            case 2:
                AttributMembre_p.m_refMembre = mWD_m_nType;
                AttributMembre_p.m_strNomMembre = "mWD_m_nType";
                AttributMembre_p.m_bStatique = false;
                AttributMembre_p.m_strNomMembreWL = "m_nType";
                AttributMembre_p.m_bSerialisable = true;
                AttributMembre_p.m_strNomSerialisation = null;
                AttributMembre_p.m_strMapping = null;
                AttributMembre_p.m_nOptCopie = 0;
                AttributMembre_p.m_nOptCopieEltTableau = 0;
                AttributMembre_p.m_bAssocie = false;
                return true;

            case 3:
                AttributMembre_p.m_refMembre = mWD_m_sRepDestination;
                AttributMembre_p.m_strNomMembre = "mWD_m_sRepDestination";
                AttributMembre_p.m_bStatique = false;
                AttributMembre_p.m_strNomMembreWL = "m_sRepDestination";
                AttributMembre_p.m_bSerialisable = true;
                AttributMembre_p.m_strNomSerialisation = null;
                AttributMembre_p.m_strMapping = null;
                AttributMembre_p.m_nOptCopie = 0;
                AttributMembre_p.m_nOptCopieEltTableau = 0;
                AttributMembre_p.m_bAssocie = false;
                return true;

            case 4:
                AttributMembre_p.m_refMembre = mWD_m_bTelecharger;
                AttributMembre_p.m_strNomMembre = "mWD_m_bTelecharger";
                AttributMembre_p.m_bStatique = false;
                // The WL name keeps its accent, so it differs from the key "m_btelecharger" that
                // getMembreByName accepts.
                AttributMembre_p.m_strNomMembreWL = "m_bTélécharger";
                AttributMembre_p.m_bSerialisable = true;
                AttributMembre_p.m_strNomSerialisation = null;
                AttributMembre_p.m_strMapping = null;
                AttributMembre_p.m_nOptCopie = 0;
                AttributMembre_p.m_nOptCopieEltTableau = 0;
                AttributMembre_p.m_bAssocie = false;
                return true;

            case 5:
                AttributMembre_p.m_refMembre = mWD_m_nStatut;
                AttributMembre_p.m_strNomMembre = "mWD_m_nStatut";
                AttributMembre_p.m_bStatique = false;
                AttributMembre_p.m_strNomMembreWL = "m_nStatut";
                AttributMembre_p.m_bSerialisable = true;
                AttributMembre_p.m_strNomSerialisation = null;
                AttributMembre_p.m_strMapping = null;
                AttributMembre_p.m_nOptCopie = 0;
                AttributMembre_p.m_nOptCopieEltTableau = 0;
                AttributMembre_p.m_bAssocie = false;
                return true;

            case 6:
                AttributMembre_p.m_refMembre = mWD_m_sErreur;
                AttributMembre_p.m_strNomMembre = "mWD_m_sErreur";
                AttributMembre_p.m_bStatique = false;
                AttributMembre_p.m_strNomMembreWL = "m_sErreur";
                AttributMembre_p.m_bSerialisable = true;
                AttributMembre_p.m_strNomSerialisation = null;
                AttributMembre_p.m_strMapping = null;
                AttributMembre_p.m_nOptCopie = 0;
                AttributMembre_p.m_nOptCopieEltTableau = 0;
                AttributMembre_p.m_bAssocie = false;
                return true;

            case 7:
                AttributMembre_p.m_refMembre = mWD_m_nOctetsTotal;
                AttributMembre_p.m_strNomMembre = "mWD_m_nOctetsTotal";
                AttributMembre_p.m_bStatique = false;
                AttributMembre_p.m_strNomMembreWL = "m_nOctetsTotal";
                AttributMembre_p.m_bSerialisable = true;
                AttributMembre_p.m_strNomSerialisation = null;
                AttributMembre_p.m_strMapping = null;
                AttributMembre_p.m_nOptCopie = 0;
                AttributMembre_p.m_nOptCopieEltTableau = 0;
                AttributMembre_p.m_bAssocie = false;
                return true;

            case 8:
                AttributMembre_p.m_refMembre = mWD_m_nOctetsTransferes;
                AttributMembre_p.m_strNomMembre = "mWD_m_nOctetsTransferes";
                AttributMembre_p.m_bStatique = false;
                AttributMembre_p.m_strNomMembreWL = "m_nOctetsTransférés";
                AttributMembre_p.m_bSerialisable = true;
                AttributMembre_p.m_strNomSerialisation = null;
                AttributMembre_p.m_strMapping = null;
                AttributMembre_p.m_nOptCopie = 0;
                AttributMembre_p.m_nOptCopieEltTableau = 0;
                AttributMembre_p.m_bAssocie = false;
                return true;

            default:
                // Indices past the nine own members are rebased by 9, so index 9 here becomes
                // index 0 in the superclass.
                return super.getMembreByIndex(iIndiceMembre_p - 9, AttributMembre_p );
        }
    }

    protected fr.pcsoft.wdjava.core.poo.WDPropriete getProprieteByName(final String strNomPropriete_p )
    {
        // No properties are declared, so both property lookups go straight to the superclass, with
        // an index offset of 0.
        return super.getProprieteByName( strNomPropriete_p );
    }

    protected fr.pcsoft.wdjava.core.poo.WDPropriete getProprieteByIndex(final int iIndicePropriete_p )
    {
        return super.getProprieteByIndex(iIndicePropriete_p + 0);
    }

    /**
     * Initialisation de la classe [Static]
     */
    public static void init()
    {
        // Registers the class as "FTPTransfert"; the declaration is closed by
        // finDeclarationClasse.
        initDeclarationClasse("FTPTransfert");
        finDeclarationClasse();
    }

    /**
     * Destructeur de la classe
     */
    protected void destructeur()
    {
    }

    public void fWD_lanceTransfert()
    {
        // Each method brackets its body with initExecMethodeClasse and finExecMethodeClasse, the
        // latter in finally so that it runs even if the body throws.
        initExecMethodeClasse("LanceTransfert");
        try
        {
            // With m_nID 12, the trace reads "Lancement d'un thread de transfert : TRANSFERT_12".
            // checkType then casts this object before fWD_run is called on it.
            com.drarezo.SequoiaMobileFTP.wdgen.GWDCPProceduresGlobales.fWD_trace(((fr.pcsoft.wdjava.core.WDObjet) new fr.pcsoft.wdjava.core.types.WDChaineA("Lancement d'un thread de transfert : TRANSFERT_")).opPlus(mWD_m_nID));
            ((com.drarezo.SequoiaMobileFTP.wdgen.GWDCFTPTransfert) checkType( com.drarezo.SequoiaMobileFTP.wdgen.GWDCFTPTransfert.class )).fWD_run();
        }
        finally
        {
            finExecMethodeClasse();
        }

    }

    public void fWD_run_autoWX()
    {
        initExecMethodeClasse("Run");
        try
        {
            // vLC_Connexion receives the boolean result of ftpRecupere or ftpEnvoie;
            // vLN_IDConnexion holds the connection id, where -1 means no connection.
            fr.pcsoft.wdjava.core.WDObjet vLC_Connexion = new fr.pcsoft.wdjava.core.types.WDBooleen();
            fr.pcsoft.wdjava.core.WDObjet vLN_IDConnexion = new fr.pcsoft.wdjava.core.types.WDEntier4();

            // Raised before any connection attempt, and lowered again on both outcome branches
            // below, so the global count stays balanced when the run ends normally.
            com.drarezo.SequoiaMobileFTP.wdgen.GWDPSequoia_Mobile_FTP.getInstance().vWD_gnNbTransfertsEnCours.opInc();
            mWD_m_nStatut.setValeur(2);
            // --- Connexion au FTP ---
            vLN_IDConnexion.setValeur(com.drarezo.SequoiaMobileFTP.wdgen.GWDCPProceduresGlobales.fWD_fTPConnecteConfiguration() );
            // A result of -1 means the dedicated connection failed. The run then takes the shared
            // id in gnIDConnexion, which can itself be -1 and lead to the error branch at the end.
            if( vLN_IDConnexion.opEgal( -1 , 0 ) )
            {
                com.drarezo.SequoiaMobileFTP.wdgen.GWDCPProceduresGlobales.fWD_trace((fr.pcsoft.wdjava.core.WDObjet ) new fr.pcsoft.wdjava.core.types.WDChaineA("double connexion impossible : ").opPlus(fr.pcsoft.wdjava.api.WDAPIVM.erreurInfo() ) );
                // For example, with a dedicated result of -1 and a shared id of 5, the transfer
                // runs on 5 and is not disconnected afterwards. With a dedicated id of 7, it runs
                // on 7, which is closed when it ends.
                vLN_IDConnexion.setValeur(com.drarezo.SequoiaMobileFTP.wdgen.GWDPSequoia_Mobile_FTP.getInstance().vWD_gnIDConnexion );
            }
            else
            {
                com.drarezo.SequoiaMobileFTP.wdgen.GWDCPProceduresGlobales.fWD_trace((fr.pcsoft.wdjava.core.WDObjet ) new fr.pcsoft.wdjava.core.types.WDChaineA("double connexion effectuée") );
            }
            // Si pas de connection, on ne lance rien qui soit.
            if( vLN_IDConnexion.opDiff( -1 ) )
            {
                // For example, with file "a.txt", destination "/in" and id 3, the trace reads
                // "Démarrage du transfert de a.txt vers /in avec l'id 3".
                com.drarezo.SequoiaMobileFTP.wdgen.GWDCPProceduresGlobales.fWD_trace( fr.pcsoft.wdjava.api.WDAPIChaine.chaineConstruit(new fr.pcsoft.wdjava.core.types.WDChaineA("Démarrage du transfert de %1 vers %2 avec l'id %3" ), new String[] { mWD_m_sFichier.getString() , mWD_m_sRepDestination.getString() , mWD_m_nID.getString() }) );
                // When the shared connection is in use, it is checked before the transfer starts,
                // and the transfer runs on the session that the check leaves (it may reconnect).
                if( com.drarezo.SequoiaMobileFTP.wdgen.GWDPSequoia_Mobile_FTP.getInstance().vWD_gnIDConnexion.opEgal( vLN_IDConnexion , 0 ) )
                {
                    com.drarezo.SequoiaMobileFTP.wdgen.GWDCPProceduresGlobales.fWD_checkConnexion();
                    vLN_IDConnexion.setValeur(com.drarezo.SequoiaMobileFTP.wdgen.GWDPSequoia_Mobile_FTP.getInstance().vWD_gnIDConnexion );
                }
                if( mWD_m_bTelecharger.getBoolean() )
                {
                    // The name "GWDCFTPTransfert.fWD_gereTransfert" is passed as the progress
                    // procedure, which receives the file size and the progress as its two
                    // parameters.
                    vLC_Connexion.setValeur(fr.pcsoft.wdjava.api.WDAPIFtp.ftpRecupere(vLN_IDConnexion.getInt(), mWD_m_sFichier.getString(), mWD_m_sRepDestination.getString(), new fr.pcsoft.wdjava.core.types.WDChaineA("GWDCFTPTransfert.fWD_gereTransfert")));
                }
                else
                {
                    vLC_Connexion.setValeur(fr.pcsoft.wdjava.api.WDAPIFtp.ftpEnvoie(vLN_IDConnexion.getInt(), mWD_m_sFichier.getString(), mWD_m_sRepDestination.getString(), new fr.pcsoft.wdjava.core.types.WDChaineA("GWDCFTPTransfert.fWD_gereTransfert")));
                }
                if( vLC_Connexion.getBoolean() )
                {
                    // Only the dedicated connection is closed. The shared global one stays open
                    // for other transfers. On failure, the dedicated one is closed below.
                    if( com.drarezo.SequoiaMobileFTP.wdgen.GWDPSequoia_Mobile_FTP.getInstance().vWD_gnIDConnexion.opDiff( vLN_IDConnexion ) )
                    {
                        fr.pcsoft.wdjava.api.WDAPIFtp.ftpDeconnecte(vLN_IDConnexion.getInt());
                    }
                    // Set to 4 here even if fWD_gereTransfert already reported completion, so a
                    // successful call always ends with status 4.
                    mWD_m_nStatut.setValeur(4);
                    com.drarezo.SequoiaMobileFTP.wdgen.GWDCPProceduresGlobales.fWD_trace( fr.pcsoft.wdjava.api.WDAPIChaine.chaineConstruit(new fr.pcsoft.wdjava.core.types.WDChaineA("Transfert de %1 terminé." ), mWD_m_sFichier ) );
                }
                else
                {
                    // On failure, the error text is read from fWD_erreurFTP before tracing and
                    // before the dedicated connection is closed.
                    mWD_m_nStatut.setValeur(5);
                    mWD_m_sErreur.setValeur(com.drarezo.SequoiaMobileFTP.wdgen.GWDCPProceduresGlobales.fWD_erreurFTP() );
                    com.drarezo.SequoiaMobileFTP.wdgen.GWDCPProceduresGlobales.fWD_trace( fr.pcsoft.wdjava.api.WDAPIChaine.chaineConstruit(((fr.pcsoft.wdjava.core.WDObjet ) new fr.pcsoft.wdjava.core.types.WDChaineA("Erreur lors du transfert de %1 : ").opPlus(fr.pcsoft.wdjava.api.WDAPIVM.erreurInfo() )), mWD_m_sFichier ) );
                    if( com.drarezo.SequoiaMobileFTP.wdgen.GWDPSequoia_Mobile_FTP.getInstance().vWD_gnIDConnexion.opDiff( vLN_IDConnexion ) )
                    {
                        fr.pcsoft.wdjava.api.WDAPIFtp.ftpDeconnecte(vLN_IDConnexion.getInt());
                    }
                    // A toast is used only for a failed transfer; a failed connection uses a
                    // dialog instead.
                    fr.pcsoft.wdjava.api.WDAPIToast.toastAffiche(mWD_m_sErreur.getString(), 1);
                }
                // Lowered only after the FTP call has returned, so the count covers the whole
                // transfer.
                com.drarezo.SequoiaMobileFTP.wdgen.GWDPSequoia_Mobile_FTP.getInstance().vWD_gnNbTransfertsEnCours.opDec();
            }
            else
            {
                // Reached only when both the dedicated and the shared connection ids are -1. No
                // transfer function is called, and the FTP error is reported in a dialog.
                mWD_m_nStatut.setValeur(5);
                mWD_m_sErreur.setValeur(com.drarezo.SequoiaMobileFTP.wdgen.GWDCPProceduresGlobales.fWD_erreurFTP() );
                // The trace prefix and the dialog title come from WDChaineMultilangue, with the
                // French text first and the English text second.
                com.drarezo.SequoiaMobileFTP.wdgen.GWDCPProceduresGlobales.fWD_trace(((fr.pcsoft.wdjava.core.WDObjet )new fr.pcsoft.wdjava.core.types.WDChaineU(fr.pcsoft.wdjava.core.types.WDChaineMultilangue.getString( "Erreur lors de la connexion : ", "Error during the connection: "))).opPlus(fr.pcsoft.wdjava.api.WDAPIVM.erreurInfo()) );
                fr.pcsoft.wdjava.api.WDAPIDialogue.erreur(fr.pcsoft.wdjava.core.types.WDChaineMultilangue.getString( "Impossible de se connecter au serveur.", "Could not connect to server." ),
                        new String[] { com.drarezo.SequoiaMobileFTP.wdgen.GWDCPProceduresGlobales.fWD_erreurFTP().getString() });
                com.drarezo.SequoiaMobileFTP.wdgen.GWDPSequoia_Mobile_FTP.getInstance().vWD_gnNbTransfertsEnCours.opDec();
            }

        }
        finally
        {
            finExecMethodeClasse();
        }

    }

    public void fWD_run()
    {
        fr.pcsoft.wdjava.core.application.executor.WDProcExecutorThread objExecutor = fr.pcsoft.wdjava.core.application.executor.WDProcExecutorThread.getInstance();
        // Schedules "Run", the name fWD_run_autoWX registers with initExecMethodeClasse, on the
        // executor singleton with this object as its target; the numeric arguments are passed
        // through as they stand.
        objExecutor.initExecAutoMethode_GEN("Run", 1, 100l, 0, 0, this );
    }

    public fr.pcsoft.wdjava.core.WDObjet fWD_gereTransfert(fr.pcsoft.wdjava.core.WDObjet vLN_TailleFichier, fr.pcsoft.wdjava.core.WDObjet vLN_Progression)
    {
        initExecMethodeClasse("GèreTransfert");
        try
        {
            // Both arguments are normalised as parameters 1 and 2 before they are compared.
            vLN_TailleFichier = fr.pcsoft.wdjava.core.application.WDParametre.traiterParametre(vLN_TailleFichier, 1, true, 8 );
            vLN_Progression = fr.pcsoft.wdjava.core.application.WDParametre.traiterParametre(vLN_Progression, 2, true, 8 );
            // When the status is 3, the counters and status are left as they are; the UI is
            // refreshed so the display matches, and false is returned to the FTP call.
            if( mWD_m_nStatut.opEgal( 3 , 0 ) )
            {
                com.drarezo.SequoiaMobileFTP.wdgen.GWDPSequoia_Mobile_FTP.getInstance().vWD_gclUIManager.checkType( com.drarezo.SequoiaMobileFTP.wdgen.GWDCUIManager.class ).fWD_refresh();
                return new fr.pcsoft.wdjava.core.types.WDBooleen(false);
            }
            // With size 1000 and progress 400, the status stays 2 and the counters become 1000 and
            // 400. At progress 1000 or beyond, and for 0 of 0 on an empty file, the status becomes
            // 4 and the counters keep their earlier values.
            if( vLN_Progression.opSupEgal(vLN_TailleFichier) )
            {
                mWD_m_nStatut.setValeur(4);
            }
            else
            {
                mWD_m_nStatut.setValeur(2);
                mWD_m_nOctetsTotal.setValeur(vLN_TailleFichier);
                mWD_m_nOctetsTransferes.setValeur(vLN_Progression);
            }
            // The UI manager is refreshed on every report, and true is returned in every case
            // except status 3.
            com.drarezo.SequoiaMobileFTP.wdgen.GWDPSequoia_Mobile_FTP.getInstance().vWD_gclUIManager.checkType( com.drarezo.SequoiaMobileFTP.wdgen.GWDCUIManager.class ).fWD_refresh();
            return new fr.pcsoft.wdjava.core.types.WDBooleen(true);
        }
        finally
        {
            finExecMethodeClasse();
        }

    }

    public int getModeContexteHF()
    {
        return 1;
    }

}
