package fr.pcsoft.wdjava.ws.b.element;

/**
 * Classe traduisant un type groupe séquence.
 *
 */
public class SequenceGroup extends ModelNode {

	public SequenceGroup() {
		super();
	}

}
