package fr.pcsoft.wdjava.core;

/**
 * Designation d'une procedure a rappeler, transmise au runtime (voir
 * {@link WDCallback#create(CallbackSource, int, boolean)}). Un nom de procedure est transmis comme
 * une valeur WL ({@link WDCallback#create(WDObjet, int, boolean)}).
 */
public interface CallbackSource {
}
