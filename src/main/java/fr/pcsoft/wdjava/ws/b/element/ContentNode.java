/*
 * Represents a schema complex type whose children are element declarations, collected either
 * directly or from a parsed content document. `createDocument` attaches the document, and `invoke`
 * then calls `resolveTarget` to find a bound target type before copying the attributes of every
 * document node into the child list. It also copies the children of any `ContentNode` those nodes
 * reference. `getContentModel` afterwards builds either a `SoapComplexValue` from the non-simple
 * children or, when a target was found, a `ValueBinder` on this type. The `pending` field lets a
 * type that refers back to itself get a reference instead of recursing.
 */
package fr.pcsoft.wdjava.ws.b.element;

import java.util.Iterator;
import java.util.LinkedList;

import fr.pcsoft.wdjava.ws.model.WsDocumentParser;
import fr.pcsoft.wdjava.ws.model.WsHandler;
import fr.pcsoft.wdjava.ws.soap.SoapBoundValue;
import fr.pcsoft.wdjava.ws.soap.SoapComplexValue;
import fr.pcsoft.wdjava.ws.soap.SoapValue;
import fr.pcsoft.wdjava.xml.QualifiedName;

public class ContentNode
    extends
      ComplexType
    implements
      AttributeHolder,
      WsHandler {

  /**
   * Lookup keys for `resolveTarget`: index 1 names the value-map entry compared with the address
   * name, index 0 is the suffix stripped from the target's local part, and index 2 is the alias
   * read from the first attribute.
   */
  private static final String[]  keys                   = new String[]{
      decodeString( toCharArray( "" ) ),  //
      decodeString( toCharArray( "" ) ),  //
      decodeString( toCharArray( "" ) ) //
  };

  /**
   * Stays null until `createDocument` is called, and while it is null `invoke` adds nothing.
   */
  private ContentModel           document               = null;
  private LinkedList<Element2>   children               = null;
  /**
   * Set only by `resolveTarget`, and true exactly when a target was found; it makes `isSimple`
   * false and switches `getContentModel` to the binder branch.
   */
  private boolean                loaded                 = false;

  SchemaType                     target                 = null;
  /**
   * Counts the key-0 suffixes removed from the target name, so a local part ending in that suffix
   * twice gives depth 2; it is only ever incremented.
   */
  private int                    depth                  = 0;
  /**
   * Holds the value under construction so a nested request for this type can be answered without
   * rebuilding it.
   */
  private SoapComplexValue          pending                = null;

  ContentNode( String name, Namespace namespace ) {
    super( name, namespace );
  }

  public final ContentModel createDocument() {
    document = new ContentModel();
    return document;
  }

  @Override
  public void release() {
    super.release();
    if( document != null ) {
      document.release();
      document = null;
    }

    if( children != null ) {
      children.clear();
      children = null;
    }
  }

  @Override
  public synchronized SoapValue getContentModel() {
    // Construction en cours : on évite la récursion
    if( pending != null ) {
      return pending.getReference();
    }
    Namespace ns = getOwner();
    if( !loaded ) {
      // Sized by the child count, but only children with a non-simple resolved type are added
      // below.
      SoapComplexValue value = new SoapComplexValue( getChildCount() );
      value.setType( this );
      pending = value;

      try {
        if( ns.isFlag() ) {
          value.setPrefix( ns.getPrefix() );
        }

        SoapValue v;
        if( ( children != null ) && ( children.size() > 0 ) ) {
          SchemaType type;
          for( Element2 attr : children ) {
            type = attr.resolveType();
            if( ( ( type != null ) && ( !type.isSimple() ) ) ) {
              v = type.getContentModel();
              // Each nested value is labelled with the child's name so the parent can tell its
              // parts apart.
              v.setValue( attr.getTypeName() );
              if( v instanceof SoapComplexValue ) {
                ( (SoapComplexValue)v ).setEmbedded( true );
              }
              value.addValue( v );
            }
          }
        }
      }
      finally {
        // Cleared in `finally` so that an exception does not leave later calls returning a
        // reference to an abandoned value.
        pending = null;

      }

      return value;
    }
    else {
      SoapBoundValue value = new ValueBinder( this );
      if( ns.isFlag() ) {
        value.setPrefix( ns.getPrefix() );
      }

      return value;
    }
  }

  private static String decodeString( final char[] chars ) {
    int l = chars.length;
    for( int i = 0; l > i; i = ( i + 1 ) ) {
      // Each character is XORed with a repeating five-character key, so running the same routine
      // twice restores the input.
      chars[ i ] ^= ( i % 5 == 0 ) ? 'D'
                                   : ( ( i % 5 == 1 ) ? 'h' : ( ( i % 5 == 2 ) ? ')' : ( ( i % 5 == 3 ) ? 'U' : '4' ) ) );
    }

    return new String( chars ).intern();
  }

  private static char[] toCharArray( final String string ) {
    char[] result = string.toCharArray();
    if( result.length < 2 ) {
      result[ 0 ] ^= '4';
    }

    return result;
  }

  /**
   * Scans the document's nodes in order and stops at the first one that yields a target.
   */
  private final void resolveTarget() {
    if( document != null ) {
      Iterator<ModelNode> nodes = document.getChildren();
      if( nodes != null ) {
        String uri;
        String type;
        ModelNode node;
        QualifiedName qname;
        QualifiedName val;
        Iterator<ValueMap> values;
        ValueMap vmap;
        while( nodes.hasNext() ) {
          node = nodes.next();
          qname = node.getQName();
          if( WsDocumentParser.bindingTargetQName.equals( qname ) ) {
            values = node.getValueMaps();
            if( values != null ) {
              // On ne traite que la première valeur qui référence la cible
              while( values.hasNext() ) {
                vmap = values.next();
                // Only the first value map whose key-1 entry equals the address name is used; the
                // loop breaks there even when no address entry is found.
                val = vmap.lookupByName( keys[ 1 ] );
                if( WsDocumentParser.addressQName.equals( val ) ) {
                  val = vmap.lookup( WsDocumentParser.wsdlAddressQName );
                  if( val != null ) {
                    uri = val.getNamespaceURI();
                    type = val.getLocalPart();

                    // Chaque suffixe retiré augmente la profondeur
                    int pos = type.lastIndexOf( keys[ 0 ] );
                    // Repeatedly cuts the last occurrence of the suffix, so the lookup uses the
                    // bare type name.
                    for( ; pos != -1; pos = type.lastIndexOf( keys[ 0 ] ) ) {
                      type = type.substring( 0, pos );
                      depth++;
                    }
                    target = getOwner().getDatabase().findPartValue( new QualifiedName( uri,
                        type ) );
                  }
                  break;
                }
              }
            }
            else {
              // Sinon, la cible vient du premier attribut
              Iterator<Element2> attrs = node.getAttributes();
              // Without value maps, the target comes from the key-2 alias of the first attribute
              // only.
              if( ( attrs != null ) && ( attrs.hasNext() ) ) {
                val = attrs.next().findAliasByName( keys[ 2 ] );
                if( val != null ) {
                  target = getOwner().getDatabase().findPartValue( new QualifiedName( val.getNamespaceURI(),
                      val.getLocalPart() ) );
                }
              }
            }

          }

          if( target != null ) {
            break;
          }
        }
      }
      loaded = ( target != null );
    }
  }

  @Override
  public void invoke() {
    // Must run first, because the fallback at the binding-target node below depends on `loaded`
    // and `target`.
    resolveTarget();
    if( document == null ) {
      return;
    }
    Iterator<Element2> attrs;
    Iterator<ModelNode> nodes = document.getChildren();
    ContentNode complextype;
    SchemaType type;
    QualifiedName qname;
    if( nodes != null ) {
      ModelNode node;
      while( nodes.hasNext() ) {
        node = nodes.next();
        attrs = node.getAttributes();
        if( attrs != null ) {
          while( attrs.hasNext() ) {
            // Attributes are appended with no duplicate check, so calling `invoke` twice doubles
            // the child list.
            addAttribute( attrs.next() );
          }
        }

        qname = node.getQName();
        if( qname != null ) {
          type = getOwner().getDatabase().findPartValue( qname );
          if( type == null ) {
            // A binding-target node whose name is not a known type falls back to the resolved
            // target.
            if( loaded && WsDocumentParser.bindingTargetQName.equals( qname ) ) {
              type = target;
            }
          }
          if( type instanceof ContentNode ) {
            complextype = (ContentNode)type;

            // Copies only the children the referenced type holds right now, so results depend on
            // whether that type has already been invoked.
            if( complextype.children != null ) {
              attrs = complextype.children.iterator();
              if( attrs != null ) {
                while( attrs.hasNext() ) {
                  addAttribute( attrs.next() );
                }
              }
            }
          }
        }
      }
    }
  }

  public final SchemaType getTarget() {
    return target;
  }

  @Override
  public int getChildCount() {
    return ( children != null ) ? children.size() : 0;
  }

  public final int indexOfName( String name ) {
    if( ( children != null ) && ( children.size() > 0 ) ) {
      int pos = 0;
      for( Element2 e : children ) {
        if( e.getTypeName().equals( name ) ) {
          return pos;
        }
        pos++;
      }
    }

    return -1;
  }

  @Override
  public boolean isSimple() {
    // A type with no children counts as simple only until a target has been loaded.
    return ( getChildCount() == 0 ) && ( !isLoaded() );
  }

  @Override
  public void addAttribute( Element2 attribute ) {
    if( children == null ) {
      children = new LinkedList<Element2>();
    }
    children.add( attribute );
  }

  public final boolean isLoaded() {
    return loaded;
  }

  public final ContentModel getDocument() {
    return document;
  }

  public final Element2 getChild( String nname ) {
    int pos = indexOfName( nname );
    // Returns the first child with that name, or null when none matches.
    return ( pos >= 0 ) ? children.get( pos ) : null;
  }

  @Override
  public Element2 getChild( int index ) {
    // Out-of-range or negative indexes return null instead of throwing.
    return ( ( children != null ) && ( index >= 0 ) && ( index < children.size() ) ) ? children.get( index ) : null;
  }

}
