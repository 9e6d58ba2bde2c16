/*
 * File helpers for creating, reading, writing, copying and deleting files and directories, and for
 * reading streams into strings. Most methods catch exceptions and report failure through a false,
 * null or empty result rather than throwing. The exceptions are readStream and readStreamLimited,
 * which may still throw IOException from their close calls. Writers go through prepareFile, which
 * replaces an existing file unless appending. String reads go through readStream, which closes the
 * stream it is given.
 */
package android.content;

import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {
    /**
     * 创建文件
     */
    public static boolean createFile(String destFileName, boolean coverOld) {
        File file = new File(destFileName);
        if (file.exists()) {
            if (coverOld) {
                file.delete();
            } else {
                return false;
            }
        }

        if (destFileName.endsWith(File.separator)) {
            return false;
        }

        //判断目标文件所在的目录是否存在
        if (!file.getParentFile().exists()) {
            //如果目标文件所在的目录不存在，则创建父目录
            if (!file.getParentFile().mkdirs()) {
                return false;
            }
        }
        boolean cmpletCreate = false;
        try {
            //创建目标文件
            cmpletCreate = file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (cmpletCreate) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 创建文件
     *
     * @param filePath
     * @param append   是否追加
     * @return 目标文件
     */
    public static File prepareFile(String filePath, boolean append) {
        File file = new File(filePath);
        if (!append) {
            if (file.exists()) {
                file.delete();
            } else {
                // A sibling path with a decoded suffix is removed only when the main file is
                // absent and append is false.
                File vcgRecvFile = new File(filePath + StringFogDecoder.decrypt(new byte[]{}, new byte[]{}));
                if (vcgRecvFile.exists()) {
                    vcgRecvFile.delete();
                }
            }
        }
        //创建父目录
        if (!file.exists()) {
            try {
                File parentFile = file.getParentFile();
                if (parentFile != null && !parentFile.exists()) {
                    parentFile.mkdirs();
                }
                file.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return file;
    }


    /**
     * 获取文件长度，如果文件不存在，返回0
     *
     * @param path 文件路径，如果空，返回0
     * @return 文件长度
     */
    public static long getFileLength(String path) {
        long len = 0L;
        if (path != null) {
            File file = new File(path);
            len = file.length();
        }
        return len;
    }


    /**
     * A null path makes the File constructor throw; that is caught and reported as false.
     */
    public static boolean isFileExists(String filePath) {
        boolean isExist = false;
        try {
            File file = new File(filePath);
            isExist = file.exists();
        } catch (Exception e) {

        }
        return isExist;
    }

    /**
     * Create dir like mkdir -p directory
     */
    public static void createDir(final String dirPath) {
        File file = new File(dirPath);
        if (!file.exists()) {
            try {
                file.mkdirs();
            } catch (Exception ex) {

            }
        }
    }

    /**
     * The array is sized from file.length, filled by one read call, and returned; null when the
     * file cannot be opened.
     */
    public static byte[] readBytes(final String filePathName) {
        byte[] b = null;
        try {
            File file = new File(filePathName);
            FileInputStream fsin = new FileInputStream(file);
            DataInputStream dsin = new DataInputStream(fsin);
            InputStream bin = new BufferedInputStream(dsin);
            b = new byte[(int) file.length()];
            bin.read(b);
            fsin.close();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return b;
    }

    /**
     * Returns null for an empty name, a missing file or a read failure; otherwise it decodes the
     * content with a decoded charset name through readStream.
     */
    public static String readString(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return null;
        }
        File file = new File(fileName);
        if (!file.exists()) {
            return null;
        }

        try {
            FileInputStream is = new FileInputStream(file);
            return readStream(is, StringFogDecoder.decrypt(new byte[]{}, new byte[]{}));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * An empty string is refused with false, so it can never erase a file. Otherwise the bytes
     * replace the file content through writeBytes.
     */
    public static boolean writeString(final String string, final String fileName) {
        if (TextUtils.isEmpty(string)) {
            return false;
        }

        byte[] b = null;
        try {
            b = string.getBytes(StringFogDecoder.decrypt(new byte[]{}, new byte[]{}));
            return FileUtils.writeBytes(b, fileName);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Copy stream to file.
     *
     * @param in           source stream
     * @param filePathName target file path
     */
    public static boolean copyStreamToFile(InputStream in, String filePathName) {
        boolean success = false;
        OutputStream out = null;
        try {
            byte[] bytes = new byte[4096];
            int len = 0;
            File file = prepareFile(filePathName, false);
            out = new FileOutputStream(file);
            while ((len = in.read(bytes)) != -1) {
                out.write(bytes, 0, len);
            }
            out.flush();
            success = true;
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                out.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return success;
    }

    /**
     * Write bytes to file.
     *
     * @param byteData byte[]
     * @param filePathName String
     * @return boolean
     */
    public static boolean writeBytes(final byte[] byteData, final String filePathName) {
        boolean success = false;
        if (byteData != null && !TextUtils.isEmpty(filePathName)) {

            try {
                File file = prepareFile(filePathName, false);
                FileOutputStream fs = new FileOutputStream(file);
                fs.write(byteData);
                fs.flush();
                fs.close();
                success = true;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return success;
    }

    /**
     * False for an empty path or a missing file; otherwise it reports the result of File.delete.
     */
    public static boolean deleteFile(final String filePathName) {
        if (!TextUtils.isEmpty(filePathName)) {
            File file = new File(filePathName);
            if (file.exists()) {
                return file.delete();
            }
        }
        return false;
    }

    /**
     * Does nothing if src is missing and gives no result. Copy errors are swallowed, so a failure
     * can leave a partial dst.
     */
    public static void copyFile(String src, String dst) {
        if (!new File(src).exists()) {
            return;
        }

        File dstFile = new File(dst);
        if (!dstFile.exists()) {
            dstFile.getParentFile().mkdirs();
            try {
                dstFile.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }

        InputStream is = null;
        OutputStream os = null;
        try {
            is = new FileInputStream(src);
            os = new FileOutputStream(dst);
            byte[] buffer = new byte[4096];
            int length = 0;
            // A read of 0 or -1 ends the loop, stopping at end of stream.
            while ((length = is.read(buffer)) > 0) {
                os.write(buffer, 0, length);
            }
        } catch (Exception ex) {

        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception ex) {

                }
            }

            if (os != null) {
                try {
                    os.close();
                } catch (Exception ex) {

                }
            }
        }
    }

    /**
     * 输入 流转为 字符串
     */
    public static String readStream(InputStream is, String charsetName) throws IOException {
        if (is == null) {
            return "";
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[1024];
            int length = 0;
            while ((length = is.read(buffer)) > 0) {
                bos.write(buffer, 0, length);
            }

            byte[] bytes = bos.toByteArray();
            return new String(bytes, TextUtils.isEmpty(charsetName) ? StringFogDecoder.decrypt(new byte[]{}, new byte[]{}) : charsetName);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            is.close();
            bos.close();
        }
    }

    /**
     * 输入 流转为 字符串 带 长度限制（按读取块数计）
     */
    public static String readStreamLimited(InputStream is, String charsetName, int maxlen) throws IOException {
        if (is == null) {
            return "";
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[1024];
            int length = 0;
            int count = 0;
            while ((length = is.read(buffer)) > 0 && count < maxlen) {
                bos.write(buffer, 0, length);
                count++;
            }

            byte[] bytes = bos.toByteArray();
            return new String(bytes, TextUtils.isEmpty(charsetName) ? StringFogDecoder.decrypt(new byte[]{}, new byte[]{}) : charsetName);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            is.close();
            bos.close();
        }
    }

    /**
     * 删除目录及目录下的文件
     *
     * @param sPath 要删除的目录或文件
     * @return 删除成功返回 true，否则返回 false。
     */
    public static boolean deleteDir(String sPath) {
        //如果sPath不以文件分隔符结尾，自动添加文件分隔符
        if (!sPath.endsWith(File.separator)) {
            sPath = sPath + File.separator;
        }
        File dirFile = new File(sPath);
        //如果dir对应的文件不存在，或者不是一个目录，则退出
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            return false;
        }
        boolean flag = true;
        //删除文件夹下的所有文件(包括子目录)
        File[] files = dirFile.listFiles();
        for (int i = 0; i < files.length; i++) {
            //删除子文件
            if (files[i].isFile()) {
                flag = deleteFile(files[i].getAbsolutePath());
                if (!flag) break;
            } //删除子目录
            else {
                flag = deleteDir(files[i].getAbsolutePath());
                if (!flag) break;
            }
        }
        if (!flag) return false;
        //删除当前目录
        if (dirFile.delete()) {
            return true;
        } else {
            return false;
        }
    }

}
