package fr.pcsoft.wdjava.ws.model;

import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.application.Platform;
import fr.pcsoft.wdjava.core.system.AndroidVersion;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.locale.StringResources;
import fr.pcsoft.wdjava.core.utils.VersionUtils;
import fr.pcsoft.wdjava.file.FileUtils;
import fr.pcsoft.wdjava.ws.WsException;
import fr.pcsoft.wdjava.ws.b.element.ComplexType;
import fr.pcsoft.wdjava.ws.b.element.ContentModel;
import fr.pcsoft.wdjava.ws.model.schema.ElementContainer;
import fr.pcsoft.wdjava.ws.model.schema.ModelGroup;
import fr.pcsoft.wdjava.ws.model.schema.Schema;
import fr.pcsoft.wdjava.ws.model.schema.SchemaElement;
import fr.pcsoft.wdjava.ws.b.element.SchemaType;
import fr.pcsoft.wdjava.ws.model.schema.SimpleType;
import fr.pcsoft.wdjava.ws.protocol.Version;
import fr.pcsoft.wdjava.xml.QName;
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
    private static final String[] messages = {
        decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare(""))
    };
    private static final QName definitionsQName = new QName(wsdlNamespace, definitionsTag);
    private static final QName typesQName = new QName(wsdlNamespace, typesTag);
    private static final QName messagesQName = new QName(wsdlNamespace, messageTag);
    private static final QName portTypeQName = new QName(wsdlNamespace, portTypeTag);
    private static final QName bindingQName = new QName(wsdlNamespace, bindingTag);
    private static final QName parameterListQName = new QName(wsdlNamespace, parameterListTag);
    private static final QName wsdlImportQName = new QName(wsdlNamespace, importTag);
    private static final QName partQName = new QName(wsdlNamespace, partTag);
    private static final QName operationQName = new QName(wsdlNamespace, operationTag);
    private static final QName inputQName = new QName(wsdlNamespace, inputTag);
    private static final QName outputQName = new QName(wsdlNamespace, outputTag);
    private static final QName faultQName = new QName(wsdlNamespace, faultTag);
    private static final QName parameterQName = new QName(wsdlNamespace, parameterTag);
    private static final QName xsdSchemaQName = new QName(decode(prepare("")), xsdLocalName);
    private static final QName xsdImportQName = new QName(decode(prepare("")), xsdLocalName);
    private static final QName xsdIncludeQName = new QName(decode(prepare("")), xsdLocalName);
    public static final QName wsdlAddressQName = new QName(wsdlNamespace, addressTag);
    private static final QName soap11BindingQName = new QName(soap11Namespace, bindingTag);
    private static final QName soap12BindingQName = new QName(soap12Namespace, bindingTag);
    private static final QName soap11OperationQName = new QName(soap11Namespace, operationTag);
    private static final QName soap12OperationQName = new QName(soap12Namespace, operationTag);
    private static final QName soap11ElementQName = new QName(soap11Namespace, soapElementTag);
    private static final QName soap12ElementQName = new QName(soap12Namespace, soapElementTag);
    private static final QName soap11FaultQName = new QName(soap11Namespace, soapFaultTag);
    private static final QName soap12FaultQName = new QName(soap12Namespace, soapFaultTag);
    public static final QName bindingTargetQName = new QName(defaultNamespace, bindingTargetTag);
    public static final QName addressQName = new QName(defaultNamespace, addressTag);
    
    private static Map<String, Schema> namespaceMap = new HashMap<String, Schema>();
    private LinkedList<Resolvable> pendingNodes = null;
    
    public final ServiceRegistry parse(String url)
    throws WsException {
        if (Platform.ANDROID==VersionUtils.getPlatform()
            && !VersionUtils.isAtLeast(AndroidVersion.FROYO)) {
            WDErreurManager.raiseError(StringResources.getMainFormatted(messages[4], new String[0]));
        }
        ServiceRegistry wsdlRegistry = new ServiceRegistry();
        namespaceMap.clear();
        wsdlRegistry.setUrl(url);
        Document document = loadDocument(url);
        Element definitionsNode = document.getDocumentElement();
        parseDefinition(wsdlRegistry, definitionsNode);
        // complex types are completed once the whole document is known
        if (pendingNodes!=null) {
            for (Resolvable o : pendingNodes) {
                o.resolve();
            }
            pendingNodes.clear();
        }
        return wsdlRegistry;
    }
    
    private void parseDefinition(ServiceRegistry wsdlRegistry, Element definitionsNode)
    throws WsException {
        if (!definitionsQName.equals(XmlUtils.getQName(definitionsNode))) {
            throw new WsException(StringResources.getMainFormatted(messages[5], new String[0]));
        }
        WsDefinition wsdlDefinition = wsdlRegistry.getDefinition();
        wsdlDefinition.setPrefix(XmlUtils.getAttribute(prefixAttr, null, definitionsNode));
        for (Element node=XmlUtils.getFirstChild(definitionsNode, Element.class);null!=node;node=XmlUtils.getNextSibling(node, Element.class)) {
            QName nodeQName = XmlUtils.getQName(node);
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
    
    private void parseOperations(OperationTable portOperations,
                                Element root)
    throws WsException {
        MessageMode messageMode = MessageMode.NONE;
        OperationInput tagName = null;
        OperationOutput operationOutputNode = null;
        LinkedList<OperationFault> fList = null;
        
        for (Element node=XmlUtils.getFirstChild(root, Element.class);null!=node;node=XmlUtils.getNextSibling(node, Element.class)) {
            QName nodeQName = XmlUtils.getQName(node);
            if (inputQName.equals(nodeQName)) {
                DebugLog.assertNull(tagName, messages[1]);
                tagName = createWsElement(portOperations.getDefinition(), node, OperationInput.class);
                if (messageMode==MessageMode.NOTIFICATION) {
                    messageMode = MessageMode.SOLICIT_RESPONSE;
                } else {
                    messageMode = MessageMode.ONE_WAY;
                }
            } else if (outputQName.equals(nodeQName)) {
                DebugLog.assertNull(operationOutputNode, messages[0]);
                operationOutputNode = createWsElement(portOperations.getDefinition(), node, OperationOutput.class);
                if (messageMode==MessageMode.ONE_WAY) {
                    messageMode = MessageMode.REQUEST_RESPONSE;
                } else {
                    messageMode = MessageMode.NOTIFICATION;
                }
            } else if (faultQName.equals(nodeQName)) {
                if (null==fList) {
                    fList = new LinkedList<OperationFault>();
                }
                fList.add(createWsElement(portOperations.getDefinition(), node, OperationFault.class));
            }
        }
        
        WsOperation operation;
        String name = XmlUtils.getAttribute(nameAttr, null, root);
        if (null!=name) {
            operation = portOperations.findOperation(name,tagName,operationOutputNode);
            if (null==operation) {
                operation = portOperations.createOperation(name);
            } else {
                operation.setImplicit(false);
            }
        } else {
            operation = portOperations.createOperation("");
        }
        operation.setMode(messageMode);
        operation.setParameterOrder(XmlUtils.getAttribute(parameterOrderAttr, null, root));
        operation.setInput(tagName);
        operation.setOutput(operationOutputNode);
        
        if (null!=fList && fList.size()>0) {
            operation.setFaults(fList);
        }
    }
    
    private ComplexType parseContentNode(Schema schema,
                                        Element root,
                                        boolean global)
    throws WsException {
        ComplexType value = schema.addComplexType(XmlUtils.getAttribute(nameAttr, null, root), global);
        
        QName contentQName = new QName(root.getNamespaceURI(), complexContentTag);
        QName extensionQName = new QName(root.getNamespaceURI(), extensionTag);
        QName restrictionQName = new QName(root.getNamespaceURI(), restrictionTag);
        
        for (Element node=XmlUtils.getFirstChild(root,Element.class);null!=node;node=XmlUtils.getNextSibling(node, Element.class)) {
            QName nodeQName = XmlUtils.getQName(node);
            if (nodeQName.equals(contentQName)) {
                parseModelGroup(value,node);
            } else if (nodeQName.equals(extensionQName)
                        || nodeQName.equals(restrictionQName)) {
                parseContentElement(schema,value,node);
            }
        }
        if (null==pendingNodes) {
            pendingNodes = new LinkedList<Resolvable>();
        }
        pendingNodes.add(value);
        return value;
    }
    
    private void parseContentElement(Schema schema,
                                    ElementContainer value,
                                    Element root)
    throws WsException {
        QName contentQName = new QName(root.getNamespaceURI(), elementTag);
        QName extensionQName = new QName(root.getNamespaceURI(), extensionTag);
        QName restrictionQName = new QName(root.getNamespaceURI(), restrictionTag);
        
        for (Element node=XmlUtils.getFirstChild(root,Element.class);null!=node;node=XmlUtils.getNextSibling(node, Element.class)) {
            QName nodeQName = XmlUtils.getQName(node);
            if (nodeQName.equals(contentQName)) {
                value.addElement(parseElementNode(schema, node, false));
            } else if (nodeQName.equals(extensionQName)
                        || nodeQName.equals(restrictionQName)) {
                parseContentElement(schema,value,node);
            }
        }
    }
    
    private void parseModelNode(final Schema schema,
                        final ModelGroup value,
                        Element root)
    throws WsException {

        value.setReference(XmlUtils.getQNameAttribute(root, qnameAttr, null, null));
        
        QName valueMapQName = new QName(root.getNamespaceURI(), valueMapTag);
        QName extensionQName = new QName(root.getNamespaceURI(), extensionTag);
        
        for (Element node=XmlUtils.getFirstChild(root,Element.class);null!=node;node=XmlUtils.getNextSibling(node, Element.class)) {
            QName nodeQName = XmlUtils.getQName(node);
            if (nodeQName.equals(valueMapQName)) {
                parseValueMap(schema, value, node);
            } else if (nodeQName.equals(extensionQName)) {
                parseContentElement(schema,(ElementContainer) value,node);
            }
        }
    }
    
    private SimpleType parseValueNode(Schema schema,
                                        Element root,
                                        boolean global)
    throws WsException {
        SimpleType value = schema.addSimpleType(XmlUtils.getAttribute(nameAttr, null, root), global);
        value.setBaseTypeName(XmlUtils.getQNameAttribute(root, refNameAttr, root.getNamespaceURI(), null));
        return value;
    }
    
    private void parseValueMap(Schema property,
                                ModelGroup value,
                                Element root)
    throws WsException {
        value.getAttributes().addAll(parseAttributes(root, property));
    }
    
    protected final static Map<QName, QName> parseAttributes(Element root, Schema schema) {
        Map<QName, QName> attributeMap = null;
        NamedNodeMap nodeMap = root.getAttributes();
        if (null!=nodeMap) {
            int nodeCount = nodeMap.getLength();
            attributeMap = new HashMap<QName, QName>(nodeCount);
            for (int a=0; a <nodeCount; ++a) {
                Node attribute = nodeMap.item(a);
                attributeMap.put(XmlUtils.getQName(attribute),
                                XmlUtils.getQNameAttribute(root, attribute.getLocalName(), schema.getNamespace(), attribute.getNamespaceURI()));
            }
        }
        return attributeMap;
    }
    
    private ContentModel parseModelGroup(ComplexType value,
                        Element root)
    throws WsException {
        ContentModel property = value.getContentModel();
        QName choiceQName = new QName(root.getNamespaceURI(), choiceTag);
        QName sequenceQName = new QName(root.getNamespaceURI(), sequenceTag);
        
        for (Element node=XmlUtils.getFirstChild(root,Element.class);null!=node;node=XmlUtils.getNextSibling(node, Element.class)) {
            QName nodeQName = XmlUtils.getQName(node);
            if (nodeQName.equals(choiceQName)) {
                parseModelNode(value.getSchema(), property.getChoice(), node);
            } else if (nodeQName.equals(sequenceQName)) {
                parseModelNode(value.getSchema(), property.getSequence(), node);
            }
        }
        return property;
    }
    
    private static Document loadDocument(String url)
    throws WsException {
        try {
            return XmlUtils.parse(XmlUtils.getDocumentBuilder(), url);
        } catch (XmlException e) {
            throw new WsException(StringResources.getMainFormatted(messages[8], new String[0])+messages[7]+e.getMessage(), e.getCode());
        }
    }
    
    private void parseContentNodeTypes(WsDefinition wsdlDefinition,
                                Element root)
    throws WsException {
        String strHref = XmlUtils.getAttribute(locationAttr, null, root);
        if (null!=strHref && !strHref.equals("")) {
            ServiceRegistry wsdlRegistry = wsdlDefinition.getRegistry();
            DebugLog.assertNotNull(wsdlRegistry, messages[3]);
            if (null!=wsdlRegistry) {
                Document doc = loadDocument(strHref);
                root = doc.getDocumentElement();
                QName docQName = XmlUtils.getQName(root);
                if (definitionsQName.equals(docQName)) {
                    parseDefinition(wsdlRegistry, root);
                } else if (isSchemaNode(root)) {
                    parseSchema(wsdlRegistry.getDefinition().getSchemas(), root, strHref);
                }
            }
        }
    }
    
    private SchemaElement parseElementNode(Schema schema,
                                        Element root,
                                        boolean global)
    throws WsException {
    
        SchemaElement value = schema.addElement(XmlUtils.getAttribute(nameAttr, null, root), global);
        value.setTypeName(XmlUtils.getQNameAttribute(root, refNameAttr, root.getNamespaceURI(), null));
        
        String strValue = XmlUtils.getAttribute(nillableAttr, null, root);
        value.setNillable(null!=strValue && strValue.equalsIgnoreCase(messages[2]));
        
        strValue = XmlUtils.getAttribute(minOccursAttr, null, root);
        value.setMinOccurs(null!=strValue ? strValue.equals(unboundedValue) ?
                -1 : ValueConverter.toInt(strValue) : 1);
        
        strValue = XmlUtils.getAttribute(maxOccursAttr, null, root);
        value.setMaxOccurs(null!=strValue ? strValue.equals(unboundedValue) ?
                    -1 : ValueConverter.toInt(strValue) : 1);
        
        // anonymous type declared inline
        if (null==value.getTypeName()) {
            QName complexTypeQName = new QName(root.getNamespaceURI(), complexTypeTag);
            QName simpleTypeQName = new QName(root.getNamespaceURI(), simpleTypeTag);
            for (Element node=XmlUtils.getFirstChild(root, Element.class);null!=node;node=XmlUtils.getNextSibling(node, Element.class)) {
                SchemaType t = null;
                QName nodeQName = XmlUtils.getQName(node);
                if (nodeQName.equals(complexTypeQName)) {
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
        
        value.setAttributes(parseAttributes(root, schema));
        
        return value;
    }
    
    private void parseSchema(SchemaList wsdlSchemaList,
                            Element root, String schemaFile)
    throws WsException {
        Schema schema = wsdlSchemaList.addSchema(schemaFile);
        schema.setPrefix(XmlUtils.getAttribute(prefixAttr, null, root));
        schema.setFlag(XmlUtils.getAttribute(flagAttr, null, root));
        namespaceMap.put(wsdlSchemaList.getRegistry().getUrl(), schema);

        QName importQName = new QName(root.getNamespaceURI(), importTag);
        QName includeQName = new QName(root.getNamespaceURI(), includeTag);
        QName redefineQName = new QName(root.getNamespaceURI(), redefineTag);
        QName complexTypeQName = new QName(root.getNamespaceURI(), complexTypeTag);
        QName simpleTypeQName = new QName(root.getNamespaceURI(), simpleTypeTag);
        QName elementQName = new QName(root.getNamespaceURI(), elementTag);
        
        for (Element node=XmlUtils.getFirstChild(root, Element.class);null!=node;node=XmlUtils.getNextSibling(node, Element.class)) {
            QName nodeQName = XmlUtils.getQName(node);
            if (nodeQName.equals(importQName)
                || nodeQName.equals(includeQName)
                || nodeQName.equals(redefineQName)) {
                
                String strHRef = XmlUtils.getAttribute(hrefAttr, null, node);
                if (null!=strHRef) {
                    Object cNamespace = namespaceMap.get(strHRef);
                    if (null==cNamespace) {
                        // a bare file name is resolved against the location of the main document
                        if (strHRef.indexOf('/')==-1
                            && strHRef.indexOf('\\')==-1) {
                            strHRef = FileUtils.extractPart(wsdlSchemaList.getRegistry().getUrl(), 3) + strHRef;
                        }
                        Document doc = loadDocument(strHRef);
                        Element schemaRoot = doc.getDocumentElement();
                        if (isSchemaNode(schemaRoot)) {
                            parseSchema(wsdlSchemaList.getRegistry().getDefinition().getSchemas(),
                                        schemaRoot, strHRef);
                        }
                    }
                }
            } else if (nodeQName.equals(complexTypeQName)) {
                parseContentNode(schema, node, false);
            } else if (nodeQName.equals(simpleTypeQName)) {
                parseValueNode(schema, node, false);
            } else if (nodeQName.equals(elementQName)) {
                parseElementNode(schema, node, true);
            }
        }
    }
    
    private boolean isSchemaNode(Node root) {
        QName nodeQName = XmlUtils.getQName(root);
        return (nodeQName.equals(xsdSchemaQName)
                || nodeQName.equals(xsdImportQName)
                || nodeQName.equals(xsdIncludeQName));
    }
    
    private void parseTypes(WsDefinition wsdlDefinition,
                                Element root)
    throws WsException {
        SchemaList wsdlSchemaList = wsdlDefinition.getSchemas();
        for (Element node=XmlUtils.getFirstChild(root, Element.class);null!=node;node=XmlUtils.getNextSibling(node, Element.class)) {
            if (isSchemaNode(node)) {
                parseSchema(wsdlSchemaList, node, wsdlDefinition.getRegistry().getUrl());   
            }
        }

    }
    
    private void parseMessages(WsDefinition wsdlDefinition,
                                Element root)
    throws WsException {
        
        String name = XmlUtils.getAttribute(nameAttr, null, root);
        WsMessage wsMessage;
        if (null!=name) {
            wsMessage = wsdlDefinition.getRegistry().findMessageByName(name);
            if (null==wsMessage) {
                wsMessage = wsdlDefinition.createMessage(name);
            } else {
                wsMessage.setImplicit(false);
            }
        } else {
            wsMessage = wsdlDefinition.createMessage("");
        }
        
        for (Element node=XmlUtils.getFirstChild(root, Element.class);null!=node;node=XmlUtils.getNextSibling(node, Element.class)) {
            QName nodeQName = XmlUtils.getQName(node);
            if (partQName.equals(nodeQName)) {
                parseMessagePart(wsMessage, node);
            }
        }
    }
    
    private void parseMessagePart(WsMessage wsMessage,
                                Element root)
    throws WsException {
        MessagePart messagePart = wsMessage.addPart(XmlUtils.getAttribute(nameAttr, null, root));
        QName ref = XmlUtils.getQNameAttribute(root, refNameAttr, null, null);
        if (null==ref) {
            ref = XmlUtils.getQNameAttribute(root, elementTag, null, null);
            if (null==ref) {
                throw new WsException(StringResources.getMainFormatted(messages[5], new String[0]));
            }
        }
        messagePart.setTypeName(ref);
    }
    
    private void parsePortTypes(WsDefinition wsdlDefinition,
                                Element root)
    throws WsException {
        String name = XmlUtils.getAttribute(nameAttr, null, root);
        OperationTable portOperations;
        if (null!=name) {
            portOperations = wsdlDefinition.getRegistry().findOperationTable((Object) name);
            if (null==portOperations) {
                portOperations = wsdlDefinition.createOperationTable(name);
            } else {
                portOperations.setImplicit(false);
            }
        } else {
            portOperations = wsdlDefinition.createOperationTable("");
        }
        
        for (Element node=XmlUtils.getFirstChild(root, Element.class);null!=node;node=XmlUtils.getNextSibling(node, Element.class)) {
            QName nodeQName = XmlUtils.getQName(node);
            if (operationQName.equals(nodeQName)) {
                parseOperations(portOperations, node);
            }
        }
    }
    
    private void parseParameterLists(WsDefinition wsdlDefinition,
                                    Element root)
    throws WsException {
        String parameterListName = XmlUtils.getAttribute(nameAttr, null, root);
        WsService parameterList = wsdlDefinition.createService(parameterListName);
        
        for (Element node=XmlUtils.getFirstChild(root, Element.class);null!=node;node=XmlUtils.getNextSibling(node, Element.class)) {
            QName nodeQName = XmlUtils.getQName(node);
            if (parameterQName.equals(nodeQName)) {
                parseParameter(parameterList, node);
            }
        }
    }
    
    private void parseParameter(WsService parameterList,
                                Element root)
    throws WsException {
        String parameterName = XmlUtils.getAttribute(nameAttr, null, root);
        WsPort parameter = parameterList.addPort(parameterName);
        
        QName bindingName = XmlUtils.getQNameAttribute(root, bindingTag, null, null);
        if (null!=bindingName) {
            WsBinding binding;
            binding = parameterList.getRegistry().findBinding((Object) bindingName);
            if (null==binding) {
                binding = parameterList.getDefinition().createBindingReference(bindingName);
                binding.setImplicit(true);
            }
            parameter.setBinding(binding);
        }
        
        for (Element node=XmlUtils.getFirstChild(root, Element.class);null!=node;node=XmlUtils.getNextSibling(node, Element.class)) {
            if (node.getLocalName().equals(enumerationTag)) {
                parameter.setLocation(XmlUtils.getAttribute(locationAttr, null, node));
            }
        }
    }
    
    private void parseBinding(WsDefinition wsdlDefinition,
                        Element root)
    throws WsException {
        WsBinding binding;
        String name = XmlUtils.getAttribute(nameAttr, null, root);
        if (null!=name) {
            binding = wsdlDefinition.getRegistry().findBinding((Object) name);
            if (null==binding) {
                binding = wsdlDefinition.createBinding(name);
            } else {
                binding.setImplicit(false);
            }
        } else {
            binding = wsdlDefinition.createBinding("");
        }
        
        QName refName = XmlUtils.getQNameAttribute(root, refNameAttr, null, null);
        if (null!=refName) {
            OperationTable portOperations;
            portOperations = wsdlDefinition.getRegistry().findOperationTable((Object) refName);
            if (null==portOperations) {
                portOperations = wsdlDefinition.createOperationTableReference(refName);
                portOperations.setImplicit(true);
            }
            binding.setOperationTable(portOperations);
        }

        for (Element node=XmlUtils.getFirstChild(root, Element.class);null!=node;node=XmlUtils.getNextSibling(node, Element.class)) {
            QName nodeQName = XmlUtils.getQName(node);
            if (operationQName.equals(nodeQName)) {
                parseBindingOperation(binding, node);
            } else if (soap12BindingQName.equals(nodeQName)
                        || soap11BindingQName.equals(nodeQName)) {
                Version version = Version.VERSION_11;
                if (nodeQName.getNamespace().equalsIgnoreCase(soap12Namespace)) {
                    version = Version.VERSION_12;
                }
                binding.setVersion(version);
                binding.setStyle(XmlUtils.getAttribute(styleAttr, null, node));
            }
        }
    }
    
    private void parseBindingOperation(WsBinding binding,
                                    Element root)
    throws WsException {
        BindingInput wsMessageInput = null;
        BindingOutput wsMessageOutput = null;
        LinkedList<BindingFault> wsMessageFaults = null;
        
        String name = XmlUtils.getAttribute(nameAttr, null, root);
        WsBindingOperation operation = binding.addOperation(name);
        
        for (Element node=XmlUtils.getFirstChild(root, Element.class);null!=node;node=XmlUtils.getNextSibling(node, Element.class)) {
            QName nodeQName = XmlUtils.getQName(node);
            if (inputQName.equals(nodeQName)) {
                DebugLog.assertNull(wsMessageInput, messages[1]);
                wsMessageInput = createNode(operation, node, BindingInput.class);
            } else if (outputQName.equals(nodeQName)) {
                DebugLog.assertNull(wsMessageOutput, messages[0]);
                wsMessageOutput = createNode(operation, node, BindingOutput.class);
            } else if (faultQName.equals(nodeQName)) {
                if (null==wsMessageFaults) {
                    wsMessageFaults = new LinkedList<BindingFault>();
                }
                wsMessageFaults.add(createNode(operation, node, BindingFault.class));
            } else if (soap11OperationQName.equals(nodeQName)
                        || soap12OperationQName.equals(nodeQName)) {
                operation.setSoapAction(XmlUtils.getAttribute(soapActionAttr, null, node));
                operation.setStyle(XmlUtils.getAttribute(styleAttr, null, node));
            }
        }
        operation.setInput(wsMessageInput);
        operation.setOutput(wsMessageOutput);
        
        if (null!=wsMessageFaults && wsMessageFaults.size()>0) {
            operation.setFaults(wsMessageFaults);
        }
        
        OperationTable wsMessageTable = binding.getOperationTable();
        if (null!=wsMessageTable) {
            WsOperation messageSignature = wsMessageTable.findOperation(name, wsMessageInput, wsMessageOutput);
            if (null==messageSignature) {
                // an input or output with an empty name matches any message
                boolean bEmptyInput = wsMessageInput!=null && wsMessageInput.getName().equals("");
                boolean bEmptyOutput = wsMessageOutput!=null && wsMessageOutput.getName().equals("");
                if (bEmptyInput && bEmptyOutput) {
                    messageSignature = wsMessageTable.findOperation(name, null, null);
                } else if (bEmptyInput) {
                    messageSignature = wsMessageTable.findOperation(name, null, wsMessageOutput);
                } else if (bEmptyOutput) {
                    messageSignature = wsMessageTable.findOperation(name, wsMessageInput, null);
                }
            }
            if (null==messageSignature) {
                messageSignature = wsMessageTable.createOperation(name);
                OperationInput wsTagName = null;
                if (null!=wsMessageInput) {
                    wsTagName = new OperationInput(wsMessageInput.getName());
                }
                messageSignature.setInput(wsTagName);
                OperationOutput wsTagNameResponse = null;
                if (null!=wsMessageOutput) {
                    wsTagNameResponse = new OperationOutput(wsMessageOutput.getName());
                }
                messageSignature.setOutput(wsTagNameResponse);
                
                wsMessageTable.setImplicit(true);
            }
            operation.setOperation(messageSignature);
        }
    }
    
    private <T extends OperationMessage> T createWsElement(WsDefinition wsdlDefinition,
                                                    Element root,
                                                    Class<T> wsElementClass)
    throws WsException {
        String name = XmlUtils.getAttribute(nameAttr, null, root);
        
        T wsElement;
        try {
            wsElement = wsElementClass.newInstance();
        } catch (Exception e) {
            DebugLog.logError(messages[6], e);
            return null;
        }
        wsElement.setName(name);
        
        QName refName = XmlUtils.getQNameAttribute(root, messageTag, null, null);
        if (null!=refName) {
            WsMessage wsMessages;
            wsMessages = wsdlDefinition.getRegistry().findMessage(refName);
            if (null==wsMessages) {
                wsMessages = wsdlDefinition.createMessageReference(refName);
                wsMessages.setImplicit(true);
            }
            wsElement.setMessage(wsMessages);
        }
        
        return wsElement;
    }
    
    private <T extends BindingMessage> T createNode(WsBindingOperation node,
                                            Element root,
                                            Class<T> wsNodeClass)
    throws WsException {
        String name = XmlUtils.getAttribute(nameAttr, null, root);
        
        T wsElement;
        try {
            wsElement = wsNodeClass.newInstance();
        } catch (Exception e) {
            DebugLog.logError(messages[6], e);
            return null;
        }
        wsElement.setName(name);
        
        for (Element wsNode=XmlUtils.getFirstChild(root, Element.class);null!=wsNode;wsNode=XmlUtils.getNextSibling(wsNode, Element.class)) {
            QName wsNodeQName = XmlUtils.getQName(wsNode);
            if (soap11ElementQName.equals(wsNodeQName)
                || soap12ElementQName.equals(wsNodeQName)) {
                QName refName = XmlUtils.getQNameAttribute(wsNode, messageTag, null, null);
                if (null!=refName) {
                    WsDefinition wsdlDefinition = node.getOwner().getDefinition();
                    WsMessage wsMessages;
                    wsMessages = wsdlDefinition.getRegistry().findMessage(refName);
                    if (null==wsMessages) {
                        wsMessages = wsdlDefinition.createMessageReference(refName);
                        wsMessages.setImplicit(true);
                    }
                    wsElement.setMessage(wsMessages);
                }
            }
        }
        
        return wsElement;
    }
    
    // strings are stored masked with a five-value XOR key
    private static String decode(char[] arrc) {
        int n2 = arrc.length;
        for (int n = 0; n2 > n; n++) {
            int n4 = n % 5;
            arrc[n] = (char)(arrc[n]
                    ^ (n4 == 0 ? 15 : (n4 == 1 ? 39 : (n4 == 2 ? 69 : (n4 == 3 ? 68 : 67)))));
        }
        return new String(arrc).intern();
    }
    
    private static char[] prepare(String s) {
        char[] arrc = s.toCharArray();
        if (arrc.length < 2) {
            arrc[0] ^= 0x43;
        }
        return arrc;
    }
}
