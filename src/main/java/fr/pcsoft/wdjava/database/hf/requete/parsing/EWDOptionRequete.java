package fr.pcsoft.wdjava.database.hf.requete.parsing;

/**
 * Options of an element of a query tree (see {@link WDDescRequeteWDR.Rubrique#ajouterOption}).
 */
public enum EWDOptionRequete {
  /** Sort direction of an ORDER BY item ("0" ascending, "1" descending). */
  TRI,
  /** Rank of the item among the sort items (from 1). */
  INDEX_RUB
}
