/*
 * Calls one operation of a web service described by a parsed WSDL model and turns the SOAP reply
 * into an XSD entity. invoquerMethode resolves the operation through the service's first parameter
 * item and that item's parent binding. It writes each argument's SoapValue into the request body
 * through toSoap, sends the request with SoapHttpTransport, and hands the incoming body to
 * readResponse, which takes the reply type from the operation's output message. The address, user
 * and password given through setProp are read on every call, so they only count if set before
 * invoquerMethode. After release, getModel returns null.
 */
package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.ws.b.element.TypeNode;
import fr.pcsoft.wdjava.ws.model.ContainerElement;
import fr.pcsoft.wdjava.ws.model.NamedXmlNode;
import fr.pcsoft.wdjava.ws.model.ParameterItem;
import fr.pcsoft.wdjava.ws.model.ParameterList;
import fr.pcsoft.wdjava.ws.model.ServiceRegistry;
import fr.pcsoft.wdjava.ws.model.WsBinding;
import fr.pcsoft.wdjava.ws.model.WsBindingStyle;
import fr.pcsoft.wdjava.ws.model.WsOperation;
import fr.pcsoft.wdjava.ws.soap.SoapBoundValue;
import fr.pcsoft.wdjava.ws.soap.SoapComplexValue;
import fr.pcsoft.wdjava.ws.soap.SoapHttpTransport;
import fr.pcsoft.wdjava.ws.soap.SoapRequestBuilder;
import fr.pcsoft.wdjava.ws.soap.SoapValue;

import java.util.Iterator;

import org.ksoap2.serialization.SoapObject;

/**
 * Client WL d'un service d'un webservice : appelle une opération du premier port du service
 * (..Adresse remplace l'adresse du port ; ..Utilisateur et ..MotDePasse donnent une
 * authentification Basic).
 */
public class WDWSClient extends WDObjet {

  /**
   * Not final because release sets it to null.
   */
  private ServiceRegistry model;
  private final String serviceName;
  /**
   * While null, requests go to the value the first port gives through getNamespace().
   */
  private String address = null;
  /**
   * User and password are handed to SoapRequestBuilder on every call and stay null until set.
   */
  private String user = null;
  private String password = null;

  public WDWSClient(ServiceRegistry model, String serviceName) {
    this.model = model;
    this.serviceName = serviceName;
  }

  /**
   * @return le modèle (WSDL analysé) du webservice.
   */
  public final ServiceRegistry getModel() {
    return model;
  }

  @Override
  public void setProp(EWDPropriete propriete, WDObjet valeur) {
    // Only the address, user and password are kept here; every other property goes to WDObjet's
    // own handling.
    switch (propriete) {
      case PROP_ADRESSE:
        address = valeur.getString();
        break;
      case PROP_UTILISATEUR:
        user = valeur.getString();
        break;
      case PROP_MOTDEPASSE:
        password = valeur.getString();
        break;
      default:
        super.setProp(propriete, valeur);
        break;
    }
  }

  /**
   * Appelle l'opération : les paramètres sont écrits dans le corps de la requête SOAP, dans
   * l'ordre ; la réponse est lue dans une entité du type de la réponse.
   *
   * @return l'entité de la réponse, null si l'opération n'a pas de réponse ou en cas d'erreur (une
   *         erreur non fatale est alors signalée).
   */
  public WDObjet invoquerMethode(String name, WDWSEntiteXSD... parametres) {
    // Each lookup step yields null when something is missing, and every such null ends in the same
    // unknown-operation error, so a missing service, port or binding never reaches the code below.
    ParameterList service = model.findParameterList(serviceName);
    ParameterItem port = service != null ? service.getFirstParameter() : null;
    WsOperation operation = port != null ? findOperation(port.getParent(), name) : null;
    if (operation == null) {
      WDErreurManager.reportError("Opération <" + name + "> inconnue pour le service <" + serviceName + ">.");
      return null;
    }
    SoapRequestBuilder request = new SoapRequestBuilder(operation, user, password);
    SoapObject body = request.getBody();
    // Parameters are written in the order given. An entity that has no SoapValue yet is skipped
    // rather than written empty, so the parameters after it move up one place.
    for (WDWSEntiteXSD p : parametres) {
      SoapValue v = p.getSoapValue();
      if (v != null) {
        // The element name comes from the value's getValue(), and the content comes from toSoap.
        body.addProperty(v.getValue(), toSoap(v));
      }
    }
    // The transport is built on each call, so a changed ..Adresse applies to the next call.
    SoapHttpTransport transport = new SoapHttpTransport(address != null ? address : port.getNamespace());
    try {
      // Only WsException is caught here; it is reported as a non-fatal error and the call returns
      // null.
      transport.execute(request);
    } catch (WsException e) {
      WDErreurManager.reportError(e.getMessage());
      return null;
    }
    // After execute, bodyIn holds the parsed body of the reply envelope.
    return readResponse(operation, request.getEnvelope().bodyIn);
  }

  private static WsOperation findOperation(WsBinding binding, String name) {
    if (binding == null) {
      return null;
    }
    // A null iterator is treated as a binding with no operations.
    Iterator<WsOperation> it = binding.iterateOperations();
    while (it != null && it.hasNext()) {
      WsOperation op = it.next();
      // The match is case-sensitive and the first one wins, so a later operation with the same
      // name is never reached.
      if (name.equals(op.getName())) {
        return op;
      }
    }
    return null;
  }

  /**
   * @return l'objet SOAP à écrire pour la valeur : un SoapObject pour une valeur complexe, la
   *         valeur typée sinon.
   */
  private static Object toSoap(SoapValue value) {
    // Bound values are unwrapped to their target, recursively, so a chain of them ends at the
    // first value that is not bound.
    if (value instanceof SoapBoundValue) {
      return toSoap(((SoapBoundValue) value).getTarget());
    }
    if (value instanceof SoapComplexValue) {
      SoapComplexValue complex = (SoapComplexValue) value;
      // Nested complex values become nested SoapObjects with their children in list order. For
      // example, a value adresse with children rue and ville gives SoapObject(prefix, "adresse")
      // holding two properties.
      SoapObject so = new SoapObject(complex.getPrefix(), complex.getValue());
      for (SoapValue child : complex.getChildren()) {
        so.addProperty(child.getValue(), toSoap(child));
      }
      return so;
    }
    return value.getRawValue();
  }

  /**
   * Lit la réponse dans une entité du type de la première partie du message de sortie. En style
   * document, le corps est l'élément de cette partie ; en style rpc, c'est l'élément de réponse de
   * l'opération, dont la première propriété est la partie.
   */
  private WDWSEntiteXSD readResponse(WsOperation operation, Object bodyIn) {
    // Any missing link (no port, no result, no parts) makes the reply read as null, just as for an
    // operation with no reply.
    NamedXmlNode output = operation.getPort() != null ? operation.getPort().getResult() : null;
    ContainerElement message = output != null ? output.getChildren() : null;
    if (message == null || message.getChildCount() == 0) {
      return null;
    }
    // Only the first part of the output message is used; any other parts are ignored.
    TypeNode type = model.findObject(message.getChild(0).getLocation());
    if (type == null) {
      return null;
    }
    Object value = bodyIn;
    // The property count is checked so that an empty rpc reply element is passed on whole instead
    // of failing on getProperty(0).
    if (operation.getStyle() == WsBindingStyle.RPC && bodyIn instanceof SoapObject
        && ((SoapObject) bodyIn).getPropertyCount() > 0) {
      value = ((SoapObject) bodyIn).getProperty(0);
    }
    // The entity needs its SoapValue created before matches can fill it. The boolean result of
    // matches is ignored, so a reply that does not fit still returns the entity.
    WDWSEntiteXSD result = new WDWSEntiteXSD(model, type);
    result.createSoapValue();
    result.getSoapValue().matches(value);
    return result;
  }

  @Override
  public void release() {
    model = null;
  }
}
