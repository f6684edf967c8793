/*
 * Builds a stream address from a server url, type, credentials, id and extension, adding a scheme
 * and trailing slash when missing.
 */
package com.renratec.etsiptviptv.DB;

import java.io.File;

public class URLUtil {

    public static String toURl(String url, String type, String user, String pass, long id, String extension){
        if(!url.startsWith("http://") && !url.startsWith("https://"))
            url = "http://" + url;

        // After the scheme step the url is never empty, so taking its last character cannot fail.
        String prefStr = url.substring(url.length()-1);

        if(!prefStr.equals("/"))
            url = url + "/";

        url = url + type + File.separator + user + File.separator + pass + File.separator + id + "." + extension;

        return url;
    }
}
