package fr.pcsoft.wdjava.core.types;

/**
 * Marque des types numériques WL (entiers, réels).
 */
public interface NumericType {
}
