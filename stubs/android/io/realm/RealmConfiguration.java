/*
 * Stand-in for Realm's RealmConfiguration (io.realm): the one configuration the app builds. The
 * store of this stand-in has no schema, so there is never a migration to need.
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
