// Stand-in for the TTS engine app's bound-service interface (speak a task, stop a package's speech); TtsService is the engine behind it.
package com.quararex.tts.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ITtsService extends IInterface {

    void speak(TtsTask task) throws RemoteException;

    void stop(String packageName) throws RemoteException;

    abstract class Stub extends Binder implements ITtsService {
        private static final String DESCRIPTOR = "com.quararex.tts.service.ITtsService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * The binder of a service in this process is the service itself; one from elsewhere has no
         * engine behind it here, so it gives null.
         */
        public static ITtsService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof ITtsService) {
                return (ITtsService) local;
            }
            return null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
