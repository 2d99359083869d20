/*
 * Adapts AbstractSqlDialect to a backend whose SQL building is mostly delegated to SqlBuilder:
 * URLs, range queries, name quoting, table and column DDL, and value conversion. The members kept
 * here normalize the connection string before the inherited connect and map driver exception
 * messages to numeric codes. They also run two probe queries on the inherited connection, one for
 * auto-increment detection and one for a row count. Fixed fragments come from STRINGS, built once
 * at class load by prepare and decode with this class's own five-value key.
 */
package fr.pcsoft.wdjava.database.hf.dialect;

import fr.pcsoft.wdjava.core.application.ApplicationManager;
import fr.pcsoft.wdjava.database.hf.Column;
import fr.pcsoft.wdjava.database.hf.SqlDialect;
import fr.pcsoft.wdjava.database.hf.Table;
import fr.pcsoft.wdjava.database.hf.sql.SqlBuilder;

import java.sql.SQLException;
import java.sql.Statement;

public class StandardSqlDialect
			extends AbstractSqlDialect
			implements SqlDialect {

	/**
	 * Twelve fragments addressed by index 0 to 11, whose order every method below relies on.
	 */
	private final static String[] STRINGS;

	static {	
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
				decode(prepare(""))
				};
	}

	/**
	 * Runs a query built from three fragments around the column and table names, then asks the
	 * result set metadata whether its first column auto-increments. Any SQLException yields false,
	 * with the error recorded.
	 */
	@Override
	public boolean hasAutoIncrement(Table table, Column column) {
		boolean hasAutoIncrement=false;

		// On regarde la présence d'une colonne auto-incrémentée
		Statement statement=null;
		try {
			
			StringBuffer request=new StringBuffer();
			request.append(STRINGS[4]);
			request.append(column.getSqlName(true,this));
			request.append(STRINGS[6]);			
			request.append(table.getSqlName(true,this));
			request.append(STRINGS[5]);
				
			statement=connection.createStatement();
			statement.executeQuery(request.toString());

			hasAutoIncrement=statement.getResultSet().getMetaData().isAutoIncrement(1);
		} catch (SQLException e) {		
			errorCode=e.getErrorCode();
			errorMessage=e.getLocalizedMessage();
		}finally {
			if (statement!=null) {
				try {
					statement.close();
				} catch (SQLException e) {
					errorCode=e.getErrorCode();
					errorMessage=e.getLocalizedMessage();
				}
			}
		}
		return hasAutoIncrement;
	}

	/**
	 * Same contract as the count in JdbcDialect but using this class's fragments. It returns the
	 * long in column 1 of the first row, 0 when there is no row, and -1 on a query or close
	 * failure.
	 */
	@Override
	public long count(Table table, Column column) {
		long count=0l;

		Statement statement=null;
		try {
			
			StringBuffer request=new StringBuffer();
			request.append(STRINGS[8]);
			request.append(column.getSqlName(true,this));
			request.append(STRINGS[7]);
			request.append(table.getSqlName(true,this));
				
			statement=connection.createStatement();
			statement.executeQuery(request.toString());

			if(statement.getResultSet().next()) {
				count=statement.getResultSet().getLong(1);
			}
		} catch (SQLException e) {		
			errorCode=e.getErrorCode();
			errorMessage=e.getLocalizedMessage();
			count=-1l;
		}finally {
			if (statement!=null) {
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

	@Override
	public boolean connect(String retourArg, String useridArg, String passwordArg,
			String hostnameArg, String optionsArg) {
		// An empty connection string is built from the host. An empty host becomes the application
		// name plus fragment 11, a host without a dot also gets fragment 11 appended, and then
		// fragment 9 is put in front. A non-empty string receives fragment 9 only when its
		// lowercase form does not start with fragment 10.
		if (retourArg.equals("")) {
			if (hostnameArg.equals("")) {
				hostnameArg=ApplicationManager.getInstance().getName()+STRINGS[11];
			}
			if (hostnameArg.indexOf('.')==-1) {
				hostnameArg+=STRINGS[11];
			}
			retourArg=STRINGS[9]+hostnameArg;
		} else if (!retourArg.toLowerCase().startsWith(STRINGS[10])){
			retourArg=STRINGS[9]+retourArg;
		}
		return super.connect(retourArg, useridArg, passwordArg, hostnameArg, optionsArg);
	}

	@Override
	protected int mapErrorCode(SQLException sqlException) {
		// Lowercasing makes the matching case-insensitive. A message starting with fragment 3 maps
		// to 70018, one containing fragment 2 maps to 1, and anything else maps to 99.
		String message=sqlException.getMessage().toLowerCase();
		if (message.startsWith(STRINGS[3])) {
			return 70018;
		} else if (message.indexOf(STRINGS[2])>=0) {
			return 1;
		}
		return 99;
	}

	@Override
	public Object convertValue(Object valueArg,int columnType) {
		return SqlBuilder.convertValue(valueArg,columnType);
	}

	@Override
	public String typeName(int columnType) {
		switch (columnType) {
			case 42: 
			case 44: 
				return STRINGS[1];
		}
		return super.typeName(columnType);
	}



	@Override
	public boolean supportsBatch() {
		return true;
	}

	@Override
	public boolean supportsCatalog() {
		return false;
	}

	@Override
	public boolean supportsTransactions() {
		return false;
	}

	@Override
	public String buildUrl(String retourArg, String useridArg,
			String passwordArg, String hostnameArg, int portArg) {
		return SqlBuilder.buildUrl(retourArg, useridArg, passwordArg, hostnameArg, portArg);
	}

	@Override
	public String getDriverName() {
		return STRINGS[0];
	}

	/**
	 * Returns the code last stored by hasAutoIncrement or count, unlike JdbcDialect, which always
	 * reports 0.
	 */
	@Override
	public int getErrorCode() {
		return errorCode;
	}

	@Override
	public String buildQuery(String placeArg,String whatArg,
			String ouArg, String groupByArg, long offsetArg,long limitArg, String orderedByArg,
			boolean distinctArg) {
		// Offset, limit, ordering and distinct handling are all left to
		// SqlBuilder.buildRangeClause.
		return SqlBuilder.buildRangeClause(placeArg, whatArg, ouArg, groupByArg, offsetArg, limitArg, orderedByArg, distinctArg);
	}

	@Override
	public String quoteName(String valueArg) {
		return SqlBuilder.quote(valueArg);
	}

	@Override
	public String[] createStatements(Table table) {
		return SqlBuilder.createStatements(table);
	}

	@Override
	public String columnDefinition(Table table, Column column) {
		return SqlBuilder.columnSql(table,column);
	}




	/**
	 * Decrypte une chaine
	 */
	private static String decode(char[] encryptyedString) {
		// Uses the same in-place XOR as JdbcDialect but with keys 0x40, 0x3f, 0x40, 0x6e and 0x17
		// by position modulo five. For example, position 3 is XORed with 0x6e.
		for (int i=0, length=encryptyedString.length;length>i;i++) {
			char encryptedChar=encryptyedString[i];
			int val=0;
			switch (i%5) {
				case 0: val=0x40;break;
				case 1: val=0x3f;break;
				case 2: val=0x40;break;
				case 3: val=0x6e;break;
				default: val=0x17;
			}
			encryptyedString[i]=(char) (encryptedChar ^ val);
		}
		return new String(encryptyedString).intern();
	}

	private static char[] prepare(String name) {
		char[] chars=name.toCharArray();
		// Arrays shorter than two characters have their first character XORed with 0x17 before
		// decode.
		if (chars.length<2) {
			chars[0]^=0x17;
		}
		return chars;
	}


}
