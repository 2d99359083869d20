package fr.pcsoft.wdjava.ui.svg;

import java.util.Collections;
import java.util.List;

/**
 * Document SVG : parent de l'element racine {@code <svg>} ; {@link SvgNode#getDocument()} remonte
 * jusqu'a lui.
 */
public final class BitmapLoader implements PathContainer {

  private SvgRoot root = null;
  private String version = null;

  /**
   * Element racine du document, null tant qu'il n'est pas lu.
   */
  public SvgRoot getRoot() {
    return root;
  }

  /**
   * Version SVG declaree par la racine.
   */
  public void setVersion(String version) {
    this.version = version;
  }

  public String getVersion() {
    return version;
  }

  /**
   * Le seul enfant du document est sa racine {@code <svg>}.
   */
  @Override
  public void addChild(SvgNode node) throws SvgParseException {
    // A second root, or any node other than SvgRoot, is rejected. So root is set at most once
    // until release().
    if (!(node instanceof SvgRoot) || root != null) {
      throw new SvgParseException("<svg> root expected");
    }
    root = (SvgRoot) node;
  }

  @Override
  public List<SvgNode> getChildren() {
    // An empty list before the root is read, never null.
    return root != null ? Collections.<SvgNode>singletonList(root) : Collections.<SvgNode>emptyList();
  }

  @Override
  public void release() {
    // Clearing root after releasing its tree makes a second release() do nothing.
    if (root != null) {
      root.release();
      root = null;
    }
  }

  /**
   * Le document n'a pas de parent.
   */
  @Override
  public void setParent(PathContainer parent) throws SvgParseException {
    throw new SvgParseException("an SVG document has no parent");
  }

  @Override
  public BitmapLoader getDocument() {
    return this;
  }

  @Override
  public SvgElement getParent() {
    return null;
  }
}
