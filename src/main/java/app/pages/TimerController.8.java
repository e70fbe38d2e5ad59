package app.pages;

import android.content.Context;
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

public class TimerController  {
    public final String name2;
    public DeviceState selectedDevice;
    public MyTextView titleView;
    public Context context;
    public MyImageView iconView;
    public List<MessageRecord> startEvents;
    public int amount;
    public boolean showOpenClose;
    public MyImageButton closeButton2, closeButton5;

    // Builds the channel entries of the selected device and shows them in a list dialog.
    // A channel count of 3 marks a paired open/close channel when showOpenClose is set.
    public void buildZoneItems() {
        if (selectedDevice == null) return;
        List<MessageRecord> zoneItems = new ArrayList<>();
        DeviceState device = selectedDevice;
        // Missing arrays are filled in on the device itself, so these defaults remain on
        // selectedDevice after the call. Nine labels and ten counts cover every index read below,
        // which is at most 5. Each label must be non-null, since isEmpty is called on it.
        if (device.labels == null) device.labels = new String[]{"", "", "", "", "", "", "", "", ""};
        if (device.counts == null) device.counts = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

        // Java throws NullPointerException when switching on a null String, so the type name must
        // not be null here.
        switch (HiGoalApp.getDeviceTypeName(device.slot)) {
            case "PIMA":
            case "8B": {
                // A count of 0 means the channel is absent and gets no entry.
                if (selectedDevice.counts[0] != 0) {
                    MessageRecord item = new MessageRecord();
                    // kind is always the channel index plus one, even where a type skips indices.
                    item.kind = 1;
                    // Each channel tests only its own count, so a CLOSE entry still borrows the
                    // label before it when that earlier channel's count is not 3. Example with
                    // showOpenClose, counts {3, 3, 1} and labels[0] "Gate": entries "Gate(OPEN)",
                    // "Gate(CLOSE)", then index 2 falls back to Strings.getString(747) + " 3".
                    if (showOpenClose && selectedDevice.counts[0] == 3) {
                        String label = selectedDevice.labels[0].isEmpty() ? Strings.getString(256) + "(OPEN)" : selectedDevice.labels[0] + "(OPEN)";
                        item.title = label;
                    } else {
                        String label = selectedDevice.labels[0].isEmpty() ? Strings.getString(747) + " 1" : selectedDevice.labels[0];
                        item.title = label;
                    }
                    zoneItems.add(item);
                }
                if (selectedDevice.counts[1] != 0) {
                    MessageRecord item = new MessageRecord();
                    item.kind = 2;
                    if (showOpenClose && selectedDevice.counts[1] == 3) {
                        // A CLOSE entry takes its name from the channel before it, here labels[0],
                        // so a pair shows one name with (OPEN) and (CLOSE) suffixes; labels[1] is
                        // not read on this path.
                        String label = selectedDevice.labels[0].isEmpty() ? Strings.getString(256) + "(CLOSE)" : selectedDevice.labels[0] + "(CLOSE)";
                        item.title = label;
                    } else {
                        String label = selectedDevice.labels[1].isEmpty() ? Strings.getString(747) + " 2" : selectedDevice.labels[1];
                        item.title = label;
                    }
                    zoneItems.add(item);
                }
                if (selectedDevice.counts[2] != 0) {
                    MessageRecord item = new MessageRecord();
                    item.kind = 3;
                    if (showOpenClose && selectedDevice.counts[2] == 3) {
                        String label = selectedDevice.labels[2].isEmpty() ? Strings.getString(256) + "(OPEN)" : selectedDevice.labels[2] + "(OPEN)";
                        item.title = label;
                    } else {
                        String label = selectedDevice.labels[2].isEmpty() ? Strings.getString(747) + " 3" : selectedDevice.labels[2];
                        item.title = label;
                    }
                    zoneItems.add(item);
                }
                if (selectedDevice.counts[3] != 0) {
                    MessageRecord item = new MessageRecord();
                    item.kind = 4;
                    if (showOpenClose && selectedDevice.counts[3] == 3) {
                        // Index 3 pairs with index 2 and reuses labels[2], the same rule as
                        // indices 1 and 0.
                        String label = selectedDevice.labels[2].isEmpty() ? Strings.getString(256) + "(CLOSE)" : selectedDevice.labels[2] + "(CLOSE)";
                        item.title = label;
                    } else {
                        String label = selectedDevice.labels[3].isEmpty() ? Strings.getString(747) + " 4" : selectedDevice.labels[3];
                        item.title = label;
                    }
                    zoneItems.add(item);
                }
                if (selectedDevice.counts[4] != 0) {
                    MessageRecord item = new MessageRecord();
                    item.kind = 5;
                    if (showOpenClose && selectedDevice.counts[4] == 3) {
                        String label = selectedDevice.labels[4].isEmpty() ? Strings.getString(256) + "(OPEN)" : selectedDevice.labels[4] + "(OPEN)";
                        item.title = label;
                    } else {
                        String label = selectedDevice.labels[4].isEmpty() ? Strings.getString(747) + " 5" : selectedDevice.labels[4];
                        item.title = label;
                    }
                    zoneItems.add(item);
                }
                if (selectedDevice.counts[5] != 0) {
                    MessageRecord item = new MessageRecord();
                    item.kind = 6;
                    if (showOpenClose && selectedDevice.counts[5] == 3) {
                        // Index 5 pairs with index 4 and reuses labels[4].
                        String label = selectedDevice.labels[4].isEmpty() ? Strings.getString(256) + "(CLOSE)" : selectedDevice.labels[4] + "(CLOSE)";
                        item.title = label;
                    } else {
                        String label = selectedDevice.labels[5].isEmpty() ? Strings.getString(747) + " 6" : selectedDevice.labels[5];
                        item.title = label;
                    }
                    zoneItems.add(item);
                }
                break;
            }
            case "6B": {
                if (selectedDevice.counts[0] != 0) {
                    MessageRecord item = new MessageRecord();
                    item.kind = 1;
                    if (showOpenClose && selectedDevice.counts[0] == 3) {
                        String label = selectedDevice.labels[0].isEmpty() ? Strings.getString(256) + "(OPEN)" : selectedDevice.labels[0] + "(OPEN)";
                        item.title = label;
                    } else {
                        String label = selectedDevice.labels[0].isEmpty() ? Strings.getString(747) + " 1" : selectedDevice.labels[0];
                        item.title = label;
                    }
                    zoneItems.add(item);
                }
                if (selectedDevice.counts[1] != 0) {
                    MessageRecord item = new MessageRecord();
                    item.kind = 2;
                    if (showOpenClose && selectedDevice.counts[1] == 3) {
                        String label = selectedDevice.labels[0].isEmpty() ? Strings.getString(256) + "(CLOSE)" : selectedDevice.labels[0] + "(CLOSE)";
                        item.title = label;
                    } else {
                        String label = selectedDevice.labels[1].isEmpty() ? Strings.getString(747) + " 2" : selectedDevice.labels[1];
                        item.title = label;
                    }
                    zoneItems.add(item);
                }
                if (selectedDevice.counts[4] != 0) {
                    MessageRecord item = new MessageRecord();
                    item.kind = 5;
                    if (showOpenClose && selectedDevice.counts[4] == 3) {
                        String label = selectedDevice.labels[4].isEmpty() ? Strings.getString(256) + "(OPEN)" : selectedDevice.labels[4] + "(OPEN)";
                        item.title = label;
                    } else {
                        // 6B also skips indices 2 and 3, but keeps the default numbers 5 and 6
                        // here.
                        String label = selectedDevice.labels[4].isEmpty() ? Strings.getString(747) + " 5" : selectedDevice.labels[4];
                        item.title = label;
                    }
                    zoneItems.add(item);
                }
                if (selectedDevice.counts[5] != 0) {
                    MessageRecord item = new MessageRecord();
                    item.kind = 6;
                    if (showOpenClose && selectedDevice.counts[5] == 3) {
                        String label = selectedDevice.labels[4].isEmpty() ? Strings.getString(256) + "(CLOSE)" : selectedDevice.labels[4] + "(CLOSE)";
                        item.title = label;
                    } else {
                        String label = selectedDevice.labels[5].isEmpty() ? Strings.getString(747) + " 6" : selectedDevice.labels[5];
                        item.title = label;
                    }
                    zoneItems.add(item);
                }
                break;
            }
            case "4B": {
                if (selectedDevice.counts[0] != 0) {
                    MessageRecord item = new MessageRecord();
                    item.kind = 1;
                    if (showOpenClose && selectedDevice.counts[0] == 3) {
                        String label = selectedDevice.labels[0].isEmpty() ? Strings.getString(256) + "(OPEN)" : selectedDevice.labels[0] + "(OPEN)";
                        item.title = label;
                    } else {
                        String label = selectedDevice.labels[0].isEmpty() ? Strings.getString(747) + " 1" : selectedDevice.labels[0];
                        item.title = label;
                    }
                    zoneItems.add(item);
                }
                if (selectedDevice.counts[1] != 0) {
                    MessageRecord item = new MessageRecord();
                    item.kind = 2;
                    if (showOpenClose && selectedDevice.counts[1] == 3) {
                        String label = selectedDevice.labels[0].isEmpty() ? Strings.getString(256) + "(CLOSE)" : selectedDevice.labels[0] + "(CLOSE)";
                        item.title = label;
                    } else {
                        String label = selectedDevice.labels[1].isEmpty() ? Strings.getString(747) + " 2" : selectedDevice.labels[1];
                        item.title = label;
                    }
                    zoneItems.add(item);
                }
                if (selectedDevice.counts[4] != 0) {
                    MessageRecord item = new MessageRecord();
                    item.kind = 5;
                    if (showOpenClose && selectedDevice.counts[4] == 3) {
                        String label = selectedDevice.labels[4].isEmpty() ? Strings.getString(256) + "(OPEN)" : selectedDevice.labels[4] + "(OPEN)";
                        item.title = label;
                    } else {
                        // 4B reads indices 4 and 5 but numbers their default names 3 and 4, so the
                        // number shown is the position in the list, while kind stays 5 and 6.
                        String label = selectedDevice.labels[4].isEmpty() ? Strings.getString(747) + " 3" : selectedDevice.labels[4];
                        item.title = label;
                    }
                    zoneItems.add(item);
                }
                if (selectedDevice.counts[5] != 0) {
                    MessageRecord item = new MessageRecord();
                    item.kind = 6;
                    if (showOpenClose && selectedDevice.counts[5] == 3) {
                        String label = selectedDevice.labels[4].isEmpty() ? Strings.getString(256) + "(CLOSE)" : selectedDevice.labels[4] + "(CLOSE)";
                        item.title = label;
                    } else {
                        String label = selectedDevice.labels[5].isEmpty() ? Strings.getString(747) + " 4" : selectedDevice.labels[5];
                        item.title = label;
                    }
                    zoneItems.add(item);
                }
                break;
            }
            case "PT": {
                if (selectedDevice.counts[1] != 0) {
                    MessageRecord item = new MessageRecord();
                    item.kind = 2;
                    // PT lists only index 1, falls back to a fixed "Power" and never pairs
                    // OPEN/CLOSE, even when showOpenClose is set.
                    String label = selectedDevice.labels[1].isEmpty() ? "Power" : selectedDevice.labels[1];
                    item.title = label;
                    zoneItems.add(item);
                }
                break;
            }
            case "2R": {
                if (selectedDevice.counts[2] != 0) {
                    MessageRecord item = new MessageRecord();
                    item.kind = 3;
                    if (showOpenClose && selectedDevice.counts[2] == 3) {
                        String label = selectedDevice.labels[2].isEmpty() ? Strings.getString(256) + "(OPEN)" : selectedDevice.labels[2] + "(OPEN)";
                        item.title = label;
                    } else {
                        // 2R and 2B use only indices 2 and 3, named 1 and 2 by default, with kind
                        // 3 and 4.
                        String label = selectedDevice.labels[2].isEmpty() ? Strings.getString(747) + " 1" : selectedDevice.labels[2];
                        item.title = label;
                    }
                    zoneItems.add(item);
                }
                if (selectedDevice.counts[3] != 0) {
                    MessageRecord item = new MessageRecord();
                    item.kind = 4;
                    if (showOpenClose && selectedDevice.counts[3] == 3) {
                        String label = selectedDevice.labels[2].isEmpty() ? Strings.getString(256) + "(CLOSE)" : selectedDevice.labels[2] + "(CLOSE)";
                        item.title = label;
                    } else {
                        String label = selectedDevice.labels[3].isEmpty() ? Strings.getString(747) + " 2" : selectedDevice.labels[3];
                        item.title = label;
                    }
                    zoneItems.add(item);
                }
                break;
            }
            case "2B": {
                if (selectedDevice.counts[2] != 0) {
                    MessageRecord item = new MessageRecord();
                    item.kind = 3;
                    if (showOpenClose && selectedDevice.counts[2] == 3) {
                        String label = selectedDevice.labels[2].isEmpty() ? Strings.getString(256) + "(OPEN)" : selectedDevice.labels[2] + "(OPEN)";
                        item.title = label;
                    } else {
                        String label = selectedDevice.labels[2].isEmpty() ? Strings.getString(747) + " 1" : selectedDevice.labels[2];
                        item.title = label;
                    }
                    zoneItems.add(item);
                }
                if (selectedDevice.counts[3] != 0) {
                    MessageRecord item = new MessageRecord();
                    item.kind = 4;
                    if (showOpenClose && selectedDevice.counts[3] == 3) {
                        String label = selectedDevice.labels[2].isEmpty() ? Strings.getString(256) + "(CLOSE)" : selectedDevice.labels[2] + "(CLOSE)";
                        item.title = label;
                    } else {
                        String label = selectedDevice.labels[3].isEmpty() ? Strings.getString(747) + " 2" : selectedDevice.labels[3];
                        item.title = label;
                    }
                    zoneItems.add(item);
                }
                break;
            }
            case "SOCKET": {
                if (selectedDevice.counts[0] != 0) {
                    MessageRecord item = new MessageRecord();
                    item.kind = 1;
                    // SOCKET lists only index 0 and never pairs it.
                    String label = selectedDevice.labels[0].isEmpty() ? Strings.getString(747) + " 1" : selectedDevice.labels[0];
                    item.title = label;
                    zoneItems.add(item);
                }
                break;
            }
            default:
                // An unrecognised type only shows a toast; the list stays empty, so no dialog
                // appears and startEvents keeps its earlier value.
                AppHelper.showToast(context, Strings.getString(518), 0);
                break;
        }
        // startEvents is replaced only when the dialog is shown, so it holds the list last shown;
        // all-zero counts leave both untouched.
        if (zoneItems.size() > 0) {
            this.startEvents = zoneItems;
            PopupController.showListDialog(10088, Strings.getString(788), zoneItems, false);
        }
    }
}
