/*
 * Helpers for building requests: one turns an object's own fields into a name-to-value map by
 * reflection, the other copies the header values from a RequestHeaderParams into a header map.
 */
package com.cyrotia.cqfleet.webserver.util;

import com.cyrotia.cqfleet.util.Log;
import com.cyrotia.cqfleet.webserver.RequestHeaderParams;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class WebServerUtil {
    /**
     * 将实体对象转化为map
     *
     * @param obj 要转化的实体对象
     * @return 对象映射的map键值对
     */
    public static Map<String, Object> object2Map(Object obj) {
        // A null object yields this empty map rather than an error.
        Map<String, Object> map = new HashMap<String, Object>();

        if (null == obj) {
            return map;
        }

        Class<? extends Object> cls = obj.getClass();
        // getDeclaredFields covers only the runtime class's own fields, static ones included, so
        // inherited fields are left out; setAccessible lets private fields be read.
        Field[] fields = cls.getDeclaredFields();
        for (int i = 0; i < fields.length; i++) {
            Field field = fields[i];
            field.setAccessible(true);

            try {
                map.put(field.getName(), field.get(obj));
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                Log.e("object2Map", "出现错误");
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                Log.e("object2Map", "出现错误");
            }
        }
        return map;
    }

    /**
     * headerParams must not be null; each getter's value is stored as returned, and HashMap
     * accepts null values.
     */
    public static Map<String, String> createRequestHeaders(RequestHeaderParams headerParams) {
        Map<String, String> headers = new HashMap<>();
        headers.put(RequestHeaderParams.HEADER_X_ACCESS_TOKEN, headerParams.getAppToken());


        headers.put(RequestHeaderParams.HEADER_Z_VER, headerParams.getAppVersion());
        headers.put(RequestHeaderParams.HEADER_Z_APP, headerParams.getAppPackageName());
        headers.put(RequestHeaderParams.HEADER_Z_SYS, headerParams.getAppOs());
        headers.put(RequestHeaderParams.HEADER_Z_LAT, headerParams.getLat());
        headers.put(RequestHeaderParams.HEADER_Z_LNG, headerParams.getLng());
        headers.put(RequestHeaderParams.HEADER_Z_ZONE, headerParams.getAppZone());
        headers.put(RequestHeaderParams.HEADER_Z_CAR, headerParams.getChooseCarId());
        return headers;
    }
}
