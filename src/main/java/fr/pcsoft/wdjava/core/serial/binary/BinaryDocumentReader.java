/*
 * Reads a binary document back into a Storable: loadInto wraps the target's bytes in a data
 * stream, and the object reads from that stream through getInput while deserialize runs.
 */
package fr.pcsoft.wdjava.core.serial.binary;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.serial.SerialException;
import fr.pcsoft.wdjava.core.serial.Storable;

import java.io.ByteArrayInputStream;
import java.io.DataInput;
import java.io.DataInputStream;

/**
 * Lecteur des documents de {@link BinarySerializerImpl}.
 */
public class BinaryDocumentReader implements BinaryReader {
  private DataInputStream input = null;

  @Override
  public DataInput getInput() {
    return input;
  }

  @Override
  public void loadInto(WDObjet cible, Storable source) throws SerialException {
    input = new DataInputStream(new ByteArrayInputStream(cible.getDonneeBinaire()));
    try {
      source.deserialize(this);
    } finally {
      // Runs even when deserialize fails, so getInput returns null outside a load.
      input = null;
    }
  }
}
