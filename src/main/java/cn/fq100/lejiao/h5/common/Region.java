/*
 * Looks up names and codes in a three-level place tree held in the static array regionJson: each
 * top-level object has a "text" name and a "children" array of cities, and each city has
 * "children" counties with "text" and "value". Every method walks down from the top by exact name
 * match and stops at the first match at each level. When nothing matches, it returns an empty list
 * or "". regionJson must be assigned before any call, because a null array throws
 * NullPointerException at length(). An entry that fails to parse is printed and skipped, and the
 * walk goes on.
 */
package cn.fq100.lejiao.h5.common;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class Region {
    /**
     * Shared by all four methods and assigned from outside this class; the methods only read it.
     */
    public static JSONArray regionJson;

    /**
     * Collects the "text" of each top-level entry in array order, so duplicates appear as many
     * times as they occur.
     */
    public static ArrayList<String> getProvinceList() {
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < regionJson.length(); i++) {
            try {
                list.add(regionJson.getJSONObject(i).getString("text"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * Finds the first top-level entry whose "text" equals province and lists its children's names;
     * a null province throws NullPointerException at equals.
     */
    public static ArrayList<String> getCityList(String province) {
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < regionJson.length(); i++) {
            try {
                if (province.equals(regionJson.getJSONObject(i).getString("text"))) {
                    JSONArray cities = regionJson.getJSONObject(i).getJSONArray("children");
                    for (int j = 0; j < cities.length(); j++) {
                        try {
                            list.add(cities.getJSONObject(j).getString("text"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // Stops at the first matching province, so a later entry with the same name is
                    // never read.
                    break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * Same walk as getCityList, one level deeper; an unknown province or city yields an empty
     * list.
     */
    public static ArrayList<String> getCountyList(String province, String city) {
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < regionJson.length(); i++) {
            try {
                if (province.equals(regionJson.getJSONObject(i).getString("text"))) {
                    JSONArray cities = regionJson.getJSONObject(i).getJSONArray("children");
                    for (int j = 0; j < cities.length(); j++) {
                        try {
                            if (city.equals(cities.getJSONObject(j).getString("text"))) {
                                JSONArray counties = cities.getJSONObject(j).getJSONArray("children");
                                for (int k = 0; k < counties.length(); k++) {
                                    try {
                                        list.add(counties.getJSONObject(k).getString("text"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // Leaves after the first matching province whether or not the city was found
                    // inside it.
                    break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * Returns the county's "value" for a full province, city and county path, for example the
     * value of the county named county under city under province.
     */
    public static String getRegionCode(String province, String city, String county) {
        for (int i = 0; i < regionJson.length(); i++) {
            try {
                if (province.equals(regionJson.getJSONObject(i).getString("text"))) {
                    JSONArray cities = regionJson.getJSONObject(i).getJSONArray("children");
                    for (int j = 0; j < cities.length(); j++) {
                        try {
                            if (city.equals(cities.getJSONObject(j).getString("text"))) {
                                JSONArray counties = cities.getJSONObject(j).getJSONArray("children");
                                for (int k = 0; k < counties.length(); k++) {
                                    try {
                                        if (county.equals(counties.getJSONObject(k).getString("text"))) {
                                            return counties.getJSONObject(k).getString("value");
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                // If the county is missing from the first matching city, the
                                // search ends here and no later city of the same name is tried, so
                                // the result is "".
                                break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Reached when any of the three names has no match.
        return "";
    }
}
