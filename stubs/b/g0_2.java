// Stand-in: a renamed copy of an outside annotation (a non-null mark); a plain marker with the members the code uses.
package b;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface g0_2 {}
