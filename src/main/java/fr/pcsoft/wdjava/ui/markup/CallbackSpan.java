package fr.pcsoft.wdjava.ui.markup;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.thread.ThreadManager;

final class CallbackSpan extends ClickableSpan {
  final WDCallback callback;
  final String     argument;
  private boolean  styleEnabled;

  /**
   * @param callback Procédure cliente de la CallbackSpan
   * @param argument Argument CallbackSpan
   * @param styleEnabled True si style de texte applique
   */
  public CallbackSpan(final WDCallback callback,final String argument,final boolean styleEnabled) {
    super();
    this.callback = callback;
    this.argument = argument;
    this.styleEnabled = styleEnabled;
  }

  @Override
  public void updateDrawState(final TextPaint ds) {
    if (styleEnabled == true) {
      super.updateDrawState(ds);
    }
  }

  @Override
  public void onClick(final View widget) {
    ThreadManager.getHandler().post(new CallbackRunnable(this));
  }
}
