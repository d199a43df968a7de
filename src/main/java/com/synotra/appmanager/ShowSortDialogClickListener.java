package com.synotra.appmanager;

import android.view.View;
import android.view.View.OnClickListener;

class ShowSortDialogClickListener implements OnClickListener {
    final TaskManager taskManager;
    
    ShowSortDialogClickListener(TaskManager manager) {
        taskManager = manager;
    }
    
    public void onClick(View button) {
        // Opens the task manager's sort dialog; the button is not used.
        taskManager.showDialog(TaskManager.MENU_SORT);
    }
}
