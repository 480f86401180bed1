package org.obleren.prm;

/**
 * Handed to a rationale or guide callback; guide() goes on with the request.
 */
public interface PermissionGuide {
    void guide();
}
