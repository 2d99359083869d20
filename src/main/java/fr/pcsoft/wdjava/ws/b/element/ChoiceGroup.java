package fr.pcsoft.wdjava.ws.b.element;

/**
 * Classe traduisant un type groupe choix.
 *
 */
public class ChoiceGroup extends ModelNode {
	public ChoiceGroup() {
		super();
	}
}
