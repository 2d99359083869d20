package fr.pcsoft.wdjava.core.path;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaine;

public interface Binding {
   WDChaine SEPARATOR = new WDChaine("###");

   /**
    * Renvoie l'expression de liaison analysée ou non.
    *
    * @return l'expression de liaison.
    */
   String getExpression();

   void applyTo(WDObjet pObjet);

   void setValid(boolean pValid);

   boolean matches(String pExpression);

   void readFrom(WDObjet pObjet);

   boolean isValid();

   WDObjet getValue();

   void clear();
}
