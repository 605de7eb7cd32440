/*
 * Central place for service hosts and URL templates. Most templates carry a %s placeholder that
 * callers fill with String.format; two helpers build news URLs, and one checks the default locale.
 */
package com.weldazo.util;

import java.util.Locale;

public class ApiUtils {
    public static final String NEWS_API_HOST = "http://news.autoportal.example";
    public final static String NEWS_BANNER = "pushh";
    public final static String NEWS_VIDEO = "654";
    public final static String NEWS_VIDEO_ID = "13";
    public final static String NEWS_OTHERE_ID = "14";

    public static final String QICHE_API_LIBS = "http://cars.autoportal.example/api/car_library_interface.php";
    public static final String QICHE_CAR_BRAND = QICHE_API_LIBS+"?t=brand";
    /**
     * %s takes an id; for example, String.format(QICHE_CAR_SERIES, "12") gives QICHE_API_LIBS +
     * "?t=series&bid=12". The templates below work the same way.
     */
    public static final String QICHE_CAR_SERIES = QICHE_API_LIBS+"?t=series&bid=%s";
    public static final String QICHE_CAR_SERIES_CARS = QICHE_API_LIBS+"?t=car&sid=%s";
    public static final String QICHE_CAR_SERIES_CAR_PARAM = QICHE_API_LIBS+"?t=detail&cid=%s";

    public static final String QICHE_API_CAR_PHOTO="http://cars.autoportal.example/api/car_picture_interface.php";
    public static final String QICHE_CAR_SERIES_PIC = QICHE_API_CAR_PHOTO+"?limit=21&t=series&id=%s";
    public static final String QICHE_CAR_SERIES_CAR_PIC = QICHE_API_CAR_PHOTO+"?limit=21&t=car&id=%s";

    public static final String QICHE_API_CAR_SALER = "http://www.dealerprice.example/interface/car_saleman_price_interface.php";
    public static final String QICHE_CAR_SERIES_SALE = QICHE_API_CAR_SALER+"?show=autobeta&seriesid=%s";
    public static final String QICHE_CAR_SERIES_CAR_SALE = QICHE_API_CAR_SALER+"?show=autobeta&carid=%s";

    public static final String QICHE_CAR_SERIES_DETAIL = QICHE_API_LIBS+"?t=series_detail&sid=%s&source=0";


    public static final String QICHE_SHARE_HOST="http://cars.autoportal.example";
    public static final String QICHE_SHARE_SERIES = QICHE_SHARE_HOST+"/car/series_%s.html";
    public static final String QICHE_SHARE_CAR = QICHE_SHARE_HOST+"/car/car_%s.html";

    public static String getNewsApi(String category) {
        return String.format("%s/api/%s.json", NEWS_API_HOST, category);
    }

    public static String getNewsDetailUrl(String article) {
        return String.format("%s/api-%s",  NEWS_API_HOST, article);
    }

    public static boolean is_zh_TW() {
        Locale locale = Locale.getDefault();
        // Locale.toString gives language_COUNTRY, so this is true only for zh_TW and zh_HK. A
        // locale that also has a script, which prints as zh_TW_#Hant, does not match.
        return "zh_TW".equals(locale.toString()) || "zh_HK".equals(locale.toString());

    }


}
