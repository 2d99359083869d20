package fr.pcsoft.wdjava.core.serial.binary;

import fr.pcsoft.wdjava.core.serial.Loader;

import java.io.DataInput;

/**
 * Lecture binaire d'un objet Storable : l'objet relit ses valeurs dans l'ordre où il les a écrites.
 */
public interface BinaryReader extends Loader {
  /**
   * Flux où l'objet en cours de lecture lit ses valeurs.
   */
  DataInput getInput();
}
