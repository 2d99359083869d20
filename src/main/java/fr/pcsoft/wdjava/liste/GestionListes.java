package fr.pcsoft.wdjava.liste;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.locale.StringResources;
import fr.pcsoft.wdjava.core.types.WDEntier4;

import java.util.HashMap;
import java.util.Iterator;

/**
 * 
 * Classe de gestion des listes d'objets/valeurs. <br>
 * Permet de centraliser les couples (référence, donnée).
 */
public class GestionListes
{
	/**
	 * Map des listes stockées à l'aide de leur nom.
	 */
	private static HashMap/*<String, ListeEntrees>*/	listes;
	/**
	 * Nom de la liste par défaut.
	 */
	private final static String nomDefaut = decode(decode(""));
	private final static String[] chaines = new String[] {
			decode(decode("")), decode(decode(""))
	};
	/**
	 * Liste courante.
	 */
	private static ListeEntrees listeCourante = null;

	/** Vide une liste, ou toutes les listes si le nom est vide.
	 * @param nomListe Nom de la liste.
	 */
	public static final void vider(String nomListe)
	{
        if (nomListe.equals("")) viderTout();
        else
        {
            getListe(nomListe);
            supprimerListe(nomListe);
        }
	}

	private static final synchronized void supprimerListe(String nomListe)
	{
		ListeEntrees clListeEntree = chercherListe(nomListe);
		if (clListeEntree != null)
		{
			clListeEntree.vider();
			listes.remove(nomListe.toLowerCase());
			clListeEntree.liberer();
			if (listeCourante == clListeEntree)
				listeCourante = null;
		}
	}

	/** Crée une liste et en fait la liste courante.
	 * @param nomListe Nom de la liste.
	 * @return La liste vide nouvellement créée.
	 * @see #existe(String)
	 */
	public final static synchronized ListeEntrees creer(String nomListe)
	{
		if (nomListe == null)
			nomListe = "";
		nomListe = nomListe.toLowerCase();
		ListeEntrees clListeEntree;
		if (listes == null)
			listes = new HashMap();
		clListeEntree = listes.get(nomListe) == null? null : (ListeEntrees)listes.get(nomListe);
		if (clListeEntree != null)
		{
			listes.remove(nomListe);
		}
		clListeEntree = new ListeEntrees();
		listes.put(nomListe, clListeEntree);
		listeCourante = clListeEntree;
		return clListeEntree;
	}

	private final static ListeEntrees chercherListe(String nomListe)
	{
		nomListe = nomListe.toLowerCase();
		
		ListeEntrees clListeEntree= null;
		if (listes != null)
			clListeEntree = (ListeEntrees)(listes.get(nomListe));
		return clListeEntree;
	}

	/** Positionne la position courante sur le numérotation-ème objet.
	 * @param key Nom de la liste.
	 * @param numérotation Index de l'objet à atteindre (base 1).
	 * @return La valeur de l'objet positionné ou une valeur vide si aucun objet n'a été trouvé à l'index demandé.
	 * @see #getCourant(String)
	 */
	public static WDObjet positionner(String key, int numérotation)
	{
		return getListe(key).positionner(numérotation);
	}

	/** Retourne la clé correspondant à l'entrée courante de la liste.
	 * @param key Nom de la liste.
	 * @return La clé courante, ou <code>null</code> (après déclenchement d'une erreur) si aucune clé courante n'a été trouvée.
	 * @see #getPosition(String)
	 * @see #positionner(String, int)
	 * @see #lire(String, int)
	 */
	public final static WDObjet getCourant(String key)
	{
		ListeEntrees clListeEntree = chercherListe(key);
		WDObjet clCle = null;
		if (clListeEntree != null)
			clCle = clListeEntree.getCourant();
		if (clCle == null)
			WDErreurManager.raiseError(
					StringResources.getMainFormatted(chaines[0],new String[]{}));
		return clCle;
	}

	/** Lit la valeur du numérotation-ème objet d'une liste, sans modifier l'entrée courante.
	 * @param key Nom de la liste.
	 * @param numérotation Numéro de l'objet à lire (base 1).
	 * @return La valeur de l'objet ou une valeur vide si aucun objet n'a été trouvé à l'index demandé.
	 * @see #positionner(String,int)
	 */
	public static WDObjet lire(String key, int numérotation)
	{
		return getListe(key).lire(numérotation);
	}

	/** Indique si un objet a été trouvé lors d'une précédente fonction de recherche ou de positionnement. 
	 * @param key Nom de la liste.
	 * @return Retourne vrai si l'objet a été trouvé.
	 */
	public final static boolean estTrouve(String key)
	{
		return getListe(key).estTrouve();
	}


	/** Retourne la liste demandée, ou la liste courante si le nom est vide. Déclenche une erreur si la liste n'existe pas. */
	private final static synchronized ListeEntrees getListe(String nomListe)
	{
		ListeEntrees clListeEntree;
		if (nomListe == null || nomListe.equals(""))
			clListeEntree = listeCourante;
		else
			clListeEntree = chercherListe(nomListe);
		
		if (clListeEntree == null)
			WDErreurManager.raiseError(
					StringResources.getMainFormatted(chaines[1],new String[]{}));
		
		return clListeEntree;
	}

	/** Supprime le numérotation-ème objet existant d'une liste.
	 * @param key Nom de la liste.
	 * @param numérotation Numéro de l'objet à supprimer (base 1).
	 */
	public final static void supprimer(String key, int numérotation)
	{
		getListe(key).supprimer(numérotation);
	}

	/** Positionne l'entrée courante de la liste sur le premier objet pour les fonctions de parcours suivant/précédent.
	 * @param key Nom de la liste.
	 * @return La valeur du premier objet ou une valeur vide si cet objet n'existe pas.
	 * @see #dernier(String)
	 * @see #suivant(String)
	 */
	public final static WDObjet premier(String key)
	{
		return getListe(key).premier();
	}

	/** Initialise la liste par défaut.
	 * @param creation Indique si la liste par défaut doit être créée si elle n'existait pas.
	 * @param activation Indique si la liste par défaut doit devenir la liste courante.
	 * @return Nom de la liste par défaut.
	 */
	public final static synchronized String initialiserDefaut(boolean creation, boolean activation)
	{
		ListeEntrees clListeEntree = chercherListe(nomDefaut);
		if (clListeEntree == null && creation)
			clListeEntree = creer(nomDefaut);
		if (clListeEntree != null && activation)
			listeCourante = clListeEntree;
		return nomDefaut;
	}

	/** Ajoute un objet à une liste. L'ajout d'objet se fait toujours en fin de liste.
	 * @param key Nom de la liste.
	 * @param clé Clé d'accès de l'objet ajouté à la liste.
	 * @param valeur Objet à ajouter à la liste.  
	 */
	public final static void ajouter(String key, WDObjet clé, WDObjet valeur)
	{
		getListe(key).ajouter(clé.getValeur(), valeur.getValeur());
	}

	/** Indique si un nom de liste est déjà utilisé.
	 * @param name Nom de la liste.
	 * @return Retourne vrai si la liste existe.
	 * @see #creer(String)
	 */
	public final static boolean existe(String name)
	{
		return chercherListe(name) != null;
	}

	private final static synchronized void viderTout()
	{
		if (listes != null)
		{
			ListeEntrees clListeEntree;
			for (Iterator it = listes.values().iterator();it.hasNext();)
			{
				clListeEntree = (ListeEntrees)it.next();
				clListeEntree.vider();
			}
			listes.clear();
			listeCourante = null;
			
		}
	}

	/** Indique si la fin de liste a été atteinte.
	 * @param key Nom de la liste.
	 * @return Etat fin de liste.
	 * @see #suivant(String)
	 * @see #dernier(String)
	 */
	public static boolean estFin(String key)
	{
		return getListe(key).estFin();
	}

	/** Retourne la position (index) de l'entrée courante de la liste.
	 * @param key Nom de la liste.
	 * @return position (base 1) de l'entrée courante de la liste.
	 * @see #getCourant(String)
	 * @see #positionner(String, int)
	 * @see #lire(String, int)
	 */
	public final static int getPosition(String key)
	{
		return getListe(key).getPosition();
	}

	/** Positionne l'entrée courante de la liste sur le dernier objet pour les fonctions de parcours suivant/précédent.
	 * @param key Nom de la liste.
	 * @return La valeur du dernier objet ou une valeur vide si cet objet n'existe pas.
	 * @see #premier(String)
	 * @see #suivant(String)
	 */
	public final static WDObjet dernier(String key)
	{
		return getListe(key).dernier();
	}

	/** Recherche un objet au sein d'une liste.<br/>
	 * Si la recherche est concluante, l'entrée courante de la liste est positionnée et le Flag "Trouvé" est positionné à "vrai".<br/>
	 * Sinon, le Flag "Trouvé" est positionné à "Faux".<br/>
	 * @param key Nom de la liste.
	 * @param clé Objet recherché.
	 * @param chaineOuIndex <code>true</code> pour rechercher une clé et retourner sa valeur, <code>false</code> pour rechercher une valeur et retourner son index.
	 * @return La valeur associée à la clé trouvée (ou une chaîne vide), ou l'index (base 1) de la valeur trouvée (ou -1).
	 */
	public final static WDObjet chercher(String key, WDObjet clé,boolean chaineOuIndex)
	{
		ListeEntrees clListeEntree = getListe(key);
		return chaineOuIndex ? 
			clListeEntree.chercher(clé.getValeur()) :
			new WDEntier4(clListeEntree.trouver(clé.getValeur()));
	}

	/** Modifie le numérotation-ème objet existant d'une liste.
	 * @param key Nom de la liste.
	 * @param numérotation Numéro de l'objet à modifier. L'index du premier objet est 1.
	 * @param newKey Nouvelle clé. 
	 * @param newData Nouvel objet. 
	 */
	public final static void modifier(String key, WDObjet newKey, WDObjet newData, int numérotation)
	{
		getListe(key).modifier(newKey.getValeur(), newData.getValeur(), numérotation);
	}

	/** Positionne l'entrée courante de la liste sur l'objet suivant.<br/>
	 * Cette fonction est souvent utilisée pour parcourir tous les objets dans une boucle 'tant que'
	 * @param key Nom de la liste.
	 * @return La valeur de l'objet atteint ou une valeur vide si la fin de liste est atteinte.
	 * @see #estFin(String)
	 */
	public final static WDObjet suivant(String key)
	{
		return getListe(key).suivant();
	}

	/** Retourne la taille de la liste en nombre d'objets.
	 * @param key Nom de la liste.
	 */
	public final static int taille(String key)
	{
		return getListe(key).taille();
	}

	/** Positionne l'entrée courante de la liste sur l'objet précédent.<br/>
	 * Cette fonction est souvent utilisée pour parcourir tous les objets dans une boucle 'tant que'.
	 * @param key Nom de la liste.
	 * @return La valeur de l'objet atteint ou une valeur vide si le début de liste est atteint.
	 * @see #estFin(String)
	 */
	public final static WDObjet precedent(String key)
	{
		return getListe(key).precedent();
	}

	/** Trie les clés de la liste par ordre croissant ou décroissant.
	 * @param key Nom de la liste.
	 * @param ordreCroissant Indique le sens du tri. <code>true</code> pour trier dans l'ordre croissant.
	 */
	public static void trier(String key, boolean ordreCroissant)
	{
		getListe(key).trier(ordreCroissant);
	}
	
	//#DEBUT DE CONTENU MASQUE
	/** Décode une chaîne masquée. */
	private static String decode(char[] s)
	{
		int idT,maxT= s.length;
		for(idT = 0; maxT > idT; idT++)
		{
			s[idT] = (char) (s[idT] ^ ((idT%5 != 0?idT%5 != 1?idT%5 != 2?idT%5 != 3?89:117:100:46:65)));
		}
		return (new String(s)).intern();
	}
	private static char[] decode(String s)
	{
		char[] t = s.toCharArray();
		if(t.length < 2)t[0] = (char) (t[0] ^ ((89)));
		return t;
	}
	//#FIN DE CONTENU MASQUE
}
