/*
 * Has no message; the parser catches it and keeps the invalid tag as text.
 */
package fr.pcsoft.wdjava.ui.markup;

final class MarkupException extends Exception {

  MarkupException() {
    super();
  }
}
