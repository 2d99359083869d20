package fr.pcsoft.wdjava.ui.svg;

interface SvgRenderable
		extends
		SvgElement
{
	// Uniquement un marqueur.
}
