/*
 * Batch resolves once a callback has arrived for each pending result in d. Each StatusCallback,
 * holding the lock e, records its status in flags c or b and decrements the counter a; the last
 * one either runs the base a() through superA or builds one BatchResult over d.
 */
package com.google.android.gms.common.api;

public final class Batch extends a.a {
    int a;
    boolean b;
    boolean c;
    PendingResult[] d;
    Object e;

    // Lets StatusCallback run the base class's a() without the loop over the pending results below.
    void superA() {
        super.a();
    }

    public BatchResult a(Status status) {
        return new BatchResult(status, this.d);
    }

    @Override
    public void a() {
        super.a();
        // After the base call, a() is called on every pending result, so an empty array runs only
        // the base.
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

    class StatusCallback implements PendingResult.a {
        Batch a;

        StatusCallback(Batch batch) {
            this.a = batch;
        }

        @Override
        public void a(Status status) {
            synchronized (this.a.e) {
                if (this.a.c()) {
                    return;
                }
                if (status.f()) {
                    this.a.c = true;
                } else if (!status.e()) {
                    this.a.b = true;
                }
                Batch b = this.a;
                // With a at 2, the second callback brings it to 0 and ends the batch.
                b.a = b.a - 1;
                if (this.a.a == 0) {
                    // c takes precedence over b: if any status set c, no BatchResult is built.
                    if (this.a.c) {
                        this.a.superA();
                        return;
                    }
                    Status status2;
                    if (this.a.b) {
                        // Code 13 is used only when some status set b and none set c.
                        status2 = new Status(13);
                    } else {
                        status2 = Status.a;
                    }
                    this.a.a(new BatchResult(status2, this.a.d));
                }
            }
        }
    }
}
