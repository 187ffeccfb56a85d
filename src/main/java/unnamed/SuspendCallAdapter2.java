/*
 * HttpCallMethod whose adapt passes only the built request to the stored Adapter and returns that
 * result; the args array is not forwarded.
 */
package unnamed;

import okhttp3.Call;

public final class SuspendCallAdapter2 extends HttpCallMethod {

    public final Adapter adapter;

    public SuspendCallAdapter2(RequestSpec requestSpec, Call.Factory callFactory, Transformer2 transformer, Adapter adapter) {
        super(requestSpec, callFactory, transformer);
        this.adapter = adapter;
    }

    @Override
    public Object adapt(HttpRequestHolder request, Object[] args) {
        return this.adapter.adapt(request);
    }
}
