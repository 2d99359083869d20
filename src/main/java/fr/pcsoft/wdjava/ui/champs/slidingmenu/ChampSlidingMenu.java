package fr.pcsoft.wdjava.ui.champs.slidingmenu;

import fr.pcsoft.wdjava.ui.champs.Champ;

/**
 * Base des menus coulissants (aucun dans ce projet : les tests de type sur lui sont faux).
 */
public abstract class ChampSlidingMenu extends Champ {
}
