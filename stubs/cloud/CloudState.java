/*
 * Stand-in: the cloud server's memory and actions (served by CloudServer). It keeps users, homes,
 * rooms, hosts with their buttons and links, scenes with rooms, devices, timers and function
 * buttons, infrared devices, messages, energy settings and records, and host logs, and answers
 * every action the app posts from them. Errors: 400 wrong password, 401 not logged in, 404
 * unknown name or id, 409 name taken, 422 missing or bad data. The string numbers of its messages
 * are the MSG_* constants.
 */
package cloud;

import java.security.SecureRandom;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import app.codec.IdCodec;

/**
 * Keeps every account, home, room, host, scene, infrared device, message, energy record and log in
 * in-memory maps and lists, and handle turns one posted action into a reply. handle is
 * synchronized because it first parks the call's parameters in q and okMsg, which p, need, num and
 * id read for the rest of that call. dispatch runs seven account and learning actions without a
 * session; any other name in ACTIONS must first pass auth, which needs a token in sessions and the
 * matching encoded uid. Lookups throw Fail for anything the user may not see, and handle writes
 * that as result and msg with empty data.
 */
public class CloudState
{
	public static final int OK = 0;
	public static final int WRONG_PASSWORD = 400;
	public static final int NOT_LOGGED_IN = 401;
	public static final int NOT_FOUND = 404;
	public static final int TAKEN = 409;
	public static final int BAD_DATA = 422;

	/** String numbers of the server's messages (arg2 of the app's reply message), with their text. */
	public static final int MSG_DONE = 1; // Done.
	public static final int MSG_LOGIN_FAILED = 2; // Wrong user name or password.
	public static final int MSG_NAME_TAKEN = 3; // This name is already in use.
	public static final int MSG_NOT_FOUND = 4; // Not found.
	public static final int MSG_LOGIN_AGAIN = 5; // Please log in again.
	public static final int MSG_BAD_DATA = 6; // Some data is missing or not valid.
	public static final int MSG_BAD_CODE = 7; // The verification code is wrong.

	public static class Reply
	{
		public int status = 200;
		public String body;
	}

	static class Fail extends RuntimeException
	{
		final int result;
		final int msg;

		Fail(int result, int msg)
		{
			super("" + result, null, false, false);
			this.result = result;
			this.msg = msg;
		}
	}

	static class User
	{
		int id, ownerId, level, selectedHome;
		String username, password, email = "", cellphone = "", nick = "", sign = "", icon = "", project = "";
		Set<Integer> homes = new LinkedHashSet<Integer>();
		Map<Integer, Set<Integer>> rooms = new HashMap<Integer, Set<Integer>>();
		Map<String, Integer> fences = new HashMap<String, Integer>();
	}

	static class Home
	{
		int id, ownerId, notification, report, powerTrigger, priceTrigger, wh, price, include;
		String name, icon, address = "", lat = "", lng = "", email = "", hostList = "", powerPrice = "0";
	}

	static class Room
	{
		int id, homeId;
		String name, icon;
	}

	static class Area
	{
		int id, homeId;
		String name, icon;
	}

	static class Device
	{
		int id, home, area, room, host, device, type, transfer;
		String name = "", icon = "";
	}

	static class Host
	{
		int id, ownerId, type, homeId, roomId, isNew = 1, brk, signal = 80;
		boolean online = true, learning;
		String mac, name, icon = "", power = "0", ssid = "", version = "", intranetIp = "";
		String[] buttonName = filled(8, ""), buttonIcon = filled(8, "");
		int[] buttonType = new int[8], buttonEvent = new int[8], buttonPower = new int[8];
		int[] buttonScene = new int[10];
	}

	static class RoomEntry
	{
		int roomId, hostId, buttonId, type;
	}

	static class Link
	{
		long id;
		int homeId, type, masterHost, masterButton, masterType, slaveHost, slaveButton, slaveType;
	}

	static class Timer
	{
		int id, type, enable = 1, delayOn, hour, minute, repeat;
		long stamp;
		String data = "";
		String[] names = filled(5, "");
	}

	static class HostRow
	{
		int roomId, hostId;
		String stat, ratio;
	}

	static class IrRow
	{
		int roomId, hostId, deviceId, buttonId, type, mode, delay;
		String name, data, sync;
	}

	static class Scene
	{
		int id, homeId, lock, visual, mute;
		boolean isNew = true;
		String name, icon, nfcTag = "";
		Set<Integer> rooms = new LinkedHashSet<Integer>();
		Map<Integer, Timer> timers = new LinkedHashMap<Integer, Timer>();
		Map<Integer, String> funcButtons = new LinkedHashMap<Integer, String>();
		List<HostRow> hostRows = new ArrayList<HostRow>();
		List<IrRow> irRows = new ArrayList<IrRow>();
	}

	static class IrDevice
	{
		int id, hostId, type;
		long syncTime;
		String name, syncData = "", data = "";
		String[] buttonName = filled(50, ""), buttonData = filled(50, "");
	}

	static class Note
	{
		int id, userId, sendTime;
		String title, text, sender;
	}

	static class Energy
	{
		int hostId, buttonId, date;
		float wh;
	}

	static class LogEntry
	{
		int hostId;
		long date;
		String text, type, code, user;
	}

	static class Place
	{
		String nation, state, city, district;
		double lat, lng;

		Place(String nation, String state, String city, String district, double lat, double lng)
		{
			this.nation = nation;
			this.state = state;
			this.city = city;
			this.district = district;
			this.lat = lat;
			this.lng = lng;
		}
	}

	int port;
	/** Address of the host relay (TCP) given to the app at login. */
	public String relayIp = "127.0.0.1";
	public int relayPort = 0;

	int nextId = 1001;
	int nextMessageId = 1;
	final SecureRandom random = new SecureRandom();
	final Map<Integer, User> users = new LinkedHashMap<Integer, User>();
	final Map<String, Integer> sessions = new HashMap<String, Integer>();
	final Map<String, String> codes = new HashMap<String, String>();
	final Map<Integer, Home> homes = new LinkedHashMap<Integer, Home>();
	final Map<Integer, Room> rooms = new LinkedHashMap<Integer, Room>();
	final Map<Integer, Area> areas = new LinkedHashMap<Integer, Area>();
	final Map<Integer, Device> devices = new LinkedHashMap<Integer, Device>();
	final Map<Integer, Host> hosts = new LinkedHashMap<Integer, Host>();
	final List<RoomEntry> entries = new ArrayList<RoomEntry>();
	final List<Link> links = new ArrayList<Link>();
	final Map<Integer, Scene> scenes = new LinkedHashMap<Integer, Scene>();
	final Map<Integer, IrDevice> irDevices = new LinkedHashMap<Integer, IrDevice>();
	final List<Note> notes = new ArrayList<Note>();
	final List<Energy> energy = new ArrayList<Energy>();
	final List<LogEntry> logs = new ArrayList<LogEntry>();
	final Map<Integer, String> firmware = new HashMap<Integer, String>();
	final List<Place> places = new ArrayList<Place>();
	/** Holidays by country code: "MM-DD name/name in Hebrew". */
	final Map<String, List<String[]>> holidays = new HashMap<String, List<String[]>>();
	/** Infrared code library: type, brand, model, code. */
	final List<String[]> irLibrary = new ArrayList<String[]>();

	Map<String, String> q;
	int okMsg;

	public CloudState()
	{
		places.add(new Place("Israel", "Tel Aviv District", "Tel Aviv", "Jaffa", 32.0853, 34.7818));
		places.add(new Place("Israel", "Jerusalem District", "Jerusalem", "Rehavia", 31.7683, 35.2137));
		places.add(new Place("Israel", "Haifa District", "Haifa", "Carmel", 32.7940, 34.9896));
		places.add(new Place("United Kingdom", "England", "London", "Camden", 51.5072, -0.1276));
		places.add(new Place("United States", "New York", "New York", "Manhattan", 40.7128, -74.0060));
		places.add(new Place("China", "Guangdong", "Shenzhen", "Nanshan", 22.5431, 114.0579));
		holidays.put("IL", new ArrayList<String[]>(Arrays.asList(
			new String[]{"01-01", "New Year's Day", "\u05e8\u05d0\u05e9 \u05d4\u05e9\u05e0\u05d4 \u05d4\u05d0\u05d6\u05e8\u05d7\u05d9\u05ea"},
			new String[]{"05-01", "Labour Day", "\u05d9\u05d5\u05dd \u05d4\u05e4\u05d5\u05e2\u05dc\u05d9\u05dd"})));
		// Types as the app names them: 1 AMP, 2 TV, 3 SAT, 4 AC.
		irLibrary.add(new String[]{"1", "Yamaha", "DSP-AX361", "0x5EA1F807"});
		irLibrary.add(new String[]{"1", "Yamaha", "YHT-280", "0x5EA1D827"});
		irLibrary.add(new String[]{"2", "Acme", "TV-100", "0x20DF10EF"});
		irLibrary.add(new String[]{"2", "Acme", "TV-200", "0x20DF40BF"});
		irLibrary.add(new String[]{"4", "Breeze", "AC-9", "0x8166817E"});
	}

	// ---- ids ----

	/** Ids go to the app in the app's IdCodec form and come back in it. */
	public static String enc(long id)
	{
		return IdCodec.encode(id);
	}

	/** "" gives 0, text that is no id gives -1. */
	public static long dec(String s)
	{
		try
		{
			return IdCodec.decode(s);
		}
		catch (NumberFormatException e)
		{
			return -1;
		}
	}

	// ---- entry ----

	public synchronized Reply handle(String action, Map<String, String> params)
	{
		q = params;
		okMsg = MSG_DONE;
		Reply r = new Reply();
		JSONObject out = new JSONObject();
		try
		{
			Object[] parts = dispatch(action);
			if (parts == null)
			{
				r.status = 404;
				throw new Fail(NOT_FOUND, MSG_NOT_FOUND);
			}
			out.put("result", OK).put("msg", okMsg).put("data", parts[0]).put("data2", parts[1]);
		}
		catch (Fail f)
		{
			out = new JSONObject();
			try
			{
				out.put("result", f.result).put("msg", f.msg).put("data", "").put("data2", "");
			}
			catch (Exception ignored)
			{
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			out = new JSONObject();
			try
			{
				out.put("result", BAD_DATA).put("msg", MSG_BAD_DATA).put("data", "").put("data2", "");
			}
			catch (Exception ignored)
			{
			}
		}
		r.body = ascii(out.toString());
		return r;
	}

	/** Non-ASCII only stands in JSON strings, so it can be written as \\u escapes. */
	static String ascii(String s)
	{
		StringBuilder sb = new StringBuilder(s.length());
		for (char c : s.toCharArray())
		{
			if (c < 0x80)
			{
				sb.append(c);
			}
			else
			{
				sb.append(String.format("\\u%04x", (int) c));
			}
		}
		return sb.toString();
	}

	Object[] dispatch(String a) throws Exception
	{
		switch (a)
		{
			case "login": return login();
			case "reg": return register();
			case "check_reg_info": return checkRegInfo();
			case "send_verf_code": return sendCode();
			case "security_verification": return verifyCode();
			case "forgot_password": return forgotPassword();
			case "infrared_learning": return infraredLearning();
			default: break;
		}
		if (!ACTIONS.contains(a))
		{
			return null;
		}
		User u = auth();
		switch (a)
		{
			case "change_password": return changePassword(u);
			case "save_user_info": return saveUserInfo(u);
			case "get_home_user_list": return parts(homeUsersJson(u), "");
			case "add_home_user_v2": return addHomeUser(u);
			case "change_home_user_info": return changeHomeUser(u);
			case "delete_home_user": return deleteHomeUser(u);
			case "get_all_user_list": return allUsers(u);
			case "get_project_room_list": return projectRooms(u);
			case "add_project": return addHome(u);
			case "change_project_info": return changeHome(u);
			case "delete_project": return deleteHome(u);
			case "get_home_user_room_list": return homeUserRooms(u);
			case "save_user_home_room": return saveHomeUserRooms(u);
			case "change_user_home_v2": return changeHomeUserHomes(u);
			case "query_global_location": return globalLocation(u);
			case "query_city_location": return cityLocation(u);
			case "query_holiday_list": return holidayList();
			case "get_room_list": return parts(roomsJson(u, home(u, id("homeId"))), "");
			case "add_room": return addRoom(u);
			case "change_room_info": return changeRoom(u);
			case "delete_room": return deleteRoom(u);
			case "add_host_button_to_room": return addHostButtons(u);
			case "get_room_host_list": return parts(entriesJson(u, room(u, id("roomId")).id), "");
			case "delete_room_host": return deleteRoomHost(u);
			case "get_all_room_host_list": return parts(entriesJson(u, 0), "");
			case "get_host_list": return parts(hostsJson(u, id("homeId"), id("roomId")), linksJson(id("homeId")));
			case "change_host_info": return changeHost(u, false);
			case "save_host_data": return changeHost(u, true);
			case "delete_host": return deleteHost(u);
			case "exec_all_type_upgrade":
			case "exec_type_upgrade": return upgrade(u, ids(p("hostList")));
			case "exec_host_upgrade": return upgrade(u, Collections.singletonList(id("hostId")));
			case "bind_to_sensor": return bindToSensor(u);
			case "save_duplicate_button_data": return saveLink(u);
			case "device_list.php": return parts(devicesJson(u), "");
			case "add_device.php": return addDevice(u);
			case "delete_device.php": return deleteDevice(u);
			case "modify_device.php": return modifyDevice(u);
			case "add_area.php": return addArea(u);
			case "delete_area.php": return deleteArea(u);
			case "modify_area.php": return modifyArea(u);
			case "get_scene_list": return parts(scenesJson(home(u, id("homeId")).id, 0), "");
			case "add_scene": return addScene(u, false);
			case "add_scene2": return addScene(u, true);
			case "change_scene_info": return changeScene(u);
			case "delete_scene": return deleteScene(u);
			case "get_scene_list2": return parts(scenesJson(room(u, id("roomId")).homeId, id("roomId")), "");
			case "get_scene_host_list": return parts(placedHostsJson(u, home(u, id("homeId")).id), "");
			case "get_scene_room_list": return parts(sceneRoomsJson(scene(u, id("sceneId"))), "");
			case "add_room_to_scene": return addRoomsToScene(u);
			case "add_room_device_to_scene": return saveSceneHosts(u);
			case "get_scene_button_list": return sceneButtons(u);
			case "save_scene_device_infrared_data": return saveSceneIr(u);
			case "save_scene_timer_data": return saveTimer(u);
			case "get_scene_timer_list": return timersReply(scene(u, id("sceneId")));
			case "clear_scene_timer_data": return clearTimer(u);
			case "save_scene_timer_data2": return saveTimer2(u);
			case "enable_scene_timer_condition": return enableTimer(u);
			case "get_geofence_list": return parts(geofencesJson(home(u, id("homeId"))), "");
			case "geofence_event": return geofenceEvent(u);
			case "scene_bind_nfc": return bindNfc(u);
			case "get_scene_function_buttons": return parts(funcButtonsJson(u, scene(u, id("sceneId"))), "");
			case "add_function_buttons_to_scene": return saveFuncButtons(u);
			case "get_room_scene": return roomScenes(u);
			case "save_room_scene": return saveRoomScenes(u);
			case "save_pima_button_scene": return buttonScene(u, id("sceneId"), false);
			case "set_host_button_data": return buttonScene(u, id("eventId"), true);
			case "get_infrared_device_list": return irList(host(u, id("hostId")));
			case "add_infrared_device": return addIr(u);
			case "copy_infrared_device": return copyIr(u);
			case "delete_infrared_device": return deleteIr(u);
			case "save_infrared_data": return saveIr(u);
			case "save_infrared_button_data": return saveIrButton(u);
			case "get_infrared_device_button_list": return parts(irButtonsJson(ir(u, id("deviceId"))), "");
			case "change_infrared_host_info": return renameIrHost(u);
			case "delete_infrared_device_button": return deleteIrButton(u);
			case "add_infrared_device_to_room": return addIrToRoom(u);
			case "get_infrared_brand_data": return irBrands();
			case "get_infrared_model_data": return irModels();
			case "save_infrared_sync_data": return saveIrSync(u);
			case "get_infrared_sync_data": return irSync(u);
			case "get_message_list": return messages(u);
			case "delete_message": return deleteMessage(u);
			case "get_host_energy_list": return energyHosts(u);
			case "query_type_energy": return energyReport(u, LocalDate.now());
			case "query_type_date_energy": return energyReport(u, date(p("date")));
			case "set_host_button_power": return setButtonPower(u);
			case "save_energy_config": return saveEnergyConfig(u);
			case "save_energy_prices": return saveEnergyPrices(u);
			case "history_log": return historyLog(u, Collections.singletonList(id("hostId")));
			case "batch_history_log": return historyLog(u, ids(p("hostList")));
			default: return null;
		}
	}

	static final Set<String> ACTIONS = new LinkedHashSet<String>(Arrays.asList(
		"change_password", "save_user_info", "get_home_user_list", "add_home_user_v2",
		"change_home_user_info", "delete_home_user", "get_all_user_list", "get_project_room_list",
		"add_project", "change_project_info", "delete_project", "get_home_user_room_list",
		"save_user_home_room", "change_user_home_v2", "query_global_location",
		"query_city_location", "query_holiday_list", "get_room_list", "add_room",
		"change_room_info", "delete_room", "add_host_button_to_room", "get_room_host_list",
		"delete_room_host", "get_all_room_host_list", "get_host_list", "change_host_info",
		"save_host_data", "delete_host", "exec_all_type_upgrade", "exec_type_upgrade",
		"exec_host_upgrade", "bind_to_sensor", "save_duplicate_button_data", "device_list.php",
		"add_device.php", "delete_device.php", "modify_device.php", "add_area.php",
		"delete_area.php", "modify_area.php", "get_scene_list", "add_scene", "add_scene2",
		"change_scene_info", "delete_scene", "get_scene_list2", "get_scene_host_list",
		"get_scene_room_list", "add_room_to_scene", "add_room_device_to_scene",
		"get_scene_button_list", "save_scene_device_infrared_data", "save_scene_timer_data",
		"get_scene_timer_list", "clear_scene_timer_data", "save_scene_timer_data2",
		"enable_scene_timer_condition", "get_geofence_list", "geofence_event", "scene_bind_nfc",
		"get_scene_function_buttons", "add_function_buttons_to_scene", "get_room_scene",
		"save_room_scene", "save_pima_button_scene", "set_host_button_data",
		"get_infrared_device_list", "add_infrared_device", "copy_infrared_device",
		"delete_infrared_device", "save_infrared_data", "save_infrared_button_data",
		"get_infrared_device_button_list", "change_infrared_host_info",
		"delete_infrared_device_button", "add_infrared_device_to_room", "get_infrared_brand_data",
		"get_infrared_model_data", "save_infrared_sync_data", "get_infrared_sync_data",
		"get_message_list", "delete_message", "get_host_energy_list", "query_type_energy",
		"query_type_date_energy", "set_host_button_power", "save_energy_config",
		"save_energy_prices", "history_log", "batch_history_log"));

	// ---- parameters and lookups ----

	String p(String k)
	{
		String v = q.get(k);
		return v == null ? "" : v;
	}

	String need(String k)
	{
		String v = p(k).trim();
		if (v.isEmpty())
		{
			throw new Fail(BAD_DATA, MSG_BAD_DATA);
		}
		return v;
	}

	int num(String k)
	{
		String v = p(k).trim();
		if (v.isEmpty())
		{
			return 0;
		}
		try
		{
			return Integer.parseInt(v);
		}
		catch (NumberFormatException e)
		{
			throw new Fail(BAD_DATA, MSG_BAD_DATA);
		}
	}

	int id(String k)
	{
		long v = dec(p(k));
		if (v < 0)
		{
			throw new Fail(NOT_FOUND, MSG_NOT_FOUND);
		}
		return (int) v;
	}

	/** A "," list of encoded ids; empty items are skipped. */
	static List<Integer> ids(String list)
	{
		List<Integer> out = new ArrayList<Integer>();
		for (String s : list.split(","))
		{
			if (!s.trim().isEmpty())
			{
				long v = dec(s.trim());
				if (v < 0)
				{
					throw new Fail(NOT_FOUND, MSG_NOT_FOUND);
				}
				out.add((int) v);
			}
		}
		return out;
	}

	static String join(Iterable<Integer> ids, String sep)
	{
		StringBuilder sb = new StringBuilder();
		for (Integer i : ids)
		{
			if (sb.length() > 0)
			{
				sb.append(sep);
			}
			sb.append(enc(i));
		}
		return sb.toString();
	}

	static String[] filled(int n, String v)
	{
		String[] a = new String[n];
		Arrays.fill(a, v);
		return a;
	}

	static Object[] parts(Object a, Object b)
	{
		return new Object[]{a, b};
	}

	static String stripDark(String icon)
	{
		return icon.startsWith("dark_") ? icon.substring(5) : icon;
	}

	User auth()
	{
		Integer uid = sessions.get(p("token"));
		User u = uid == null ? null : users.get(uid);
		if (u == null || !enc(u.id).equals(p("uid")))
		{
			throw new Fail(NOT_LOGGED_IN, MSG_LOGIN_AGAIN);
		}
		return u;
	}

	static int owner(User u)
	{
		return u.ownerId == 0 ? u.id : u.ownerId;
	}

	boolean canSee(User u, Home h)
	{
		return h != null && h.ownerId == owner(u) && (u.ownerId == 0 || u.homes.contains(h.id));
	}

	boolean canSee(User u, Room r)
	{
		if (r == null || !canSee(u, homes.get(r.homeId)))
		{
			return false;
		}
		Set<Integer> granted = u.ownerId == 0 ? null : u.rooms.get(r.homeId);
		return granted == null || granted.contains(r.id);
	}

	void ownerOnly(User u)
	{
		if (u.ownerId != 0)
		{
			throw new Fail(NOT_FOUND, MSG_NOT_FOUND);
		}
	}

	Home home(User u, int id)
	{
		Home h = homes.get(id);
		if (!canSee(u, h))
		{
			throw new Fail(NOT_FOUND, MSG_NOT_FOUND);
		}
		return h;
	}

	Room room(User u, int id)
	{
		Room r = rooms.get(id);
		if (!canSee(u, r))
		{
			throw new Fail(NOT_FOUND, MSG_NOT_FOUND);
		}
		return r;
	}

	Host host(User u, int id)
	{
		Host h = hosts.get(id);
		if (h == null || h.ownerId != owner(u) || (h.homeId != 0 && !canSee(u, homes.get(h.homeId))))
		{
			throw new Fail(NOT_FOUND, MSG_NOT_FOUND);
		}
		return h;
	}

	Scene scene(User u, int id)
	{
		Scene s = scenes.get(id);
		if (s == null || !canSee(u, homes.get(s.homeId)))
		{
			throw new Fail(NOT_FOUND, MSG_NOT_FOUND);
		}
		return s;
	}

	IrDevice ir(User u, int id)
	{
		IrDevice d = irDevices.get(id);
		if (d == null)
		{
			throw new Fail(NOT_FOUND, MSG_NOT_FOUND);
		}
		host(u, d.hostId);
		return d;
	}

	User homeUser(User u, int id)
	{
		ownerOnly(u);
		User h = users.get(id);
		if (h == null || h.ownerId != u.id)
		{
			throw new Fail(NOT_FOUND, MSG_NOT_FOUND);
		}
		return h;
	}

	User byName(String name)
	{
		for (User u : users.values())
		{
			if (u.username.equalsIgnoreCase(name))
			{
				return u;
			}
		}
		return null;
	}

	/** The user whose email or cell phone (with or without its country code) is address. */
	User byAddress(String address)
	{
		for (User u : users.values())
		{
			String phone = u.cellphone.contains("-") ? u.cellphone.substring(u.cellphone.indexOf('-') + 1) : u.cellphone;
			if (!address.isEmpty() && (address.equalsIgnoreCase(u.email) || address.equals(u.cellphone) || address.equals(phone)))
			{
				return u;
			}
		}
		return null;
	}

	void checkCode(String code, String... addresses)
	{
		for (String a : addresses)
		{
			if (!a.isEmpty() && !code.isEmpty() && code.equals(codes.get(a)))
			{
				codes.remove(a);
				return;
			}
		}
		throw new Fail(BAD_DATA, MSG_BAD_CODE);
	}

	List<Home> homesOf(User u)
	{
		List<Home> out = new ArrayList<Home>();
		for (Home h : homes.values())
		{
			if (canSee(u, h))
			{
				out.add(h);
			}
		}
		return out;
	}

	List<Room> roomsOf(User u, int homeId)
	{
		List<Room> out = new ArrayList<Room>();
		for (Room r : rooms.values())
		{
			if ((homeId == 0 || r.homeId == homeId) && canSee(u, r))
			{
				out.add(r);
			}
		}
		return out;
	}

	int selectedHome(User u)
	{
		List<Home> list = homesOf(u);
		for (Home h : list)
		{
			if (h.id == u.selectedHome)
			{
				return h.id;
			}
		}
		return list.isEmpty() ? 0 : list.get(0).id;
	}

	// ---- account ----

	Object[] login() throws Exception
	{
		User u = byName(p("username"));
		if (u == null)
		{
			throw new Fail(NOT_FOUND, MSG_LOGIN_FAILED);
		}
		if (!u.password.equals(p("password")))
		{
			throw new Fail(WRONG_PASSWORD, MSG_LOGIN_FAILED);
		}
		byte[] b = new byte[16];
		random.nextBytes(b);
		StringBuilder token = new StringBuilder();
		for (byte x : b)
		{
			token.append(String.format("%02x", x & 0xff));
		}
		sessions.put(token.toString(), u.id);

		JSONObject o = new JSONObject();
		o.put("userId", enc(u.id)).put("token", token.toString()).put("username", u.username);
		o.put("nickName", u.nick).put("userSign", u.sign).put("userIcon", u.icon);
		o.put("permission", u.ownerId == 0 ? 1 : 2).put("userLevel", u.level);
		o.put("cellphone", u.cellphone).put("email", u.email);
		JSONObject info = homeInfo(u);
		o.put("homeList", info.get("homeList")).put("areaList", info.get("areaList"));
		List<Integer> online = new ArrayList<Integer>();
		for (Host h : hosts.values())
		{
			if (h.online && h.ownerId == owner(u) && (h.homeId == 0 || canSee(u, homes.get(h.homeId))))
			{
				online.add(h.id);
			}
		}
		o.put("onlineList", join(online, ","));
		o.put("CDN", new JSONObject().put("ip", "127.0.0.1").put("port", "" + port).put("ip2", "127.0.0.1").put("port2", "" + port));
		o.put("server", new JSONObject().put("ip", relayIp).put("port", "" + relayPort).put("ip2", relayIp).put("port2", "" + relayPort));
		JSONObject ver = new JSONObject();
		for (int i = 0; i <= 50; i++)
		{
			ver.put("firmware" + i, firmware.containsKey(i) ? firmware.get(i) : JSONObject.NULL);
		}
		o.put("ver", ver);
		return parts(o, "");
	}

	Object[] register()
	{
		String name = need("username");
		String password = need("password");
		if (byName(name) != null)
		{
			throw new Fail(TAKEN, MSG_NAME_TAKEN);
		}
		String phone = p("callphone");
		String email = p("email");
		checkCode(p("verfCode"), email, phone, phone.contains("-") ? phone.substring(phone.indexOf('-') + 1) : phone);
		User u = new User();
		u.id = nextId++;
		u.username = name;
		u.password = password;
		u.email = email;
		u.cellphone = phone;
		u.nick = name;
		u.level = 1;
		users.put(u.id, u);
		if (!p("project").isEmpty())
		{
			Home h = newHome(u, p("project"), "");
			h.address = p("address");
			u.selectedHome = h.id;
		}
		postMessage(u.id, "Welcome", "Your account " + name + " is ready.", "HiGoal");
		return parts("", "");
	}

	Object[] checkRegInfo()
	{
		if (byName(need("username")) != null)
		{
			throw new Fail(TAKEN, MSG_NAME_TAKEN);
		}
		if (!p("email").isEmpty() && byAddress(p("email")) != null)
		{
			throw new Fail(TAKEN, MSG_NAME_TAKEN);
		}
		if (!p("cellphone").isEmpty() && byAddress(p("cellphone")) != null)
		{
			throw new Fail(TAKEN, MSG_NAME_TAKEN);
		}
		return parts("", "");
	}

	/** Stands in for the mail or text message: the code is kept for the address (see lastCode). */
	Object[] sendCode()
	{
		String address = need("address");
		codes.put(address, String.format("%06d", random.nextInt(1000000)));
		return parts("", "");
	}

	Object[] verifyCode()
	{
		String address = need("emailOrCellphone");
		User u = byAddress(address);
		if (u == null)
		{
			throw new Fail(NOT_FOUND, MSG_NOT_FOUND);
		}
		String code = p("verfCode");
		if (code.isEmpty() || !code.equals(codes.get(address)))
		{
			throw new Fail(BAD_DATA, MSG_BAD_CODE);
		}
		return parts(u.username, "");
	}

	Object[] forgotPassword()
	{
		String address = need("emailOrCellphone");
		User u = byAddress(address);
		if (u == null)
		{
			throw new Fail(NOT_FOUND, MSG_NOT_FOUND);
		}
		String password = need("newPassword");
		checkCode(p("verfCode"), address);
		u.password = password;
		return parts("", "");
	}

	Object[] changePassword(User u) throws Exception
	{
		if (!u.password.equals(p("oldPassword")))
		{
			throw new Fail(WRONG_PASSWORD, MSG_LOGIN_FAILED);
		}
		u.password = need("newPassword");
		return parts(new JSONObject().put("password", u.password), "");
	}

	Object[] saveUserInfo(User u) throws Exception
	{
		u.nick = p("nick");
		u.icon = p("icon");
		u.email = p("email");
		return parts(new JSONObject().put("nick", u.nick).put("icon", u.icon).put("email", u.email), "");
	}

	JSONArray homeUsersJson(User u) throws Exception
	{
		ownerOnly(u);
		JSONArray a = new JSONArray();
		for (User h : users.values())
		{
			if (h.ownerId == u.id)
			{
				a.put(new JSONObject().put("id", enc(h.id)).put("name", h.username).put("icon", h.icon)
					.put("signature", h.sign).put("homeList", join(h.homes, ",")).put("level", h.level));
			}
		}
		return a;
	}

	void setHomes(User owner, User h, List<Integer> list)
	{
		Set<Integer> set = new LinkedHashSet<Integer>();
		for (int id : list)
		{
			set.add(home(owner, id).id);
		}
		h.homes = set;
		h.rooms.keySet().retainAll(set);
	}

	Object[] addHomeUser(User u) throws Exception
	{
		ownerOnly(u);
		String name = need("homeUserName");
		if (byName(name) != null)
		{
			throw new Fail(TAKEN, MSG_NAME_TAKEN);
		}
		User h = new User();
		h.id = nextId++;
		h.ownerId = u.id;
		h.level = 2;
		h.username = name;
		h.nick = name;
		h.password = need("homeUserPassword");
		setHomes(u, h, ids(p("homeList")));
		users.put(h.id, h);
		return parts(homeUsersJson(u), "");
	}

	Object[] changeHomeUser(User u) throws Exception
	{
		User h = homeUser(u, id("homeUid"));
		String name = p("homeUserName");
		if (!name.isEmpty() && !name.equalsIgnoreCase(h.username))
		{
			if (byName(name) != null)
			{
				throw new Fail(TAKEN, MSG_NAME_TAKEN);
			}
			h.username = name;
		}
		if (!p("homeUserPassword").isEmpty())
		{
			h.password = p("homeUserPassword");
		}
		return parts(homeUsersJson(u), "");
	}

	Object[] deleteHomeUser(User u) throws Exception
	{
		User h = homeUser(u, id("homeUid"));
		users.remove(h.id);
		sessions.values().removeIf(v -> v == h.id);
		return parts(homeUsersJson(u), "");
	}

	Object[] allUsers(User u) throws Exception
	{
		User o = users.get(owner(u));
		JSONArray a = new JSONArray();
		for (User x : users.values())
		{
			if (x == o || x.ownerId == o.id)
			{
				a.put(new JSONObject().put("id", enc(x.id)).put("name", x.username));
			}
		}
		return parts(a, "");
	}

	/** Rooms a home user may use: the granted ones, or all rooms of a granted home. */
	Set<Integer> grantedRooms(User h, int homeId)
	{
		Set<Integer> out = new LinkedHashSet<Integer>();
		for (Room r : rooms.values())
		{
			if ((homeId == 0 || r.homeId == homeId) && h.homes.contains(r.homeId))
			{
				Set<Integer> g = h.rooms.get(r.homeId);
				if (g == null || g.contains(r.id))
				{
					out.add(r.id);
				}
			}
		}
		return out;
	}

	Object[] projectRooms(User u) throws Exception
	{
		JSONArray hl = new JSONArray();
		for (Home h : homesOf(u))
		{
			hl.put(new JSONObject().put("id", enc(h.id)).put("name", h.name).put("icon", h.icon));
		}
		JSONArray rl = new JSONArray();
		for (Room r : roomsOf(u, 0))
		{
			rl.put(new JSONObject().put("id", enc(r.id)).put("homeId", enc(r.homeId)).put("name", r.name).put("icon", r.icon));
		}
		JSONObject o = new JSONObject().put("homeList", hl).put("roomList", rl);
		int uid = id("homeUid");
		o.put("authList", uid > 0 ? join(grantedRooms(homeUser(u, uid), 0), ",") : "");
		return parts(o, "");
	}

	// ---- homes ----

	Home newHome(User u, String name, String icon)
	{
		Home h = new Home();
		h.id = nextId++;
		h.ownerId = owner(u);
		h.name = name;
		h.icon = icon;
		homes.put(h.id, h);
		return h;
	}

	JSONObject homeJson(User u, Home h) throws Exception
	{
		boolean update = false;
		for (Host x : hosts.values())
		{
			String latest = firmware.get(x.type);
			update |= x.homeId == h.id && latest != null && !latest.equals(x.version);
		}
		return new JSONObject().put("id", enc(h.id)).put("name", h.name).put("icon", h.icon)
			.put("select", h.id == selectedHome(u) ? 1 : 0).put("address", h.address).put("lat", h.lat)
			.put("lng", h.lng).put("FMUpdate", update ? "true" : "false");
	}

	JSONObject homeInfo(User u) throws Exception
	{
		JSONArray hl = new JSONArray();
		for (Home h : homesOf(u))
		{
			hl.put(homeJson(u, h));
		}
		JSONArray rl = new JSONArray();
		for (Room r : roomsOf(u, 0))
		{
			rl.put(new JSONObject().put("id", enc(r.id)).put("homeId", enc(r.homeId)).put("name", r.name)
				.put("icon", r.icon).put("select", 0));
		}
		return new JSONObject().put("homeList", hl).put("areaList", rl);
	}

	Object[] addHome(User u) throws Exception
	{
		ownerOnly(u);
		Home h = newHome(u, need("name"), stripDark(p("icon")));
		u.selectedHome = h.id;
		return parts(homeInfo(u), "");
	}

	Object[] changeHome(User u) throws Exception
	{
		ownerOnly(u);
		Home h = home(u, id("homeId"));
		if (!p("name").isEmpty())
		{
			h.name = p("name");
		}
		if (!p("icon").isEmpty())
		{
			h.icon = stripDark(p("icon"));
		}
		return parts(homeInfo(u), "");
	}

	Object[] deleteHome(User u) throws Exception
	{
		ownerOnly(u);
		Home h = home(u, id("homeId"));
		homes.remove(h.id);
		for (Room r : new ArrayList<Room>(rooms.values()))
		{
			if (r.homeId == h.id)
			{
				removeRoom(r);
			}
		}
		areas.values().removeIf(a -> a.homeId == h.id);
		devices.values().removeIf(d -> d.home == h.id);
		scenes.values().removeIf(s -> s.homeId == h.id);
		links.removeIf(l -> l.homeId == h.id);
		for (Host x : hosts.values())
		{
			if (x.homeId == h.id)
			{
				x.homeId = 0;
				x.roomId = 0;
				x.isNew = 1;
			}
		}
		for (User x : users.values())
		{
			x.homes.remove(h.id);
			x.rooms.remove(h.id);
		}
		return parts(homeInfo(u), "");
	}

	Object[] homeUserRooms(User u) throws Exception
	{
		Home h = home(u, id("homeId"));
		User hu = homeUser(u, id("homeUid"));
		JSONArray a = new JSONArray();
		for (Room r : roomsOf(u, h.id))
		{
			a.put(new JSONObject().put("id", enc(r.id)).put("name", r.name).put("icon", r.icon).put("homeId", enc(r.homeId)));
		}
		return parts(a, join(grantedRooms(hu, h.id), ","));
	}

	Object[] saveHomeUserRooms(User u)
	{
		User hu = homeUser(u, id("homeUid"));
		Home h = home(u, id("homeId"));
		Set<Integer> set = new LinkedHashSet<Integer>();
		for (int id : ids(p("roomList")))
		{
			Room r = room(u, id);
			if (r.homeId != h.id)
			{
				throw new Fail(NOT_FOUND, MSG_NOT_FOUND);
			}
			set.add(r.id);
		}
		hu.homes.add(h.id);
		hu.rooms.put(h.id, set);
		return parts(enc(hu.id), join(set, ","));
	}

	Object[] changeHomeUserHomes(User u)
	{
		User hu = homeUser(u, id("homeUid"));
		setHomes(u, hu, ids(p("homeList")));
		return parts("", "");
	}

	Place nearest(double lat, double lng)
	{
		Place best = null;
		double bestD = Double.MAX_VALUE;
		for (Place pl : places)
		{
			double d = (pl.lat - lat) * (pl.lat - lat) + (pl.lng - lng) * (pl.lng - lng);
			if (d < bestD)
			{
				bestD = d;
				best = pl;
			}
		}
		return best;
	}

	static JSONObject placeJson(Place pl, String lat, String lng) throws Exception
	{
		return new JSONObject().put("lat", lat).put("lng", lng).put("nation", pl.nation).put("state", pl.state)
			.put("city", pl.city).put("district", pl.district);
	}

	/** The place nearest the point, which becomes the location of the home given; with the homes. */
	Object[] globalLocation(User u) throws Exception
	{
		double lat, lng;
		try
		{
			lat = Double.parseDouble(need("latitude"));
			lng = Double.parseDouble(need("longitude"));
		}
		catch (NumberFormatException e)
		{
			throw new Fail(BAD_DATA, MSG_BAD_DATA);
		}
		Place pl = nearest(lat, lng);
		if (id("homeId") > 0)
		{
			Home h = home(u, id("homeId"));
			h.lat = p("latitude");
			h.lng = p("longitude");
			h.address = pl.district + " " + pl.city;
		}
		return parts(placeJson(pl, p("latitude"), p("longitude")).put("homeList", homeInfo(u).get("homeList")), "");
	}

	/** Finds a place by name and makes it the home's location. */
	Object[] cityLocation(User u) throws Exception
	{
		Home h = home(u, id("homeId"));
		String key = need("keyword").toLowerCase();
		for (Place pl : places)
		{
			if ((pl.city + " " + pl.district + " " + pl.state + " " + pl.nation).toLowerCase().contains(key))
			{
				h.lat = "" + pl.lat;
				h.lng = "" + pl.lng;
				h.address = pl.district + " " + pl.city;
				JSONObject o = placeJson(pl, h.lat, h.lng);
				o.put("homeList", homeInfo(u).get("homeList"));
				return parts(o, "");
			}
		}
		throw new Fail(NOT_FOUND, MSG_NOT_FOUND);
	}

	Object[] holidayList() throws Exception
	{
		List<String[]> rules = holidays.get(p("code"));
		if (rules == null)
		{
			throw new Fail(NOT_FOUND, MSG_NOT_FOUND);
		}
		int year = num("year");
		JSONArray a = new JSONArray();
		for (String[] r : rules)
		{
			a.put(new JSONObject().put("name", "HB".equals(p("language")) ? r[2] : r[1]).put("date", year + "-" + r[0]));
		}
		return parts(a, "");
	}

	// ---- rooms ----

	JSONArray roomsJson(User u, Home h) throws Exception
	{
		JSONArray a = new JSONArray();
		for (Room r : roomsOf(u, h.id))
		{
			a.put(new JSONObject().put("id", enc(r.id)).put("name", r.name).put("icon", r.icon).put("homeId", enc(r.homeId)));
		}
		return a;
	}

	Object[] addRoom(User u) throws Exception
	{
		ownerOnly(u);
		Home h = home(u, id("homeId"));
		Room r = new Room();
		r.id = nextId++;
		r.homeId = h.id;
		r.name = need("name");
		r.icon = stripDark(p("icon"));
		rooms.put(r.id, r);
		return parts(roomsJson(u, h), "");
	}

	Object[] changeRoom(User u) throws Exception
	{
		ownerOnly(u);
		Room r = room(u, id("roomId"));
		if (!p("name").isEmpty())
		{
			r.name = p("name");
		}
		if (!p("icon").isEmpty())
		{
			r.icon = stripDark(p("icon"));
		}
		return parts(roomsJson(u, homes.get(r.homeId)), "");
	}

	void removeRoom(Room r)
	{
		rooms.remove(r.id);
		entries.removeIf(e -> e.roomId == r.id);
		for (Scene s : scenes.values())
		{
			s.rooms.remove(r.id);
			s.hostRows.removeIf(x -> x.roomId == r.id);
			s.irRows.removeIf(x -> x.roomId == r.id);
		}
		for (Host x : hosts.values())
		{
			if (x.roomId == r.id)
			{
				x.roomId = 0;
			}
		}
		for (User x : users.values())
		{
			Set<Integer> g = x.rooms.get(r.homeId);
			if (g != null)
			{
				g.remove(r.id);
			}
		}
	}

	Object[] deleteRoom(User u) throws Exception
	{
		ownerOnly(u);
		Room r = room(u, id("roomId"));
		removeRoom(r);
		return parts(roomsJson(u, homes.get(r.homeId)), "");
	}

	JSONArray entriesJson(User u, int roomId) throws Exception
	{
		JSONArray a = new JSONArray();
		for (RoomEntry e : entries)
		{
			Room r = rooms.get(e.roomId);
			Host h = hosts.get(e.hostId);
			if ((roomId == 0 || e.roomId == roomId) && canSee(u, r) && h != null)
			{
				IrDevice d = irDevices.get(e.buttonId);
				String name = d != null && d.hostId == h.id ? d.name
					: e.buttonId >= 1 && e.buttonId <= 8 ? h.buttonName[e.buttonId - 1] : "";
				a.put(new JSONObject().put("roomId", enc(e.roomId)).put("hostId", enc(e.hostId)).put("buttonId", e.buttonId)
					.put("type", e.type).put("hostName", h.name).put("hostType", h.type).put("buttonName", name));
			}
		}
		return a;
	}

	void addEntry(int roomId, int hostId, int buttonId, int type)
	{
		for (RoomEntry e : entries)
		{
			if (e.roomId == roomId && e.hostId == hostId && e.buttonId == buttonId && e.type == type)
			{
				return;
			}
		}
		RoomEntry e = new RoomEntry();
		e.roomId = roomId;
		e.hostId = hostId;
		e.buttonId = buttonId;
		e.type = type;
		entries.add(e);
	}

	/** Every listed button (1 to 8) goes into every listed room. */
	Object[] addHostButtons(User u) throws Exception
	{
		Host h = host(u, id("hostId"));
		List<Integer> roomIds = ids(p("roomList"));
		int roomId = 0;
		for (int rid : roomIds)
		{
			Room r = room(u, rid);
			roomId = r.id;
			for (String b : p("buttonList").split(","))
			{
				if (b.trim().isEmpty())
				{
					continue;
				}
				int button = Integer.parseInt(b.trim());
				if (button < 1 || button > 8)
				{
					throw new Fail(BAD_DATA, MSG_BAD_DATA);
				}
				addEntry(r.id, h.id, button, h.buttonType[button - 1]);
			}
		}
		return parts(entriesJson(u, roomIds.size() == 1 ? roomId : 0), "");
	}

	Object[] deleteRoomHost(User u) throws Exception
	{
		Room r = room(u, id("roomId"));
		int hostId = id("hostId");
		int button = num("buttonId");
		int type = num("type");
		if (!entries.removeIf(e -> e.roomId == r.id && e.hostId == hostId && e.buttonId == button && e.type == type))
		{
			throw new Fail(NOT_FOUND, MSG_NOT_FOUND);
		}
		return parts(entriesJson(u, r.id), "");
	}

	// ---- hosts ----

	static String joinInts(int[] a)
	{
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < a.length; i++)
		{
			sb.append(i == 0 ? "" : ",").append(a[i]);
		}
		return sb.toString();
	}

	JSONObject hostJson(Host h) throws Exception
	{
		StringBuilder scenesText = new StringBuilder();
		for (int i = 0; i < 10; i++)
		{
			scenesText.append(i == 0 ? "" : ",").append(enc(h.buttonScene[i]));
		}
		return new JSONObject().put("id", enc(h.id)).put("mac", h.mac).put("name", h.name).put("icon", h.icon)
			.put("type", h.type).put("buttonName", String.join(";", h.buttonName)).put("homeId", enc(h.homeId))
			.put("roomId", enc(h.roomId)).put("power", h.power).put("ssid", h.ssid).put("isNew", h.isNew)
			.put("version", h.version).put("break", h.brk).put("signal", h.online ? h.signal : 0)
			.put("intranetIp", h.intranetIp).put("buttonIcon", String.join(";", h.buttonIcon))
			.put("buttonType", joinInts(h.buttonType)).put("buttonEvent", joinInts(h.buttonEvent))
			.put("buttonScene", scenesText.toString());
	}

	/**
	 * The user's hosts in the home (and in the room, by place or by a room button, when roomId is
	 * set), then the new hosts not yet placed in a home.
	 */
	JSONArray hostsJson(User u, int homeId, int roomId) throws Exception
	{
		if (homeId > 0)
		{
			home(u, homeId);
		}
		if (roomId > 0)
		{
			room(u, roomId);
		}
		JSONArray a = new JSONArray();
		for (Host h : hosts.values())
		{
			boolean inRoom = roomId == 0 || h.roomId == roomId;
			for (RoomEntry e : entries)
			{
				inRoom |= e.roomId == roomId && e.hostId == h.id;
			}
			if (h.ownerId == owner(u) && ((h.homeId == homeId && inRoom) || h.homeId == 0))
			{
				a.put(hostJson(h));
			}
		}
		return a;
	}

	JSONArray placedHostsJson(User u, int homeId) throws Exception
	{
		JSONArray a = new JSONArray();
		for (Host h : hosts.values())
		{
			if (h.ownerId == owner(u) && h.homeId == homeId)
			{
				a.put(hostJson(h));
			}
		}
		return a;
	}

	JSONArray linksJson(int homeId) throws Exception
	{
		JSONArray a = new JSONArray();
		for (Link l : links)
		{
			if (l.homeId == homeId)
			{
				a.put(new JSONObject().put("linkId", l.id).put("linkType", l.type).put("masterHostId", enc(l.masterHost))
					.put("masterButtonId", l.masterButton).put("masterButtonType", l.masterType)
					.put("slaveHostId", enc(l.slaveHost)).put("slaveButtonId", l.slaveButton).put("slaveButtonType", l.slaveType));
			}
		}
		return a;
	}

	/** change_host_info names a host and places it; save_host_data also sets its buttons. */
	Object[] changeHost(User u, boolean buttons) throws Exception
	{
		Host h = host(u, id("hostId"));
		int homeId = id("homeId");
		int roomId = id("roomId");
		if (homeId > 0)
		{
			home(u, homeId);
			if (roomId > 0 && room(u, roomId).homeId != homeId)
			{
				throw new Fail(NOT_FOUND, MSG_NOT_FOUND);
			}
			if (h.homeId != homeId)
			{
				links.removeIf(l -> l.masterHost == h.id || l.slaveHost == h.id);
			}
			h.homeId = homeId;
			h.roomId = roomId;
			h.isNew = 0;
		}
		if (!p("name").isEmpty())
		{
			h.name = p("name");
		}
		h.icon = stripDark(p("icon"));
		if (buttons)
		{
			String[] names = p("buttonName").split(";", -1);
			String[] icons = p("buttonIcon").split(";", -1);
			for (int i = 0; i < 8; i++)
			{
				h.buttonName[i] = i < names.length ? names[i] : "";
				h.buttonIcon[i] = i < icons.length ? stripDark(icons[i]) : "";
			}
		}
		return parts(hostsJson(u, h.homeId, 0), linksJson(h.homeId));
	}

	Object[] deleteHost(User u) throws Exception
	{
		Host h = host(u, id("hostId"));
		int homeId = h.homeId;
		hosts.remove(h.id);
		links.removeIf(l -> l.masterHost == h.id || l.slaveHost == h.id);
		entries.removeIf(e -> e.hostId == h.id);
		irDevices.values().removeIf(d -> d.hostId == h.id);
		for (Scene s : scenes.values())
		{
			s.funcButtons.remove(h.id);
			s.hostRows.removeIf(x -> x.hostId == h.id);
			s.irRows.removeIf(x -> x.hostId == h.id);
		}
		return parts(hostsJson(u, homeId, 0), linksJson(homeId));
	}

	/** Each listed host gets the latest firmware of its type. */
	Object[] upgrade(User u, List<Integer> list)
	{
		if (list.isEmpty())
		{
			throw new Fail(BAD_DATA, MSG_BAD_DATA);
		}
		for (int id : list)
		{
			Host h = host(u, id);
			String latest = firmware.get(h.type);
			if (latest == null || !h.online)
			{
				throw new Fail(NOT_FOUND, MSG_NOT_FOUND);
			}
			h.version = latest;
		}
		return parts("", "");
	}

	/** The button leaves every pairing it is in. */
	Object[] bindToSensor(User u) throws Exception
	{
		Home home = home(u, id("homeId"));
		Host h = host(u, id("masterHostId"));
		int button = num("masterButtonId");
		links.removeIf(l -> (l.masterHost == h.id && l.masterButton == button) || (l.slaveHost == h.id && l.slaveButton == button));
		return parts(linksJson(home.id), "");
	}

	/** Pairs master and slave buttons with the given type; type 0 unpairs them. */
	Object[] saveLink(User u) throws Exception
	{
		Home home = home(u, id("homeId"));
		Link l = new Link();
		l.homeId = home.id;
		l.type = num("type");
		l.masterHost = host(u, id("masterHostId")).id;
		l.masterButton = num("masterButtonId");
		l.masterType = num("masterButtonType");
		l.slaveHost = host(u, id("slaveHostId")).id;
		l.slaveButton = num("slaveButtonId");
		l.slaveType = num("slaveButtonType");
		links.removeIf(x -> (x.masterHost == l.masterHost && x.masterButton == l.masterButton && x.slaveHost == l.slaveHost && x.slaveButton == l.slaveButton)
			|| (x.masterHost == l.slaveHost && x.masterButton == l.slaveButton && x.slaveHost == l.masterHost && x.slaveButton == l.masterButton));
		if (l.type != 0)
		{
			l.id = nextId++;
			links.add(l);
		}
		return parts(linksJson(home.id), "");
	}

	// ---- older devices and areas (plain decimal ids) ----

	int plain(String k)
	{
		return num(k);
	}

	JSONArray devicesJson(User u) throws Exception
	{
		int area = plain("area_id");
		int room = plain("room_id");
		JSONArray a = new JSONArray();
		for (Device d : devices.values())
		{
			if (canSee(u, homes.get(d.home)) && (area == 0 || d.area == area) && (room == 0 || d.room == room))
			{
				a.put(new JSONObject().put("id", d.id).put("home", d.home).put("area", d.area).put("room", d.room)
					.put("host", d.host).put("device", d.device).put("name", d.name).put("icon", d.icon)
					.put("type", d.type).put("transfer", d.transfer));
			}
		}
		return a;
	}

	Device device(User u)
	{
		for (Device d : devices.values())
		{
			if (canSee(u, homes.get(d.home)) && d.host == plain("host_id") && d.device == plain("device_id")
				&& d.area == plain("area_id") && d.room == plain("room_id"))
			{
				return d;
			}
		}
		throw new Fail(NOT_FOUND, MSG_NOT_FOUND);
	}

	Object[] addDevice(User u) throws Exception
	{
		Home h = home(u, plain("home_id"));
		Device d = new Device();
		d.id = nextId++;
		d.home = h.id;
		d.area = plain("area_id");
		d.room = plain("room_id");
		d.host = plain("host_id");
		d.device = plain("device_id");
		d.type = plain("type_id");
		devices.put(d.id, d);
		return parts(devicesJson(u), "");
	}

	Object[] deleteDevice(User u) throws Exception
	{
		devices.remove(device(u).id);
		return parts(devicesJson(u), "");
	}

	Object[] modifyDevice(User u) throws Exception
	{
		Device d = device(u);
		d.name = p("device_name");
		d.icon = p("device_icon");
		return parts(devicesJson(u), "");
	}

	/** {"area_list": "areaId,homeId,name;..."} with every entry ";"-terminated. */
	Object[] areasReply(User u) throws Exception
	{
		StringBuilder sb = new StringBuilder();
		for (Area a : areas.values())
		{
			if (canSee(u, homes.get(a.homeId)))
			{
				sb.append(a.id).append(",").append(a.homeId).append(",").append(a.name).append(";");
			}
		}
		return parts(new JSONObject().put("area_list", sb.toString()), "");
	}

	Area area(User u)
	{
		Area a = areas.get(plain("area_id"));
		if (a == null || a.homeId != plain("home_id") || !canSee(u, homes.get(a.homeId)))
		{
			throw new Fail(NOT_FOUND, MSG_NOT_FOUND);
		}
		return a;
	}

	Object[] addArea(User u) throws Exception
	{
		Area a = new Area();
		a.id = nextId++;
		a.homeId = home(u, plain("home_id")).id;
		a.name = need("area_name");
		a.icon = p("area_icon");
		areas.put(a.id, a);
		return areasReply(u);
	}

	Object[] deleteArea(User u) throws Exception
	{
		Area a = area(u);
		areas.remove(a.id);
		devices.values().removeIf(d -> d.area == a.id);
		return areasReply(u);
	}

	Object[] modifyArea(User u) throws Exception
	{
		Area a = area(u);
		if (!p("area_name").isEmpty())
		{
			a.name = p("area_name");
		}
		a.icon = p("area_icon");
		return areasReply(u);
	}

	// ---- scenes ----

	/** 0 none, 1 on, 2 repeating but off, 3 repeating and on, 4 all slots off. */
	static int timerStat(Scene s)
	{
		if (s.timers.isEmpty())
		{
			return 0;
		}
		boolean on = false;
		boolean repeat = false;
		for (Timer t : s.timers.values())
		{
			on |= t.enable == 1;
			repeat |= t.repeat == 1;
		}
		return repeat ? (on ? 3 : 2) : (on ? 1 : 4);
	}

	static JSONObject sceneJson(Scene s) throws Exception
	{
		return new JSONObject().put("id", enc(s.id)).put("homeId", enc(s.homeId)).put("name", s.name).put("icon", s.icon)
			.put("timerStat", timerStat(s)).put("lockStat", s.lock).put("visualStat", s.visual).put("muteStat", s.mute)
			.put("nfcTag", s.nfcTag).put("new", s.isNew ? 1 : 0);
	}

	JSONArray scenesJson(int homeId, int roomId) throws Exception
	{
		JSONArray a = new JSONArray();
		for (Scene s : scenes.values())
		{
			if (s.homeId == homeId && (roomId == 0 || s.rooms.contains(roomId)))
			{
				a.put(sceneJson(s));
			}
		}
		return a;
	}

	/** "E(host),s0,...,s7;..." rows of hostDataList with the matching hostDataList2 values. */
	List<HostRow> hostRows(User u, int roomId, String stats, String ratios)
	{
		List<HostRow> out = new ArrayList<HostRow>();
		Map<Integer, String> ratioBy = new HashMap<Integer, String>();
		for (String row : ratios.split(";"))
		{
			int c = row.indexOf(',');
			if (c > 0)
			{
				ratioBy.put((int) dec(row.substring(0, c)), row.substring(c + 1));
			}
		}
		for (String row : stats.split(";"))
		{
			int c = row.indexOf(',');
			if (c > 0)
			{
				HostRow r = new HostRow();
				r.roomId = roomId;
				r.hostId = host(u, (int) dec(row.substring(0, c))).id;
				r.stat = row.substring(c + 1);
				r.ratio = ratioBy.containsKey(r.hostId) ? ratioBy.get(r.hostId) : "0,0,0,0,0,0,0,0";
				if (r.stat.split(",", -1).length != 8 || r.ratio.split(",", -1).length != 8)
				{
					throw new Fail(BAD_DATA, MSG_BAD_DATA);
				}
				out.add(r);
			}
		}
		return out;
	}

	Object[] addScene(User u, boolean withHosts) throws Exception
	{
		Home h = home(u, plain("homeId"));
		Scene s = new Scene();
		s.id = nextId++;
		s.homeId = h.id;
		s.name = need("name");
		s.icon = stripDark(p("icon"));
		if (withHosts)
		{
			Room r = room(u, plain("roomId"));
			s.rooms.add(r.id);
			s.hostRows.addAll(hostRows(u, r.id, p("hostDataList"), p("hostDataList2")));
			s.isNew = false;
		}
		scenes.put(s.id, s);
		return parts(scenesJson(h.id, 0), "");
	}

	Object[] changeScene(User u) throws Exception
	{
		Scene s = scene(u, id("sceneId"));
		if (!p("name").isEmpty())
		{
			s.name = p("name");
		}
		if (!p("icon").isEmpty())
		{
			s.icon = stripDark(p("icon"));
		}
		return parts(scenesJson(s.homeId, 0), "");
	}

	Object[] deleteScene(User u) throws Exception
	{
		Scene s = scene(u, id("sceneId"));
		scenes.remove(s.id);
		for (Host h : hosts.values())
		{
			for (int i = 0; i < 10; i++)
			{
				if (h.buttonScene[i] == s.id)
				{
					h.buttonScene[i] = 0;
				}
			}
		}
		return parts(scenesJson(s.homeId, 0), "");
	}

	static JSONObject sceneRoomsJson(Scene s) throws Exception
	{
		return new JSONObject().put("sceneId", enc(s.id)).put("roomList", join(s.rooms, ","));
	}

	Object[] addRoomsToScene(User u) throws Exception
	{
		Scene s = scene(u, id("sceneId"));
		Set<Integer> set = new LinkedHashSet<Integer>();
		for (int id : ids(p("roomList")))
		{
			Room r = room(u, id);
			if (r.homeId != s.homeId)
			{
				throw new Fail(NOT_FOUND, MSG_NOT_FOUND);
			}
			set.add(r.id);
		}
		s.rooms = set;
		s.hostRows.removeIf(x -> !set.contains(x.roomId));
		s.irRows.removeIf(x -> !set.contains(x.roomId));
		s.isNew = false;
		return parts(sceneRoomsJson(s), "");
	}

	Object[] saveSceneHosts(User u)
	{
		Scene s = scene(u, id("sceneId"));
		Room r = room(u, id("roomId"));
		List<HostRow> rows = hostRows(u, r.id, p("hostDataList"), p("hostDataList2"));
		s.hostRows.removeIf(x -> x.roomId == r.id);
		s.hostRows.addAll(rows);
		s.rooms.add(r.id);
		s.isNew = false;
		return parts("", "");
	}

	Object[] sceneButtons(User u) throws Exception
	{
		Scene s = scene(u, id("sceneId"));
		int roomId = id("roomId");
		JSONArray a = new JSONArray();
		for (HostRow r : s.hostRows)
		{
			if (r.roomId == roomId)
			{
				a.put(new JSONObject().put("hostId", enc(r.hostId)).put("buttonStat", r.stat).put("buttonRatio", r.ratio)
					.put("deviceId", enc(0)).put("buttonId", 0).put("buttonName", "").put("buttonData", "")
					.put("buttonType", 0).put("delay", 0));
			}
		}
		for (IrRow r : s.irRows)
		{
			if (r.roomId == roomId)
			{
				a.put(new JSONObject().put("hostId", enc(r.hostId)).put("buttonStat", "").put("buttonRatio", "")
					.put("deviceId", enc(r.deviceId)).put("buttonId", r.buttonId).put("buttonName", r.name)
					.put("buttonData", r.data).put("buttonType", r.type).put("delay", r.delay).put("syncData", r.sync));
			}
		}
		return parts(a, "");
	}

	/** Replaces the scene's infrared buttons of this room and mode. */
	Object[] saveSceneIr(User u)
	{
		Scene s = scene(u, id("sceneId"));
		Room r = room(u, id("roomId"));
		int mode = num("sceneType");
		List<IrRow> rows = new ArrayList<IrRow>();
		for (String row : p("buttonInfraredData").split(";"))
		{
			if (row.isEmpty())
			{
				continue;
			}
			String[] f = row.split(",", 9);
			if (f.length < 9)
			{
				throw new Fail(BAD_DATA, MSG_BAD_DATA);
			}
			IrRow x = new IrRow();
			x.roomId = r.id;
			x.hostId = host(u, (int) dec(f[0])).id;
			x.deviceId = ir(u, (int) dec(f[1])).id;
			x.buttonId = Integer.parseInt(f[2]);
			x.name = f[3];
			x.data = f[4];
			x.type = Integer.parseInt(f[5]);
			x.mode = Integer.parseInt(f[6]);
			x.delay = Integer.parseInt(f[7]);
			x.sync = f[8];
			rows.add(x);
		}
		s.irRows.removeIf(x -> x.roomId == r.id && x.mode == mode);
		s.irRows.addAll(rows);
		s.rooms.add(r.id);
		s.isNew = false;
		return parts("", "");
	}

	Timer timer(Scene s, int id)
	{
		if (id < 1 || id > 6)
		{
			throw new Fail(BAD_DATA, MSG_BAD_DATA);
		}
		Timer t = s.timers.get(id);
		if (t == null)
		{
			t = new Timer();
			t.id = id;
			t.stamp = System.currentTimeMillis() / 1000;
			s.timers.put(id, t);
		}
		return t;
	}

	/** {sceneId, timerStat} and [{timerId, timerData, timerData2 "type;d1..d5;delayOn,h,m,stamp,repeat"}]. */
	Object[] timersReply(Scene s) throws Exception
	{
		JSONArray a = new JSONArray();
		for (Timer t : s.timers.values())
		{
			String data2 = t.type + ";" + String.join(";", t.names) + ";" + t.delayOn + "," + t.hour + "," + t.minute + ","
				+ t.stamp + "," + t.repeat;
			a.put(new JSONObject().put("timerId", t.id).put("timerData", t.data).put("timerData2", data2));
		}
		return parts(new JSONObject().put("sceneId", enc(s.id)).put("timerStat", timerStat(s)), a);
	}

	Object[] saveTimer(User u) throws Exception
	{
		Scene s = scene(u, id("sceneId"));
		timer(s, num("timerId")).data = p("timerData");
		s.isNew = false;
		return timersReply(s);
	}

	Object[] clearTimer(User u) throws Exception
	{
		Scene s = scene(u, id("sceneId"));
		if (s.timers.remove(num("timerId")) == null)
		{
			throw new Fail(NOT_FOUND, MSG_NOT_FOUND);
		}
		return timersReply(s);
	}

	Object[] saveTimer2(User u) throws Exception
	{
		Scene s = scene(u, id("sceneId"));
		String[] delay = p("delayTime").split(",", -1);
		if (delay.length != 3)
		{
			throw new Fail(BAD_DATA, MSG_BAD_DATA);
		}
		Timer t = timer(s, num("timerId"));
		t.type = num("timerType");
		for (int i = 0; i < 5; i++)
		{
			t.names[i] = p("timerData" + (i + 1));
		}
		t.delayOn = Integer.parseInt(delay[0]);
		t.hour = Integer.parseInt(delay[1]);
		t.minute = Integer.parseInt(delay[2]);
		t.repeat = num("isRepeat");
		t.stamp = System.currentTimeMillis() / 1000;
		s.isNew = false;
		return timersReply(s);
	}

	Object[] enableTimer(User u) throws Exception
	{
		Scene s = scene(u, id("sceneId"));
		Timer t = s.timers.get(num("timerId"));
		if (t == null)
		{
			throw new Fail(NOT_FOUND, MSG_NOT_FOUND);
		}
		t.enable = num("enable");
		return timersReply(s);
	}

	/**
	 * The fences are the geofence conditions ("4,io,name,lat,lng,range,unit") in the timers of the
	 * home's scenes; each goes to every user of the home.
	 */
	JSONArray geofencesJson(Home h) throws Exception
	{
		List<Integer> people = new ArrayList<Integer>();
		for (User x : users.values())
		{
			if (x.id == h.ownerId || (x.ownerId == h.ownerId && x.homes.contains(h.id)))
			{
				people.add(x.id);
			}
		}
		JSONArray a = new JSONArray();
		for (Scene s : scenes.values())
		{
			if (s.homeId != h.id)
			{
				continue;
			}
			for (Timer t : s.timers.values())
			{
				for (int i = 0; i < 5; i++)
				{
					String[] f = t.names[i].split(",", -1);
					if (f.length < 7 || !f[0].equals("4"))
					{
						continue;
					}
					try
					{
						Float.parseFloat(f[3]);
						Float.parseFloat(f[4]);
						Integer.parseInt(f[1]);
						Integer.parseInt(f[5]);
						Integer.parseInt(f[6]);
					}
					catch (NumberFormatException e)
					{
						continue;
					}
					a.put(new JSONObject().put("id", "" + (s.id * 100 + t.id * 10 + i + 1)).put("lat", f[3]).put("lng", f[4])
						.put("io", f[1]).put("range", f[5]).put("unit", f[6]).put("first", "" + (t.enable == 1 ? 1 : 0))
						.put("user", join(people, "/")));
				}
			}
		}
		return a;
	}

	/** "id_1 id_2 ...": 1 inside, 2 outside; the last state of each fence is kept per user. */
	Object[] geofenceEvent(User u)
	{
		for (String f : p("geofence").trim().split(" "))
		{
			int c = f.lastIndexOf('_');
			if (c > 0)
			{
				u.fences.put(f.substring(0, c), Integer.parseInt(f.substring(c + 1)));
			}
		}
		return parts("", "");
	}

	Object[] bindNfc(User u) throws Exception
	{
		Scene s = scene(u, id("sceneId"));
		String tag = need("nfcTag");
		for (Scene x : scenes.values())
		{
			if (tag.equals(x.nfcTag) && x.homeId == s.homeId)
			{
				x.nfcTag = "";
			}
		}
		s.nfcTag = tag;
		return parts(new JSONObject().put("sceneId", enc(s.id)).put("nfcTag", tag), "");
	}

	JSONArray funcButtonsJson(User u, Scene s) throws Exception
	{
		JSONArray a = new JSONArray();
		for (Host h : hosts.values())
		{
			if (h.homeId == s.homeId && h.ownerId == owner(u))
			{
				String f = s.funcButtons.get(h.id);
				a.put(new JSONObject().put("id", enc(h.id)).put("name", h.name).put("icon", h.icon).put("type", h.type)
					.put("func_button", f == null ? "" : f));
			}
		}
		return a;
	}

	/** "E(host),b0,b1,b2;..." */
	Object[] saveFuncButtons(User u) throws Exception
	{
		Scene s = scene(u, id("sceneId"));
		Map<Integer, String> map = new LinkedHashMap<Integer, String>();
		for (String row : p("funcButtonList").split(";"))
		{
			if (row.isEmpty())
			{
				continue;
			}
			String[] f = row.split(",", -1);
			if (f.length != 4)
			{
				throw new Fail(BAD_DATA, MSG_BAD_DATA);
			}
			Host h = host(u, (int) dec(f[0]));
			map.put(h.id, Integer.parseInt(f[1]) + "," + Integer.parseInt(f[2]) + "," + Integer.parseInt(f[3]));
		}
		s.funcButtons = map;
		s.isNew = false;
		return parts(sceneJson(s), "");
	}

	Object[] roomScenes(User u) throws Exception
	{
		Room r = room(u, id("roomId"));
		JSONArray in = new JSONArray();
		for (Scene s : scenes.values())
		{
			if (s.rooms.contains(r.id))
			{
				in.put(new JSONObject().put("id", enc(s.id)));
			}
		}
		return parts(scenesJson(r.homeId, 0), in);
	}

	Object[] saveRoomScenes(User u)
	{
		Room r = room(u, id("roomId"));
		List<Integer> list = ids(p("sceneList"));
		for (int id : list)
		{
			if (scene(u, id).homeId != r.homeId)
			{
				throw new Fail(NOT_FOUND, MSG_NOT_FOUND);
			}
		}
		for (Scene s : scenes.values())
		{
			if (s.homeId == r.homeId)
			{
				if (list.contains(s.id))
				{
					s.rooms.add(r.id);
				}
				else
				{
					s.rooms.remove(r.id);
				}
			}
		}
		return parts("", "");
	}

	/** Host buttons 1 to 10 run a scene (0 clears it). */
	Object[] buttonScene(User u, int sceneId, boolean reply)
	{
		Host h = host(u, id("hostId"));
		int button = num("buttonId");
		if (button < 1 || button > 10)
		{
			throw new Fail(BAD_DATA, MSG_BAD_DATA);
		}
		if (sceneId != 0 && scene(u, sceneId).homeId != h.homeId)
		{
			throw new Fail(NOT_FOUND, MSG_NOT_FOUND);
		}
		h.buttonScene[button - 1] = sceneId;
		return reply ? parts("" + button, enc(sceneId)) : parts("", "");
	}

	// ---- infrared ----

	static JSONObject irJson(IrDevice d) throws Exception
	{
		return new JSONObject().put("id", enc(d.id)).put("name", d.name).put("type", "" + d.type).put("hostId", enc(d.hostId))
			.put("syncData", d.syncData).put("infraredData", d.data);
	}

	Object[] irList(Host h) throws Exception
	{
		JSONArray a = new JSONArray();
		JSONArray sync = new JSONArray();
		for (IrDevice d : irDevices.values())
		{
			if (d.hostId == h.id)
			{
				a.put(irJson(d));
				sync.put(new JSONObject().put("deviceId", enc(d.id)).put("syncData", d.syncData));
			}
		}
		return parts(a, sync);
	}

	Object[] addIr(User u) throws Exception
	{
		Host h = host(u, id("hostId"));
		IrDevice d = new IrDevice();
		d.id = nextId++;
		d.hostId = h.id;
		d.type = num("type");
		d.name = p("name");
		d.data = p("infraredData");
		irDevices.put(d.id, d);
		return irList(h);
	}

	Object[] copyIr(User u) throws Exception
	{
		Host h = host(u, id("hostId"));
		IrDevice src = ir(u, id("deviceId"));
		IrDevice d = new IrDevice();
		d.id = nextId++;
		d.hostId = h.id;
		d.type = src.type;
		d.name = src.name;
		d.data = src.data;
		d.syncData = src.syncData;
		d.buttonName = src.buttonName.clone();
		d.buttonData = src.buttonData.clone();
		irDevices.put(d.id, d);
		return irList(h);
	}

	Object[] deleteIr(User u) throws Exception
	{
		Host h = host(u, id("hostId"));
		IrDevice d = ir(u, id("deviceId"));
		if (d.hostId != h.id)
		{
			throw new Fail(NOT_FOUND, MSG_NOT_FOUND);
		}
		irDevices.remove(d.id);
		entries.removeIf(e -> e.hostId == h.id && e.buttonId == d.id);
		for (Scene s : scenes.values())
		{
			s.irRows.removeIf(x -> x.deviceId == d.id);
		}
		return irList(h);
	}

	Object[] saveIr(User u) throws Exception
	{
		IrDevice d = ir(u, id("deviceId"));
		if (!p("name").isEmpty())
		{
			d.name = p("name");
		}
		d.data = p("infraredData");
		return parts(irJson(d), "");
	}

	int slot(String k)
	{
		int i = num(k);
		if (i < 0 || i > 49)
		{
			throw new Fail(BAD_DATA, MSG_BAD_DATA);
		}
		return i;
	}

	Object[] saveIrButton(User u) throws Exception
	{
		Host h = host(u, id("hostId"));
		IrDevice d = ir(u, id("deviceId"));
		if (d.hostId != h.id)
		{
			throw new Fail(NOT_FOUND, MSG_NOT_FOUND);
		}
		int i = slot("buttonId");
		d.buttonName[i] = p("buttonName");
		d.buttonData[i] = p("infraredData");
		return parts(irButtonsJson(d), "");
	}

	static JSONArray irButtonsJson(IrDevice d) throws Exception
	{
		JSONArray a = new JSONArray();
		for (int i = 0; i < 50; i++)
		{
			if (!d.buttonName[i].isEmpty() || !d.buttonData[i].isEmpty())
			{
				a.put(new JSONObject().put("buttonId", i).put("buttonName", d.buttonName[i]).put("infraredData", d.buttonData[i]));
			}
		}
		return a;
	}

	Object[] deleteIrButton(User u) throws Exception
	{
		IrDevice d = ir(u, id("deviceId"));
		int i = slot("buttonId");
		d.buttonName[i] = "";
		d.buttonData[i] = "";
		return parts(irButtonsJson(d), "");
	}

	Object[] renameIrHost(User u) throws Exception
	{
		Host h = host(u, id("hostId"));
		if (h.homeId != id("homeId"))
		{
			throw new Fail(NOT_FOUND, MSG_NOT_FOUND);
		}
		h.name = need("name");
		return parts(hostJson(h), "");
	}

	Object[] addIrToRoom(User u) throws Exception
	{
		Host h = host(u, id("hostId"));
		Room r = room(u, id("roomId"));
		List<Integer> list = ids(p("deviceList"));
		String[] types = p("deviceTypeList").split(",", -1);
		for (int i = 0; i < list.size(); i++)
		{
			IrDevice d = ir(u, list.get(i));
			addEntry(r.id, h.id, d.id, i < types.length && !types[i].isEmpty() ? Integer.parseInt(types[i]) : d.type);
		}
		return parts(entriesJson(u, r.id), "");
	}

	Object[] irBrands() throws Exception
	{
		String type = p("type");
		String letter = p("brand").toLowerCase();
		Set<String> brands = new LinkedHashSet<String>();
		for (String[] e : irLibrary)
		{
			if (e[0].equals(type) && e[1].toLowerCase().startsWith(letter))
			{
				brands.add(e[1]);
			}
		}
		JSONArray a = new JSONArray();
		for (String b : brands)
		{
			a.put(new JSONObject().put("brand", b));
		}
		return parts(a, "");
	}

	Object[] irModels() throws Exception
	{
		JSONArray a = new JSONArray();
		for (String[] e : irLibrary)
		{
			if (e[0].equals(p("type")) && e[1].equalsIgnoreCase(p("brand")) && e[2].toLowerCase().startsWith(p("model").toLowerCase()))
			{
				a.put(new JSONObject().put("model", e[2]).put("infraredData", e[3]));
			}
		}
		return parts(a, "");
	}

	/** Puts the host with this MAC in learning mode for the given learning server. */
	Object[] infraredLearning()
	{
		for (Host h : hosts.values())
		{
			if (h.mac.equalsIgnoreCase(need("data3")))
			{
				h.learning = true;
				return parts("", "");
			}
		}
		throw new Fail(NOT_FOUND, MSG_NOT_FOUND);
	}

	Object[] saveIrSync(User u) throws Exception
	{
		IrDevice d = ir(u, id("deviceId"));
		d.syncData = p("syncData");
		d.syncTime = System.currentTimeMillis();
		return parts(new JSONObject().put("deviceId", enc(d.id)).put("syncData", d.syncData), "" + d.syncTime);
	}

	Object[] irSync(User u) throws Exception
	{
		IrDevice d = ir(u, id("deviceId"));
		return parts(new JSONObject().put("deviceId", enc(d.id)).put("syncData", d.syncData), "" + d.syncTime);
	}

	// ---- messages ----

	int postMessage(int userId, String title, String text, String sender)
	{
		Note n = new Note();
		n.id = nextMessageId++;
		n.userId = userId;
		n.title = title;
		n.text = text;
		n.sender = sender;
		n.sendTime = Integer.parseInt(LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE));
		notes.add(n);
		return n.id;
	}

	/** The user's messages after lastId, newest first, at most 100. */
	Object[] messages(User u) throws Exception
	{
		int last = num("lastId");
		JSONArray a = new JSONArray();
		for (int i = notes.size() - 1; i >= 0 && a.length() < 100; i--)
		{
			Note n = notes.get(i);
			if (n.userId == u.id && n.id > last)
			{
				a.put(new JSONObject().put("id", n.id).put("title", n.title).put("text", n.text).put("sender", n.sender)
					.put("sendTime", n.sendTime));
			}
		}
		return parts(a, "");
	}

	Object[] deleteMessage(User u)
	{
		int id = num("messageId");
		if (!notes.removeIf(n -> n.id == id && n.userId == u.id))
		{
			throw new Fail(NOT_FOUND, MSG_NOT_FOUND);
		}
		return parts("" + id, "");
	}

	// ---- energy ----

	Object[] energyHosts(User u) throws Exception
	{
		Home h = home(u, id("homeId"));
		JSONArray a = new JSONArray();
		for (Host x : hosts.values())
		{
			if (x.homeId == h.id)
			{
				a.put(new JSONObject().put("id", enc(x.id)).put("name", x.name).put("icon", x.icon).put("type", x.type));
			}
		}
		JSONObject c = new JSONObject().put("notification", h.notification).put("report", h.report).put("email", h.email)
			.put("powerTrigger", h.powerTrigger).put("priceTrigger", h.priceTrigger).put("WH", h.wh).put("price", h.price)
			.put("inclue", h.include).put("hostList", h.hostList);
		return parts(a, c);
	}

	LocalDate date(String yyyymmdd)
	{
		try
		{
			return LocalDate.parse(yyyymmdd.trim(), DateTimeFormatter.BASIC_ISO_DATE);
		}
		catch (Exception e)
		{
			throw new Fail(BAD_DATA, MSG_BAD_DATA);
		}
	}

	static int yyyymmdd(LocalDate d)
	{
		return Integer.parseInt(d.format(DateTimeFormatter.BASIC_ISO_DATE));
	}

	/** Type 0 day, 1 week (Monday first), 2 month, 3 year around the date; kWh per host button. */
	Object[] energyReport(User u, LocalDate day) throws Exception
	{
		Home h = home(u, id("homeId"));
		int type = num("type");
		LocalDate start;
		LocalDate end;
		if (type == 0)
		{
			start = day;
			end = day;
		}
		else if (type == 1)
		{
			start = day.with(DayOfWeek.MONDAY);
			end = start.plusDays(6);
		}
		else if (type == 2)
		{
			start = day.withDayOfMonth(1);
			end = start.plusMonths(1).minusDays(1);
		}
		else if (type == 3)
		{
			start = day.withDayOfYear(1);
			end = start.plusYears(1).minusDays(1);
		}
		else
		{
			throw new Fail(BAD_DATA, MSG_BAD_DATA);
		}
		int from = yyyymmdd(start);
		int to = yyyymmdd(end);
		JSONArray a = new JSONArray();
		for (Host x : hosts.values())
		{
			if (x.homeId != h.id)
			{
				continue;
			}
			for (int b = 0; b < 8; b++)
			{
				if (x.buttonType[b] <= 0)
				{
					continue;
				}
				float wh = 0;
				for (Energy e : energy)
				{
					if (e.hostId == x.id && e.buttonId == b + 1 && e.date >= from && e.date <= to)
					{
						wh += e.wh;
					}
				}
				a.put(new JSONObject().put("hostId", enc(x.id)).put("buttonId", b + 1).put("hostType", x.type)
					.put("hostName", x.name).put("hostIcon", x.icon).put("buttonType", x.buttonType[b])
					.put("buttonName", x.buttonName[b]).put("buttonIcon", x.buttonIcon[b]).put("power", x.buttonPower[b])
					.put("totalPower", String.format(java.util.Locale.US, "%.3f", wh / 1000f)));
			}
		}
		return parts(a, new JSONObject().put("type", type).put("startDate", from).put("endDate", to).put("powerPrice", h.powerPrice));
	}

	Object[] setButtonPower(User u) throws Exception
	{
		Host h = host(u, id("hostId"));
		int b = num("buttonId");
		if (b < 1 || b > 8)
		{
			throw new Fail(BAD_DATA, MSG_BAD_DATA);
		}
		h.buttonPower[b - 1] = num("power");
		return parts(new JSONObject().put("hostId", enc(h.id)).put("buttonId", b).put("power", h.buttonPower[b - 1]), "");
	}

	Object[] saveEnergyConfig(User u)
	{
		Home h = home(u, id("homeId"));
		h.notification = num("isNotice");
		h.report = num("isReport");
		h.email = p("email");
		h.powerTrigger = num("isPower");
		h.priceTrigger = num("isPrice");
		h.wh = num("power");
		h.price = num("prices");
		h.include = num("isInclue");
		h.hostList = p("hostList");
		if (!p("powerPrice").isEmpty())
		{
			h.powerPrice = "" + price(p("powerPrice"));
		}
		return parts("", "");
	}

	float price(String s)
	{
		try
		{
			return Float.parseFloat(s);
		}
		catch (NumberFormatException e)
		{
			throw new Fail(BAD_DATA, MSG_BAD_DATA);
		}
	}

	Object[] saveEnergyPrices(User u)
	{
		Home h = home(u, id("homeId"));
		h.powerPrice = "" + price(need("powerPrice"));
		return parts("", "");
	}

	// ---- history ----

	/** The hosts' log, newest first, 20 a page (page from 1). Times are +08:00. */
	Object[] historyLog(User u, List<Integer> list) throws Exception
	{
		if (list.isEmpty())
		{
			throw new Fail(BAD_DATA, MSG_BAD_DATA);
		}
		Map<Integer, Host> by = new HashMap<Integer, Host>();
		for (int id : list)
		{
			by.put(id, host(u, id));
		}
		List<LogEntry> found = new ArrayList<LogEntry>();
		for (LogEntry e : logs)
		{
			if (by.containsKey(e.hostId))
			{
				found.add(e);
			}
		}
		found.sort((x, y) -> Long.compare(y.date, x.date));
		int page = Math.max(1, num("page"));
		int total = Math.max(1, (found.size() + 19) / 20);
		JSONArray a = new JSONArray();
		for (int i = (page - 1) * 20; i < Math.min(found.size(), page * 20); i++)
		{
			LogEntry e = found.get(i);
			Host h = by.get(e.hostId);
			a.put(new JSONObject().put("date", e.date).put("text", e.text).put("type", e.type).put("code", e.code)
				.put("user", e.user).put("name", h.name).put("mac", h.mac));
		}
		return parts(a, new JSONObject().put("GMT", "+08:00").put("page", page).put("totalPage", total));
	}

	// ---- for launchers, tests and the host stand-in ----

	/** A provisioned host reports to the cloud: it joins the user's account as a new host. */
	public synchronized int addHost(String username, String mac, int type, String name, int buttons)
	{
		User u = byName(username);
		Host h = new Host();
		h.id = nextId++;
		h.ownerId = owner(u);
		h.mac = mac;
		h.type = type;
		h.name = name;
		for (int i = 0; i < Math.min(8, buttons); i++)
		{
			h.buttonType[i] = 1;
		}
		hosts.put(h.id, h);
		return h.id;
	}

	public synchronized void setHostOnline(int hostId, boolean online)
	{
		hosts.get(hostId).online = online;
	}

	public synchronized void setFirmware(int type, String version)
	{
		firmware.put(type, version);
	}

	/** The last verification code sent to address (the stand-in's mail box), or null. */
	public synchronized String lastCode(String address)
	{
		return codes.get(address);
	}

	/** The last state (1 inside, 2 outside) the user's geofence service reported for a fence, or null. */
	public synchronized Integer fenceState(String username, String fenceId)
	{
		return byName(username).fences.get(fenceId);
	}

	public synchronized int postMessage(String username, String title, String text)
	{
		return postMessage(byName(username).id, title, text, "HiGoal");
	}

	/** date as yyyyMMddHHmmss in +08:00. */
	public synchronized void addHostLog(int hostId, long date, String text, String type, String code, String user)
	{
		LogEntry e = new LogEntry();
		e.hostId = hostId;
		e.date = date;
		e.text = text;
		e.type = type;
		e.code = code;
		e.user = user;
		logs.add(e);
	}

	public synchronized void addEnergy(int hostId, int buttonId, int yyyymmdd, float wh)
	{
		Energy e = new Energy();
		e.hostId = hostId;
		e.buttonId = buttonId;
		e.date = yyyymmdd;
		e.wh = wh;
		energy.add(e);
	}

	/** Now as yyyyMMddHHmmss in +08:00, the server's log time. */
	public static long logTime()
	{
		return Long.parseLong(LocalDateTime.now(java.time.ZoneOffset.ofHours(8)).format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")));
	}
}
