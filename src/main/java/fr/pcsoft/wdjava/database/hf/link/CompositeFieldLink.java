/*
 * Resolves a value through three sources in a chain: the fieldName value of the first source is
 * sought on fieldName2 in the second source, that record's fieldName3 value is sought on
 * fieldName4 in the third source, and the fieldName5 value found there is returned. Because
 * getSource returns the third source, setFieldName, getFieldName and getCurrentField all work on
 * fieldName5. Each search runs inside a saved context that is restored afterwards, and the link is
 * virtual, so it only reads.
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

public class CompositeFieldLink
  extends MultiFieldLink
{
  /**
   * Séparateur entre les éléments dans le format textuel du lien.
   */
  private final static String SEPARATOR = decrypt(toKeyChars(""));
  /**
   * Third group of the chain: fileName3 names the third file or query, fieldName4 is the column
   * searched there and fieldName5 the column whose value is returned.
   */
  protected String            fileName3 = null;
  protected String            fieldName4 = null;
  protected String            fieldName5 = null;

  @Override
  public void setFieldName(String vsNomChamp)
  {
    // The stored name is lowercased and normalized, but the validity check below looks the column
    // up in the third source with the name as given.
    fieldName5 = StringUtils.normalize(vsNomChamp.toLowerCase());
    Table oSource = (Table) getSource();
    setValid(oSource != null && (Column) oSource.getField(vsNomChamp) != null);

    // réinitialise l'alias
    alias = null;
  }

  @Override
  public Table getSource()
  {
    // A file of that name wins over a query, and null comes back when neither exists, which makes
    // getValue return NO_VALUE.
    Table oTable = WDHF_Contexte.getInstance().getFile(fileName3);
    if (oTable != null)
    {
      return oTable;
    }

    RequeteHF oRequete = WDHF_Contexte.getInstance().getQuery(fileName3);
    if (oRequete != null)
    {
      return oRequete;
    }

    return null;
  }

  /**
   * The first text must split into at least file and field, the second and third into at least
   * file, key and data. Parsing stops at the first null text or one with too few parts, leaving
   * that group and the later ones null.
   */
  public CompositeFieldLink(String vsNomChamp1, String vsNomChamp2, String vsNomChamp3)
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

            if (vsNomChamp3 != null)
            {
              laSplit = vsNomChamp3.split(SEPARATOR);
              if (laSplit.length > 2)
              {
                fileName3 = StringUtils.normalize(laSplit[0].toLowerCase());
                fieldName4 = StringUtils.normalize(laSplit[1].toLowerCase());
                fieldName5 = StringUtils.normalize(laSplit[2].toLowerCase());
              }
            }
          }
        }
      }
    }
  }

  public CompositeFieldLink(String vsNomFichier,
                            String vsNomChamp,
                            String vsNomFichier2,
                            String vsNomChamp2,
                            String vsNomChamp3,
                            String vsNomFichier3,
                            String vsNomChamp4,
                            String vsNomChamp5)
  {
    fileName = vsNomFichier;
    fieldName = vsNomChamp;

    fileName2 = vsNomFichier2;
    fieldName2 = vsNomChamp2;
    fieldName3 = vsNomChamp3;

    fileName3 = vsNomFichier3;
    fieldName4 = vsNomChamp4;
    fieldName5 = vsNomChamp5;
  }

  @Override
  public WDObjet getValue()
  {
    // Each missing source or column returns NO_VALUE before any context is saved, so these early
    // returns need no restore.
    Table oSource1 = (Table) resolveSource();
    if (oSource1 == null)
    {
      return NO_VALUE;
    }

    Column oFieldSource1 = (Column) oSource1.getField(fieldName);
    if (oFieldSource1 == null)
    {
      return NO_VALUE;
    }

    Table oSource2 = resolveSecondSource();
    if (oSource2 == null)
    {
      return NO_VALUE;
    }

    Column oFieldSource2 = (Column) oSource2.getField(fieldName2);
    if (oFieldSource2 == null)
    {
      return NO_VALUE;
    }

    Column oFieldTarget2 = (Column) oSource2.getField(fieldName3);
    if (oFieldTarget2 == null)
    {
      return NO_VALUE;
    }

    Table oSource3 = (Table) getSource();
    if (oSource3 == null)
    {
      return NO_VALUE;
    }

    Column oFieldSource3 = (Column) oSource3.getField(fieldName4);
    if (oFieldSource3 == null)
    {
      return NO_VALUE;
    }

    Column oFieldTarget3 = (Column) oSource3.getField(fieldName5);
    if (oFieldTarget3 == null)
    {
      return NO_VALUE;
    }

    WDObjet resultat = null;
    
    // Keeps the second source from being left moved by the seek; the index is restored at the end,
    // and only when it is not negative.
    int nIndex1 = oSource2.saveContext(oFieldSource2, 0);

    WDObjet val = oFieldSource1.getValeur();
    // recherche en deux passes : source 1 -> source 2 -> source 3
    if (oSource2.seek(oFieldSource2,
                      val,
                      true,
                      true,
                      0L) && oSource2.isFound())
    {
      // Second hop: the fieldName3 value of the record just found is the key sought in the third
      // source; this context is restored inside the branch, before the outer one, so restores run
      // in reverse order of saves.
      int nIndex2 = oSource3.saveContext(oFieldSource3, 0);
      if (oSource3.seek(oFieldSource3,
                        oFieldTarget2.getValeur(),
                        true,
                        true,
                        0L) && oSource3.isFound())
      {
        // For example, key 42 finds a second-source record whose fieldName3 is 7, and 7 finds the
        // third-source record whose fieldName5 value is returned.
        resultat = oFieldTarget3.getValeur();
      }

      if (nIndex2 >= 0)
      {
        WDHF_Manager.restoreContext(nIndex2, 0);
      }
    }
    else if (isEmptyValue(val))
    {
      // Only a failed first hop on an empty key (null, numeric zero or empty string) gives an
      // empty string; a failed second hop gives NO_VALUE whatever the key.
      resultat = new WDChaine();
    }
    
    if (nIndex1 >= 0)
    {
      WDHF_Manager.restoreContext(nIndex1, 0);
    }

    return resultat != null ? resultat : NO_VALUE;
  }

  @Override
  protected String toKeyString()
  {
    // The three groups are written in chain order with tab characters between them; getExpression
    // falls back to this text when no alias is set.
    return new StringBuffer(fileName).
                  append("").
                  append(fieldName).
                  append("\t").
                  append(fileName2).
                  append("").
                  append(fieldName2).
                  append("").
                  append(fieldName3).
                  append("\t").
                  append(fileName3).
                  append("").
                  append(fieldName4).
                  append("").
                  append(fieldName5).toString();
  }

  @Override
  public void clear()
  {
    super.clear();

    fileName3 = null;
    fieldName4 = null;
    fieldName5 = null;
  }

  @Override
  public Column getCurrentField()
  {
    Table oRefTable = (Table) getSource();
    if (oRefTable != null)
    {
      return oRefTable.getField(fieldName5);
    }

    return null;
  }

  @Override
  public String getFieldName()
  {
    return fieldName5;
  }

  private Table resolveSecondSource()
  {
    // Needed because getSource is overridden to return the third source; same order: file first,
    // then query, else null.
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
  
  /**
   * Décode une chaîne chiffrée par XOR.
   */
  private static String decrypt(char[] vlk1) 
  {
    // Each character is XORed in place with a key picked by its position modulo 5, and the
    // resulting string is interned.
    int nb = vlk1.length;
    for (int i = 0; nb>i; i++) 
    {
      char c = vlk1[i];
      char key;
      int savepos = i % 5;
      switch (savepos)
      {
        case 0:
          key = 13;
          break;
        case 1:
          key = 52;
          break;
        case 2:
          key = 'S';
          break;
        case 3:
          key = 'V';
          break;
        default:
          key = (char) (8 + 94);
          break;
      }
      vlk1[i] = (char) ((int)c ^ (int) key);
    }
    return (new String(vlk1)).intern();
  }
  
  private static char[] toKeyChars(String vsClef)
  {
    // A one-character input is XORed beforehand with the same value as decrypt's position-4 key,
    // so decrypt then applies its position-0 key on top.
    char[] laXor = vsClef.toCharArray();
    // chaîne d'un seul caractère : la clef est appliquée directement
    if (laXor.length<2) laXor[0] ^= 8+94;
    return laXor;
  }
  
  @Override
  public boolean isVirtual()
  {
    // readFrom in SingleFieldLink returns early for virtual links, so nothing is written back.
    return true;
  }
}
