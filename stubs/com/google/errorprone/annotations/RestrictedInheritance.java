// Stand-in: Play Services' errorprone annotation that limits who may subclass a type (not in the served
// errorprone jar); a plain marker with the members the code uses.
package com.google.errorprone.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface RestrictedInheritance {
    String explanation();

    String link();

    String allowedOnPath();
}
