package fr.pcsoft.wdjava.core;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ValueConverterTest {
  @Test
  public void toIntReadsTheLeadingNumberLikeWl() {
    assertEquals(12, ValueConverter.toInt(" 12abc"));
    assertEquals(-7, ValueConverter.toInt("-7"));
    assertEquals(0, ValueConverter.toInt("abc"));
    assertEquals(0, ValueConverter.toInt(null));
  }

  @Test
  public void indexesAreOneBasedOnTheWlSide() {
    assertEquals(1, ValueConverter.toUserIndex(0));
    assertEquals(2, ValueConverter.parseIndex("3"));
  }

  @Test
  public void toResourceNameGivesTheAndroidName() {
    assertEquals("ic_termine", ValueConverter.toResourceName("C:\\Projet\\IMAGES\\IC_TERMINÉ.PNG", null));
    assertEquals("mon_image", ValueConverter.toResourceName("Mon Image.png", null));
  }
}
