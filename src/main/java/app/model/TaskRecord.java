/*
 * filterStates starts as three zeros, while funcButtons stays null until an array is assigned.
 */
package app.model;

public class TaskRecord {
    public int deviceType;
    public int[] filterStates = new int[3];
    public int[] funcButtons;
    public String icon;
    public int id;
    public int kind;
    public String name;
    public int position;
    public int type;
}
