package settings;

/**
 * The device settings shared by the app (HiGoalApp.deviceSettings) and its bitmap cache.
 */
public class DeviceSettings {
}
