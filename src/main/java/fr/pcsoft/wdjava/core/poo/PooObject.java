package fr.pcsoft.wdjava.core.poo;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Base des objets de la programmation objet WL (instances de classes, elements d'une collection
 * d'objets).
 */
public abstract class PooObject extends WDObjet {
}
