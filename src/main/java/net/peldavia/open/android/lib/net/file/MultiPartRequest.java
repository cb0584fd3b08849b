/*
 * Gathers named file parts and named text parts for a multipart upload, each keyed by parameter
 * name, and exposes both collections as maps.
 */
package net.peldavia.open.android.lib.net.file;

import java.io.File;
import java.util.Map;

public interface MultiPartRequest {

    public void addFileUpload(String param, File file);

    public void addStringUpload(String param, String content);

    public Map<String, File> getFileUploads();

    public Map<String, String> getStringUploads();
}
