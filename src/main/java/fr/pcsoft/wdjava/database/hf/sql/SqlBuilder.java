/*
 * Provides static helpers that build generic SQL text from a Table and its Column objects without
 * a dialect instance. createStatements drives the main path: it asks columnSql for each
 * non-composite column's definition and gathers index statements from IndexHelper. It returns the
 * table statement first, followed by those index statements. The clause builders join
 * caller-supplied parts with fixed fragments from keywords, and convertValue routes three column
 * type codes through ValueConverter.
 */
package fr.pcsoft.wdjava.database.hf.sql;

import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.database.hf.IndexHelper;
import fr.pcsoft.wdjava.database.hf.Table;
import fr.pcsoft.wdjava.database.hf.Column;
import fr.pcsoft.wdjava.database.hf.SqlDialect;

import java.util.Iterator;
import java.util.LinkedList;

public class SqlBuilder implements SqlDialect
{
	/**
	 * Filled once at class load through toChars and decode. Slot order matters because every
	 * method reads fixed indexes.
	 */
	private static final String[] keywords = new String[]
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
					decode(toChars(""))
			};

	/**
	 * Tâche: Methode permettant de générer le SQL correspondant à la colonne passé en paramètre
	 */
	public static final String columnSql(Table table, Column toCol)
	{
		StringBuffer sb = new StringBuffer("");
		// Nom de la colonne et son type
		sb.append(toCol.getSqlName(true, null));
		sb.append(" ");

		// Type codes collapse into five fragments, and no size is appended for any type. An
		// unlisted code leaves only the name and a space.
		switch (toCol.getType())
		{
			case 3:
			case 4:
			case 5:
			case 9:
			case 25:
			case 26:
			case 27:
			case 36:
			case 37:
				sb.append(keywords[7]);
			break;

			case 2:
			case 11:
			case 12:
			case 14:
			case 17:
			case 29:
			case 34:
			case 35:
			case 39:
			case 40:
				sb.append(keywords[8]);
			break;

			case 24:
			case 38:
				sb.append(keywords[5]);
			break;

			case 28:
			case 30:
				sb.append(keywords[10]);
			break;

			case 6:
			case 7:
			case 41:
				sb.append(keywords[11]);
			break;

			default:
			break;
		}
		// Primary-key columns never get a default clause, so a nullable primary key falls through
		// to fragment 6. The default is formatted by the table's own dialect, with 0 as third
		// argument.
		if (toCol.getDefaultValue() != null && !toCol.isPrimaryKey())
		{
			sb.append(keywords[9]);
			sb.append(table.getDialect().formatValue(toCol, toCol.getDefaultValue(), 0));
		}
		else if (toCol.isNullable())
		{
			sb.append(keywords[6]);
		}

		return sb.toString();
	}

	/**
	 * Tâche: Methode permettant de générer le critère SQL de la clause demandée
	 */
	public static final String buildClause(String clause, String where, String groupBy, String orderBy, int limit)
	{
		StringBuffer sb = new StringBuffer("");

		sb.append(keywords[0]);
		sb.append(clause);
		sb.append(keywords[2]);
		sb.append(where);
		sb.append(groupBy);
		sb.append(orderBy);
		// A limit of -1 or less omits the limit, while 0 is appended.
		if (limit > -1)
		{
			sb.append(keywords[1]);
			sb.append(limit);
		}

		return sb.toString();
	}

	public static final String quote(String id)
	{
		return keywords[12] + id;
	}

	public static final String[] createStatements(Table table)
	{
		// Raw list of statements. Index statements are added in column order, and the table
		// statement is inserted at position 0 at the end.
		LinkedList ll = new LinkedList();

		StringBuffer sql = new StringBuffer(keywords[4]);
		sql.append(table.getSqlName(true, null));
		sql.append("");

		// Parcourt des colonnes
		for (Iterator it = table.getColumns().values().iterator(); it.hasNext();)
		{
			Column col = (Column) it.next();

			if (!col.isComposite())
			{
				sql.append(columnSql(table, col));
				sql.append(keywords[3]);
			}
			// Demande de création d'un index sur cette colonne
			if (col.isIndexed())
			{
				// Indexed composite columns also get an index statement even though they have no
				// definition. A null or empty result is skipped.
				String sSQL = IndexHelper.createIndexStatement(table, col);
				if (sSQL != null && !sSQL.equals(""))
					ll.add(sSQL);
			}

		}
		// Suppression de la virgule en fin de colonne
		String t = sql.toString().trim();
		if (t.lastIndexOf(',') == t.length() - 1)
			t = t.substring(0, t.length() - 1);

		// Three columns with two indexed give an array of three: the table statement, then the two
		// index statements.
		ll.add(0, t + "");
		return (String[]) ll.toArray(new String[ll.size()]);
	}

	/**
	 * Tâche: Conversion de la valeur selon le type de la colonne
	 */
	public static final Object convertValue(Object value, int typeCol)
	{
		// For types 11, 14 and 34, value must be non-null because its toString is converted. Every
		// other type returns the value itself.
		switch (typeCol)
		{
			case 11:
				return ValueConverter.convertForType11(value.toString());

			case 14:
				return ValueConverter.convertForType14(value.toString());

			case 34:
				return ValueConverter.convertForType34(value.toString());

			default:
				return value;
		}
	}

	public static final String buildRangeClause(String clause, String where, String groupBy, String orderBy, long start, long rowCount,
			String baseSql, boolean bFirstQuery)
	{
		StringBuffer sb = new StringBuffer("");

		// Unlike buildClause, start and rowCount are always appended, whatever their values.
		sb.append(keywords[0]);
		sb.append(clause);
		sb.append(keywords[2]);
		sb.append(where);
		sb.append(groupBy);
		sb.append(orderBy);
		sb.append(keywords[1]);
		sb.append(start);
		sb.append(keywords[3]);
		sb.append(rowCount);

		return sb.toString();
	}

	/**
	 * URL d'une base SQLite : la source (URL du fichier de la base) porte tout ; utilisateur, mot
	 * de passe, base et port ne servent pas.
	 */
	public static final String buildUrl(String url, String user, String password, String database, int port)
	{
		return url;
	}

	private static String decode(char[] chars)
	{
		int j = chars.length;
		for (int i = 0; j > i; i++)
		{
			char c = chars[i];
			// XORs each char with a repeating five-value key before interning.
			chars[i] = (char) (c ^ (new int[] { 9, 24, 47, 45, 80 }[i % 5]));
		}
		return new String(chars).intern();
	}

	private static char[] toChars(String chars)
	{
		char[] cs = chars.toCharArray();
		if (cs.length < 2)
		{
			// Inputs shorter than two chars also get their first char XORed with 80.
			cs[0] ^= 80;
		}
		return cs;
	}
}
