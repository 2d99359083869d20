package com.drarezo.SequoiaMobileFTP.wdgen;

/**
 * Internal window FI_Configurations_Tablette, the tablet layout of FI_Configurations: the same
 * list of the saved configurations (REQ_Configurations, sorted by name) and the same buttons; a
 * configuration is edited or created in FEN_EditerConfiguration_Tablette.
 */
public class GWDFIFI_Configurations_Tablette extends GWDFIFI_Configurations
{
	public GWDFIFI_Configurations_Tablette()
	{
		super();
	}

	/**
	 * Only the registered name and the edit window differ. The layout, the query and the advanced
	 * settings window are inherited.
	 */
	@Override
	protected String getNomFenetre()
	{
		return "FI_Configurations_Tablette";
	}

	@Override
	protected String getFenetreEdition()
	{
		return "FEN_EditerConfiguration_Tablette";
	}
}
