package org.syvoria.esteller77.utils;

public class Constant {

    public static final String BASE_URL="http://203.0.113.10:8084/shop/";
    public static final String BASE_URL_RETURN_FINET="http://203.0.113.10:8084/shop/tangkap.php";
    public static final String BASE_IMAGE_URL="http://203.0.113.10:8084/shop/images/";
    public static final String APP_TAG="mobile_commerce";

    /**
     * The shop server's address; the setting (Java system property) esteller77.server points it
     * at another server.
     */
    public static String serverUrl() {
        return System.getProperty("esteller77.server", "http://203.0.113.10:8084/esteller77/");
    }
}
