/*
 * Runtime-visible annotation for methods that carries one AndroidVersion value, read through
 * reflection as kind().
 */
package fr.pcsoft.wdjava.core.annotation;

import fr.pcsoft.wdjava.core.system.AndroidVersion;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Binding {
	AndroidVersion kind();
}
