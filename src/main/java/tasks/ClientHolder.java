/*
 * Immutable holder that wraps one ServiceTarget reference.
 */
package tasks;

import service.ServiceTarget;

public final class ClientHolder {

    public final ServiceTarget target;

    public ClientHolder(ServiceTarget target) {
        this.target = target;
    }
}
