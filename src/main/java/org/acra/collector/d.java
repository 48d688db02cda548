/*
 * Reads a text file and returns its most recent length lines as one string, each ending in a
 * newline. A name containing "/" is opened as a filesystem path; any other name is opened from the
 * app's private files through openFileInput. Failures to open or read propagate as IOException,
 * and the reader is closed either way.
 */
package org.acra.collector;

import android.content.Context;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

import org.acra.collections.BoundedLinkedList;
import org.acra.util.IOUtils;

class d {
    public static String z(Context context, String file, int length) throws IOException {
        BufferedReader reader = null;
        List<String> listBuffer;

        listBuffer = new BoundedLinkedList<String>(length);
        if(file.contains("/")){
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)), 1024);
        }else{
            reader = new BufferedReader(new InputStreamReader(context.openFileInput(file)), 1024);
        }
        try {
            String line = reader.readLine();

            while (null != line) {
                listBuffer.add(line + "\n");
                line = reader.readLine();
            }
        } finally {
            IOUtils.safeClose(reader);
        }

        return listBuffer.toString();
    }
}
