package fr.pcsoft.wdjava.ui.champs.jauge;

import fr.pcsoft.wdjava.thread.ThreadManager;
import fr.pcsoft.wdjava.ui.animation.TimedAnimation;

/**
 * Animateur de progression pour les jauges
 */
final class ProgressAnimator extends TimedAnimation
{
	final private WDJauge owner;

	ProgressAnimator(final WDJauge pjauge)
	{
		super();
		owner = pjauge;
	}

	/**
	 * Mémorise la valeur de départ de la jauge pour l'animation
	 */
	private int	startValue = 0;
	/**
	 * Mémorise la valeur courante de la jauge pour l'animation
	 */
	private int currentValue = 0;

	@Override
	protected boolean onFrame(final float frame)
	{
		currentValue = Math.round(owner.getProgressValue() * frame + (1f*startValue)*(1f-frame));
		refresh();
		return true;
	}

	
	/**
	 * Rafraichit le champ uniquement si on est dans un thread GUI sinon il demandera le rafraichissement
	 */
	private final void refresh()
	{
		if(ThreadManager.isMainThread())			{			owner.gaugeView.invalidate();		}
		else							{			owner.gaugeView.postInvalidate();	}
	}
	
	@Override
	protected void resetState()
	{
		super.resetState();
		refresh();
	}

	/**
	 * Définit la valeur de départ pour l'animation
	 *
	 * @param startValue la nouvelle valeur de départ
	 */
	public final void setStartValue(final int startValue)
	{
		this.startValue = startValue;
	}

	/**
	 * @return la valeur courante de la progression 
	 */
	public final int getCurrentValue()
	{
		return currentValue;
	}
}
