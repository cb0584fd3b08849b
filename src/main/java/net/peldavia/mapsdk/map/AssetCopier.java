/*
 * Holds one process-wide instance that stores the app Context. install copies a font asset into
 * the cache font directory and then asks NetworkManager to refresh its token. getContext throws
 * until install has stored a context, so install must run first.
 */
package net.peldavia.mapsdk.map;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import net.peldavia.mapsdk.net.storage.CacheDirs;
import net.peldavia.mapsdk.net.NetworkManager;

public final class AssetCopier {
  private static AssetCopier instance;
  private Context context;

  private AssetCopier() {
  }

  public static AssetCopier getInstance() {
    if (instance == null) {
      instance = new AssetCopier();
    }
    return instance;
  }

  // 将assets中的文件复制到缓存目录
  public final void install(Context context) {
    this.context = context;
    // CacheDirs is initialised first because fontFileName and fontDir are read from it just below.
    CacheDirs.instance.init(context);
    FileOutputStream outputStream = null;
    InputStream inputStream = null;
    try {
      inputStream = this.context.getAssets().open(CacheDirs.instance.fontFileName);
      outputStream = new FileOutputStream(
          new File(CacheDirs.instance.fontDir, CacheDirs.instance.fontFileName));
      // Copies in 2048-byte chunks until read returns 0 or -1 at end of stream.
      byte[] buffer = new byte[2048];
      while (true) {
        int i = inputStream.read(buffer);
        if (i <= 0) {
          break;
        }
        outputStream.write(buffer, 0, i);
      }
    } catch (IOException e) {
      // A failed copy is only logged, and install still goes on to refresh the token.
      e.printStackTrace();
    } finally {
      // Each stream is closed in its own try, so a failure closing one does not skip the other.
      if (outputStream != null) {
        try {
          outputStream.close();
        } catch (IOException ignored) {
        }
      }
      if (inputStream != null) {
        try {
          inputStream.close();
        } catch (IOException ignored) {
        }
      }
    }
    NetworkManager.getInstance().refreshToken();
  }

  public final Context getContext() {
    if (this.context == null) {
      throw new IllegalStateException(
          "you have not supplyed the global app context info from SDKInitializer.initialize(Context) function.");
    }
    return this.context;
  }
}
