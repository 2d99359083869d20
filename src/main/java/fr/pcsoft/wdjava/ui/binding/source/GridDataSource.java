/*
 * Declares what a grid's data source exposes over a Table: finding a value's index in a column
 * within a range, setting selection flags, adding and removing entries, per-string state checks,
 * and getters for labels, format, count and source columns.
 */
package fr.pcsoft.wdjava.ui.binding.source;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.path.Accessor;
import fr.pcsoft.wdjava.database.hf.Column;
import fr.pcsoft.wdjava.database.hf.Table;

public interface GridDataSource extends Accessor<Table> {
  int findIndex(Column param, String value, int from, int count
  );

  void setSelected(int param, boolean selected
  );

  void addItems(String label, String[] values, String sep, boolean isGrouped
  );

  boolean matchValue(WDObjet v, boolean order
  );

  void removeAt(int param);

  boolean isValid(String param
  );

  boolean isReadOnly(String param
  );

  boolean isEnabled(String param
  );

  boolean isHidden(String param
  );

  boolean isRequired(String param
  );

  String getLabel2();

  String getHint();

  String getValue3();

  Column getSourceColumn();

  String getFormat();

  Column getField();

  String getCaption();

  int getCount2();
}
