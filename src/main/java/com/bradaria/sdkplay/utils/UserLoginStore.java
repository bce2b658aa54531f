/*
 * Keeps the current login's user id, name, password and type as StringCipher-encoded strings in
 * Prefs, plus a list of remembered users serialised as an encoded JSON array under usersKey. Every
 * list change follows one cycle: loadUsers decodes and parses the stored array, the caller removes
 * entries with the same user name, appends a fresh User stamped with the current time and an empty
 * avatar, and saveUsers re-encodes and stores the whole list. The newest entry therefore sits at
 * the end, which refreshLastLogin relies on. When the write_to_sd_permission flag is on, the list
 * is also written to a file and read back from it if Prefs holds nothing.
 */
package com.bradaria.sdkplay.utils;

import android.util.Log;

import com.bradaria.sdkplay.open.info.User;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class UserLoginStore {
    private static final String configFileName = "/icesimbaconfig.a";
    private static final String folderName = "/bradaria";
    private static final String usersKey = "bradaria_users";

    public static String getLoginPassword() {
        // Any exception from decoding yields the empty string; the other getters below follow the
        // same rule.
        String enc = Prefs.getInstance().getString("login_user_password", "");
        try {
            return StringCipher.decode(enc);
        } catch (Exception e) {
            return "";
        }
    }

    public static String getLoginUserId() {
        String enc = Prefs.getInstance().getString("login_user_id", "");
        try {
            return StringCipher.decode(enc);
        } catch (Exception e) {
            return "";
        }
    }

    public static String getLoginUserName() {
        String enc = Prefs.getInstance().getString("login_user_name", "");
        try {
            return StringCipher.decode(enc);
        } catch (Exception e) {
            return "";
        }
    }

    private static String getLoginType() {
        String enc = Prefs.getInstance().getString("login_type", "");
        try {
            return StringCipher.decode(enc);
        } catch (Exception e) {
            return "";
        }
    }

    public static List<User> getUsers() {
        return loadUsers();
    }

    private static void setLoginPassword(String password) {
        // Records the password against the currently stored user name first, moving that user to
        // the end of the remembered list, before the encoded password is stored.
        refreshLastLogin(getLoginUserName(), password);
        String enc = "";
        try {
            // If encoding throws, the empty string is stored, replacing any previous password.
            enc = StringCipher.encode(password);
        } catch (Exception e) {
        }
        Prefs.getInstance().putString("login_user_password", enc);
    }

    public static void setLoginUserId(String userId) {
        String enc = "";
        try {
            enc = StringCipher.encode(userId);
        } catch (Exception e) {
        }
        Prefs.getInstance().putString("login_user_id", enc);
    }

    private static void setLoginType(String loginType) {
        String enc = "";
        try {
            enc = StringCipher.encode(loginType);
        } catch (Exception e) {
        }
        Prefs.getInstance().putString("login_type", enc);
    }

    public static void saveLoginCredentials(String accountName, String password) {
        // The plain credentials enter the remembered list before their encoded copies are stored
        // as the current login.
        refreshLastLogin(accountName, password);
        String enckey = "";
        String enc = "";
        try {
            enckey = StringCipher.encode(accountName);
            enc = StringCipher.encode(password);
        } catch (Exception e) {
            // Either failure leaves both strings empty: enc has not been assigned yet and the name
            // is cleared here.
            enckey = "";
        }
        Prefs.getInstance().putString("login_user_name", enckey);
        Prefs.getInstance().putString("login_user_password", enc);
    }

    public static void updateUserPassword(String accountName, String password) {
        // recordUserCredentials already moves the user to the end with the new password; the loop
        // below then finds that entry, saves the list again and returns at the first match.
        recordUserCredentials(accountName, password);
        List<User> users = loadUsers();
        for (int i = 0; i < users.size(); i++) {
            User user = users.get(i);
            if (user.getUserName().equals(accountName)) {
                user.setPas(password);
                users.set(i, user);
                saveUsers(users);
                return;
            }
        }
    }

    public static void rememberUser(String accountName, String password) {
        recordUserCredentials(accountName, password);
    }

    private static void recordUserName(String accountName) {
        List<User> users;
        int i;
        User user;
        users = loadUsers();
        for (i = 0; i < users.size(); i++) {
            user = users.get(i);
            if (user.getUserName().equals(accountName)) {
                users.remove(i);
            }
        }
        user = new User();
        user.setUserName(accountName);
        user.setLastLoginTime(System.currentTimeMillis());
        user.setAvatarUrl("");
        users.add(user);
        saveUsers(users);
        users = loadUsers();
        for (i = 0; i < users.size(); i++) {
            user = users.get(i);
            if (user.getUserName().equals(accountName)) {
                users.set(i, user);
                saveUsers(users);
                break;
            }
        }
    }

    private static void recordUserCredentials(String accountName, String password) {
        List<User> users = loadUsers();
        for (int i = 0; i < users.size(); i++) {
            User user = users.get(i);
            // Matching uses String.equals, so names differing only in case are kept as separate
            // users.
            if (user.getUserName().equals(accountName)) {
                users.remove(i);
            }
        }
        User newUser = new User();
        newUser.setUserName(accountName);
        newUser.setPas(password);
        newUser.setLastLoginTime(System.currentTimeMillis());
        newUser.setAvatarUrl("");
        // Appending instead of replacing in place makes this the last element, which
        // refreshLastLogin treats as the user just recorded.
        users.add(newUser);
        saveUsers(users);
    }

    private static void addUserRecord(String accountName) {
        List<User> users = loadUsers();
        for (int i = 0; i < users.size(); i++) {
            User user = users.get(i);
            if (user.getUserName().equals(accountName)) {
                users.remove(i);
            }
        }
        User newUser = new User();
        newUser.setUserName(accountName);
        newUser.setLastLoginTime(System.currentTimeMillis());
        newUser.setAvatarUrl("");
        users.add(newUser);
        saveUsers(users);
    }

    private static void saveUserRecord(User user) {
        List<User> users = loadUsers();
        for (int i = 0; i < users.size(); i++) {
            User stored = users.get(i);
            if (stored.getUserName().equals(user.getUserName())) {
                users.remove(i);
            }
        }
        User newUser = new User();
        // Only the name and password are taken from the argument; its last-login time and avatar
        // URL are replaced with now and the empty string.
        newUser.setUserName(user.getUserName());
        newUser.setPas(user.getPas());
        newUser.setLastLoginTime(System.currentTimeMillis());
        newUser.setAvatarUrl("");
        users.add(newUser);
        saveUsers(users);
    }

    private static void refreshLastLogin(String accountName, String password) {
        recordUserCredentials(accountName, password);
        List<User> users = loadUsers();
        if (users.size() > 0) {
            // Relies on recordUserCredentials having appended this user last; its time is stamped
            // again and the list saved a second time.
            int i = users.size() - 1;
            User user = users.get(i);
            user.setLastLoginTime(System.currentTimeMillis());
            users.set(i, user);
            saveUsers(users);
        }
    }

    private static void updateUserRecord(User user) {
        List<User> users = loadUsers();
        for (int i = 0; i < users.size(); i++) {
            User stored = users.get(i);
            if (stored.getUserName().equals(user.getUserName())) {
                users.remove(i);
            }
        }
        User newUser = new User();
        // Same rebuild as saveUserRecord, so the argument's time and avatar are not kept.
        newUser.setUserName(user.getUserName());
        newUser.setPas(user.getPas());
        newUser.setLastLoginTime(System.currentTimeMillis());
        newUser.setAvatarUrl("");
        users.add(newUser);
        saveUsers(users);
    }

    public static void saveUsers(List<User> users) {
        // A null or empty list returns without writing, so the previously stored list stays in
        // place.
        if (users != null && users.size() > 0) {
            JSONArray usersJSON = new JSONArray();
            int i = 0;
            try {
                while (i < users.size()) {
                    User user = users.get(i);
                    // Entries whose name or password equals the empty string are left out of the
                    // stored JSON.
                    if (!("".equals(user.getUserName()) || "".equals(user.getPas()))) {
                        JSONObject userJson = new JSONObject();
                        userJson.put("username", user.getUserName());
                        userJson.put("password", user.getPas());
                        userJson.put("lastlogintime", user.getLastLoginTime());
                        userJson.put("headurl", user.getAvatarUrl());
                        usersJSON.put(userJson);
                    }
                    i++;
                }
            } catch (JSONException e) {
                // A JSON error stops the loop, but the entries built so far are still stored
                // below.
                Log.e("Save File Exception", e.toString());
            }
            // Stored even when encoding failed, in which case encodeText has produced the empty
            // string.
            Prefs.getInstance().putString(usersKey, encodeText(usersJSON.toString()));
            // Mirror the encoded list to the app's own files folder when permitted.
            if (canWriteToSdCard()) {
                String data = encodeText(usersJSON.toString());
                BufferedOutputStream bufferedOutputStream = null;
                try {
                    if (StorageUtil.isSdCardMounted()) {
                        String dir = StorageUtil.getDirectory(folderName, true);
                        File folder = new File(dir);
                        File configFile = new File(folder, configFileName);
                        if (configFile.exists()) {
                            folder.delete();
                            folder.createNewFile();
                        } else {
                            folder.createNewFile();
                        }
                        // Opening the stream creates or truncates the config file, so each save
                        // replaces its whole contents.
                        bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(configFile));
                        bufferedOutputStream.write(data.getBytes("utf-8"));
                        bufferedOutputStream.flush();
                    }
                } catch (IOException e) {
                    // Errors here are only printed; Prefs was already updated, so the file and
                    // Prefs copies can differ afterwards.
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (bufferedOutputStream != null) {
                        try {
                            bufferedOutputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    public static void enableWriteToSdCard(boolean enabled) {
        // Switches the file copy on or off for later saves and for the fallback in loadUsers; it
        // is off until set.
        Prefs.getInstance().putBoolean("write_to_sd_permission", enabled);
    }

    private static boolean canWriteToSdCard() {
        return Prefs.getInstance().getBoolean("write_to_sd_permission", false);
    }

    private static String encodeText(String input) {
        String enc = "";
        try {
            return StringCipher.encode(input);
        } catch (Exception e) {
            return enc;
        }
    }

    private static String decodeText(String input) {
        String enc = "";
        try {
            return StringCipher.decode(input);
        } catch (Exception e) {
            return enc;
        }
    }

    private static List<User> loadUsers() {
        JSONException e;
        List<User> arrlist = new ArrayList<>();
        String usersStr = decodeText(Prefs.getInstance().getString(usersKey, ""));
        // The file is read only when Prefs yields the empty string and the flag is on; a non-empty
        // Prefs value always wins.
        if ("".equals(usersStr) && canWriteToSdCard()) {
            usersStr = decodeText(StorageUtil.readFile(folderName, configFileName));
        }
        if (usersStr != null) {
            try {
                // An empty or malformed string makes the JSONArray constructor throw, and the
                // catch then returns an empty list.
                JSONArray usersJSON = new JSONArray(usersStr);
                if (usersJSON.length() > 0) {
                    for (int i = 0; i < usersJSON.length(); i++) {
                        // getJSONObject and the typed getters throw when an element is not an
                        // object or lacks a field, ending the load with only the users parsed
                        // before it.
                        JSONObject userJson = usersJSON.getJSONObject(i);
                        if (userJson != null) {
                            User user = new User();
                            if (!("".equals(user.getUserName()) || "".equals(user.getPas()))) {
                                user.setUserName(userJson.getString("username"));
                                user.setPas(userJson.getString("password"));
                                user.setLastLoginTime(userJson.getLong("lastlogintime"));
                                user.setAvatarUrl(userJson.getString("headurl"));
                                arrlist.add(user);
                            }
                        }
                    }
                }
            } catch (JSONException e2) {
                e = e2;
                Log.e("Save File Exception", e.toString());
                return arrlist;
            }
        }
        return arrlist;
    }
}
