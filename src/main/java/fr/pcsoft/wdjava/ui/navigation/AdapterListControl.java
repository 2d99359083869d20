package fr.pcsoft.wdjava.ui.navigation;

import android.widget.BaseAdapter;

import fr.pcsoft.wdjava.ui.champs.Champ;

/**
 * Champ liste dont les lignes sont données à sa vue par un adaptateur ({@link #model}), comme la
 * zone répétée ; notifyDataSetChanged sur le modèle redessine les lignes.
 */
public abstract class AdapterListControl extends Champ {
  /** Mis quand les lignes ont changé et que la liste est redessinée. */
  protected boolean dataChanged = false;

  /** Adaptateur qui donne les lignes à la vue liste. */
  protected BaseAdapter model;
}
