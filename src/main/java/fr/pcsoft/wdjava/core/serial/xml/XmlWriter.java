package fr.pcsoft.wdjava.core.serial.xml;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.serial.Persistable;

import java.io.IOException;

/**
 * Écriture d'un graphe d'objets WL en XML : chaque objet Storable s'y écrit propriété par propriété
 * ; les objets référencés sont enregistrés une fois et écrits à la fin du document.
 */
public interface XmlWriter extends Persistable {
  /**
   * Enregistre l'objet (une seule fois) et renvoie sa clé de rendez-vous.
   *
   * @param always vrai pour que l'objet soit écrit à la fin du document
   */
  String registerObject(WDObjet o, boolean always);

  /**
   * Écrit une propriété (valeur simple, référence ou objet Storable).
   */
  void writeProperty(String tagName, WDObjet v) throws IOException;

  /**
   * Écrit une ligne indentée.
   */
  void writeLine(String s) throws IOException;

  /**
   * Every increaseIndent needs a matching decreaseIndent, or the lines after a nested object stay
   * indented.
   */
  void increaseIndent();

  void decreaseIndent();

  /**
   * Tag name of the document root.
   */
  String getRootName();

  void setRootName(String rootName);
}
