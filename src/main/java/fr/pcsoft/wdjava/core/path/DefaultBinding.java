package fr.pcsoft.wdjava.core.path;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.utils.StringUtils;

import java.util.LinkedList;

/**
 * Implémentation concrète d'une liaison de données (data binding) pour WLangage.
 * <p>
 * Une liaison repose sur une expression de chemin (ex: {@code "liste:Valeur"}). Elle orchestre :
 * <ul>
 *   <li>l'analyse (parsing) différée de l'expression via {@link #parse()},</li>
 *   <li>l'écriture de la valeur des chemins dans l'objet via {@link #applyTo(WDObjet)},</li>
 *   <li>la lecture de la valeur depuis l'objet via {@link #readFrom(WDObjet)},</li>
 *   <li>la comparaison du chemin avec une autre chaîne via {@link #matches(String)},</li>
 *   <li>la gestion du drapeau de validité via {@link #setValid(boolean)} et {@link #isValid()}.</li>
 * </ul>
 * </p>
 * <p>
 * L'expression peut contenir plusieurs chemins ;
 * chacun est traduit en une {@link PathExpression} distincte dans {@link #expressions}.
 * </p>
 */
public class DefaultBinding implements Binding {

   /**
    * Expressions de chemin analysées. Initialisé lors du premier appel à {@link #parse()}.
    */
   private LinkedList<PathExpression> expressions;

   /**
    * Indique si la liaison est valide (l'expression analysée a produit au moins une expression utilisable).
    */
   private boolean valid = true;

   /**
    * Expression du chemin telle qu'elle a été fournie à la construction.
    */
   private String expression;


   /**
    * Écrit la valeur de chaque expression de chemin dans la propriété de l'objet donné.
    *
    * @param pValue objet de destination.
    */
   @Override
   public void applyTo(WDObjet pValue) {
      parse();
      for (PathExpression expr : expressions) {
         expr.writeTo(pValue);
      }
   }

   /**
    * Définit le drapeau de validité de la liaison.
    *
    * @param pValid nouveau statut de validité.
    */
   @Override
   public void setValid(boolean pValid) {
      valid = pValid;
   }

   /**
    * Libère l'expression textuelle, les expressions analysées et leurs références faibles.
    */
   @Override
   public void clear() {
      expression = null;
      if (expressions != null) {
         for (PathExpression expr : expressions) {
            expr.clear();
         }
         expressions.clear();
         expressions = null;
      }
   }

   /**
    * Indique si la chaîne donnée désigne ce chemin (par égalité textuelle),
    * ou si elle en est un préfixe suivi d'un {@code .} ou {@code :}.
    *
    * @param pPath le chemin à comparer.
    * @return {@code true} si le chemin correspond à cette liaison.
    */
   @Override
   public boolean matches(String pPath) {
      if (StringUtils.isEmpty(pPath)) {
         // Un chemin vide correspond à toute liaison
         return true;
      }
      pPath = StringUtils.normalize(pPath, 20, 0);
      String expr = StringUtils.normalize(expression, 20, 0);
      if (pPath.charAt(0) != ':' && expr.startsWith(":")) {
         pPath = ":" + pPath;
      }
      if (expr.equals(pPath)) {
         return true;
      }
      if (expr.startsWith(pPath)) {
         char next = expr.charAt(pPath.length());
         return next == '.' || next == ':';
      }
      return false;
   }

   /**
    * Construit une liaison à partir de l'expression du chemin donné.
    *
    * @param pPath expression du chemin.
    */
   public DefaultBinding(String pPath) {
      expression = pPath;
   }

   /**
    * Analyse l'expression textuelle si ce n'est pas déjà fait.
    * Découpe l'expression et crée une {@link PathExpression}
    * par chemin. Met à jour la validité en fonction du résultat.
    */
   public void parse() {
      if (expressions == null) {
         expressions = new LinkedList<>();
         for (String path : StringUtils.split(expression, SEPARATOR.getString())) {
            expressions.add(new PathExpression(path));
         }
         setValid(!expressions.isEmpty());
      }
   }

   /**
    * Lit la valeur depuis l'objet donné et la transfère vers les valeurs des chemins.
    *
    * @param pValue objet source des valeurs.
    */
   @Override
   public void readFrom(WDObjet pValue) {
      parse();
      for (PathExpression expr : expressions) {
         expr.readFrom(pValue);
      }
   }

   /**
    * Renvoie l'expression de chemin d'index {@code  pIndex}, si elle existe.
    *
    * @param pIndex index de l'expression recherchée.
    * @return l'expression ou {@code null} si l'index dépasse le nombre d'expressions.
    */
   public PathExpression getStep(int pIndex) {
      parse();
      return (expressions != null && expressions.size() > pIndex) ? expressions.get(pIndex) : null;
   }

   /**
    * Renvoie la constante {@link #SEPARATOR}.
    *
    * @return la chaîne {@code "###"}.
    */
   @Override
   public WDObjet getValue() {
      return SEPARATOR;
   }

   /**
    * Indique si la liaison est valide (expression analysée exploitable).
    *
    * @return {@code true} si la liaison est valide.
    */
   @Override
   public boolean isValid() {
      return valid;
   }

   /**
    * Renvoie l'expression du chemin telle qu'elle a été fournie.
    *
    * @return l'expression d'origine.
    */
   @Override
   public String getExpression() {
      return expression;
   }
}
