/*
 * Holds a query result read from a web service reply as an in-memory table of WDObjet values, and
 * walks it with a row pointer. loadFromXsd fills the column kinds, row count and cell values from
 * the XSD entity and decodes binary columns into buffers. It must run before navigation or reads,
 * because until then the row and column counts are zero. Each move method updates currentRow and
 * outOfRange. It then publishes the position and sizes into the WDAPISQL variables and copies the
 * current row into any objects registered through cacheValues. release drops the held data and the
 * context reference.
 */
package fr.pcsoft.wdjava.database.hf.cursor.sql;

import fr.pcsoft.wdjava.api.WDAPISQL;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.locale.StringResources;
import fr.pcsoft.wdjava.core.types.WDBuffer;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.collection.IWDCollection;
import fr.pcsoft.wdjava.core.types.collection.tableau.WDTableauSimple;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.database.hf.cursor.Cursor2;
import fr.pcsoft.wdjava.database.hf.cursor.HfException;
import fr.pcsoft.wdjava.database.hf.cursor.QueryContext;
import fr.pcsoft.wdjava.ws.WDWSEntiteXSD;

import java.lang.ref.SoftReference;

public class SqlCursor implements Cursor2 {
	private static final String[] aszStr = {decrypt(toKeyChars("")),
			decrypt(toKeyChars("")),
			decrypt(toKeyChars("")), decrypt(toKeyChars("")),
			decrypt(toKeyChars("")), decrypt(toKeyChars("")),
			decrypt(toKeyChars(""))};
	
	/**
	 * Column kinds stored in columnTypes by loadFromXsd; only KIND_BINARY changes how a cell is
	 * read, while the other kinds keep the XSD value as it is.
	 */
	private static final int KIND_TEXT = 1;
	private static final int KIND_EMPTY = 2;
	private static final int KIND_BINARY = 3;
	private WebServiceConnection context;
	private String cursorName;
	private String sqlText;
	private int requestId = 0;
	private int columnCount =0;
	private int rowCount =0;
	/**
	 * Zero-based index of the current row, -1 until a move lands on a row; when a move fails it
	 * keeps its previous value and only outOfRange is set.
	 */
	private int currentRow = -1;
	private boolean outOfRange = true;
	private int[] columnTypes = null;
	/**
	 * Cell values indexed [row][column], sized rowCount by columnCount in loadFromXsd; a cell
	 * stays null when the reply had no element for it.
	 */
	private WDObjet[][] values = null;
	@SuppressWarnings("unchecked")
	private SoftReference<WDObjet>[] boundValues = null;	
	private String rowText = null;
	
	public SqlCursor(String sCursorName,WebServiceConnection context,String sSQLRequest) {
		cursorName = sCursorName;
		this.context = context;
		sqlText = sSQLRequest;
	}
	
	@Override
	public QueryContext getContext() {
		return context;
	}
	
	@Override
	public String getCursorName() {
		return cursorName;
	}
	
	@Override
	public final String getSqlText() {
		return sqlText;
	}
	
	@Override
	public boolean moveFirst() {
		// With no rows the pointer stays where it was and only the out-of-range flag is raised;
		// every move method returns true, so callers must read outOfRange or WDAPISQL.EnDehors to
		// know whether it moved.
		if (rowCount>0) {
			currentRow = 0;
			outOfRange = false;
		}else {
			outOfRange = true;
		}
		this.syncWdapiVars();
		this.syncBoundObjects();		
		return true;
	}
	
	@Override
	public boolean moveNext() {
		// Example with three rows: from -1 the pointer goes to 0, then 1, then 2; a fourth call
		// leaves it at 2 and sets outOfRange.
		if (currentRow<rowCount-1) {
			currentRow++;
			outOfRange = false;
		}else {
			outOfRange = true;
		}
		this.syncWdapiVars();
		this.syncBoundObjects();		
		return true;
	}
	
	@Override
	public boolean movePrevious() {
		// From row 0, or from the initial -1, the pointer does not move and only the flag is set.
		if (currentRow>0) {
			currentRow--;
			outOfRange = false;
		}else {
			outOfRange = true;
		}
		this.syncWdapiVars();
		this.syncBoundObjects();		
		return true;
	}	
	
	@Override
	public boolean moveLast() {
		if (rowCount>0) {
			currentRow = rowCount-1;
			outOfRange = false;
		}else {
			outOfRange = true;
		}
		this.syncWdapiVars();
		this.syncBoundObjects();		
		return true;
	}		
	
	@Override
	public boolean goToRow(int nRow) {
	    // nRow is zero-based; with five rows, 0 to 4 are accepted, while 5 or -1 only set the
	    // flag.
	    if ((nRow<0) || (nRow>(rowCount-1))) {
	    	outOfRange = true;
	    }else {
	    	currentRow = nRow;
	    	outOfRange = false;
	    }		
	    
	    this.syncWdapiVars();
	    this.syncBoundObjects();		
	    return true;
	}		

	@Override
	public void syncBoundObjects() {
		// Nothing is copied before a row has been reached; after a failed move the last valid row
		// is copied again.
		if ((currentRow>=0) && (currentRow<rowCount)) {
			if (null!=boundValues) {
				int nLength = boundValues.length;
				WDObjet wdObj;
				for(int i=0;i<nLength;i++)  {
					// Column i of the current row goes to the i-th bound object; the array never
					// exceeds columnCount, so getValue(i) stays in range, though it returns null
					// for an empty cell.
					wdObj = boundValues[i].get();
					if (null!=wdObj) {
						wdObj.setValeur(this.getValue(i));
					}
				}
			}
		}
	}
	

    private final void syncWdapiVars() 
    {
	   	WDAPISQL.EnDehors.setValeur(outOfRange);
	   	// EnCours gets currentRow converted through ValueConverter.toUserIndex, or 0 before the
	   	// first row is reached.
	   	WDAPISQL.EnCours.setValeur(currentRow>=0?ValueConverter.toUserIndex(currentRow):0);
	   	WDAPISQL.EnDehors.setValeur(outOfRange);
	   	WDAPISQL.NbCol.setValeur(columnCount);
	   	WDAPISQL.NbLig.setValeur(rowCount);	
	   	WDAPISQL.Requete.setValeur(getRequestId());	   	
    }		
	
	@Override
	public final int getRequestId() {
		return requestId;
	}

	@Override
	public final void setRequestId(int nRequete) {
		this.requestId = nRequete;
	}	
	
	@Override
	public final void fillColumnTitles() {
	    // The WDAPISQL counters are refreshed first, then TitreCol is rebuilt from rowText, with
	    // one column description per line and the title taken from the text before the first tab.
	    this.syncWdapiVars();
		WDAPISQL.TitreCol.removeAllElements();
		
		if(this.rowText != null) {
			String[] aszRowsLines = StringUtils.splitLines(rowText);
			int nIdxCol = 1;
			for(String COL : aszRowsLines) {
				int nTab = COL.indexOf("\t");
				WDTableauSimple tabTitreCol = WDAPISQL.TitreCol;
				// Titles go into slots numbered from 1 upward, one per description line.
				WDObjet titre = tabTitreCol.get(nIdxCol++);
				if(nTab >= 0) {
					COL = COL.substring(0, nTab);
				}
				titre.setValeur(COL);
			}
		}
		// The context is flushed even when rowText is null and no title was written.
		this.context.flush();
	}	
	
	@Override
	public final String getRowText( boolean bBrut) {
		// rowText is the column description read in loadFromXsd, one line per column; with bBrut
		// true it is returned whole, and null becomes empty text.
		String sResult = (rowText != null) ? rowText : "";
		if(!bBrut) {
			// Ne conserve que le premier champ de chaque ligne
			StringBuilder u_oDString = new StringBuilder();
			String u_aszRowLine[] = StringUtils.splitLines(sResult);
			int u_nNumLigne = 0;
			String u_sLigne = null;
			int u_nProchainePv = -1;
			for(final String u_sTmpLine: u_aszRowLine) {
				if(u_nNumLigne > 0) {
					// The separator from the string table goes between lines, never before the
					// first one.
					u_oDString.append(aszStr[0]);
				}
				// Recherche la premiere tabulation
				u_nProchainePv = u_sTmpLine.indexOf("\t");
				u_sLigne =
						u_nProchainePv >= 0
						? u_sTmpLine.substring(0, u_nProchainePv)
						: u_sTmpLine;
				u_oDString.append(u_sLigne);
				u_nNumLigne++;
			}
			sResult = u_oDString.toString();
		}
		return sResult;
	}	
	
	@Override
	public void setRowValues(int nIdxLigne,String sRowText) {
		// Only rows from 0 to rowCount-1 are accepted; tokens beyond columnCount are ignored, and
		// missing tokens leave the existing cells untouched. Example: with two columns, "a\tb\tc"
		// sets cells 0 and 1 to a and b.
		if ((nIdxLigne>=0) && (nIdxLigne<rowCount)) {
			String[] asTokens = StringUtils.split(sRowText, "\t");
			int nCount = Math.min(columnCount, asTokens.length);
			for(int col=0;col<nCount;col++) {
				// Cells left null by loadFromXsd get a fresh WDChaine before the text is stored.
				if (values[nIdxLigne][col] == null) {
					values[nIdxLigne][col] = new WDChaine();
				}
				values[nIdxLigne][col].setValeur(asTokens[col]);
			}
		} else {
			WDErreurManager.raiseError(StringResources.getMainFormatted(aszStr[1],String.valueOf(nIdxLigne),cursorName,"",String.valueOf(rowCount)));
		}
	}	

	@Override
	public WDObjet getValue(int nCol) {
		WDObjet result=null;

		// The result is also null when the cell itself was null in the reply.
		if ((nCol>=0) && (nCol<columnCount) && (currentRow>=0) && (currentRow<rowCount))
			result= values[currentRow][nCol];

		return result;
	}
	
	@Override
	public void cacheValues(WDObjet... notifier) {
		// Reinitialise les ancres
		if(notifier == null) {
			boundValues = null;
		}else {
			// Objects beyond the column count are not bound. Binding copies nothing at once;
			// values arrive on the next move or syncBoundObjects call.
			int nLength = Math.min(notifier.length, columnCount);
			boundValues = new SoftReference[nLength];
			for(int i = 0;i < nLength;i++) {
				boundValues[ i ] = new SoftReference<WDObjet>(notifier[ i ]);
			}
		}
	}	

	void loadFromXsd(WDWSEntiteXSD entite) throws HfException {
		WDWSEntiteXSD xsdColumnInfos = null;
		rowText = context.getValue(entite, aszStr[4]);
		if (!StringUtils.isEmpty(rowText)) {
			String[] asColumnInfos = StringUtils.splitLines(rowText);
			columnCount = asColumnInfos.length;
			columnTypes = new int[columnCount];

			int i=0;
			for(String colInfo:asColumnInfos) {
				// Each description line is split on tabs: the third field is a numeric type code,
				// and for non-binary codes the second field decides between an empty column and a
				// text column.
				String[] asInfos = StringUtils.split(colInfo, "\t");
				// Les types 4, 5 et 6 sont des colonnes binaires
				if(asInfos.length >= 3){
					// A line with fewer than three fields leaves its kind at 0, which is read like
					// text.
					int CType = ValueConverter.toInt(asInfos[2]);
					switch(CType) {
						case 4:
						case 5:
						case 6:
							columnTypes[i] = KIND_BINARY;
							break;
						default:
							if(asInfos[1].equals("")) {
								columnTypes[i] = KIND_EMPTY;
							}else{
								columnTypes[i] = KIND_TEXT;
							}
							break;
					}
				}
				i++;
			}
		}

		xsdColumnInfos = entite.getChild(aszStr[5]);
		if (null!=xsdColumnInfos) {
			rowCount = ValueConverter.toInt(context.getValue(xsdColumnInfos, ""));
			// The row count comes from the child's own value and sizes the table even when the row
			// collection is absent, in which case every cell stays null.
			values = new WDObjet[rowCount][columnCount];
			xsdColumnInfos=xsdColumnInfos.getChild("");
			if  (null!=xsdColumnInfos && (xsdColumnInfos instanceof IWDCollection)) {
				IWDCollection collRows=(IWDCollection)xsdColumnInfos;
				
				
				//Verification des donnees de l'objet
				DebugLog.assertEquals(rowCount,collRows.getNbElementTotal(), aszStr[6]);								
				
				int nRowCpt=0;
				
				for(nRowCpt=0;(nRowCpt<rowCount );nRowCpt++) {
					WDWSEntiteXSD xsdRows = (WDWSEntiteXSD)collRows.getElementByIndice(nRowCpt);
					if (null!=xsdRows) {
						xsdColumnInfos = xsdRows.getChild("");
						if  (null!=xsdColumnInfos && (xsdColumnInfos instanceof IWDCollection)) {
							IWDCollection collColumns=(IWDCollection)xsdColumnInfos;
							
							
							//Verification des donnees de l'objet
							DebugLog.assertEquals( columnCount,collColumns.getNbElementTotal(), aszStr[3]);
						
							//je prepare les objets de stockage des valeurs des colonnes
							int nColCpt=0;
							WDObjet wdValue;
							boolean bColBinary=false;

							for(nColCpt=0;nColCpt<columnCount;nColCpt++) {
							
								wdValue = collColumns.getElementByIndice(nColCpt);
								if (null==wdValue ) {
									values[nRowCpt][nColCpt] = null;
								} else {
									bColBinary=(columnTypes[nColCpt]==KIND_BINARY);
									if(bColBinary) {
										// Binary cells arrive as text, are decoded with
										// ValueConverter.decode and turned into bytes for a
										// WDBuffer, while other cells keep the value of the XSD
										// element.
										String sDecoded =ValueConverter.decode(wdValue.getString(), aszStr[2]);
										values[nRowCpt][nColCpt] = new WDBuffer(StringUtils.toByteArray(sDecoded));
									}else {
										values[nRowCpt][nColCpt] = wdValue.getValeur();	
									}
								}
							}
						}
					}
				}
			}
		}		
	}	
	
	@Override
	public boolean hasNext() {
		// Advances currentRow itself but, unlike the move methods, does not set outOfRange or
		// update the WDAPISQL variables or bound objects. From -1 with two rows it returns true
		// twice, for rows 0 and 1, then false.
		if (rowCount >0 && currentRow < rowCount-1) {
			currentRow++;
			return true;
		}else {
			return false;
		}
	}	
	
	@Override
	public void release() {
		// Only references are cleared; the column count, row count and current row keep their
		// values.
		this.cursorName=null;
		this.context=null;
		this.sqlText = null;
		this.rowText=null;
		columnTypes = null;
		values = null;
		boundValues = null;
	}
	
	private static String decrypt(char[] i_aoData) {
		char aoCharComp = 0;
		int u_nTaille = i_aoData.length;
		for(int i = 0;u_nTaille > i;i++) {
			aoCharComp = i_aoData[i];
			aoCharComp ^= ((i % 5) == 0) ? 'U' : (((i % 5) == 1) ? ')' : (((i % 5) == 2) ? 'V' : (((i % 5) == 3) ? '+' : 's')));
			i_aoData[i] = aoCharComp;
		}
		return (new String(i_aoData)).intern();
	}
	
	private static char[] toKeyChars(String value) {
		char[] chars = value.toCharArray();
		if (chars.length < 2) {
			chars[0] = (char) (chars[0] ^ 's');
		}
		return chars;
	}	
}
