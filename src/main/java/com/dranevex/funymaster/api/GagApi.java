/*
 * Holds the remote endpoint addresses the app fetches feeds and book data from, plus one mutable
 * shared setting. Book lookup and cover addresses are built by appending paths to one base
 * address.
 */
package com.dranevex.funymaster.api;

public class GagApi {

    public static final String URL = "http://images.baidu.com/channel/listjson";

    public static final String URL_Z = "http://tu.baidu.com/picturelist/userpic";

    public static final String BOOK_BASE_URL = "http://lhh.a8z8.com/";

    public static final String BOOK_GETINFO_URL = BOOK_BASE_URL + "forum.php?mod=viewthread&tid=";

    public static final String BOOK_FACE_URL = BOOK_BASE_URL + "data/attachment/forum/";

    /**
     * Unlike the final constants, this is a writable static, so any class can change it and all
     * readers see the new value.
     */
    public static String type = "0"; 
    public static final String BUDEJIE_URL = "http://api.budejie.com/api/api_open.php?method=get&c=data&a=list&type=10&per=10&nocache=1&page=";
}
