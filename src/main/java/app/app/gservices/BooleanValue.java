package app.gservices;

import util.Preconditions;

/**
 * Built by booleanValue, which boxes its primitive default.
 */
public final class BooleanValue extends GservicesValue<Boolean> {
    public BooleanValue(String name, Boolean defaultValue) {
        super(name, defaultValue);
    }

    @Override
    public final Object loadValue(String name) {
        Preconditions.checkNotNull((Object) null);
        // defaultValue is stored as Object, so the cast restores Boolean.
        Boolean value = (Boolean) this.defaultValue;
        throw null;
    }
}
