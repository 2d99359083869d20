package fr.pcsoft.wdjava.core.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation de méthode portant un descripteur.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface MethodMeta {
	/**
	 * Renvoie le descripteur de la méthode.
	 * 
	 * @return le {@link MethodDescriptor descripteur de méthode}.
	 */
	MethodDescriptor descriptor();
}
