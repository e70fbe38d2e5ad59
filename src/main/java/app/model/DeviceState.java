package app.model;

public class DeviceState {
    public int breakState;
    public int[] buttonEvents;
    public int[] buttonScenes;
    public int[] buttonTypes;
    public int[] counts;
    public int deviceType;
    public int homeId;
    public int index;
    public String intranetIp;
    public int isNew;
    public String[] labels;
    public int mode;
    public String nameText;
    public int posX;
    public int posY;
    public int posZ;
    public String power;
    public int roomId;
    public int selected;
    public int signal;
    public int slot;
    public String ssid;
    public int status;
    public String tagOne;
    public String tagTwo;
    public String[] timerNames;
    public int[] timerStates;
    public int[] totals;
    public String[] values;
    public String version;
    public int[] weights;
}
