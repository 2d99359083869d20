/*
 * Generates MySQL-specific SQL text and runs the checks that need a live database through the
 * inherited connection. columnDefinition supplies each column's text to createTableStatements,
 * which gathers column text and key or index clauses in two buffers and joins them into one
 * statement. isAutoIncrement and countRows execute queries and store any SQLException's code and
 * message in the inherited errorCode and errorMessage. mapErrorCode later translates that stored
 * code, so it is meaningful only after a failure.
 */
package fr.pcsoft.wdjava.database.hf.dialect;

import fr.pcsoft.wdjava.database.hf.Table;
import fr.pcsoft.wdjava.database.hf.Column;
import fr.pcsoft.wdjava.database.hf.SqlDialect;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Iterator;

/**
 * <strong>Tâche: </strong> Spécificité de MYSQL<br>
 */
public class MySqlDialect extends AbstractDialect implements SqlDialect
{

	/**
	 * Filled once at class load through toChars and decode with this class's own key. Every method
	 * reads fixed slot indexes, so the entry order is part of the SQL each method emits.
	 */
	private static final String[] keywords3 = new String[]
			{
					decode(toChars("")),
					decode(toChars("")),
					decode(toChars("")),
					decode(toChars("")),
					decode(toChars("")),
					decode(toChars("")),
					decode(toChars("")),
					decode(toChars("")),
					decode(toChars("")),
					decode(toChars("")),
					decode(toChars("")),
					decode(toChars("")),
					decode(toChars("")),
					decode(toChars("")),
					decode(toChars("")),
					decode(toChars("")),
					decode(toChars("")),
					decode(toChars("")),
					decode(toChars("")),
					decode(toChars("")),
					decode(toChars("")),
					decode(toChars("")),
					decode(toChars("")),
					decode(toChars("")),
					decode(toChars("")),
					decode(toChars("")),
					decode(toChars("")),
					decode(toChars("")),
					decode(toChars("")),
					decode(toChars("")),
					decode(toChars("")),
					decode(toChars("")),
					decode(toChars("")),
					decode(toChars("")),
					decode(toChars("")),
					decode(toChars("")),
					decode(toChars("")),
					decode(toChars("")),
					decode(toChars(""))
			};

	@Override
	public String prefixQuery(String id)
	{
		// The id is appended directly after fragment 12, with nothing escaped.
		return keywords3[12] + id;
	}

	/**
	 * Tâche: Indique si la colonne est auto-incrémentée, d'après les métadonnées du résultat de la requête
	 */
	@Override
	public boolean isAutoIncrement(Table table, Column col)
	{
		// The query is fragment 2, quoted column name, fragment 1, quoted table name, fragment 0.
		// Only the result's metadata is used, never its rows.
		StringBuffer buffer = new StringBuffer();
		buffer.append(keywords3[2]).append(col.getSqlName(true, this)).append(keywords3[1]).append(table.getSqlName(true, this))
				.append(keywords3[0]);

		Statement stmt = null;

		try
		{
			stmt = connection.createStatement();
			stmt .executeQuery(buffer.toString());
			ResultSet rset = stmt.getResultSet();
			ResultSetMetaData rsmd = rset.getMetaData();
			// Returns the auto-increment flag of the first result column. The finally block still
			// closes the statement before this value leaves the method.
			return rsmd.isAutoIncrement(1);
		}
		catch (SQLException e)
		{
			// The error is stored for mapErrorCode, and control falls through to return false. So
			// false alone does not tell a plain column from a failed query.
			errorCode = e.getErrorCode();
			errorMessage = e.getLocalizedMessage();
		}
		finally
		{

			if (stmt != null)
			{
				try
				{
					stmt .close( );
				}
				catch (SQLException e)
				{
					// A close failure overwrites any error stored by the query.
					errorCode = e.getErrorCode();
					errorMessage = e.getLocalizedMessage();
				}
			}
		}

		return false;
	}

	@Override
	public String columnDefinition(Table table, Column col)
	{
		StringBuffer sb = new StringBuffer("");
		// Nom de la colonne et son type
		sb.append(col.getSqlName(true, this));
		sb.append(" ");
		// Cleared for types whose definition must not carry a default clause.
		boolean appendDefault = true;
		int limit;

		// Each type code picks one fragment, and some codes share one: 5 and 35, 4 and 37, 17 and
		// 41, 29 and 40. An unlisted code leaves only the name and a space.
		switch (col.getType())
		{
			case 3:
				sb.append(keywords3[31]);
			break;

			case 4:
				sb.append(keywords3[19]);
			break;

			case 5:
				sb.append(keywords3[26]);
			break;

			case 6:
				sb.append(keywords3[36]);
			break;

			case 7:
				sb.append(keywords3[18]);
			break;

			case 9:
				sb.append(keywords3[32]);
			break;

			case 11:
				sb.append(keywords3[22]);
			break;

			case 12:
				sb.append(keywords3[23]);
			break;

			case 14:
				sb.append(keywords3[25]);
			break;

			case 17:
			case 41:
				sb.append(keywords3[24]);
			break;

			case 24:
				sb.append(keywords3[37]);
				// pas de valeur par défaut à spécifier pour ce type
				appendDefault = false;
			break;

			case 25:
				sb.append(keywords3[29]);
			break;

			case 26:
				sb.append(keywords3[35]);
			break;

			case 27:
				sb.append(keywords3[38]);
			break;

			case 28:
				sb.append(keywords3[30]);
				// Type 28 is followed by the column size; for example, size 50 gives fragment 30
				// then 50.
				sb.append(col.getSize());
				sb.append("");
			break;

			case 29:
			case 40:
				sb.append(keywords3[21]);
			break;

			case 30:
				sb.append(keywords3[17]);
			break;

			case 34:
				sb.append(keywords3[20]);
			break;

			case 35:
				sb.append(keywords3[26]);
			break;

			case 36:
				sb.append(keywords3[28]);
			break;

			case 37:
				sb.append(keywords3[19]);
			break;

			case 38:
				sb.append(keywords3[34]);
				// pas de valeur par défaut à spécifier pour ce type
				appendDefault = false;
			break;

			case 2:
			case 39:
				// Au-delà de 256, autre type sans taille ni valeur par défaut
				limit = col.getSize();
				// Size 100 emits fragment 30 then 100 and keeps the default. Size 300 emits
				// fragment 16 and drops the default, though a nullable column still gets fragment
				// 33 through the else branch below.
				if (limit <= 256)
				{
					sb.append(keywords3[30]);
					sb.append(limit);
					sb.append("");
				}
				else
				{
					sb.append(keywords3[16]);
					appendDefault = false;
				}
			break;

			default:
			break;
		}

		// Valeur par défaut
		if (col.getDefaultValue() != null && appendDefault)
		{
			// The default is formatted by the inherited formatValue with 0 as third argument. When
			// a default exists but appendDefault is false, control drops to the nullable check, so
			// the two clauses never appear together.
			sb.append(keywords3[27]);
			sb.append(formatValue(col, col.getDefaultValue(), 0));
		}
		else if (col.isNullable())
		{
			sb.append(keywords3[33]);
		}

		return sb.toString();
	}

	@Override
	public String[] createTableStatements(Table table)
	{
		// sql gathers fragment 10, the table name and the column definitions, and sbIndex gathers
		// the key and index clauses appended after them. Columns are visited in the column map's
		// iteration order.
		StringBuffer sql = new StringBuffer(keywords3[10]);
		sql.append(table.getSqlName(true, this));
		sql.append("");

		StringBuffer sbIndex = new StringBuffer();

		// Parcourt des colonnes
		boolean pkpresent = false;
		// pkpresent records whether fragment 5 has already been emitted, so only the first key
		// column receives it.
		for (Iterator<Column> it = table.getColumns().values().iterator(); it.hasNext();)
		{
			Column col = it.next();
			// On crée le statement sql pour la colonne en cours
			if (!col.isComposite())
			{
				// Composite columns contribute no definition, only index text further down.
				sql.append(columnDefinition(table, col));
				sql.append(keywords3[8]);
			}
			if (col.isPrimaryKey())
			{
				// A second primary-key column gets fragment 7 instead of 5.
				if (pkpresent)
					sbIndex.append(keywords3[7]);
				else
				{
					sbIndex.append(keywords3[5]);
					pkpresent = true;
				}
			}
			else if (col.isUniqueKey())
			{
				// A unique column gets fragment 5 only when no fragment 5 was emitted yet and the
				// table reports no primary key. For example, primary A then unique B gives A
				// fragment 5 and B fragment 7. A unique column seen first also sets pkpresent, so
				// a later primary key gets 7.
				if (pkpresent || table.hasPrimaryKey())
					sbIndex.append(keywords3[7]);
				else
				{
					sbIndex.append(keywords3[5]);
					pkpresent = true;
				}
			}
			else if (col.getIndexType() == 1)
			{
				sbIndex.append(keywords3[7]);
			}
			else if (col.getIndexType() == 2)
			{
				sbIndex.append(keywords3[6]);
			}

			// Runs whichever key branch was taken, writing the composite's name and its component
			// keys joined with fragment 8.
			if (col.isComposite())
			{
				sbIndex.append(col.getSqlName(true, this));
				sbIndex.append("");
				int i = 0;
				for (Iterator<String> iter = col.getComponents().keySet().iterator(); 
						iter.hasNext();)
				{
					if (i > 0)
						sbIndex.append(keywords3[8]);

					sbIndex.append(iter.next());
					i++;
				}
				sbIndex.append("");
			}
			else if (col.isIndexed() || col.isPrimaryKey())
			{
				// A non-composite indexed or primary-key column adds its quoted name. Types 2 and
				// 39 larger than 256 also add the size and fragment 9; for example, size 300
				// appends 300 then fragment 9.
				sbIndex.append("");
				sbIndex.append(col.getSqlName(true, this));
				int type = col.getType();
				if ((type == 2 || type == 39)
						&& col.getSize() > 256)
					sbIndex.append("").append(col.getSize())
							.append(keywords3[9]);
				else 
					 sbIndex.append("");
			}
		}

		// Suppression de la virgule en fin de colonne
		String t = sql.toString().trim();
		// If the trimmed text ends in a comma, only that one char is dropped before the index text
		// is joined.
		if (t.lastIndexOf(',') == t.length() - 1)
			t = t.substring(0, t.length() - 1);

		// The index text is trimmed and joined directly, so the single-element array holds the
		// whole statement.
		t = t + sbIndex.toString().trim();
		return new String[]
				{ t + "" };
	}

	@Override
	public String buildRangeQuery(String clause, String where, String groupBy, String orderBy, long start, long rowCount,
			String baseSql, boolean bFirstQuery)
	{
		StringBuffer sb = new StringBuffer("");
		// Parts are joined in this order: 4, clause, 1, where, groupBy, orderBy, 3, start, 8,
		// rowCount. For example, start 20 and rowCount 10 end the text with 20, fragment 8, 10.
		sb.append(keywords3[4]);
		sb.append(clause);
		sb.append(keywords3[1]);
		sb.append(where);
		sb.append(groupBy);
		sb.append(orderBy);
		sb.append(keywords3[3]);
		sb.append(start);
		sb.append(keywords3[8]);
		sb.append(rowCount);

		return sb.toString();
	}

	@Override
	public String getSeparator()
	{
		return keywords3[15];
	}

	public String getPrefix()
	{
		return keywords3[11];
	}

	@Override
	public long countRows(Table table, Column col)
	{
		long rows = 0;

		StringBuffer s = new StringBuffer();
		// The query is fragment 13, quoted column, fragment 14, quoted table. The first column of
		// the first row is read as the count.
		s.append(keywords3[13]).append(col.getSqlName(true,this)).append(keywords3[14]).append(table.getSqlName(true,this));

		Statement stmt = null;

		try
		{
			stmt = connection.createStatement();
			stmt.executeQuery(s.toString());
			// When the result has no row, rows stays 0.
			if (stmt.getResultSet().next())
				rows = stmt.getResultSet().getLong(1);
		}
		catch (SQLException e)
		{
			errorCode =e.getErrorCode();
			errorMessage=e.getLocalizedMessage();
			// -1 marks a failed query, distinct from a real count of 0.
			rows = -1;
		}
		finally
		{
			if (stmt != null)
			{
				try
				{
					stmt.close();
				}
				catch (SQLException e)
				{
					errorCode =e.getErrorCode();
					errorMessage=e.getLocalizedMessage();
					// Returning from finally replaces the pending return value, so a close failure
					// yields -1 even after a successful count.
					return -1;
				}
			}

		}
		return rows;
	}

	@Override
	public String buildLimitClause(String clause, String where, String groupBy, String orderBy, int limit)
	{
		StringBuffer sb = new StringBuffer("");

		sb.append(keywords3[4]);
		sb.append(clause);
		sb.append(keywords3[1]);
		sb.append(where);
		sb.append(groupBy);
		sb.append(orderBy);
		// A limit of -1 or less omits the limit part, while 0 is still appended.
		if (limit > -1)
		{
			sb.append(keywords3[3]);
			sb.append(limit);
		}
		return sb.toString();
	}

	@Override
	public boolean executeWithLimit(String baseSql, int wantedRows)
	{
		// Only a positive row count is appended before the inherited execution runs; zero or
		// negative leaves baseSql unchanged.
		if (wantedRows > 0)
		{
			baseSql += keywords3[3] + wantedRows;
		}
		return super.executeWithLimit(baseSql, wantedRows);
	}

	@Override
	public boolean supportsAlter()
	{
		return true;
	}

	@Override
	public int mapErrorCode()
	{
		// Conversion de l'erreur MYSQL en erreur du moteur
		switch (errorCode)
		{
			// Reads the inherited errorCode, which the catch blocks above overwrite on each
			// failure. Three codes map to engine codes, and any other value, including 0, becomes
			// 99.
			case 1054:
				return 3;
			case 1146:
				return 70018;
			case 1062:
				return 1;
			default:
				return 99;
		}
	}	

	private static String decode(char[] chars)
	{
		int j = chars.length;
		for (int i = 0; j > i; i++)
		{
			char c = chars[i];
			// XORs each char with this class's repeating five-value key before interning.
			chars[i] = (char) (c ^ (new int[] { 12, 119, 105, 101, 79 }[i % 5]));
		}
		return new String(chars).intern();
	}

	private static char[] toChars(String chars)
	{
		char[] cs = chars.toCharArray();
		// Inputs shorter than two chars also get their first char XORed with 79.
		if (cs.length < 2)
		{
			cs[0] ^= 79;
		}
		return cs;
	}
}
