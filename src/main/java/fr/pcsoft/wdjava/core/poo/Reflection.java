package fr.pcsoft.wdjava.core.poo;

import java.lang.reflect.Constructor;

/**
 * Acces par reflexion aux classes du projet et du runtime.
 */
public final class Reflection {

  private Reflection() {
  }

  /**
   * Classe Java de ce nom complet, cherchee avec le chargeur du runtime (qui charge aussi le projet).
   */
  public static Class<?> findClass(String strNomClasse) throws ClassNotFoundException {
    // true runs the class's static initializers at lookup.
    return Class.forName(strNomClasse, true, Reflection.class.getClassLoader());
  }

  /**
   * Constructeur sans parametre de la classe, rendu accessible (les classes WL generees ne sont pas
   * toutes publiques).
   */
  public static <T> Constructor<T> getDefaultConstructor(Class<T> classe) throws NoSuchMethodException {
    Constructor<T> constructeur = classe.getDeclaredConstructor();
    // Required to call the constructor of a generated class that is not public.
    constructeur.setAccessible(true);
    return constructeur;
  }

  /**
   * Classe a instancier pour classe : la classe elle-meme, ou sa classe parente pour une classe
   * anonyme.
   */
  public static Class<?> resolveClass(Class<?> classe) {
    Class<?> resolue = classe;
    // Climbs through nested anonymous classes until it reaches a named class. For example, an
    // anonymous subclass of GWDCClient resolves to GWDCClient.
    while (resolue.isAnonymousClass() && resolue.getSuperclass() != null) {
      resolue = resolue.getSuperclass();
    }
    return resolue;
  }
}
