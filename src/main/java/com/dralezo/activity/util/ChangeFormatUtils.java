/*
 * Builds request signatures. getFormatToMD5 takes a JSON object, sorts its fields by key with
 * tokencode held back, appends tokencode last, joins the pairs as key=value with & and returns the
 * MD5 hex of that text. getTokenCodeToMD5 hashes a device code joined to a time string. Both
 * static methods reach the instance method toMD5 through the single instance kept in a static
 * field.
 */
package com.dralezo.activity.util;

import android.util.Log;

import com.dralezo.model.PaiXuModel;

import java.security.MessageDigest;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * 将不规则的JSONO数据按照键名排序并且将tokencode加在最后面再进行MD5加密
 * 和将deviceID和当前的时间先进行md5加密
 */

public class ChangeFormatUtils {

    /**
     * The only instance; the static methods go through it because toMD5 is an instance method.
     */
    static ChangeFormatUtils changeFormatUtils = new ChangeFormatUtils();

    private ChangeFormatUtils() {
    }

    public static String getFormatToMD5(JSONObject obj) {
        Log.e("=obj=",obj+"");
        List<PaiXuModel> list = new ArrayList<>();
        String resultstr = "";
        try {
            String tokencode = obj.getString("tokencode");
            // Each value is read with getString, so every field becomes text; tokencode is skipped
            // here so it ends up last rather than in sorted order.
            for (Iterator iterator = obj.keys(); iterator.hasNext(); ) {
                String jsonKey = (String) iterator.next();//获取key
                String jsonValue = obj.getString(jsonKey);//获取value
                if (!jsonKey.equals("tokencode")) {
                    list.add(new PaiXuModel(jsonKey, jsonValue));
                }
            }
            //按照中文区域的Collator对键名进行排序
            Collections.sort(list, new Comparator<PaiXuModel>() {
                @Override
                public int compare(PaiXuModel lhs, PaiXuModel rhs) {
                    // Keys are ordered by a Collator for Locale.CHINA, not by plain
                    // String.compareTo.
                    Collator collator = Collator.getInstance(Locale.CHINA);
                    return collator.compare(lhs.getName(), rhs.getName());
                }
            });
            list.add(new PaiXuModel("tokencode", tokencode));
            //将tokencode再次和数据押入在一起
            for (PaiXuModel paiXuModel : list) {
                String key = paiXuModel.getName();
                String value = paiXuModel.getValues();
                // Example: {b:2, a:1, tokencode:t} builds a=1&b=2&tokencode=t& here, and the
                // trailing & is cut off before hashing.
                resultstr += key + "=" + value + "&";
            }
            Log.e("=resultstr=",resultstr.substring(0,resultstr.length()-1));
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return changeFormatUtils.toMD5(resultstr.substring(0,resultstr.length()-1));
    }

    /**
     * The two parts are joined with no separator, so the hash depends on their exact combined
     * text.
     */
    public static String getTokenCodeToMD5(String devicecode,String currentTime){
        Log.e("=result=",devicecode+currentTime);
        return changeFormatUtils.toMD5(devicecode+currentTime);
    }

    public String toMD5(String plainText) {
        //定义一个字节数组
        byte[] secretBytes = null;
        //生成一个MD5加密计算摘要
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            //对字符串进行加密
            md.update(plainText.getBytes());
            //获得加密后的数据
            secretBytes = md.digest();
            //将加密后的数据转换为16进制数字
            StringBuffer buf = new StringBuffer("");
            for (int offset = 0; offset < secretBytes.length; offset++) {
                // Digest bytes are signed, so -1 becomes 255. Values below 16 get a leading 0,
                // giving two hex digits per byte (10 becomes 0a) and 32 characters for the 16-byte
                // digest.
                int i = secretBytes[offset];
                if (i < 0)
                    i += 256;
                if (i < 16)
                    buf.append("0");
                buf.append(Integer.toHexString(i));
            }
            return buf.toString();
        } catch (Exception e) {
            e.printStackTrace();
            // On failure the caller receives this fixed message string instead of a hash.
            return "加密失败";
        }
    }
}
