package fr.pcsoft.wdjava.database.hf;

import java.util.ArrayList;
import java.util.List;

/**
 * Lignes lues par un pilote SQL ({@link ColumnUtils#fetchRows(Table, ResultBuffer)}), et la taille
 * des paquets de lecture suivants calculee d'apres la memoire prise par une ligne.
 */
public class ResultBuffer {
  /** Memoire visee pour un paquet de lignes, en Mo. */
  public static float memoryLimitMb = 1.0F;

  private final List<Object[]> m_lignes = new ArrayList<Object[]>();
  private int m_nTaillePaquet = 0;

  /**
   * Range la ligne a l'indice donne (dans le paquet en cours).
   */
  public void addRow(Object[] ligne, int indice) {
    // Pads with null so rows can be stored at any index. getRowCount then includes the padding,
    // and getRow can return null.
    while (m_lignes.size() <= indice) {
      m_lignes.add(null);
    }
    m_lignes.set(indice, ligne);
  }

  public Object[] getRow(int indice) {
    // Throws IndexOutOfBoundsException when indice >= getRowCount().
    return m_lignes.get(indice);
  }

  public int getRowCount() {
    return m_lignes.size();
  }

  /** Nombre de lignes a lire par paquet (0 : pas encore calcule). */
  public void setBatchSize(int taille) {
    m_nTaillePaquet = taille;
  }

  public int getBatchSize() {
    return m_nTaillePaquet;
  }
}
