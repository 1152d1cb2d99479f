/*
 * Static helpers that copy app assets and raw resources to files, or read them back as a String or
 * a list of lines. Public methods open a stream from Utils.getApp() and pass it to private
 * workers: writeFileFromIS for copies, inputStream2Bytes for strings and inputStream2Lines for
 * lists. Caught I/O failures are printed and turned into false, null or an empty string rather
 * than thrown.
 */
package com.blankj.utilcode.util;

import androidx.annotation.RawRes;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *     desc  : IO相关操作工具类
 * </pre>
 */
public final class a0 {

    /**
     * Chunk size for every read and write loop in this class.
     */
    private static final int BUFFER_SIZE = 8192;

    private a0() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 将asset目录下的文件拷贝到指定目录下
     *
     * @param assetsSrc assets下源文件或文件夹路径
     * @param path      目标文件或目录路径
     * @return 是否全部拷贝成功
     */
    public static boolean copyFileFromAssets(String assetsSrc, String path) {
        // Starts true and is ANDed with each child's result, so one failed child makes the whole
        // copy return false while the remaining children are still copied.
        boolean threadRet = true;
        try {
            String fileNames[] = Utils.getApp().getAssets().list(assetsSrc);// 获取assets目录下的所有文件及目录名
            // A non-empty listing is treated as a directory and an empty one as a single file;
            // e.g. for assetsSrc "fonts" holding a.ttf and b.ttf, it recurses with "fonts/a.ttf"
            // to path + "/a.ttf", then the same for b.ttf.
            if (fileNames.length > 0) {// 如果是目录
                for (String fileName : fileNames) {
                    threadRet &= copyFileFromAssets(assetsSrc + "/" + fileName, path + "/" + fileName);
                }
            } else {// 如果是文件
                InputStream is = Utils.getApp().getAssets().open(assetsSrc);
                // append is false, so an existing target file is overwritten.
                threadRet = writeFileFromIS(path, is, false);
            }
        } catch (IOException e) {
            e.printStackTrace();
            threadRet = false;
        }
        return threadRet;
    }

    /**
     * 从res下的raw文件写入到指定的File中
     *
     * @param rawId    资源文件Id
     * @param destFile 最终生成目标文件
     * @return 是否写入成功
     */
    public static boolean copyFileFromRaw(@RawRes int rawId, String destFile) {
        // openRawResource throws Resources.NotFoundException for an unknown id, which is not
        // caught here.
        InputStream in = Utils.getApp().getResources().openRawResource(rawId);
        return writeFileFromIS(destFile, in, false);
    }

    /**
     * 判断目录是否存在，不存在则判断是否创建成功
     *
     * @param file 文件
     * @return {@code true}: 存在或创建成功<br>{@code false}: 不存在或创建失败
     */
    private static boolean createOrExistsDir(final File file) {
        // 如果存在，是目录则返回 true，是文件则返回 false，不存在则返回是否创建成功
        return file != null && (file.exists() ? file.isDirectory() : file.mkdirs());
    }

    /**
     * 判断文件是否存在，不存在则判断是否创建成功
     *
     * @param file 文件
     * @return {@code true}: 存在或创建成功<br>{@code false}: 不存在或创建失败
     */
    private static boolean createOrExistsFile(final File file) {
        if (file == null) {
            return false;
        }
        // 如果存在，是文件则返回 true，是目录则返回 false
        if (file.exists()) {
            return file.isFile();
        }
        // Missing parent directories are created first, since createNewFile fails without them.
        if (!createOrExistsDir(file.getParentFile())) {
            return false;
        }
        try {
            // Returns false if the file appeared between the exists check and this call.
            return file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }


    /**
     * 根据文件路径获取文件
     *
     * @param filePath 文件路径
     * @return 文件
     */
    private static File getFileByPath(final String filePath) {
        // A null or blank path yields null, which createOrExistsFile rejects, so the write fails.
        return isSpace(filePath) ? null : new File(filePath);
    }


    /**
     * Reads the whole stream into memory and closes it in every case; a null stream or read error
     * gives null.
     */
    private static byte[] inputStream2Bytes(final InputStream in) {
        if (in == null) {
            return null;
        }
        ByteArrayOutputStream bos = null;
        try {
            bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[BUFFER_SIZE];
            int len;
            // Only len bytes are copied per round, since read can return fewer than BUFFER_SIZE;
            // e.g. a 10000-byte stream filling each buffer gives 8192, then 1808, then -1.
            while ((len = in.read(buffer, 0, BUFFER_SIZE)) != -1) {
                bos.write(buffer, 0, len);
            }
            return bos.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (bos != null) {
                    bos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Lines are returned without their terminators; a blank charsetName falls back to the platform
     * default charset.
     */
    private static List<String> inputStream2Lines(final InputStream inputStream,
                                                  final String charsetName) {
        BufferedReader reader = null;
        try {
            List<String> fileLines = new ArrayList<>();
            if (isSpace(charsetName)) {
                reader = new BufferedReader(new InputStreamReader(inputStream));
            } else {
                // An unknown charsetName makes InputStreamReader throw
                // UnsupportedEncodingException, an IOException caught below, so the result is
                // null.
                reader = new BufferedReader(new InputStreamReader(inputStream, charsetName));
            }
            String line;
            while ((line = reader.readLine()) != null) {
                fileLines.add(line);
            }
            return fileLines;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Reached only after an IOException, so null signals a failed read while an empty list
        // means an empty stream.
        return null;
    }

    /**
     * 判断字符串是否为null或全为空白字符
     *
     * @param s 待校验字符串
     * @return {@code true}: null或全空白字符<br> {@code false}: 不为null且不全空白字符
     */
    private static boolean isSpace(final String s) {
        // Null, empty and whitespace-only strings all count as blank; e.g. " \t" returns true and
        // " a" returns false at its second character.
        if (s == null) {
            return true;
        }
        for (int i = 0, len = s.length(); i < len; ++i) {
            if (!Character.isWhitespace(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * 读取assets目录下的文件,并返回每行信息
     *
     * @param filePath 文件路径
     * @return 按行组成的列表
     */
    public static List<String> readAssets2List(String filePath) {
        // A null charset is blank to isSpace, so the platform default charset is used.
        return readAssets2List(filePath, null);
    }

    /**
     * 读取assets目录下的文件,并返回每行信息
     *
     * @param filePath    文件路径
     * @param charsetName charsetName The name of supported {@link java.nio.charset.Charset
     *                    </tt>charset<tt/>}.
     * @return the line list by filePath and charsetName.
     */
    public static List<String> readAssets2List(String filePath, String charsetName) {
        // Returns null if the asset cannot be opened or read.
        try {
            InputStream inputStream = Utils.getApp().getResources().getAssets().open(filePath);
            return inputStream2Lines(inputStream, charsetName);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 读取assets目录下的文件信息返回字符串
     *
     * @param fileName 文件名
     * @return 文件内容
     */
    public static String readAssets2String(String fileName) {
        return readAssets2String(fileName, null);
    }

    /**
     * 读取assets目录下的文件信息返回字符串
     *
     * @param fileName    The name of the entry in assets's directory.
     * @param charsetName The name of supported {@link java.nio.charset.Charset
     *                    </tt>charset<tt/>}.
     * @return 文件内容
     */
    public static String readAssets2String(final String fileName, final String charsetName) {
        InputStream inputStream;
        try {
            inputStream = Utils.getApp().getAssets().open(fileName);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        // inputStream2Bytes closes the asset stream, so nothing here needs to.
        byte[] bytes = inputStream2Bytes(inputStream);
        if (bytes == null) {
            return null;
        } else if (isSpace(charsetName)) {
            // new String(bytes) decodes with the platform default charset.
            return new String(bytes);
        } else {
            try {
                return new String(bytes, charsetName);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                // An unsupported charset gives an empty string rather than null, which tells it
                // apart from a read failure.
                return "";
            }
        }
    }

    public static List<String> readRaw2List(@RawRes int rawId) {
        return readRaw2List(rawId, null);
    }

    /**
     * 读取指定rawId的文件，按行读取返回集合
     *
     * @param rawId       资源文件Id
     * @param charsetName 字符集名称
     * @return 按行组成的列表
     */
    public static List<String> readRaw2List(@RawRes int rawId, final String charsetName) {
        InputStream in = Utils.getApp().getResources().openRawResource(rawId);
        return inputStream2Lines(in, charsetName);
    }

    /**
     * 读取指定rawId的文件，返回字符串
     *
     * @param rawId 资源文件Id
     * @return 文件内容
     */
    public static String readRaw2String(@RawRes int rawId) {
        return readRaw2String(rawId, null);
    }

    /**
     * 读取指定rawId的文件，返回字符串
     *
     * @param rawId       资源文件Id
     * @param charsetName 字符集名称
     * @return 文件内容
     */
    public static String readRaw2String(@RawRes int rawId, final String charsetName) {
        // Same decoding rules as readAssets2String, but an unknown rawId throws instead of
        // returning null.
        InputStream in = Utils.getApp().getResources().openRawResource(rawId);
        byte[] bytes = inputStream2Bytes(in);
        if (bytes == null) {
            return null;
        } else if (isSpace(charsetName)) {
            return new String(bytes);
        } else {
            try {
                return new String(bytes, charsetName);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return "";
            }
        }
    }


    /**
     * 将输入流写入文件
     *
     * @param file   文件
     * @param is     输入流
     * @param append 是否追加在文件末
     * @return {@code true}: 写入成功<br>{@code false}: 写入失败
     */
    private static boolean writeFileFromIS(File file,
                                           InputStream is,
                                           boolean append) {
        // A target that cannot be created, or a null stream, fails before any byte is written; the
        // stream is handed to CloseUtils.closeIO first.
        if (!createOrExistsFile(file) || is == null) {
            CloseUtils.closeIO(is);
            return false;
        }

        OutputStream os = null;
        try {
            // append=false truncates an existing file; the buffered stream holds bytes until flush
            // or close.
            os = new BufferedOutputStream(new FileOutputStream(file, append));
            byte buffer[] = new byte[BUFFER_SIZE];
            for (int len; (len = is.read(buffer, 0, BUFFER_SIZE)) != -1; ) {
                os.write(buffer, 0, len);
            }
            // Flushing before returning true pushes buffered bytes to the file while errors can
            // still be caught and reported as false.
            os.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // The input stream is closed on both success and failure, so callers must not
                // reuse it.
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            try {
                if( os != null ){
                    os.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Reached only after an IOException during the copy.
        return false;
    }
    /**
     * 将输入流写入文件
     *
     * @param filePath 文件路径
     * @param is       输入流
     * @param append   是否追加在文件末
     * @return {@code true}: 写入成功<br>{@code false}: 写入失败
     */
    private static boolean writeFileFromIS(String filePath,
                                           InputStream is,
                                           boolean append) {
        // A blank path becomes null through getFileByPath and makes the write return false.
        return writeFileFromIS(getFileByPath(filePath), is, append);
    }




}
