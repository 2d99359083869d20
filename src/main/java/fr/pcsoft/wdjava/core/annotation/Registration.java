package fr.pcsoft.wdjava.core.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation spécifiant les classes et les noms associés à un type.
 */
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Registration {
	/**
	 * Renvoie un tableau contenant les classes associées au type.
	 * 
	 * @return Un tableau contenant les classes, vide par défaut.
	 */
	Class[] classes() default {};

	/**
	 * Renvoie un tableau contenant les noms associés au type.
	 * 
	 * @return Un tableau contenant les noms, vide par défaut.
	 */
	String[] names() default {};
}
