package com.google.android.gms.common.api;

class Batch$1 implements PendingResult.a {
    Batch a;

    Batch$1(Batch batch) {
        this.a = batch;
    }

    @Override
    public void a(Status status) {
        synchronized (this.a.e) {
            // Once c() holds, later callbacks return before decrementing a.
            if (this.a.c()) {
                return;
            }
            if (status.f()) {
                this.a.c = true;
            } else if (!status.e()) {
                this.a.b = true;
            }
            Batch b = this.a;
            b.a = b.a - 1;
            // Only the callback that brings a to zero finishes the batch: c wins over b, and b
            // alone gives Status 13.
            if (this.a.a == 0) {
                if (this.a.c) {
                    this.a.superA();
                    return;
                }
                Status status2;
                if (this.a.b) {
                    status2 = new Status(13);
                } else {
                    status2 = Status.a;
                }
                this.a.a(new BatchResult(status2, this.a.d));
            }
        }
    }
}
