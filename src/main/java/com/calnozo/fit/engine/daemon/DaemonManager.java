package com.calnozo.fit.engine.daemon;

import android.content.Context;

import com.cs.bd.daemon.BootCompleteReceiver;
import com.cs.bd.daemon.DaemonClient;
import com.cs.bd.daemon.DaemonConfigurations;
import com.cs.bd.daemon.util.ComponentUtils;
import com.calnozo.fit.engine.service.EmptyService;

/**
 * Starts the keep-alive daemon with two service/receiver process pairs.
 */
public class DaemonManager
{

    /**
     * The boot receiver is enabled first, and the client is initialised with the config before
     * start is called.
     */
    public static void start(Context context)
    {
        ComponentUtils.enableComponent(context, BootCompleteReceiver.class.getName());
        DaemonClient.getInstance().init(buildConfig());
        DaemonClient.getInstance().start(context);
    }

    private static DaemonConfigurations buildConfig()
    {
        // The second pair runs in the manifest's ":process2". Services and receivers are referenced by
        // canonical class name, so renaming or moving those classes changes what gets registered.
        final DaemonConfigurations.DaemonConfiguration persistentProcess = new DaemonConfigurations.DaemonConfiguration(
                "fitness.abs.butt.gymworkout.loseweight.exercises",
                EmptyService.class.getCanonicalName(),
                Receiver1.class.getCanonicalName());

        final DaemonConfigurations.DaemonConfiguration assistantProcess = new DaemonConfigurations.DaemonConfiguration(
                "fitness.abs.butt.gymworkout.loseweight.exercises:process2",
                Service2.class.getCanonicalName(),
                Receiver2.class.getCanonicalName());

        DaemonConfigurations config = new DaemonConfigurations(persistentProcess, assistantProcess);

        config.setLogEnabled(true);

        // These are plain numbers whose units are defined by DaemonConfigurations. The retry
        // interval is 30 * 4 = 120.
        config.setServiceInterval(300);
        config.setReceiverInterval(300);
        config.setAlarmInterval(300);
        config.setRetryInterval(30 * 4);

        return config;
    }

}
