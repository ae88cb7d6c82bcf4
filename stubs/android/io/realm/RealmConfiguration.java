/*
 * Stand-in for Realm's RealmConfiguration (io.realm), as Realm's aar cannot run here (see
 * Realm.java): the one configuration the app builds. This store has no schema, so no migration.
 */
package io.realm;

public class RealmConfiguration {

    public static class Builder {

        public Builder deleteRealmIfMigrationNeeded() {
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration();
        }
    }
}
