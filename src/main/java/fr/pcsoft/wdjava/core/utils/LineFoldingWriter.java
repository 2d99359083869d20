package fr.pcsoft.wdjava.core.utils;

import java.io.IOException;
import java.io.Writer;

/**
 * Écrit des lignes "pliées" (RFC 5545, vCard) : une ligne plus longue que la largeur donnée est
 * coupée par CRLF suivi d'une espace.
 */
public class LineFoldingWriter extends Writer {
  /**
   * Continuation marker; its space counts as the first character of the new physical line.
   */
  private static final String FOLD = "\r\n ";

  private final Writer writer;
  private final int width;
  /** Nombre de caractères déjà écrits sur la ligne physique en cours. */
  private int column = 0;

  public LineFoldingWriter(Writer writer, int width) {
    this.writer = writer;
    this.width = width;
  }

  @Override
  public void write(char[] buffer, int offset, int length) throws IOException {
    for (int i = offset; i < offset + length; i++) {
      char c = buffer[i];
      if (c == '\r' || c == '\n') {
        // CR or LF restarts the count, so text already broken into lines is never folded at its
        // breaks.
        column = 0;
      } else {
        // Width counts chars, not encoded bytes. A line of width chars is written whole; the next
        // char follows the fold, so column becomes 2 (space plus char).
        if (column >= width) {
          writer.write(FOLD);
          column = 1;
        }
        column++;
      }
      writer.write(c);
    }
  }

  @Override
  public LineFoldingWriter append(CharSequence text) throws IOException {
    String s = String.valueOf(text);
    write(s, 0, s.length());
    return this;
  }

  @Override
  public LineFoldingWriter append(char c) throws IOException {
    write(new char[] {c}, 0, 1);
    return this;
  }

  @Override
  public void flush() throws IOException {
    writer.flush();
  }

  @Override
  public void close() throws IOException {
    writer.close();
  }
}
