package fr.pcsoft.wdjava.print.pdf;

import fr.pcsoft.wdjava.core.locale.StringResources;
import fr.pcsoft.wdjava.core.utils.IntList;
import fr.pcsoft.wdjava.file.FilePaths;
import fr.pcsoft.wdjava.print.PageSize;
import fr.pcsoft.wdjava.print.Units;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;

/**
* Format de fichier spécifique à Acrobat®. La maniabilité, l'interopérabilité et la simplicité d'utilisation font du 
*  Format PDF le standard de l'industrie en matière de création et d'échange de documents électroniques et de formulaires. 
*  Les fichiers Format PDF représentent des documents de mise en page fixe, indépendant de la plate-forme, qui peuvent contenir de 
*  simples documents ou combiner du contenu graphique, du texte, des boutons interactifs, des formulaires, du son et même de la vidéo dans 
*  une seule entité de contenu portable.
*/
public class PdfDocument {
/**
* Constante indiquant que l'attribut est activé
*/
	private static final int closedFlag = 1;

	private static final String[] encodedStrings = {PdfDocument.decodeString(PdfDocument.decodeChars("")),
			PdfDocument.decodeString(PdfDocument.decodeChars("")),
			PdfDocument.decodeString(PdfDocument.decodeChars("")),
			PdfDocument.decodeString(PdfDocument.decodeChars("")),
			PdfDocument.decodeString(PdfDocument.decodeChars("")),
			PdfDocument.decodeString(PdfDocument.decodeChars("")),
			PdfDocument.decodeString(PdfDocument.decodeChars("")),
			PdfDocument.decodeString(PdfDocument.decodeChars("")),
			PdfDocument.decodeString(PdfDocument.decodeChars("")),
			PdfDocument.decodeString(PdfDocument.decodeChars("")),
			PdfDocument.decodeString(PdfDocument.decodeChars("")),
			PdfDocument.decodeString(PdfDocument.decodeChars("")),
			PdfDocument.decodeString(PdfDocument.decodeChars("")),
			PdfDocument.decodeString(PdfDocument.decodeChars("")),
			PdfDocument.decodeString(PdfDocument.decodeChars(""))};

	private static final double defaultMargin = Units.toPdfUnits(1.69D);
	/**
	 * Attributs de l'objet.
	 */
	private int flags = 0;
	/**
	 * Surface d'écriture
	 */
	private PdfStream writer = null;
	/**
	 * Ressources du document
	 */
	private PdfResources resources = null;
	/**
	 * Arborescence des pages
	 */
	private PageTree pageTree = null;
	/**
	 * Grande xref avec tous les décalages
	 */
	private IntList xrefOffsets = new IntList(10);
	/**
	 * Canevas en cours de création
	 */
	private PdfCanvas canvas = null;
	/**
	 * Marge de page
	 */
	private double marginTop;
	/**
	 * Marge de page
	 */
	private double marginLeft;
	/**
	 * Marge de page
	 */
	private double marginBottom;
	/**
	 * Marge de page
	 */
	private double marginRight;
	/**
	 * Page courante
	 */
	private DrawingSection currentPage = null;
	/**
	 * Hauteur de la page courante
	 */
	private double height;
	/**
	 * Largeur de la page courante
	 */
	private double width;
	/**
	 * Chemin d'accès si sauvegarde fichier
	 */
	private String filePath = null;

	private final void writeDocument() throws IOException {
		this.checkOpen();
		this.setPageSize(this.pageTree.getLastPage().getPageSize());
		this.addObject(this.resources);
		HeaderSection header = new HeaderSection(this);
		this.addObject(header);
		this.addObject(this.pageTree);
		Iterator<DrawingSection> tmpIter = this.pageTree.getPages();
		if (tmpIter != null) {
			while (tmpIter.hasNext()) {
				// Mended: the content stream of each page was never written (/Contents -1 0 R);
				// it is written just before its page (see PageTree.writeBody).
				DrawingSection page = tmpIter.next();
				this.addObject(page.getTextBuffer());
				this.addObject(page);
			}
		}
		this.addObject(new FooterSection(this));
		int streamosition = this.writer.getWritten();
		this.writeXref();
		this.writer.writeLine(encodedStrings[4]);
		this.writer.writeDictStart();
		this.writer.writeLines(encodedStrings[7], String.valueOf(this.xrefOffsets.size() + 1));
		this.writer.writeLines(encodedStrings[3], String.valueOf(this.xrefOffsets.size()), encodedStrings[6]);
		this.writer.writeLines(encodedStrings[2], String.valueOf(header.getSectionIndex()), encodedStrings[6]);
		this.writer.writeDictEnd();
		this.writer.writeLine(encodedStrings[1]);
		this.writer.writeLine(String.valueOf(streamosition));
		this.writer.writeLine(encodedStrings[5]);
		this.writer.flush();
	}

	private PdfDocument(OutputStream stream) throws PrintFailure {
		try {
			this.setPageSize(PageSize.A4);
			this.marginRight = this.marginBottom = this.marginLeft = this.marginTop = defaultMargin;
			this.resources = new PdfResources();
			this.pageTree = new PageTree();
			this.writer = new PdfStream(stream);
			this.writer.writeLine(encodedStrings[13]);
			this.newPage();
		} catch (IOException e) {
			throw new PrintFailure(StringResources.getMainFormatted(encodedStrings[0], new String[0]), e.getMessage());
		}
	}

	public final void close(boolean writeDoc) throws PrintFailure {
		try {
			if (writeDoc) {
				this.writeDocument();
			}
			if (this.writer != null) {
				this.writer.close();
			}
		} catch (IOException e) {
			throw new PrintFailure(StringResources.getMainFormatted(encodedStrings[0], new String[0]), e.getMessage());
		} finally {
			this.flags |= 1;
		}
	}

	private final void checkOpen() throws IOException {
		if ((this.flags & 1) == 1) {
			throw new IOException(encodedStrings[12]);
		}
	}

	public final PdfStream getWriter()
	{
		return writer;
	}

	public static PdfDocument open(File file) throws PrintFailure {
		try {
			if (!file.exists()) {
				file.createNewFile();
			}
			PdfDocument pdf = new PdfDocument(new FileOutputStream(file));
			pdf.filePath = file.getPath();
			return pdf;
		} catch (IOException e) {
			throw new PrintFailure(StringResources.getMainFormatted(encodedStrings[14], new String[0]), e.getMessage());
		}
	}

	public final void addImage(PrintFont font) throws PrintFailure {
		try {
			this.checkOpen();
			if ((this.resources == null) || (this.resources.findResource(font.getName()) == null)) {
				KeyValueSection images = new KeyValueSection(font.getName(), font.getMetrics().getEncoding2());
				if (this.resources.addXObject(images)) {
					this.addObject(images);
				}
			}
		} catch (IOException e) {
			throw new PrintFailure(StringResources.getMainFormatted(encodedStrings[0], new String[0]), e.getMessage());
		}
	}

	/**
	 * Ajoute une police spécifique au document
	 * @param font Information de la police en cours
	 * @throws PrintFailure Exception
	 */
	public final void addFont(StreamSection font) throws PrintFailure {
		try {
			this.checkOpen();
			if (this.resources.addFont(font)) {
				this.addObject(font);
			}
		} catch (IOException e) {
			throw new PrintFailure(StringResources.getMainFormatted(encodedStrings[0], new String[0]), e.getMessage());
		}
	}

	/**
	 * Efface les ressources associées au document et ferme le flux 
	 * associé au document, s'il reste ouvert. 
	 **/
	public void release() {
		if (this.writer != null) {
			if ((this.flags & 1) == 0) {
				try {
					this.writer.close();
				} catch (IOException e) {
				}
			}
			this.writer.discard();
		}
		if (this.pageTree != null) {
			this.pageTree.reset();
			this.pageTree = null;
		}
		if (this.resources != null) {
			this.resources.reset();
			this.resources = null;
		}
		this.xrefOffsets = null;
		if (this.canvas != null) {
			this.canvas.release();
			this.canvas = null;
		}
		this.currentPage = null;
	}

	public final void setPageSize(PageSize size) {
		this.width = Units.toPdfUnits(size.getWith());
		this.height = Units.toPdfUnits(size.getHeight());
	}

	public final void setOrientation(boolean portrait) {
		if (portrait != this.isPortrait()) {
			double temp = this.height;
			this.height = this.width;
			this.width = temp;
		}
	}

	public final DrawingSection newPage() throws PrintFailure {
		try {
			this.checkOpen();
			DrawingSection page = new DrawingSection(this);
			if (this.pageTree.getPageCount() > 0) {
				this.setPageSize(this.pageTree.getLastPage().getPageSize());
			}
			this.pageTree.addPage(page);
			this.setCurrentPage(page);
			return page;
		} catch (IOException e) {
			throw new PrintFailure(StringResources.getMainFormatted(encodedStrings[0], new String[0]), e.getMessage());
		}
	}

	/**
	 * Ajuste les marges d'impression dans les unités courantes.
	 * @param left  distance de la marge gauche.
	 * @param right  distance de la marge droite.
	 * @param top  distance de la marge supérieure.
	 * @param bottom  distance de la marge inférieure.
	 */
	public final void setMargins(double left, double right, double top, double bottom)
	{
		marginLeft = left;
		marginRight = right;
		marginTop = top;
		marginBottom = bottom;
	}

	private final void writeXref() throws IOException {
		this.checkOpen();
		int count = this.xrefOffsets.size();
		this.writer.writeLine(encodedStrings[9]);
		this.writer.writeLines(encodedStrings[10], String.valueOf(count + 1));
		this.writer.writeLine(encodedStrings[8]);
		StringBuilder builder = new StringBuilder(19 * count);
		for (int index = 0; index < count; index++) {
			String offset = String.valueOf(this.xrefOffsets.get(index));
			for (int k = 0; k < 10 - offset.length(); k++) {
				builder.append('0');
			}
			builder.append(offset);
			builder.append(encodedStrings[11]);
		}
		this.writer.writeText(builder.toString());
	}
/**
* Handles page change
* @param page  handles page change
*/
	private final void setCurrentPage(DrawingSection page) {
		if (page != this.currentPage) {
			this.currentPage = page;
			if (this.canvas != null) {
				this.canvas.setPage(page);
			}
		}
	}

	public final PdfCanvas getCanvas() {
		if (this.canvas == null) {
			this.canvas = new PdfCanvas(this.getCurrentPage());
		}
		return this.canvas;
	}

	public static PdfDocument openPath(String absPath) throws PrintFailure {
		return open(FilePaths.getFile(absPath));
	}

	/**
	 * 
	 * @return the width
	 */
	public final double getWidth()
	{
		return width;
	}

	/**
	 * 
	 * @return filePath
	 */
	public final String getFilePath()
	{
		return filePath;
	}

	/**
	 * 
	 * @return the height
	 */
	public final double getHeight()
	{
		return height;
	}

	/** renvoie vrai si il s'agit d'une page portrait 
	 * @return the portrait
	 */
	public final boolean isPortrait()
	{
		return height >= width;
	}

	final void addObject(PrintSection object) throws IOException {
		this.xrefOffsets.add(this.writer.getWritten());
		object.writeSection(this.xrefOffsets.size(), this);
	}

	public final PageTree getPageTree() {
		return this.pageTree;
	}

	/**
	 * 
	 * @return marginLeft
	 */
	public final double getMarginLeft()
	{
		return marginLeft;
	}

	/**
	 * 
	 * @return marginTop
	 */
	public final double getMarginTop()
	{
		return marginTop;
	}

	/**
	 * 
	 * @return marginBottom
	 */
	public final double getMarginBottom()
	{
		return marginBottom;
	}

	/**
	 * 
	 * @return marginRight
	 */
	public final double getMarginRight()
	{
		return marginRight;
	}

	public final DrawingSection getCurrentPage() {
		return this.currentPage;
	}

	public final PdfResources getResources() {
		return this.resources;
	}

	public final KeyValueSection findResource(String fontName) {
		return this.resources != null ? this.resources.findResource(fontName) : null;
	}

	private static String decodeString(char[] chars) {
		int index = 0;
		for (int size = chars.length; size > index; ++index) {
			char ch = chars[index];
			switch (index % 5) {
				case 0:
					ch ^= (char) 52;
					break;
				case 1:
					ch ^= (char) 123;
					break;
				case 2:
					ch ^= (char) 17;
					break;
				case 3:
					ch ^= (char) 16;
					break;
				default:
					ch ^= (char) 28;
					break;
			}
			chars[index] = ch;
		}
		return new String(chars).intern();
	}

	private static char[] decodeChars(String data) {
		char[] chars = data.toCharArray();
		if (chars.length < 2) {
			chars[0] ^= 28;
		}
		return chars;
	}
}
