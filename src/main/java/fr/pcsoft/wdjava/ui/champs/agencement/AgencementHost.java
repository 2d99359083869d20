package fr.pcsoft.wdjava.ui.champs.agencement;

import android.graphics.Point;

import fr.pcsoft.wdjava.ui.champs.IChamp;

public interface AgencementHost extends IChamp {
	
	public AgencementManager getAgencementManager();
	
	public int getIndexAgencement();
	
	public void onAgencementChanged(AgencementItem p_agencementOld, AgencementItem p_agencementNew, int p_indexNew);
	
	public void getDisplaySize(Point p_point);
	
	/**
	 * Permet de récupérer les indicateurs de comparaison lors des changement d'agencement.
	 * @return indicateurs de comparaison.
	 */
	int getAgencementComparisonFlags();
	
	
}
