package fr.pcsoft.wdjava.ui.image.exif;

/**
 * Proprietaire nomme et numerote d'une {@link ValueRef} (sa cle).
 */
public interface ValueOwner {

  String getName();

  /**
   * Number that, with the name, makes up the key of the owned value.
   */
  int getNumber();
}
