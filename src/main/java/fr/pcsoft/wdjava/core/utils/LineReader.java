package fr.pcsoft.wdjava.core.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;

/**
 * Lecteur de lignes "pliées" (RFC 5545, vCard) : une ligne qui commence par une espace ou une
 * tabulation continue la ligne précédente (ce premier caractère est retiré).
 */
public class LineReader {
  private final BufferedReader reader;
  /** Ligne lue d'avance (début de la ligne logique suivante), null s'il n'y en a pas. */
  private String nextLine = null;
  /**
   * Tells "not read yet" from "end of stream", since both leave nextLine null.
   */
  private boolean started = false;
  /** Nombre de lignes physiques lues. */
  private int linesRead = 0;
  /** Numéro (à partir de 1) de la première ligne physique de la dernière ligne logique. */
  private int lineNumber = 0;

  public LineReader(Reader reader) {
    this.reader = reader instanceof BufferedReader ? (BufferedReader) reader : new BufferedReader(reader);
  }

  private String readPhysicalLine() throws IOException {
    String line = reader.readLine();
    if (line != null) {
      linesRead++;
    }
    return line;
  }

  /**
   * @return la ligne logique suivante, ses lignes de continuation recollées ; null en fin de flux.
   */
  public String readUnfoldedLine() throws IOException {
    if (!started) {
      nextLine = readPhysicalLine();
      started = true;
    }
    String line = nextLine;
    if (line == null) {
      return null;
    }
    // linesRead already counts line, which was read ahead, so this is its 1-based number.
    lineNumber = linesRead;
    StringBuilder sb = null;
    // Reading one line ahead is how a continuation is detected. An empty line ends the logical
    // line; only a leading space or tab continues it.
    while ((nextLine = readPhysicalLine()) != null && !nextLine.isEmpty()
        && (nextLine.charAt(0) == ' ' || nextLine.charAt(0) == '\t')) {
      if (sb == null) {
        // Built only when there is a continuation, so a single physical line is returned as read.
        sb = new StringBuilder(line);
      }
      sb.append(nextLine, 1, nextLine.length());
    }
    return sb != null ? sb.toString() : line;
  }

  /**
   * @return le numéro (à partir de 1) de la ligne où commence la dernière ligne logique lue.
   */
  public int getLineNumber() {
    return lineNumber;
  }
}
