/*
 * Holds the name of the image to display and shows it in an ImageView. Assigning a value stores
 * the name and calls majVue. appliquerA then looks the name up through WDImageManager and sets the
 * resulting drawable on the view built by creerVue. The display setters from setTransparence to
 * setAnimationInitiale keep nothing.
 */
package fr.pcsoft.wdjava.ui.champs.image;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.ui.champs.Champ;
import fr.pcsoft.wdjava.ui.font.FontStyle;
import fr.pcsoft.wdjava.ui.image.WDImageManager;

/**
 * Champ image : sa valeur est le nom de l'image affichee (fichier du projet ou du disque) ;
 * affecter un autre champ image affiche la meme image.
 */
public class WDChampImage extends Champ {

  /**
   * Starts empty, so getValeur returns an empty string until setValeurInitiale or an assignment
   * gives it a name.
   */
  private String m_strImage = "";

  public WDChampImage() {
    super();
  }

  public void setValeurInitiale(String strImage) {
    m_strImage = strImage;
  }

  public void setTransparence(int nTransparence) {
  }

  public void setParamImage(int nMode, int nOption, boolean bOption, int nDuree) {
  }

  public void setSymetrie(int nSymetrie) {
  }

  public void setZoneClicage(boolean bZoneClicage) {
  }

  public void setPCodeMultitouch(boolean bMultitouch) {
  }

  public void setChargementEnTacheDeFond(boolean bTacheDeFond) {
  }

  public void setOrientationExif(boolean bExif) {
  }

  public void setParamAnimation(int nType, int nMode, boolean bOption1, int nDuree, boolean bOption2, boolean bOption3) {
  }

  public void setAnimationInitiale(boolean bAnimation) {
  }

  /**
   * Only the font is kept; the colours and the option are not stored.
   */
  public void setStyleLibelle(int nCouleur, FontStyle police, int nCouleurFond, int nOption, int nCouleurOmbre) {
    m_police = police;
  }

  @Override
  public WDObjet getValeur() {
    return new WDChaine(m_strImage);
  }

  @Override
  protected void setValeurChamp(WDObjet valeur) {
    m_strImage = valeur.getString();
    majVue();
  }

  @Override
  public View creerVue(Context context) {
    ImageView vue = new ImageView(context);
    // FIT_CENTER scales the image to fit inside the view, keeps its proportions and centres it.
    vue.setScaleType(ImageView.ScaleType.FIT_CENTER);
    return vue;
  }

  @Override
  public void appliquerA(View vue) {
    // The drawable is looked up again on each call, so a name set through setValeurChamp appears
    // once majVue reapplies the view.
    super.appliquerA(vue);
    ((ImageView) vue).setImageDrawable(WDImageManager.getDrawable(vue.getContext(), m_strImage));
  }
}
