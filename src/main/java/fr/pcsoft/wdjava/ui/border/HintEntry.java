/*
 * Value object for one popup entry: an id, a text and an optional icon. HintPopup finds entries by
 * id and tags row views with them; clear drops text and icon.
 */
package fr.pcsoft.wdjava.ui.border;

import android.graphics.drawable.Drawable;

public final class HintEntry {
	private Drawable icon;
	private String text;
	private int id;
	
	public HintEntry(int id, String text, Drawable ic) {
		this.text = text;
		this.id = id;
		this.icon = ic;
	}
	
	public void clear() {
		this.text = null;
		this.icon = null;
	}
	
	public final Drawable getIcon() {
		return this.icon;
	}
	
	public final String getText() {
		return this.text;
	}
	
	public final int getId() {
		return this.id;
	}
}
