/*
 * Float setting whose loadValue ignores the name and returns the constructor's default; only an
 * override changes getValue.
 */
package app.gservices;

public final class FloatValue extends GservicesValue<Float> {
    public FloatValue(String name, Float defaultValue) {
        super(name, defaultValue);
    }

    @Override
    public final Object loadValue(String name) {
        Float value = (Float) this.defaultValue;
        return value;
    }
}
