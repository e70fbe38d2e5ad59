package app.gservices;

import util.Preconditions;

/**
 * Built by longValue; its default is held as a Long.
 */
public final class LongValue extends GservicesValue<Long> {
    public LongValue(String name, Long defaultValue) {
        super(name, defaultValue);
    }

    @Override
    public final Object loadValue(String name) {
        Preconditions.checkNotNull((Object) null);
        // defaultValue is stored as Object, so the cast restores Long.
        Long value = (Long) this.defaultValue;
        throw null;
    }
}
