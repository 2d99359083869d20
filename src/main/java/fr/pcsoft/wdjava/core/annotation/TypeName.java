package fr.pcsoft.wdjava.core.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation indiquant le nom associé à un type d'objet.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface TypeName {
	/**
	 * Renvoie le nom du type d'objet.
	 * 
	 * @return Le nom du type d'objet.
	 */
	String name();
}
