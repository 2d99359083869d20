package fr.pcsoft.wdjava.database.hf.link;

import fr.pcsoft.wdjava.core.WDIndirection;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.parcours.hf.WDParcoursFichier;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.database.hf.Column;
import fr.pcsoft.wdjava.database.hf.Table;
import fr.pcsoft.wdjava.database.hf.WDHF_Contexte;
import fr.pcsoft.wdjava.database.hf.requete.RequeteHF;

public class SingleFieldLink
  implements FieldLink
{
  /**
   * Séparateur entre le fichier et le champ dans le format textuel du lien.
   */
  private final static String SEPARATOR = decrypt(toKeyChars(""));
  protected String       fileName      = null;
  protected String       fieldName     = null;
  protected String       alias         = null;
  
  // si le champ est multi-occurrence, l'index de l'occurrence
  // on prend la premiere par defaut.
  private int            index         = 0;

  private boolean        enabled       = true;

  public SingleFieldLink()
  {
  }

  /**
   * Retourne l'expression par défaut du fieldlink, combinant les éléments qui le composent.
   * 
   * @return la chaine correspondant au link.
   */
  protected String toKeyString()
  {
    return fileName + "" + fieldName;
  }

  /**
   * Constructeur.<br>
   * Permet de créer un FieldLink fixe avec un nom de fichier et le nom du champ.
   * 
   * @param vsNomFichier Nom du fichier.
   * @param vsNomChamp Nom du champ.
   */
  public SingleFieldLink(String vsNomFichier, String vsNomChamp)
  {
    fileName = vsNomFichier;
    parseIndex(vsNomChamp);
  }

  @Override
  public void applyTo(WDObjet objet)
  {
    objet.setValeur(getValue());
  }
  
  @Override
  public WDObjet getValue()
  {
    Column field = getField();
    if (field==null)
    {
      return NO_VALUE;
    }
    
    if (index > 0 || field.isMultiOccurrence())
    {
      return ((WDObjet) field).get(index>0?index:1);
    }
    return ((WDObjet) field).getValeur();
  }

  @Override
  public void clear()
  {
    fileName = null;
    fieldName = null;
    alias = null;
  }

  @Override
  public void setFieldName(String vsNomChamp)
  {
    fieldName = StringUtils.normalize(vsNomChamp.toLowerCase());
    Table oSource = (Table) getSource();
    setValid(oSource != null && (Column) oSource.getField(vsNomChamp) != null);
    
    // réinitialise l'alias
    alias = null;
  }
  
  @Override
  public void setValid(boolean vbValid)
  {
    enabled = vbValid;
  }

  /**
   * Constructeur.<br>
   * Permet de créer un FieldLink depuis un texte contenant le fichier et le champ séparés, ou juste
   * le nom du champ, auquel cas le champ est recherché par indirection pour retrouver son fichier.
   * 
   * @param vsNomChamp Nom du champ.
   */
  public SingleFieldLink(String vsNomChamp)
  {
    if (vsNomChamp != null)
    {
      String[] laSplit = vsNomChamp.split(SEPARATOR);
      if (laSplit.length > 1)
      {
        fileName = StringUtils.normalize(laSplit[0].toLowerCase());
        fieldName = StringUtils.normalize(laSplit[1].toLowerCase());
        parseIndex(fieldName);
      }
      else
      {
        parseIndex(vsNomChamp);

        // recherche du champ par indirection pour retrouver son fichier
        Column oColumn = (Column) WDIndirection.get2(fieldName, WDIndirection.RUBRIQUE);
        if (oColumn != null)
        {
          fileName = StringUtils.normalize(oColumn.getFile().getName().toLowerCase());
          fieldName = StringUtils.normalize(oColumn.getName().toLowerCase());
        }
        else
        {
          fieldName = null;
        }
      }
    }
  }

  private void parseIndex(String vsNomChamp)
  {
    // analyse si on a un index ou pas (champ multiocc)
    int nIndex = vsNomChamp.indexOf((char) 91);
    if (nIndex > 0 && vsNomChamp.endsWith(""))
    {
      index = ValueConverter.toInt(vsNomChamp.substring(nIndex + 1, vsNomChamp.length() - 1));
      vsNomChamp = vsNomChamp.substring(0, nIndex);
    }

    fieldName = vsNomChamp;
  }

  @Override
  public void readFrom(WDObjet vsValueTo)
  {
    if (isVirtual())
    {
      // rien a faire !
      return;
    }

    Column field = getField();
    if (field != null)
    {
      ((WDObjet) field).setValeur(vsValueTo);
    }
  }

  @Override
  public final String getFileName()
  {
    return fileName;
  }

  public Table getSource()
  {
    return resolveSource();
  }

  @Override
  public boolean exists(String nomFichier)
  {
    if (nomFichier != null && !nomFichier.equals(""))
    {
      Table oTable = WDHF_Contexte.getInstance().findFile(nomFichier, false);
      return oTable != null && StringUtils.compare(oTable.getName(), getFileName(), 20) == 0;
    }
    return false;
  }

  @Override
  public boolean matches(String vsNomFichier)
  {
    return exists(vsNomFichier);
  }

  @Override
  public final Table resolveSource()
  {
    Table oTable = WDHF_Contexte.getInstance().getFile(fileName);
    if (oTable != null)
    {
      return oTable;
    }

    RequeteHF oRequete = WDHF_Contexte.getInstance().getQuery(fileName);
    if (oRequete != null)
    {
      return oRequete;
    }

    return null;
  }
  
  /**
   * Indique si la valeur est vide (null, zéro numérique ou chaîne vide).
   */
  protected final boolean isEmptyValue(WDObjet vo)
  {
    return (vo == null || vo.isNull() || (vo.isNumerique() && vo.getInt() == 0) || vo.getString().equals(
        "")); //$NON-NLS-1$
  }

  @Override
  public String getFieldName()
  {
    return fieldName;
  }

  @Override
  public String getExpression()
  {
    return alias != null ? alias : toKeyString();
  }

  @Override
  public void setFileName(String vsNomFichier)
  {
    fileName = StringUtils.normalize(vsNomFichier.toLowerCase());
    setValid(resolveSource() != null);

    // réinitialise l'alias
    alias = null;
  }

  @Override
  public IWDParcours openParcours(boolean vbFirst,
                                  String vsValue,
                                  int vnType,
                                  boolean vbPositionne)
  {
    Table oFichier = (Table) resolveSource();
    Column oColumn = (Column) getField();

    if (oFichier != null && oColumn != null)
    {
      if (oFichier.isRequete())
      {
        // une requete : on doit etre certain qu elle a execute pour lancer son parcours
        RequeteHF oRequete = (RequeteHF) oFichier;
        if (!oRequete.isExecuted())
        {
          oRequete.execute("", 0, null, false);
        }
      }

      IWDParcours oParcours;
      if (StringUtils.isEmpty(vsValue) || vnType <= 0)
      {
        // parcours complet
        oParcours = WDParcoursFichier.pourTout(oFichier, oColumn, vbFirst);
      }
      else
      {
        // parcours à partir de la valeur
        oParcours = WDParcoursFichier.pourTout(oFichier,
                                               oColumn,
                                               new WDChaine(vsValue),
                                               vnType,
                                               vbFirst);
      }

      // on doit faire le positionnement en fin !
      if (vbPositionne)
      {
        ((WDParcoursFichier) oParcours).applyPosition();
      }

      return oParcours;
    }
    return null;
  }

  @Override
  public Column getCurrentField()
  {
    return getField();
  }

  @Override
  public Column getField()
  {
    Table oSource = (Table) resolveSource();
    if (oSource != null)
    {
      return oSource.getField(fieldName);
    }
    return null;
  }

  @Override
  public boolean isValid()
  {
    return enabled;
  }

  @Override
  public boolean isVirtual()
  {
    return false;
  }

  public void setAlias(String vsAlias)
  {
    alias = vsAlias;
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
      int savepos = i % 5;
      switch (savepos)
      {
        case 0:
          key = '{';
          break;
        case 1:
          key = 4;
          break;
        case 2:
          key = ' ';
          break;
        case 3:
          key = 50;
          break;
        default:
          key = (char) (23 + 4);
          break;
      }
      vlk1[i] = (char) ((int)c ^ (int) key);
    }
    return (new String(vlk1)).intern();
  }
  
  private static char[] toKeyChars(String vsClef)
  {
    char[] laXor = vsClef.toCharArray();
    // chaîne d'un seul caractère : la clef est appliquée directement
    if (laXor.length<2) laXor[0] ^= 23+4;
    return laXor;
  }
}
