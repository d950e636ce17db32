/*
 * Persists app state in four private SharedPreferences files: system configuration, the logged-in
 * user, the last saved app update, and a username kept in a file of its own. Each save method
 * opens its file, puts its model's fields under fixed keys and calls commit(), which writes
 * synchronously. Each read builds fresh model objects from the same keys with fixed defaults, so a
 * key renamed on one side must be renamed on the other. The save methods, readSystemInfo and
 * readUserInfo catch every exception and report it to MATool and LogUtils; readUsername,
 * clearUpdateInfo and readUpdateInfo let exceptions reach the caller.
 */
package com.jalrirex.util.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalrirex.app.CustomApplication;
import com.jalrirex.model.AppUpdateInfor;
import com.jalrirex.model.LogServer;
import com.jalrirex.model.Servers;
import com.jalrirex.model.SystemInfo;
import com.jalrirex.model.SystemInfoOther;
import com.jalrirex.model.ThirdPart;
import com.jalrirex.model.UpdateInfo;
import com.jalrirex.model.UserInfo;
import com.jalrirex.protollib.util.JSONHelper;
import com.jalrirex.protollib.util.MATool;
import com.evnoto.util.LogUtils;
import com.evnoto.util.ObjTool;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class UserPrefs {
    /**
     * Name of the file that holds the logged-in user; the field is public and not final, so
     * reassigning it redirects every later user read, save and clear.
     */
    public static String userPrefName = "USER_INFO";
    /**
     * File for system configuration, shared by saveSystemInfo and readSystemInfo; values written
     * under another name are never read back here.
     */
    public static String systemPrefName = "SYSTEM_INFO_620";
    /**
     * File for the saved app update, used by saveUpdateInfo, readUpdateInfo and clearUpdateInfo.
     */
    public static String updatePrefName = "UPDATE_INFO";

    /**
     * 保存系统配置信息 sp
     */
    public static void saveSystemInfo(SystemInfo systemInfo){
        try {
            // commit only changes the keys put below, so a section skipped because its object is
            // null keeps whatever an earlier save stored, and readSystemInfo returns those older
            // values. A null systemInfo throws at the first put and nothing is written.
            SharedPreferences spInfo = CustomApplication.appContext.getSharedPreferences(systemPrefName, Context.MODE_PRIVATE);
            SharedPreferences.Editor loginEditor = spInfo.edit(); // 获取编辑器

            loginEditor.putLong("nowTime", systemInfo.nowTime);
            loginEditor.putLong("lastadd", systemInfo.lastadd);
            loginEditor.putBoolean("needOnClick",systemInfo.isNeedOnClick());

            //更新信息 UpdateInfo
            if (ObjTool.isNotNull(systemInfo.updateInfo)){
                // is_update and is_update_notice are stored as strings here; the is_update key in
                // the update file is a separate boolean.
                loginEditor.putString("is_update", systemInfo.updateInfo.is_update);
                loginEditor.putString("is_update_notice", systemInfo.updateInfo.is_update_notice);
                loginEditor.putInt("versioncode", systemInfo.updateInfo.versioncode);
                loginEditor.putString("name", systemInfo.updateInfo.name);
                loginEditor.putString("desc", systemInfo.updateInfo.desc);
                loginEditor.putString("url", systemInfo.updateInfo.url);
            }

            // Servers
            if (ObjTool.isNotNull(systemInfo.servers)){
                loginEditor.putString("mob", systemInfo.servers.getMob());
                loginEditor.putString("fun", systemInfo.servers.getFun());
                loginEditor.putString("pai", systemInfo.servers.getPai());
                loginEditor.putString("voice", systemInfo.servers.getVoice());
                loginEditor.putString("microlive", systemInfo.servers.getMicrolive());
                // A user server value rejected by ObjTool.isNotNull is replaced by a fixed default
                // address, so after a save readSystemInfo gets that address instead of an empty
                // string.
                if(ObjTool.isNotNull(systemInfo.servers.getUser())){
                    loginEditor.putString("user", systemInfo.servers.getUser());
                }else{
                    loginEditor.putString("user", "http://usercenter.example");
                }
                loginEditor.putString("bbs", systemInfo.servers.getBbs());
            }

            // LogServer
            if (ObjTool.isNotNull(systemInfo.logServer)){
                // The port is an int; readSystemInfo falls back to 3333 when it was never saved.
                loginEditor.putString("server_ip", systemInfo.logServer.server_ip);
                loginEditor.putInt("server_port", systemInfo.logServer.server_port);
            }

            //mod
            if(ObjTool.isNotNull(systemInfo.getOtherMod())){
                loginEditor.putString("nianhua_cai", systemInfo.getOtherMod().getNianhua_cai());
                loginEditor.putString("nianhua_guanlian", systemInfo.getOtherMod().getNianhua_guanlian());
                loginEditor.putString("nianhua_huan", systemInfo.getOtherMod().getNianhua_huan());
                loginEditor.putString("panda", systemInfo.getOtherMod().getPanda());
                loginEditor.putString("shuangbai", systemInfo.getOtherMod().getShuangbai());
                loginEditor.putInt("infogetor", systemInfo.getOtherMod().getInfogetor());
            }
            // commit writes synchronously and blocks the calling thread until the file is stored.
            loginEditor.commit();
        }catch (Exception e){
            // Failures are reported and logged, never rethrown, so callers cannot tell whether
            // anything was saved.
            MATool.getInstance().sendErrorLog("SpUserUtil", e.getMessage());
            LogUtils.e("saveSystemInfo:" + e.getMessage());
        }
    }

    /**
     * 读取系统配置信息sp
     */
    public static SystemInfo readSystemInfo(){
        // Stays null only when opening the preferences throws; an exception after construction
        // returns a SystemInfo without the nested objects attached at the end.
        SystemInfo systemInfo = null;
        try {
            SharedPreferences spInfo = CustomApplication.appContext.getSharedPreferences(systemPrefName, Context.MODE_PRIVATE);
            // Each nested section gets a new object even if it was never saved, so a successful
            // read has no null sections, only defaults.
            systemInfo = new SystemInfo();
            UpdateInfo updateInfo = new UpdateInfo();
            Servers servers = new Servers();
            LogServer logServer = new LogServer();
            SystemInfoOther sysOther = new SystemInfoOther();

            //mod
            sysOther.setNianhua_cai(spInfo.getString("nianhua_cai",""));
            sysOther.setNianhua_guanlian(spInfo.getString("nianhua_guanlian",""));
            sysOther.setNianhua_huan(spInfo.getString("nianhua_huan",""));
            sysOther.setPanda(spInfo.getString("panda",""));
            sysOther.setShuangbai(spInfo.getString("shuangbai",""));
            sysOther.setInfogetor(spInfo.getInt("infogetor", 0));

            //update
            updateInfo.is_update = spInfo.getString("is_update", "");
            updateInfo.is_update_notice = spInfo.getString("is_update_notice", "");
            // A never-saved version code reads as 50, not 0.
            updateInfo.versioncode = spInfo.getInt("versioncode", 50);
            updateInfo.name = spInfo.getString("name", "");
            updateInfo.desc = spInfo.getString("desc", "");
            updateInfo.url = spInfo.getString("url", "");

            //servers
            servers.setFun(spInfo.getString("fun", ""));
            servers.setMob(spInfo.getString("mob", ""));
            // A missing user server reads as an empty string here; the default address is applied
            // only on save.
            servers.setUser(spInfo.getString("user", ""));
            servers.setBbs(spInfo.getString("bbs", ""));
            servers.setPai(spInfo.getString("pai", ""));
            servers.setVoice(spInfo.getString("voice", ""));
            servers.setMicrolive(spInfo.getString("microlive", ""));

            //logserver
            logServer.server_ip = spInfo.getString("server_ip", "");
            logServer.server_port = spInfo.getInt("server_port", 3333);

            // A missing nowTime falls back to the current time divided by 100, not to
            // milliseconds: 12,345,600 ms gives 123,456.
            systemInfo.nowTime = spInfo.getLong("nowTime", System.currentTimeMillis() / 100);
            systemInfo.lastadd = spInfo.getLong("lastadd", 0);
            // needOnClick defaults to true when never saved.
            systemInfo.setNeedOnClick(spInfo.getBoolean("needOnClick",true));
            // Nested objects are attached only after every read above succeeded.
            systemInfo.updateInfo = updateInfo;
            systemInfo.servers = servers;
            systemInfo.logServer = logServer;
            systemInfo.setOtherMod(sysOther);
        }catch (Exception e){
            MATool.getInstance().sendErrorLog("SpUserUtil", e.getMessage());
            LogUtils.e("SpUserUtil:readUser():" + e.getMessage());
        }
        return systemInfo;
    }

    /**
     * 保存用户信息
     */
    public static void saveUserInfo(UserInfo userInfo){
        try {
            // User data goes to the USER_INFO file; the separate username file is not touched.
            SharedPreferences spInfo = CustomApplication.appContext.getSharedPreferences(userPrefName, Context.MODE_PRIVATE);
            SharedPreferences.Editor loginEditor = spInfo.edit(); // 获取编辑器

            // userID is the key readUserInfo checks to decide whether a user is stored at all.
            loginEditor.putString("userID", userInfo.getUserid());
            loginEditor.putString("op_auth", userInfo.getAuth());
            loginEditor.putString("userName", userInfo.getUsername());

            loginEditor.putString("nickName", userInfo.getNickname());
            loginEditor.putString("email", userInfo.getEmail());
            loginEditor.putString("mobile", userInfo.getMobile());
            loginEditor.putString("headIcon", userInfo.getAvatar());
            loginEditor.putString("openID", userInfo.getOpenid());
            loginEditor.putString("gender", userInfo.getGender());
            loginEditor.putString("birthday", userInfo.getBirthday());
            loginEditor.putString("is_fake", userInfo.getIs_fake());
            loginEditor.putBoolean("is_thirdpart", userInfo.is_thirdpart());
            loginEditor.putBoolean("is_editable", userInfo.isEditable());
            // Third-party bindings are stored as one JSON string, which readUserInfo parses back
            // into ThirdPart entries.
            loginEditor.putString("thirdpart", JSONHelper.toJSON(userInfo.getThirdpart()));
            loginEditor.putString("fuAddress", userInfo.getFuAddress());

            loginEditor.putLong("regdate", userInfo.getRegdate());
            loginEditor.putInt("point", userInfo.getPoint());

            // The password is written only when ObjTool.isNotNull accepts it; otherwise the
            // previously stored password is kept.
            if(ObjTool.isNotNull(userInfo.getPwd()))
                loginEditor.putString("pwd", userInfo.getPwd());
            // Both checked flags live under keys ending in _640, which readUserInfo reads with a
            // default of false.
            loginEditor.putBoolean("mobile_checked_640", userInfo.isMobile_checked());
            loginEditor.putBoolean("email_checked_640", userInfo.isEmail_checked());

            loginEditor.commit();

        }catch (Exception e){
            MATool.getInstance().sendErrorLog("SpUserUtil", e.getMessage());
            LogUtils.e("SpUserUtil:saveUser();" + e.getMessage());
        }
    }

    /**
     * 读取用户信息
     */
    public static UserInfo readUserInfo(){
        // Returned as null both when no user is stored and when opening the preferences throws; a
        // later exception returns the partly filled user.
        UserInfo userInfo = null;
        try {
            SharedPreferences spInfo = CustomApplication.appContext.getSharedPreferences(userPrefName, Context.MODE_PRIVATE);

            // The stored userID (empty when absent) must pass ObjTool.isNotNull, or the method
            // treats the user as logged out and reads nothing else.
            if (spInfo == null || !ObjTool.isNotNull(spInfo.getString("userID", "")))
                return null;
            userInfo = new UserInfo();
            userInfo.setUserid(spInfo.getString("userID", ""));
            userInfo.setAuth(spInfo.getString("op_auth", ""));
            userInfo.setUsername(spInfo.getString("userName", ""));

            userInfo.setNickname(spInfo.getString("nickName", ""));
            userInfo.setEmail(spInfo.getString("email", ""));
            userInfo.setMobile(spInfo.getString("mobile", ""));
            userInfo.setAvatar(spInfo.getString("headIcon", ""));
            userInfo.setOpenid(spInfo.getString("openID",""));
            userInfo.setFuAddress(spInfo.getString("fuAddress",""));
            // Reads as an empty string when saveUserInfo never stored a password.
            userInfo.setPwd(spInfo.getString("pwd", ""));

            userInfo.setGender(spInfo.getString("gender",""));
            userInfo.setBirthday(spInfo.getString("birthday",""));

            userInfo.setIs_fake(spInfo.getString("is_fake",""));
            userInfo.setIs_thirdpart(spInfo.getBoolean("is_thirdpart", false));
            // Defaults when never saved: not third-party, editable.
            userInfo.setEditable(spInfo.getBoolean("is_editable", true));

            userInfo.setPoint(spInfo.getInt("point", 0));
            userInfo.setRegdate(spInfo.getLong("regdate", 0L));

            // The thirdpart JSON is parsed only when the stored string passes ObjTool.isNotNull;
            // otherwise UserInfo keeps its own value for that field.
            if(ObjTool.isNotNull(spInfo.getString("thirdpart", ""))){
                userInfo.setThirdpart(Arrays.asList(JSONHelper.parseArray(spInfo.getString("thirdpart", ""), ThirdPart.class)));
            }

            userInfo.setMobile_checked(spInfo.getBoolean("mobile_checked_640", false));
            userInfo.setEmail_checked(spInfo.getBoolean("email_checked_640", false));

        }catch (Exception e){
            MATool.getInstance().sendErrorLog("SpUserUtil", e.getMessage());
            LogUtils.e("SpUserUtil:readUser();" + e.getMessage());
        }
        return userInfo;
    }

    /**
     * Removes every key in USER_INFO, so readUserInfo returns null afterwards; the username,
     * system and update files are kept.
     */
    public static void clearUserInfo(){
        try {
            SharedPreferences spInfo = CustomApplication.appContext.getSharedPreferences(userPrefName, Context.MODE_PRIVATE);

            SharedPreferences.Editor loginEditor = spInfo.edit(); // 获取编辑器
            loginEditor.clear();
            loginEditor.commit();
        }catch (Exception e){
            MATool.getInstance().sendErrorLog("SpUserUtil", e.getMessage());
            LogUtils.e("SpUserUtil:clearUser():" + e.getMessage());
        }
    }

    /**
     * Stores the name in its own file named username, so it outlives clearUserInfo.
     */
    public static void saveUsername(String username){
        try {
            SharedPreferences spInfo = CustomApplication.appContext.getSharedPreferences("username", Context.MODE_PRIVATE);
            SharedPreferences.Editor loginEditor = spInfo.edit(); // 获取编辑器

            loginEditor.putString("username", username);
            loginEditor.commit();

        }catch (Exception e){
            MATool.getInstance().sendErrorLog("SpUserUtil", e.getMessage());
            LogUtils.e("SpUserUtil:saveUser();" + e.getMessage());
        }
    }

    /**
     * Returns an empty string when none was saved; unlike saveUsername it catches nothing.
     */
    public static String readUsername(){
        SharedPreferences spInfo = CustomApplication.appContext.getSharedPreferences("username", Context.MODE_PRIVATE);
            return spInfo.getString("username", "");

    }

    /**
     * Removes every key in UPDATE_INFO, after which readUpdateInfo returns all defaults;
     * exceptions are not caught.
     */
    public static void clearUpdateInfo(){
        SharedPreferences spInfo = CustomApplication.appContext.getSharedPreferences(updatePrefName, Context.MODE_PRIVATE);
        SharedPreferences.Editor loginEditor = spInfo.edit(); // 获取编辑器
        loginEditor.clear();
        loginEditor.commit();
    }

    /**
     * 保存新版本信息
     */
    public static void saveUpdateInfo(AppUpdateInfor updateInfor){
        try {
            SharedPreferences spInfo = CustomApplication.appContext.getSharedPreferences(updatePrefName, Context.MODE_PRIVATE);
            SharedPreferences.Editor loginEditor = spInfo.edit(); // 获取编辑器

            loginEditor.putString("version", updateInfor.getVersion());
            loginEditor.putInt("version_code", updateInfor.getVersion_code());
            loginEditor.putInt("revision_code", updateInfor.getRevision_code());
            loginEditor.putLong("update_time", updateInfor.getUpdate_time());
            loginEditor.putLong("size", updateInfor.getSize());
            loginEditor.putString("system", updateInfor.getSystem());

            // Permissions are stored as a string set, so duplicates collapse and order is lost:
            // [a, b, a] is saved as {a, b}. A list rejected by ObjTool.isNotNull still stores an
            // empty set.
            List<String> permissions = updateInfor.getPermissions();
            Set<String> perSet = new HashSet<String>();
            if(ObjTool.isNotNull(permissions)){
                for(int i = 0 ; i < permissions.size(); i++){
                    perSet.add(permissions.get(i));
                }
            }
            loginEditor.putStringSet("permissions",perSet);
            loginEditor.putString("description", updateInfor.getDescription());
            loginEditor.putString("download_url", updateInfor.getDownload_url());
            // This is_update is a boolean in UPDATE_INFO, separate from the string is_update in
            // the system file.
            loginEditor.putBoolean("is_update", updateInfor.is_update());
            loginEditor.putBoolean("is_force_update", updateInfor.is_force_update());

            loginEditor.commit();

        }catch (Exception e){
            MATool.getInstance().sendErrorLog("SpUserUtil", e.getMessage());
            LogUtils.e("SpUserUtil:saveUpdateInfor();" + e.getMessage());
        }
    }

    /**
     * Never returns null: every field is set, falling back to 0, an empty string or false when
     * nothing was saved. Exceptions reach the caller.
     */
    public static AppUpdateInfor readUpdateInfo(){
        AppUpdateInfor updateInfor = new AppUpdateInfor();
        SharedPreferences spInfo = CustomApplication.appContext.getSharedPreferences(updatePrefName, Context.MODE_PRIVATE);

        updateInfor.setVersion(spInfo.getString("version",""));
        updateInfor.setVersion_code(spInfo.getInt("version_code",0));
        updateInfor.setRevision_code(spInfo.getInt("revision_code",0));
        updateInfor.setUpdate_time(spInfo.getLong("update_time",0));
        updateInfor.setSize(spInfo.getLong("size",0));
        updateInfor.setSystem(spInfo.getString("system",""));
        // A null default marks a never-saved set. Entries are copied into a new ArrayList rather
        // than keeping the set SharedPreferences returns, and come out in the set's iteration
        // order, not the order saved.
        Set<String> permissionsSet = spInfo.getStringSet("permissions", null);
        List<String> permissions = new ArrayList<>();
        if(ObjTool.isNotNull(permissionsSet)){
            Iterator<String> it = permissionsSet.iterator();
            while(it.hasNext()){
                permissions.add(it.next());
            }
        }
        updateInfor.setPermissions(permissions);
        updateInfor.setDescription(spInfo.getString("description",""));
        updateInfor.setDownload_url(spInfo.getString("download_url",""));
        updateInfor.setIs_update(spInfo.getBoolean("is_update",false));
        updateInfor.setIs_force_update(spInfo.getBoolean("is_force_update",false));

        return updateInfor;
    }
}
