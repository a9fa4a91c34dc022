/*
 * Stores single Base objects as Java-serialized files in the app's private files directory and
 * reads them back. isExpired provides a one-hour freshness check based on file modification time.
 * The expected flow is to check isExpired with a file name, then either call readFile or fetch
 * fresh data and call writeFile under the same name. I/O and class-lookup failures are logged and
 * reported as null or false rather than thrown.
 */
package com.soldetix.grand.parse;

import com.soldetix.grand.AppContext;
import com.soldetix.grand.model.Base;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class ObjectCache {


    /**
     * Static synchronized, so concurrent readFile calls run one at a time.
     */
    public static synchronized Base readFile(String p_filename) {
        Base base = null;
        ObjectInputStream objectInputStream = null;
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = AppContext.getInstance().openFileInput(p_filename);
            objectInputStream = new ObjectInputStream(fileInputStream);
            // A file holding a non-Base object throws ClassCastException, which is not caught
            // here.
            base = (Base) objectInputStream.readObject();
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
            return null;
        } catch (IOException e1) {
            e1.printStackTrace();
            return null;
        } catch (ClassNotFoundException e1) {
            e1.printStackTrace();
            return null;
        } finally {
            if (objectInputStream != null && fileInputStream != null)
                try {
                    objectInputStream.close();
                    fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
        return base;
    }

    public static boolean writeFile(Base p_base, String p_filename) {
        boolean isSuccess = true;
        FileOutputStream fileOutputStream = null;
        ObjectOutputStream objectOutputStream = null;
        try {
            // MODE_PRIVATE replaces any existing file of that name instead of appending.
            fileOutputStream = AppContext.getInstance().openFileOutput(p_filename, AppContext.getInstance().MODE_PRIVATE);
            objectOutputStream = new ObjectOutputStream(fileOutputStream);
            objectOutputStream.writeObject(p_base);
            objectOutputStream.flush();
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
            isSuccess = false;
        } catch (IOException e1) {
            e1.printStackTrace();
            isSuccess = false;
        } finally {
            try {
                // Closing the object stream also closes the file stream beneath it, so the second
                // close has nothing left to do.
                if (objectOutputStream != null)
                    objectOutputStream.close();
                if (fileOutputStream != null)
                    fileOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return isSuccess;
    }

    public static boolean isExpired(String p_filename) {
        File cacheFile = AppContext.getInstance().getFileStreamPath(p_filename);
        boolean isExpried = false;
        if (cacheFile.exists()) {
            // 1000 * 60 * 60 = 3,600,000 ms, one hour. The test is strictly greater, so a file
            // exactly one hour old still counts as fresh. A missing file counts as expired so
            // callers fetch new data.
            long expireTime = 1000 * 60 * 60;
            long cacheTime = System.currentTimeMillis() - cacheFile.lastModified();
            if (cacheTime > expireTime) {
                isExpried = true;
            }
        } else {
            isExpried = true;
        }
        return isExpried;

    }

}
