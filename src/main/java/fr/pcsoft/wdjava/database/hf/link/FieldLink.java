package fr.pcsoft.wdjava.database.hf.link;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.path.Binding;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.database.hf.Column;
import fr.pcsoft.wdjava.database.hf.Table;

/**
 * Lien vers un champ d'un fichier ou d'une requête.
 */
public interface FieldLink
  extends Binding
{
  /**
   * Ouverture d'un parcours sur ce FieldLink.
   * 
   * @param vbFirst true si c'est un parcours croissant, faux sinon.
   * @param vsValue Valeur.
   * @param vnType Type de recherche.
   * @param vbPositionne true si le parcours doit etre positionne, faux sinon.
   * @return le parcours, ou <code>null</code> si le fichier ou le champ est introuvable.
   */
  public IWDParcours openParcours(boolean vbFirst,
                                  String vsValue,
                                  int vnType,
                                  boolean vbPositionne);

  /**
   * Affectation du nom du fichier.
   * 
   * @param vsNomFichier Nom du fichier.
   */
  public void setFileName(String vsNomFichier);

  /**
   * Retourne la valeur brut de la source du FieldLink.
   * 
   * @return la valeur du champ associé.
   */
  @Override
  public WDObjet getValue();

  /**
   * Vérification de la concordance du fichier du Fieldlink avec le nom fourni.
   * 
   * @param vsNomFichier Nom du fichier à comparer.
   * @return true si le fichier correspond à ce field link, faux sinon.
   */
  public boolean exists(String vsNomFichier);

  /**
   * Spécifier le nom du champ.
   * 
   * @param vsNomChamp Nom du champ.
   */
  public void setFieldName(String vsNomChamp);

  /**
   * Retourne le champ associé à ce FieldLink.
   * 
   * @return le champ associé au FieldLink, <code>null</code> s'il n'a pas été trouvé.
   */
  public Column getField();

  /**
   * Retourne le nom du fichier source de ce FieldLink.
   * 
   * @return le nom du fichier source.
   */
  public String getFileName();
  
  /**
   * Retourne l'objet source (fichier ou requête) du FieldLink.
   * 
   * @return l'objet source du field link.
   */
  public Table resolveSource();

  /**
   * Retourne le champ lié au fileLink.
   * 
   * @return le champ.
   */
  public Column getCurrentField();

  /**
   * Retourne le nom du champ associé au FieldLink.
   * 
   * @return le nom du champ.
   */
  public String getFieldName();
  
  /**
   * @return <code>true</code> si ce FieldLink correspond à une position virtuelle.
   */
  public boolean isVirtual();
}
