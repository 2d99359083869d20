/*
 * Holds a signed duration as separate year, month, day, hour, minute, second and millisecond
 * fields that every method reads or writes. parse fills them from text of the form
 * [-|+]P…Y…M…DT…H…M…S and falls back to a zero duration when the text breaks that form. toString
 * writes every field back out in the same designator order. assignFrom and toWDObjet convert to
 * and from WDDuree, which carries a total day count, by counting a year as 360 days and a month as
 * 30.
 */
package fr.pcsoft.wdjava.ws.soap;

import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.types.WDDuree;

public class DurationValue extends WsValue {
	/**
	 * Both constants serve the WDDuree conversions in both directions, so the split in assignFrom
	 * and the sum in toWDObjet invert each other; a parsed P1Y counts as 360 days.
	 */
	private static final int DAYS_PER_YEAR = 360;

	private static final int DAYS_PER_MONTH = 30;

	/**
	 * Texts built once at class load: parse uses the entries as error messages and a log prefix,
	 * and toString writes entry 21 between the day and hour parts.
	 */
	private static final String[] messages = new String[] {
			decrypt( toCharBuffer( "" ) ),
			decrypt( toCharBuffer( "" ) ),
			decrypt( toCharBuffer( "" ) ),
			decrypt( toCharBuffer( "" ) ),
			decrypt( toCharBuffer( "" ) ),
			decrypt( toCharBuffer( "" ) ),
			decrypt( toCharBuffer( "" ) ),
			decrypt( toCharBuffer( "" ) ),
			decrypt( toCharBuffer( "" ) ),
			decrypt( toCharBuffer( "" ) ),
			decrypt( toCharBuffer( "" ) ),
			decrypt( toCharBuffer( "" ) ),
			decrypt( toCharBuffer( "" ) ),
			decrypt( toCharBuffer( "" ) ),
			decrypt( toCharBuffer( "" ) ),
			decrypt( toCharBuffer( "" ) ),
			decrypt( toCharBuffer( "" ) ),
			decrypt( toCharBuffer( "" ) ),
			decrypt( toCharBuffer( "" ) ),
			decrypt( toCharBuffer( "" ) ),
			decrypt( toCharBuffer( "" ) ),
			decrypt( toCharBuffer( "" ) ),
			decrypt( toCharBuffer( "" ) )
	};

	/**
	 * Fields are never normalised, so parsing P45D keeps 45 in days rather than carrying into
	 * months.
	 */
	private int years = 0;
	private int months = 0;
	private int days = 0;
	private int hours = 0;
	private int minutes = 0;
	private int seconds = 0;
	private int fraction = 0;
	private boolean negative = false;

	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.ws.soap.WsValue#toString()
	 */
	@Override
	public String toString() {
		final StringBuilder buffer=new StringBuilder(  );
		try {
			// Every field is written even when zero, so parsing P1DT90S prints P0Y0M1, then entry
			// 21, then 0H0M90S.
			if( this.negative ){
				buffer.append( '-' );
			}
			buffer.append( 'P' );
			buffer.append( this.years );
			buffer.append( 'Y' );
			buffer.append( this.months );
			buffer.append( 'M' );
			buffer.append( this.days );
			buffer.append( messages[21] );
			buffer.append( this.hours );
			buffer.append( 'H' );
			buffer.append( this.minutes );
			buffer.append( 'M' );
			buffer.append( this.seconds );
			// A zero fraction is left out, giving 6S rather than a point followed by zeros.
			if( this.fraction != 0 ){
				buffer.append( '.' );
				buffer.append( ValueConverter.toPaddedString( this.fraction, 3 ) );
			}
			buffer.append( 'S' );
		} catch( IllegalArgumentException e ) {
			throw ( e );
		}
		return buffer.toString();
	}

	/**
	 * Rewrites the array in place, choosing the mask for each char by its index modulo 5, and
	 * returns the interned String of the result.
	 */
	private static final String decrypt( char[] key ){
		final int l = key.length;
		char c;
		for( int i = 0; l > i; i++ ) {
			c = key[i];
			switch( i % 5 ) {
				case 0:
					c ^= 0x4F;
					break;
				case 1:
					c ^= 0x37;
					break;
				case 2:
					c ^= 0x1F;
					break;
				case 3:
					c ^= 0x22;
					break;
				default:
					c ^= 0x53;
					break;
			}
			key[i] = c;
		}
		return new String( key ).intern();
	}
	private static final char[] toCharBuffer( String s){
		char[] buf = s.toCharArray();
		if( buf.length < 2 ){
			buf[0] ^=0x53;
		}
		return buf;
	}

	/**
	 * Always returns true: on a format error the fields reset to zero and positive and the error
	 * is only logged, so the return value cannot tell a bad input from a zero one.
	 */
	@Override
	public boolean parse( Object value ) {
		String val;
		try {
			super.parse( value );
			val = ( value != null ) ? value.toString() : "";
		} catch( NumberFormatException e ) {
			throw ( e );
		}
		try {
			if( val.equals( "" ) ) {
				throw new IllegalArgumentException( messages[2] );
			}
			final int length = val.length();
			boolean isNegative = false;
			char c = val.charAt( 0 );
			int pos;
			// An optional sign is consumed, only '-' marks the result negative, and 'P' must
			// follow directly.
			if( c == '-' ){
				isNegative = true;
				pos = 1;
			} else if( c == '+' ){
				pos = 1;
			} else {
				pos = 0;
			}
			try {
				if( val.charAt( pos ) != 'P' ) {
					throw new IllegalArgumentException( messages[16] );
				}
			} catch( NumberFormatException e ) {
				throw ( e );
			}
			final StringBuilder buffer = new StringBuilder();

			// Each unit starts at -1, meaning not yet seen, which lets the loop catch duplicates
			// and wrong order; time becomes 1 after 'T', from which point 'M' means minutes.
			int y = -1;
			int mo = -1;
			int d = -1;
			int h = -1;
			int mi = -1;
			int s = -1;
			int ms = -1;
			// secondes lues avant le point décimal, en attente du 'S'
			int pendingSeconds = -1;
			int time = -1;

			int current = 0;
			pos++;
			// Digits collect in buffer until a non-digit designator ends the number, which is then
			// attached to that designator; digits left over at the end with no designator are
			// dropped.
			while( pos < length ) {
				c = val.charAt( pos );
				try {
					if( Character.isDigit( c ) ) {
						buffer.append( c );
						pos++;
						continue;
					}
				} catch( NumberFormatException e ) {
					throw ( e );
				}
				pos++;
				if( c == 'T' ) {
					if( time != -1 ) {
						try {
							throw new IllegalArgumentException( messages[7] );
						} catch( NumberFormatException e ) {
							throw ( e );
						}
					}
					time = 1;
					continue;
				}
				// The digit count, leading zeros included, is saved before the buffer is cleared
				// because the fraction scaling needs it: .05 has 2 digits but value 5.
				final int digits = buffer.length();
				if( buffer.length() > 0 ) {
					try {
						current = Integer.parseInt( buffer.toString() );
					} catch( NumberFormatException ex ) {
						throw new IllegalArgumentException( messages[3] );
					}
					buffer.setLength( 0 );
				} else {
					current = 0;
				}

				// A '.' came earlier, so this number is the fractional part; it must be closed by
				// 'S' inside the time section, with no seconds set yet.
				if( pendingSeconds >= 0 ) {
					if( c != 'S' ) {
						throw new IllegalArgumentException( messages[17] );
					}
					if( time == -1 ) {
						try {
							throw new IllegalArgumentException( messages[15] );
						} catch( NumberFormatException e ) {
							throw ( e );
						}
					}
					if( s != -1 ) {
						try {
							throw new IllegalArgumentException( messages[19] );
						} catch( NumberFormatException e ) {
							throw ( e );
						}
					}
					// fraction de seconde, ramenée en millisecondes
					ms = ( digits <= 3 ) ? current * (int) Math.pow( 10, 3 - digits ) : current / (int) Math.pow( 10, digits - 3 );
					// With the scaling just above, PT1.5S gives digits 1 and current 5, so ms is
					// 500; .05 gives 5 * 10 = 50; .23456 gives 23456 / 100 = 234, dropping extra
					// digits without rounding.
					s = pendingSeconds;
					pendingSeconds = -1;
				} else {
					if( c == '.' ) {
						pendingSeconds = current;
						continue;
					} else if( time == -1 ) {
						// Date order is Y, then M, then D, each at most once; H or S before 'T'
						// are errors, and any other letter is passed over and its number
						// discarded.
						if( c == 'Y' ) {
							if( y != -1 ) {
								try {
									throw new IllegalArgumentException( messages[9] );
								} catch( NumberFormatException e ) {
									throw ( e );
								}
							}
							if( mo != -1 ) {
								try {
									throw new IllegalArgumentException( messages[6] );
								} catch( NumberFormatException e ) {
									throw ( e );
								}
							}
							if( d != -1 ) {
								try {
									throw new IllegalArgumentException( messages[0] );
								} catch( NumberFormatException e ) {
									throw ( e );
								}
							}
							y = current;
						} else if( c == 'M' ) {
							if( mo != -1 ) {
								try {
									throw new IllegalArgumentException( messages[11] );
								} catch( NumberFormatException e ) {
									throw ( e );
								}
							}
							if( d != -1 ) {
								try {
									throw new IllegalArgumentException( messages[8] );
								} catch( NumberFormatException e ) {
									throw ( e );
								}
							}
							mo = current;
						} else if( c == 'D' ) {
							if( d != -1 ) {
								try {
									throw new IllegalArgumentException( messages[12] );
								} catch( NumberFormatException e ) {
									throw ( e );
								}
							}
							d = current;
						} else if( c == 'H' || c == 'S' ) {
							try {
								throw new IllegalArgumentException( messages[4] );
							} catch( NumberFormatException e ) {
								throw ( e );
							}
						}
					} else {
						// On traite les elements d'un heure
						if( c == 'Y' || c == 'D' ) {
							// si Y ou D alors => erreur
							try {
								throw new IllegalArgumentException( messages[10] );
							} catch( NumberFormatException e ) {
								throw ( e );
							}
						} else if( c == 'S' ) {
							if( s != -1 ) {
								try {
									throw new IllegalArgumentException( messages[19] );
								} catch( NumberFormatException e ) {
									throw ( e );
								}
							}
							s = current;
							ms = 0;
						} else if( c == 'M' ) {
							// Time order is H, then M, then S: minutes are refused once seconds
							// are set, and hours once minutes or seconds are set.
							if( mi != -1 ) {
								try {
									throw new IllegalArgumentException( messages[14] );
								} catch( NumberFormatException e ) {
									throw ( e );
								}
							}
							if( s != -1 ) {
								try {
									throw new IllegalArgumentException( messages[5] );
								} catch( NumberFormatException e ) {
									throw ( e );
								}
							}
							mi = current;
						} else if( c == 'H' ) {
							if( h != -1 ) {
								try {
									throw new IllegalArgumentException( messages[13] );
								} catch( NumberFormatException e ) {
									throw ( e );
								}
							}
							if( mi != -1 ) {
								try {
									throw new IllegalArgumentException( messages[1] );
								} catch( NumberFormatException e ) {
									throw ( e );
								}
							}
							if( s != -1 ) {
								try {
									throw new IllegalArgumentException( messages[20] );
								} catch( NumberFormatException e ) {
									throw ( e );
								}
							}
							h = current;
						}
					}
				}
			}
			// Units never seen become 0, so P1Y2M3DT4H5M6.7S gives 1, 2, 3, 4, 5, 6 and fraction
			// 700, while PT30M sets only minutes.
			this.years = ( y == -1 ) ? 0 : y;
			this.months = ( mo == -1 ) ? 0 : mo;
			this.days = ( d == -1 ) ? 0 : d;
			this.hours = ( h == -1 ) ? 0 : h;
			this.minutes = ( mi == -1 ) ? 0 : mi;
			this.seconds = ( s == -1 ) ? 0 : s;
			this.fraction = ( ms == -1 ) ? 0 : ms;
			this.negative = isNegative;
		} catch( IllegalArgumentException e ) {
			// Errors from anywhere in the scan end here instead of reaching the caller, leaving a
			// zero, positive duration.
			DebugLog.logError( messages[18] + e.getMessage(), e );
			// Valor por defecto
			this.years = 0;
			this.months = 0;
			this.days = 0;
			this.hours = 0;
			this.minutes = 0;
			this.seconds = 0;
			this.fraction = 0;
			this.negative = false;
		}

		return true;
	}

	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.ws.soap.WsValue#assignFrom(fr.pcsoft.wdjava.core.WDObjet)
	 */
	@Override
	public void assignFrom( WDObjet ele ) {
		super.assignFrom( ele );
		final WDDuree d = ValueConverter.toDuree( ele );
		// 400 total days split into 1 year, (400 - 360) / 30 = 1 month and 400 - 360 - 30 = 10
		// days.
		this.years = d.getTotalDays() / DAYS_PER_YEAR;
		this.months = ( d.getTotalDays() - this.years * DAYS_PER_YEAR ) / DAYS_PER_MONTH;
		this.days = d.getTotalDays() - ( this.years * DAYS_PER_YEAR ) - ( this.months * DAYS_PER_MONTH );
		this.hours = d.getHours();
		this.minutes = d.getMinutes();
		this.seconds = d.getSeconds();
		this.fraction = d.getMilliseconds();
		this.negative = d.isNegative();
	}

	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.ws.soap.WsValue#reset()
	 */
	@Override
	public void reset() {
		this.years = 0;
		this.months = 0;
		this.days = 0;
		this.hours = 0;
		this.minutes = 0;
		this.seconds = 0;
		this.fraction = 0;
		this.negative = false;
	}

	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.ws.soap.WsValue#clear()
	 */
	@Override
	public void clear() {
	}

	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.ws.soap.WsValue#getValue()
	 */
	@Override
	public Object getValue() {
		// Returns this object itself, so later parse or assignFrom calls change what a caller
		// already holds.
		return this;
	}

	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.ws.soap.WsValue#getValueClass()
	 */
	@Override
	public Class getValueClass() {
		return getClass();
	}

	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.ws.soap.WsValue#toWDObjet()
	 */
	@Override
	public WDObjet toWDObjet() {
		try {
			// Days are rebuilt with the same 360/30 rule, so 1 year, 1 month and 10 days give 400,
			// and the sign goes in as -1 or 1.
			return new fr.pcsoft.wdjava.core.types.WDDuree( this.years * DAYS_PER_YEAR + this.months * DAYS_PER_MONTH + this.days, this.hours, this.minutes, this.seconds, this.fraction, this.negative ? -1 : 1 );
		} catch( IllegalArgumentException e ) {
			throw ( e );
		}
	}

}
