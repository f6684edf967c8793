package com.renratec.etsiptviptv.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renratec.etsiptviptv.DB.LXtreamLoginEntry;
import com.renratec.etsiptviptv.DB.LoginTypeEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the saved login, "login server type select", which the two families of
 * screens save in two shapes: the IPTV screens as one LXtreamLoginEntry object, the box launcher
 * as a list of LoginTypeEntry slots. Each reader gets the shape it asks for whichever shape is
 * saved, and a write keeps the shape that is there. Code kinds of the launcher and types of the
 * IPTV app stand for the same logins: 0 = "004", 1 = "001", 2 = "002", 3 = "003", and an Xtream
 * slot (any id but 0) = "xtream".
 */
public class LoginTypeStore {
    private static final String KEY = "login server type select";
    private static final String[] TYPES = {"004", "001", "002", "003"};

    /** The selected slot when it is logged in, else null. */
    public static LoginTypeEntry getSelectedLoginType() {
        // An empty or missing value reads as "", which is not a list, so it takes the object path
        // and gives null.
        String json = Prefs.getStringOrDefault(KEY, "");
        if (isList(json)) {
            for (LoginTypeEntry entry : readList(json)) {
                // The first slot with both states 0 wins; any later ones are ignored.
                if (entry.getState() == 0 && entry.getLoginState() == 0) {
                    return entry;
                }
            }
            return null;
        }
        LXtreamLoginEntry login = readLogin(json);
        // In the object shape an empty type means logged out.
        return login == null || TextUtils.isEmpty(login.getType()) ? null : toEntry(login);
    }

    /** Puts the slot in place of the one with its id, or, for the IPTV app, saves it as its login. */
    public static void saveLoginType(LoginTypeEntry entry) {
        String json = Prefs.getStringOrDefault(KEY, "");
        // An empty store is not a list, so the first save ever writes the IPTV app's object shape.
        if (!isList(json)) {
            Prefs.putString(KEY, new Gson().toJson(toLogin(entry)));
            return;
        }
        List<LoginTypeEntry> entries = readList(json);
        boolean replaced = false;
        for (int i = 0; i < entries.size(); i++) {
            // Every slot with this id is replaced. An id not found is appended at the end.
            if (entries.get(i).getId() == entry.getId()) {
                entries.set(i, entry);
                replaced = true;
            }
        }
        if (!replaced) entries.add(entry);
        Prefs.putString(KEY, new Gson().toJson(entries));
    }

    /** The launcher's slots; a saved IPTV login is one selected slot. */
    public static List<LoginTypeEntry> getLoginTypes() {
        String json = Prefs.getStringOrDefault(KEY, "");
        if (isList(json)) return readList(json);
        List<LoginTypeEntry> entries = new ArrayList<>();
        LXtreamLoginEntry login = readLogin(json);
        if (login != null && !TextUtils.isEmpty(login.getType())) entries.add(toEntry(login));
        return entries;
    }

    /** "0" to "3" for a code login, "600" for Xtream, "" when nothing is logged in. */
    public static String getActiveLoginType() {
        LoginTypeEntry entry = getSelectedLoginType();
        if (entry == null) return "";
        // Any non-zero id is an Xtream slot.
        if (entry.getId() != 0) return "600";
        String type = entry.getType();
        // The kind before the '@': "2@123456" gives "2". A type without '@' gives "".
        return type != null && type.contains("@") ? type.substring(0, type.indexOf('@')) : "";
    }

    /** The login in the IPTV app's shape, or null when none is saved. */
    public static LXtreamLoginEntry getXtreamLoginInfo() {
        String json = Prefs.getStringOrDefault(KEY, "");
        if (isList(json)) {
            LoginTypeEntry entry = getSelectedLoginType();
            return entry == null ? null : toLogin(entry);
        }
        return readLogin(json);
    }

    private static boolean isList(String json) {
        // Leading blanks are skipped. Anything else, "" or an object, counts as the IPTV shape.
        return json.trim().startsWith("[");
    }

    private static List<LoginTypeEntry> readList(String json) {
        List<LoginTypeEntry> entries = new Gson().fromJson(json, new TypeToken<ArrayList<LoginTypeEntry>>() {
        }.getType());
        // Gson gives null for a JSON null; callers always get a list they can add to.
        return entries == null ? new ArrayList<LoginTypeEntry>() : entries;
    }

    private static LXtreamLoginEntry readLogin(String json) {
        return TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, LXtreamLoginEntry.class);
    }

    private static LoginTypeEntry toEntry(LXtreamLoginEntry login) {
        LoginTypeEntry entry = new LoginTypeEntry();
        if ("xtream".equals(login.getType())) {
            // Id 1 marks Xtream; code logins keep id 0.
            entry.setId(1);
        } else {
            for (int kind = 0; kind < TYPES.length; kind++) {
                // Type "002" with code "123456" becomes "2@123456". An unknown type leaves the
                // slot's type unset.
                if (TYPES[kind].equals(login.getType())) entry.setType(kind + "@" + login.getCode());
            }
        }
        entry.setMsg(login.getMsg());
        entry.setUrl(login.getUrl());
        entry.setUserName(login.getUserName());
        entry.setUserPwd(login.getUserPwd());
        entry.setExpireDate(login.getExpireDate());
        // Both states 0, so a converted login always reads as selected and logged in.
        entry.setState(0);
        entry.setLoginState(0);
        return entry;
    }

    /** A slot that is not logged in becomes a login of no type. */
    private static LXtreamLoginEntry toLogin(LoginTypeEntry entry) {
        LXtreamLoginEntry login = new LXtreamLoginEntry();
        login.setType("");
        // The id is checked before the type, as in getActiveLoginType.
        if (entry.getLoginState() == 0 && entry.getId() != 0) {
            login.setType("xtream");
        } else if (entry.getLoginState() == 0 && entry.getType() != null && entry.getType().contains("@")) {
            // Limit 2 keeps any further '@' in the code: "1@ab@c" gives kind "1" and code "ab@c".
            String[] kindAndCode = entry.getType().split("@", 2);
            for (int kind = 0; kind < TYPES.length; kind++) {
                // A kind outside 0 to 3 leaves the type "", yet the code is still copied.
                if (String.valueOf(kind).equals(kindAndCode[0])) login.setType(TYPES[kind]);
            }
            login.setCode(kindAndCode[1]);
        }
        login.setMsg(entry.getMsg());
        login.setUrl(entry.getUrl());
        login.setUserName(entry.getUserName());
        login.setUserPwd(entry.getUserPwd());
        login.setExpireDate(entry.getExpireDate());
        return login;
    }
}
