/*
 * Integer setting whose loadValue ignores the name and returns the constructor's default; only an
 * override changes getValue.
 */
package app.gservices;

public final class IntegerValue extends GservicesValue<Integer> {
    public IntegerValue(String name, Integer defaultValue) {
        super(name, defaultValue);
    }

    @Override
    public final Object loadValue(String name) {
        Integer value = (Integer) this.defaultValue;
        return value;
    }
}
