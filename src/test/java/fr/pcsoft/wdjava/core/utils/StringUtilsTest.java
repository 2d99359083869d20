package fr.pcsoft.wdjava.core.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.regex.Pattern;

import org.junit.Test;

public class StringUtilsTest {

  @Test
  public void wildcardToRegexQuotesEverythingButTheWildcards() {
    Pattern p = Pattern.compile(StringUtils.wildcardToRegex("ic_*.p?g", true));
    assertTrue(p.matcher("ic_app_48.png").matches());
    assertTrue(p.matcher("ic_.pjg").matches());
    assertFalse(p.matcher("ic_app_48xpng").matches());

    Pattern literal = Pattern.compile(StringUtils.wildcardToRegex("a*b", false));
    assertTrue(literal.matcher("a*b").matches());
    assertFalse(literal.matcher("axxb").matches());
  }

  @Test
  public void formatReplacesNumberedParameters() {
    assertEquals("Ligne 3 de TABLE (%3)", StringUtils.format("Ligne %1 de %2 (%3)", "3", "TABLE"));
    // %10 avec un seul argument : %1 suivi de "0"
    assertEquals("x0", StringUtils.format("%10", "x"));
  }

  @Test
  public void compareIgnoresCaseAndAccentsWithOption20() {
    assertEquals(0, StringUtils.compare("Élève", "eleve", 20));
    assertTrue(StringUtils.compare("Élève", "eleve", 0) != 0);
  }

  @Test
  public void splitKeepsEmptyFields() {
    assertEquals(3, StringUtils.split("a\t\tb", "\t").length);
    assertEquals(3, StringUtils.splitLines("a\r\nb\nc").length);
  }
}
