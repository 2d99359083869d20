/*
 * Builds a ServiceRegistry from the XML service description at a URL: parse loads the DOM,
 * parseDefinition walks the root's child elements in document order and hands each known section
 * to its own parser, and imported documents re-enter parseDefinition or parseSchema against the
 * same registry. Sections refer to each other by name and are linked through the registry with a
 * find-or-create pattern. Messages and operation tables created only because something refers to
 * them are flagged incomplete, and parseMessages or parsePortTypes flag an existing one complete
 * when its declaration arrives, so sections may appear in any order. Schema parsing shares two
 * pieces of state: the static namespaceMap of schema locations already parsed, cleared at the
 * start of each parse, and the per-instance pendingNodes list of complex types that are completed
 * only after the whole document has been read.
 */
package fr.pcsoft.wdjava.ws.model;

import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.application.Platform;
import fr.pcsoft.wdjava.core.system.AndroidVersion;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.locale.StringResources;
import fr.pcsoft.wdjava.core.utils.VersionUtils;
import fr.pcsoft.wdjava.file.FilePaths;
import fr.pcsoft.wdjava.ws.WsException;
import fr.pcsoft.wdjava.ws.b.element.AttributeHolder;
import fr.pcsoft.wdjava.ws.b.element.ContentModel;
import fr.pcsoft.wdjava.ws.b.element.ContentNode;
import fr.pcsoft.wdjava.ws.b.element.Element2;
import fr.pcsoft.wdjava.ws.b.element.ModelNode;
import fr.pcsoft.wdjava.ws.b.element.Namespace;
import fr.pcsoft.wdjava.ws.b.element.SchemaType;
import fr.pcsoft.wdjava.ws.b.element.ValueNode;
import fr.pcsoft.wdjava.ws.soap.SoapVersion;
import fr.pcsoft.wdjava.xml.QualifiedName;
import fr.pcsoft.wdjava.xml.XmlException;
import fr.pcsoft.wdjava.xml.XmlUtils;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class WsDocumentParser {
    
    /**
     * Tag, attribute and namespace names the parser compares against DOM nodes, each built once at
     * class initialisation by passing a literal through prepare and then decode.
     */
    private static final String localNameAttr = decode(prepare(""));
    private static final String elementTag = decode(prepare(""));
    private static final String nillableAttr = decode(prepare(""));
    private static final String inputTag = decode(prepare(""));
    private static final String soapElementTag = decode(prepare(""));
    public static final String flagAttr = decode(prepare(""));
    private static final String definitionsTag = decode(prepare(""));
    private static final String choiceTag = decode(prepare(""));
    private static final String simpleTypeTag = decode(prepare(""));
    private static final String importTag = decode(prepare(""));
    private static final String operationTag = decode(prepare(""));
    private static final String prefixAttr = decode(prepare(""));
    private static final String faultTag = decode(prepare(""));
    private static final String addressTag = decode(prepare(""));
    private static final String portTypeTag = decode(prepare(""));
    private static final String soapFaultTag = decode(prepare(""));
    public static final String minOccursAttr = decode(prepare(""));
    private static final String messageTag = decode(prepare(""));
    private static final String complexTypeTag = decode(prepare(""));
    private static final String valueAttr = decode(prepare(""));
    private static final String restrictionTag = decode(prepare(""));
    private static final String extensionTag = decode(prepare(""));
    private static final String bindingTargetTag = decode(prepare(""));
    private static final String defaultNamespace = decode(prepare(""));
    private static final String xsdLocalName = decode(prepare(""));
    private static final String qnameAttr = decode(prepare(""));
    private static final String attributeGroupTag = decode(prepare(""));
    private static final String locationAttr = decode(prepare(""));
    public static final String maxOccursAttr = decode(prepare(""));
    private static final String parameterTag = decode(prepare(""));
    private static final String documentationTag = decode(prepare(""));
    private static final String typesTag = decode(prepare(""));
    private static final String complexContentTag = decode(prepare(""));
    private static final String valueMapTag = decode(prepare(""));
    private static final String wsdlNamespace = decode(prepare(""));
    public static final String xmlnsAttr = decode(prepare(""));
    private static final String redefineTag = decode(prepare(""));
    private static final String outputTag = decode(prepare(""));
    private static final String bindingTag = decode(prepare(""));
    private static final String enumerationTag = decode(prepare(""));
    private static final String schemaPrefix = decode(prepare(""));
    public static final String refNameAttr = decode(prepare(""));
    public static final String soapActionAttr = decode(prepare(""));
    private static final String parameterOrderAttr = decode(prepare(""));
    private static final String partTag = decode(prepare(""));
    private static final String sequenceTag = decode(prepare(""));
    private static final String parameterListTag = decode(prepare(""));
    private static final String hrefAttr = decode(prepare(""));
    private static final String includeTag = decode(prepare(""));
    public static final String styleAttr = decode(prepare(""));
    private static final String soap11Namespace = decode(prepare(""));
    private static final String soap12Namespace = decode(prepare(""));
    private static final String nameAttr = decode(prepare(""));
    public static final String unboundedValue = decode(prepare(""));
    /**
     * Message texts and keys picked by index: 0 and 1 for the duplicate output and input
     * assertions, 2 for the nillable comparison, 3 for the missing-registry assertion, 4 for the
     * platform check, 5 for a malformed document or message part, 6 for a failed reflective
     * instantiation, and 7 and 8 for the load-failure text.
     */
    private static final String[] messages = {
        decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare(""))
    };
    /**
     * Qualified names of the top-level sections and their children, all in wsdlNamespace; they are
     * compared with XmlUtils.getQName of each child element, so matching depends on namespace plus
     * local name and not on the prefix used in the file.
     */
    private static final QualifiedName definitionsQName = new QualifiedName(wsdlNamespace, definitionsTag);
    private static final QualifiedName typesQName = new QualifiedName(wsdlNamespace, typesTag);
    private static final QualifiedName messagesQName = new QualifiedName(wsdlNamespace, messageTag);
    private static final QualifiedName portTypeQName = new QualifiedName(wsdlNamespace, portTypeTag);
    private static final QualifiedName bindingQName = new QualifiedName(wsdlNamespace, bindingTag);
    private static final QualifiedName parameterListQName = new QualifiedName(wsdlNamespace, parameterListTag);
    private static final QualifiedName wsdlImportQName = new QualifiedName(wsdlNamespace, importTag);
    private static final QualifiedName partQName = new QualifiedName(wsdlNamespace, partTag);
    private static final QualifiedName operationQName = new QualifiedName(wsdlNamespace, operationTag);
    private static final QualifiedName inputQName = new QualifiedName(wsdlNamespace, inputTag);
    private static final QualifiedName outputQName = new QualifiedName(wsdlNamespace, outputTag);
    private static final QualifiedName faultQName = new QualifiedName(wsdlNamespace, faultTag);
    private static final QualifiedName parameterQName = new QualifiedName(wsdlNamespace, parameterTag);
    /**
     * Three schema root names that share the local name xsdLocalName and differ only in namespace;
     * isSchemaNode accepts a node matching any one of them.
     */
    private static final QualifiedName xsdSchemaQName = new QualifiedName(decode(prepare("")), xsdLocalName);
    private static final QualifiedName xsdImportQName = new QualifiedName(decode(prepare("")), xsdLocalName);
    private static final QualifiedName xsdIncludeQName = new QualifiedName(decode(prepare("")), xsdLocalName);
    public static final QualifiedName wsdlAddressQName = new QualifiedName(wsdlNamespace, addressTag);
    /**
     * Binding, operation, body-element and fault names in the two SOAP namespaces; parseBinding
     * sets the SOAP version from whichever namespace matched.
     */
    private static final QualifiedName soap11BindingQName = new QualifiedName(soap11Namespace, bindingTag);
    private static final QualifiedName soap12BindingQName = new QualifiedName(soap12Namespace, bindingTag);
    private static final QualifiedName soap11OperationQName = new QualifiedName(soap11Namespace, operationTag);
    private static final QualifiedName soap12OperationQName = new QualifiedName(soap12Namespace, operationTag);
    private static final QualifiedName soap11ElementQName = new QualifiedName(soap11Namespace, soapElementTag);
    private static final QualifiedName soap12ElementQName = new QualifiedName(soap12Namespace, soapElementTag);
    private static final QualifiedName soap11FaultQName = new QualifiedName(soap11Namespace, soapFaultTag);
    private static final QualifiedName soap12FaultQName = new QualifiedName(soap12Namespace, soapFaultTag);
    public static final QualifiedName bindingTargetQName = new QualifiedName(defaultNamespace, bindingTargetTag);
    public static final QualifiedName addressQName = new QualifiedName(defaultNamespace, addressTag);
    
    /**
     * Maps each schema location passed to parseSchema to the Namespace created for it, letting
     * parseSchema skip an import, include or redefine whose resolved location is already present;
     * being static, it is shared by every parser instance.
     */
    private static Map<String, Namespace> namespaceMap = new HashMap<String, Namespace>();
    /**
     * Created on the first complex type and filled by parseContentNode; parse runs and empties it
     * after the top-level definition has been parsed.
     */
    private LinkedList<WsHandler> pendingNodes = null;
    
    /**
     * Returns a new registry on every call; imports reached from the document are parsed into that
     * same registry.
     */
    public final ServiceRegistry parse(String url)
    throws WsException {
        // On Android the platform version must be at least FROYO; on older versions the error
        // raised here uses messages[4].
        if (Platform.ANDROID==VersionUtils.getPlatform()
            && !VersionUtils.isAtLeast(AndroidVersion.FROYO)) {
            WDErreurManager.raiseError(StringResources.getMainFormatted(messages[4], new String[0]));
        }
        ServiceRegistry wsdlRegistry = new ServiceRegistry();
        // Clearing the static map drops locations remembered by an earlier parse, so a schema seen
        // before is loaded again for this new registry.
        namespaceMap.clear();
        // The registry name must be set before parsing: parseTypes uses it as the key of inline
        // schemas and parseSchema uses it as the base for bare file names.
        wsdlRegistry.setRegistryName(url);
        Document document = loadDocument(url);
        Element definitionsNode = document.getDocumentElement();
        parseDefinition(wsdlRegistry, definitionsNode);
        // complex types are completed once the whole document is known
        if (pendingNodes!=null) {
            // Each invoke runs against the fully populated registry, including types declared
            // later in the document or in imported schemas; clearing afterwards keeps a later
            // parse on this instance from running them twice.
            for (WsHandler o : pendingNodes) {
                o.invoke();
            }
            pendingNodes.clear();
        }
        return wsdlRegistry;
    }
    
    /**
     * Parses one definitions element into a fresh WsDefinition of the registry; it is also reached
     * recursively for imported documents, each getting its own WsDefinition in the same registry.
     */
    private void parseDefinition(ServiceRegistry wsdlRegistry, Element definitionsNode)
    throws WsException {
        // The root must be exactly definitionsQName in wsdlNamespace; any other root, such as a
        // bare schema, fails with messages[5].
        if (!definitionsQName.equals(XmlUtils.getQName(definitionsNode))) {
            throw new WsException(StringResources.getMainFormatted(messages[5], new String[0]));
        }
        WsDefinition wsdlDefinition = wsdlRegistry.createHandler();
        wsdlDefinition.setNamespace(XmlUtils.getAttribute(prefixAttr, null, definitionsNode));
        // Children that match none of the six section names are skipped without error.
        for (Element node=XmlUtils.getFirstChild(definitionsNode, Element.class);null!=node;node=XmlUtils.getNextSibling(node, Element.class)) {
            QualifiedName nodeQName = XmlUtils.getQName(node);
            if (typesQName.equals(nodeQName)) {
                parseTypes(wsdlDefinition, node);
            } else if (messagesQName.equals(nodeQName)) {
                parseMessages(wsdlDefinition, node);
            } else if (portTypeQName.equals(nodeQName)) {
                parsePortTypes(wsdlDefinition, node);
            } else if (bindingQName.equals(nodeQName)) {
                parseBinding(wsdlDefinition, node);
            } else if (parameterListQName.equals(nodeQName)) {
                parseParameterLists(wsdlDefinition, node);
            } else if (wsdlImportQName.equals(nodeQName)) {
                parseContentNodeTypes(wsdlDefinition, node);
            }
        }
    }
    
    /**
     * Builds one abstract operation of a port type from its input, output and fault children,
     * deriving the exchange pattern from the order in which input and output appear.
     */
    private void parseOperations(OperationTable portOperations,
                                Element root)
    throws WsException {
        // Mode transitions: input first gives ONE_WAY, and a following output turns it into
        // REQUEST_RESPONSE; output first gives NOTIFICATION, and a following input turns it into
        // SOLICIT_RESPONSE. Example: output then input goes NONE, NOTIFICATION, SOLICIT_RESPONSE;
        // no input or output leaves NONE.
        OperationMode messageMode = OperationMode.NONE;
        WsReferencedElement tagName = null;
        NamedXmlNode operationOutputNode = null;
        LinkedList<WsPlainElement> fList = null;
        
        for (Element node=XmlUtils.getFirstChild(root, Element.class);null!=node;node=XmlUtils.getNextSibling(node, Element.class)) {
            QualifiedName nodeQName = XmlUtils.getQName(node);
            if (inputQName.equals(nodeQName)) {
                // A second input trips the debug assertion, and the later element still replaces
                // tagName.
                DebugLog.assertNull(tagName, messages[1]);
                // createWsElement returns null when instantiation fails, so tagName and
                // operationOutputNode may be null even when the element is present.
                tagName = createWsElement(portOperations.getDefinition(), node, WsReferencedElement.class);
                if (messageMode==OperationMode.NOTIFICATION) {
                    messageMode = OperationMode.SOLICIT_RESPONSE;
                } else {
                    messageMode = OperationMode.ONE_WAY;
                }
            } else if (outputQName.equals(nodeQName)) {
                DebugLog.assertNull(operationOutputNode, messages[0]);
                operationOutputNode = createWsElement(portOperations.getDefinition(), node, NamedXmlNode.class);
                if (messageMode==OperationMode.ONE_WAY) {
                    messageMode = OperationMode.REQUEST_RESPONSE;
                } else {
                    messageMode = OperationMode.NOTIFICATION;
                }
            } else if (faultQName.equals(nodeQName)) {
                if (null==fList) {
                    fList = new LinkedList<WsPlainElement>();
                }
                fList.add(createWsElement(portOperations.getDefinition(), node, WsPlainElement.class));
            }
        }
        
        Operation operation;
        String name = XmlUtils.getAttribute(nameAttr, null, root);
        if (null!=name) {
            // Lookup uses the name together with the input and output, so two operations sharing a
            // name but carrying different messages stay distinct; an operation created earlier by
            // parseBindingOperation for the same signature is reused here and filled in.
            operation = portOperations.findOperation(name,tagName,operationOutputNode);
            if (null==operation) {
                operation = portOperations.createOperation(name);
            }
        } else {
            // An unnamed operation is never looked up and always gets a fresh entry named with the
            // empty string.
            operation = portOperations.createOperation("");
        }
        operation.setMode(messageMode);
        // parameterOrder n'est pas gardé : le modèle suit l'ordre des parties du message
        operation.setHeader(tagName);
        operation.setResult(operationOutputNode);
        
        // The fault list exists only when at least one fault child was seen; without faults
        // setParts is not called at all.
        if (null!=fList && fList.size()>0) {
            operation.setParts(fList);
        }
    }
    
    /**
     * Creates a complex type in the given schema and reads its content, then queues it on
     * pendingNodes so that its completion waits until the whole document is known.
     */
    private ContentNode parseContentNode(Namespace schema,
                                        Element root,
                                        boolean global)
    throws WsException {
        ContentNode value = schema.createComplexType(XmlUtils.getAttribute(nameAttr, null, root), global);
        
        // Child names are built from the complexType element's own namespace URI, so content is
        // recognised in whatever namespace the schema uses.
        QualifiedName contentQName = new QualifiedName(root.getNamespaceURI(), complexContentTag);
        QualifiedName extensionQName = new QualifiedName(root.getNamespaceURI(), extensionTag);
        QualifiedName restrictionQName = new QualifiedName(root.getNamespaceURI(), restrictionTag);
        
        for (Element node=XmlUtils.getFirstChild(root,Element.class);null!=node;node=XmlUtils.getNextSibling(node, Element.class)) {
            QualifiedName nodeQName = XmlUtils.getQName(node);
            // A complexContent wrapper goes through parseModelGroup, while extension or
            // restriction directly under the complex type feed its attributes through
            // parseContentElement.
            if (nodeQName.equals(contentQName)) {
                parseModelGroup(value,node);
            } else if (nodeQName.equals(extensionQName)
                        || nodeQName.equals(restrictionQName)) {
                parseContentElement(schema,value,node);
            }
        }
        // The type is queued after its children are parsed, so the deferred completion sees its
        // full content.
        if (null==pendingNodes) {
            pendingNodes = new LinkedList<WsHandler>();
        }
        pendingNodes.add(value);
        return value;
    }
    
    /**
     * Collects element declarations found under an extension or restriction as attributes of
     * value, descending recursively into nested extension and restriction elements; each nested
     * level adds to the same holder.
     */
    private void parseContentElement(Namespace schema,
                                    AttributeHolder value,
                                    Element root)
    throws WsException {
        QualifiedName contentQName = new QualifiedName(root.getNamespaceURI(), elementTag);
        QualifiedName extensionQName = new QualifiedName(root.getNamespaceURI(), extensionTag);
        QualifiedName restrictionQName = new QualifiedName(root.getNamespaceURI(), restrictionTag);
        
        for (Element node=XmlUtils.getFirstChild(root,Element.class);null!=node;node=XmlUtils.getNextSibling(node, Element.class)) {
            QualifiedName nodeQName = XmlUtils.getQName(node);
            if (nodeQName.equals(contentQName)) {
                // Declarations found here are parsed as non-global elements, so they are created
                // local to the owning type.
                value.addAttribute(parseElementNode(schema, node, false));
            } else if (nodeQName.equals(extensionQName)
                        || nodeQName.equals(restrictionQName)) {
                parseContentElement(schema,value,node);
            }
        }
    }
    
    /**
     * Fills a choice or sequence node: sets its qualified name from qnameAttr, then reads valueMap
     * children and element declarations under extension children into the same node.
     */
    private void parseModelNode(final Namespace schema,
                        final ModelNode value,
                        Element root)
    throws WsException {

        // The qualified name is read with no default namespace, so an unprefixed value gets no
        // namespace.
        value.setQName(XmlUtils.getQNameAttribute(root, qnameAttr, null, null));
        
        QualifiedName valueMapQName = new QualifiedName(root.getNamespaceURI(), valueMapTag);
        QualifiedName extensionQName = new QualifiedName(root.getNamespaceURI(), extensionTag);
        
        for (Element node=XmlUtils.getFirstChild(root,Element.class);null!=node;node=XmlUtils.getNextSibling(node, Element.class)) {
            QualifiedName nodeQName = XmlUtils.getQName(node);
            if (nodeQName.equals(valueMapQName)) {
                parseValueMap(schema, value, node);
            } else if (nodeQName.equals(extensionQName)) {
                parseContentElement(schema,value,node);
            }
        }
    }
    
    /**
     * Creates a simple type and records the type it refers to; an unprefixed reference resolves to
     * the namespace of the simpleType element itself.
     */
    private ValueNode parseValueNode(Namespace schema,
                                        Element root,
                                        boolean global)
    throws WsException {
        ValueNode value = schema.createSimpleType(XmlUtils.getAttribute(nameAttr, null, root), global);
        value.setValue(XmlUtils.getQNameAttribute(root, refNameAttr, root.getNamespaceURI(), null));
        return value;
    }
    
    private void parseValueMap(Namespace property,
                                ModelNode value,
                                Element root)
    throws WsException {
        // Each valueMap child calls newValueMap and stores the attribute map of that child in the
        // new entry.
        value.newValueMap().setMap(parseAttributes(root, property));
    }
    
    /**
     * Returns a map from each attribute's qualified name to that attribute's value read as a
     * qualified name, with the schema prefix passed as XmlUtils' third argument; an element with
     * three distinct attributes gives three entries, and two attributes with the same qualified
     * name keep only the last.
     */
    protected final static Map<QualifiedName, QualifiedName> parseAttributes(Element root, Namespace schema) {
        Map<QualifiedName, QualifiedName> attributeMap = null;
        NamedNodeMap nodeMap = root.getAttributes();
        if (null!=nodeMap) {
            int nodeCount = nodeMap.getLength();
            // Sized to the attribute count; the method returns null only when the DOM reports no
            // attribute map at all.
            attributeMap = new HashMap<QualifiedName, QualifiedName>(nodeCount);
            for (int a=0; a <nodeCount; ++a) {
                Node attribute = nodeMap.item(a);
                attributeMap.put(XmlUtils.getQName(attribute),
                                XmlUtils.getQNameAttribute(root, attribute.getLocalName(), schema.getPrefix(), attribute.getNamespaceURI()));
            }
        }
        return attributeMap;
    }
    
    /**
     * Creates the content model of a complex type and adds one choice or sequence node for each
     * matching child, in document order, parsing each with the schema that owns the type.
     */
    private ContentModel parseModelGroup(ContentNode value,
                        Element root)
    throws WsException {
        ContentModel property = value.createDocument();
        QualifiedName choiceQName = new QualifiedName(root.getNamespaceURI(), choiceTag);
        QualifiedName sequenceQName = new QualifiedName(root.getNamespaceURI(), sequenceTag);
        
        for (Element node=XmlUtils.getFirstChild(root,Element.class);null!=node;node=XmlUtils.getNextSibling(node, Element.class)) {
            QualifiedName nodeQName = XmlUtils.getQName(node);
            if (nodeQName.equals(choiceQName)) {
                parseModelNode(value.getOwner(), property.addChoice(), node);
            } else if (nodeQName.equals(sequenceQName)) {
                parseModelNode(value.getOwner(), property.addSequence(), node);
            }
        }
        return property;
    }
    
    /**
     * Parses a document with a new document builder; an XmlException becomes a WsException whose
     * text is the localised load failure, messages[7], then the cause's message, keeping the
     * cause's error code.
     */
    private static Document loadDocument(String url)
    throws WsException {
        try {
            return XmlUtils.parse(XmlUtils.createDocumentBuilder(), url);
        } catch (XmlException e) {
            throw new WsException(StringResources.getMainFormatted(messages[8], new String[0])+messages[7]+e.getMessage(), e.getCode());
        }
    }
    
    /**
     * Follows an import found directly under definitions: the referenced document is loaded and
     * parsed as a full definition when its root is definitionsQName, or as a schema of the current
     * definition when its root passes isSchemaNode; any other root is ignored.
     */
    private void parseContentNodeTypes(WsDefinition wsdlDefinition,
                                Element root)
    throws WsException {
        String strHref = XmlUtils.getAttribute(locationAttr, null, root);
        // A missing or empty location attribute makes the import a no-op.
        if (null!=strHref && !strHref.equals("")) {
            ServiceRegistry wsdlRegistry = wsdlDefinition.getRegistry();
            DebugLog.assertNotNull(wsdlRegistry, messages[3]);
            if (null!=wsdlRegistry) {
                Document doc = loadDocument(strHref);
                root = doc.getDocumentElement();
                QualifiedName docQName = XmlUtils.getQName(root);
                if (definitionsQName.equals(docQName)) {
                    parseDefinition(wsdlRegistry, root);
                } else if (isSchemaNode(root)) {
                    // The import location becomes the schema's key in namespaceMap.
                    parseSchema(getSchemas(wsdlDefinition), root, strHref);
                }
            }
        }
    }
    
    /**
     * Creates an element declaration with its type reference, nillable flag, occurrence bounds,
     * any inline type and the full set of its attributes as aliases.
     */
    private Element2 parseElementNode(Namespace schema,
                                        Element root,
                                        boolean global)
    throws WsException {
    
        Element2 value = schema.createElement(XmlUtils.getAttribute(nameAttr, null, root), global);
        value.setElementName(XmlUtils.getQNameAttribute(root, refNameAttr, root.getNamespaceURI(), null));
        
        String strValue = XmlUtils.getAttribute(nillableAttr, null, root);
        // Nillable is true only when the attribute exists and equals messages[2] ignoring case; a
        // missing attribute gives false.
        value.setNillable(null!=strValue && strValue.equalsIgnoreCase(messages[2]));
        
        strValue = XmlUtils.getAttribute(minOccursAttr, null, root);
        // Occurrence rule shared by both bounds: a missing attribute gives 1, a value equal to
        // unboundedValue gives -1, anything else goes through ValueConverter.toInt. Example:
        // minOccurs absent and maxOccurs of 5 give 1 and 5.
        value.setMinOccurs(null!=strValue ? strValue.equals(unboundedValue) ?
                -1 : ValueConverter.toInt(strValue) : 1);
        
        strValue = XmlUtils.getAttribute(maxOccursAttr, null, root);
        value.setMaxOccurs(null!=strValue ? strValue.equals(unboundedValue) ?
                    -1 : ValueConverter.toInt(strValue) : 1);
        
        // anonymous type declared inline
        if (null==value.getElementName()) {
            QualifiedName complexTypeQName = new QualifiedName(root.getNamespaceURI(), complexTypeTag);
            QualifiedName simpleTypeQName = new QualifiedName(root.getNamespaceURI(), simpleTypeTag);
            for (Element node=XmlUtils.getFirstChild(root, Element.class);null!=node;node=XmlUtils.getNextSibling(node, Element.class)) {
                SchemaType t = null;
                QualifiedName nodeQName = XmlUtils.getQName(node);
                if (nodeQName.equals(complexTypeQName)) {
                    // Inline types are created with global set to true.
                    t = parseContentNode(schema, node, true);
                } else if (nodeQName.equals(simpleTypeQName)) {
                    t = parseValueNode(schema, node, true);
                }
                
                if (null!=t) {
                    value.setType(t);
                    break;
                }
            }
        }
        
        // Aliases keep every attribute of the declaration, including those already read above.
        value.setAliases(parseAttributes(root, schema));
        
        return value;
    }
    
    /**
     * Registers a schema under the given location and parses its imports, includes, redefines and
     * top-level type and element declarations into it; imported schemas become further parts of
     * the same list.
     */
    private void parseSchema(XmlFragmentList wsdlSchemaList,
                            Element root, String schemaFile)
    throws WsException {
        Namespace schema = wsdlSchemaList.createPart(schemaFile);
        schema.setPrefix(XmlUtils.getAttribute(prefixAttr, null, root));
        schema.setFlag(XmlUtils.getAttribute(flagAttr, null, root));
        // The location is recorded before the children are read, so a cycle of imports that leads
        // back here finds it in namespaceMap and does not reload it.
        namespaceMap.put(schemaFile, schema);

        QualifiedName importQName = new QualifiedName(root.getNamespaceURI(), importTag);
        QualifiedName includeQName = new QualifiedName(root.getNamespaceURI(), includeTag);
        QualifiedName redefineQName = new QualifiedName(root.getNamespaceURI(), redefineTag);
        QualifiedName complexTypeQName = new QualifiedName(root.getNamespaceURI(), complexTypeTag);
        QualifiedName simpleTypeQName = new QualifiedName(root.getNamespaceURI(), simpleTypeTag);
        QualifiedName elementQName = new QualifiedName(root.getNamespaceURI(), elementTag);
        
        for (Element node=XmlUtils.getFirstChild(root, Element.class);null!=node;node=XmlUtils.getNextSibling(node, Element.class)) {
            QualifiedName nodeQName = XmlUtils.getQName(node);
            if (nodeQName.equals(importQName)
                || nodeQName.equals(includeQName)
                || nodeQName.equals(redefineQName)) {
                
                // An import without an href attribute is ignored.
                String strHRef = XmlUtils.getAttribute(hrefAttr, null, node);
                if (null!=strHRef) {
                    // a bare file name is resolved against the location of the main document
                    if (strHRef.indexOf('/')==-1
                        && strHRef.indexOf('\\')==-1) {
                        // Resolution always uses the registry's main location, not that of the
                        // schema doing the import.
                        strHRef = FilePaths.extractPart(wsdlSchemaList.getRegistry().getRegistryName(), 3) + strHRef;
                    }
                    // The lookup uses the resolved location, the same key that parseSchema stores
                    // for the loaded file.
                    Object cNamespace = namespaceMap.get(strHRef);
                    if (null==cNamespace) {
                        Document doc = loadDocument(strHRef);
                        Element schemaRoot = doc.getDocumentElement();
                        // A loaded document whose root is not a schema node is dropped without
                        // error.
                        if (isSchemaNode(schemaRoot)) {
                            parseSchema(wsdlSchemaList,
                                        schemaRoot, strHRef);
                        }
                    }
                }
            } else if (nodeQName.equals(complexTypeQName)) {
                // Top-level complex and simple types are created with global false, while
                // top-level elements use true.
                parseContentNode(schema, node, false);
            } else if (nodeQName.equals(simpleTypeQName)) {
                parseValueNode(schema, node, false);
            } else if (nodeQName.equals(elementQName)) {
                parseElementNode(schema, node, true);
            }
        }
    }
    
    /**
     * @return la liste des schémas de la définition, créée au premier schéma.
     */
    private static XmlFragmentList getSchemas(WsDefinition definition) {
        return null!=definition.getSchema() ? definition.getSchema() : definition.createSchema();
    }
    
    /**
     * True when the node's qualified name equals any of the three schema root names.
     */
    private boolean isSchemaNode(Node root) {
        QualifiedName nodeQName = XmlUtils.getQName(root);
        return (nodeQName.equals(xsdSchemaQName)
                || nodeQName.equals(xsdImportQName)
                || nodeQName.equals(xsdIncludeQName));
    }
    
    /**
     * Parses each schema embedded in a types section, creating the definition's schema list first
     * if needed; other children are skipped.
     */
    private void parseTypes(WsDefinition wsdlDefinition,
                                Element root)
    throws WsException {
        XmlFragmentList wsdlSchemaList = getSchemas(wsdlDefinition);
        for (Element node=XmlUtils.getFirstChild(root, Element.class);null!=node;node=XmlUtils.getNextSibling(node, Element.class)) {
            if (isSchemaNode(node)) {
                // Every inline schema is keyed by the registry name, so with several inline
                // schemas namespaceMap keeps only the last one under that key.
                parseSchema(wsdlSchemaList, node, wsdlDefinition.getRegistry().getRegistryName());   
            }
        }

    }
    
    /**
     * Parses a message declaration into a named container: an existing one created earlier from a
     * reference is reused and flagged complete, otherwise a new one is created.
     */
    private void parseMessages(WsDefinition wsdlDefinition,
                                Element root)
    throws WsException {
        
        String name = XmlUtils.getAttribute(nameAttr, null, root);
        ContainerElement wsMessage;
        if (null!=name) {
            wsMessage = wsdlDefinition.getRegistry().findOperationElement(name);
            if (null==wsMessage) {
                wsMessage = wsdlDefinition.createEndpointNamed(name);
            } else {
                wsMessage.setComplete(true);
            }
        } else {
            // An unnamed message is never looked up and always gets a fresh entry with the empty
            // name.
            wsMessage = wsdlDefinition.createEndpointNamed("");
        }
        
        for (Element node=XmlUtils.getFirstChild(root, Element.class);null!=node;node=XmlUtils.getNextSibling(node, Element.class)) {
            QualifiedName nodeQName = XmlUtils.getQName(node);
            if (partQName.equals(nodeQName)) {
                // Only part children are read; anything else inside the message is ignored.
                parseMessagePart(wsMessage, node);
            }
        }
    }
    
    /**
     * Adds one named child to the message and points it at the type or element it uses.
     */
    private void parseMessagePart(ContainerElement wsMessage,
                                Element root)
    throws WsException {
        WsNode messagePart = wsMessage.createChild(XmlUtils.getAttribute(nameAttr, null, root));
        // The refNameAttr attribute wins; the elementTag attribute is read only when it is absent,
        // and a part with neither fails with messages[5].
        QualifiedName ref = XmlUtils.getQNameAttribute(root, refNameAttr, null, null);
        if (null==ref) {
            ref = XmlUtils.getQNameAttribute(root, elementTag, null, null);
            if (null==ref) {
                throw new WsException(StringResources.getMainFormatted(messages[5], new String[0]));
            }
        }
        messagePart.setLocation(ref);
    }
    
    /**
     * Parses a port type into an operation table, reusing and flagging complete a table that
     * parseBinding created earlier from a reference, then parses each operation child.
     */
    private void parsePortTypes(WsDefinition wsdlDefinition,
                                Element root)
    throws WsException {
        String name = XmlUtils.getAttribute(nameAttr, null, root);
        OperationTable portOperations;
        if (null!=name) {
            portOperations = wsdlDefinition.getRegistry().findOperationTable((Object) name);
            if (null==portOperations) {
                portOperations = wsdlDefinition.createMessageNamed(name);
            } else {
                portOperations.setComplete(true);
            }
        } else {
            portOperations = wsdlDefinition.createMessageNamed("");
        }
        
        for (Element node=XmlUtils.getFirstChild(root, Element.class);null!=node;node=XmlUtils.getNextSibling(node, Element.class)) {
            QualifiedName nodeQName = XmlUtils.getQName(node);
            if (operationQName.equals(nodeQName)) {
                parseOperations(portOperations, node);
            }
        }
    }
    
    /**
     * Creates a port-type entry named after the element and parses each parameter child into it.
     */
    private void parseParameterLists(WsDefinition wsdlDefinition,
                                    Element root)
    throws WsException {
        String parameterListName = XmlUtils.getAttribute(nameAttr, null, root);
        ParameterList parameterList = wsdlDefinition.createPortType(parameterListName);
        
        for (Element node=XmlUtils.getFirstChild(root, Element.class);null!=node;node=XmlUtils.getNextSibling(node, Element.class)) {
            QualifiedName nodeQName = XmlUtils.getQName(node);
            if (parameterQName.equals(nodeQName)) {
                parseParameter(parameterList, node);
            }
        }
    }
    
    /**
     * Creates one parameter, links it to the binding named by its binding attribute, and reads its
     * namespace from enumeration children.
     */
    private void parseParameter(ParameterList parameterList,
                                Element root)
    throws WsException {
        String parameterName = XmlUtils.getAttribute(nameAttr, null, root);
        ParameterItem parameter = parameterList.createParameter(parameterName);
        
        QualifiedName bindingName = XmlUtils.getQNameAttribute(root, bindingTag, null, null);
        if (null!=bindingName) {
            WsBinding binding;
            // A missing binding is created on the spot; unlike messages and operation tables it is
            // not flagged incomplete here.
            binding = parameterList.getRegistry().findNode((Object) bindingName);
            if (null==binding) {
                binding = parameterList.getDefinition().createBinding(bindingName);
            }
            parameter.setParent(binding);
        }
        
        for (Element node=XmlUtils.getFirstChild(root, Element.class);null!=node;node=XmlUtils.getNextSibling(node, Element.class)) {
            // Only the local name is compared, so an enumeration child in any namespace matches;
            // with several such children the last one's location wins.
            if (node.getLocalName().equals(enumerationTag)) {
                parameter.setNamespace(XmlUtils.getAttribute(locationAttr, null, node));
            }
        }
    }
    
    /**
     * Parses a binding: finds or creates it by name, links it to its operation table, then reads
     * its operations and its SOAP version and style.
     */
    private void parseBinding(WsDefinition wsdlDefinition,
                        Element root)
    throws WsException {
        WsBinding binding;
        String name = XmlUtils.getAttribute(nameAttr, null, root);
        if (null!=name) {
            binding = wsdlDefinition.getRegistry().findNode((Object) name);
            if (null==binding) {
                binding = wsdlDefinition.createBindingNamed(name);
            }
        } else {
            binding = wsdlDefinition.createBindingNamed("");
        }
        
        QualifiedName refName = XmlUtils.getQNameAttribute(root, refNameAttr, null, null);
        if (null!=refName) {
            OperationTable portOperations;
            portOperations = wsdlDefinition.getRegistry().findOperationTable((Object) refName);
            if (null==portOperations) {
                // A table created only from this reference is flagged incomplete until
                // parsePortTypes meets its declaration.
                portOperations = wsdlDefinition.createMessage(refName);
                portOperations.setComplete(false);
            }
            binding.setMessage(portOperations);
        }

        for (Element node=XmlUtils.getFirstChild(root, Element.class);null!=node;node=XmlUtils.getNextSibling(node, Element.class)) {
            QualifiedName nodeQName = XmlUtils.getQName(node);
            if (operationQName.equals(nodeQName)) {
                parseBindingOperation(binding, node);
            } else if (soap12BindingQName.equals(nodeQName)
                        || soap11BindingQName.equals(nodeQName)) {
                // SOAP 1.1 is the default; 1.2 is chosen only when the matched namespace equals
                // soap12Namespace ignoring case.
                SoapVersion version = SoapVersion.VERSION_11;
                if (nodeQName.getNamespace().equalsIgnoreCase(soap12Namespace)) {
                    version = SoapVersion.VERSION_12;
                }
                binding.setVersion(version);
                binding.parseStyle(XmlUtils.getAttribute(styleAttr, null, node));
            }
        }
    }
    
    /**
     * Builds one concrete operation of a binding from its input, output, fault and SOAP operation
     * children, then links it to the matching abstract operation of the binding's table.
     */
    private void parseBindingOperation(WsBinding binding,
                                    Element root)
    throws WsException {
        WsInputMessage wsMessageInput = null;
        NamedXmlNode wsMessageOutput = null;
        LinkedList<WsFault> wsMessageFaults = null;
        
        String name = XmlUtils.getAttribute(nameAttr, null, root);
        // Each call creates a new operation, with no lookup by name.
        WsOperation operation = binding.createOperation(name);
        
        for (Element node=XmlUtils.getFirstChild(root, Element.class);null!=node;node=XmlUtils.getNextSibling(node, Element.class)) {
            QualifiedName nodeQName = XmlUtils.getQName(node);
            if (inputQName.equals(nodeQName)) {
                DebugLog.assertNull(wsMessageInput, messages[1]);
                wsMessageInput = createNode(operation, node, WsInputMessage.class);
            } else if (outputQName.equals(nodeQName)) {
                DebugLog.assertNull(wsMessageOutput, messages[0]);
                wsMessageOutput = createNode(operation, node, NamedXmlNode.class);
            } else if (faultQName.equals(nodeQName)) {
                if (null==wsMessageFaults) {
                    wsMessageFaults = new LinkedList<WsFault>();
                }
                wsMessageFaults.add(createNode(operation, node, WsFault.class));
            } else if (soap11OperationQName.equals(nodeQName)
                        || soap12OperationQName.equals(nodeQName)) {
                // When several SOAP operation children exist, the last one sets soapAction and
                // style.
                operation.setSoapAction(XmlUtils.getAttribute(soapActionAttr, null, node));
                operation.parseStyle(XmlUtils.getAttribute(styleAttr, null, node));
            }
        }
        operation.setInputMessage(wsMessageInput);
        operation.setOutputMessage(wsMessageOutput);
        
        if (null!=wsMessageFaults && wsMessageFaults.size()>0) {
            operation.setFaults(wsMessageFaults);
        }
        
        OperationTable wsMessageTable = binding.getMessage();
        if (null!=wsMessageTable) {
            // The first lookup needs an exact match on name, input and output.
            Operation messageSignature = wsMessageTable.findOperation(name, wsMessageInput, wsMessageOutput);
            if (null==messageSignature) {
                // an input or output with an empty name matches any message
                boolean bEmptyInput = wsMessageInput!=null && wsMessageInput.getName().equals("");
                boolean bEmptyOutput = wsMessageOutput!=null && wsMessageOutput.getName().equals("");
                if (bEmptyInput && bEmptyOutput) {
                    // Example: an empty input name with a named output retries with input null,
                    // matching on name and output only; when neither name is empty no retry
                    // happens.
                    messageSignature = wsMessageTable.findOperation(name, null, null);
                } else if (bEmptyInput) {
                    messageSignature = wsMessageTable.findOperation(name, null, wsMessageOutput);
                } else if (bEmptyOutput) {
                    messageSignature = wsMessageTable.findOperation(name, wsMessageInput, null);
                }
            }
            if (null==messageSignature) {
                // With no match at all, a new abstract operation is created from the names of the
                // input and output, and the table is flagged incomplete so a later port type can
                // complete it.
                messageSignature = wsMessageTable.createOperation(name);
                WsReferencedElement wsTagName = null;
                if (null!=wsMessageInput) {
                    wsTagName = new WsReferencedElement(wsMessageInput.getName());
                }
                messageSignature.setHeader(wsTagName);
                NamedXmlNode wsTagNameResponse = null;
                if (null!=wsMessageOutput) {
                    wsTagNameResponse = new NamedXmlNode(wsMessageOutput.getName());
                }
                messageSignature.setResult(wsTagNameResponse);
                
                wsMessageTable.setComplete(false);
            }
            operation.setPort(messageSignature);
        }
    }
    
    /**
     * Instantiates an input, output or fault of an abstract operation by reflection, gives it the
     * element's name, and links it to the message named by its messageTag attribute, creating an
     * incomplete placeholder message if that name is not yet known.
     */
    private <T extends ServiceScope> T createWsElement(WsDefinition wsdlDefinition,
                                                    Element root,
                                                    Class<T> wsElementClass)
    throws WsException {
        String name = XmlUtils.getAttribute(nameAttr, null, root);
        
        T wsElement;
        try {
            // newInstance needs a public no-argument constructor; any failure is logged with
            // messages[6] and null is returned, which callers store as is.
            wsElement = wsElementClass.newInstance();
        } catch (Exception e) {
            DebugLog.logError(messages[6], e);
            return null;
        }
        // input et fault sont des WsElement, output un XmlNode
        if (wsElement instanceof WsElement) {
            ((WsElement) wsElement).setName(name);
        } else {
            ((XmlNode) wsElement).setValue(name);
        }
        
        QualifiedName refName = XmlUtils.getQNameAttribute(root, messageTag, null, null);
        if (null!=refName) {
            ContainerElement wsMessages;
            wsMessages = wsdlDefinition.getRegistry().findElement(refName);
            if (null==wsMessages) {
                wsMessages = wsdlDefinition.createEndpoint(refName);
                wsMessages.setComplete(false);
            }
            if (wsElement instanceof WsElement) {
                ((WsElement) wsElement).setOwner(wsMessages);
            } else {
                ((XmlNode) wsElement).setChildren(wsMessages);
            }
        }
        
        return wsElement;
    }
    
    /**
     * Instantiates an input, output or fault of a binding operation by reflection, names it, and
     * links it to the message named in a SOAP element child, creating an incomplete placeholder
     * message when that name is unknown.
     */
    private <T extends NamedXmlNode> T createNode(WsOperation node,
                                            Element root,
                                            Class<T> wsNodeClass)
    throws WsException {
        String name = XmlUtils.getAttribute(nameAttr, null, root);
        
        T wsElement;
        try {
            wsElement = wsNodeClass.newInstance();
        } catch (Exception e) {
            DebugLog.logError(messages[6], e);
            // Instantiation failure is logged and yields null, as in createWsElement.
            return null;
        }
        wsElement.setValue(name);
        
        // Each SOAP body element with a message reference sets the children again, so the last one
        // wins; without such a child no message is linked.
        for (Element wsNode=XmlUtils.getFirstChild(root, Element.class);null!=wsNode;wsNode=XmlUtils.getNextSibling(wsNode, Element.class)) {
            QualifiedName wsNodeQName = XmlUtils.getQName(wsNode);
            if (soap11ElementQName.equals(wsNodeQName)
                || soap12ElementQName.equals(wsNodeQName)) {
                QualifiedName refName = XmlUtils.getQNameAttribute(wsNode, messageTag, null, null);
                if (null!=refName) {
                    // The definition is reached through the operation's binding, so the operation
                    // must already belong to a binding.
                    WsDefinition wsdlDefinition = node.getBinding().getDefinition();
                    ContainerElement wsMessages;
                    wsMessages = wsdlDefinition.getRegistry().findElement(refName);
                    if (null==wsMessages) {
                        wsMessages = wsdlDefinition.createEndpoint(refName);
                        wsMessages.setComplete(false);
                    }
                    wsElement.setChildren(wsMessages);
                }
            }
        }
        
        return wsElement;
    }
    
    // strings are stored masked with a five-value XOR key
    private static String decode(char[] arrc) {
        // Works in place: each character is XORed with the key entry at its index modulo 5, so
        // index 7 uses the third entry and index 10 the first; the result is interned, so equal
        // names share one String instance.
        int n2 = arrc.length;
        for (int n = 0; n2 > n; n++) {
            int n4 = n % 5;
            arrc[n] = (char)(arrc[n]
                    ^ (n4 == 0 ? 15 : (n4 == 1 ? 39 : (n4 == 2 ? 69 : (n4 == 3 ? 68 : 67)))));
        }
        return new String(arrc).intern();
    }
    
    private static char[] prepare(String s) {
        // Only a one-character input is changed, its single character XORed with 0x43; longer
        // inputs pass through unchanged before decode applies its key.
        char[] arrc = s.toCharArray();
        if (arrc.length < 2) {
            arrc[0] ^= 0x43;
        }
        return arrc;
    }
}
