/*
 * Declares one fluent method whose NamespaceBuilder result lets calls be chained.
 */
package fr.pcsoft.wdjava.ws;

public interface NamespaceBuilder {
	NamespaceBuilder withNamespace(String ns);
}
