/*
 * Long setting whose loadValue ignores the name and returns the constructor's default; only an
 * override changes getValue.
 */
package app.gservices;

public final class LongValue extends GservicesValue<Long> {
    public LongValue(String name, Long defaultValue) {
        super(name, defaultValue);
    }

    @Override
    public final Object loadValue(String name) {
        Long value = (Long) this.defaultValue;
        return value;
    }
}
