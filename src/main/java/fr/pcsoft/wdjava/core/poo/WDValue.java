package fr.pcsoft.wdjava.core.poo;

/**
 * Marque les objets WL serialises comme une valeur avec leurs membres (instances de classes et
 * structures WL).
 */
public interface WDValue {
}
