// Stand-in: a renamed copy of an outside annotation (a mark for kept old code); a plain marker with the members the code uses.
package util;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface Legacy {}
