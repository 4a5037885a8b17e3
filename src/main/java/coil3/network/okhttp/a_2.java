/*
 * Function0 whose invoke passes the stored Function0 to a static OkHttpNetworkFetcher method: the
 * method d when the stored int is 0, and c for any other value.
 */
package coil3.network.okhttp;

import kotlin.jvm.functions.Function0;

public final class a_2 implements Function0 {
    public final int a;
    public final Function0 b;

    public a_2(Function0 fetcherCalculation, int kind) {
        this.a = kind;
        this.b = fetcherCalculation;
    }

    @Override
    public final Object invoke() {
        int i = a;
        Function0 function0 = this.b;
        switch (i) {
            case 0:
                return OkHttpNetworkFetcher.d(function0);
            default:
                return OkHttpNetworkFetcher.c(function0);
        }
    }
}
