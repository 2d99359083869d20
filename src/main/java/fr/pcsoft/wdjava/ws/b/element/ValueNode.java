/*
 * Provides a childless schema type that stores a qualified name through `setValue`, and whose
 * content model is always a new string value independent of that name.
 */
package fr.pcsoft.wdjava.ws.b.element;

import fr.pcsoft.wdjava.ws.soap.SoapValue;
import fr.pcsoft.wdjava.ws.soap.WsValue;
import fr.pcsoft.wdjava.xml.QualifiedName;

public class ValueNode
    extends
      ComplexType {

  private QualifiedName value = null;

  @Override
  public SoapValue getContentModel() {
    // The stored qualified name plays no part in the generated value.
    return WsValue.create( DataType.STRING );
  }

  @Override
  public void release() {
    super.release();
    value = null;
  }

  public final QualifiedName getValue() {
    return value;
  }

  ValueNode( String name, Namespace namespace ) {
    super( name, namespace );
  }

  @Override
  public boolean isSimple() {
    // Reported as non-simple, so a `ContentNode` parent still includes it when building its
    // content model.
    return false;
  }

  @Override
  public boolean isComplex() {
    return true;
  }

  @Override
  public int getChildCount() {
    return 0;
  }

  public final void setValue( QualifiedName value ) {
    this.value = value;
  }

  @Override
  public Element2 getChild( int pos ) {
    return null;
  }

}
