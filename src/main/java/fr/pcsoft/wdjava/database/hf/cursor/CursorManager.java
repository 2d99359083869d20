package fr.pcsoft.wdjava.database.hf.cursor;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.locale.StringResources;
import fr.pcsoft.wdjava.core.application.ApplicationManager;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.database.hf.ParameterParser;
import fr.pcsoft.wdjava.database.hf.requete.parsing.WDDescRequeteWDR;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;

public final class CursorManager {
	private static final String[] aszStr = {decrypt(toKeyChars("")),
			decrypt(toKeyChars("")), decrypt(toKeyChars("")),
			decrypt(toKeyChars("")),
			decrypt(toKeyChars("")), decrypt(toKeyChars("")), decrypt(toKeyChars(""))};
	
	private static LinkedList<QueryContext> contextStack = null;
	
	private static HashMap<String,Cursor2> cursorMap = null;
	
	private static QueryContext currentContext = null;
	
	private static int contextCounter = 0;
	
	private static int cursorCounter = 0;
	
	static {
		ApplicationManager.getInstance().addListener(new HfApplicationListener());
	}
	
	/**
	 * Execute la requete sName en remplacant ses parametres par les valeurs passees.<br>
	 * 
	 * @param context Contexte dans lequel ouvrir le curseur.
	 * @param sName Nom de la requete a executer.
	 * @param u_aoDRequeteComplexe Valeurs des parametres, dans l'ordre du code SQL.
	 */
	public static final boolean openQuery(QueryContext context, String sName,WDObjet... u_aoDRequeteComplexe) {
		//je recupere la requete
		final WDDescRequeteWDR requeteWDR = WDAppelContexte.getContexte().getProjet().getDescRequeteWDR(sName);
		if (requeteWDR == null) {
			WDErreurManager.raiseError(StringResources.getMainFormatted(aszStr[ 0 ], sName));
		}
		
		//je recupere le code sql de la requete
		String sFormatedCode = requeteWDR.getCodeSQLOriginal();
		
		// on recupere la liste des noms(clefs) des parametres dans le code de la requete
		final String u_aszListeNomParametre[] = ParameterParser.extractParameters(sFormatedCode);

		//je parcours les parametres, en les identifiants au niveau du nom,
		//et en leur affectant la valeur.
		int u_nLongueurTab = u_aszListeNomParametre != null ? u_aszListeNomParametre.length : 0;
		if(u_nLongueurTab > 0) {
			// Verification du nombre de parametres
			if(u_aoDRequeteComplexe == null || u_aoDRequeteComplexe.length < u_nLongueurTab){
				// Nombre de parametres insuffisants.
				context.setError(0,StringResources.getMainFormatted(aszStr[ 3 ]));
				return false;
			}else {
				u_nLongueurTab = Math.min(u_aoDRequeteComplexe.length, u_aszListeNomParametre.length);
			}
		}
		WDObjet u_oDParametre = null;
		String u_sSearch = null;
		String paramName, valueString, sDefaultSearch;
		for(int i = 0 ; i < u_nLongueurTab ; i++) {
			if (u_aszListeNomParametre[i] != null && u_aoDRequeteComplexe != null && u_aoDRequeteComplexe[i] != null) {
				paramName = u_aszListeNomParametre[i];
				u_oDParametre = u_aoDRequeteComplexe[ i ];
				sDefaultSearch = "" + paramName + "" + i + "";
				valueString = u_oDParametre.getString().replace("'", "''");
				u_sSearch = aszStr[ 2 ]
						+ paramName + "" + i + aszStr[ 1 ];
				if (sFormatedCode.indexOf(u_sSearch) != -1) {
					valueString = aszStr[ 5 ]
							+ valueString
							+ aszStr[ 4 ];
				} else {
					u_sSearch = aszStr[ 2 ]
							+ paramName + "" + i + "";
					if (sFormatedCode.indexOf(u_sSearch) != -1) {
						valueString = aszStr[ 5 ]
								+ valueString
								+ "";
					} else {
						u_sSearch = "" + paramName + "" + i + aszStr[ 1 ];
						if (sFormatedCode.indexOf(u_sSearch) != -1) {
							valueString = "" + valueString + aszStr[ 4 ];
						} else {
							if (!u_oDParametre.isNumerique()) {
								valueString = "" + valueString + "";
							}
							u_sSearch = sDefaultSearch;
						}
					}
				}
				sFormatedCode = StringUtils.replace(sFormatedCode, u_sSearch, valueString,
						0);
			}
		}
		
		return openCursor(context, sName, sFormatedCode);
	}

	
	
	public static final Cursor2 getCursor(String sCursorName,boolean bThrowsException) {
		Cursor2 result=null;
		if (null!=cursorMap)result=cursorMap.get(sCursorName.toLowerCase());
		
		if (null==result && bThrowsException) {
			WDErreurManager.raiseError(StringResources.getMainFormatted(aszStr[ 0 ], sCursorName));
		}		
		
		return result;
	}
	
	public static final void closeCurrentContext() {
		QueryContext context = getCurrentContext(false);
		if (null!=context) {// no exception even if no context found.
			if (null!=cursorMap) {
				// Copie, car closeCursor retire les curseurs de la map
				Collection<Cursor2> collect=new ArrayList<Cursor2>(cursorMap.values());
				for(Cursor2 curs:collect ) {
					if (curs.getContext()==context) {
						closeCursor(curs.getCursorName());
					}
				}				
			}		
			
			context.close();
			contextStack.remove(context);
			if (!contextStack.isEmpty()) {
				currentContext = contextStack.getLast();
			} else {
				currentContext = null;
			}
		}
	}	
	
	public static final void pushContext(QueryContext context) {
		if (null==contextStack) {
			contextStack = new LinkedList<QueryContext>();
		}
		contextCounter++;
		context.setContextId(contextCounter);
		contextStack.add(context);
		currentContext = context;
	}
	
	public static final boolean activateContext(int nId) {
		boolean bResult = false;
		QueryContext newCurrent =  findContext(nId);
		
		if (null != newCurrent && newCurrent.isActive()) {
			currentContext = newCurrent;
			bResult = true;
		}
		return bResult;
	}
	
	public static final boolean openCursor(QueryContext context,String sCursorName,String sSQLRequest) {
		Cursor2 curs = getCursor(sCursorName,false);
		
		//on retire le curseur si il existe deja
		if(curs != null) {
			curs.release();
		}
		
		
		// ajoute un nouveau curseur a la liste
		curs = context.createCursor(sCursorName,sSQLRequest);
		if(cursorMap == null) {
			cursorMap = new HashMap<String,Cursor2>();
		}
		cursorMap.put(sCursorName.toLowerCase(),curs);
		// Incremente le compteur.
		cursorCounter++;
		// Attribue le compteur a la requete
		curs.setRequestId(cursorCounter);
		return context.attachCursor(curs);		
	}

    /**
     * Renvoie le contexte d'ID nContextId.<br>
     * @param nContextId ID du contexte recherche.
     * @return le contexte trouve ou <code>null</code>.
     */
    public static final QueryContext findContext(int nContextId) {
    	QueryContext context = null;
    	if (null!=contextStack) {
    		for (QueryContext ctx:contextStack) {
    			if (ctx.getId()==nContextId) {
    				context = ctx;
    				break;
    			}
    		}
    	}    	
    	
        return context;
    }	
    
    public static final void closeAllContexts() {
    	if (null!=contextStack) {
    		for (QueryContext ctx:contextStack) {
    			ctx.close();
    		}
    	}    	
    }
    
    public static final void closeCursor(String sCursorName) {
    	Cursor2 cursor=null;
    	if (null != cursorMap) {
    		cursor = cursorMap.remove(sCursorName.toLowerCase());
    	}
        if(cursor != null) {
            cursor.release();
        }
    }	
    
    public static final QueryContext getCurrentContext(boolean bThrowsException) {
    	if (null == currentContext && bThrowsException) {
			WDErreurManager.raiseError(StringResources.getMainFormatted(aszStr[ 6 ]));
    	}
    	
        return currentContext;
    }
	
	private static String decrypt(char[] i_aoData) {
		char u_oCharComp = 0;
		int u_nTaille = i_aoData.length;
		for(int i = 0;u_nTaille > i;i++) {
			u_oCharComp = i_aoData[i];
			u_oCharComp ^= ((i % 5) == 0) ? 'p' : (((i % 5) == 1) ? '@' : (((i % 5) == 2) ? '<' : (((i % 5) == 3) ? 'v' : 'R')));
			i_aoData[i] = u_oCharComp;
		}
		return (new String(i_aoData)).intern();
	}
	
	private static char[] toKeyChars(String value) {
		char[] chars = value.toCharArray();
		if (chars.length < 2) {
			chars[0] = (char) (chars[0] ^ 'R');
		}
		return chars;
	}	
}
