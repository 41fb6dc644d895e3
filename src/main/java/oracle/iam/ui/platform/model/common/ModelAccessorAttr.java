/*
 * Annotation kept at run time, so it can be read by reflection, and placeable on fields only.
 */
package oracle.iam.ui.platform.model.common;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field of an adapter bean as an accessor (a list of child beans of the given type); the name
 * is the accessor's, or the field's when empty.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ModelAccessorAttr {
    String name() default "";

    /**
     * Has no default, so every use must name the child bean class.
     */
    Class type();
}
