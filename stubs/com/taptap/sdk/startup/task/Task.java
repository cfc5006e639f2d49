// Stand-in for the TapTap SDK, which no registry serves.
// A startup task holds what it is given; running it creates its class.
package com.taptap.sdk.startup.task;

import java.util.Set;

public class Task {
    public final String name;
    public final Class<?> type;
    public final boolean mainThread;
    public final int priority;
    public final Set dependencies;
    public final int flags;

    public Task(String name, Class<?> type, boolean mainThread, int priority, Set dependencies,
                Object executor, Object process, int flags, Object marker) {
        this.name = name;
        this.type = type;
        this.mainThread = mainThread;
        this.priority = priority;
        this.dependencies = dependencies;
        this.flags = flags;
    }

    public void run() {
        try {
            type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot start " + name, e);
        }
    }
}
