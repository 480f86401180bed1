package org.bridevo.coreservice;

import static org.junit.Assert.assertSame;

import android.app.Application;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CoreServiceTest {

    @Test
    public void otherProcessGetsTheBinderThroughTheProvider() {
        final Binder binder = new Binder();
        ServiceConnector.registerProvider((context, name) -> "clean".equals(name) ? binder : null);
        ServiceConnector.initialized = false;
        final IBinder[] got = new IBinder[1];
        ServiceConnector.getService(RuntimeEnvironment.getApplication(), "clean", new ServiceConnector.InterfaceFactory() {
            @Override
            public <TS extends IInterface> TS toInterface(IBinder iBinder) {
                got[0] = iBinder;
                return null;
            }
        });
        assertSame(binder, got[0]);
    }
}
