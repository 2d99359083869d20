/*
 * Collects native Android procedures under the name "COL_JAVA", reached through one static
 * instance whose declaration and termination are bracketed by init and term. Each procedure
 * changes the window of the current activity and is gated on the API level that introduced the
 * call, so it does nothing on older devices. The colour procedures parse their string with
 * Color.parseColor, which accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
 * IllegalArgumentException for an unknown colour.
 */
package com.drarezo.SequoiaMobileFTP.wdgen;

public class GWDCPCOL_JAVA extends fr.pcsoft.wdjava.core.application.WDCollProcAndroid
{
    private static final GWDCPCOL_JAVA ms_instance = new GWDCPCOL_JAVA();

    public fr.pcsoft.wdjava.core.application.WDProjet getProjet()
    {
        return GWDPSequoia_Mobile_FTP.getInstance();
    }

    public fr.pcsoft.wdjava.core.application.IWDEnsembleElement getEnsemble()
    {
        return GWDPSequoia_Mobile_FTP.getInstance();
    }

    public final static GWDCPCOL_JAVA getInstance()
    {
        return ms_instance;
    }

    public static void init()
    {
        ms_instance.initDeclarationCollection();
        finDeclarationCollection();
    }

    public static void term()
    {
        ms_instance.initTerminaisonCollection();
        finTerminaisonCollection();
    }

    protected String getNomCollection()
    {
        return "COL_JAVA";
    }

    // --- Procédures ---
    public static void JAVA_ActionBarSupprimeOmbre()
    {
        if( android.os.Build.VERSION.SDK_INT >= 21 )
        {
            // Looks up the framework's "action_bar_container" id at run time; the null check skips
            // activities whose layout has no such container.
            android.view.View vLO_ActionBarContainer = (android.view.View) getActiviteEnCours().getWindow().getDecorView().findViewById(getContexteApplication().getResources().getIdentifier("action_bar_container", "id", "android"));
            if( vLO_ActionBarContainer != null )
            {
                vLO_ActionBarContainer.setElevation(0);
            }

        }

    }

    public static void JAVA_NavBarSeparateurChangeCouleur(String p_sCouleur)
    {
        // The divider colour needs API 28, while the other bar colours need only 21.
        if( android.os.Build.VERSION.SDK_INT >= 28 )
        {
            getActiviteEnCours().getWindow().setNavigationBarDividerColor(android.graphics.Color.parseColor(p_sCouleur));
        }

    }

    public static void JAVA_NavBarChangeCouleur(String p_sCouleur)
    {
        if( android.os.Build.VERSION.SDK_INT >= 21 )
        {
            getActiviteEnCours().getWindow().setNavigationBarColor(android.graphics.Color.parseColor(p_sCouleur));
        }

    }

    public static void JAVA_StatusBarChangeCouleur(String p_sCouleur)
    {
        if( android.os.Build.VERSION.SDK_INT >= 21 )
        {
            android.view.Window vLO_FenetreActivite = getActiviteEnCours().getWindow();
            // The window must draw system bar backgrounds for setStatusBarColor to take effect, so
            // the flag is added first.
            vLO_FenetreActivite.addFlags(android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            vLO_FenetreActivite.setStatusBarColor(android.graphics.Color.parseColor(p_sCouleur));
        }

    }

}
