// Stand-in for xUtils 2's RequestParams (com.lidroid.xutils.http): the form fields of a request
// sent by the HttpUtils stand-in. Text fields alone go as a UTF-8
// application/x-www-form-urlencoded body; once a file is added the body is multipart/form-data.
// Fields keep the order they were added in, and a name may repeat (e.g. "cart_id[]").
package com.lidroid.xutils.http;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {

    private final List<String> names = new ArrayList<String>();
    /** String or File, at the same index as its name. */
    private final List<Object> values = new ArrayList<Object>();
    private final String boundary = "----FormBoundary" + Long.toHexString(System.nanoTime());
    private boolean hasFile;

    public void addBodyParameter(String name, String value) {
        names.add(name);
        values.add(value);
    }

    public void addBodyParameter(String name, File file) {
        names.add(name);
        values.add(file);
        hasFile = true;
    }

    /** Content-Type of the body given by {@link #getBody()}. */
    public String getContentType() {
        return hasFile ? "multipart/form-data; boundary=" + boundary
                : "application/x-www-form-urlencoded; charset=UTF-8";
    }

    /** The encoded body; a null text value is sent as an empty one. */
    public byte[] getBody() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (!hasFile) {
            for (int i = 0; i < names.size(); i++) {
                if (i > 0) {
                    out.write('&');
                }
                Object value = values.get(i);
                String pair = URLEncoder.encode(names.get(i), "UTF-8") + "="
                        + URLEncoder.encode(value == null ? "" : (String) value, "UTF-8");
                out.write(pair.getBytes("UTF-8"));
            }
            return out.toByteArray();
        }
        for (int i = 0; i < names.size(); i++) {
            Object value = values.get(i);
            StringBuilder head = new StringBuilder();
            head.append("--").append(boundary).append("\r\n");
            head.append("Content-Disposition: form-data; name=\"").append(names.get(i)).append('"');
            if (value instanceof File) {
                File file = (File) value;
                String type = URLConnection.guessContentTypeFromName(file.getName());
                head.append("; filename=\"").append(file.getName()).append("\"\r\n");
                head.append("Content-Type: ")
                        .append(type == null ? "application/octet-stream" : type).append("\r\n");
            } else {
                head.append("\r\n");
            }
            head.append("\r\n");
            out.write(head.toString().getBytes("UTF-8"));
            if (value instanceof File) {
                InputStream in = new FileInputStream((File) value);
                try {
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                    }
                } finally {
                    in.close();
                }
            } else if (value != null) {
                out.write(((String) value).getBytes("UTF-8"));
            }
            out.write("\r\n".getBytes("UTF-8"));
        }
        out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
        return out.toByteArray();
    }

    /** True when a file was added, so the body is multipart. */
    public boolean hasFile() {
        return hasFile;
    }
}
