/*
 * Entry points that turn markup text into styled text by running MarkupParser with a
 * MarkupSpannableBuilder as the handler.
 */
package fr.pcsoft.wdjava.ui.markup;

import android.text.Spanned;
import android.widget.TextView;

public class Markup {

  /**
   * Associer directement un texte formaté Markup sur TextView
   */
  public static final void setMarkupText(TextView textView, String sourceText) {
    // Text without the escape character, null included, skips the parser and is set as plain text.
    if (MarkupParser.containsMarkup(sourceText) == true) {
      
      final MarkupSpannableBuilder spb = new MarkupSpannableBuilder(textView);
      MarkupParser.parseMarkup(sourceText, spb);
      
      textView.setText(spb, TextView.BufferType.SPANNABLE);
    }

    else {
      textView.setText(sourceText, TextView.BufferType.NORMAL);
    }
  }

  /**
   * Convertit un texte formaté Markup en texte stylé.
   */
  public static final Spanned toSpanned(String sourceText) {
    // The builder gets no TextView here and is itself returned as the Spanned result.
    final MarkupSpannableBuilder spb = new MarkupSpannableBuilder(null);
    MarkupParser.parseMarkup(sourceText, spb);
    return spb;
  }
}
