/*
 * Stand-in for Realm's RealmObject (io.realm). Realm's served aar needs Android-only native
 * libraries and Gradle's bytecode transformer, so it cannot run here; see Realm.java.
 */
package io.realm;

import java.io.Serializable;

public abstract class RealmObject implements Serializable {
}
