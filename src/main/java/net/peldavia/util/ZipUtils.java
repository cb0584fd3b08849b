/*
 * Writes data into a zip file through zip4j and reads gzip-format data back into bytes or an
 * output stream. The stream compress method does the work for both compress overloads, and the
 * stream decompress method does it for both decompress overloads. The byte-array versions only
 * wrap arrays in in-memory streams and change how errors reach the caller. Compression goes to a
 * file path, while decompression works wholly on streams.
 */
package net.peldavia.util;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.util.Zip4jConstants;

public class ZipUtils {

    /**
     * Largest number of bytes asked for by each read in the stream decompress loop.
     */
    private static final int BUFFER = 1024;

    /**
     *  压缩数据流,生成zip文件
     * @param is
     *            文件压缩数据流
     * @param zipFilePath
     *            文件保存路径
     * @param fileName
     *            输出流文件名
     * 
     * */
    public static void compress(InputStream is, String zipFilePath,String fileName) throws Exception {
        if (is == null || zipFilePath == null) {
            throw new Exception("输入流或者输出流对象无效");
        }
        // Any zip4j failure below is logged and rethrown to the caller.
        try {
            ZipFile zipFile = new ZipFile(zipFilePath);

            ZipParameters parameters = new ZipParameters();
            parameters.setCompressionMethod(Zip4jConstants.COMP_DEFLATE);
            parameters.setFileNameInZip(fileName);
            // With an external stream as the source there is no file to take an entry name from,
            // so the entry is named from the fileNameInZip set above.
            parameters.setSourceExternalStream(true);

            zipFile.addStream(is,parameters);
        }catch(Exception e){
            Log.e("HMService",e.toString());
            throw e;
        } finally {
            // The input stream is closed here on success and on failure, so the caller hands it
            // over and must not reuse it.
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     *  压缩bytes[],生成zip文件
     * @param source
     *              文件压缩字节流
     * @param zipFilePath
     *              文件保存路径
     * @param fileName
     *              输出流文件名
     * 
     * */
    public static void compress(byte[] source,String zipFilePath,String fileName) throws Exception{
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(source);
        try{
            ZipUtils.compress(byteArrayInputStream,zipFilePath,fileName);
        }catch(Exception e){
            throw new Exception("数据压缩生成文件失败");
        }
    }

    /**
     *  解压缩
     * @param is
     *            原始数据
     * @param os
     *            返回解压缩数据流
     */
    public static void decompress(InputStream is, OutputStream os)
            throws Exception {
        if (is == null || os == null) {
            throw new Exception("输入流或者输出流对象无效");
        }

        try {
            GZIPInputStream gis = new GZIPInputStream(is);

            int count;
            byte data[] = new byte[BUFFER];
            // Each read returns at most BUFFER bytes, and every chunk is written and flushed
            // before the next read. os itself is left open for the caller.
            while ((count = gis.read(data, 0, BUFFER)) != -1) {
                os.write(data, 0, count);
                os.flush();
            }

            gis.close();
        } catch (Exception e) {
            // Any failure here, including a malformed gzip header read by the constructor,
            // surfaces as this generic message without the original cause.
            throw new Exception("数据流解压缩失败");
        }
    }

    /**
     * 解压缩
     * @param data
     *            原始bytes
     * @return byte[]
     *            返回解压缩字节流
     * */
    public static byte[] decompress(byte[] data) {
        byte[] output;

        ByteArrayInputStream is = new ByteArrayInputStream(data);
        ByteArrayOutputStream os = new ByteArrayOutputStream();

        try {
            // Errors are printed and rethrown unchecked, so no partial result is returned.
            ZipUtils.decompress(is, os);
        } catch (Exception e1) {
            e1.printStackTrace();
            throw new IllegalArgumentException(e1);
        }

        // The bytes are taken before the streams are closed, and closing in-memory array streams
        // does not change them.
        output = os.toByteArray();

        try {
            os.flush();
            os.close();
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return output;
    }



}
