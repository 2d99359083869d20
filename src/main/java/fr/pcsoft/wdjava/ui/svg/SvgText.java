package fr.pcsoft.wdjava.ui.svg;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Texte en cours de rendu : la toile et le style de trace, parcourus par les
 * {@link SvgTextVisitor} ({@link SvgTextPainter} dessine, {@link SvgTextBounds} mesure).
 */
final class SvgText {

  final Canvas canvas;
  final TextStyle textStyle;

  SvgText(Canvas canvas, TextStyle textStyle) {
    this.canvas = canvas;
    this.textStyle = textStyle;
  }

  /**
   * Style de trace du texte : remplissage et contour, actifs quand leur peinture existe ; le
   * texte n'est trace que si son style est actif.
   */
  static final class TextStyle {
    final SvgStrokeStyle strokeStyle;
    final Paint fillPaint;
    final Paint strokePaint;
    final boolean fillEnabled;
    final boolean strokeEnabled;

    TextStyle(SvgStrokeStyle strokeStyle, Paint fillPaint, Paint strokePaint) {
      this.strokeStyle = strokeStyle;
      // Without a fill paint, a default anti-aliased Paint is used so fillPaint is never null.
      // fillEnabled tests the argument, so it still records that no fill was given.
      this.fillPaint = fillPaint != null ? fillPaint : new Paint(Paint.ANTI_ALIAS_FLAG);
      this.strokePaint = strokePaint;
      this.fillEnabled = fillPaint != null;
      // strokePaint itself may stay null. Check strokeEnabled before using it.
      this.strokeEnabled = strokePaint != null;
    }
  }
}
