/*
 * Provides a fallback dialect whose hooks mostly return null, false or zero. Only the column list,
 * the separator, the suffix and the limit-clause string produce text. Their fixed fragments sit in
 * keywords2, which is filled once at class load through toChars and decode and read by slot index.
 */
package fr.pcsoft.wdjava.database.hf.dialect;

import fr.pcsoft.wdjava.database.hf.Table;
import fr.pcsoft.wdjava.database.hf.Column;
import fr.pcsoft.wdjava.database.hf.SqlDialect;

import java.util.Iterator;
import java.util.Set;

public class DefaultSqlDialect extends AbstractDialect implements SqlDialect
{
	/**
	 * Slot indexes are fixed in code: 0 is used by getSuffix, 1 to 4 by buildLimitClause and 5 by
	 * getSeparator. Reordering entries changes the emitted text.
	 */
	private static final String[] keywords2 = new String[]
			{
					decode(toChars("")),
					decode(toChars("")),
					decode(toChars("")),
					decode(toChars("")),
					decode(toChars("")),
					decode(toChars("")),
			};

	@Override
	public String prefixQuery(String id)
	{
		return null;
	}

	@Override
	public String columnList(Table table)
	{
		// The result always starts with one space, then each column key in the map's iteration
		// order, with a separator before every key after the first. An empty map yields just the
		// space.
		StringBuffer buffer = new StringBuffer(" ");
		Set<String> keys = table.getColumns().keySet();
		int i = 0;
		for (Iterator<String> iterator = keys.iterator(); iterator.hasNext();)
		{
			if (i > 0)
				buffer.append("");
			buffer.append("");
			buffer.append(iterator.next());
			buffer.append("");
			i++;
		}
		return buffer.toString();
	}

	@Override
	public boolean isAutoIncrement(Table table, Column col)
	{
		return false;
	}

	@Override
	public String columnDefinition(Table table, Column col)
	{
		return null;
	}

	@Override
	public String getSeparator()
	{
		return keywords2[5];
	}

	@Override
	public String[] createTableStatements(Table table)
	{
		return null;
	}

	@Override
	public String buildLimitClause(String clause, String where, String groupBy, String orderBy, int limit)
	{
		// Fragments and caller parts are joined in this order: 4, clause, 3, where, groupBy,
		// orderBy, 2, limit, 1. Absent parts must be passed as empty strings, since StringBuffer
		// appends a null as the text null. A negative limit is appended as-is.
		StringBuffer sb = new StringBuffer("");
		sb.append(keywords2[4]);
		sb.append(clause);
		sb.append(keywords2[3]);
		sb.append(where);
		sb.append(groupBy);
		sb.append(orderBy);
		sb.append(keywords2[2]);
		sb.append(limit);
		sb.append(keywords2[1]);
		return sb.toString();
	}

	@Override
	public String buildRangeQuery(String clause, String where, String groupBy, String orderBy, long start, long rowCount, String baseSql,
			boolean bFirstQuery)
	{
		return null;
	}

	public String getSuffix()
	{
		return keywords2[0];
	}

	private static String decode(char[] chars)
	{
		int j = chars.length;
		for (int i = 0; j > i; i++)
		{
			char c = chars[i];
			// Each char is XORed with the key value at position i modulo 5, so the key repeats
			// every five chars. intern returns the pooled instance for equal text.
			chars[i] = (char) (c ^ (new int[] { 80, 7, 64, 49, 87 }[i % 5]));
		}
		return new String(chars).intern();
	}

	private static char[] toChars(String chars)
	{
		char[] cs = chars.toCharArray();
		// Inputs shorter than two chars also get their first char XORed with 87, on top of the key
		// XOR applied later in decode.
		if (cs.length < 2)
		{
			cs[0] ^= 87;
		}
		return cs;
	}

	@Override
	public int mapErrorCode()
	{
		return 0;
	}

	@Override
	public boolean supportsAlter()
	{
		return false;
	}

	@Override
	public long countRows(Table table, Column col)
	{
		return 0;
	}
}
