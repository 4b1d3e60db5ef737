// Stand-in for xUtils 2's http.client.HttpRequest (com.lidroid.xutils, not served by Maven
// Central): only its HttpMethod names are used.
package com.lidroid.xutils.http.client;

public class HttpRequest {

    public enum HttpMethod {
        /**
         * Only two methods here; xUtils 2 also lists PUT, DELETE, HEAD and others.
         */
        GET, POST
    }
}
