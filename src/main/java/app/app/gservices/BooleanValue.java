/*
 * Boolean setting whose loadValue ignores the name and returns the constructor's default; only an
 * override changes getValue.
 */
package app.gservices;

public final class BooleanValue extends GservicesValue<Boolean> {
    public BooleanValue(String name, Boolean defaultValue) {
        super(name, defaultValue);
    }

    @Override
    public final Object loadValue(String name) {
        Boolean value = (Boolean) this.defaultValue;
        return value;
    }
}
