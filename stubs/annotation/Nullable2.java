// Stand-in: a renamed copy of an outside annotation (a nullness mark); a plain marker with the members the code uses.
package annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface Nullable2 {}
