/*
 * Describes the REQ_Configurations query to the database runtime. The query selects
 * IDConfiguration and Nom from Configuration, sorted by Nom in ascending order. The SQL text, the
 * raw resource id and the tree built in initArbre describe the same query and must be kept in
 * agreement. The alias and name lookups expose the query's single file at index 0.
 */
package com.drarezo.SequoiaMobileFTP.wdgen;

import fr.pcsoft.wdjava.database.hf.requete.parsing.EWDOptionRequete;
import fr.pcsoft.wdjava.database.hf.requete.parsing.WDDescRequeteWDR;
import fr.pcsoft.wdjava.database.hf.requete.parsing.WDInvalidSQLException;

public class GWDRREQ_Configurations extends WDDescRequeteWDR
{
	// Liste des alias de fichiers utilisés dans la requête
	@Override
	public String getAliasFichier(final int indice)
	{
		// The query uses one file, so only index 0 is valid and any other index yields null.
		switch( indice )
		{
			case 0 : return "Configuration" ;
		default:return null;
		}
	}

	// Liste des noms de fichiers utilisés dans la requête
	@Override
	public String getNomFichier(final int indice)
	{
		switch( indice )
		{
			case 0 : return "Configuration" ;
		default:return null;
		}
	}

	// Nom du WDR
	@Override
	public String getNomFichierWDR()
	{
		return "req_configurations";
	}

	// Code SQL original
	@Override
	public String getCodeSQLOriginal()
	{
		// Editing this text alone does not change the parsed tree below; initArbre has to be
		// updated to match.
		return " SELECT  Configuration.IDConfiguration AS IDConfiguration,\t Configuration.Nom AS Nom  FROM  Configuration  ORDER BY  Nom ASC";
	}

	// Id de la ressource
	@Override
	public int getIdWDR()
	{
		// Points to the compiled query resource in the app's raw resources.
		return com.drarezo.SequoiaMobileFTP.R.raw.req_configurations;
	}

	// Nom logique de la requête tel que définie dans l'analyse
	@Override
	public String getNomLogique()
	{
		return "REQ_Configurations";
	}

	// Analyse de la requête
	@Override
	public WDDescRequeteWDR.Requete initArbre() throws WDInvalidSQLException
	{
		Requete requete = null;
		OrderBy clauseOrderBy = null;
		Select clauseSelect = null;
		From clauseFrom = null;
		// Select
		clauseSelect = new Select();
		clauseSelect.setType(1);
		// Each selected column records its own name, its output alias and the file alias it comes
		// from, matching the SELECT list in the SQL.
		Rubrique rubSelect1 = new Rubrique();
		rubSelect1.setNom("IDConfiguration");
		rubSelect1.setAlias("IDConfiguration");
		rubSelect1.setNomFichier("Configuration");
		rubSelect1.setAliasFichier("Configuration");
		clauseSelect.ajouterElement(rubSelect1);
		Rubrique rubSelect2 = new Rubrique();
		rubSelect2.setNom("Nom");
		rubSelect2.setAlias("Nom");
		rubSelect2.setNomFichier("Configuration");
		rubSelect2.setAliasFichier("Configuration");
		clauseSelect.ajouterElement(rubSelect2);
		// From
		clauseFrom = new From();
		Fichier fichier1 = new Fichier();
		fichier1.setNom("Configuration");
		fichier1.setAlias("Configuration");
		clauseFrom.ajouterElement(fichier1);
		// SELECT and FROM are added first, and ORDER BY is appended last, following the order of
		// the SQL text.
		requete = new Requete(1);
		requete.ajouterClause(clauseSelect);
		requete.ajouterClause(clauseFrom);
		// OrderBy
		clauseOrderBy = new OrderBy();
		Rubrique rubOrderBy1 = new Rubrique();
		// Sorts on Nom, the second selected column, matching ORDER BY Nom ASC.
		rubOrderBy1.setNom("Nom");
		rubOrderBy1.setAlias("Nom");
		rubOrderBy1.setNomFichier("Configuration");
		rubOrderBy1.setAliasFichier("Configuration");
		rubOrderBy1.ajouterOption(EWDOptionRequete.TRI, "0");
		rubOrderBy1.ajouterOption(EWDOptionRequete.INDEX_RUB, "1");
		clauseOrderBy.ajouterElement(rubOrderBy1);
		requete.ajouterClause(clauseOrderBy);
		return requete;
	}

}
