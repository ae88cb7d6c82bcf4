/*
 * Uploads each locally stored record whose IsSend flag is false, one request per record, and flips
 * the flag when the server confirms. Each start opens Realm and reads the current user from
 * MainActivity.user. It then fires all the requests without waiting; the answers arrive later
 * through callbacks that share the realm field.
 */
package ir.belnetec.Brain_pointer.Service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import ir.belnetec.Brain_pointer.API.APIHandler;
import ir.belnetec.Brain_pointer.MainActivity;
import ir.belnetec.Brain_pointer.Model.DatabaseRecordModal;
import ir.belnetec.Brain_pointer.Utility.Utils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Sends each stored record that the server has not got yet for the current user, and marks it
 * sent once the server answers true.
 */
public class BackgroundService extends Service {

    private Realm realm;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Realm.init(getApplicationContext());
        // With deleteRealmIfMigrationNeeded, a schema change wipes the stored records instead of
        // failing to open.
        realm = Realm.getInstance(new RealmConfiguration.Builder()
                .deleteRealmIfMigrationNeeded()
                .build());
        // MainActivity.user must be set before the service is started, otherwise this dereference
        // throws.
        String username = MainActivity.user.getUsername();
        for (final DatabaseRecordModal record : realm.where(DatabaseRecordModal.class).equalTo("IsSend", false).findAll()) {
            // A fresh timestamp in seconds is taken for each record and signed together with the
            // username as SHA1(timestamp + username).
            String timestamp = Long.toString(System.currentTimeMillis() / 1000L);
            APIHandler.getApiInterface().submitRecord(timestamp, Utils.SHA1(timestamp + username),
                    record.getDuration(), record.getShapeCount(), record.getSameCount(), record.getRank(),
                    record.getScore(), record.getLevel(), record.getMode(), record.getDateTime(), username,
                    new Callback<Boolean>() {
                        @Override
                        public void success(Boolean saved, Response response) {
                            // Only a true answer marks the record sent; a false answer or a
                            // failure leaves IsSend false, so the record is picked up again on a
                            // later start. The write has to sit inside a transaction.
                            if (saved) {
                                realm.beginTransaction();
                                record.setSend(true);
                                realm.commitTransaction();
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            Log.w("NETWORK", "record not sent");
                        }
                    });
        }
        // START_NOT_STICKY means the system does not restart the service if it is killed; unsent
        // records wait for the next explicit start.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
