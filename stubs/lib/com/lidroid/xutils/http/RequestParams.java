// Stand-in for xUtils 2's http.RequestParams (com.lidroid.xutils, not served by Maven Central): the
// body fields of a request, text and files, in the order added (one name may be added twice).
package com.lidroid.xutils.http;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {
    private final List<Object[]> bodyParams = new ArrayList<>();

    public void addBodyParameter(String name, String value) {
        bodyParams.add(new Object[]{name, value});
    }

    public void addBodyParameter(String name, File file) {
        bodyParams.add(new Object[]{name, file});
    }

    /** Each field as {name, String or File}. */
    public List<Object[]> getBodyParams() {
        return bodyParams;
    }
}
