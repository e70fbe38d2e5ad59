/*
 * Declares a meta-annotation that may be placed only on other annotation types. Through
 * RequiresOptIn at ERROR level, Kotlin code must opt in before using what it marks, and the paired
 * Java and Kotlin retention and target annotations give both compilers the same rules.
 */
package app.maps.experimental;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import kotlin.RequiresOptIn;
import kotlin.SinceKotlin;
import kotlin.annotation.MustBeDocumented;
import kotlin.annotation.AnnotationRetention;
import kotlin.annotation.AnnotationTarget;

@SinceKotlin(version = "1.3")
@MustBeDocumented
@kotlin.annotation.Retention(AnnotationRetention.BINARY)
@kotlin.annotation.Target(allowedTargets = AnnotationTarget.ANNOTATION_CLASS)
@Documented
@Retention(RetentionPolicy.CLASS)
@RequiresOptIn(level = RequiresOptIn.Level.ERROR)
@Target(ElementType.ANNOTATION_TYPE)
public @interface ExperimentalMapApi {

}
