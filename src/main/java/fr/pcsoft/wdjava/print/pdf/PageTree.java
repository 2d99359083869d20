package fr.pcsoft.wdjava.print.pdf;

import fr.pcsoft.wdjava.print.PageSize;
import fr.pcsoft.wdjava.print.Units;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Arbre des pages d'un document PDF (objet /Pages) : les pages dans l'ordre, chacune avec le format
 * du document au moment où elle a été créée.
 */
public class PageTree extends PrintSection {

  /** Une page de l'arbre et son format. */
  static final class Page {
    final DrawingSection section;
    private final PageSize pageSize;

    Page(DrawingSection section, PageSize pageSize) {
      this.section = section;
      this.pageSize = pageSize;
    }

    /** @return le format de la page, en centimètres. */
    PageSize getPageSize() {
      return pageSize;
    }
  }

  private final List<Page> pages = new ArrayList<>();

  public PageTree() {
  }

  /**
   * Ajoute une page ; elle garde le format courant de son document.
   */
  public void addPage(DrawingSection page) {
    PdfDocument document = page.getOwner();
    // The size is captured now, converted from the document's PDF points to centimetres, so a
    // later format change only affects later pages. Example: 595.28 × 841.89 points gives 21 ×
    // 29.7 cm.
    pages.add(new Page(page, new PageSize(Units.fromPdfUnits(document.getWidth()),
        Units.fromPdfUnits(document.getHeight()))));
  }

  public Iterator<DrawingSection> getPages() {
    // Iterates over a copy, so remove() through the iterator or a later addPage never changes the
    // tree.
    List<DrawingSection> sections = new ArrayList<>(pages.size());
    for (Page p : pages) {
      sections.add(p.section);
    }
    return sections.iterator();
  }

  public int getPageCount() {
    return pages.size();
  }

  /** @return la dernière page ajoutée, null s'il n'y en a pas. */
  Page getLastPage() {
    return pages.isEmpty() ? null : pages.get(pages.size() - 1);
  }

  @Override
  public void reset() {
    // Each page's section is reset before the list is cleared, so none keeps its content.
    for (Page p : pages) {
      p.section.reset();
    }
    pages.clear();
  }

  /**
   * Écrit le dictionnaire /Pages. Le document écrit chaque page juste après cet objet, précédée de
   * son flux de contenu : la page i (à partir de 0) a le numéro d'objet index + 2 + 2i.
   */
  @Override
  protected void writeBody(PdfDocument document) throws IOException {
    PdfStream w = document.getWriter();
    w.writeDictStart();
    w.writeLine("/Type /Pages");
    StringBuilder kids = new StringBuilder("/Kids [");
    for (int i = 0; i < pages.size(); i++) {
      if (i > 0) {
        kids.append(' ');
      }
      // Example: with section index 5, the kids are 7 0 R, 9 0 R and 11 0 R. The +2 skips this
      // object and the first page's content stream. This relies on the document writing objects in
      // exactly that order.
      kids.append(getSectionIndex() + 2 + 2 * i).append(" 0 R");
    }
    kids.append(']');
    w.writeLine(kids.toString());
    // /Count equals the number of /Kids entries because every kid is a page.
    w.writeLines("/Count ", String.valueOf(pages.size()));
    w.writeDictEnd();
  }
}
