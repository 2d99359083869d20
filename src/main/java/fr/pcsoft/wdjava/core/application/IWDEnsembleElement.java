package fr.pcsoft.wdjava.core.application;

/**
 * Ensemble auquel appartiennent des elements (fenetres, collections de procedures, classes) :
 * le projet.
 */
public interface IWDEnsembleElement {
}
