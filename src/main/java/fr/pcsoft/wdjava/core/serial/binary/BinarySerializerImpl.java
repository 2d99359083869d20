/*
 * Writes a Storable as a binary document: writeDocument opens an in-memory data stream, the object
 * fills it through getOutput during serialize, and the collected bytes are then stored in the
 * destination object.
 */
package fr.pcsoft.wdjava.core.serial.binary;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.serial.SerialException;
import fr.pcsoft.wdjava.core.serial.Storable;

import java.io.ByteArrayOutputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Sérialiseur binaire : le document est la suite des valeurs écrites par l'objet racine.
 */
public class BinarySerializerImpl implements BinarySerializer {
  private DataOutputStream output = null;

  @Override
  public DataOutput getOutput() {
    return output;
  }

  @Override
  public String getEncoding() {
    return "UTF-8";
  }

  @Override
  public void reset() {
    output = null;
  }

  @Override
  public void writeDocument(Storable src, WDObjet dst) throws SerialException {
    ByteArrayOutputStream stream = new ByteArrayOutputStream();
    output = new DataOutputStream(stream);
    try {
      src.serialize(this);
      output.flush();
    } catch (IOException e) {
      throw new SerialException(e.getMessage());
    } finally {
      // Runs even on failure, so getOutput returns null between documents.
      output = null;
    }
    // Reached only when serialize succeeded, because an IOException becomes a SerialException and
    // skips it.
    dst.setValeur(stream.toByteArray());
  }
}
