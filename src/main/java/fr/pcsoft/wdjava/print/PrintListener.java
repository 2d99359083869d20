package fr.pcsoft.wdjava.print;

/**
 * Suit une impression (marqueur : le pilote le reçoit par {@link PrintDriver#setListener}).
 */
public interface PrintListener {
}
