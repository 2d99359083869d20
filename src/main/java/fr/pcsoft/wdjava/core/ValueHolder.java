package fr.pcsoft.wdjava.core;

/**
 * Conteneur d'une valeur, pour rendre un résultat secondaire à l'appelant.
 *
 * @param <T>
 *          type de la valeur
 */
public class ValueHolder<T> {
  private T value;

  /**
   * Constructeur : la valeur est null.
   */
  public ValueHolder() {
  }

  /**
   * @return la valeur.
   */
  public T get() {
    return this.value;
  }

  /**
   * @param value
   *          la nouvelle valeur
   */
  public void set(T value) {
    // No check: storing null cannot be told apart from never having set a value.
    this.value = value;
  }
}
