// Stand-in: a renamed copy of an outside annotation (Kotlin's MustBeDocumented); a plain marker with the members the code uses.
package meta;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface DocumentedSpec {}
