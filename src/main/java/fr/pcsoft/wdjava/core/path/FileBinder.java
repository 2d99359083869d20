/*
 * Declares one callback that receives a Table and a boolean flag.
 */
package fr.pcsoft.wdjava.core.path;

import fr.pcsoft.wdjava.database.hf.Table;

public interface FileBinder {
   void binderFichier(Table f, boolean m);
}
