/*
 * Holds constants for the server endpoints used to upload, delete, list and publish images, the
 * thumbnail base, store page addresses, and the JSON keys read from server responses.
 */
package com.calbero.images;

@SuppressWarnings("ALL")
public class Config {
    public static final String TAG = "memsAPP";
    public static final String THUMB_URL = "https://msg.uploads.example/api/";
    public static final String BASE_URL = "https://gallery.example";
    public static final String BASE_DV_URL = "https://uploads.example";
    public static final String CALBERO_URL = "https://uploads.example/android/14/apps/0/0";
    /**
     * Upload, delete and publish share one script, selected by the op and api query values.
     */
    public static final String UPLOAD_URL = "https://uploads.example/apps/client.php?op=14&api=upload";
    public static final String DELETE_URL = "https://uploads.example/apps/client.php?op=14&api=delete";
    /**
     * Ends with an empty u parameter; AddActivity appends login_name to list that device's
     * uploads.
     */
    public static final String LIST_URL = "https://uploads.example/apps/client.php?op=18&u=";
    public static final String UPLOAD_FILE_URL = "https://uploads.example/apps/client.php?op=15&api=upload";
    public static final String GOOGLE_PLAY_URL = "https://play.google.com/store/apps/dev?id=YOUR_DEVELOPER_ID";
    public static final String GOOGLE_PLAY_RATE_URL = "https://play.google.com/store/apps/details?id=YOUR_APP_ID";
    public static final String RUSTORE_RATE_URL = "https://apps.rustore.ru/app/YOUR_APP_ID";
    public static final String NASHSTORE_RATE_URL = "https://store.nashstore.ru/store/YOUR_APP_ID";
    public static final String SAMSUNG_RATE_URL = "https://galaxystore.samsung.com/detail/YOUR_APP_ID";
    public static final String HUAWEI_RATE_URL = "https://appgallery.huawei.com/#/app/YOUR_APP_ID";
    public static final String GALLERY_RAZDEL = "gallery";
    /**
     * Both gallery URLs end with an empty min parameter, so a value has to be appended before use.
     */
    public static final String GALLERY_URL = BASE_URL + "/api_images.php?op=1" + "&min=";
    public static final String GALLERY_URL_ASC = BASE_URL + "/api_images.php?op=2" + "&min=";
    public static final String TAG_LINK = "file";
    /**
     * Key for the server's file name or message in AddActivity's upload, publish and delete
     * responses.
     */
    public static final String TAG_UPLINK = "file_link";
    public static final String TAG_PAGE = "page";
    public static final String TAG_MIN = "min";
    public static final String TAG_ID = "lid";
    public static final String TAG_IMAGE_URL = "image";
    public static final String TAG_VIEWS = "views";
    public static final String TAG_DATE = "date";
}
