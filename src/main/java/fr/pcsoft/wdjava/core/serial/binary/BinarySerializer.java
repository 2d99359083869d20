package fr.pcsoft.wdjava.core.serial.binary;

import fr.pcsoft.wdjava.core.serial.Persistable;

import java.io.DataOutput;

/**
 * Écriture binaire d'un objet Storable : l'objet écrit ses valeurs dans le flux de données.
 */
public interface BinarySerializer extends Persistable {
  /**
   * Flux où l'objet en cours d'écriture écrit ses valeurs.
   */
  DataOutput getOutput();
}
