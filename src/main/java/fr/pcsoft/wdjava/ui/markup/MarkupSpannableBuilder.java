package fr.pcsoft.wdjava.ui.markup;

import android.graphics.BitmapFactory;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.TypefaceSpan;
import android.text.style.UnderlineSpan;
import android.widget.TextView;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.ui.image.WDImageManager;

import java.nio.charset.StandardCharsets;
import java.util.EnumMap;
import java.util.Map;

/**
 * Texte style construit a partir des evenements de {@link MarkupParser}. Un style bool s'ouvre a
 * true et se ferme a false ; taille, police et couleurs valent jusqu'au changement suivant du meme
 * style (ou la fin du texte).
 */
public class MarkupSpannableBuilder extends SpannableStringBuilder implements MarkupHandler {

  private final TextView textView;
  /** Spans des styles ouverts. */
  private final Map<MarkupStyle, Object> open = new EnumMap<>(MarkupStyle.class);

  /**
   * @param textView vue qui affichera le texte (les liens y deviennent cliquables), ou null
   */
  public MarkupSpannableBuilder(TextView textView) {
    this.textView = textView;
  }

  @Override
  public void appendText(String text) {
    // Appended text joins every open span, because open spans are inclusive at both ends.
    append(text);
  }

  /**
   * Span d'un style avec sa valeur.
   */
  private static Object createSpan(MarkupStyle style, Object value) {
    switch (style) {
      case BOLD:
        return new StyleSpan(Typeface.BOLD);
      case ITALIC:
        return new StyleSpan(Typeface.ITALIC);
      case STRIKETHROUGH:
        return new StrikethroughSpan();
      case UNDERLINE:
        return new UnderlineSpan();
      case FONT_SIZE:
        // The value must be a Double here, an Integer for the colours and a String for the font
        // name. The size is rounded and read as dp (true).
        return new AbsoluteSizeSpan((int) Math.round((Double) value), true);
      case FONT_NAME:
        return new TypefaceSpan((String) value);
      case BACKGROUND:
        return new BackgroundColorSpan((Integer) value);
      case FOREGROUND:
        return new ForegroundColorSpan((Integer) value);
      default:
        return null;
    }
  }

  /**
   * Ferme le style ouvert de ce type : son span garde le texte ajoute depuis son ouverture.
   */
  private void close(MarkupStyle style) {
    Object span = open.remove(style);
    if (span == null) {
      return;
    }
    int start = getSpanStart(span);
    int end = getSpanEnd(span);
    // Removed and set again so the range becomes exclusive and text appended later no longer
    // extends it. An empty range, where nothing was appended while open, is dropped.
    removeSpan(span);
    if (end > start) {
      setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
  }

  /**
   * Ouvre un style a la fin du texte : le span s'etend au texte ajoute ensuite, jusqu'a sa
   * fermeture ou la fin du texte.
   */
  private void open(MarkupStyle style, Object value) {
    // A new value closes the previous span of the same style at this point. Size 10, "ab", size
    // 14, "cd" gives 10 on "ab" and 14 on "cd".
    close(style);
    Object span = createSpan(style, value);
    if (span != null) {
      // Zero-length span at the end, inclusive on both sides, so it grows with each append.
      setSpan(span, length(), length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
      open.put(style, span);
    }
  }

  @Override
  public void setStyle(MarkupStyle markupType, boolean value) {
    if (value) {
      // An already open style keeps its original start instead of restarting here.
      if (!open.containsKey(markupType)) {
        open(markupType, Boolean.TRUE);
      }
    } else {
      close(markupType);
    }
  }

  @Override
  public void setStyle(MarkupStyle markupType, double value) {
    open(markupType, value);
  }

  @Override
  public void setStyle(MarkupStyle markupType, int value) {
    open(markupType, value);
  }

  @Override
  public void setStyle(MarkupStyle markupType, String value) {
    switch (markupType) {
      case IMAGE:
        // Without a view there is no context to resolve the name, so the image is skipped.
        appendImage(textView != null ? WDImageManager.getDrawable(textView.getContext(), value) : null);
        break;
      case IMAGE_BIN: {
        // ISO-8859-1 turns each character 0–255 back into one byte, recovering the binary content
        // carried in the text.
        byte[] data = value.getBytes(StandardCharsets.ISO_8859_1);
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        appendImage(bitmap != null ? new BitmapDrawable(textView != null ? textView.getResources() : null, bitmap) : null);
        break;
      }
      default:
        open(markupType, value);
        break;
    }
  }

  /**
   * Ajoute une image a la position courante (rien si elle n'a pas pu etre chargee).
   */
  private void appendImage(Drawable drawable) {
    if (drawable == null) {
      return;
    }
    // Bounds at the intrinsic size; the image span needs them to measure and draw.
    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
    int start = length();
    // The object replacement character is the one-character placeholder that the image span
    // covers.
    append('\uFFFC');
    setSpan(new LazyImageSpan(drawable), start, length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
  }

  /**
   * Lien : parties texte affiche, procedure appelee au clic, argument passe a la procedure, et
   * "1" pour afficher le texte avec le style des liens.
   */
  @Override
  public void setStyle(MarkupStyle markupType, String... values) {
    // Other styles, and links with fewer than four parts, are ignored.
    if (markupType != MarkupStyle.LINK || values.length < 4) {
      return;
    }
    int start = length();
    append(values[0]);
    WDCallback callback = WDCallback.create(values[1], -1, false);
    // Only the value "1", after trimming spaces, asks for the link style.
    setSpan(new CallbackSpan(callback, values[2], "1".equals(values[3].trim())), start, length(),
        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    if (textView != null) {
      // Clickable spans receive taps only when the view uses a link movement method.
      textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
  }
}
