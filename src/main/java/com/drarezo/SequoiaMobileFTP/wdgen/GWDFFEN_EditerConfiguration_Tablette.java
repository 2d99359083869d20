/*
 * Lays out FEN_EditerConfiguration for tablets by overriding four methods of the phone window,
 * with all of the loading and saving inherited. Its activity resolves the project's tablet window
 * field.
 */
package com.drarezo.SequoiaMobileFTP.wdgen;

import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.ui.activite.WDActivite;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

/**
 * Window FEN_EditerConfiguration_Tablette, the tablet layout of FEN_EditerConfiguration: the same
 * controls and code, wider (448 controls, 216 buttons, 480 window); after a save it reloads
 * FI_Configurations_Tablette.
 */
public class GWDFFEN_EditerConfiguration_Tablette extends GWDFFEN_EditerConfiguration
{
	public static class WDActiviteFenetre extends WDActivite
	{
		@Override
		protected WDFenetre getFenetre()
		{
			return GWDPSequoia_Mobile_FTP.getInstance().mWD_FEN_EditerConfiguration_Tablette;
		}
	}

	public GWDFFEN_EditerConfiguration_Tablette()
	{
		super();
	}

	@Override
	protected String getNomFenetre()
	{
		return "FEN_EditerConfiguration_Tablette";
	}

	@Override
	protected int getLargeurChamp()
	{
		// The window becomes 32 + 448 = 480 wide.
		return 448;
	}

	@Override
	protected int getLargeurBouton()
	{
		// BTN_Enregistrer then starts at 32 + 216 = 248 and ends at 464, keeping the 16 right
		// margin.
		return 216;
	}

	@Override
	protected GWDFIFI_Configurations getListeOuverte()
	{
		// The check uses the tablet list's registered name; when that list is not loaded, the save
		// skips the reload.
		if (WDContexte.getFenetreInterne("FI_Configurations_Tablette")!=null)
		{
			return GWDPSequoia_Mobile_FTP.getInstance().getFI_Configurations_Tablette();
		}
		return null;
	}
}
