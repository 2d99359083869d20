/*
 * Holds an ordered list of choice and sequence groups that is created on the first add. release
 * cascades to each group and then drops the list.
 */
package fr.pcsoft.wdjava.ws.b.element;

import java.util.Iterator;
import java.util.LinkedList;

public class ContentModel implements Releasable {
	private LinkedList<ModelNode> children=null;

	public ChoiceGroup addChoice() {
		ChoiceGroup choiceGroup=new ChoiceGroup();
		if (this.children==null) {
			this.children=new LinkedList<ModelNode>();
		}
		this.children.add(choiceGroup);
		return choiceGroup;
	}

	public SequenceGroup addSequence() {
		SequenceGroup sequenceGroup=new SequenceGroup();
		if (this.children==null) {
			this.children=new LinkedList<ModelNode>();
		}
		this.children.add(sequenceGroup);
		return sequenceGroup;
	}

	public Iterator<ModelNode> getChildren() {
		// Returns null, not an empty iterator, until a group has been added, and again after
		// release.
		return (children!=null?children.iterator():null);
	}

	public void release() {
		if (children!=null) {
			for(Releasable releasable:this.children) {
				releasable.release();
			}
			this.children.clear();
			this.children=null;
		}
	}
}
