/*
 * Loads the region list from the areas.json asset once and answers tree queries over it. loadAreas
 * reads and parses the file into allAreas on its first call and fills the provinces list.
 * getProvinces, getChildren and getAreaById only read the cached lists, so loadAreas must run
 * first, or they return null or fail on the null list. Records link to their parent through
 * parent_id, and every query is a linear scan of the flat list.
 */
package com.jalrirex.area;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 地区数据仓库 - 单例模式
 * 管理 areas.json 的读取和解析
 */
public class AreaRepository {
    /**
     * Shared by all picker screens through getInstance, so data loaded once serves every step.
     */
    private static AreaRepository instance;
    private List<AreaBean> allAreas;        // 所有地区（扁平列表）
    private List<AreaBean> provinces;       // 省/直辖市列表
    
    private AreaRepository() {}
    
    public static AreaRepository getInstance() {
        if (instance == null) {
            instance = new AreaRepository();
        }
        return instance;
    }
    
    /**
     * 加载所有地区数据
     * @param context Context
     * @return 地区列表
     */
    public List<AreaBean> loadAreas(Context context) {
        // Only the first call reads the asset; later calls reuse allAreas, though buildProvinces
        // still runs each time.
        if (allAreas == null) {
            String areaJson = readAssetFile("areas.json", context);
            allAreas = parseAreas(areaJson);
        }
        buildProvinces();
        return allAreas;
    }
    
    /**
     * 获取所有省份
     * @return 省份列表
     */
    public List<AreaBean> getProvinces() {
        return provinces;
    }
    
    /**
     * 构建省份列表（parent_id=0的为省）
     */
    private void buildProvinces() {
        // Rebuilt only while empty; if no record has parent_id "0", the scan repeats on every
        // loadAreas call.
        if (provinces == null || provinces.size() == 0) {
            provinces = new ArrayList<>();
            for (AreaBean area : allAreas) {
                if ("0".equals(area.getParent_id())) {
                    provinces.add(area);
                }
            }
        }
    }
    
    /**
     * 解析 JSON 字符串
     */
    public List<AreaBean> parseAreas(String areaJson) {
        List<AreaBean> areaList = null;
        try {
            JSONArray jsonArray = new JSONArray(areaJson);
            int size = jsonArray.length();
            // An empty array leaves areaList null instead of an empty list, and getString throws
            // for any record missing one of the four keys, which surfaces as a RuntimeException.
            if (size > 0) {
                areaList = new ArrayList<>();
                for (int i = 0; i < size; i++) {
                    JSONObject json = jsonArray.getJSONObject(i);
                    AreaBean area = new AreaBean();
                    area.setId(json.getString("id"));
                    area.setParent_id(json.getString("parent_id"));
                    area.setArea_name(json.getString("area_name"));
                    area.setZipcode(json.getString("zipcode"));
                    areaList.add(area);
                }
            }
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        return areaList;
    }
    
    /**
     * 读取 Asset 文件
     */
    public String readAssetFile(String fileName, Context context) {
        // Stays empty when the asset cannot be opened or read; errors are only printed.
        String result = "";
        InputStream in = null;
        try {
            in = context.getResources().getAssets().open(fileName);
            // The buffer is sized from available(); the loop keeps reading until the buffer is
            // full or the stream ends, and only the bytes actually read are decoded as UTF-8.
            int length = in.available();
            byte[] buffer = new byte[length];
            int offset = 0;
            int count;
            while (offset < length && (count = in.read(buffer, offset, length - offset)) != -1) {
                offset += count;
            }
            result = new String(buffer, 0, offset, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }
    
    /**
     * 获取指定父ID下的所有子地区
     * @param parentId 父地区ID
     * @return 子地区列表
     */
    public List<AreaBean> getChildren(String parentId) {
        List<AreaBean> children = new ArrayList<>();
        // Example: with records whose parent_id is "1", getChildren("1") returns each of them in
        // file order; an id with no children gives an empty list, never null.
        for (AreaBean area : allAreas) {
            if (parentId.equals(area.getParent_id())) {
                children.add(area);
            }
        }
        return children;
    }
    
    /**
     * 按ID查找地区，找不到时返回 null
     */
    public AreaBean getAreaById(String id) {
        // Returns the first record with a matching id, or null when none matches.
        AreaBean found = null;
        for (AreaBean area : allAreas) {
            if (id.equals(area.getId())) {
                found = area;
                break;
            }
        }
        return found;
    }
}
