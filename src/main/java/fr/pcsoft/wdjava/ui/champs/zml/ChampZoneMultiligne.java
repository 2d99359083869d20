package fr.pcsoft.wdjava.ui.champs.zml;

import fr.pcsoft.wdjava.ui.champs.Champ;

/**
 * Base des zones multilignes (aucune dans ce projet : les tests de type sur elle sont faux).
 */
public abstract class ChampZoneMultiligne extends Champ {
}
