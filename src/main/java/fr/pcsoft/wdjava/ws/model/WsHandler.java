/*
 * Declares a single callback, invoke, that takes no arguments and returns nothing.
 */
package fr.pcsoft.wdjava.ws.model;

public interface WsHandler
{

	void invoke();
}
