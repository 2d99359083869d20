package fr.pcsoft.wdjava.core.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import fr.pcsoft.wdjava.core.ValueHolder;
import fr.pcsoft.wdjava.file.FileEncoding;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class IoUtilsTest {
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  private File write(byte[] content) throws Exception {
    File f = tmp.newFile();
    FileOutputStream out = new FileOutputStream(f);
    out.write(content);
    out.close();
    return f;
  }

  @Test
  public void openInputStreamSkipsTheBomAndReportsTheEncoding() throws Exception {
    File f = write(new byte[] { (byte) 0xEF, (byte) 0xBB, (byte) 0xBF, 'a' });
    ValueHolder<FileEncoding> enc = new ValueHolder<FileEncoding>();
    InputStream in = IoUtils.openInputStream(f.getPath(), enc);
    assertEquals(FileEncoding.UTF8, enc.get());
    assertEquals('a', in.read());
    in.close();
  }

  @Test
  public void openInputStreamWithoutBomStartsAtTheFirstByte() throws Exception {
    File f = write(new byte[] { (byte) 0xFF, (byte) 0xD8, 'x' });
    ValueHolder<FileEncoding> enc = new ValueHolder<FileEncoding>();
    InputStream in = IoUtils.openInputStream(f, enc);
    assertNull(enc.get());
    assertEquals(0xFF, in.read());
    in.close();
    // Sans détection demandée, rien n'est sauté
    in = IoUtils.openInputStream(write(new byte[] { (byte) 0xFF, (byte) 0xFE }).getPath(), null);
    assertEquals(0xFF, in.read());
    in.close();
  }
}
