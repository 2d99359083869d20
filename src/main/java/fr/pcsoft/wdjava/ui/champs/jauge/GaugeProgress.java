package fr.pcsoft.wdjava.ui.champs.jauge;

import fr.pcsoft.wdjava.ui.UIComponent;

public interface GaugeProgress extends UIComponent
{
	/**
	 * Méthode GetProgressValue
	 * @return Retourne la valeur de la propriété : ProgressValue
	 */
	public int getProgressValue();

	/**
	 * Méthode SetProgressValue
	 * @param valeurProgression : Le paramètre valeurProgression
	 */
	public void setProgressValue(int valeurProgression);

	/**
	 * Méthode GetMinProgress
	 * @return Retourne la valeur de la propriété : MinProgress
	 */
	public int getMinProgress();

	/**
	 * Méthode SetMinProgress
	 * @param valeurMinProgression : Le paramètre valeurMinProgression
	 */
	public void setMinProgress(int valeurMinProgression);

	/**
	 * Méthode GetMaxProgress
	 * @return Retourne la valeur de la propriété : MaxProgress
	 */
	public int getMaxProgress();

	/**
	 * Méthode SetMaxProgress
	 * @param valeurMaxProgression : Le paramètre valeurMaxProgression
	 */
	public void setMaxProgress(int valeurMaxProgression);

	/**
	 * Positionne la progression de la jauge à la valeur indiquée
	 * 
	 * @param valeurProgression la nouvelle valeur de la progression
	 * @param valeurMinProgression la nouvelle valeur minimale de la progression
	 * @param valeurMaxProgression la nouvelle valeur maximale de la progression
	 */
	public void setProgressValue(final int valeurProgression, final int valeurMinProgression, final int valeurMaxProgression);
}
