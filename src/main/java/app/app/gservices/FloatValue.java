package app.gservices;

import util.Preconditions;

/**
 * Built by floatValue; its default is held as a Float.
 */
public final class FloatValue extends GservicesValue<Float> {
    public FloatValue(String name, Float defaultValue) {
        super(name, defaultValue);
    }

    @Override
    public final Object loadValue(String name) {
        Preconditions.checkNotNull((Object) null);
        // defaultValue is stored as Object, so the cast restores Float.
        Float value = (Float) this.defaultValue;
        throw null;
    }
}
