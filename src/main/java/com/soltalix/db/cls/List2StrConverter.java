/*
 * Stores a string list as one ';'-separated column value and splits it back on read.
 */
package com.soltalix.db.cls;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

//解决list<string>数据库存储问题
public class List2StrConverter {
    public String convertToDatabaseValue(List<String> list) {
        StringBuilder sb = new StringBuilder();
        int size = (list == null) ? 0 : list.size();
        // Appends a separator after every element but the last; a null or empty list yields "".
        for(int i = 0; i < size - 1; ++i) {
            sb.append(list.get(i)).append(";");
        }
        if(size > 0) {
            sb.append(list.get(size - 1));
        }
        return sb.toString();
    }

    public List<String> convertToEntityProperty(String key) {
        List<String> list = new ArrayList<>();
        // Example: "a;b" gives [a, b]; null or "" gives an empty list, never null.
        String splits[] = TextUtils.isEmpty(key) ? null : key.split(";");
        int size = (splits == null) ? 0 : splits.length;
        for(int i = 0; i < size; ++i) {
            list.add(splits[i]);
        }
        return list;
    }
}
