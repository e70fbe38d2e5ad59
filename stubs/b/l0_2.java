// Stand-in: a renamed copy of an outside annotation (a required-API mark); a plain marker with the members the code uses.
package b;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface l0_2 {
    int api();
}
