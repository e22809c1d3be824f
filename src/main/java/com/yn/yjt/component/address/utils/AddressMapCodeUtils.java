/*
 * Turns a comma-separated code string back into a place name by matching its parts, level by
 * level, against the nested id tables in AddressData.
 */
package com.yn.yjt.component.address.utils;

import com.yn.yjt.component.address.view.AddressData;

/**
 * 地区编号转地区名称
 */
public class AddressMapCodeUtils {

    /**
     * 根据选择器写入的编号串取地区名称
     *
     * @param code 如 "320000,321300,321302,321302100"（省,市,区,镇）
     * @return 如 "宿迁宿城区双庄镇"，编号不认识时为空串
     */
    public static String getAddressByCode(String code) {
        // A null code throws NullPointerException from split.
        String[] codes = code.split(",");
        // Any count of parts other than four returns the empty string; for example, "1,2,3" gives
        // "".
        if (codes.length != 4) {
            return "";
        }
        // The tables run in parallel: index i of PROVINCES_ID matches PROVINCES, [i][j] matches
        // the city tables and [i][j][k] matches the county tables, so the names come from the same
        // indexes that matched.
        for (int i = 0; i < AddressData.PROVINCES_ID.length; i++) {
            if (!AddressData.PROVINCES_ID[i].equals(codes[1])) {
                continue;
            }
            for (int j = 0; j < AddressData.CITIES_ID[i].length; j++) {
                if (!AddressData.CITIES_ID[i][j].equals(codes[2])) {
                    continue;
                }
                for (int k = 0; k < AddressData.COUNTIES_ID[i][j].length; k++) {
                    if (AddressData.COUNTIES_ID[i][j][k].equals(codes[3])) {
                        return AddressData.PROVINCES[i] + AddressData.CITIES[i][j] + AddressData.COUNTIES[i][j][k];
                    }
                }
            }
        }
        // Reached whenever a level finds no matching id.
        return "";
    }
}
