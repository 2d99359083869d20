/*
 * Resolves a value through one indirection: the fieldName value of the first source
 * (resolveSource) is sought on fieldName2 in the second source (getSource), and the fieldName3
 * value of the record found is returned. setFieldName, getFieldName and getCurrentField all work
 * on fieldName3 in the second source. The search runs inside a saved context that is restored
 * afterwards, and the link is virtual, so it only reads.
 */
package fr.pcsoft.wdjava.database.hf.link;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.database.hf.Column;
import fr.pcsoft.wdjava.database.hf.Table;
import fr.pcsoft.wdjava.database.hf.WDHF_Contexte;
import fr.pcsoft.wdjava.database.hf.WDHF_Manager;
import fr.pcsoft.wdjava.database.hf.requete.RequeteHF;

public class MultiFieldLink
  extends SingleFieldLink
{
  /**
   * Séparateur entre les éléments dans le format textuel du lien.
   */
  private final static String SEPARATOR = decrypt(toKeyChars(""));

  /**
   * Second group: fileName2 names the file or query searched, fieldName2 is its key column and
   * fieldName3 the column returned.
   */
  protected String            fileName2 = null;
  protected String            fieldName2 = null;
  protected String            fieldName3 = null;

  @Override
  protected String toKeyString()
  {
    return new StringBuffer(fileName).
                  append("").
                  append(fieldName).
                  append("\t").
                  append(fileName2).
                  append("").
                  append(fieldName2).
                  append("").
                  append(fieldName3).toString();
  }

  /**
   * Names are stored as given, without the lowercasing and normalizing done by the text
   * constructor.
   */
  public MultiFieldLink(String vsNomFichier,
                        String vsNomChamp,
                        String vsNomFichier2,
                        String vsNomChamp2,
                        String vsNomChamp3)
  {
    fileName = vsNomFichier;
    fieldName = vsNomChamp;

    fileName2 = vsNomFichier2;
    fieldName2 = vsNomChamp2;
    fieldName3 = vsNomChamp3;
  }

  /**
   * The first text must split into at least file and field, the second into file, key and data;
   * otherwise the corresponding fields stay null.
   */
  public MultiFieldLink(String vsNomChamp1, String vsNomChamp2)
  {
    if (vsNomChamp1 != null)
    {
      String[] laSplit = vsNomChamp1.split(SEPARATOR);
      if (laSplit.length > 1)
      {
        fileName = StringUtils.normalize(laSplit[0].toLowerCase());
        fieldName = StringUtils.normalize(laSplit[1].toLowerCase());

        if (vsNomChamp2 != null)
        {
          laSplit = vsNomChamp2.split(SEPARATOR);
          if (laSplit.length > 2)
          {
            fileName2 = StringUtils.normalize(laSplit[0].toLowerCase());
            fieldName2 = StringUtils.normalize(laSplit[1].toLowerCase());
            fieldName3 = StringUtils.normalize(laSplit[2].toLowerCase());
          }
        }
      }
    }
  }

  @Override
  public String getFieldName()
  {
    return fieldName3;
  }

  @Override
  public WDObjet getValue()
  {
    Table oTable = (Table) resolveSource();
    if (oTable == null)
    {
      return NO_VALUE;
    }

    Column oKey = (Column) oTable.getField(fieldName);
    if (oKey == null)
    {
      return NO_VALUE;
    }

    Table oRefTable = (Table) getSource();
    if (oRefTable == null)
    {
      return NO_VALUE;
    }

    Column oRefKey = (Column) oRefTable.getField(fieldName2);
    if (oRefKey == null)
    {
      return NO_VALUE;
    }

    Column oRefData = (Column) oRefTable.getField(fieldName3);
    if (oRefData == null)
    {
      return NO_VALUE;
    }

    // The index is restored below only when not negative, so the seek does not leave the second
    // source moved.
    int nIndex = oRefTable.saveContext(oRefKey, 0);

    WDObjet resultat = null;
    WDObjet val = oKey.getValeur();
    // recherche de la valeur de la clef dans le fichier lié
    if (oRefTable.seek(oRefKey,
                       val,
                       true,
                       true,
                       0L) && oRefTable.isFound())
    {
      // For example, key 42 finds the second-source record whose fieldName2 is 42, and its
      // fieldName3 value is returned.
      resultat = oRefData.getValeur();
    }
    else if (isEmptyValue(val))
    {
      // No match on an empty key (null, numeric zero or empty string) gives an empty string rather
      // than NO_VALUE.
      resultat = new WDChaine();
    }

    if (nIndex >= 0)
    {
      WDHF_Manager.restoreContext(nIndex, 0);
    }

    return resultat != null ? resultat : NO_VALUE;
  }

  /**
   * Leaves every name null; the CompositeFieldLink constructors run it implicitly before filling
   * the groups themselves.
   */
  public MultiFieldLink()
  {
  }

  @Override
  public void clear()
  {
    super.clear();

    fileName2 = null;
    fieldName2 = null;
    fieldName3 = null;
  }

  @Override
  public void setFieldName(String vsNomChamp)
  {
    fieldName3 = StringUtils.normalize(vsNomChamp.toLowerCase());
    Table oSource = (Table) getSource();
    // Validity is checked in the second source using the name as given, not the normalized one.
    setValid(oSource != null && (Column) oSource.getField(vsNomChamp) != null);

    // réinitialise l'alias
    alias = null;
  }

  @Override
  public Table getSource()
  {
    // A file of that name wins over a query; null when neither exists.
    Table oTable = WDHF_Contexte.getInstance().getFile(fileName2);
    if (oTable != null)
    {
      return oTable;
    }

    RequeteHF oRequete = WDHF_Contexte.getInstance().getQuery(fileName2);
    if (oRequete != null)
    {
      return oRequete;
    }

    return null;
  }

  @Override
  public Column getCurrentField()
  {
    Table oSource = (Table) getSource();
    if (oSource != null)
    {
      return oSource.getField(fieldName3);
    }
    return null;
  }
  
  /**
   * Décode une chaîne chiffrée par XOR.
   */
  private static String decrypt(char[] vlk1) 
  {
    int nb = vlk1.length;
    for (int i = 0; nb>i; i++) 
    {
      char c = vlk1[i];
      char key;
      // The key is picked by position modulo 5 and XORed into each character in place; the result
      // is interned.
      int savepos = i % 5;
      switch (savepos)
      {
        case 0:
          key = 66;
          break;
        case 1:
          key = 78;
          break;
        case 2:
          key = 11;
          break;
        case 3:
          key = 11;
          break;
        default:
          key = (char) (52 + 19);
          break;
      }
      vlk1[i] = (char) ((int)c ^ (int) key);
    }
    return (new String(vlk1)).intern();
  }
  
  private static char[] toKeyChars(String vsClef)
  {
    // A one-character input is XORed beforehand with the same value as decrypt's position-4 key.
    char[] laXor = vsClef.toCharArray();
    // chaîne d'un seul caractère : la clef est appliquée directement
    if (laXor.length<2) laXor[0] ^= 52+19;
    return laXor;
  }

  @Override
  public boolean isVirtual()
  {
    // readFrom in SingleFieldLink returns early for virtual links, so nothing is written back.
    return true;
  }
}
