// Stand-in of Realm (io.realm), written for this project: names the store a Realm opens. The
// store's path is the name inside the files directory of the Context given to Realm.init.
package io.realm;

import java.io.File;

public class RealmConfiguration {

    final String path;

    private RealmConfiguration(Builder builder) {
        this.path = new File(builder.directory, builder.name).getAbsolutePath();
    }

    public static class Builder {

        private final File directory;
        private String name = "default.realm";

        public Builder() {
            if (Realm.filesDir == null) {
                throw new IllegalStateException("Call `Realm.init(Context)` before creating a RealmConfiguration");
            }
            directory = Realm.filesDir;
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        /** A store lives for one process here, so it never meets another schema version. */
        public Builder schemaVersion(long schemaVersion) {
            return this;
        }

        public Builder deleteRealmIfMigrationNeeded() {
            return this;
        }

        /** Every RealmObject class is part of a store's schema here, so the modules only document it. */
        public Builder modules(Object baseModule, Object... additionalModules) {
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
