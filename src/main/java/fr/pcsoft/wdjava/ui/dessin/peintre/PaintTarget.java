package fr.pcsoft.wdjava.ui.dessin.peintre;

/**
 * Surface sur laquelle on peint (une page, un champ...).
 */
public interface PaintTarget {
}
