/*
 * Stores a dense grid of doubles sized rows by cols and offers element access, in-place scalar add
 * or multiply, sum and product returned as new arrays, transpose, determinant, cofactor matrix and
 * inverse, plus tab-separated text for one row or column. The backing array may be larger than the
 * logical size: set grows it with slack through ensureCapacity, while rows and cols mark the used
 * part. On failure a method stores an ERROR_ code in errorCode before it throws or returns null or
 * false, and getErrorMessage turns the last code into a localized message. inverse is built on
 * determinant and cofactorMatrix, which both rely on determinantOf and, above size two, on LU
 * factorization.
 */
package fr.pcsoft.wdjava.numbers;

import fr.pcsoft.wdjava.api.WDAPINum;
import fr.pcsoft.wdjava.core.locale.StringResources;
import fr.pcsoft.wdjava.core.types.WDReel;
import java.util.Arrays;
import java.security.InvalidParameterException;

public class Matrix2 implements Cloneable
{
	/**
	 * Operation codes for applyScalar; any other value leaves the data unchanged.
	 */
	public static final byte	OP_ADD		= 1;
	public static final byte	OP_MULTIPLY	= 2;

	// XOR key used to decode the message keys below
	static final private char[] T	= { '}', '\\', '?', 'B', '%' };

	static final private char U	= 37;

	static final private String[] s	= { "", "", "", "" };
	/**
	 * Indexes used below: 0 for bad indices, 1 for mismatched dimensions, 2 for a negative index
	 * in set (formatted with the row), 3 for memory failures.
	 */
	static final private String[] MESSAGES  = { decodeChars( toKeyChars(s[0])), decodeChars( toKeyChars(s[1])), decodeChars( toKeyChars(s[2])), decodeChars( toKeyChars(s[3])) };

	/**
	 * Smallest dimension allocated when set grows storage; larger requests get 3n/2+1, so a
	 * request for 10 rows allocates 16.
	 */
	static final private int GROW_STEP = 5;

	static private final int ERROR_INDEX  = 30009;
	static private final int ERROR_MEMORY = 30008;
	static private final int ERROR_DIMENSION = 30011;
	/**
	 * getErrorMessage has no case for this code, so after a singular inverse it returns an empty
	 * string.
	 */
	static private final int ERROR_SINGULAR = 30012;

	private transient String			name		= "";														//name of this Matrix2
	private int rows			= 0;														// number of row of Matrix2
	private int cols			= 0;														// number of column of Matrix2	
	/**
	 * May hold more rows or columns than rows and cols; only the block [0,rows) x [0,cols) is
	 * meaningful.
	 */
	private double[][] data		= null;														// the actual data of Matrix2
	/**
	 * Successful calls never reset this; it keeps the last failure until withName produces a copy.
	 */
	private transient int				errorCode	= 0;														// error code

	public String getName()
	{
		return	name;
	}

	public Matrix2( String name)
	{
		this.name	= name;
	}

	/**
	 * The copy gets its own row arrays through clone, so changing it leaves this matrix untouched.
	 */
	public Matrix2 withName( String name) throws CloneNotSupportedException
	{
		Matrix2	_item	= (Matrix2)clone();
		_item.name		= name;
		_item.errorCode	= 0;
		return	_item;
	}

	/**
	 * The array is kept as given, and rows and cols are not checked against its lengths.
	 */
	public Matrix2( String name, int rows, int cols, double[][] data)
	{
		this.name	= name;
		this.rows	= rows;
		this.cols	= cols;
		this.data	= data;
	}

	public String getErrorMessage()
	{
		switch ( errorCode)
		{
		case ERROR_MEMORY:
			return StringResources.getMainFormatted( MESSAGES[3]);

		case ERROR_INDEX:
			return StringResources.getMainFormatted( MESSAGES[0]);

		case ERROR_DIMENSION:
			return StringResources.getMainFormatted( MESSAGES[1]);

		default:
			return "";
		}
	}

	/**
	 * Builds a this.rows by m2.cols result where each entry sums data[i][k]*m2[k][j] over the
	 * shared dimension; a 2x3 times 3x4 gives 2x4.
	 */
	public double[][] multiply( Matrix2 m2) throws InvalidParameterException
	{
		if ( cols != m2.getRows())
		{
			errorCode	= ERROR_DIMENSION;
			throw new InvalidParameterException( StringResources.getMainFormatted( MESSAGES[1]) );
		}
		// This local shadows the field: it is the result width, while this.cols stays the inner
		// dimension.
		int		cols	= m2.getCols();
		try
		{
			double[][] result	= new double[this.rows][cols];
			for ( int i = 0; i < this.rows; i++)
			{
				for ( int j = 0; j < cols; j++)
				{
					double	sum = 0;
					for ( int k = 0; k < this.cols; k++)
					{
						sum	= sum + data[i][k]*m2.get( k, j);
					}
					result[i][j]	= sum;
				}
			}
			return	result;
		}
		catch ( OutOfMemoryError e)
		{
			errorCode	= ERROR_MEMORY;
			return	null;
		}
		catch ( ArrayIndexOutOfBoundsException e)
		{
			errorCode	= ERROR_INDEX;
			return	null;
		}
	}

	/**
	 * Adds element by element into a new array; mismatched shapes throw, while index or memory
	 * failures return null.
	 */
	public double[][] add( Matrix2 m2) throws InvalidParameterException
	{
		int rows	= m2.getRows();
		int cols	= m2.getCols();
		if ( this.rows != m2.getRows() ||
			 this.cols != m2.getCols() )
		{
			errorCode	= ERROR_DIMENSION;
			throw new InvalidParameterException( StringResources.getMainFormatted( MESSAGES[1]) );
		}
		try
		{
			double[][] result	= new double[rows][cols];
			for ( int i = 0; i < rows; i++)
			{
				for ( int j = 0; j < cols; j++)
				{
					result[i][j]	= data[i][j] + m2.get( i, j);
				}
			}
			return	result;
		}
		catch ( OutOfMemoryError e)
		{
			errorCode	= ERROR_MEMORY;
			return	null;
		}
		catch ( ArrayIndexOutOfBoundsException e)
		{
			errorCode	= ERROR_INDEX;
			return	null;
		}
	}

	public final int getErrorCode()
	{
		return	errorCode;
	}

	/**
	 * Each entry is the determinant of the minor without row i and column j, negated when i+j is
	 * odd; [[a,b],[c,d]] gives [[d,-c],[-b,a]].
	 */
	public double[][] cofactorMatrix()
	{
	    double[][] result = new double[rows][cols];
	    for ( int i = 0; i < rows; i++)
		{
			for ( int j = 0; j < cols; j++)
			{
			    double[][] minorMatrix	= minor( data, rows, cols, i, j);
			    if ( (i + j) % 2 == 0)
				{
					result[i][j]	= determinantOf( minorMatrix, rows - 1, cols - 1);
				}
				else
				{
					result[i][j]	= -1*determinantOf( minorMatrix, rows - 1, cols - 1);
				}
		    }
	    }
		return	result;
	}

	public double[][] transposed()
	{
		return	transpose( data, rows, cols);
	}

	/**
	 * Above 2x2 a copy is needed because lupDeterminant overwrites its matrix in place; the 1x1
	 * and 2x2 formulas only read, so data is passed directly.
	 */
	public double determinant() throws InvalidParameterException
	{
		double 		det;
		double[][]	matrix;
		if ( rows > 2)
		{
			matrix		= new double[rows][cols];
			for ( int i=0; i<rows; i++)
			{
				System.arraycopy( data[i],0, matrix[i],0, cols);
			}
		}
		else
		{
			matrix		= data;
		}
		det	= determinantOf( matrix, rows, cols);
		return	det;
	}

	public double get( int r, int c)
	{
		// Only upper bounds are checked against the logical size, so spare capacity is never read.
		if ( data != null            &&
			 r < rows && c < cols )
		{
			return data[r][c];
		}
		else
		{
			errorCode = ERROR_INDEX;
			throw new ArrayIndexOutOfBoundsException();
		}
	}

	public void applyScalar( int op, double val)
	{
		if ( data != null)
		{
			for ( int i=0; i<rows; i++)
			{
				for ( int j=0; j<cols; j++)
				{
					if ( op == OP_ADD)
					{
						data[i][j]	= data[i][j] + val;
					}
					else
					{
						if ( op == OP_MULTIPLY)
						{
							data[i][j]	= data[i][j]*val;
						}
					}
				}
			}
		}
	}

	/**
	 * Returns a c by r array; r and c must be the dimensions of m.
	 */
	public double[][] transpose( double[][] m, int r, int c)
	{
		double[][] result;
		result	= new double[c][r];
		for ( int i = 0; i < c; i++)
		{
			for ( int j = 0; j < r; j++)
			{
				result[i][j]	= m[j][i];
			}
		}
		return	result;
	}

	private double determinantOf( double[][] m, int r, int c) throws InvalidParameterException
	{
		double det;
		// A non-square shape throws before the switch, which also keeps lupDeterminant from seeing
		// one.
		if ( r != c ||
			 m == null     )
		{
			errorCode	= ERROR_DIMENSION;
			throw new InvalidParameterException( StringResources.getMainFormatted( MESSAGES[1]) );
		}
		switch ( r)
		{
		case 1:
			det	= m[0][0];
			break;
		case 2:
			det	= m[0][0]*m[1][1] - m[0][1]*m[1][0];
			break;
		default:
			det	= lupDeterminant( m, r, c);
		}
		return	det;
	}

	/**
	 * Each kept row is copied in two runs around column c; with cols=4 and c=1, column 0 is
	 * copied, then columns 2..3 shift to positions 1..2.
	 */
	private static double[][] minor( double[][] m, int rows, int cols, int r, int c)
	{
		double[][] minor		= new double[rows - 1][cols - 1];
		for ( int i = 0, ii = 0; i < rows; i++)
		{
			if ( i != r)
			{
				// Elements before column c - can be copied at once!
				if ( c > 0)
				{
					System.arraycopy( m[i], 0, minor[ii], 0, c);
				}
				// Elements after column c - shifted one position to the left
				if ( c < cols - 1)
				{
					System.arraycopy( m[i], c + 1, minor[ii], c, cols - c - 1);
				}
				ii++;
			}
		}
		return	minor;
	}

	/**
	 * Factors the matrix in place column by column with partial pivoting: each column is updated
	 * with the earlier multipliers, the largest value at or below the diagonal is swapped up, and
	 * the multipliers are stored under the diagonal. The determinant is the sign times the product
	 * of the diagonal, and each row swap flips the sign.
	 */
	private double lupDeterminant( double[][] matrix, int n, int m)
	{
		double		sum;
		double[]	lu;
		int[]		perm;
		boolean		lessThanFullRank = n != m;
		if ( lessThanFullRank)
		{
			errorCode	= ERROR_DIMENSION;
			throw new InvalidParameterException( StringResources.getMainFormatted( MESSAGES[1]));
		}
		perm		= new int[n];
		for ( int i = 0; i < n; i++)
		{
			perm[i]	= i;
		}
		lu			= new double[n];
		int		sign = 1;
		for ( int j = 0; j < m; j++)
		{
			// make a copy of the j-th column to localize references
			for ( int i = 0; i < n; i++)
			{
				lu[i]	= matrix[i][j];
			}
			// apply previous transformations
			for ( int i = 0; i < n; i++)
			{
				double[]	LUrowi	= matrix[i];
				// Rows above j take only i terms, rows at or below j take j terms, keeping the
				// split between the upper factor and the multipliers.
				int			bound	= Math.min( i, j);
				sum				= 0;
				for ( int k = 0; k < bound; k++)
				{
					sum	+= LUrowi[k]*lu[k];
				}
				lu[i]	-= sum;
				LUrowi[j]	= lu[i];
			}
			// find pivot and exchange if necessary
			int p = j;
			for ( int i = j + 1; i < n; i++)
			{
				if ( Math.abs( lu[i]) > Math.abs( lu[p]) )
				{
					p = i;
				}
			}
			if ( p != j)
			{
				for ( int k = 0; k < m; k++)
				{
					double	tmp	= matrix[p][k];
					matrix[p][k]	= matrix[j][k];
					matrix[j][k]	= tmp;
				}
				int	k	= perm[p];
				perm[p]		= perm[j];
				perm[j]		= k;
				sign		= -sign;
			}
			// compute multipliers
			if ( (j < n) &
				 (matrix[j][j] != 0.0) )
			{
				for ( int i = j + 1; i < n; i++)
				{
					matrix[i][j]	/= matrix[j][j];
				}
			}
		}
		double det = sign;
		for ( int i = 0; i < m; i++)
		{
			det	*= matrix[i][i];
		}
		return	det;
	}

	/**
	 * Computes the transposed cofactor matrix divided by the determinant; for [[4,7],[2,6]], det
	 * is 10 and the result is [[0.6,-0.7],[-0.2,0.4]].
	 */
	public double[][] inverse()
	{
		double					invDet;
		double					det		= determinant();
		// Only an exact zero counts as singular; then null is returned and errorCode is set.
		if ( det != 0.0)
		{
			invDet	= 1.0/det;
		}
		else
		{
			errorCode	= ERROR_SINGULAR;
			return	null;
		}
		double[][] m	= transpose( cofactorMatrix(), rows, cols);
		for ( int i=0; i<rows; i++)
		{
			for ( int j=0; j<cols; j++)
			{
				m[i][j]	= m[i][j]*invDet;
			}
		}
		return	m;
	}

	/**
	 * Joins row r with tabs; an empty tSep uses the default double text, otherwise WDAPINum
	 * formats each value with tSep. Index failures from get become InvalidParameterException.
	 */
	public String formatRows( int r, String tSep) throws InvalidParameterException
	{
		StringBuffer	result	= new StringBuffer();
		try
		{
			for ( int i=0; i<cols; i++)
			{
				if ( i > 0)
				{
					result.append( "\t");
				}
				if ( tSep.equals( ""))
				{
					result.append( get( r, i));
				}
				else
				{
					result.append( WDAPINum.numeriqueVersChaine( new WDReel( get( r, i)), tSep).getString());
				}
			}
		}
		catch ( ArrayIndexOutOfBoundsException e)
		{
			errorCode	= ERROR_INDEX;
			throw new InvalidParameterException( StringResources.getMainFormatted( MESSAGES[0]));
		}
		return	result.toString();
	}

	/**
	 * Same as formatRows but walks down column c.
	 */
	public String formatColumns( int c, String tSep) throws InvalidParameterException
	{
		StringBuffer	result	= new StringBuffer();
		try
		{
			for ( int i=0; i<rows; i++)
			{
				if ( i > 0)
				{
					result.append( "\t");
				}
				if ( tSep.equals( ""))
				{
					result.append( get( i, c));
				}
				else
				{
					result.append( WDAPINum.numeriqueVersChaine( new WDReel( get( i, c)), tSep).getString());
				}
			}
		}
		catch ( ArrayIndexOutOfBoundsException e)
		{
			errorCode	= ERROR_INDEX;
			throw new InvalidParameterException( StringResources.getMainFormatted( MESSAGES[0]));
		}
		return	result.toString();
	}
	
	public void clear()
	{
		name	= null;
		data	= null;
		rows	= 0;
		cols	= 0;
	}

	/**
	 * Reallocates exactly r by c when there is no data, when r or c is smaller than the logical
	 * size, or when either exceeds the allocated lengths. Otherwise it widens in place, e.g. a 2x2
	 * within 5x5 storage asked for 3x4 becomes a 3x4 block set to fill.
	 */
	public boolean resizeFilled( double fill, int r, int c)
	{
		if ( data == null	||
			 r > data.length	||
			 r < rows || c < cols ||
			 ( data.length > 0 &&
			   c > data[0].length ) )
		{
			try
			{
				rows			= r;
				cols			= c;
				data			= new double[r][c];
				// New arrays already hold zeros, so a fill of 0 needs no pass.
				if ( fill != 0)
				{
					for ( int i=0; i<data.length; i++)
					{
						Arrays.fill( data[i], fill);
					}
				}
			}
			catch ( OutOfMemoryError e)
			{
				errorCode	= ERROR_MEMORY;
				return	false;
			}
		}
		else
		{
			if ( !ensureCapacity( r, c, false) )
			{
				return	false;
			}
			for ( int i=0; i<rows; i++)
			{
				Arrays.fill( data[i],0, cols, fill);
			}
		}
		return	true;
	}

	public final int getRows()
	{
		return	rows;
	}

	public final int getCols()
	{
		return	cols;
	}

	/**
	 * Raises rows and cols to at least r and c and never lowers them; arrays are replaced only
	 * when the allocated length is exceeded, with slack when canGrow is true.
	 */
	private boolean ensureCapacity( int r, int c, boolean canGrow)
	{
		try
		{
			if ( data == null)
			{
				data	= new double[ canGrow ? Math.max( GROW_STEP, 3*r/2 + 1) : r][ canGrow ? Math.max( GROW_STEP, 3*c/2 + 1) : c];
				rows	= r;
				cols	= c;
				return	true;
			}
			if ( c > cols)
			{
				cols	= c;
				if ( data.length > 0 &&
					 c > data[0].length)
				{
					if ( canGrow)
					{
						// With slack, a request for 4 columns allocates max(5,7)=7.
						c	= Math.max( GROW_STEP, 3*c/2 + 1);
					}
					int l	= data.length;
					for ( int i=0; i<l; i++)
					{
						final double[] t	= new double[c];
						System.arraycopy( data[i], 0, t, 0, data[i].length);
						data[i]	= t;
					}
				}
			}
			if ( r > rows)
			{
				rows	= r;
				if ( r > data.length)
				{
					if ( canGrow)
					{
						r	= Math.max( GROW_STEP, 3*r/2 + 1);
					}
					// New rows take the width of the first row, and existing row arrays are reused
					// by reference.
					double[][] t	= new double[r][data[0].length];
					System.arraycopy( data, 0, t, 0, data.length);
					data	= t;
				}
			}
		}
		catch ( OutOfMemoryError e)
		{
			errorCode	= ERROR_MEMORY;
			return	false;
		}
		return	true;
	}

	public boolean set( double value, int r, int c) throws InvalidParameterException
	{
		if ( r < 0     ||
			 c < 0        )
		{
			errorCode	= ERROR_INDEX;
			throw new InvalidParameterException( StringResources.getMainFormatted( MESSAGES[2], String.valueOf( r), ""));
		}
		try
		{
			// Indices are zero-based, so the required size is one more in each direction.
			if ( ensureCapacity( r + 1, c + 1, true) )
			{
				setUnchecked( value, r, c);
				return	true;
			}
			else
			{
				return	false;
			}
		}
		catch ( ArrayIndexOutOfBoundsException e)
		{
			errorCode	= ERROR_INDEX;
			throw new InvalidParameterException( StringResources.getMainFormatted( MESSAGES[0]));
		}
	}

	private void setUnchecked( double val, int r, int c)
	{
		if ( data != null            &&
			 r < rows && c < cols )
		{
			data[r][c]	= val;
		}
		else
		{
			errorCode = ERROR_INDEX;
			throw new ArrayIndexOutOfBoundsException();
		}
	}

	/**
	 * Copies the first rows row arrays so the clone shares no storage; each copied row keeps its
	 * allocated length.
	 */
	@Override
	protected Object clone() throws CloneNotSupportedException
	{
		Matrix2		mx	= (Matrix2)super.clone();
		mx.data				= new double[rows][0];
		for ( int i = 0; i < rows; i++)
		{
			mx.data[i]	= data[i].clone();
		}
		return	mx;
	}

	/**
	 * XORs each character with T, cycling through its five entries, and interns the result.
	 */
	static private String decodeChars(final char[] r)
	{
		for (int i = 0, l=r.length; l > i; i++)
        {
			r[i] ^= T[i % 5];
        }
		return	new String( r).intern();
	}

	static private char[] toKeyChars(String s)
	{
		char[] r = s.toCharArray();
		// Input of one character is also XORed with U before decodeChars.
		if (r.length <2)
        { 
			r[0] ^=U;
        }
		return	r;
	}

}
