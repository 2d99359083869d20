/*
 * Runs the callback of a CallbackSpan, which posts it to the ThreadManager handler on click; the
 * argument array is sized to the callback's parameter count.
 */
package fr.pcsoft.wdjava.ui.markup;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaine;

class CallbackRunnable implements Runnable {
  final CallbackSpan span;

  @Override
  public void run() {
    if (span.callback != null) {
      // With no parameters an empty array is passed; with several, only the first slot is filled
      // and the rest stay null.
      final WDObjet[] args = new WDObjet[span.callback.getParameterCount()];
      if (args.length > 0) {
        /* Le premier parametre recoit l'argument du lien */
        args[0] = new WDChaine(span.argument);
      }

      span.callback.execute(args);
    }
  }

  CallbackRunnable(final CallbackSpan callbackSpan) {
    super();
    span = callbackSpan;
  }
}
