package fr.pcsoft.wdjava.core.path;

/**
 * Propriétaire d'un {@link Accessor} (le champ ou l'objet qui lui fournit ses données).
 */
public interface AccessorOwner {
}
