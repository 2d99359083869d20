/*
 * Spells a monetary amount out in words. toWords splits a BigDecimal into a whole part and a cents
 * value rounded to two places, and spells each through longToWords. longToWords cuts the whole
 * number into three-digit groups from the highest power of a thousand down, and appendGroup spells
 * each group with one of three group spellers, then adds the matching large-unit name. The speller
 * is chosen from a flag set by the application's current language and, when that flag is set, by
 * the JVM default locale. Every word table is a static final string built once at class load by
 * xorDecode, and no mutable state is shared, so the calls need no set order.
 */
package fr.pcsoft.wdjava.numbers;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.ApplicationManager;
import fr.pcsoft.wdjava.core.utils.LocaleUtils;
import fr.pcsoft.wdjava.core.utils.StringUtils;

import java.math.BigDecimal;
import java.util.Locale;

/**
 * Classe de conversion d'un montant en lettres.<br>
 */
public final class AmountToWords {

	// Chaines
	private static final String joinWord=xorDecode(toXorChars(""));
	private static final String zero=xorDecode(toXorChars(""));
	private static final String centsWord=xorDecode(toXorChars(""));
	private static final String hundredPluralWord=xorDecode(toXorChars(""));
	private static final String negativeWord=xorDecode(toXorChars(""));
	private static final String minusWord=xorDecode(toXorChars(""));
	private static final String centsUnit=xorDecode(toXorChars(""));
	private static final String centsWordFeminine=xorDecode(toXorChars(""));
	private static final String zeroFeminine=xorDecode(toXorChars(""));
	private static final String hundredWord=xorDecode(toXorChars(""));
	
	/**
	 * Roles by use: index 0 joins a unit of 1 or 11 after a tens word in the other-locale speller;
	 * 1 goes before the low group's remainder in the alternate speller; 2 is the link word
	 * searched for in unit names; 3 is also units[2]; 4 is compared with the default locale
	 * language; 5 and 6 go before the currency unit after a whole number of millions.
	 */
	private static final String literals[]={
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
			xorDecode(toXorChars(""))
	};
	
	/**
	 * Read at index groupIndex/3-1, so a group at power 3 uses entry 0 and a group at power 6 uses
	 * entry 1.
	 */
	private static final String bigUnitNames[]={
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
            xorDecode(toXorChars(""))
	};
	private static final String bigUnitNamesAlt[]={
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
			xorDecode(toXorChars(""))
	};
	/**
	 * Holds the words for 1 to 19, read at index n-1.
	 */
	private static final String units[]={
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
			literals[3],
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
			xorDecode(toXorChars(""))
	};
	
	private static final String unitsAlt[]={
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
			xorDecode(toXorChars(""))
	};
	/**
	 * Only tens digits 2 to 8 are read here, at index lc-2, because 7 and 9 are first folded onto
	 * 6 and 8.
	 */
	private static final String[] tensOtherLocale={
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
			xorDecode(toXorChars(""))
	};
	/**
	 * Read at index tensDigit-2, so a tens digit of 2 maps to entry 0.
	 */
	private static final String[] tens={
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
			xorDecode(toXorChars(""))
	};
	private static final String[] tensAlt={
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
			xorDecode(toXorChars(""))
	};
	
	/**
	 * Méthode permettant de convertir un nombre en lettres.
	 * 
	 * @param p_montant
	 *            le montant à convertir.
	 * @param p_uniteMonetaire
	 *            l'unité monétaire principale.
	 * @param p_uniteCents
	 *            l'unité monétaire secondaire (cts, ps, etc ...)
	 * 
	 * @return la conversion du nombre donné en paramètre sous la forme d'une chaine de caractères.
	 */
	public final static String toWords(WDObjet p_montant, String p_uniteMonetaire, String p_uniteCents){
		StringBuilder result=new StringBuilder();
		
		boolean isUniteSet=!StringUtils.isEmpty(p_uniteMonetaire);
		BigDecimal b=p_montant.getBigDecimal();

		// remainder keeps the sign of the amount, and abs is applied after rounding. For 12.345
		// the cents are floor(34.5+0.5)=35; for -3.5, floor(-50+0.5)=-50, which gives 50.
		int cents=(int)Math.abs(Math.floor( (b.remainder(BigDecimal.ONE).doubleValue() * 100.)+.5));
        // longValue truncates toward zero, so -3.75 gives -3 and the sign stays with the whole
        // part.
        long p_nombre=b.longValue();
        // A fraction such as .996 rounds to 100 cents. It is carried into the whole part, so
        // 12.996 becomes 13 and -0.996 becomes -1.
        if (cents==100) {
            // On arrondi à l'unité suivante, en s'éloignant de zéro
            p_nombre += b.signum();
            cents=0;
        }

		// This flag picks the word set, the speller and the sign word used everywhere below. It is
		// true only when the language number is 12.
		boolean isGenreFeminin = LocaleUtils.getLanguageNumber(ApplicationManager.getInstance().getCurrentLanguage()) == 12;

		
		// longToWords returns only the zero word for a whole part of 0, so the sign of an amount
		// such as -0.50 must be written here.
		if (p_nombre==0 && cents!=0 && b.signum()<0) {
			// Montant négatif de moins d'une unité : le signe n'est porté que par les centimes
			result.append(isGenreFeminin ? minusWord : negativeWord);
		}
		result.append(longToWords(p_nombre,isGenreFeminin));
		
		// Plural is used only when the absolute value is at least 2, so 0, 1 and -1 take the
		// singular.
		boolean pluralMontant=p_nombre>=2 || p_nombre<=-2;
		
		if (isUniteSet){
			appendSeparator(result);
			if (isGenreFeminin){
				boolean isFirstVoyel=isVoyel(p_uniteMonetaire.charAt(0));
				// This is true for a nonzero multiple of one million, for example 2,000,000 but
				// not 2,000,001. A word is then put before the unit, chosen by whether the unit
				// starts with a vowel.
				boolean isMillion=((p_nombre%1000000)==0 && p_nombre!=0);
				
				if (isMillion && isFirstVoyel){
					result.append(literals[6]);
				} else if (isMillion){
					result.append(literals[5]);
				}
				
			}
			result.append(stripLinkWord(p_uniteMonetaire,pluralMontant));
		}
		
		if (cents!=0){
			// The cents word is written only when no main unit was given.
			if (!isUniteSet){
				appendSeparator(result);
				result.append(isGenreFeminin ? centsWordFeminine : centsWord);
			}
			
			String r=longToWords(cents,isGenreFeminin);
			if (!StringUtils.isEmpty(r)){
				if (!StringUtils.isEmpty(p_uniteCents)){
					appendSeparator(result);
					result.append(isGenreFeminin ? joinWord : centsUnit);
				}
				appendSeparator(result);
				result.append(r);
				
				// The cents unit goes plural from 2 cents upward.
				if (!StringUtils.isEmpty(p_uniteCents)){
					appendSeparator(result);
					result.append(stripLinkWord(p_uniteCents, (cents>=2)));
				}				
			} 
		}
		return result.toString();
	}
	
	/**
	 * Spells one group of 0 to 999 for the flagged language. At power 3, a value of 1 yields
	 * nothing, so only the thousands name is written.
	 */
	private static String groupToWords(long p_nombre, int p_puissance){
		if (p_puissance==3 && p_nombre==1){
			return "";
		}
		StringBuilder result= new StringBuilder();
		boolean removeLastSep=false;
		
		long r=p_nombre;
		if (r>=100){
			// A hundreds count of one writes the hundred word alone. For 145 the result is the
			// hundred word, tens[2] and units[4].
			int count100=(int)r/100;
			if (count100!=1){
				result.append(units[count100-1]);
				removeLastSep=true;
			}
			appendSeparator(result);
			result.append(hundredWord);
			r=r-(count100*100);
		}
		boolean v=(r>=20);
		if (v){
			int lc=(int)(r/10);
			removeLastSep=(lc==8);
			
			appendSeparator(result);
			result.append(tens[lc-2]);
			r=r-lc*10;
		}
		if (r>0){
			if (v){
				// After a tens word, only a unit of one gets the join word between spaces, as in
				// 21.
				if (r==1) result.append(' ').append(joinWord).append(' ');
				else result.append("");
			} else {
				appendSeparator(result);
			}
			result.append(units[(int)(r-1)]);
			removeLastSep=false;
		}
		if (removeLastSep){
			result.append("");
		}
		return result.toString();
	}
		
	private static void appendSeparator(StringBuilder p_sb){
		if (p_sb.length()>0){
			p_sb.append(' ');
		}
	}
	
	/**
	 * Spells a group when the language flag is false. Hundreds always take a count word and the
	 * plural hundred word, even for 100. isFirst tells whether anything other than a sign word has
	 * been written yet.
	 */
	private static String groupToWordsAlt(long p_nombre, int p_puissance,boolean isFirst){
		StringBuilder result=new StringBuilder();
		long r=p_nombre;
		if (r>=100){
			int count100=(int)r/100;
			result.append(unitsAlt[count100-1]).append(" ").append(hundredPluralWord);
			r=r-(count100*100);
		}
		// literals[1] goes only into the lowest group, before a nonzero remainder, and only when
		// hundreds were written or an earlier group exists. So 105 and 1,005 get it, but 5 does
		// not.
		if ((result.length()>0 || !isFirst) && (r>0) && p_puissance==0){
			result.append(literals[1]);
		}
		boolean v=(r>=20);
		if (v){
			int d=(int)(r/10);
			result.append(" ").append(tensAlt[d-2]);
			r=r-d*10;
		}
		if (r>0){
			if (v) result.append("");
			else result.append(" ");
			result.append(unitsAlt[(int)(r-1)]);
		}
		return result.toString();
	}
	
	/**
	 * Spells a group when the default locale language differs from literals[4]. The seventies and
	 * nineties are built from 60 or 80 plus 10 to 19.
	 */
	private static String groupToWordsOtherLocale(long p_nombre, int p_puissance) {
		if (p_puissance==3 && p_nombre==1){
			return "";
		}
		StringBuilder result= new StringBuilder();
		boolean removeLastSep=false;
		
		boolean addUn=false;
		long r=p_nombre;
		if (r>=100){
			int count100=(int)(r/100);
			if (count100!=1){
				result.append(units[count100-1]);
				removeLastSep=true;
			}
			appendSeparator(result);
			result.append(hundredWord);
			r=r-(count100*100);
		}
		boolean v=(r>=20);
		if (v){
			int lc=(int)(r/10);
			removeLastSep=(lc==8);
			
			// 90 s'écrit à partir de la dizaine 80, 70 à partir de la dizaine 60
			if (lc==9){
				lc=8;
				addUn=true;
			} else if (lc==7){
				lc=6;
			}
			
			appendSeparator(result);
			result.append(tensOtherLocale[lc-2]);
			r=r-lc*10;
		}
		if (r>0){
			if (v){
				if ((r==1 || r==11) && !addUn){
					result.append(literals[0]);
				} else {
					result.append("");
				}
			} else {
				appendSeparator(result);
			}
			result.append(units[(int)(r-1)]);
			removeLastSep=false;
		}
		if (removeLastSep){
			result.append("");
		}
		return result.toString();
	}
	
	private static String longToWords(long p_nombre,boolean isFr){
		StringBuilder mText=null;
		
		long monNombre;
		boolean isNegatif=false;

		// Zero returns only the zero word, with no sign and no grouping.
		if (p_nombre==0){
			return isFr ? zeroFeminine : zero;
		}
		mText=new StringBuilder();
        isNegatif = p_nombre < 0;
        if (isNegatif) {
            p_nombre *= -1;
            mText.append( isFr ? minusWord : negativeWord);
        }
		monNombre=p_nombre;
		// digitCount gives the number of digits minus one. Rounding it down to a multiple of 3
		// gives the power of the top group: for 1,234,567 that is 6 and a divider of 10^6.
		long digitCount=digitCount(monNombre);
		digitCount=(digitCount/3)*3;
		long divider=1;
		for (int k=0;k<digitCount;k++) {
			divider*=10;
		}
		// Each pass writes the quotient, removes it and moves down a power of a thousand. The loop
		// stops early once the remainder is 0, so 2,000,000 ends after its first group.
		while (true) {
			long leCount=monNombre/divider;
			appendGroup(mText,leCount,(int)digitCount,isFr);
			monNombre-=leCount*divider;
			digitCount-=3;
			divider/=1000;
			if (digitCount<0 || monNombre==0)
				break;
		}
		
		return mText.toString();
	}
	
	private static void appendGroup(StringBuilder p_result,long p_groupValue,int p_groupIndex,boolean isFr){
		// Zero groups are skipped, so 1,000,005 has no empty thousands part.
		if (p_groupValue==0) return;
		
		// A lone thousand writes just the thousands name, with no number word.
		if (isFr && p_groupValue==1 && p_groupIndex==3){
			appendSeparator(p_result);
			p_result.append(bigUnitNames[0]);
			return;
		}
		
		String subsubTotal;

		if(isFr) {
			String s = Locale.getDefault().getLanguage();
			// In the flagged language, the group speller depends on the JVM default locale
			// language and not on the application language.
			if (s.equalsIgnoreCase(literals[4])) {
				subsubTotal = groupToWords(p_groupValue, p_groupIndex);
			} else {
				subsubTotal = groupToWordsOtherLocale(p_groupValue, p_groupIndex);
			}
		} else {
			// The text counts as first when it is empty or holds only a sign word.
			boolean isFirst=(p_result.length()==0 || p_result.toString().equals(negativeWord) || p_result.toString().equals(minusWord));
			subsubTotal = groupToWordsAlt(p_groupValue, p_groupIndex, isFirst);
		}

		if (isFr){
			appendSeparator(p_result);
			p_result.append(subsubTotal);
				
			if (p_groupIndex==3 && p_result.toString().endsWith("") 
					&& !p_result.toString().endsWith(literals[3])){
				p_result.deleteCharAt(p_result.length()-1);
			}
			
			// Only groups at power 3 or more get a large-unit name. Power 6, for example, reads
			// bigUnitNames[1].
			if (p_groupIndex>=3){
				appendSeparator(p_result);
				p_result.append(bigUnitNames[(p_groupIndex/3)-1]);
				if (p_groupValue>1 && p_groupIndex>3){
					p_result.append("");
				}
			}
		} else {
			appendSeparator(p_result);
			p_result.append(subsubTotal);
			// The alternate word set adds a large-unit name to every group above power 0, using
			// the same index rule.
			if (p_groupIndex>0){
				appendSeparator(p_result);
				p_result.append(bigUnitNamesAlt[(p_groupIndex/3)-1]);
			}
		}
	}
	
	/**
	 * If the link word literals[2] is absent, the unit is returned unchanged. Otherwise the three
	 * characters starting at the match are dropped, and the text before and after it is kept.
	 */
	private static String stripLinkWord(String p_unit,boolean isUnitPlurial){
		StringBuilder result=null;
		// Recherche du mot de lien
		int idxDe=p_unit.indexOf(literals[2]);
		if (idxDe<0){
			result=new StringBuilder(p_unit);
		} else {
			result=new StringBuilder(p_unit.substring(0,idxDe));
			if (isUnitPlurial){
				result.append("");
			}
			int l=3;
			result.append(p_unit.substring(idxDe+l));
		}	
		return result.toString();
	}
	
	/**
	 * Counts the digits after the first one: 0 to 9 give 0, and 1000 gives 3. Negative input gives
	 * 0.
	 */
	private static long digitCount(long p_long){
		long count=0;
		while (p_long>=10) {
			p_long/=10l;
			count++;
		}
		return count;
	}
	
	/**
	 * Only the ASCII letters a, e, i, o and u in either case count; accented letters and y do not.
	 */
	private static boolean isVoyel(char p_char) {
		return p_char=='a' || p_char=='A' ||  p_char=='e' || p_char=='E'  ||
				p_char=='i' || p_char=='I' || p_char=='o' || p_char=='O' ||

				p_char=='u' || p_char=='U';  
	}	
	
	// XOR functions
	private static String xorDecode(char[] pa) {		
		// XORs each character in place with a key that repeats every five positions. The result is
		// interned, so equal table entries share one instance.
		for (int z = 0, pl = pa.length; pl > z; z++) {
			int keyIndex = z % 5;
			pa[z] = (char) (pa[z] ^ (keyIndex == 0 ? 13 : keyIndex == 1 ? 82 : keyIndex == 2 ? 18 : keyIndex == 3 ? 7 : 68));
		}
		return new String(pa).intern();
	}
	
	private static final char[] toXorChars(String str) {
		// The array is a new copy of the string. Its first character is XORed with 68 only when
		// the string is shorter than two characters.
		char[] result=str.toCharArray();
		if (result.length < 2) {
            result[0]^=68;
        }
		return result;
	}
}
