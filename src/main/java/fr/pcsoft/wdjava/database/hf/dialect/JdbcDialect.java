/*
 * Supplies the SQL text and connection behaviour for one database backend on top of
 * AbstractSqlDialect: table and column DDL, type names, identifier and value quoting, JDBC URLs,
 * single-range SELECTs and row counts. Every fixed SQL fragment comes from the STRINGS table,
 * which the static initializer fills once through prepare then decode, and each method picks
 * fragments by index. Reordering that array therefore changes the generated SQL everywhere.
 * createStatements calls columnDefinition for each column, while count and connect work on the
 * inherited connection and record failures in the inherited errorCode and errorMessage fields.
 */
package fr.pcsoft.wdjava.database.hf.dialect;

import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.locale.StringResources;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.database.hf.Column;
import fr.pcsoft.wdjava.database.hf.SqlDialect;
import fr.pcsoft.wdjava.database.hf.Table;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class JdbcDialect
			extends AbstractSqlDialect
			implements SqlDialect {

	/**
	 * Format pattern used by quoteName, which passes it the unquoted name and then the raw name,
	 * in that order.
	 */
	private static final String NAME_TEMPLATE;

	/**
	 * Fragment table addressed by position. Indexes 0 to 41 are used below, so the initializer
	 * must keep at least 42 entries in this exact order.
	 */
	private final static String[] STRINGS;
	static {
		NAME_TEMPLATE=decode(prepare(""));

		STRINGS=new String[] {
				decode(prepare("")),
				decode(prepare("")),
				decode(prepare("")),
				decode(prepare("")),
	
				decode(prepare("")),
				decode(prepare("")),
				decode(prepare("")),
				decode(prepare("")),

				decode(prepare("")),
				decode(prepare("")),
				decode(prepare("")),
				decode(prepare("")),

				decode(prepare("")),
				decode(prepare("")),
				decode(prepare("")),
				decode(prepare("")),

				decode(prepare("")),
				decode(prepare("")),
				decode(prepare("")),
				decode(prepare("")),

				decode(prepare("")),
				decode(prepare("")),
				decode(prepare("")),
				decode(prepare("")),

				decode(prepare("")),
				decode(prepare("")),
				decode(prepare("")),
				decode(prepare("")),

				decode(prepare("")),
				decode(prepare("")),
				decode(prepare("")),
				decode(prepare("")),

				decode(prepare("")),
				decode(prepare("")),
				decode(prepare("")),
				decode(prepare("")),

				decode(prepare("")),
				decode(prepare("")),
				decode(prepare("")),
				decode(prepare("")),

				decode(prepare("")),
				decode(prepare(""))

				};
	}

	@Override
	public String columnDefinition(Table table, Column column) {
		// Output is the column's SQL name, a space, and a type fragment chosen by the column's
		// type code, then optional default and not-null fragments. A type code not listed below
		// adds nothing after the space.
		StringBuffer request=new StringBuffer("");
		request.append(column.getSqlName(true,this));
		request.append(" ");
			
		switch (column.getType()) {
			case 3:
			case 9:
				request.append(STRINGS[13]);
				break;
			case 11:
			case 14:
			case 34:
				request.append(STRINGS[25]);
				break;
			case 17:
				request.append(STRINGS[24]);
				break;
			case 12:
				request.append(STRINGS[23]);
				break;

			// These two branches also append column.getSize() after the type fragment. For
			// example, size 50 gives the fragment followed by 50.
			case 2:
			case 39:
				request.append(STRINGS[20]);
				request.append(column.getSize());
				request.append("");
				break;
			case 28:
				request.append(STRINGS[27]);
				request.append(column.getSize());
				request.append("");
				break;

			case 4:
				request.append(STRINGS[19]);
				break;
			case 5:
			case 26:
				request.append(STRINGS[16]);
				break;
			case 6:
				request.append(STRINGS[10]);
				break;
			case 7:
			case 41:
				request.append(STRINGS[22]);
				break;
			case 24:
				request.append(STRINGS[15]);
				break;
			case 25:
			case 27:
			case 35:
				request.append(STRINGS[14]);
				break;
			case 29:
			case 40:
				request.append(STRINGS[26]);
				break;
			case 30:
				request.append(STRINGS[17]);
				break;
			case 36:
				request.append(STRINGS[12]);
				break;
			case 37:
				request.append(STRINGS[18]);
				break;
			case 38:
				request.append(STRINGS[9]);
				break;
			default:
				break;
		}
		// A default is written only when one is set and not flagged as null, and the inherited
		// formatValue renders it.
		if (column.getDefaultValue()!=null && !column.isDefaultNull()) {
			request.append(STRINGS[21]);
			request.append(formatValue(column, column.getDefaultValue(), 0));
		}
		// Primary keys never receive the not-null fragment here, whatever isNullable reports.
		if (! column.isPrimaryKey() && !column.isNullable()) {
			request.append(STRINGS[11]);
		}
		return request.toString();
	}

	@Override
	public boolean hasAutoIncrement(Table table, Column column) {
		return false;
	}

	@Override
	protected Object readTimestamp(Column column, ResultSet result, int index)
			throws SQLException {
		return result.getTimestamp(index);
	}

	/**
	 * Codes 50/51 and 54/55 map to their own fragments, and every other code falls back to the
	 * inherited mapping.
	 */
	@Override
	public String typeName(int columnType) {
		switch (columnType) {
			case 50:
			case 51:
				return STRINGS[1];
			case 54:
			case 55:
				return STRINGS[2];
		}
		return super.typeName(columnType);
	}

	/**
	 * Wraps valueArg between four fragments, with nameArg written once before it and once after
	 * it.
	 */
	@Override
	public String quoteIdentifier(String valueArg, String nameArg) {
		return new StringBuffer(STRINGS[35]).append(nameArg).append(STRINGS[37]).append(valueArg).append(STRINGS[36]).append(nameArg).append(STRINGS[34]).toString();
	}

	/**
	 * Only type codes 34, 14 and 11 produce output, each wrapping the value in its own pair of
	 * fragments. Any other code returns an empty string.
	 */
	public static String quoteByType(String valueArg,int columnTypeArg) {
		StringBuffer sb=new StringBuffer();
		switch (columnTypeArg) {
			case 34: 
				sb.append(STRINGS[6]);
				sb.append(valueArg);
				sb.append(STRINGS[3]);
				break;
			case 14: 
				sb.append(STRINGS[8]);
				sb.append(valueArg);
				sb.append(STRINGS[7]);
				break;
			case 11:
				sb.append(STRINGS[4]);
				sb.append(valueArg);
				sb.append(STRINGS[5]);
				break;
		}
		return sb.toString();
	}

	@Override
	public boolean connect(String retourArg, String useridArg,
			String passwordArg, String hostnameArg, String optionsArg) {
		// The isolation level is changed only after the inherited connect succeeds. A failure
		// while setting it is reported, but the method still returns true.
		boolean succeeded=super.connect(retourArg,useridArg,passwordArg,hostnameArg,optionsArg);
		if (succeeded) {
			try {
				// READ_UNCOMMITTED is requested only when the driver metadata says that level is
				// supported.
				if(connection!=null && connection.getMetaData().supportsTransactionIsolationLevel(Connection.TRANSACTION_READ_UNCOMMITTED)) {
					connection.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
				}
			} catch (SQLException e) {
				// Two localized messages are joined by a newline. The first takes the connection
				// string and host, and the second takes the host, the SQL error code and the
				// driver message.
				WDErreurManager.reportError(StringResources.getMainFormatted(STRINGS[40], retourArg, hostnameArg)+"\n"+StringResources.getMainFormatted(STRINGS[41], hostnameArg,String.valueOf(e.getErrorCode()),e.getMessage()));
			}
		}
		return succeeded;
	}

	@Override
	public String quoteName(String valueArg) {
		String quote=getQuoteString();
		// On retire les délimiteurs éventuels autour du nom
		String unquoted=quote!=null && !quote.equals("") && valueArg.startsWith(quote) && valueArg.endsWith(quote) && valueArg.length()>1
				? valueArg.substring(1, valueArg.length()-1) : valueArg;
		// The delimiter is stripped only when the quote string is non-empty, appears at both ends,
		// and the value is longer than one character. For example, a one-character quote around
		// abc yields abc. Otherwise the raw value fills both template arguments.
		return StringUtils.format(NAME_TEMPLATE, new String[]{unquoted, valueArg});
	}

	public String getCatalog() {
		return STRINGS[0];
	}

	@Override
	public Object getDefaultValue() {
		return null;
	}

	@Override
	public String getDriverName() {
		return STRINGS[30];
	}

	@Override
	public boolean supportsBatch() {
		return false;
	}

	@Override
	public String buildUrl(String retourArg, String useridArg,
			String passwordArg, String hostnameArg, int portArg) {
		StringBuffer url=new StringBuffer("");
		// A port of -1 or below selects the portless prefix, while 0 and above append the port
		// after its own prefix. For example, port 5000 gives prefix, 5000, retourArg, a fragment,
		// user, password and host, all concatenated without other separators.
		if (portArg>-1) {
			url.append(STRINGS[31]);
			url.append(portArg);
		} else {
			url.append(STRINGS[32]);
		}
		url.append(retourArg)
		   .append(STRINGS[33])
		   .append(useridArg)
		   .append(passwordArg)
		   .append(hostnameArg);
		return url.toString();
	}

	@Override
	public int getErrorCode() {
		return 0;
	}

	@Override
	public boolean supportsCatalog() {
		return false;
	}

	@Override
	public boolean executeWithParams(String requestArg, Object[] paramArg) {
		return super.executeWithParams(requestArg, paramArg);
	}

	@Override
	public fr.pcsoft.wdjava.database.hf.requete.parsing.SqlParser createParser() {
		return new fr.pcsoft.wdjava.database.hf.requete.parsing.StandardSqlParser(this);
	}



	@Override
	public String buildQuery(String placeArg,String whatArg,
				String ouArg,String groupByArg,long offsetArg,
				long limitArg,String orderedByArg,boolean distinctArg) {
		String request="";
		// Only a zero offset produces a query. Any other offset returns an empty string, and the
		// limit is narrowed to int before being passed on.
		if (offsetArg==0) {
			request=buildQueryString(placeArg, whatArg, ouArg,groupByArg, (int)limitArg);
		}
		return request;
	}


	/**
	 * Décrypte une chaine
	 */
	private static String decode(char[] encryptyedString) {
		// Each character is XORed in place with a key that cycles every five positions. For
		// example, position 7 uses 0x02 because 7 % 5 is 2. The result is interned, so equal
		// fragments share one instance.
		for (int i=0, length=encryptyedString.length;length>i;i++) {
			char encryptedChar=encryptyedString[i];
			int val=0;
			switch (i%5) {
				case 0: val=0x11;break;
				case 1: val=0x61;break;
				case 2: val=0x02;break;
				case 3: val=0x4a;break;
				default: val=0x34;
			}
			encryptyedString[i]=(char) (encryptedChar ^ val);
		}
		return new String(encryptyedString).intern();
	}

	private static char[] prepare(String name) {
		char[] chars=name.toCharArray();
		// Arrays shorter than two characters have their first character XORed with 0x34 before
		// decode sees them.
		if (chars.length<2) {
			chars[0]^=0x34;
		}
		return chars;
	}

	@Override
	public String[] createStatements(Table table) {
		ArrayList<String> requests = new ArrayList<String>();
		
		// The main statement starts with an opening fragment and the table's SQL name. Each
		// non-virtual column then adds its definition followed by the separator fragment.
		StringBuffer query = new StringBuffer(STRINGS[28]);
		query.append(table.getSqlName(true,this));
		query.append("");

		Collection<Column> columns = table.getColumns().values();
		String columnValue;
		for (Column column : columns) {
			if (!column.isVirtual()) {
				query.append(columnDefinition(table, column));
				query.append(STRINGS[29]);
			}
			// additionalStatement is consulted for every column, virtual or not, and only
			// non-null, non-empty results are kept as extra statements.
			columnValue = additionalStatement(table, column);
			
			if (columnValue != null && !columnValue.equals("")) {
				requests.add(columnValue.toString());
			}
			
		}

		// On met à jour la requête principale de création en supprimant la dernière virgule
		String updatedQuery = query.toString().trim();
		// The text is trimmed first, so a final comma followed by whitespace is still detected and
		// removed.
		if (updatedQuery.lastIndexOf(',')==updatedQuery.length()-1) {
			updatedQuery = updatedQuery.substring(0,updatedQuery.length()-1);
		}
		// The main statement goes to index 0 so it precedes the extra statements. For example,
		// three columns with one extra statement give a two-element array.
		requests.add(0,updatedQuery + "");

		requests.trimToSize();
		String[] ret = new String[requests.size()];
		int i = 0;
		Iterator<String> itRequests = requests.iterator(); 
		while (itRequests.hasNext())  {
			ret[i++] = itRequests.next();
		}
		return ret;
	}


	@Override
	public long count(Table table, Column column) {
		// Returns the long in column 1 of the first row, or 0 when no row comes back. After a
		// query failure it returns -1, with errorCode and errorMessage recorded.
		long count=0l;

		Statement statement=null;
		try {
			
			StringBuffer request=new StringBuffer();
			request.append(STRINGS[39]);
			request.append(column.getSqlName(true,this));
			request.append(STRINGS[38]);
			request.append(table.getSqlName(true,this));
				
			statement=connection.createStatement();
			statement.executeQuery(request.toString());

			if (statement.getResultSet().next()) {
				count=statement.getResultSet().getLong(1);
			}
		} catch (SQLException e) {		
			errorCode=e.getErrorCode();
			errorMessage=e.getLocalizedMessage();
			count=-1l;
		}finally {
			if (statement!=null) {
				// A failure while closing the statement also records the error and returns -1,
				// even when the count was read successfully.
				try {
					statement.close();
				} catch (SQLException e) {
					errorCode=e.getErrorCode();
					errorMessage=e.getLocalizedMessage();
					return -1l;
				}
			}
		}
		return count;
	}
}
