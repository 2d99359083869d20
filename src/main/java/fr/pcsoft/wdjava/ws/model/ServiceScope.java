package fr.pcsoft.wdjava.ws.model;

public interface ServiceScope
{
	ServiceRegistry getRegistry();
	void dispose();
}
