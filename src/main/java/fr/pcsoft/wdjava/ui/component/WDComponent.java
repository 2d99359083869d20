package fr.pcsoft.wdjava.ui.component;

import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.path.StorageType;

/**
 * Source de donnees liee a un champ liste (collection, fichier ou requete) : ses elements et son
 * etat de chargement.
 */
public interface WDComponent {

  /**
   * Lie la source a son champ et charge ses elements.
   */
  void bind() throws WDException;

  /**
   * Nombre d'elements de la source.
   */
  int getItemCount();

  /**
   * Nombre d'elements affiches par le champ.
   */
  int getDisplayedItemCount();

  /**
   * Mode de stockage des elements.
   */
  StorageType getStorageType();

  /**
   * Relit l'etat de la source (nombre d'elements...).
   */
  void refresh();

  /**
   * Vrai quand tous les elements sont charges.
   */
  boolean isLoaded();

  /**
   * Nom de la source liee (collection, fichier ou requete).
   */
  String getBindingName();

  /**
   * Deplace un element de la source.
   */
  void moveItem(int nFrom, int nTo);

  /**
   * Selectionne ou deselectionne un element.
   */
  void setItemSelected(int nIndex, boolean bSelected);

  /**
   * Vrai si la source est utilisable.
   */
  boolean isValid();
}
