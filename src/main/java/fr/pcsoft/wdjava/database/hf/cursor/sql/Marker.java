/*
 * Empty package-private class whose type is the parameter type of TagMatch's constructor.
 */
package fr.pcsoft.wdjava.database.hf.cursor.sql;

class Marker
  {
  }
