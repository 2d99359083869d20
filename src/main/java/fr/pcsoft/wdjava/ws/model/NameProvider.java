/*
 * Supplies a name that findOperation compares with an operation's result name.
 */
package fr.pcsoft.wdjava.ws.model;

public interface NameProvider
{
	String getName();
}
