/*
 * Declares an empty interface with no methods.
 */
package fr.pcsoft.wdjava.ui.canvas;

public interface CacheListener
{
}
