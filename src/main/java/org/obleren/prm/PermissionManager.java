package org.obleren.prm;

import java.util.HashMap;

/**
 * Keeps the target or listener of each request in this process under its request id, and names
 * the extras that carry a request to PermissionActivity.
 */
public class PermissionManager {
    public static final String EXTRA_REQUEST_ID = "extra_request_id";
    public static final String EXTRA_PERMISSIONS = "extra_permissions";
    public static final String EXTRA_MODE = "extra_mode";

    private static final PermissionManager INSTANCE = new PermissionManager();
    private final HashMap<Long, Object> targets = new HashMap<>();

    public static PermissionManager getInstance() {
        return INSTANCE;
    }

    public synchronized void registerTarget(long requestId, Object target) {
        targets.put(requestId, target);
    }

    public synchronized Object getListener(long requestId) {
        return targets.get(requestId);
    }

    public synchronized void removeRequest(long requestId) {
        targets.remove(requestId);
    }
}
