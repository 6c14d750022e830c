package com.fennera.sdk;

/**
 * Where the SDK's requests go. Every ad server address is written as DOMAIN_PROTOCOL followed by
 * the host and path, e.g. "https://" + "www.mediacategory.com/servlet/...".
 */
public class Url {
    /**
     * A host app points the SDK at another server by setting this, e.g. to
     * "http://127.0.0.1:8080/" for a server on this machine, which then gets the host as the first
     * part of each path.
     */
    public static String DOMAIN_PROTOCOL = "https://";
}
