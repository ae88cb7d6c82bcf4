/*
 * Stand-in for Realm's RealmQuery (io.realm), as Realm's aar cannot run here (see Realm.java):
 * equalTo keeps the objects whose field of that name equals the value.
 */
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class RealmQuery<E extends RealmObject> {

    private final List<E> objects;

    RealmQuery(List<E> objects) {
        this.objects = objects;
    }

    public RealmQuery<E> equalTo(String fieldName, Object value) {
        List<E> kept = new ArrayList<>();
        for (E object : objects) {
            try {
                Field field = object.getClass().getDeclaredField(fieldName);
                field.setAccessible(true);
                if (value.equals(field.get(object))) {
                    kept.add(object);
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("no field " + fieldName, e);
            }
        }
        return new RealmQuery<>(kept);
    }

    public E findFirst() {
        return objects.isEmpty() ? null : objects.get(0);
    }

    public List<E> findAll() {
        return objects;
    }
}
