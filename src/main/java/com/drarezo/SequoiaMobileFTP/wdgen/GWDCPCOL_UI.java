/*
 * Holds the app's theme number and colour palette as globals and applies system bar colours for
 * the current theme. init reads the theme from the persisted parameter PREF_THEME, falling back to
 * 1. It converts each hex colour string to an integer and registers every value with the runtime
 * under its name. UIInitFenetre runs outside the simulator only. It removes the action bar shadow
 * and, for theme 1 or 2, recolours the status bar and navigation bar through GWDCPCOL_JAVA, gating
 * each call on the Android API level. THEME hands back the loaded theme value.
 */
package com.drarezo.SequoiaMobileFTP.wdgen;

import fr.pcsoft.wdjava.api.WDAPIDiversSTD;
import fr.pcsoft.wdjava.api.WDAPIPersist;
import fr.pcsoft.wdjava.api.WDAPISys;
import fr.pcsoft.wdjava.api.WDAPIVM;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.WDVarNonAllouee;
import fr.pcsoft.wdjava.core.application.IWDEnsembleElement;
import fr.pcsoft.wdjava.core.application.WDCollProcAndroid;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.types.WDEntier4;

public class GWDCPCOL_UI extends WDCollProcAndroid
{
	/**
	 * Holds the placeholder WDVarNonAllouee.ref until init runs, so reads before init do not get a
	 * theme number. Per the checks in UIInitFenetre, 1 means light and 2 means dark.
	 */
	public static WDObjet vWD_gnTHEME = WDVarNonAllouee.ref;
	public static WDObjet vWD_COUL_BLEU = WDVarNonAllouee.ref;
	public static WDObjet vWD_COUL_NAVBAR_DARK = WDVarNonAllouee.ref;
	public static WDObjet vWD_COUL_NAVBAR_LIGHT = WDVarNonAllouee.ref;
	public static WDObjet vWD_COUL_FONDFEN_DARK = WDVarNonAllouee.ref;
	public static WDObjet vWD_COUL_FONDFEN_LIGHT = WDVarNonAllouee.ref;
	public static WDObjet vWD_COUL_TEXT1_DARK = WDVarNonAllouee.ref;
	public static WDObjet vWD_COUL_TEXT1_LIGHT = WDVarNonAllouee.ref;
	public static WDObjet vWD_COUL_TEXT2_DARK = WDVarNonAllouee.ref;
	public static WDObjet vWD_COUL_TEXT2_LIGHT = WDVarNonAllouee.ref;
	public static WDObjet vWD_COUL_SEP_DARK = WDVarNonAllouee.ref;
	public static WDObjet vWD_COUL_SEP_LIGHT = WDVarNonAllouee.ref;

	private static final GWDCPCOL_UI ms_instance = new GWDCPCOL_UI();
	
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
	
	public static final GWDCPCOL_UI getInstance()
	{
	    return ms_instance;
	}
	
	public static void init()
	{
		ms_instance.initDeclarationCollection();

		try
		{
			

			vWD_gnTHEME = new WDEntier4();
			// The stored string becomes the integer value. With nothing saved yet, the default "1"
			// selects the light theme on a first launch.
			vWD_gnTHEME.setValeur(WDAPIPersist.chargeParametre("PREF_THEME",new WDEntier4(1).getString()));
			ms_instance.declarerVariableGlobale("gnTHEME",vWD_gnTHEME);
			vWD_COUL_BLEU = new WDEntier4();
			vWD_COUL_BLEU.setValeur(WDAPIDiversSTD.htmlVersRVB("#2962FF"));
			ms_instance.declarerVariableGlobale("COUL_BLEU",vWD_COUL_BLEU);
			vWD_COUL_NAVBAR_DARK = new WDEntier4();
			vWD_COUL_NAVBAR_DARK.setValeur(WDAPIDiversSTD.htmlVersRVB("#121212"));
			ms_instance.declarerVariableGlobale("COUL_NAVBAR_DARK",vWD_COUL_NAVBAR_DARK);
			vWD_COUL_NAVBAR_LIGHT = new WDEntier4();
			// Copies the value of COUL_BLEU, so this assignment has to stay after COUL_BLEU is
			// set.
			vWD_COUL_NAVBAR_LIGHT.setValeur(vWD_COUL_BLEU);
			ms_instance.declarerVariableGlobale("COUL_NAVBAR_LIGHT",vWD_COUL_NAVBAR_LIGHT);
			vWD_COUL_FONDFEN_DARK = new WDEntier4();
			vWD_COUL_FONDFEN_DARK.setValeur(WDAPIDiversSTD.htmlVersRVB("#1A1A1A"));
			ms_instance.declarerVariableGlobale("COUL_FONDFEN_DARK",vWD_COUL_FONDFEN_DARK);
			vWD_COUL_FONDFEN_LIGHT = new WDEntier4();
			vWD_COUL_FONDFEN_LIGHT.setValeur(WDAPIDiversSTD.htmlVersRVB("#EEEEEE"));
			ms_instance.declarerVariableGlobale("COUL_FONDFEN_LIGHT",vWD_COUL_FONDFEN_LIGHT);
			vWD_COUL_TEXT1_DARK = new WDEntier4();
			vWD_COUL_TEXT1_DARK.setValeur(WDAPIDiversSTD.htmlVersRVB("#FFFFFF"));
			ms_instance.declarerVariableGlobale("COUL_TEXT1_DARK",vWD_COUL_TEXT1_DARK);
			vWD_COUL_TEXT1_LIGHT = new WDEntier4();
			vWD_COUL_TEXT1_LIGHT.setValeur(WDAPIDiversSTD.htmlVersRVB("#212121"));
			ms_instance.declarerVariableGlobale("COUL_TEXT1_LIGHT",vWD_COUL_TEXT1_LIGHT);
			vWD_COUL_TEXT2_DARK = new WDEntier4();
			vWD_COUL_TEXT2_DARK.setValeur(WDAPIDiversSTD.htmlVersRVB("#888888"));
			ms_instance.declarerVariableGlobale("COUL_TEXT2_DARK",vWD_COUL_TEXT2_DARK);
			vWD_COUL_TEXT2_LIGHT = new WDEntier4();
			vWD_COUL_TEXT2_LIGHT.setValeur(WDAPIDiversSTD.htmlVersRVB("#727272"));
			ms_instance.declarerVariableGlobale("COUL_TEXT2_LIGHT",vWD_COUL_TEXT2_LIGHT);
			vWD_COUL_SEP_DARK = new WDEntier4();
			vWD_COUL_SEP_DARK.setValeur(WDAPIDiversSTD.htmlVersRVB("#484848"));
			ms_instance.declarerVariableGlobale("COUL_SEP_DARK",vWD_COUL_SEP_DARK);
			vWD_COUL_SEP_LIGHT = new WDEntier4();
			vWD_COUL_SEP_LIGHT.setValeur(WDAPIDiversSTD.htmlVersRVB("#E5E5E5"));
			ms_instance.declarerVariableGlobale("COUL_SEP_LIGHT",vWD_COUL_SEP_LIGHT);
		}
		finally
		{
			// Inside finally, the declaration phase closes even if a colour conversion throws
			// partway through.
			finDeclarationCollection();
		}
	}

	public static void term()
	{
		ms_instance.initTerminaisonCollection();

		finTerminaisonCollection();
	}
	
	public static void fWD_uIInitFenetre()
	{
		ms_instance.initExecProcGlobale("UIInitFenetre");
		
		try
		{
			
			
			
// Bar styling is skipped entirely in the simulator.
if(!WDAPIVM.enModeSimulateur().getBoolean())
			{
// The shadow removal needs API level 21 or higher. For example, a device reporting 19 keeps the
// shadow.
if(WDAPISys.sysVersionAndroid(6).opSupEgal(21))
				{
					GWDCPCOL_JAVA.JAVA_ActionBarSupprimeOmbre();
				}
			}
			
if(!WDAPIVM.enModeSimulateur().getBoolean())
			{
				WDObjet theme = fWD_tHEME();
				// En mode thème Light
				if(theme.opEgal(1,0))
				{
if(WDAPISys.sysVersionAndroid(6).opSupEgal(21))
					{
						// The light theme recolours only the status bar, using the same hex value
						// as COUL_BLEU. The navigation bar keeps its default.
						GWDCPCOL_JAVA.JAVA_StatusBarChangeCouleur("#2962FF");
					}
								}
				// En mode thème Dark
				else if(theme.opEgal(2,0))
				{
if(WDAPISys.sysVersionAndroid(6).opSupEgal(21))
					{
						// The dark theme repeats the literal used for COUL_NAVBAR_DARK, so a
						// palette change must edit both places.
						GWDCPCOL_JAVA.JAVA_NavBarChangeCouleur("#121212");
					}
// The navigation bar separator colour has a higher threshold, API 28, than the other calls.
if(WDAPISys.sysVersionAndroid(6).opSupEgal(28))
					{
						GWDCPCOL_JAVA.JAVA_NavBarSeparateurChangeCouleur("#121212");
					}
if(WDAPISys.sysVersionAndroid(6).opSupEgal(21))
					{
						GWDCPCOL_JAVA.JAVA_StatusBarChangeCouleur("#121212");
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
	 * Returns the global object itself, so calling setValeur on the result changes gnTHEME for
	 * every caller.
	 */
	public static WDObjet fWD_tHEME()
	{
		ms_instance.initExecProcGlobale("THEME");
		
		try
		{
			return (vWD_gnTHEME);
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
		return "COL_UI";
	}
	
}
