// Stand-in data for the AMap search services: the small place list all lookups run against.
package com.amap.api.services.core;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The places the search stand-in knows (cities, districts and well-known spots of Beijing and
 * Shanghai, GCJ-02 coordinates), and the three lookups on them: by name, by keyword and nearest
 * to a point.
 */
public class PlaceList {

    public static final int LEVEL_CITY = 0;
    public static final int LEVEL_DISTRICT = 1;
    public static final int LEVEL_SPOT = 2;

    /** Reverse lookups farther than this (metres) from every spot find no address. */
    private static final double MAX_NEAREST_DISTANCE = 50000;

    /** One known place. */
    public static class Place {
        public final String name;
        public final String district;
        public final String city;
        public final String cityCode;
        public final String adcode;
        public final double latitude;
        public final double longitude;
        public final int level;

        Place(int level, String name, String district, String city, String cityCode, String adcode,
                double latitude, double longitude) {
            this.level = level;
            this.name = name;
            this.district = district;
            this.city = city;
            this.cityCode = cityCode;
            this.adcode = adcode;
            this.latitude = latitude;
            this.longitude = longitude;
        }

        /** City, district and name, e.g. "北京市朝阳区国贸". */
        public String formatAddress() {
            if (level == LEVEL_CITY) {
                return city;
            }
            if (level == LEVEL_DISTRICT) {
                return city + district;
            }
            return city + district + name;
        }

        /** Whether the place lies in the given city: a city name (or text starting with one), city code or adcode. */
        boolean inCity(String cityFilter) {
            if (cityFilter == null || cityFilter.length() == 0) {
                return true;
            }
            String shortCity = city.endsWith("市") ? city.substring(0, city.length() - 1) : city;
            if (cityFilter.startsWith(shortCity) || cityFilter.equals(cityCode) || cityFilter.equals(adcode)) {
                return true;
            }
            // A city-level or province-level adcode covers its districts.
            if (cityFilter.length() == 6 && adcode.length() == 6) {
                if (cityFilter.endsWith("0000")) {
                    return cityFilter.substring(0, 2).equals(adcode.substring(0, 2));
                }
                if (cityFilter.endsWith("00")) {
                    return cityFilter.substring(0, 4).equals(adcode.substring(0, 4));
                }
            }
            return false;
        }
    }

    private static final List<Place> PLACES = Arrays.asList(
            new Place(LEVEL_CITY, "北京市", "", "北京市", "010", "110000", 39.904989, 116.405285),
            new Place(LEVEL_DISTRICT, "东城区", "东城区", "北京市", "010", "110101", 39.917544, 116.418757),
            new Place(LEVEL_DISTRICT, "西城区", "西城区", "北京市", "010", "110102", 39.915309, 116.366794),
            new Place(LEVEL_DISTRICT, "朝阳区", "朝阳区", "北京市", "010", "110105", 39.921489, 116.486409),
            new Place(LEVEL_DISTRICT, "丰台区", "丰台区", "北京市", "010", "110106", 39.863642, 116.286968),
            new Place(LEVEL_DISTRICT, "石景山区", "石景山区", "北京市", "010", "110107", 39.914601, 116.195445),
            new Place(LEVEL_DISTRICT, "海淀区", "海淀区", "北京市", "010", "110108", 39.956074, 116.310316),
            new Place(LEVEL_SPOT, "天安门", "东城区", "北京市", "010", "110101", 39.908823, 116.397470),
            new Place(LEVEL_SPOT, "王府井", "东城区", "北京市", "010", "110101", 39.914334, 116.410886),
            new Place(LEVEL_SPOT, "北京站", "东城区", "北京市", "010", "110101", 39.902779, 116.427287),
            new Place(LEVEL_SPOT, "西单", "西城区", "北京市", "010", "110102", 39.907312, 116.374285),
            new Place(LEVEL_SPOT, "金融街", "西城区", "北京市", "010", "110102", 39.916030, 116.357320),
            new Place(LEVEL_SPOT, "国贸", "朝阳区", "北京市", "010", "110105", 39.908648, 116.460944),
            new Place(LEVEL_SPOT, "三里屯", "朝阳区", "北京市", "010", "110105", 39.937080, 116.455040),
            new Place(LEVEL_SPOT, "望京", "朝阳区", "北京市", "010", "110105", 39.996060, 116.470260),
            new Place(LEVEL_SPOT, "国家体育场", "朝阳区", "北京市", "010", "110105", 39.992881, 116.396600),
            new Place(LEVEL_SPOT, "中关村", "海淀区", "北京市", "010", "110108", 39.983420, 116.316440),
            new Place(LEVEL_SPOT, "五道口", "海淀区", "北京市", "010", "110108", 39.992530, 116.337930),
            new Place(LEVEL_SPOT, "颐和园", "海淀区", "北京市", "010", "110108", 39.999880, 116.275470),
            new Place(LEVEL_SPOT, "北京西站", "丰台区", "北京市", "010", "110106", 39.894750, 116.321310),
            new Place(LEVEL_SPOT, "北京南站", "丰台区", "北京市", "010", "110106", 39.865190, 116.378700),
            new Place(LEVEL_SPOT, "石景山游乐园", "石景山区", "北京市", "010", "110107", 39.909770, 116.210890),
            new Place(LEVEL_CITY, "上海市", "", "上海市", "021", "310000", 31.231706, 121.472644),
            new Place(LEVEL_DISTRICT, "黄浦区", "黄浦区", "上海市", "021", "310101", 31.222771, 121.490317),
            new Place(LEVEL_DISTRICT, "徐汇区", "徐汇区", "上海市", "021", "310104", 31.188523, 121.437520),
            new Place(LEVEL_DISTRICT, "静安区", "静安区", "上海市", "021", "310106", 31.229003, 121.448224),
            new Place(LEVEL_DISTRICT, "浦东新区", "浦东新区", "上海市", "021", "310115", 31.245944, 121.567706),
            new Place(LEVEL_SPOT, "人民广场", "黄浦区", "上海市", "021", "310101", 31.232090, 121.475370),
            new Place(LEVEL_SPOT, "外滩", "黄浦区", "上海市", "021", "310101", 31.240470, 121.490280),
            new Place(LEVEL_SPOT, "徐家汇", "徐汇区", "上海市", "021", "310104", 31.195040, 121.437060),
            new Place(LEVEL_SPOT, "静安寺", "静安区", "上海市", "021", "310106", 31.223570, 121.445960),
            new Place(LEVEL_SPOT, "陆家嘴", "浦东新区", "上海市", "021", "310115", 31.238300, 121.502120));

    /**
     * Geocoding: the places of the city whose name appears in the address, most precise first
     * (spots before districts before cities, longer names first).
     */
    public static List<Place> findByName(String address, String city) {
        List<Place> found = new ArrayList<Place>();
        for (Place place : PLACES) {
            if (place.inCity(city) && address.contains(place.name)) {
                int i = 0;
                while (i < found.size() && morePrecise(found.get(i), place)) {
                    i++;
                }
                found.add(i, place);
            }
        }
        return found;
    }

    private static boolean morePrecise(Place a, Place b) {
        if (a.level != b.level) {
            return a.level > b.level;
        }
        return a.name.length() >= b.name.length();
    }

    /** Input tips: up to limit spots and districts of the city whose names contain the keyword. */
    public static List<Place> findByKeyword(String keyword, String city, int limit) {
        List<Place> found = new ArrayList<Place>();
        for (Place place : PLACES) {
            if (found.size() < limit && place.level != LEVEL_CITY && place.inCity(city)
                    && place.name.contains(keyword)) {
                found.add(place);
            }
        }
        return found;
    }

    /** Reverse geocoding: the spot nearest to the point, or null when none is within 50 km. */
    public static Place findNearest(double latitude, double longitude) {
        Place nearest = null;
        double best = MAX_NEAREST_DISTANCE;
        for (Place place : PLACES) {
            if (place.level == LEVEL_SPOT) {
                double d = distance(latitude, longitude, place.latitude, place.longitude);
                if (d <= best) {
                    best = d;
                    nearest = place;
                }
            }
        }
        return nearest;
    }

    /** Great-circle distance in metres. */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double radLat1 = Math.toRadians(lat1);
        double radLat2 = Math.toRadians(lat2);
        double a = radLat1 - radLat2;
        double b = Math.toRadians(lng1 - lng2);
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
                + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        return s * 6378137.0;
    }
}
