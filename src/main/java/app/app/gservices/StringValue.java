/*
 * String setting whose loadValue ignores the name and returns the constructor's default; only an
 * override changes getValue.
 */
package app.gservices;

public final class StringValue extends GservicesValue<String> {
    public StringValue(String name, String defaultValue) {
        super(name, defaultValue);
    }

    @Override
    public final Object loadValue(String name) {
        String value = (String) this.defaultValue;
        return value;
    }
}
