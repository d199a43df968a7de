package com.google.android.gms.common.api;

public final class Batch extends a.a {
    int a;
    boolean b;
    boolean c;
    PendingResult[] d;
    Object e;

    // Lets Batch$1 run the base class's a() without the loop over the pending results below.
    void superA() {
        super.a();
    }

    public BatchResult a(Status status) {
        return new BatchResult(status, this.d);
    }

    @Override
    public void a() {
        // The base a() runs first, then a() on each pending result; with an empty d only the base
        // call happens.
        super.a();
        PendingResult[] pendingResultArr = this.d;
        int length = pendingResultArr.length;
        int i = 0;
        while (i < length) {
            pendingResultArr[i].a();
            i++;
        }
    }

    @Override
    public Result b(Status status) {
        return a(status);
    }
}
