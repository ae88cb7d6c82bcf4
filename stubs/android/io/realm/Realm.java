/*
 * Stand-in for the Realm database (io.realm). Realm's served aar needs Android-only native
 * libraries and Gradle's bytecode transformer, so it cannot run here. This is a small working
 * object store with the members the app calls: the objects live in memory, shared by every
 * instance, and are kept in the file "default.realm" in the files dir of the context given to
 * init: written at commitTransaction, read by the first getInstance, so they outlive a restart.
 */
package io.realm;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Realm {

    private static final Map<File, List<RealmObject>> STORES = new HashMap<>();
    private static File file;

    private final File storeFile;
    private final List<RealmObject> objects;

    private Realm(File storeFile, List<RealmObject> objects) {
        this.storeFile = storeFile;
        this.objects = objects;
    }

    public static synchronized void init(Context context) {
        file = new File(context.getFilesDir(), "default.realm");
    }

    @SuppressWarnings("unchecked")
    public static synchronized Realm getInstance(RealmConfiguration configuration) {
        List<RealmObject> objects = STORES.get(file);
        if (objects == null) {
            objects = new ArrayList<>();
            if (file.exists()) {
                try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                    objects.addAll((List<RealmObject>) in.readObject());
                } catch (IOException | ClassNotFoundException e) {
                    throw new IllegalStateException("cannot read " + file, e);
                }
            }
            STORES.put(file, objects);
        }
        return new Realm(file, objects);
    }

    public void beginTransaction() {
    }

    public void commitTransaction() {
        synchronized (Realm.class) {
            storeFile.getParentFile().mkdirs();
            try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(storeFile))) {
                out.writeObject(new ArrayList<>(objects));
            } catch (IOException e) {
                throw new IllegalStateException("cannot write " + storeFile, e);
            }
        }
    }

    public <E extends RealmObject> E createObject(Class<E> clazz) {
        try {
            E object = clazz.getDeclaredConstructor().newInstance();
            objects.add(object);
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(clazz + " cannot be created", e);
        }
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        List<E> found = new ArrayList<>();
        for (RealmObject object : objects) {
            if (clazz.isInstance(object)) {
                found.add(clazz.cast(object));
            }
        }
        return new RealmQuery<>(found);
    }

    public void deleteAll() {
        objects.clear();
    }

    public void close() {
    }
}
