package fr.pcsoft.wdjava.liste;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

/**
 * Classe permettant de manipuler une liste d'entrées. <br>
 * Une liste d'entrées est une liste de couples clé/valeur (la clé de type WDObjet, et la valeur de type WDObjet).
 * 
 */
public class ListeEntrees
{
	private int	index;
	private boolean	fin;
	private boolean	trouve;
	private ArrayList/*<Entree>*/	entrees;
	
	/**
	 * Positionne la valeur courante de la liste à la i-ème entrée et retourne la valeur correspondante. Pour lire le clé courante,
	 * utiliser la fonction getCourant().
	 * <p>
	 * L'indice du premier élément est 1, le dernier est <code>taille()</code>.
	 * 
	 * @param i
	 *           Indice (base 1) de l'entrée à atteindre.
	 * @return Retourne la valeur de l'élément si la position est atteinte, sinon une chaîne vide.
	 */
	public synchronized WDObjet positionner(int i)
	{
		i--;
		if (i >= 0 && i < entrees.size())
		{
			index = i;
			trouve = true;
			fin = false;
			return ((Entree) entrees.get(index)).getValeur();
		} else
		{
			trouve = false;
			fin = true;
			return new WDChaine("");
		}
	}
	
	/**
	 * Retourne la valeur de la prochaine entrée en positionnant la valeur courante sur l'entrée. <br>
	 * Cette fonction permet de parcourir la liste en entier en utilisant un appel à cette fonction par boucle.
	 * 
	 * @return Valeur de l'entrée trouvée.
	 */
	public synchronized WDObjet suivant()
	{
		if (entrees.isEmpty() || index + 1 >= entrees.size())
		{
			fin = true;
			trouve = false;
			return new WDChaine("");
		} else
		{
			index++;
			fin = false;
			trouve = true;
			return ((Entree) entrees.get(index)).getValeur();
		}
	}
	
	/**
	 * Retourne la valeur de la dernière entrée en positionnant la valeur courante sur l'entrée.
	 * 
	 * @return La valeur associée à la dernière entrée.
	 */
	public synchronized WDObjet dernier()
	{
		if (entrees.isEmpty())
		{
			trouve = false;
			fin = true;
			return new WDChaine("");
		} else
		{
			index = entrees.size() - 1;
			fin = false;
			trouve = true;
			return ((Entree) entrees.get(index)).getValeur();
		}
	}

	/**
	 * Vide la liste.
	 */
	public synchronized void vider()
	{
		entrees.clear();
	}

	/**
	 * Ajoute une entrée à la liste sous la forme d'un couple clé / valeur.
	 * 
	 * @param _clCle
	 *           Valeur de la clé.
	 * @param _clValeur
	 *           Valeur associé à la clé.
	 */
	public synchronized void ajouter(WDObjet _clCle, WDObjet _clValeur)
	{
		_clCle = _clCle.getClone();
		_clValeur = _clValeur.getClone();
		Entree clEntree = new Entree(this, _clCle, _clValeur);
		entrees.add(clEntree);
		if (index == -1)
			index = 0;
	}

	/**
	 * Modifie la i-ème entrée en remplaçant la clé et sa valeur associé.
	 * 
	 * @param _clCle
	 *           Nouvelle valeur de la clé.
	 * @param _clValeur
	 *           Nouvelle valeur associée.
	 * @param i
	 *           Indice (base 1) de l'entrée à modifier.
	 */
	public synchronized void modifier(WDObjet _clCle, WDObjet _clValeur, int i)
	{
		i--;
		if (i >= 0 && i < entrees.size())
		{
			_clCle = _clCle.getClone();
			_clValeur = _clValeur.getClone();

			entrees.remove(i);
			Entree clEntree = new Entree(this, _clCle, _clValeur);
			entrees.add(i, clEntree);
		}
	}

	/**
	 * Recherche une valeur dans la liste dans le but de déterminer si elle est présente et si oui, quel est son indice.
	 * 
	 * @param _clCle
	 *           Valeur recherchée.
	 * @return
	 *           <p>
	 *           Base 1 : Indice de l'entrée si elle existe, sinon -1.
	 */
	public synchronized int trouver(WDObjet _clCle)
	{
		int i = 0;
		trouve = false;
		fin = false;
		Entree clEntree;
		for (Iterator it = entrees.iterator(); it.hasNext(); i++)
		{
			clEntree = (Entree) it.next();

			if (_clCle.getNomType().equals(clEntree.getValeur().getNomType())
					&& _clCle.opEgal(clEntree.getValeur()))
			{
				trouve = true;
				index = i;
				break;
			}
		}

		if (trouve == true)
			return i + 1;
		else
		{
			fin = true;
			return -1;
		}
	}

	/**
	 * Retourne la valeur de la i-ème entrée au sein de la liste, sans modifier la position courante.
	 * 
	 * @param i
	 *           Indice de l'entrée à retourner (base 1).
	 * @return La valeur associée à la i-ème entrée.
	 */
	public synchronized WDObjet lire(int i)
	{
		i--;
		if (i < 0 || i >= entrees.size())
		{
			trouve = false;
			fin = true;
			return new WDChaine("");
		} else
		{
			trouve = true;
			fin = false;
			return ((Entree) entrees.get(i)).getValeur();
		}
	}

	/**
	 * Place le curseur sur la premier entrée
	 * 
	 * @return La valeur de la première entrée.
	 */
	public synchronized WDObjet premier()
	{
		if (entrees.isEmpty())
		{
			trouve = false;
			fin = true;
			return new WDChaine("");
		} else
		{
			index = 0;
			fin = false;
			trouve = true;
			return ((Entree) entrees.get(index)).getValeur();
		}
	}
	
	/**
	 * Retourne la valeur de l'entrée précédente en positionnant la valeur courante sur l'entrée.
	 * 
	 * @return Valeur de l'entrée précédente, ou une chaîne vide si le début de la liste est atteint.
	 */
	public synchronized WDObjet precedent()
	{
		if (entrees.isEmpty() || index - 1 < 0)
		{
			fin = true;
			trouve = false;
			return new WDChaine("");
		} else
		{
			index--;
			fin = false;
			trouve = true;
			return ((Entree) entrees.get(index)).getValeur();
		}
	}
	
	/**
	 * Indique si la fin de la liste a été atteinte.
	 * 
	 * @return Etat fin de liste.
	 */
	public synchronized boolean estFin()
	{
		return fin;
	}

	/**
	 * Recherche une entrée dans la liste sur la base de sa clé.<br>
	 * 
	 * @param _clCle
	 *           Valeur de la clé à rechercher.<br>
	 * @return La valeur associée à la clé trouvée. Retourne une valeur "vide" si aucune entrée n'a été trouvée.
	 */
	public synchronized WDObjet chercher(WDObjet _clCle)
	{
		int i = 0;
		Entree clEntree;
		trouve = false;
		fin = false;
		WDObjet clCle = null;
		for (Iterator it = entrees.iterator(); it.hasNext(); i++)
		{
			clEntree = (Entree) it.next();

			if (_clCle.isNumerique()
					&& clEntree.getCle().isNumerique())
			{
				if (_clCle.opEgal(clEntree.getCle()))
				{
					clCle = clEntree.getValeur();
					trouve = true;
					index = i;
					break;
				}
			} else if (_clCle.getNomType().equals(clEntree.getCle().getNomType())
					&& _clCle.opEgal(clEntree.getCle()))
			{
				clCle = clEntree.getValeur();
				trouve = true;
				index = i;
				break;
			}
		}

		if (clCle != null)
			return clCle;
		else
		{
			fin = true;
			return new WDChaine("");
		}
	}

	/**
	 * Trie la liste des entrées par valeur de clés croissantes ou décroissantes
	 * 
	 * @param croissant <code>true</code> pour un tri croissant, <code>false</code> pour un tri décroissant.
	 */
	public synchronized void trier(boolean croissant)
	{
		ComparateurEntrees comparateur = new ComparateurEntrees(this, croissant);
		Collections.sort(entrees, comparateur);
	}

	/**
	 * Supprime la i-ème entrée au sein de la liste.
	 * 
	 * @param i
	 *           Indice (base 1) de l'entrée à supprimer.
	 */
	public synchronized void supprimer(int i)
	{
		i--;
		if (i < 0 || i >= entrees.size())
		{
			fin = true;
			trouve = false;
		} else
		{
			entrees.remove(i);
			if (i < 0 || i >= entrees.size())
			{
				fin = true;
				trouve = false;
			}
		}
	}
	
	/**
	 * Vide toutes les entrées et libère la liste. La liste ne sera plus utilisable après cet appel.
	 */
	public void liberer()
	{
		if (entrees != null)
		{
			if (!entrees.isEmpty())
			{
				Entree clEntree;
				for (Iterator it = entrees.iterator(); it.hasNext();)
				{
					clEntree = (Entree)it.next();
					if (clEntree != null)
						clEntree.vider();
				}
				entrees.clear();
			}
			entrees = null;
		}
	}

	/**
	 * Crée une nouvelle liste d'entrées vide.
	 * 
	 */
	public ListeEntrees()
	{
		index = -1;
		fin = false;
		trouve = false;
		entrees = new ArrayList();
	}

	/**
	 * Retourne la position courante dans la liste.
	 * 
	 * @return Indice (base 1) de l'entrée.
	 */
	public synchronized int getPosition()
	{
		return index + 1;
	}

	/**
	 * Retourne la clé de l'entrée courante.
	 * 
	 * @return La clé de l'entrée courante. Retourne <code>null</code> si aucune entrée n'est courante.
	 */
	public synchronized WDObjet getCourant()
	{
		WDObjet clCle = null;
		if (index >= 0 && index < entrees.size())
			clCle = ((Entree) entrees.get(index)).getCle();
		return clCle;
	}

	/**
	 * Retourne la taille de la liste d'entrées.
	 * 
	 * @return Taille de la liste.
	 */
	public synchronized int taille()
	{
		return entrees.size();
	}

	/**
	 * Indique si une entrée a été trouvée lors de la dernière recherche ou du dernier positionnement.
	 * 
	 * @return Etat trouvé.
	 */
	public synchronized boolean estTrouve()
	{
		return trouve;
	}
}
