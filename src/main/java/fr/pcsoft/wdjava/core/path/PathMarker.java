package fr.pcsoft.wdjava.core.path;

/**
 * Interface de marquage, sans membre.
 */
public interface PathMarker {
}
