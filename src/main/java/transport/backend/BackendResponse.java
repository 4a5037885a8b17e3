/*
 * Immutable value pairing a status code with a wait in milliseconds. It has equality and hashing
 * over both fields and a readable form that shows the status by name.
 */
package transport.backend;

import compat.LogGuard;
import enums.StatusNames;

public final class BackendResponse {
    public final int status;
    public final long waitMillis;

    public BackendResponse(int i, long j) {
        // A status of 0 is treated as a missing status and rejected with a NullPointerException.
        // Any nonzero code is accepted.
        if (i != 0) {
            this.status = i;
            this.waitMillis = j;
            return;
        }
        throw new NullPointerException("Null status");
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof BackendResponse)) {
            return false;
        }
        BackendResponse backendResponse = (BackendResponse) obj;
        int i = backendResponse.status;
        if (!LogGuard.areEqual(this.status, i) || this.waitMillis != backendResponse.waitMillis) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The status hash is mixed with the prime 1000003, then XORed with the wait folded to an
        // int. For example, a wait of 2^32 + 5 folds to 5 ^ 1.
        int hash = (LogGuard.hashOf(this.status) ^ 1000003) * 1000003;
        long j = this.waitMillis;
        return hash ^ ((int) (j ^ (j >>> 32)));
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("BackendResponse{status=");
        // The status goes through StatusNames.nameOf, not as its raw number.
        sb.append(StatusNames.nameOf(this.status));
        sb.append(", nextRequestWaitMillis=");
        return android.support.v4.media.d_2.o(sb, this.waitMillis, "}");
    }
}
