/*
 * Receives text pieces one at a time through append.
 */
package fr.pcsoft.wdjava.ui.svg;

interface StringSink {
	void append(String str);
}
