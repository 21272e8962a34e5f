// Stand-in for SnappyDB's com.snappydb.DB (library not served): a key-value store that keeps each object
// as a Gson file named after its key in the store's folder.
package com.snappydb;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Array;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class DB {
    private final File dir;
    private final Gson gson = new Gson();

    DB(File dir) throws SnappydbException {
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new SnappydbException("Can't create " + dir);
        }
        this.dir = dir;
    }

    private File file(String key) {
        return new File(dir, URLEncoder.encode(key, StandardCharsets.UTF_8));
    }

    public synchronized void put(String key, Object value) throws SnappydbException {
        try {
            // Values are stored as Gson JSON, one file per key, unlike SnappyDB, which serialises
            // them with Kryo into a LevelDB store.
            Files.write(file(key).toPath(), gson.toJson(value).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new SnappydbException("Can't write " + key, e);
        }
    }

    public synchronized boolean exists(String key) throws SnappydbException {
        return file(key).isFile();
    }

    public synchronized <T> T getObject(String key, Class<T> className) throws SnappydbException {
        try {
            return gson.fromJson(new String(Files.readAllBytes(file(key).toPath()), StandardCharsets.UTF_8), className);
        } catch (IOException | RuntimeException e) {
            throw new SnappydbException("Can't read " + key, e);
        }
    }

    @SuppressWarnings("unchecked")
    public <T> T[] getObjectArray(String key, Class<T> className) throws SnappydbException {
        return (T[]) getObject(key, Array.newInstance(className, 0).getClass());
    }

    public synchronized KeyIterator allKeysIterator() throws SnappydbException {
        List<String> keys = new ArrayList<>();
        // File.list guarantees no order, so keys come back unsorted, unlike SnappyDB, whose
        // LevelDB iterator walks keys in sorted order.
        String[] names = dir.list();
        if (names != null) {
            for (String name : names) {
                keys.add(URLDecoder.decode(name, StandardCharsets.UTF_8));
            }
        }
        return new KeyIterator(keys);
    }
}
