package fr.pcsoft.wdjava.ws.b.element;

import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ws.soap.SoapValue;
import fr.pcsoft.wdjava.ws.model.ValueSource;

/**
 * Fournit la valeur du type cible d'un ContentNode, nommée d'après ce type si elle est vide.
 */
class ValueBinder extends ValueSource {
	private final ContentNode contentNode;

	ValueBinder(ContentNode contentNode) {
		this.contentNode=contentNode;
	}

	@Override
	protected SoapValue createValue() {
		SoapValue soapValue=this.contentNode.target.getContentModel();
		if (StringUtils.isEmpty(soapValue.getValue())){
			soapValue.setValue(this.contentNode.target.getTypeName());
		}
		return soapValue;
	}
}
