/*
 * Builds the application's version text from build parameters read through ParametresApplication,
 * using parameter keys kept in a masked string table that is unmasked once when the class loads.
 * getVersion joins four parameters with dots and appends a suffix when a boolean parameter is
 * true; getBuild returns the first key's parameter as an int, defaulting to 0.
 */
package fr.pcsoft.wdjava.core.build;

import fr.pcsoft.wdjava.core.application.ParametresApplication;
import fr.pcsoft.wdjava.core.application.TypeParametre;

/**
 * Contient les informations de build de l'application.
 *
 */
public final class InfoBuild
{
	private final static String[] chaines = new String[]{
		decode(decode("")),
		decode(decode("")),
		decode(decode("")),
		decode(decode("")),
		decode(decode("")),
		decode(decode(""))
	};
	/**
	 * Parts are joined in table order 0, 3, 5, 4, and each missing part defaults to empty, so the
	 * dots still appear.
	 */
	public static String getVersion() {return ParametresApplication.getParametre(TypeParametre.BUILD, chaines[0], "")+'.'+ParametresApplication.getParametre(TypeParametre.BUILD, chaines[3], "")+'.'+ParametresApplication.getParametre(TypeParametre.BUILD, chaines[5], "")+'.'+ParametresApplication.getParametre(TypeParametre.BUILD, chaines[4], "")+(ParametresApplication.getParametre(TypeParametre.BUILD, chaines[2], false) ? chaines[1] : "");}
	public static int getBuild() {return ParametresApplication.getParametre(TypeParametre.BUILD, chaines[0], 0);}

	//#DEBUT DE CONTENU MASQUE
	/** Décode une chaîne masquée. */
	private static String decode(char[] s)
	{
		int idT,maxT= s.length;
		for(idT = 0; maxT > idT; idT++)
		{
			// The XOR key depends only on idT % 5, so the key pattern repeats every five
			// characters.
			s[idT] = (char) (s[idT] ^ ((idT%5 != 0?idT%5 != 1?idT%5 != 2?idT%5 != 3?56:60:77:29:49)));
		}
		return (new String(s)).intern();
	}
	private static char[] decode(String s)
	{
		char[] t = s.toCharArray();
		// A one-character input gets an extra fixed XOR here, before the position-based pass in
		// the other overload.
		if(t.length < 2)t[0] = (char) (t[0] ^ ((56)));
		return t;
	}
	//#FIN DE CONTENU MASQUE
}
