/*
 * Supplies the name that findOperation compares with an operation's header name.
 */
package fr.pcsoft.wdjava.ws.model;

public interface NamespaceProvider
{
	String getName();
}
