package app.pages;

import android.content.Context;
import android.widget.Toast;
import com.melvitra.library.android.view.custom.MyImageButton;
import com.melvitra.library.android.view.custom.MyImageView;
import com.melvitra.library.android.view.custom.MyTextView;

import app.layout.PopupController;
import app.model.DeviceState;
import app.model.MessageRecord;
import app.text.Strings;
import app.toast.AppHelper;
import com.seltavio.iot.higoal.HiGoalApp;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the timer event list for the selected device and shows it in a list dialog; which slots
 * are read depends on the device type name.
 */
public class TimerController {
    public final String name2;

    public Context context;

    public boolean showOpenClose = false;
    public MyTextView titleView;
    public MyImageView iconView;
    public int amountUnit = 0;

    public MyImageButton closeButton2;
    public MyImageButton closeButton5;

    public DeviceState selectedDevice = null;
    public List<MessageRecord> endEvents = null;

    /**
     * Each enabled slot (nonzero state) becomes one MessageRecord whose id is the slot index plus
     * one, added in slot order, so slot 4 gives id 5.
     */
    public void buildItems() {
        // With no device selected nothing is built, no dialog opens and endEvents keeps whatever
        // it held before.
        if (selectedDevice == null)
            return;

        List<MessageRecord> list = new ArrayList<>();

        //====== Initialize ======
        if (selectedDevice.timerNames == null) {
            // The arrays are stored on the device itself, so later calls reuse them. Entries must
            // be non-null, since each label check calls isEmpty on them. Arrays shorter than eight
            // entries cause an index error for "2B".
            selectedDevice.timerNames = new String[]{"", "", "", "", "", "","", "", ""};
        }
        if (selectedDevice.timerStates == null) {
            // Zero means a slot is off, so an all-zero array yields an empty list and no dialog.
            selectedDevice.timerStates = new int[]{0, 0, 0, 0, 0,  0,0, 0, 0, 0};
        }
        //========================

        MessageRecord eventItem;

        // In open/close mode each pair of slots is labelled with the name of its first slot
        String type = HiGoalApp.getDeviceTypeName(selectedDevice.deviceType);
        // Slots read by type: "2B" reads slots 0 to 7, "2R" only slots 2 and 3, and "4B" slots 0,
        // 1, 4 and 5. Pairs are always an even slot and the odd slot after it.
        switch(type) {
            // Fallback numbers follow the id here, so an unnamed slot 7 reads Strings.get(747) + "
            // 8".
            case "2B": {
                if (selectedDevice.timerStates[0] != 0) {
                    eventItem = new MessageRecord();
                    eventItem.id = 1;
                    // State 3 marks an open/close slot. It only changes the label when
                    // showOpenClose is set; otherwise the slot is labelled like any other enabled
                    // slot.
                    if (showOpenClose && selectedDevice.timerStates[0] == 3) {
                        if (!selectedDevice.timerNames[0].isEmpty()) {
                            eventItem.label = selectedDevice.timerNames[0] + "(OPEN)";
                        } else {
                            // In open/close mode an empty name falls back to Strings.get(256) with
                            // no slot number, so unnamed pairs show the same text apart from the
                            // suffix.
                            eventItem.label = Strings.get(256) + "(OPEN)";
                        }
                    } else {
                        if (!selectedDevice.timerNames[0].isEmpty()) {
                            eventItem.label = selectedDevice.timerNames[0];
                        } else {
                            eventItem.label = Strings.get(747) + " 1";
                        }
                    }
                    list.add(eventItem);
                }
                if (selectedDevice.timerStates[1] != 0) {
                    eventItem = new MessageRecord();
                    eventItem.id = 2;
                    if (showOpenClose && selectedDevice.timerStates[1] == 3) {
                        // The CLOSE half takes the name of slot 0, not slot 1, so both halves of a
                        // pair show one name. Slot 1's own name is used only outside open/close
                        // mode.
                        if (!selectedDevice.timerNames[0].isEmpty()) {
                            eventItem.label = selectedDevice.timerNames[0] + "(CLOSE)";
                        } else {
                            eventItem.label = Strings.get(256) + "(CLOSE)";
                        }
                    } else {
                        if (!selectedDevice.timerNames[1].isEmpty()) {
                            eventItem.label = selectedDevice.timerNames[1];
                        } else {
                            eventItem.label = Strings.get(747) + " 2";
                        }
                    }
                    list.add(eventItem);
                }
                if (selectedDevice.timerStates[2] != 0) {
                    eventItem = new MessageRecord();
                    eventItem.id = 3;
                    if (showOpenClose && selectedDevice.timerStates[2] == 3) {
                        if (!selectedDevice.timerNames[2].isEmpty()) {
                            eventItem.label = selectedDevice.timerNames[2] + "(OPEN)";
                        } else {
                            eventItem.label = Strings.get(256) + "(OPEN)";
                        }
                    }else {
                        if (!selectedDevice.timerNames[2].isEmpty()) {
                            eventItem.label = selectedDevice.timerNames[2];
                        } else {
                            eventItem.label = Strings.get(747) + " 3";
                        }
                    }
                    list.add(eventItem);
                }
                if (selectedDevice.timerStates[3] != 0) {
                    eventItem = new MessageRecord();
                    eventItem.id = 4;
                    if (showOpenClose && selectedDevice.timerStates[3] == 3) {
                        if (!selectedDevice.timerNames[2].isEmpty()) {
                            eventItem.label = selectedDevice.timerNames[2] + "(CLOSE)";
                        } else {
                            eventItem.label = Strings.get(256) + "(CLOSE)";
                        }
                    }else {
                        if (!selectedDevice.timerNames[3].isEmpty()) {
                            eventItem.label = selectedDevice.timerNames[3];
                        } else {
                            eventItem.label = Strings.get(747) + " 4";
                        }
                    }
                    list.add(eventItem);
                }
                if (selectedDevice.timerStates[4] != 0) {
                    eventItem = new MessageRecord();
                    eventItem.id = 5;
                    if(showOpenClose && selectedDevice.timerStates[4] == 3){
                        if(!selectedDevice.timerNames[4].isEmpty()) {
                            eventItem.label = selectedDevice.timerNames[4] + "(OPEN)";
                        } else {
                            eventItem.label = Strings.get(256) + "(OPEN)";
                        }
                    }else {
                        if(!selectedDevice.timerNames[4].isEmpty()) {
                            eventItem.label = selectedDevice.timerNames[4];
                        } else {
                            eventItem.label = Strings.get(747) + " 5";
                        }
                    }
                    list.add(eventItem);
                }
                if (selectedDevice.timerStates[5] != 0) {
                    eventItem = new MessageRecord();
                    eventItem.id = 6;
                    if(showOpenClose && selectedDevice.timerStates[5] == 3){
                        if(!selectedDevice.timerNames[4].isEmpty()) {
                            eventItem.label = selectedDevice.timerNames[4] + "(CLOSE)";
                        } else {
                            eventItem.label = Strings.get(256) + "(CLOSE)";
                        }
                    } else {
                        if(!selectedDevice.timerNames[5].isEmpty()) {
                            eventItem.label = selectedDevice.timerNames[5];
                        } else {
                            eventItem.label = Strings.get(747) + " 6";
                        }
                    }
                    list.add(eventItem);
                }
                if (selectedDevice.timerStates[6] != 0) {
                    eventItem = new MessageRecord();
                    eventItem.id = 7;
                    if(showOpenClose && selectedDevice.timerStates[6] == 3){
                        if(!selectedDevice.timerNames[6].isEmpty()) {
                            eventItem.label = selectedDevice.timerNames[6] + "(OPEN)";
                        } else {
                            eventItem.label = Strings.get(256) + "(OPEN)";
                        }
                    }else {
                        if(!selectedDevice.timerNames[6].isEmpty()) {
                            eventItem.label = selectedDevice.timerNames[6];
                        } else {
                            eventItem.label = Strings.get(747) + " 7";
                        }
                    }
                    list.add(eventItem);
                }
                if (selectedDevice.timerStates[7] != 0) {
                    eventItem = new MessageRecord();
                    eventItem.id = 8;
                    if(showOpenClose && selectedDevice.timerStates[7] == 3){
                        if(!selectedDevice.timerNames[6].isEmpty()) {
                            eventItem.label = selectedDevice.timerNames[6] + "(CLOSE)";
                        } else {
                            eventItem.label = Strings.get(256) + "(CLOSE)";
                        }
                    }else {
                        if(!selectedDevice.timerNames[7].isEmpty()) {
                            eventItem.label = selectedDevice.timerNames[7];
                        } else {
                            eventItem.label = Strings.get(747) + " 8";
                        }
                    }
                    list.add(eventItem);
                }
                break;
            }
            // Fallback numbers here count the shown slots rather than slot indices: slot 2 reads "
            // 1" and slot 3 reads " 2", though their ids stay 3 and 4.
            case "2R": {
                if (selectedDevice.timerStates[2] != 0) {
                    eventItem = new MessageRecord();
                    eventItem.id = 3;

                    if (showOpenClose && selectedDevice.timerStates[2] == 3) {
                        if (!selectedDevice.timerNames[2].isEmpty()) {
                            eventItem.label = selectedDevice.timerNames[2] + "(OPEN)";
                        } else {
                            eventItem.label = Strings.get(256) + "(OPEN)";
                        }
                    } else {
                        if (!selectedDevice.timerNames[2].isEmpty()) {
                            eventItem.label = selectedDevice.timerNames[2];
                        } else {
                            eventItem.label = Strings.get(747) + " 1";
                        }
                    }
                    list.add(eventItem);
                }

                if (selectedDevice.timerStates[3] != 0) {
                    eventItem = new MessageRecord();
                    eventItem.id = 4;

                    if (showOpenClose && selectedDevice.timerStates[3] == 3) {
                        if (!selectedDevice.timerNames[2].isEmpty()) {
                            eventItem.label = selectedDevice.timerNames[2] + "(CLOSE)";
                        } else {
                            eventItem.label = Strings.get(256) + "(CLOSE)";
                        }
                    } else {
                        if (!selectedDevice.timerNames[3].isEmpty()) {
                            eventItem.label = selectedDevice.timerNames[3];
                        } else {
                            eventItem.label = Strings.get(747) + " 2";
                        }
                    }
                    list.add(eventItem);
                }
                break;
            }
            // Slots 2, 3, 6 and 7 are never read for this type. Fallback numbers and ids both
            // follow the slot index, so slot 4 gives " 5" and id 5.
            case "4B": {
                if (selectedDevice.timerStates[0] != 0) {
                    eventItem = new MessageRecord();
                    eventItem.id = 1;
                    if (showOpenClose && selectedDevice.timerStates[0] == 3) {
                        if (!selectedDevice.timerNames[0].isEmpty()) {
                            eventItem.label = selectedDevice.timerNames[0] + "(OPEN)";
                        } else {
                            eventItem.label = Strings.get(256) + "(OPEN)";
                        }
                    } else {
                        if (!selectedDevice.timerNames[0].isEmpty()) {
                            eventItem.label = selectedDevice.timerNames[0];
                        } else {
                            eventItem.label = Strings.get(747) + " 1";
                        }
                    }
                    list.add(eventItem);
                }
                if (selectedDevice.timerStates[1] != 0) {
                    eventItem = new MessageRecord();
                    eventItem.id = 2;
                    if (showOpenClose && selectedDevice.timerStates[1] == 3) {
                        if (!selectedDevice.timerNames[0].isEmpty()) {
                            eventItem.label = selectedDevice.timerNames[0] + "(CLOSE)";
                        } else {
                            eventItem.label = Strings.get(256) + "(CLOSE)";
                        }
                    }else {
                        if (!selectedDevice.timerNames[1].isEmpty()) {
                            eventItem.label = selectedDevice.timerNames[1];
                        } else {
                            eventItem.label = Strings.get(747) + " 2";
                        }
                    }
                    list.add(eventItem);
                }
                if (selectedDevice.timerStates[4] != 0) {
                    eventItem = new MessageRecord();
                    eventItem.id = 5;
                    if(showOpenClose && selectedDevice.timerStates[4] == 3){
                        if(!selectedDevice.timerNames[4].isEmpty()) {
                            eventItem.label = selectedDevice.timerNames[4] + "(OPEN)";
                        } else {
                            eventItem.label = Strings.get(256) + "(OPEN)";
                        }
                    }else {
                        if(!selectedDevice.timerNames[4].isEmpty()) {
                            eventItem.label = selectedDevice.timerNames[4];
                        } else {
                            eventItem.label = Strings.get(747) + " 5";
                        }
                    }
                    list.add(eventItem);
                }
                if (selectedDevice.timerStates[5] != 0) {
                    eventItem = new MessageRecord();
                    eventItem.id = 6;
                    if(showOpenClose && selectedDevice.timerStates[5] == 3){
                        if(!selectedDevice.timerNames[4].isEmpty()) {
                            eventItem.label = selectedDevice.timerNames[4] + "(CLOSE)";
                        } else {
                            eventItem.label = Strings.get(256) + "(CLOSE)";
                        }
                    } else {
                        if(!selectedDevice.timerNames[5].isEmpty()) {
                            eventItem.label = selectedDevice.timerNames[5];
                        } else {
                            eventItem.label = Strings.get(747) + " 6";
                        }
                    }
                    list.add(eventItem);
                }
                break;
            }

            // Any other type name shows an error toast. The list stays empty, so no dialog
            // follows.
            default:
                // Error!
                AppHelper.showToast(context, Strings.get(518), Toast.LENGTH_SHORT);
                break;
        }

        // endEvents is replaced only when something is shown, so an empty result leaves the
        // previous list in place.
        if (list.size() > 0) {
            endEvents = list;
            // endEvents refers to the same list object passed to the dialog, so both see the same
            // records in the same order.
            PopupController.showListDialog(10089, Strings.get(788), list, false);
        }
    }
}
