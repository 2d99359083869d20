package fr.pcsoft.wdjava.core.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Descripteur de méthode porté par {@link MethodMeta}.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface MethodDescriptor {
}
