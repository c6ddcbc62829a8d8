/*
 * URL-encodes text as UTF-8; for example "a b" becomes "a+b".
 */
package com.evtafen.library.security;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 加密前的字符串编码：按UTF-8做URL编码，使加密的字节与平台字符集无关
 */
public class StringCodec {

    public static String encode(String content) throws UnsupportedEncodingException {
        return URLEncoder.encode(content, "UTF-8");
    }
}
