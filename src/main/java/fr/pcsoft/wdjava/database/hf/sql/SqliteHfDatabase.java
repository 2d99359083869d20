package fr.pcsoft.wdjava.database.hf.sql;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteStatement;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.application.ApplicationManager;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.locale.StringResources;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.utils.MemoryUtils;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.database.hf.WDHF_Contexte;
import fr.pcsoft.wdjava.database.hf.ColumnUtils;
import fr.pcsoft.wdjava.database.hf.Column;
import fr.pcsoft.wdjava.database.hf.Table;
import fr.pcsoft.wdjava.database.hf.ResultBuffer;
import fr.pcsoft.wdjava.file.FileException;
import fr.pcsoft.wdjava.file.FilePaths;

import java.io.File;
import java.util.Iterator;

/**
 * Classe de connexion à une base de données SQLite. Classe spécifique pour l'implémentation de WLangage (Il utilise des objets spécifiques WD).
 *
 */
public class SqliteHfDatabase extends ColumnUtils {
	/**
	 * Connexion à la base de données
	 */
	private SQLiteDatabase m_connexion = null;
	/**
	 * Curseur pour récupérer les résultats des requêtes.
	 */
	private Cursor			m_curseur	= null;
	private long			m_idInsered	= 0;

	@Override
	public String getDriverName() {
		return messages[22];
	}

	@Override
	public boolean execute(String requete, int typeCurseur, Object[] parametres) {
		return executeStatement(requete, parametres, typeCurseur, true);
	}

	@Override
	public boolean isSupported(Table table, Column champ) {
		return true;
	}

	@Override
	public String getPrefix() {
		return ""; //$NON-NLS-1$
	}

	/**
	 * Ouverture de la connexion à la BD à partir d'une source de données déjà définie
	 * 
	 * @param chemin
	 *            Chemin du fichier de la base Sqlite
	 * @param utilisateur
	 *            Ne sert à rien ici => à ""
	 * @param motPasse
	 *            Ne sert à rien ici => à ""
	 * @param nomBase
	 *            Nom de la source de données (Base Sqlite)
	 * @param servAdrPort
	 *            Ne sert à rien ici => à ""
	 * @see fr.pcsoft.wdjava.database.hf.ColumnUtils#open(java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String)
	 */
	@Override
	public boolean open(String chemin, String utilisateur, String motPasse, String nomBase, String servAdrPort) {
		try {
			DebugLog.assertNull(m_connexion, messages[12]);

			// Si une connexion est ouverte
			if (null != m_connexion)
				m_connexion.close();

			if (nomBase.equals("")) { //$NON-NLS-1$
				nomBase = ValueConverter.toFileName(ApplicationManager.getInstance().getProject().getNomAPK(), null) + messages[14];
			}
			if (!(nomBase.equalsIgnoreCase(chemin) || chemin.equals(""))) { //$NON-NLS-1$
				String nomFichier = StringUtils.replace(chemin, messages[11], FilePaths.normalizePath(WDHF_Contexte.getInstance().getDataDirectory()));

				File bdFichier = FilePaths.getFile(nomFichier);
				if (!bdFichier.exists() && nomFichier.length() > 0 && nomFichier.charAt(0) != File.separatorChar)
					bdFichier = new File(FilePaths.withTrailingSeparator(ApplicationManager.getInstance().getDatabaseDirectory().getPath()) + nomFichier);

				if (!bdFichier.exists()) {
					boolean rep = false;
					try {
						bdFichier.getParentFile().mkdirs();
						rep = bdFichier.createNewFile();
					} catch (Exception e) {
						DebugLog.logError(messages[10], e);
					}
					if (!rep)
						WDErreurManager.raiseError(StringResources.getMainFormatted(messages[13], bdFichier.getPath()));
				}

				m_connexion = SQLiteDatabase.openDatabase(bdFichier.getPath(), null,
						SQLiteDatabase.CREATE_IF_NECESSARY | SQLiteDatabase.NO_LOCALIZED_COLLATORS | SQLiteDatabase.OPEN_READWRITE);
			} else {
				// On regarde si la base est une base du projet
				String nomCompile = ValueConverter.toFileName(nomBase, null);
				ApplicationManager appli = ApplicationManager.getInstance();
				File fichier = new File(appli.getDatabaseDirectory(), nomCompile);
				if (fichier.exists())
					nomBase = nomCompile;

				m_connexion = appli.getContext().openOrCreateDatabase(nomBase, Context.MODE_PRIVATE, null);
			}
			m_nomBase = nomBase;
		} catch (SQLiteException erreurSql) {
			WDErreurManager.raiseError(StringResources.getMainFormatted(messages[15], "", nomBase) + "\n" + StringResources.getMainFormatted(messages[9], nomBase, "", erreurSql.getMessage())); //$NON-NLS-1$
		}

		return null != m_connexion;
	}

	/**
	 * Fermeture de la connexion et libération de toutes les ressources (Statement, Curseurs)
	 * 
	 * @see fr.pcsoft.wdjava.database.hf.ColumnUtils#release()
	 */
	@Override
	public void release() {
		super.release();
		// On ferme la connexion (Si elle est ouverte)
		if (isConnected())
			closeDatabase();

		// On évite les fuites mémoire en nullifiant les objets
		m_curseur = null;
		m_connexion = null;
	}

	/**
	 * Fermeture du curseur et de la connexion
	 * 
	 * @return true si la connexion est fermée
	 */
	@Override
	public boolean closeDatabase() {
		if (null != m_curseur) {
			m_curseur.close();
			m_curseur = null;
		}
		boolean ouverte = isDatabaseOpen();
		DebugLog.assertTrue(ouverte, messages[24]);
		if (ouverte)
			m_connexion.close();

		boolean fermee = !m_connexion.isOpen();
		if (fermee)
			m_connexion = null;
		return fermee;
	}

	/**
	 * Exécution d'une requête SQL sur la base de données avec ou sans curseurs de résultats
	 * 
	 * @param requeteSql
	 *            Requête SQL à exécuter sur la base de données
	 * @param res
	 *            Booléen indiquant s'il faut conserver un curseur de résultats
	 * 
	 * @return true si tout s'est bien passé, false sinon
	 */
	@Override
	public boolean executeSql(String requeteSql, boolean res) {
		DebugLog.assertTrue(isDatabaseOpen(), messages[7]);
		if (!isDatabaseOpen())
			return false;

		Cursor curseur = null;
		try {
			if (res || requeteSql.trim().toUpperCase().startsWith(messages[19])) {
				curseur = m_connexion.rawQuery(requeteSql, null);
				m_curseur = curseur;
			} else
				m_connexion.execSQL(requeteSql);
		} catch (SQLiteException sqlE) {
			m_codeErreur = toErrorCode(sqlE);
			m_messageErreur = sqlE.getLocalizedMessage();
			return false;
		} finally {
			try {
				if (!res && null != curseur) {
					m_curseur = null;
					curseur.close();
				}
			} catch (SQLiteException sqlE) {
				m_codeErreur = toErrorCode(sqlE);
				m_messageErreur = sqlE.getLocalizedMessage();
				return false;
			}
		}
		resetError();

		return true;
	}

	/**
	 * Liaison des paramètres d'une requête compilée
	 * 
	 * @param commande
	 *            Requête compilée
	 * @param parametres
	 *            Paramètres à lier aux marqueurs de la requête
	 */
	private void bindArguments(SQLiteStatement commande, Object[] parametres) throws SQLiteException {
		int nbParametres = parametres.length;
		for (int iParam = 1; iParam <= nbParametres; iParam++) {
			int index = iParam - 1;
			// Seuls les objets WD sont liés
			if (parametres[index] instanceof WDObjet) {
				boolean donneesLues = false;
				boolean memoBinaire = ((WDObjet) parametres[index]).isMemoBinaire();
				byte[] donnees = null;
				if (memoBinaire) {
					donnees = ((WDObjet) parametres[index]).getDonneeBinaire();
					donneesLues = true;
				} else {
					String valeur = ((WDObjet) parametres[index]).getString();
					try {
						donnees = FilePaths.readBytes(valeur);
						donneesLues = true;
					} catch (FileException e) {
						DebugLog.logError(messages[23], e);
					}
				}
				if (!donneesLues) {
					commande.bindBlob(iParam, ((WDObjet) parametres[index]).getDonneeBinaire());
				} else if (donnees != null && donnees.length > 0) {
					commande.bindBlob(iParam, donnees);
				} else {
					commande.bindNull(iParam);
				}
			}
		}
	}

	/**
	 * Exécution d'une requête SQL avec paramètres
	 * 
	 * @param requeteSQL
	 *            Requête SQL à exécuter
	 * @param parametres
	 *            Paramètres à lier aux marqueurs de la requête
	 * @param typeCurseur
	 *            Type de curseur (non utilisé)
	 * @param executionSimple
	 *            true pour une exécution simple, false pour une insertion dont on mémorise l'identifiant
	 * 
	 * @return true si tout s'est bien passé, false sinon
	 */
	public boolean executeStatement(String requeteSQL, Object[] parametres, int typeCurseur, boolean executionSimple) {
		DebugLog.assertTrue(isDatabaseOpen(), messages[7]);
		if (!isDatabaseOpen())
			return false;

		SQLiteStatement commande = null;
		try {
			commande = m_connexion.compileStatement(requeteSQL);

			// S'il y a des paramètres, on complète les marqueurs de paramètres
			if (parametres != null && parametres.length > 0)
				bindArguments(commande, parametres);

			if (executionSimple) {
				commande.execute();
			} else {
				m_idInsered = commande.executeInsert();
			}
		} catch (SQLiteException sqlE) {
			m_codeErreur = toErrorCode(sqlE);
			m_messageErreur = sqlE.getLocalizedMessage();
			return false;
		} finally {
			try {
				if (null != commande)
					commande.close();
			} catch (SQLiteException erreurSql) {
				throw erreurSql;
			}
		}

		// La requête s'est bien passée, on renvoie true
		resetError();
		return true;
	}

	/**
	 * Calcul du prochain identifiant d'un champ clé de la table
	 * 
	 * @param _table
	 *            Table concernée
	 * @param _clef
	 *            Champ clef de la table
	 * @return Prochain Id calculé
	 */
	@Override
	public long computeNextId(Table _table, Column _clef) {
		DebugLog.assertTrue(isDatabaseOpen(), messages[7]);
		if (!isDatabaseOpen())
			return -1;
		SQLiteStatement commande = null;
		long resultat = -1;
		try {
			StringBuffer requete = new StringBuffer().append(messages[16]).append(_clef.getSqlName(true, this)).append(messages[17]).append(_table.getSqlName(true, this));
			commande = m_connexion.compileStatement(requete.toString());
			resultat = commande.simpleQueryForLong();
			resultat++;
		} catch (SQLiteException sqlE) {
			m_codeErreur = toErrorCode(sqlE);
			m_messageErreur = sqlE.getLocalizedMessage();
			resultat = -1;
		} finally {
			try {
				if (null != commande)
					commande.close();
			} catch (SQLiteException erreurSql) {
				throw erreurSql;
			}
		}
		return resultat;
	}

	@Override
	public int fetchRows(Table _table, ResultBuffer _parametres) {
		DebugLog.assertTrue(isDatabaseOpen(), messages[1]);
		if (!isDatabaseOpen())
			return 0;
		DebugLog.assertFalse((null == m_curseur) || m_curseur.isClosed(), messages[2]);
		// Le curseur a été mal vidé
		if ((m_curseur == null) || m_curseur.isClosed())
			return 0;

		int i = 0;
		try {
			int totalMemoire = 0;
			// On boucle sur le résultat de la requête tant qu'il y a des lignes de résultat
			while (m_curseur.moveToNext()) {
				int memoireLigne = 0;
				Object[] ligne = new Object[_table.getColumns().size()];
				int indexReel = 0;

				// Remplissage de la ligne de résultat
				for (Iterator<Column> it = _table.getColumns().values().iterator(); it.hasNext();) {
					Column champ = it.next();
					if (champ.isIgnored()) {
						indexReel++;
						continue;
					}

					int indexChamp = champ.getIndex();
					int indexSql = indexChamp - indexReel;
					// Lecture selon le type universel du champ
					switch (champ.getType()) {
						case 3:
						case 4:
						case 9:
						case 36:
						case 37:
							ligne[indexChamp] = m_curseur.getShort(indexSql);
							memoireLigne += 16;
							break;
						case 5:
						case 26:
						case 38:
							ligne[indexChamp] = m_curseur.getInt(indexSql);
							memoireLigne += 16;
							break;
						case 6:
							ligne[indexChamp] = m_curseur.getFloat(indexSql);
							memoireLigne += 16;
							break;
						case 7:
						case 41:
						case 100:
							ligne[indexChamp] = m_curseur.getDouble(indexSql);
							memoireLigne += 16;
							break;
						case 24:
						case 25:
						case 27:
							ligne[indexChamp] = m_curseur.getLong(indexSql);
							memoireLigne += 16;
							break;
						case 28:
						case 30: {
							// Déclaration d'une chaîne à partir d'une liste d'octets brute
							ligne[indexChamp] = new WDChaine(m_curseur.getBlob(indexSql));
							memoireLigne += ((WDChaine) ligne[indexChamp]).getSize();
							break;
						}
						case 99:
							break;
						default: {
							ligne[indexChamp] = m_curseur.getString(indexSql);
							memoireLigne += MemoryUtils.sizeOf((String) ligne[indexChamp]);
							break;
						}
					}
					// Si le curseur retourne un null
					if (m_curseur.isNull(indexSql)) {
						ligne[indexChamp] = null;
						memoireLigne = 0;
					}
				}
				// On transmet la ligne lue
				totalMemoire += memoireLigne;
				_parametres.addRow(ligne, i);

				i++;
			}
			if (totalMemoire != 0 && i != 0) {
				_parametres.setBatchSize((int) Math.min(500.0F, Math.max(10.0F, ResultBuffer.memoryLimitMb * 1024.0F * 1024.0F / (totalMemoire / i))));
			}
		}
		// Erreur de lecture du curseur : on renvoie le nombre de lignes déjà lues
		catch (IllegalStateException erreurCursor) {
			WDErreurManager.raiseError(StringResources.getMainFormatted(messages[0], _table.getName()));
		}
		// En cas d'erreur SQL, -1 est renvoyé
		catch (SQLiteException erreurSql) {
			m_codeErreur = toErrorCode(erreurSql);
			m_messageErreur = erreurSql.getLocalizedMessage();
			i = -1;
		} finally {
			if (null != m_curseur) {
				m_curseur.close();
				m_curseur = null;
			}
		}
		return i;
	}

	@Override
	public boolean beginTransaction() {
		try {
			m_connexion.beginTransaction();
			return true;
		} catch (IllegalStateException exc) {
			DebugLog.logError(messages[3], exc);
		}
		return false;
	}

	@Override
	public boolean commitTransaction() {
		if (!m_connexion.inTransaction())
			return false;
		try {
			m_connexion.setTransactionSuccessful();
			m_connexion.endTransaction();
			return true;
		} catch (IllegalStateException exc) {
			DebugLog.logError(messages[3], exc);
		}

		return false;
	}

	@Override
	public boolean rollbackTransaction() {
		if (!m_connexion.inTransaction())
			return false;
		try {
			m_connexion.endTransaction();
			return true;
		} catch (IllegalStateException exc) {
			DebugLog.logError(messages[3], exc);
		}
		return false;
	}

	@Override
	public Object[] readRow(Object[] parametres, int tailleTableau, int premier) {
		DebugLog.assertTrue(isDatabaseOpen(), messages[6]);
		if (!isDatabaseOpen())
			return null;

		DebugLog.assertFalse((null == m_curseur) || m_curseur.isClosed(), messages[5]);
		// Le curseur a été mal vidé
		if ((m_curseur == null) || m_curseur.isClosed())
			return null;

		Object[] ligne = null;
		boolean toutOK = true;
		try {
			int iLigne = 0;
			// On avance dans le résultat de la requête jusqu'à la ligne demandée
			while (toutOK && iLigne < premier) {
				toutOK = m_curseur.moveToNext();
				iLigne++;
			}
			// Si toutOK et iLigne>=premier, c'est qu'on a bien atteint la ligne, sinon on a atteint la fin du curseur
			if (toutOK && (iLigne >= premier)) {
				// Le tableau retourné = Taille indiquée en paramètres
				ligne = new Object[tailleTableau];
				int indexReel = 0;
				// Remplissage de la ligne de résultat
				for (int iter = 0; iter < parametres.length; iter++) {
					Column champ = (Column) parametres[iter];
					if (champ.isIgnored()) {
						indexReel++;
						continue;
					}

					int indexChamp = champ.getIndex();
					// Indice du champ dans le résultat
					int indexSql = indexChamp - indexReel;
					ligne[champ.getIndex()] = readColumn(indexSql, champ.getType());
				}
			}
		} catch (SQLiteException sqlE) {
			m_codeErreur = toErrorCode(sqlE);
			m_messageErreur = sqlE.getLocalizedMessage();
			return null;
		} finally {
			if (null != m_curseur) {
				m_curseur.close();
				m_curseur = null;
			}
		}
		resetError();
		return ligne;
	}

	/**
	 * Lecture d'une colonne du curseur selon le type universel du champ
	 * 
	 * @param _pos
	 * @param _type
	 * @return Object
	 */
	private final Object readColumn(int _pos, int _type) {
		if (m_curseur.isNull(_pos))
			return null;

		switch (_type) {
			case 3:
			case 4:
			case 9:
			case 36:
			case 37:
				return m_curseur.getShort(_pos);
			case 5:
			case 26:
			case 38:
				return m_curseur.getInt(_pos);
			case 6:
				return m_curseur.getFloat(_pos);
			case 7:
			case 41:
				return m_curseur.getDouble(_pos);
			case 24:
			case 25:
			case 27:
				return m_curseur.getLong(_pos);
			case 28:
			case 30:
				return new WDChaine(m_curseur.getBlob(_pos));
			case 99:
			case 100:
				return null;
			default:
				return m_curseur.getString(_pos);
		}
	}

	@Override
	public Integer fetchIntValue(int column, boolean first) {
		column--;

		DebugLog.assertTrue(isDatabaseOpen(), messages[6]);
		if (!isDatabaseOpen())
			return 0;

		DebugLog.assertFalse((null == m_curseur) || m_curseur.isClosed(), messages[5]);
		// Le curseur a été mal vidé
		if ((m_curseur == null) || m_curseur.isClosed())
			return 0;

		Integer ligne = null;
		try {
			if (m_curseur.moveToNext())
				ligne = new Integer(m_curseur.getInt(column));
		} catch (SQLiteException sqlE) {
			m_codeErreur = toErrorCode(sqlE);
			m_messageErreur = sqlE.getLocalizedMessage();
		} finally {
			if (first && null != m_curseur) {
				m_curseur.close();
				m_curseur = null;
			}
		}

		return ligne;
	}

	@Override
	public int getErrorCode() {
		return m_codeErreur;
	}

	@Override
	public String getDatabaseType() {
		return messages[4];
	}

	@Override
	public void closeResources() {
		try {
			// On clos le curseur s'il est ouvert
			if (null != m_curseur) {
				m_curseur.close();
				m_curseur = null;
			}
			// On clos la connexion si elle est ouverte
			if (m_connexion != null) {
				m_connexion.close();
				m_connexion = null;
			}
		} catch (SQLiteException erreurSql) {
			WDErreurManager.raiseError(StringResources.getMainFormatted(messages[8]) + "\n" + StringResources.getMainFormatted(messages[9], "", String.valueOf(0), erreurSql.getMessage())); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	@Override
	public String getSqlTypeName(int typeUniversel) {
		switch (typeUniversel) {
			case 42:
			case 44:
				return messages[20];
			case 97:
				return messages[21];
			default:
				return super.getSqlTypeName(typeUniversel);
		}
	}

	@Override
	public Object getLastInsertId() {
		return new Long(m_idInsered);
	}

	private final int toErrorCode(SQLiteException e) {
		return e.getMessage().toLowerCase().startsWith(messages[18]) ? 70018 : 99;
	}

	@Override
	public String[] buildColumnNames(Table table) {
		return SqlBuilder.createStatements(table);
	}

	@Override
	public String buildClause(Table table, Column column) {
		return SqlBuilder.columnSql(table, column);
	}

	@Override
	public String buildLongQueryString(String baseQuery, String columnClause, String whereClause, String orderClause, long rowCount, long startRow, String extraCondition,
			boolean appendWhere) {
		// Mended: buildRangeClause takes (start, rowCount); rowCount and startRow were passed swapped.
		return SqlBuilder.buildRangeClause(baseQuery, columnClause, whereClause, orderClause, startRow, rowCount, extraCondition, appendWhere);
	}

	@Override
	public boolean isConnected() {
		return isDatabaseOpen();
	}

	@Override
	public boolean isDatabaseOpen() {
		try {
			return null != m_connexion && m_connexion.isOpen();
		} catch (SQLiteException e) {
			throw e;
		}
	}

	@Override
	public boolean supportsJoins() {
		return true;
	}

	@Override
	public boolean supportsUpdate() {
		return true;
	}

	@Override
	public String buildQueryString(String query, String aliases, String where, String suffix, int parameterCount) {
		return SqlBuilder.buildClause(query, aliases, where, suffix, parameterCount);
	}

	@Override
	public Object convertValue(Object value, int type) {
		return SqlBuilder.convertValue(value, type);
	}

	@Override
	public String formatIdentifier(String nom) {
		return SqlBuilder.quote(nom);
	}

	@Override
	public boolean executeBatch(String[] statements) {
		for (int i = 0; i < statements.length; i++) {
			if (!executeSql(statements[i], false))
				return false;
		}
		return true;
	}

	@Override
	public boolean executeUpdate(String requeteSql, int typeCurseur) {
		return executeStatement(requeteSql, null, typeCurseur, true);
	}

	@Override
	public boolean executeWithParams(String requeteSql, Object[] parametres) {
		return executeStatement(requeteSql, parametres, 0, false);
	}

	@Override
	public String normalizeName(String _nom, String _prefixe) {
		return _nom;
	}

	private static String decryptChars(char[] m_chaine) {
		for (int i = 0, m_longueur = m_chaine.length; m_longueur > i; i++) {
			char c = m_chaine[i];

			switch (i % 5) {

				case 0:
					m_chaine[i] = (char) (c ^ 0x2b);
					break;
				case 1:
					m_chaine[i] = (char) (c ^ 0x51);
					break;
				case 2:
					m_chaine[i] = (char) (c ^ 0x47);
					break;
				case 3:
					m_chaine[i] = (char) (c ^ 0x1c);
					break;
				case 4:
					m_chaine[i] = (char) (c ^ 0x4f);
					break;
			}
		}
		return new String(m_chaine).intern();
	}

	private static char[] toXorChars(final String m_chaine) {
		char[] m_chars = m_chaine.toCharArray();
		if (m_chars.length < 2)
			m_chars[0] ^= 0x4f;
		return m_chars;
	}

	/**
	 * Messages
	 */
	private static final String[] messages = {
			decryptChars(toXorChars("")),
			decryptChars(toXorChars("")),
			decryptChars(toXorChars("")),
			decryptChars(toXorChars("")),
			decryptChars(toXorChars("")),
			decryptChars(toXorChars("")),
			decryptChars(toXorChars("")),
			decryptChars(toXorChars("")),
			decryptChars(toXorChars("")),
			decryptChars(toXorChars("")),
			decryptChars(toXorChars("")),
			decryptChars(toXorChars("")),
			decryptChars(toXorChars("")),
			decryptChars(toXorChars("")),
			decryptChars(toXorChars("")),
			decryptChars(toXorChars("")),
			decryptChars(toXorChars("")),
			decryptChars(toXorChars("")),
			decryptChars(toXorChars("")),
			decryptChars(toXorChars("")),
			decryptChars(toXorChars("")),
			decryptChars(toXorChars("")),
			decryptChars(toXorChars("")),
			decryptChars(toXorChars("")),
			decryptChars(toXorChars(""))
	};
}
