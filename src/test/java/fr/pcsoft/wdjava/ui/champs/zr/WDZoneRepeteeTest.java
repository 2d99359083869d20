/*
 * Drives a WDZoneRepetee subclass under Robolectric. Rows are added through WDAPIZoneRepetee, then
 * read, changed, sorted and deleted by row and attribute name. The tests then render the looper
 * into a ListView and check each row's drawn text and visibility. Selection, click and
 * context-menu callbacks append to lists, and those lists show which row was current when the
 * callback ran. Every test builds its own Zone, and sorting is done through the static API call.
 */
package fr.pcsoft.wdjava.ui.champs.zr;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;

import fr.pcsoft.wdjava.api.WDAPIZoneRepetee;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaineA;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.ui.champs.Champ;
import fr.pcsoft.wdjava.ui.menu.WDMenuContextuel;
import fr.pcsoft.wdjava.ui.menu.WDOptionMenu;

/**
 * Rows of a looper are added in attribute order, read and changed by attribute, sorted by
 * ZoneRépétéeTrie (which names no looper) and drawn one view per row.
 */
@RunWith(RobolectricTestRunner.class)
public class WDZoneRepeteeTest {

  /** A text control: its value is its text. */
  static class Texte extends Champ {
    @Override
    public View creerVue(Context context) {
      // Each row gets its own TextView, so per-row state can differ between rows.
      return new TextView(context);
    }

    @Override
    public void appliquerA(View vue) {
      // super runs first so the base class still applies its changes to the view; only the text is
      // set here.
      super.appliquerA(vue);
      ((TextView) vue).setText(m_strLibelle);
    }
  }

  /**
   * Four attributes all bound to PROP_VALEUR. Only nom is tied to a control, libNom, which is also
   * added under the name LIB_Nom.
   */
  static class Zone extends WDZoneRepetee {
    final WDAttributZR nom = attribut("ATT_Nom");
    final WDAttributZR type = attribut("ATT_Type");
    final WDAttributZR date = attribut("ATT_Date");
    final WDAttributZR check = attribut("ATT_Check");
    /**
     * Each selection records "row:name", and each click on libNom records the name.
     */
    final List<String> selections = new ArrayList<String>();
    final List<String> clics = new ArrayList<String>();
    final Texte libNom = new Texte() {
      @Override
      public void clicSurBoutonGauche() {
        // nom.getString() reads the current row's value, so this records which row the click made
        // current.
        clics.add(nom.getString());
      }
    };

    Zone() {
      setRectCompPrincipal(0, 0, 320, 40);
      libNom.setTailleInitiale(200, 40);
      nom.setChampAssocie(libNom);
      // Attributes are added in the order in which ajouter's value arrays fill them: name, type,
      // date, check.
      ajouterAttributZR(nom);
      ajouterAttributZR(type);
      ajouterAttributZR(date);
      ajouterAttributZR(check);
      ajouterChamp("LIB_Nom", libNom);
      creerAttributAuto();
      activerEcouteurSelection();
    }

    static WDAttributZR attribut(String strNom) {
      WDAttributZR a = new WDAttributZR();
      a.setNom(strNom);
      a.setProprieteAssocie(EWDPropriete.PROP_VALEUR);
      return a;
    }

    @Override
    public void selectionLigne() {
      // getInt on the looper gives the current row, 1-based, as the tests read it; it gives -1
      // once the looper is empty.
      selections.add(getInt() + ":" + nom.getString());
    }
  }

  private static void ajouter(Zone zr, String nom, int type, String date) {
    // The check value always starts false.
    WDAPIZoneRepetee.zoneRepeteeAjouteLigne(zr, new WDObjet[] {new WDChaineA(nom), new WDEntier4(type), new WDChaineA(date), new WDBooleen(false)});
  }

  private static String noms(Zone zr) {
    StringBuilder sb = new StringBuilder();
    // Rows run from 1 to PROP_OCCURRENCE, so the names come back in row order.
    for (int i = 1; i <= zr.getProp(EWDPropriete.PROP_OCCURRENCE).getInt(); i++) {
      sb.append(zr.get(new WDEntier4(i)).get("ATT_Nom").getString()).append(' ');
    }
    return sb.toString().trim();
  }

  @Test
  public void rowsAreReadChangedAndSortedByAttribute() {
    Zone zr = new Zone();
    ajouter(zr, "b.txt", 1, "20240102");
    ajouter(zr, "dossier", 2, "20240103");
    ajouter(zr, "a.txt", 1, "20240101");

    assertEquals(3, zr.getProp(EWDPropriete.PROP_OCCURRENCE).getInt());
    // Rows keep their insertion order until sorted.
    assertEquals("b.txt dossier a.txt", noms(zr));
    assertEquals(2, zr.get(new WDEntier4(2)).get("ATT_Type").getInt());

    // A value changed through the row is kept with its type.
    zr.get(new WDEntier4(3)).get("ATT_Check").setValeur(true);
    assertEquals(true, zr.get(new WDEntier4(3)).get("ATT_Check").getBoolean());

    // Folders first, then names ascending.
    WDAPIZoneRepetee.zoneRepeteeTrie("-ATT_Type\t+ATT_Nom");
    // Types 2, 1, 1 descending put dossier first; the two type-1 files then sort by name, so a.txt
    // comes before b.txt.
    assertEquals("dossier a.txt b.txt", noms(zr));
    // The check set on a.txt, row 3, moved with it to row 2, so sorting moves whole rows.
    assertEquals(true, zr.get(new WDEntier4(2)).get("ATT_Check").getBoolean());

    WDAPIZoneRepetee.zoneRepeteeTrie("-ATT_Date");
    // Dates 20240103, 20240102 and 20240101 descending give dossier, b.txt, a.txt.
    assertEquals("dossier b.txt a.txt", noms(zr));

    // The attribute as a variable is its value in the current row.
    zr.setValeur(2);
    // After the date sort, row 2 is b.txt.
    assertEquals("b.txt", zr.nom.getString());
    zr.nom.setValeur("c.txt");
    // zr passed as the index means the current row, so the change landed in row 2.
    assertEquals("c.txt", zr.get(zr).get("ATT_Nom").getString());

    WDAPIZoneRepetee.zoneRepeteeSupprimeTout(zr);
    assertEquals(0, zr.getProp(EWDPropriete.PROP_OCCURRENCE).getInt());
    assertEquals(-1, zr.getInt());
  }

  @Test
  public void eachRowIsDrawnFromItsValuesAndSelectionRunsOnTheClickedRow() {
    Activity activite = Robolectric.buildActivity(Activity.class).setup().get();
    Zone zr = new Zone();
    ajouter(zr, "un", 1, "");
    ajouter(zr, "deux", 1, "");
    // Visibility set through a row applies to that row's view only.
    zr.get(new WDEntier4(2)).get("LIB_Nom").setProp(EWDPropriete.PROP_VISIBLE, false);
    zr.libNom.activerEcouteurClic();
    View vue = zr.creerVue(activite);
    activite.setContentView(vue, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 800));
    // An explicit measure and layout at 480x800 makes the ListView create its row views, so
    // getChildAt can find them.
    vue.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
    vue.layout(0, 0, 480, 800);

    // The looper's view holds the ListView first, and each row is a ViewGroup whose first child is
    // LIB_Nom's TextView.
    ListView liste = (ListView) ((ViewGroup) vue).getChildAt(0);
    assertEquals(2, liste.getChildCount());
    TextView texte1 = (TextView) ((ViewGroup) liste.getChildAt(0)).getChildAt(0);
    TextView texte2 = (TextView) ((ViewGroup) liste.getChildAt(1)).getChildAt(0);
    assertEquals("un", texte1.getText().toString());
    assertEquals(View.VISIBLE, texte1.getVisibility());
    assertEquals("deux", texte2.getText().toString());
    assertEquals(View.GONE, texte2.getVisibility());
    // The control itself keeps its own state.
    assertEquals(true, zr.libNom.isVisible());

    // List position 1 is row 2, since positions are 0-based and rows 1-based; hence "2:deux".
    liste.performItemClick(liste.getChildAt(1), 1, 1);
    assertEquals("[2:deux]", zr.selections.toString());

    // A click on a control of a row runs its code with that row as the current row.
    texte1.performClick();
    assertEquals("[un]", zr.clics.toString());
    // The click made row 1 current, replacing the row 2 set by the item click.
    assertEquals(1, zr.getInt());

    // Sorted, the current row keeps its highlight at its new place.
    WDAPIZoneRepetee.zoneRepeteeTrie("+ATT_Nom");
    // Sorting by name puts deux before un, so the current row, un, moves from 1 to 2, and the
    // ListView checks position 1.
    assertEquals(2, zr.getInt());
    assertEquals(1, liste.getCheckedItemPosition());
  }

  @Test
  public void contextMenuOptionRunsOnTheLongPressedRow() {
    Activity activite = Robolectric.buildActivity(Activity.class).setup().get();
    final Zone zr = new Zone();
    final List<String> choix = new ArrayList<String>();
    WDMenuContextuel menu = new WDMenuContextuel() {
      @Override
      public boolean isModeActionBar() {
        // Returning false lets the test read the menu back from ShadowPopupMenu as a PopupMenu.
        return false;
      }
    };
    WDOptionMenu renommer = new WDOptionMenu(true) {
      @Override
      public void selectionOptionMenu() {
        // zr.nom reads the current row, so this records which row the long press made current.
        choix.add(zr.nom.getString());
      }
    };
    renommer.setLibelle("Renommer");
    renommer.activerEcouteurSelectionMenu();
    WDOptionMenu cachee = new WDOptionMenu(true);
    cachee.setLibelle("Cachee");
    // The hidden option must not appear in the popup, which is why the popup holds only one item.
    cachee.setVisible(false);
    menu.ajouterMenu(renommer);
    menu.ajouterMenu(cachee);
    zr.setMenuContextuel(menu);
    ajouter(zr, "un", 1, "");
    ajouter(zr, "deux", 1, "");
    View vue = zr.creerVue(activite);
    activite.setContentView(vue);
    vue.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
    vue.layout(0, 0, 480, 800);
    ListView liste = (ListView) ((ViewGroup) vue).getChildAt(0);

    // The long-click listener is called directly on position 1, which is row 2.
    liste.getOnItemLongClickListener().onItemLongClick(liste, liste.getChildAt(1), 1, 1);
    PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
    assertEquals(1, popup.getMenu().size());
    assertEquals("Renommer", popup.getMenu().getItem(0).getTitle().toString());
    // Choosing the option must run selectionOptionMenu with row 2, "deux", still current.
    org.robolectric.Shadows.shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(0));

    assertEquals("[deux]", choix.toString());
  }
}
