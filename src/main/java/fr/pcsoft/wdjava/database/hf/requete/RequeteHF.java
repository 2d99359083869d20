package fr.pcsoft.wdjava.database.hf.requete;

import fr.pcsoft.wdjava.api.WDAPIHF;
import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDIndirection;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.annotation.ApiLink;
import fr.pcsoft.wdjava.core.application.AppSettings;
import fr.pcsoft.wdjava.core.application.Platform;
import fr.pcsoft.wdjava.core.application.SettingSection;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.locale.StringResources;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.database.DatabaseItem;
import fr.pcsoft.wdjava.database.hf.Column;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.core.utils.VersionUtils;
import fr.pcsoft.wdjava.database.hf.ColumnUtils;
import fr.pcsoft.wdjava.database.hf.ParameterParser;
import fr.pcsoft.wdjava.database.hf.ResultColumn;
import fr.pcsoft.wdjava.database.hf.Table;
import fr.pcsoft.wdjava.database.hf.WDHF_Connexion;
import fr.pcsoft.wdjava.database.hf.WDHF_Contexte;
import fr.pcsoft.wdjava.database.hf.WDHF_Manager;
import fr.pcsoft.wdjava.database.hf.requete.parsing.WDDescRequeteWDR;
import fr.pcsoft.wdjava.jni.WDJNIException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@ApiLink(api = WDAPIHF.class)
public class RequeteHF extends Table {

	private static final int MODE_DEFAULT = 1;
	private static final int MODE_PROCEDURE = 2;
	private static final int MODE_INSERT = 3;
	private static final int MODE_SELECT = 4;
	private static final int MODE_DELETE = 5;
	private static final int MODE_UPDATE = 6;
	private static final int MODE_CALL = 7;
	private static final int MODE_OTHER = 8;
	private String cleanedSql;
	private String currentSql;
	private String originalSql;
	private WDDescRequeteWDR descriptor;
	private boolean executed = false;
	private LinkedHashMap<String, String> aliasMap = new LinkedHashMap<String, String>();
	private static final String QUOTE = decode(toChars(""));
	private static final String EMPTY = decode(toChars(""));
	private static final String[] STRINGS;

	static {
		STRINGS = new String[] { decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
				decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
				decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
				decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
				decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
				decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
				decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
				decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
				decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
				decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
				decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
				decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")) };
	}

	private static Pattern PATTERN_WHERE = null;
	private static Pattern PATTERN_SELECT_LIST = null;
	private static Pattern PATTERN_CALL_ARGS = null;
	private static Pattern PATTERN_SET_CLAUSE = null;
	private static Pattern PATTERN_PARAM_REF = null;
	private static Pattern PATTERN_COMMA = null;
	private static Pattern PATTERN_ALIAS = null;
	private static Pattern PATTERN_FIELD_ENTRY = null;
	private static Pattern PATTERN_FIELD_REF = null;
	private static Pattern PATTERN_LITERAL = null;
	private static Pattern PATTERN_NAME_LIST = null;
	private static boolean debugMode;

	static {
		debugMode = AppSettings.getBoolean(SettingSection.DEBUG, decode(toChars("")), false);
	}

	private boolean executeQuery(long abs, int transTimer, boolean refreshColumns, WDObjet[] params,
			WDCallback writeFct, WDCallback readFct) {
		try {
			// on crée l'objet
			this.preparedHandle = this.getAccess().prepare(getLogicalName());
			if (this.preparedHandle == -1) {
				// erreur
				return false;
			}
			boolean result;
			try {
				if (VersionUtils.getPlatform() == Platform.ANDROID && this.descriptor != null
						&& !StringUtils.isEmpty(this.descriptor.getNomFichierWDR())) {
					// si le wdr est chargé, on exécute avec les paramètres
					if (writeFct != null) {
						// pas de chargement des colonnes lorsqu'on passe des callbacks
						refreshColumns = false;
						if (readFct != null) {
							result = this.getAccess().execute(this.getContextHandle(), abs, transTimer, params, writeFct, readFct);
						} else {
							result = this.getAccess().execute(this.getContextHandle(), abs, transTimer, params, writeFct, null);
						}
					} else {
						result = this.getAccess().execute(this.getContextHandle(), abs, transTimer, params);
					}
				} else {
					// on exécute la requête avec le code SQL
					if (writeFct == null) {
						result = this.getAccess().execute(this.getContextHandle(), abs, transTimer, this.currentSql);
					} else {
						// pas de chargement des colonnes lorsqu'on passe des callbacks
						refreshColumns = false;
						if (readFct != null) {
							result = this.getAccess().execute(this.getContextHandle(), abs, transTimer, this.currentSql, writeFct, readFct);
						} else {
							result = this.getAccess().execute(this.getContextHandle(), abs, transTimer, this.currentSql, writeFct, null);
						}
					}
				}
			} catch (final WDJNIException e) {
				WDHF_Manager.handleException(e, this.getAccess());
				result = false;
			}

			// execution ok ?
			if (result == false) {
				WDHF_Manager.handleError(this.getAccess());
			} else if (refreshColumns == true) {
				// on vide
				WDHF_Contexte contexte = WDHF_Contexte.getInstance();
				if (contexte.findQuery(getLogicalName()) != null) {
					items.clear();
				}
				// on charge les colonnes
				ResultColumn[] colonnes = this.getAccess().getResultColumns(this.preparedHandle);
				// remplissage de la collection des colonnes
				for (int i = 0; i < colonnes.length; i++) {
					ResultColumn colonne = colonnes[i];

					// on récupère les noms...
					String nomTableColonne = colonne.getTableName();
					String nomColonne = colonne.getName();
					String alias = colonne.getAlias();

					// on teste s'il existe une description correspondant à la table
					Table description = contexte.findByPhysicalName(nomTableColonne);
					Column rubriqueCopie = null;
					if (description != null) {
						// on recherche la rubrique par son alias s'il y en a un
						String nomRecherche = StringUtils.isEmpty(alias) == false ? alias : nomColonne;

						Column rubriqueDesc = (Column) description.findItem(nomRecherche);
						if (rubriqueDesc != null && rubriqueDesc.isVirtual() == false) {
							// on copie l'objet pour contenir le nom et l'alias de la
							// colonne ainsi que l'index sur la source du résultat
							rubriqueCopie = rubriqueDesc.copy();
							rubriqueCopie.setName(nomColonne);
							// on indique la table source de la copie
							rubriqueCopie.setSourceTable(description.getLogicalName());
						}
					}
					// s'il y a pas de description (rubrique calculée)
					if (rubriqueCopie == null) {
						// on créé un colonne temporaire
						rubriqueCopie = new Column(nomColonne, colonne.getType());
					}
					// s'il y a un alias différent du nom de la colonne
					if (StringUtils.isEmpty(alias) == false) {
						if (nomColonne.equalsIgnoreCase(alias) == false) {
							rubriqueCopie.setOriginalName(alias);
						}
					}
					// on veut connaitre la position de cette colonne dans le résultat
					rubriqueCopie.setIndex(colonne.getIndex());

					// ajout à la collection des colonnes de la requête
					this.addItem(rubriqueCopie);
				}

				// ==> on déclenche l'analyse de la requête maintenant
				this.parseParameters(this.currentSql);
			}
			return result;
		} catch (final WDJNIException e) {
			WDHF_Manager.handleException(e, this.getAccess());
		}
		return false;
	}

	private Table findDescription(int nOperation, String sql) throws WDException {
		if (sql == null) {
			sql = this.cleanedSql;
		}

		// quel est le nom de la table
		String tableName;
		if (this.descriptor != null) {
			tableName = this.descriptor.getNomFichier(0);
		} else {
			tableName = "";
		}
		if (StringUtils.isEmpty(tableName)) {
			String delimitor = STRINGS[12];
			switch (nOperation) {
			case MODE_DEFAULT:
				break;
			case MODE_PROCEDURE:
				delimitor = STRINGS[13];
				break;
			case MODE_INSERT:
				delimitor = STRINGS[16];
				break;
			case MODE_SELECT:
				delimitor = STRINGS[12];
				break;
			case MODE_DELETE:
				delimitor = STRINGS[11];
				break;
			case MODE_UPDATE:
				delimitor = STRINGS[11];
				break;
			case MODE_CALL:
				delimitor = STRINGS[15];
				break;
			case MODE_OTHER:
				delimitor = STRINGS[11];
				break;
			}

			StringBuffer tmpName = new StringBuffer();
			char[] stopChars = {};
			int pos = sql.toUpperCase().indexOf(delimitor);
			int size = sql.length();
			for (int i = pos + delimitor.length(); i < size; i++) {
				char cchar = sql.charAt(i);
				boolean isStopChar = Arrays.binarySearch(stopChars, cchar) >= 0;
				if (isStopChar == true && tmpName.length() != 0) {
					break;
				} else if (isStopChar == false) {
					tmpName.append(cchar);
				}
			}

			tableName = tmpName.toString();
		}

		tableName = tableName.trim();
		WDHF_Contexte contexte = WDHF_Contexte.getInstance();
		Table description = contexte.lookupFile(tableName, false);
		if (description == null) {
			// il n'y a pas de description, on cherche d'autres noms de tables
			while (true) {
				Matcher matcher = getNamePattern().matcher(sql);
				if (matcher.find() && matcher.groupCount() > 1 && sql.equals(matcher.group(1)) == false) {
					description = findDescription(MODE_DEFAULT, matcher.group(1));
					if (description != null) {
						return description;
					}
				}

				// on a trouvé aucune description ?
				if (nOperation != MODE_OTHER) {
					if (tableName.equalsIgnoreCase(STRINGS[14]) == false) {
						WDErreurManager.raiseError(StringResources.getMainFormatted(STRINGS[10], tableName));
					}
				}
				return description;
			}
		}

		// on retourne ce que l'on a trouvé
		return description;
	}

	public boolean executeRequest(long abs, int transTimer, WDObjet[] params) {
		try {
			// on crée l'objet
			this.preparedHandle = this.getAccess().prepare(getLogicalName());
			if (this.preparedHandle == -1) {
				// erreur
				return false;
			}
			// on exécute la requête
			boolean result = false;
			try {
				result = this.getAccess().execute(this.getContextHandle(), abs, transTimer, this.currentSql);
			} catch (final WDJNIException e) {
				WDHF_Manager.handleException(e, this.getAccess());
				result = false;
			}

			// execution ok ?
			if (result == false) {
				WDHF_Manager.handleError(this.getAccess());
			} else {
				// on charge les colonnes
				this.loadItems();
			}
			this.executed = result;
			this.refreshColumns();

			// execution ok ?
			return result;
		} catch (final WDJNIException e) {
			WDHF_Manager.handleException(e, this.getAccess());
		}
		return false;
	}

	public boolean execute(final String sql, final int transTimer, final WDObjet[] params, boolean bToClose, WDCallback writeFct,
			WDCallback readFct) throws WDException {
		// on repart du squelette 
		this.currentSql = this.originalSql;
		
		// on récupère le type de l'opération souhaitée
		final int nOperation = this.getRequestType();

		// réinitialise le flag resultFound
		this.resultFound = false;
		
		boolean bForcerParsing = sql.equals("");
		// la rubrique principale devra être recalculée
		this.mainItem = null;
		if (bToClose == false || this.executed == false) {
			if (this.executed == true) {
				// la requête a déjà été exécutée : on réinitialise tout
				this.reset(false);
			}

			this.cleanedSql = this.maskStringLiterals();
			if (bForcerParsing) {
				// on essaye de récupérer la description associée à cette requête
				final Table description = this.findDescription(nOperation, null);
				this.setConnectionName(description != null ? description.getConnexion().getString() : "");
			} else {
				this.setSource(sql);
			}

			if (nOperation == MODE_DEFAULT) {
				this.setDirty(this.currentSql, transTimer, params);
			}
		}
		
		// récupération du contexte d'exécution de la requête
		ColumnUtils context = this.getColumnUtils();

		// liste des paramètres
		Map<String, WDObjet> paramsList = null;
		if (this.columns != null && this.columns.size() > 0) {
			paramsList = new LinkedHashMap<String, WDObjet>(this.columns.size());
			int i = 0;
			WDObjet param = null;
			for (QueryParameter rubrique : (Collection<QueryParameter>) this.columns.values()) {
				param = null;
				if (params != null && i < params.length && params[i] != null) {
					// si un nouveau paramètre est passé en paramètre
					// ==> on l'utilise immédiatement...
					param = params[i];
				} else if (rubrique.hasValue() == true) {
					// sinon, on prend la dernière valeur utilisée
					param = rubrique.getValeur();
				}
				if (param != null && param.isNull() == true) {
					param = null;
				}
				paramsList.put(rubrique.getName(), param);
				i++;
			}
		} else {
			paramsList = null;
		}

		boolean bPreparedQuery = this.isPrepared();
		
		String fileName = this.descriptor != null ?  this.descriptor.getNomFichierWDR() : null;
		
		if ((bPreparedQuery == true 
				&& StringUtils.isEmpty(fileName) == false && VersionUtils.getPlatform() == Platform.ANDROID) == false) {
			// création de la requête finale
			String generatedSql = this.descriptor != null ? generateSql(context, this.descriptor, paramsList) : null;
			if (StringUtils.isEmpty(generatedSql) == false) {
				this.currentSql = generatedSql;
			} else if (paramsList != null) {
				this.bindParameters(context, paramsList);
			}
		}

		// on récupère une connexion
		WDHF_Connexion connexion = this.openConnection("", true, false);

		// par défaut
		boolean bResult = false;
		
		if (bPreparedQuery == true) {
			long abs = 0;
			if (bForcerParsing == false) {
				abs = connexion.getHandle();
			}
			boolean bWrite = nOperation == MODE_DEFAULT;

			bResult = this.executeQuery(abs, transTimer, bWrite,
					paramsList != null ? paramsList.values().toArray(new WDObjet[0]) : null, writeFct, readFct);
		} else {
			bResult = connexion.getSession().executeSql(this.currentSql, false);

			if (bResult == false) {
				this.reportConnectionError(connexion, getLogicalName());
			}

			try {
				this.setPrepared(false);
				this.setLoaded(true);
				WDHF_Contexte contexte = WDHF_Contexte.getInstance();
				if (contexte.findQuery(getLogicalName()) != null) {
					this.refreshItems();
				}
			} catch (final WDException e) {
				throw e;
			}
		}

		this.refreshColumns();
		this.executed = bResult;

		// execution ok ?
		return bResult;
	}

	private Column parseParameters(String sql) throws WDException {
		this.defaultItem = null;
		this.elementCount = 0;
		this.parsed = false;
		this.selectItemNames.clear();
		this.orderByItems.clear();
		final ArrayList selectItemNames = new ArrayList();

		// analyse SQL
		Pattern wordsPattern = getSetPattern();
		// on cherche à récupérer les paramètres...
		Matcher matcher = wordsPattern.matcher(sql);
		if (matcher.find()) {
			if (matcher.groupCount() > 1) {
				this.parsed = true;

				final String params = matcher.group(1);
				this.orderByPrefix = STRINGS[44] + params;

				String[] sParams = params.trim().split("");
				Column rubrique;
				String order;
				for (int i = 0; i < sParams.length; i++) {
					String proto = sParams[i];
					wordsPattern = getFieldPattern();
					matcher = wordsPattern.matcher(proto);
					if (matcher.find()) {
						if (matcher.groupCount() >= 4) {
							order = "";
							proto = matcher.group(1).trim();
							if (matcher.group(3) != null) {
								proto = matcher.group(3).trim();
							}
							final int index = proto.indexOf(' ');
							// séparateur trouvé, on récupère le code approprié
							if (index > 0) {
								order = proto.substring(index).trim();
								proto = proto.substring(0, index);
							}

							rubrique = (Column) this.findItem(proto);
							if (rubrique == null) {
								if (this.columns != null && proto.startsWith("") && proto.endsWith("") && proto.contains("")) {
									QueryParameter placeHolder = this.getParameter(proto.substring(1, proto.indexOf(35)));
									if (placeHolder != null) {
										String realFieldName = placeHolder.getValeur().getString();
										int sep = realFieldName.indexOf(' ');
										// séparateur trouvé, on récupère le code approprié
										if (sep > 0) {
											realFieldName = realFieldName.substring(0, realFieldName.indexOf(' '));
										}
										rubrique = (Column) this.findItem(realFieldName);
									}
								}
								if (rubrique == null) {
									for (Column rubriqueEnum : items.values()) {
										if (StringUtils.compare(rubriqueEnum.getSqlName(false, null), proto, 20) == 0) {
											rubrique = rubriqueEnum;
											break;
										}
									}
								}
							}

							if (rubrique != null) {
								if (order.equalsIgnoreCase(STRINGS[43])) {
									rubrique.setAscending(false);
								}

								if (this.defaultItem == null) {
									// pour le mettre en temps que rubrique par défaut de la
									// collection de rubriques...
									this.defaultItem = rubrique;
								}
								this.elementCount++;
								selectItemNames.add(rubrique.getName());
								this.selectItemNames.add(StringUtils.normalize(rubrique.getName().toLowerCase()));
							}
						}
					}
				}

				if (this.defaultItem != null) {
					Column rubrique2;
					Object[] others = super.getOrderItems(this.defaultItem);
					for (int j = 0; j < others.length; j++) {
						rubrique2 = (Column) others[j];
						if (selectItemNames.contains(rubrique2.getName()) == false) {
							String name = StringUtils.normalize(rubrique2.getName().toLowerCase());
							this.orderByItems.add(name);
							this.selectItemNames.add(name);
						}
					}
				}
			}
		}

		return null;
	}

	private void parseAliases(String sql) throws WDException {
		// analyse SQL
		sql = sql.trim();
		Pattern wordsPattern = getSelectPattern();
		// on cherche à récupérer les tables
		Matcher matcher = wordsPattern.matcher(sql);
		if (matcher.find()) {
			if (matcher.groupCount() > 1) {
				sql = matcher.group(1).trim();

				// s'il n'y a rien, on quitte
				if (sql.equals(EMPTY)) {
					return;
				}
				
				// analyse plus fine grace à des RE
				String[] sParams = sql.split("");
				String alias;
				String realName;
				Table description;

				for( int n=0; n < sParams.length;n++ )
				{
					// découpe
					String[] parts = getCommaPattern().split(sParams[n]);
					
					for (int i = 0; i < parts.length; i++) {
						sql = parts[i];
	
						// d'après le split, il peut rester des parties dans une chaine
						// donc, on coupe
						if (i > 0) {
							final int pos = sql.toUpperCase().indexOf(STRINGS[47]);
							if (pos >= 0) {
								sql = sql.substring(0, pos);
							}
						}
						sql = sql.trim();
	
						// on vérifie s'il y a un alias
						wordsPattern = getAliasPattern();
						matcher = wordsPattern.matcher(sql);
						if (matcher.find() && matcher.groupCount() >= 5 && matcher.group(4) != null) {
							// il y a bien un alias
							realName = StringUtils.normalize(matcher.group(1).trim().toLowerCase());
							if (realName.equals(EMPTY) == false) {
								description = WDHF_Contexte.getInstance().findFile(realName);
								if (description == null) {
									description = WDHF_Contexte.getInstance().findAlias(realName);
								}
								if (description != null) {
									alias = StringUtils.normalize(matcher.group(4).trim().toLowerCase());
									aliasMap.put(alias, realName);
								} else {
									WDErreurManager.raiseError(StringResources.getMainFormatted( STRINGS[34], getLogicalName()) + "\n" +  StringResources.getMainFormatted( STRINGS[10], sql ));
								}

							}
						} else {
							// il n'y a pas d'alias, on récupère quand même l'alias qui est
							// le nom de la table dans ce cas
							final int pos = sql.indexOf(' ');
							if (pos > 0) {
								if (sql.length() > pos + 1) {
									alias = sql.substring(pos + 1).trim();
								} else {
									alias = null;
								}
								sql = sql.substring(0, pos);
							} else {
								alias = null;
							}

							realName = StringUtils.normalize( sql.toLowerCase() );
							description = WDHF_Contexte.getInstance().findFile(realName);
							if (description == null) {
								description = WDHF_Contexte.getInstance().findAlias(realName);
							}
							
							if (description != null) {
								if (alias != null) {
									this.aliasMap.put(StringUtils.normalize(alias.toLowerCase()), realName);
								} else {
									this.aliasMap.put(realName, realName);
								}
							} else {
								if (realName.equalsIgnoreCase(STRINGS[14]) == false) {
									WDErreurManager.raiseError(StringResources.getMainFormatted( STRINGS[34], getLogicalName()) + "\n" +  StringResources.getMainFormatted( STRINGS[10], sql ));
								}
							}

						}
					}
				}

			}
		}
	}

	private static final Pattern getParamPattern() {
		if (PATTERN_PARAM_REF == null) {
			PATTERN_PARAM_REF = Pattern.compile(STRINGS[19], Pattern.CASE_INSENSITIVE | Pattern.DOTALL );
		}
		return PATTERN_PARAM_REF;
	}
	
	public final boolean isResultFound()
	{
		return this.resultFound; 
	}
	
	private static Matcher lastMatcher = null;

	private static final Pattern getWherePattern() {
		if (PATTERN_WHERE == null) {
			PATTERN_WHERE = Pattern.compile(STRINGS[31], Pattern.CASE_INSENSITIVE | Pattern.DOTALL );
		}
		return PATTERN_WHERE;
	}

	private static final Pattern getSetPattern() {
		if (PATTERN_SET_CLAUSE == null) {
			PATTERN_SET_CLAUSE = Pattern.compile(STRINGS[42], Pattern.CASE_INSENSITIVE | Pattern.DOTALL );
		}
		return PATTERN_SET_CLAUSE;
	}

	private static final Pattern getSelectPattern() {
		if (PATTERN_SELECT_LIST == null) {
			PATTERN_SELECT_LIST = Pattern.compile(STRINGS[40], Pattern.CASE_INSENSITIVE | Pattern.DOTALL );
		}
		return PATTERN_SELECT_LIST;
	}

	private static final Pattern getArgsPattern() {
		if (PATTERN_CALL_ARGS == null) {
			PATTERN_CALL_ARGS = Pattern.compile(STRINGS[36], Pattern.CASE_INSENSITIVE | Pattern.DOTALL );
		}
		return PATTERN_CALL_ARGS;
	}

	private static final Pattern getNamePattern() {
		if (PATTERN_NAME_LIST == null) {
			PATTERN_NAME_LIST = Pattern.compile(STRINGS[9], Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
		}
		return PATTERN_NAME_LIST;
	}

	private static final Pattern getFieldPattern() {
		if (PATTERN_FIELD_ENTRY == null) {
			PATTERN_FIELD_ENTRY = Pattern.compile(STRINGS[39], Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
		}
		return PATTERN_FIELD_ENTRY;
	}

	private static final Pattern getAliasPattern() {
		if (PATTERN_ALIAS == null) {
			PATTERN_ALIAS = Pattern.compile(STRINGS[20], Pattern.CASE_INSENSITIVE | Pattern.DOTALL );
		}
		return PATTERN_ALIAS;
	}

	private static final Pattern getCommaPattern() {
		if (PATTERN_COMMA == null) {
			PATTERN_COMMA = Pattern.compile(STRINGS[41], Pattern.CASE_INSENSITIVE | Pattern.DOTALL );
		}
		return PATTERN_COMMA;
	}

	private int getRequestType() {
		int nResult = MODE_DEFAULT;
		String sql = this.currentSql.trim().toUpperCase();
		if (sql.startsWith(STRINGS[25]) == true) {
			nResult = MODE_DEFAULT;
		} else if (sql.startsWith(STRINGS[30]) == true) {
			nResult = MODE_INSERT;
		} else if (sql.startsWith(STRINGS[27]) == true) {
			nResult = MODE_SELECT;
		} else if (sql.startsWith(STRINGS[13]) == true) {
			nResult = MODE_PROCEDURE;
		} else if (sql.matches(STRINGS[24])) {
			nResult = MODE_DELETE;
		} else if (sql.matches(STRINGS[29])) {
			nResult = MODE_CALL;
		} else if (sql.matches(STRINGS[26])) {
			nResult = MODE_UPDATE;
		} else if (sql.matches(STRINGS[28])) {
			nResult = MODE_OTHER;
		}
		return nResult;
	}

	private Object[] splitArguments(String text) {
		ArrayList args = new ArrayList();
		int depth = 0;
		StringBuffer partName = new StringBuffer();
		for (int i = 0; i < text.length(); i++) {
			switch (text.charAt(i)) {
			case '(':
				depth++;
				partName.append(text.charAt(i));
				break;
			case ')':
				depth--;
				partName.append(text.charAt(i));
				break;
			case ',':
				if (depth == 0) {
					args.add(partName.toString());
					partName = new StringBuffer();
				} else {
					partName.append(text.charAt(i));
				}
				break;
			default:
				partName.append(text.charAt(i));
				break;
			}
		}
		if (!partName.toString().equals("")) {
			args.add(partName.toString());
		}
		return args.toArray();
	}

	private void parseSelectColumns(String sql) throws WDException {
		sql = sql.trim();
		Pattern wordsPattern = getArgsPattern();
		// on cherche à récupérer les colonnes/fonctions
		Matcher matcher = wordsPattern.matcher(sql);
		if (matcher.find() && matcher.groupCount() > 4) {

			// résultat brut
			final String params = matcher.group(4).trim();
			Object rubrique;
			String alias;

			// découpe
			Object[] sParams = this.splitArguments(params);

			// compteur des expressions sans alias, pour leur nom générique
			int cptField = 1;
			int i = 0;
			while (i < sParams.length) {
				String proto = sParams[i].toString().trim();

				// analyse plus fine grace à des RE
				wordsPattern = getAliasPattern();
				matcher = wordsPattern.matcher(proto);
				if (matcher.find() && matcher.groupCount() >= 5 && matcher.group(4) != null) {
					// il y a bien un alias
					proto = matcher.group(1).trim();
					alias = matcher.group(4).trim();
				} else {
					alias = "";
				}

				// on vérifie s'il y a un table.champ
				wordsPattern = getFieldPattern();
				matcher = wordsPattern.matcher(proto);

				if (isNumeric(proto) == false) {
					if ((matcher.find() & matcher.groupCount() >= 4) && matcher.group(3) != null) {
						String fileNameSource = matcher.group(1).trim();
						fileNameSource = aliasMap.get(StringUtils.normalize(fileNameSource.toLowerCase()));
						if (fileNameSource != null) {
							matcher.group(3).trim();
							// récupération de la bonne description
							Table description = WDHF_Contexte.getInstance().getDescription(fileNameSource);
							// récupération du champ source
							proto = matcher.group(3).trim();
							Column item = description.findItem(proto);
							if (item != null) {
								item = ((Column) item).copy();
								((Column) item).setSourceTable(description.getLogicalName());
							}
							rubrique = item;
						} else {
							// par défaut, c'est une expression (constante)
							rubrique = QUOTE;
						}
					} else {
						// on cherche dans quelle table on va pouvoir récupérer
						// une valeur cohérente
						int len = this.aliasMap.size();
						int cptCalculatedFields = 0;
						rubrique = null;
						for (Object tableNameRaw : this.aliasMap.values()) {
							String tableName = tableNameRaw.toString();
							Table description = WDHF_Contexte.getInstance().getDescription(tableName);

							if (proto.equals("")) {
								// on duplique toutes les colonnes de la table
								for (Column column : description.getItemMap().values()) {
									Column rubrcl = column.copy();
									rubrcl.setSourceTable(description.getLogicalName());
									this.addItem(rubrcl);
								}
							} else if (description.findItem(proto) != null) {
								// on clone la colonne de la description
								rubrique = ((Column) description.findItem(proto)).copy();
								// on note qu'elle vient de la description d'où elle a été clonée
								((Column) rubrique).setSourceTable(description.getLogicalName());
								break;
							}
							cptCalculatedFields++;
						}

						// colonne introuvable : c'est une expression
						if (cptCalculatedFields == len) {
							if (proto.equals("")) {
								i++;
								continue;
							}
							rubrique = QUOTE;
						}
					}
				} else {
					rubrique = QUOTE;
				}

				if (rubrique != null && rubrique.equals(QUOTE)) {
					if (alias.equals("") == false) {
						this.addItem(new Column(alias, getFieldSize(proto)));
					} else {
						// si on a que la constante, on utilise un alias générique
						String genericAlias = STRINGS[35] + cptField;
						this.addItem(new Column(genericAlias, getFieldSize(proto)));
					}
					cptField++;
					i++;
					continue;
				}

				if (rubrique instanceof Column) {
					if (alias.equals("") == false) {
						((Column) rubrique).setName(alias);
						((Column) rubrique).setOriginalName(proto);
						this.addItem((Column) rubrique);
						i++;
						continue;
					}
					Column r = (Column) rubrique;
					r.setName(proto);
					r.setOriginalName(proto);
					this.addItem(r);
				}
				i++;
			}
		} else {
			WDErreurManager.raiseError(StringResources.getMainFormatted( STRINGS[34], getLogicalName()) + "\n" +  StringResources.getMainFormatted( STRINGS[33]));			
		}
	}
	
	private String applyOrderBy( String sqlSource, boolean erase, boolean totalSize)
	{
		int pos;
		if( erase == true && this.descriptor != null )
		{
			// on récupère l'arbre de la requete
			WDDescRequeteWDR.Requete requete = ((WDDescRequeteWDR)this.descriptor).getRacineArbreSQL();
			if( requete != null )
			{
				// on récupère la clause
				WDDescRequeteWDR.OrderBy clause = requete.getClause( WDDescRequeteWDR.OrderBy.class);
				if( clause != null )
				{
					sqlSource = sqlSource.substring(0, clause.getPositionDebut()) + sqlSource.substring(clause.getPositionFin());
					return sqlSource;
				}
			}
		}
		pos = sqlSource.indexOf(orderByPrefix);
		if( pos < 0)
		{
			return sqlSource;
		}
		if( erase == true )
		{
			sqlSource = sqlSource.substring(0, pos) + sqlSource.substring(pos + orderByPrefix.length());
		}
		else {
			
			Iterator itOrderBy;
			if( this.orderByItems.size() > 0 )
			{					
				StringBuffer suffix = new StringBuffer(this.orderByPrefix);
				for( itOrderBy = this.orderByItems.iterator(); itOrderBy.hasNext(); )
				{
					Column itemOrderBy = (Column)this.findItemIgnoreCase(itOrderBy.next().toString());
					suffix.append(',');
					suffix.append(itemOrderBy.getSortExpression(totalSize));
				}
				sqlSource = sqlSource.substring(0, pos) + suffix.toString() + sqlSource.substring(pos + this.orderByPrefix.length());
			}					
		}
		
		return sqlSource;
	}

	private void setDirty(String proto_sql, int transTimer, WDObjet[] params) throws WDException {
		WDHF_Contexte contexte = WDHF_Contexte.getInstance();

		// si pas compilé, on cherche dans le code SQL
		if (this.descriptor == null) {
			while (true) {
				Matcher matcher = getNamePattern().matcher(proto_sql);
				if (!matcher.find() || matcher.groupCount() <= 1) {
					break;
				}
				String tableName = proto_sql.substring(matcher.end(1));
				if (tableName.trim().toUpperCase().startsWith(STRINGS[23]) == false) {
					tableName = STRINGS[21] + tableName;
				}
				proto_sql = proto_sql.substring(0, matcher.start(1)) + EMPTY + tableName;
			}

			this.parseAliases(proto_sql);
		} else {
			int i = 0;
			for (String realTableName = this.descriptor.getNomFichier(0); StringUtils.isEmpty(realTableName) == false; realTableName = this.descriptor.getNomFichier(i))
			{
				String alias = this.descriptor.getAliasFichier(i);
				
				DebugLog.assertNotNull(alias, STRINGS[22]);

				realTableName = StringUtils.normalize(realTableName.toLowerCase());
				alias = StringUtils.normalize(alias.toLowerCase());
				aliasMap.put(alias, realTableName);
				i++;
			}
		}
		
		if( isPrepared() == false )
		{
			// on ouvre la description de chaque table utilisée
			for (Object tableName : aliasMap.values()) {
				contexte.getDescription(tableName.toString()).open((String) null, 3);
			}
			
			// y'a t-il une qlq chose dans la clause select ?
			this.parseSelectColumns(proto_sql);
			// on récupère les paramètres
			this.parseParameters(proto_sql);
			
			// est ce la requête contient des paramètres qu'il faut remplacer manuellement
			this.useRawSql = RequeteHF.hasParameter(this.currentSql);
		}
	}

	private void bindParameters(ColumnUtils context, Map<String, WDObjet> paramsList) {
		int i = 0;
		for (String name : paramsList.keySet()) {
			WDObjet param = paramsList.get(name);
			if (param != null) {
				String value = param.getString().replace("'", "''");
				String key = "" + name + "" + i + "";
				String candidate = STRINGS[7] + name + "" + i + STRINGS[4];
				if (this.currentSql.contains(candidate)) {
					value = STRINGS[3] + value + STRINGS[5];
					key = candidate;
				} else {
					candidate = STRINGS[7] + name + "" + i + "";
					if (this.currentSql.contains(candidate)) {
						value = STRINGS[3] + value + "";
						key = candidate;
					} else {
						candidate = "" + name + "" + i + STRINGS[4];
						if (this.currentSql.contains(candidate)) {
							value = "" + value + STRINGS[5];
							key = candidate;
						} else {
							String rawKey = "" + name + "" + i + "";
							if (param.isNumerique() == false) {
								if (this.isPrepared() == false) {
									// on cherche la rubrique associée au paramètre pour convertir la valeur
									boolean converted = false;
									Matcher matcher = Pattern.compile(
											StringUtils.format(STRINGS[6], new String[] { StringUtils.wildcardToRegex(key, false) }),
											Pattern.CASE_INSENSITIVE | Pattern.DOTALL).matcher(this.cleanedSql);
									if (matcher.find() && matcher.groupCount() > 1) {
										String itemName = matcher.group(1);
										if (itemName != null) {
											Column item = (Column) WDIndirection.get2(itemName, WDIndirection.RUBRIQUE);
											if (item != null && item.needsConversion()) {
												value = context.formatValue(item, item.convert(param), 0);
												converted = true;
											}
										}
									}
									if (converted == false) {
										value = "" + value + "";
									}
								} else {
									value = "" + value + "";
								}
							}
						}
					}
				}
				this.currentSql = StringUtils.replace(this.currentSql, key, value);
			}
			i++;
		}
		lastMatcher = getWherePattern().matcher(this.currentSql);
		if (lastMatcher.find()) {
			WDErreurManager.raiseError(StringResources.getMainFormatted(STRINGS[8]));
		}
	}

	private String generateSql(ColumnUtils context, WDDescRequeteWDR proto_desc,
			Map<String, WDObjet> bindParams) {
		if (proto_desc != null)
		{
			String sql = ((WDDescRequeteWDR)proto_desc).genererCodeSQL(context,bindParams);			
			if (StringUtils.isEmpty(sql) == false) {
				if (RequeteHF.debugMode == true) {
					DebugLog.debug(sql);
				}
			} else {
				sql = null;
			}
			return sql;
		} else {
			return null;
		}
	}

	private static boolean hasParameter(String proto_sql) {
		boolean result = false;
		Pattern paramPattern = RequeteHF.getParamPattern();
		Matcher matcher = paramPattern.matcher(proto_sql);

		if (matcher.find() == true) {
			if (matcher.groupCount() > 1) {
				result = true;
			}
		}
		return result;
	}

	// remplace chaque chaîne entre apostrophes du code SQL par QUOTE
	private String maskStringLiterals() {
		String result = this.currentSql;
		StringBuffer buffer = new StringBuffer();
		char cChar;
		boolean bInString = false;
		boolean bPreviousChar;
		int size = result.length();
		for (int i = 0; i < size; i++) {
			cChar = result.charAt(i);
			bPreviousChar = (cChar == '\'' && i > 0 && result.charAt(i - 1) != '\\');
			if (bPreviousChar == true) {
				if (bInString == true) {
					buffer.append(QUOTE);
					bInString = false;
					continue;
				}
				bInString = true;
			}
			if (bInString == false) {
				buffer.append(cChar);
			}
		}

		result = buffer.toString();

		return result;
	}	

	@Override
	protected Table createInstance(String nomLogique) {
		RequeteHF rq = new RequeteHF(nomLogique);
		rq.setSource(this.source);
		rq.setConnectionParams(this.connectionParams);

		if (this.descriptor != null) {
			rq.descriptor = this.descriptor;
			rq.setCodeSql(this.descriptor.getCodeSQLOriginal());
		} else {
			rq.setCodeSql(this.originalSql);
		}
		return rq;
	}

	public final String getOriginalSql() {
		return originalSql;
	}

	public void setCodeSql(String codeSql) {

		if( this.descriptor != null  && this.descriptor.getCodeSQLOriginal().equals(codeSql) == false ) {
			this.descriptor = null;
		}
		
		// on retire du code les lignes qui commencent par le marqueur STRINGS[46]
		boolean b = codeSql.indexOf(STRINGS[46]) >= 0;
		if (b == true) {
			StringBuilder sb = new StringBuilder(codeSql.length());
			String[] lines = StringUtils.splitLines(codeSql);
			String line;
			for (int i = 0, size = lines.length; i < size; i++) {
				line = lines[i];
				b = line.trim().startsWith(STRINGS[46]);
				if (b == false) {
					if (sb.length() > 0) {
						sb.append(STRINGS[45]);
					}
					sb.append(line);
				}
			}
			this.originalSql = sb.toString();
		} else {
			this.originalSql = codeSql;
		}

		String[] cols = ParameterParser.extractParameters(codeSql);
		// remplissage de la collection des paramètres
		if (cols != null && cols.length > 0) {
			this.columns = new LinkedHashMap<String, QueryParameter>();
			QueryParameter column;
			String columnName;
			for (int i = 0; i < cols.length; i++) {
				columnName = cols[i];
				column = new QueryParameter(columnName, this);
				this.columns.put(StringUtils.normalize(cols[i].toLowerCase()), column);
			}
		}
	}

	public QueryParameter getParameter(String columnName) {
		// la collection est vide ou est inexistante ?
		if ( this.columns != null && this.columns.size() > 0) {
			// on recherche dans la collection l'objet correspondant...
			columnName = StringUtils.normalize(columnName.toLowerCase());
			return (QueryParameter) this.columns.get(columnName);
		} else {
			return null;
		}
	}

	public final void loadItems() {
		try {
			if (WDHF_Contexte.getInstance().findQuery(getLogicalName()) != null) {
				items.clear();
			}
			ResultColumn[] colonnes = this.getAccess().getResultColumns(this.preparedHandle);
			for (int i = 0; i < colonnes.length; i++) {
				ResultColumn colonne = colonnes[i];
				String nomTableColonne = colonne.getTableName();
				String nomColonne = colonne.getName();
				Table description = WDHF_Contexte.getInstance().findByPhysicalName(nomTableColonne);
				Column rubriqueDesc;
				if (description != null && (rubriqueDesc = (Column) description.findItem(nomColonne)) != null) {
					Column rubriqueCopie = rubriqueDesc.copy();
					rubriqueCopie.setSourceTable(description.getLogicalName());
					this.addItem(rubriqueCopie);
				} else {
					this.addItem(new Column(nomColonne, colonne.getType()));
				}
			}
			if (StringUtils.isEmpty(this.currentSql) == false) {
				this.parseParameters(this.currentSql);
			}
		} catch (final WDJNIException e) {
			WDHF_Manager.handleException(e, this.getAccess());
		}
	}

	@Override
	public WDObjet chercherSousElement(String nom) {
		WDObjet objet = super.chercherSousElement(nom);
		if (objet != null) {
			return objet;
		}
		QueryParameter parametre = getParameter(nom);
		if (parametre != null) {
			return parametre;
		}
		return null;
	}

	@Override
	public void release() {
		super.release();
		this.originalSql = null;
		this.currentSql = null;
		if (this.columns != null) {
			QueryParameter column;
			for (Iterator it = this.columns.values().iterator(); it.hasNext();) {
				column = (QueryParameter) it.next();
				if (column != null) {
					(column).release();
				}
			}
			this.columns.clear();
			this.columns = null;
		}
		this.aliasMap = null;
		this.orderByItems = null;
		this.selectItemNames = null;
		this.descriptor = null;
	}

	@Override
	public void reset(boolean dataColumnsToo) {
		super.reset(dataColumnsToo);
		this.currentSql = originalSql;
		this.cleanedSql = null;
		this.executed = false;
		this.parsed = false;
		this.useRawSql = false;
		this.orderByPrefix = "";
		this.resultFound = false;
		
		this.defaultItem = null;
		this.elementCount = 0;
		this.sqlGenerated = false;
		
		if (this.aliasMap != null) {
			this.aliasMap.clear();
		} 
		if (this.orderByItems != null) {
			this.orderByItems.clear();
		}
		if (this.selectItemNames != null) {
			this.selectItemNames.clear();
		}

	}

	private boolean isNumeric(String proto) {
		boolean result = false;
		try {
			Double.parseDouble(proto);
			result = true;
		} catch (NumberFormatException e) {
			result = false;
		}
		return result;
	}

	@Override
	public DatabaseItem getRubriqueSansCasseNiAccent(String nom) {
		DatabaseItem rubrique = null;
		rubrique = (Column) this.findItemIgnoreCase(nom);
		if (rubrique == null) {
			rubrique = getParameter(nom);
			if (rubrique == null) {
				WDErreurManager.raiseError(StringResources.getMainFormatted( STRINGS[18], nom, getLogicalName()) );
			}
		}
		return rubrique;
	}

	@Override
	public String getTableName() {
		return this.getFirstTableName();
	}

	private int getFieldSize(final String proto) {
		Pattern wordsPattern = PATTERN_FIELD_REF;
		if (wordsPattern == null) {
			PATTERN_FIELD_REF = Pattern.compile(STRINGS[1], Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
			wordsPattern = PATTERN_FIELD_REF;
		}

		Matcher matcher = wordsPattern.matcher(proto.trim());
		if (matcher.find()) {
			if (matcher.groupCount() > 1) {

				String tableName = null;
				String realName = matcher.group(2);
				int pos = realName.indexOf('.');
				if (pos >= 0) {
					tableName = realName.substring(0, pos);
					realName = realName.substring(pos + 1);
				}
				Iterator it = this.aliasMap.values().iterator();
				String tmpTableName;
				Table description;
				Column rubrique;
				while (it.hasNext()) {
					tmpTableName = it.next().toString();
					description = WDHF_Contexte.getInstance().getDescription(tmpTableName);
					rubrique = description.findItem(realName);
					if (rubrique == null) {
						// on a pas trouvé le champ là donc on continue la recherche
						continue;
					}
					if( tableName != null )
					{
						if (description.getLogicalName().equalsIgnoreCase(tableName) == false) {
							continue;
						}
					}
					return ((Column) description.findItem(realName)).getSize();
				}
			}
		}
		
		// chaîne littérale ?
		wordsPattern = PATTERN_LITERAL;
		if (wordsPattern == null) {
			PATTERN_LITERAL = Pattern.compile(STRINGS[0], Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
			wordsPattern = PATTERN_LITERAL;
		}
		matcher = wordsPattern.matcher(proto.trim());
		if (matcher.find() == true) {
			return 100;
		}

		// valeur par défaut
		return 2;
	}

	@Override
	public String getSqlName(boolean autoJoin, ColumnUtils context) {
		return ValueConverter.toSqlName(getLogicalName(), null);
	}

	@Override
	public void setNomPhysique(String newPhysicalName) {
	}
	
	@Override
	public WDChaine getNomPhysique() {
		return new WDChaine(super.getSqlName(false, null));
	}

	@Override
	public String buildCondition(Object[] row, boolean noBase64) {
		String result;
		if( this.parsed == true )
		{
			if( this.sqlGenerated == true)
			{
				this.sqlGenerated = false;
				result = super.buildCondition(row, noBase64);
			}
			else {
				result = "";
			}
		}
		else {
			result = super.buildCondition(row, noBase64);
		}
		return result;
	}

	@Override
	public String getSelectCode(Column item, boolean totalSize) {

		this.sqlGenerated = true;
		String sql = this.currentSql;
		if (this.useRawSql == false) {
			sql = this.applyOrderBy(sql, true, true);
		}	
		return sql + STRINGS[32] + this.getSqlName(false, null);

	}

	@Override
	public void addItem(Column item)
	{
		// on n'ajoute pas une rubrique déjà présente
		Column o;
		try {
			o = this.findItem(item.getName());
		} catch (NumberFormatException e) {
			throw e;
		}

		if (o != null)
			return;
		super.addItem(item);
	}

	@Override
	public Object[] getOrderItems(Column prevColumnShow) {

		if (this.parsed == true && (this.sqlGenerated == false || prevColumnShow == this.defaultItem)) {
			Column[] result = new Column[this.selectItemNames.size()];
			Iterator it = this.selectItemNames.iterator();
			int i = 0;
			String itemName;
			while (it.hasNext()) {
				itemName = it.next().toString();
				result[i] = (Column) this.findItemIgnoreCase(itemName);
				i++;
			}
			return result;
		} else {
			return super.getOrderItems(prevColumnShow);
		}
	}

	public boolean execute(String sql, int transTimer, WDObjet[] params, boolean bToClose) throws WDException {
		return this.execute(sql, transTimer, params, bToClose, null, null);
	}

	public RequeteHF(String connStrIni) {
		super(connStrIni);
		this.descriptor = null;
		this.executed = false;
	}

	public RequeteHF(WDDescRequeteWDR proto_desc) {
		this(proto_desc.getNomLogique());
		this.descriptor = proto_desc;
		this.setCodeSql(proto_desc.getCodeSQLOriginal());
	}

	@Override
	public boolean closeQuery() {
		boolean result = true;
		if( this.isPrepared() == true)
		{
			result = this.closeResult();
		}
		this.refreshColumns();

		this.reset(true);
		return result;
	}

	@Override
	public boolean open(String sql, int formatDate) {
		opened = true;
		return opened;
	}

	private static String decode(char[] chars) {
		final int $len = chars.length;
		char c;
		int mod;
		// on combine chaque caractère avec la clé (xor)
		for (int $pos = 0; $len > $pos; $pos++) {
			c = chars[$pos];
			mod = ($pos % 5);
			c ^= (mod != 0 ? (mod != 1 ? (mod != 2 ? (mod != 3 ? 'H' : 20) : 'p') : 'X') : '\u0003');
			chars[$pos] = c;
		}
		return new String(chars).intern();
	}

	private static char[] toChars(String string) {
		final char[] chars = string.toCharArray();
		if (chars.length < 2)
			chars[0] ^= 'H';
		return chars;
	}

	@Override
	public boolean isRequete() {
		return true;
	}
	
	@Override
	public WDObjet duplicate(boolean paramBoolean) {
		RequeteHF rq = (RequeteHF) super.duplicate(paramBoolean);
		if (this.aliasMap != null)
			rq.aliasMap = (LinkedHashMap<String, String>) this.aliasMap.clone();
		if (this.defaultItem != null)
			rq.defaultItem = (Column) rq.findItem(this.defaultItem.getName());
		if (this.orderByItems != null)
			rq.orderByItems = (ArrayList) this.orderByItems.clone();
		if (this.selectItemNames != null)
			rq.selectItemNames = (ArrayList) this.selectItemNames.clone();
		// duplication des paramètres
		if (this.columns != null) {
			rq.columns = new LinkedHashMap<String, QueryParameter>(
					(int) (this.columns.size() / 0.75), 0.75f);
			for( String key : (Set<String>) this.columns.keySet())
			{
				QueryParameter oldItem = (QueryParameter) this.columns.get(key);
				QueryParameter newItem = oldItem.copyFor(rq);
				rq.columns.put(key, newItem);
			}
		}
		return rq;
	}

	@Override
	public WDBooleen getNullSupporte()
	{
		for (Iterator it = this.aliasMap.values().iterator(); it.hasNext();) {
			String tableName = it.next().toString();
			Table description = WDHF_Contexte.getInstance().getDescription(tableName);
			if (description.getNullSupporte().getBoolean())
				return new WDBooleen( true);
		}
		return new WDBooleen( false);
	}

	public LinkedHashMap getColumns() {
		return this.columns;
	}

	// recrée chaque paramètre de la requête et libère l'ancien
	private final void refreshColumns() {
		LinkedHashMap columns = this.columns;
		if (columns != null) {
			for (Object k : columns.keySet()) {
				String key = k.toString();
				QueryParameter oldItem = (QueryParameter) this.columns.get(key);
				this.columns.put(key, new QueryParameter(oldItem.getName(), this));
				if (oldItem != null) {
					oldItem.release();
				}
			}
		}
	}

	final void markResultFound() {
		if (isExecuted()) {
			this.resultFound = true;
		}
	}

	private boolean sqlGenerated = false;

	@Override
	public String getFirstTableName() {
		try {
			if ( this.aliasMap.size() == 0 || this.aliasMap.size() > 1) {
				WDErreurManager.raiseError(StringResources.getMainFormatted( STRINGS[17]) );
			}
		} catch (NumberFormatException e) {
			throw e;
		}
		
		String name = this.aliasMap.values().iterator().next().toString();
		Table description = WDHF_Contexte.getInstance().getDescription(name);
		
		return description.getSqlName(true, null);
	}

	public void checkExecuted() {
		try {
			if ( this.executed == false) {
				WDErreurManager.raiseError(StringResources.getMainFormatted( STRINGS[2], getLogicalName()) );
			}
		} catch (NumberFormatException e) {
			throw e;
		}
	}

	public final boolean isExecuted() {
		return executed;
	}

	private boolean parsed = false;
	private boolean useRawSql = false;
	private boolean resultFound = false;
	private String orderByPrefix = "";
	private ArrayList orderByItems = new ArrayList();
	private ArrayList selectItemNames = new ArrayList();
	private LinkedHashMap columns = null;
	private int elementCount = 0;
	private Column defaultItem = null;

	@Override
	public Column getMainItem() {

		// si la rubrique principale est déjà définie, on la renvoie
		this.checkExecuted();
		if (this.mainItem != null) {
			return this.mainItem;
		}
		
		if (items.size() == 0) {
			WDErreurManager.raiseError(StringResources.getMainFormatted( STRINGS[38], getLogicalName() ));
		}

		Column result = null;
		WDDescRequeteWDR.OrderBy clause = null;
			
		// on commence par la clause order by si le descripteur existe
		if ( this.descriptor != null)
		{
			WDDescRequeteWDR.Requete requete = ((WDDescRequeteWDR)this.descriptor).getRacineArbreSQL();
			if( requete != null )
			{
				clause = requete.getClause( WDDescRequeteWDR.OrderBy.class);
				if( clause != null )
				{
					String name = clause.getNomOuAliasPremierFichier();
					if( StringUtils.isEmpty(name) == false )
					{
						result = (Column)this.findItem( name );
					}
				}
			}
			
			// la rubrique trouvée par le descripteur prime
			if (result != null) {
				this.defaultItem = result;
			} else {
				result = this.defaultItem;
			}
		} else {
			result = this.defaultItem;
		}

		// tri sur plusieurs rubriques : on crée une rubrique virtuelle
		if ( this.isPrepared() == true && ((clause != null && clause.getNbElement() > 1)
				|| (this.orderByItems != null && this.elementCount > 1)) ) {
			result = new Column(STRINGS[37] );
			result.setIndex(0L);
			result.setTable(this);
		}

		// sinon on prend la rubrique ayant la taille la plus grande
		if (result == null) {
			for (Column column : items.values()) {
				if (result == null || column.getLength() > result.getLength()) {
					result = column;
				}
			}
		}

		this.mainItem = result;
		
		return this.mainItem;
	}

}
