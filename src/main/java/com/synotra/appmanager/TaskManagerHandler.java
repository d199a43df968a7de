/*
 * Runs the task manager's refresh loop. Message 1 copies the process model into the list adapter,
 * redraws the list, queues message 2 and schedules the refresh task again after 2 seconds. Message
 * 2 dismisses and clears the loading dialog.
 */
package com.synotra.appmanager;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

class TaskManagerHandler extends Handler {
    final TaskManager taskManager;

    TaskManagerHandler(TaskManager manager) {
        taskManager = manager;
    }

    public void handleMessage (Message msg) {
        switch (msg.what) {
            case 1:
                // The adapter keeps its own list, emptied and refilled entry by entry from
                // processModel.items.
                taskManager.listAdapter.processes.clear();

                for (ProcessEntry pi : (ArrayList<ProcessEntry>) taskManager.processModel.items) {
                    taskManager.listAdapter.processes.add(pi);
                }

                // update dataset
                taskManager.listAdapter.notifyDataSetChanged();

                // dismiss dialog
                this.sendEmptyMessage(2);

                // call thread again in 2s
                taskManager.updateHandler.postDelayed(taskManager.refreshTask, 2000);
                // Each pass that ends in message 1 schedules the next, so the list refreshes every
                // 2 seconds.
                break;

            case 2:
                if (taskManager.loadingDialog != null) {
                    try {
                        taskManager.loadingDialog.dismiss();

                    } catch (Exception e) {
                        // A failed dismiss is only printed, and the dialog field is cleared either
                        // way.
                        e.printStackTrace();
                    }

                    taskManager.loadingDialog = null;
                }
                break;
        }
    }
}
