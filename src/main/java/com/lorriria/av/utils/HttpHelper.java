/*
 * Runs HTTP downloads, posts and file uploads, each on its own new thread, using
 * HttpURLConnection, and reports each outcome through an HttpCallback. Each public request method
 * returns true at once, and the status code, message and any response bytes reach the caller later
 * through onResult on the worker thread. Downloads and posts replace the HTTP status with a code
 * in the 600 range when connecting fails, and with 606 when no status can be read. The two upload
 * methods report -1 when nothing was sent or when an UnknownHostException or IOException ended the
 * request. Failure paths call logHostAddress, which uses getHost to resolve and log the target
 * host.
 */
package com.lorriria.av.utils;

import com.lorriria.av.ptt.PttFileUtils;
import com.lorriria.av.sdk.AwsAuthInfo;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLPeerUnverifiedException;

public class HttpHelper {
    /**
     * Codes from 600 up are passed to onResult in place of an HTTP status when no usable response
     * was obtained: 601 and 604 come from the connect step, 602 from other connect exceptions, 603
     * from socket timeouts, and 600 from exceptions outside the connect step.
     */
    private static final int CODE_CONNECT_FAILED = 601;
    /**
     * Starting value of the result code in downloads and posts; it is also what onResult gets for
     * TLS handshake and peer-verification failures during connect.
     */
    private static final int CODE_DEFAULT = 605;
    private static final int CODE_ERROR = 600;
    /**
     * Replaces a response code of -1, which HttpURLConnection returns when the reply has no valid
     * HTTP status line.
     */
    private static final int CODE_INVALID_RESPONSE = 606;
    private static final int CODE_REQUEST_FAILED = 602;
    private static final int CODE_TIMEOUT = 603;
    private static final int CODE_UNKNOWN_HOST = 604;
    private static final String TAG = "HttpHelper";

    /**
     * Both methods are invoked from the background request threads, never from the thread that
     * started the request, so implementations must hand results over themselves if they need
     * another thread.
     */
    public interface HttpCallback {
        /**
         * Called only by downloadFile when it writes to a file. contentLength is the server's
         * Content-Length, or -1 when that is unknown. Returning true only makes the download flush
         * the file stream; it does not stop the transfer.
         */
        boolean onProgress(String url, int contentLength, int downloadedBytes);

        /**
         * data is the response body for memory downloads, posts and uploads, but the bytes of the
         * target path for file downloads. tag is the caller's object and is always null for the
         * two upload methods.
         */
        void onResult(String url, int code, String msg, byte[] data, Object tag);
    }

    /**
     * Diagnostic used on failure paths. It resolves the URL's host with a blocking DNS lookup on
     * the current thread, so it adds lookup time to every failure it logs. It logs the resolved
     * address, or logs null when the URL is null or the lookup fails.
     */
    public static void logHostAddress(final String url) {
        InetAddress inetAddress = null;
        if (url != null) {
            try {
                inetAddress = InetAddress.getByName(getHost(url));
            } catch (UnknownHostException exception) {
                exception.printStackTrace();
            }
        }
        if (inetAddress != null) {
            QLog.debug(TAG, "doExceptionLog address.getHostAddress()=" + inetAddress.getHostAddress() + ", url=" + url);
            return;
        }
        QLog.debug(TAG, "doExceptionLog address null, url=" + url);
    }

    /**
     * Returns only the host part of the URL, dropping scheme, port and path, or an empty string
     * when the text cannot be parsed as a URL.
     */
    public static String getHost(String url) {
        String domain = "";
        try {
            domain = new URL(url).getHost();
            return domain;
        } catch (MalformedURLException ignored) {
            return domain;
        }
    }

    /**
     * Builds the text fields of a multipart/form-data body. Each entry becomes a "--" + boundary
     * line, a Content-Disposition line naming the field, a blank line, then the value followed by
     * CRLF. For example, one entry op=upload yields four CRLF-terminated lines. A null map gives
     * an empty string, names and values are inserted unescaped, and a null value becomes the text
     * "null".
     */
    private static String buildFormParts(Map<String, String> formParts, String boundary) {
        String formPartString = "";
        if (formParts != null) {
            for (Map.Entry<String, String> entry : formParts.entrySet()) {
                formPartString = formPartString + "--" + boundary + "\r\n";
                formPartString = (formPartString + "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n\r\n") + entry.getValue() + "\r\n";
            }
        }
        return formPartString;
    }

    /**
     * Starts a GET on a new thread and returns true immediately. With a non-empty filePath the
     * body streams into that file; otherwise it is buffered in memory and passed to onResult as
     * data. timeout is in milliseconds and applies to both connecting and each read. A value of 0
     * waits indefinitely, and a negative value throws inside the thread and is reported as 600.
     */
    public static boolean downloadFile(final String url, final String filePath, final Object tag, final int timeout, final HttpCallback callback) {
        QLog.info(TAG, "httpGetRequest|url = " + url + "|| http request timeout =" + timeout);
        new Thread(new Runnable() {
            // Kept as fields of the runnable so every catch block below can close whatever was
            // opened and report the last recorded code and message.
            FileOutputStream fileOutputStream = null;
            InputStream is = null;
            // Stays null for memory downloads until the body is fully read, so their failure
            // callbacks get null data.
            byte[] responseBytes = null;
            String msg = "success.";
            HttpURLConnection urlConnection = null;
            int resultCode = HttpHelper.CODE_DEFAULT;

            @Override
            public void run() {
                try {
                    try {
                        // The target file is opened, and truncated if it exists, before any
                        // network work, so a failed download can leave it empty or partial. A path
                        // that cannot be opened throws FileNotFoundException, which is reported
                        // below as 7010.
                        if (filePath != null && !filePath.isEmpty()) {
                            // when saving to a file, the callback receives the file path bytes
                            this.responseBytes = filePath.getBytes();
                            this.fileOutputStream = new FileOutputStream(new File(filePath));
                        }
                        // A malformed URL throws here, outside the connect try, so it ends in the
                        // general handler as 600 rather than 601.
                        this.urlConnection = (HttpURLConnection) new URL(url).openConnection();
                        this.urlConnection.setRequestMethod("GET");
                        this.urlConnection.setConnectTimeout(timeout);
                        this.urlConnection.setReadTimeout(timeout);
                        // connect() only opens the connection. The 200 set here just marks that
                        // connecting worked and is replaced below by the server's real status.
                        try {
                            this.urlConnection.connect();
                            this.msg = "success.";
                            this.resultCode = 200;
                        } catch (MalformedURLException e) {
                            QLog.error(HttpHelper.TAG, "httpGetRequest|http connect failed.", e);
                            this.msg = e.getMessage();
                            this.resultCode = HttpHelper.CODE_CONNECT_FAILED;
                            HttpHelper.logHostAddress(url);
                        } catch (UnknownHostException e) {
                            QLog.error(HttpHelper.TAG, "httpGetRequest|http request connect failed.", e);
                            this.msg = e.getMessage();
                            this.resultCode = HttpHelper.CODE_UNKNOWN_HOST;
                            HttpHelper.logHostAddress(url);
                        } catch (SSLHandshakeException e) {
                            QLog.error(HttpHelper.TAG, "httpGetRequest|http request connect failed.", e);
                            this.msg = e.getMessage();
                            HttpHelper.logHostAddress(url);
                            this.resultCode = HttpHelper.CODE_DEFAULT;
                        } catch (SSLPeerUnverifiedException e) {
                            QLog.error(HttpHelper.TAG, "httpGetRequest|http request connect failed.", e);
                            this.msg = e.getMessage();
                            HttpHelper.logHostAddress(url);
                            this.resultCode = HttpHelper.CODE_DEFAULT;
                        } catch (SocketTimeoutException e) {
                            QLog.error(HttpHelper.TAG, "httpGetRequest|http request connect failed.", e);
                            this.msg = e.getMessage();
                            this.resultCode = HttpHelper.CODE_TIMEOUT;
                            HttpHelper.logHostAddress(url);
                        } catch (Exception e) {
                            QLog.error(HttpHelper.TAG, "httpGetRequest|http request connect failed.", e);
                            this.msg = e.getMessage();
                            this.resultCode = HttpHelper.CODE_REQUEST_FAILED;
                            HttpHelper.logHostAddress(url);
                        }
                        // Connecting failed: release the file and the connection and report the
                        // mapped code. For file downloads, data still carries the path bytes.
                        if (this.resultCode != 200) {
                            if (this.fileOutputStream != null) {
                                try {
                                    this.fileOutputStream.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            this.urlConnection.disconnect();
                            if (callback != null) {
                                callback.onResult(url, this.resultCode, this.msg, this.responseBytes, tag);
                                return;
                            }
                            return;
                        }
                        // Sends the request and reads the status line, which can block up to the
                        // read timeout; a timeout here lands in the SocketTimeoutException handler
                        // as 603.
                        this.resultCode = this.urlConnection.getResponseCode();
                        if (this.resultCode == 200) {
                            // Opened only for a 200 status, since other statuses go to the else
                            // branch without reading a body.
                            this.is = new BufferedInputStream(this.urlConnection.getInputStream());
                            byte[] bytes = new byte[1024];
                            // -1 when the server sends no Content-Length; the value is passed to
                            // onProgress unchanged.
                            int len = this.urlConnection.getContentLength();
                            if (this.fileOutputStream != null) {
                                int total = 0;
                                // The label lets end of stream inside the inner loop leave both
                                // loops at once.
                                readLoop:
                                while (true) {
                                    // progress is reported after every 200 KB written
                                    int chunk = 0;
                                    // The inner loop keeps writing until at least 204800 bytes
                                    // have accumulated since the last report. With full 1024-byte
                                    // reads of a 500000-byte body, onProgress sees totals 204800
                                    // and 409600. The last 90400 bytes then hit end of stream and
                                    // leave the loop before another onProgress call, so no
                                    // progress call reports the final size.
                                    do {
                                        int readlen = this.is.read(bytes);
                                        if (readlen < 0) {
                                            break readLoop;
                                        }
                                        this.fileOutputStream.write(bytes, 0, readlen);
                                        total += readlen;
                                        chunk += readlen;
                                    } while (chunk < 204800);
                                    if (callback != null && callback.onProgress(url, len, total)) {
                                        this.fileOutputStream.flush();
                                    }
                                }
                            } else {
                                // The whole body is collected in a growing in-memory buffer, so
                                // its size is bounded only by available heap.
                                ByteArrayOutputStream baos = new ByteArrayOutputStream(10240);
                                while (true) {
                                    int readlen = this.is.read(bytes);
                                    if (readlen < 0) {
                                        break;
                                    }
                                    baos.write(bytes, 0, readlen);
                                }
                                this.responseBytes = baos.toByteArray();
                            }
                        } else {
                            // On a non-200 status no body is read. msg changes to a failure text,
                            // and data stays null for memory downloads or the path bytes for file
                            // downloads.
                            if (this.resultCode == -1) {
                                this.resultCode = HttpHelper.CODE_INVALID_RESPONSE;
                            }
                            QLog.info(HttpHelper.TAG, "httpGetRequest|http request failed. http response code =" + this.resultCode);
                            this.msg = "http request failed.";
                        }
                        // Streams are closed and the connection released before onResult, so the
                        // file is complete and closed when the caller acts on it.
                        if (this.is != null) {
                            try {
                                this.is.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        if (this.fileOutputStream != null) {
                            try {
                                this.fileOutputStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        this.urlConnection.disconnect();
                        // If onResult throws here, the general handler below catches it and calls
                        // onResult again with 600.
                        if (callback != null) {
                            callback.onResult(url, this.resultCode, this.msg, this.responseBytes, tag);
                        }
                    } catch (SocketTimeoutException e) {
                        QLog.error(HttpHelper.TAG, "httpGetRequest|http request failed.", e);
                        this.msg = e.getMessage();
                        this.resultCode = HttpHelper.CODE_TIMEOUT;
                        HttpHelper.logHostAddress(url);
                        if (this.is != null) {
                            try {
                                this.is.close();
                            } catch (IOException ioException) {
                                ioException.printStackTrace();
                            }
                        }
                        if (this.fileOutputStream != null) {
                            try {
                                this.fileOutputStream.close();
                            } catch (IOException ioException) {
                                ioException.printStackTrace();
                            }
                        }
                        if (this.urlConnection != null) {
                            this.urlConnection.disconnect();
                        }
                        if (callback != null) {
                            callback.onResult(url, this.resultCode, this.msg, this.responseBytes, tag);
                        }
                    } catch (FileNotFoundException e) {
                        QLog.error(HttpHelper.TAG, "httpGetRequest|http request failed.", e);
                        this.msg = e.getMessage();
                        this.resultCode = 7010;
                        if (this.is != null) {
                            try {
                                this.is.close();
                            } catch (IOException ioException) {
                                ioException.printStackTrace();
                            }
                        }
                        if (this.fileOutputStream != null) {
                            try {
                                this.fileOutputStream.close();
                            } catch (IOException ioException) {
                                ioException.printStackTrace();
                            }
                        }
                        if (this.urlConnection != null) {
                            this.urlConnection.disconnect();
                        }
                        if (callback != null) {
                            callback.onResult(url, this.resultCode, this.msg, this.responseBytes, tag);
                        }
                    } catch (Exception e) {
                        QLog.error(HttpHelper.TAG, "httpGetRequest|http request failed.", e);
                        this.msg = e.getMessage();
                        this.resultCode = HttpHelper.CODE_ERROR;
                        HttpHelper.logHostAddress(url);
                        if (this.is != null) {
                            try {
                                this.is.close();
                            } catch (IOException ioException) {
                                ioException.printStackTrace();
                            }
                        }
                        if (this.fileOutputStream != null) {
                            try {
                                this.fileOutputStream.close();
                            } catch (IOException ioException) {
                                ioException.printStackTrace();
                            }
                        }
                        if (this.urlConnection != null) {
                            this.urlConnection.disconnect();
                        }
                        if (callback != null) {
                            callback.onResult(url, this.resultCode, this.msg, this.responseBytes, tag);
                        }
                    }
                } catch (Throwable th) {
                    if (this.is != null) {
                        try {
                            this.is.close();
                        } catch (IOException ioException) {
                            ioException.printStackTrace();
                        }
                    }
                    if (this.fileOutputStream != null) {
                        try {
                            this.fileOutputStream.close();
                        } catch (IOException ioException) {
                            ioException.printStackTrace();
                        }
                    }
                    if (this.urlConnection != null) {
                        this.urlConnection.disconnect();
                    }
                    if (callback != null) {
                        callback.onResult(url, this.resultCode, this.msg, this.responseBytes, tag);
                    }
                    throw th;
                }
            }
        }).start();
        return true;
    }

    /**
     * Same as downloadFile, with 5000 ms for both the connect and the read timeout.
     */
    public static boolean downloadFileWithDefaultTimeout(String url, String filePath, Object tag, HttpCallback callback) {
        return downloadFile(url, filePath, tag, 5000, callback);
    }

    /**
     * Sends data as the body of a POST on a new thread and returns true immediately. On a 200
     * status the response body reaches onResult; every other path passes null data. keys are set
     * as request headers after the fixed ones, so a key such as Connection or Content-Length
     * replaces those values. A null data array fails at its length and is reported as 600.
     */
    public static boolean postData(final String url, final byte[] data, final Map<String, String> keys, final Object tag, final int timeout, final HttpCallback callback) {
        QLog.info(TAG, "httpPostRequest|url = " + url + "|| http request timeout =" + timeout);
        new Thread(new Runnable() {
            InputStream is = null;
            byte[] responseBytes = null;
            String msg = "success.";
            HttpURLConnection urlConnection = null;
            int resultCode = HttpHelper.CODE_DEFAULT;

            @Override
            public void run() {
                try {
                    try {
                        this.urlConnection = (HttpURLConnection) new URL(url).openConnection();
                        this.urlConnection.setRequestMethod("POST");
                        this.urlConnection.setConnectTimeout(timeout);
                        this.urlConnection.setReadTimeout(timeout);
                        this.urlConnection.setDoInput(true);
                        this.urlConnection.setDoOutput(true);
                        // Asks the server to close the connection after the reply instead of
                        // keeping it for reuse.
                        this.urlConnection.setRequestProperty("Connection", "close");
                        this.urlConnection.setRequestProperty("Content-Length", String.valueOf(data.length));
                        if (keys != null && !keys.isEmpty()) {
                            for (Map.Entry<String, String> entry : keys.entrySet()) {
                                this.urlConnection.setRequestProperty(entry.getKey(), entry.getValue());
                            }
                        }
                        // Same connect step and error mapping as in downloadFile; the log texts
                        // say httpGetRequest on this POST path as well.
                        try {
                            this.urlConnection.connect();
                            this.msg = "success.";
                            this.resultCode = 200;
                        } catch (MalformedURLException e) {
                            QLog.error(HttpHelper.TAG, "httpGetRequest|http connect failed.", e);
                            this.msg = e.getMessage();
                            this.resultCode = HttpHelper.CODE_CONNECT_FAILED;
                            HttpHelper.logHostAddress(url);
                        } catch (UnknownHostException e) {
                            QLog.error(HttpHelper.TAG, "httpGetRequest|http request connect failed.", e);
                            this.msg = e.getMessage();
                            this.resultCode = HttpHelper.CODE_UNKNOWN_HOST;
                            HttpHelper.logHostAddress(url);
                        } catch (SSLHandshakeException e) {
                            QLog.error(HttpHelper.TAG, "httpGetRequest|http request connect failed.", e);
                            this.msg = e.getMessage();
                            HttpHelper.logHostAddress(url);
                            this.resultCode = HttpHelper.CODE_DEFAULT;
                        } catch (SSLPeerUnverifiedException e) {
                            QLog.error(HttpHelper.TAG, "httpGetRequest|http request connect failed.", e);
                            this.msg = e.getMessage();
                            HttpHelper.logHostAddress(url);
                            this.resultCode = HttpHelper.CODE_DEFAULT;
                        } catch (SocketTimeoutException e) {
                            QLog.error(HttpHelper.TAG, "httpGetRequest|http request connect failed.", e);
                            this.msg = e.getMessage();
                            this.resultCode = HttpHelper.CODE_TIMEOUT;
                            HttpHelper.logHostAddress(url);
                        } catch (Exception e) {
                            QLog.error(HttpHelper.TAG, "httpGetRequest|http request connect failed.", e);
                            this.msg = e.getMessage();
                            this.resultCode = HttpHelper.CODE_REQUEST_FAILED;
                            HttpHelper.logHostAddress(url);
                        }
                        // Unlike file downloads, connect failures here pass null data.
                        if (this.resultCode != 200) {
                            this.urlConnection.disconnect();
                            if (callback != null) {
                                callback.onResult(url, this.resultCode, this.msg, null, tag);
                                return;
                            }
                            return;
                        }
                        // The whole body is written before getResponseCode, which completes the
                        // request and reads the status line.
                        this.urlConnection.getOutputStream().write(data);
                        this.resultCode = this.urlConnection.getResponseCode();
                        // Same in-memory buffering as the memory download path.
                        if (this.resultCode == 200) {
                            this.is = new BufferedInputStream(this.urlConnection.getInputStream());
                            ByteArrayOutputStream baos = new ByteArrayOutputStream(10240);
                            byte[] bytes = new byte[1024];
                            while (true) {
                                int readlen = this.is.read(bytes);
                                if (readlen < 0) {
                                    break;
                                }
                                baos.write(bytes, 0, readlen);
                            }
                            this.responseBytes = baos.toByteArray();
                        } else {
                            // msg keeps "success." on a non-200 status in this method, so callers
                            // must judge the outcome by the code, not the message.
                            if (this.resultCode == -1) {
                                this.resultCode = HttpHelper.CODE_INVALID_RESPONSE;
                            }
                            QLog.info(HttpHelper.TAG, "httpPostRequest|http request failed. http response code =" + this.resultCode);
                        }
                        if (this.is != null) {
                            try {
                                this.is.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        // The connection is released before the callback, so onResult never sees
                        // it open.
                        this.urlConnection.disconnect();
                        if (callback != null) {
                            callback.onResult(url, this.resultCode, this.msg, this.responseBytes, tag);
                        }
                    } catch (SocketTimeoutException e) {
                        QLog.error(HttpHelper.TAG, "httpGetRequest|http request failed.", e);
                        this.msg = e.getMessage();
                        this.resultCode = HttpHelper.CODE_TIMEOUT;
                        HttpHelper.logHostAddress(url);
                        if (this.is != null) {
                            try {
                                this.is.close();
                            } catch (IOException ioException) {
                                ioException.printStackTrace();
                            }
                        }
                        if (this.urlConnection != null) {
                            this.urlConnection.disconnect();
                        }
                        if (callback != null) {
                            callback.onResult(url, this.resultCode, this.msg, null, tag);
                        }
                    } catch (Exception e) {
                        QLog.error(HttpHelper.TAG, "httpGetRequest|http request failed.", e);
                        this.msg = e.getMessage();
                        this.resultCode = HttpHelper.CODE_ERROR;
                        HttpHelper.logHostAddress(url);
                        if (this.is != null) {
                            try {
                                this.is.close();
                            } catch (IOException ioException) {
                                ioException.printStackTrace();
                            }
                        }
                        if (this.urlConnection != null) {
                            this.urlConnection.disconnect();
                        }
                        if (callback != null) {
                            callback.onResult(url, this.resultCode, this.msg, null, tag);
                        }
                    }
                } catch (Throwable th) {
                    if (this.is != null) {
                        try {
                            this.is.close();
                        } catch (IOException ioException) {
                            ioException.printStackTrace();
                        }
                    }
                    if (this.urlConnection != null) {
                        this.urlConnection.disconnect();
                    }
                    if (callback != null) {
                        callback.onResult(url, this.resultCode, this.msg, null, tag);
                    }
                    throw th;
                }
            }
        }).start();
        return true;
    }

    /**
     * Same as postData, with 5000 ms for both the connect and the read timeout.
     */
    public static boolean postDataWithDefaultTimeout(String url, byte[] data, Map<String, String> keys, Object tag, HttpCallback callback) {
        return postData(url, data, keys, tag, 5000, callback);
    }

    /**
     * Returns the File only when the path is non-empty and exists; otherwise it logs and returns
     * null. Existence is the only check, so a directory passes and fails later when it is opened
     * as a stream.
     */
    private static File checkFile(String path) {
        if (path == null || path.equals("")) {
            QLog.info(TAG, "checkFile| filePath == null.");
            return null;
        }
        File file = new File(path);
        if (file.exists()) {
            return file;
        }
        QLog.info(TAG, "checkFile| filePath is not exist. path=" + path);
        return null;
    }

    /**
     * Uploads a file as a multipart/form-data POST on a new thread, sending the caller's
     * Authorization header, and returns true immediately. The body holds the fields op=upload, sha
     * and an empty biz_attr, followed by the file part. onResult gets the server status, or -1
     * when the file is missing or empty or an UnknownHostException or IOException ended the
     * request. tag is always null.
     */
    public static boolean uploadFileToCos(final String url, final String filePath, final String authorization, final HttpCallback listener) {
        new Thread(new Runnable() {
            HttpURLConnection connection = null;
            DataOutputStream outputStream = null;
            InputStream inputStream = null;
            FileInputStream fileInputStream = null;
            byte[] responseBytes = null;
            String msg = "success.";

            @Override
            public void run() {
                // A missing file skips the request entirely; cleanup still runs and onResult gets
                // -1 with msg "success.".
                File file = HttpHelper.checkFile(filePath);
                int responseCode = -1;
                if (file != null) {
                    // Computed before the stream is opened and sent in the sha form field exactly
                    // as returned.
                    String sha = PttFileUtils.getFileSha(filePath);
                    try {
                        this.fileInputStream = new FileInputStream(file);
                        // For a file stream, available() gives the bytes left to read and serves
                        // here as the size check. A zero-length file is logged and reported as -1
                        // without connecting.
                        int avail = this.fileInputStream.available();
                        if (avail <= 0) {
                            QLog.info(HttpHelper.TAG, "uploadFileToCosRequest| file size is invalid. path=" + filePath + ", size=" + avail);
                        } else {
                            this.connection = (HttpURLConnection) new URL(url).openConnection();
                            // Fixed limits of 5 s to connect and 30 s per read; callers cannot
                            // change them.
                            this.connection.setConnectTimeout(5000);
                            this.connection.setReadTimeout(30000);
                            this.connection.setDoOutput(true);
                            this.connection.setDoInput(true);
                            this.connection.setUseCaches(false);
                            this.connection.setRequestMethod("POST");
                            this.connection.setRequestProperty("Connection", "Keep-Alive");
                            this.connection.setRequestProperty("Authorization", authorization);
                            this.connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=----------------------------aa502a40917c");
                            // Getting the output stream makes the connection ready for writing;
                            // the multipart bytes below are written straight to it with no
                            // Content-Length header set.
                            this.outputStream = new DataOutputStream(this.connection.getOutputStream());
                            // HashMap keeps no fixed order, so the three fields can appear in the
                            // body in any order.
                            Map<String, String> keys = new HashMap<>(3);
                            keys.put("op", "upload");
                            keys.put("sha", sha);
                            keys.put("biz_attr", "");
                            String formData = HttpHelper.buildFormParts(keys, "----------------------------aa502a40917c");
                            // The file part's delimiter here and the closing delimiter below are
                            // literal strings, not built from the boundary passed to
                            // buildFormParts. If the boundary changes, the Content-Type header,
                            // the buildFormParts argument and both literals must change together.
                            String partHeader = formData + "------------------------------aa502a40917c\r\n";
                            // The filename parameter carries filePath exactly as given,
                            // directories included.
                            String fullHeader = (partHeader + "Content-Disposition: form-data; name=\"filecontent\"; filename=\"" + filePath + "\"\r\n") + "Content-Type: application/octet-stream\r\n\r\n";
                            this.outputStream.write(fullHeader.getBytes());
                            byte[] buf = new byte[1024];
                            while (true) {
                                int realReadBytes = this.fileInputStream.read(buf);
                                if (realReadBytes == -1) {
                                    break;
                                }
                                this.outputStream.write(buf, 0, realReadBytes);
                            }
                            // The delimiter ending in "--" closes the multipart body after the
                            // file bytes.
                            this.outputStream.write("\r\n------------------------------aa502a40917c--\r\n".getBytes());
                            this.outputStream.flush();
                            // The status is read only after the whole body is flushed. A non-200
                            // status is logged and passed on with null data.
                            int respCode = this.connection.getResponseCode();
                            if (respCode == 200) {
                                this.inputStream = new BufferedInputStream(this.connection.getInputStream());
                                ByteArrayOutputStream baos = new ByteArrayOutputStream(10240);
                                byte[] bytes = new byte[1024];
                                while (true) {
                                    int readlen = this.inputStream.read(bytes);
                                    if (readlen < 0) {
                                        break;
                                    }
                                    baos.write(bytes, 0, readlen);
                                }
                                this.responseBytes = baos.toByteArray();
                            } else {
                                QLog.info(HttpHelper.TAG, "uploadFileToCosRequest|http request failed. http response code =" + respCode);
                            }
                            responseCode = respCode;
                        }
                    } catch (UnknownHostException e) {
                        QLog.info(HttpHelper.TAG, "uploadFileToCosRequest|upload file failed. neteork is invalid.");
                        e.printStackTrace();
                        this.msg = e.getMessage();
                    } catch (IOException e) {
                        QLog.info(HttpHelper.TAG, "uploadFileToCosRequest|upload file failed. io exception. path=" + url);
                        e.printStackTrace();
                        this.msg = e.getMessage();
                    }
                }
                // Cleanup runs on every caught path. An error while closing the file or the output
                // stream overwrites msg, so msg can describe a close failure even after a 200.
                if (this.fileInputStream != null) {
                    try {
                        this.fileInputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                        this.msg = e.getMessage();
                    }
                }
                if (this.outputStream != null) {
                    try {
                        this.outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                        this.msg = e.getMessage();
                    }
                }
                if (this.inputStream != null) {
                    try {
                        this.inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (this.connection != null) {
                    this.connection.disconnect();
                }
                if (listener != null) {
                    listener.onResult(url, responseCode, this.msg, this.responseBytes, null);
                }
            }
        }).start();
        return true;
    }

    /**
     * Uploads the raw file bytes as the body of a PUT on a new thread, with auth headers from
     * awsAuth, and returns true immediately. Content-Length comes from file.length(), so the file
     * must not change size during the upload. Outcomes map as in uploadFileToCos: -1 for a missing
     * or empty file and for a caught exception, and tag is always null.
     */
    public static boolean uploadFileByPut(final String url, final String filePath, final AwsAuthInfo awsAuth, final HttpCallback listener) {
        new Thread(new Runnable() {
            HttpURLConnection connection = null;
            DataOutputStream outputStream = null;
            BufferedInputStream inputStream = null;
            FileInputStream fileInputStream = null;
            byte[] responseBytes = null;
            String msg = "success.";

            @Override
            public void run() {
                File file = HttpHelper.checkFile(filePath);
                int responseCode = -1;
                if (file != null) {
                    PttFileUtils.getFileSha(filePath);
                    try {
                        this.fileInputStream = new FileInputStream(file);
                        int avail = this.fileInputStream.available();
                        if (avail <= 0) {
                            QLog.info(HttpHelper.TAG, "uploadFileToCosRequest| file size is invalid. path=" + filePath + ", size=" + avail);
                        } else {
                            this.connection = (HttpURLConnection) new URL(url).openConnection();
                            this.connection.setConnectTimeout(5000);
                            this.connection.setReadTimeout(30000);
                            this.connection.setDoOutput(true);
                            this.connection.setDoInput(true);
                            this.connection.setUseCaches(false);
                            this.connection.setRequestMethod("PUT");
                            this.connection.setRequestProperty("Connection", "Keep-Alive");
                            // Declares the size up front, unlike the multipart upload, which sets
                            // no Content-Length.
                            this.connection.setRequestProperty("Content-Length", "" + file.length());
                            // authorization and amzDate are sent exactly as the caller supplied
                            // them. UNSIGNED-PAYLOAD tells an AWS Signature Version 4 server that
                            // the body hash is not part of the signature, so the signature must
                            // have been computed the same way.
                            this.connection.setRequestProperty("Authorization", awsAuth.authorization);
                            this.connection.setRequestProperty("x-amz-date", awsAuth.amzDate);
                            this.connection.setRequestProperty("x-amz-content-sha256", "UNSIGNED-PAYLOAD");
                            // The file is streamed with no multipart framing; the body is exactly
                            // the file's bytes.
                            this.outputStream = new DataOutputStream(this.connection.getOutputStream());
                            byte[] buf = new byte[1024];
                            while (true) {
                                int realReadBytes = this.fileInputStream.read(buf);
                                if (realReadBytes == -1) {
                                    break;
                                }
                                this.outputStream.write(buf, 0, realReadBytes);
                            }
                            this.outputStream.flush();
                            int respCode = this.connection.getResponseCode();
                            // A non-200 status leaves responseBytes null and is passed on as the
                            // response code.
                            if (respCode == 200) {
                                this.inputStream = new BufferedInputStream(this.connection.getInputStream());
                                ByteArrayOutputStream baos = new ByteArrayOutputStream(10240);
                                byte[] bytes = new byte[1024];
                                while (true) {
                                    int readlen = this.inputStream.read(bytes);
                                    if (readlen < 0) {
                                        break;
                                    }
                                    baos.write(bytes, 0, readlen);
                                }
                                this.responseBytes = baos.toByteArray();
                                // an empty successful response is reported as "OK"
                                if (this.responseBytes.length == 0) {
                                    this.responseBytes = "OK".getBytes();
                                }
                            } else {
                                QLog.info(HttpHelper.TAG, "uploadFileToCosRequest|http request failed. http response code =" + respCode);
                            }
                            responseCode = respCode;
                        }
                    } catch (UnknownHostException e) {
                        QLog.info(HttpHelper.TAG, "uploadFileToCosRequest|upload file failed. neteork is invalid.");
                        e.printStackTrace();
                        this.msg = e.getMessage();
                    } catch (IOException e) {
                        QLog.info(HttpHelper.TAG, "uploadFileToCosRequest|upload file failed. io exception. path=" + url);
                        e.printStackTrace();
                        this.msg = e.getMessage();
                    }
                }
                // Same cleanup order and msg overwriting on close errors as in uploadFileToCos.
                if (this.fileInputStream != null) {
                    try {
                        this.fileInputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                        this.msg = e.getMessage();
                    }
                }
                if (this.outputStream != null) {
                    try {
                        this.outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                        this.msg = e.getMessage();
                    }
                }
                if (this.inputStream != null) {
                    try {
                        this.inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (this.connection != null) {
                    this.connection.disconnect();
                }
                if (listener != null) {
                    listener.onResult(url, responseCode, this.msg, this.responseBytes, null);
                }
            }
        }).start();
        return true;
    }
}
